/*
 * Builds each grid cell in code and fills it from the WidgetEntry at that position.
 * onCreateViewHolder makes a rounded translucent card with a fixed-height image over a two-line
 * label and hands its views to an AppViewHolder. onBindViewHolder loads the provider's image and
 * label into that holder and sets a fresh click listener carrying the entry. items is an untyped
 * list, and every element is cast to WidgetEntry.
 */
package home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;

import app.home.AppViewHolder;
import app.home.PickerHost;
import zennotec.launcher.orbitui.ui.ActionClickListener;
import zennotec.launcher.orbitui.ui.AppUtils;

/**
 * The widgets of one app in the picker's grid (WidgetEntry items): the widget's preview (or its
 * icon) over its name. A tap binds the widget (ActionClickListener 14) through callback.
 */
public final class WidgetListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final ArrayList items;
    public final PickerHost callback;

    public WidgetListAdapter(Context context, ArrayList items, PickerHost callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    /**
     * Converts dp to whole pixels with the screen density, rounding to nearest: at density 2.0,
     * dp(6) is 12 px and dp(96) is 192 px; at 1.5, dp(6) is 9.
     */
    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, this.context.getResources().getDisplayMetrics()));
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout cell = new LinearLayout(this.context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        RecyclerView.LayoutParams cellParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cellParams.setMargins(dp(6), dp(6), dp(6), dp(6));
        cell.setLayoutParams(cellParams);
        cell.setPadding(dp(8), dp(8), dp(8), dp(8));
        GradientDrawable background = new GradientDrawable();
        // The colour is white with alpha 0x33, about a fifth opaque, so whatever is behind the
        // card shows through.
        background.setColor(Color.parseColor("#33FFFFFF"));
        background.setCornerRadius(dp(12));
        cell.setBackground(background);

        ShapeableImageView preview = new ShapeableImageView(this.context);
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The preview box takes the full width at a fixed 96 dp height; FIT_CENTER scales any
        // preview into it without cropping and keeps its aspect ratio.
        cell.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(96)));

        TextView name = new TextView(this.context);
        name.setTextColor(Color.WHITE);
        name.setTextSize(12f);
        name.setGravity(Gravity.CENTER);
        // Long widget names wrap to at most two lines and end in an ellipsis, so no name grows a
        // cell past two lines of text.
        name.setMaxLines(2);
        name.setEllipsize(TextUtils.TruncateAt.END);
        name.setTypeface(AppUtils.getTypeface(this.context));
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameParams.topMargin = dp(6);
        cell.addView(name, nameParams);

        AppViewHolder holder = new AppViewHolder(cell);
        // The holder's views are set here, after construction, and onBindViewHolder reads only
        // these three fields.
        holder.container = cell;
        holder.iconView = preview;
        holder.titleView = name;
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AppViewHolder holder = (AppViewHolder) viewHolder;
        WidgetEntry entry = (WidgetEntry) this.items.get(position);
        int density = this.context.getResources().getDisplayMetrics().densityDpi;
        // loadPreviewImage returns null for a provider with no preview image, and the provider's
        // icon then fills the box; both are loaded at the screen's density.
        Drawable image = entry.info.loadPreviewImage(this.context, density);
        if (image == null) {
            image = entry.info.loadIcon(this.context, density);
        }
        holder.iconView.setImageDrawable(image);
        holder.titleView.setText(entry.info.loadLabel(this.context.getPackageManager()));
        // A new listener on every bind ties the tap to the entry now shown, so a recycled cell
        // never binds the widget it showed before.
        holder.container.setOnClickListener(new ActionClickListener(this, 14, entry));
    }
}
