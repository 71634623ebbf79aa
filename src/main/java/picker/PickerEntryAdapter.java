package picker;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;

import D5.AppLauncher;
import app.home.AppViewHolder;
import app.picker.AppEntry;
import app.picker.StyleHelper;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

/**
 * The apps of one category (AppEntry items): the app's icon with a notification dot, its label
 * under it; a tap starts the app from its icon.
 */
public final class PickerEntryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final StyleHelper helper;
    public final ArrayList items;

    public PickerEntryAdapter(StyleHelper helper, ArrayList items) {
        this.helper = helper;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StyleHelper helper = this.helper;
        LinearLayout cell = new LinearLayout(helper.context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setPadding(0, helper.dpToPx(4), 0, helper.dpToPx(4));
        cell.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));

        RelativeLayout iconBox = new RelativeLayout(helper.context);
        cell.addView(iconBox, new LinearLayout.LayoutParams(-2, -2));
        int iconSize = helper.dpToPx(48);
        ShapeableImageView iconView = new ShapeableImageView(helper.context);
        iconView.setId(View.generateViewId());
        iconBox.addView(iconView, new RelativeLayout.LayoutParams(iconSize, iconSize));
        AppUtils.applyIconStyle(helper.context, iconView);

        int badgeSize = helper.dpToPx(10);
        TextView badgeView = new TextView(helper.context);
        RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(badgeSize, badgeSize);
        badgeParams.addRule(RelativeLayout.ALIGN_TOP, iconView.getId());
        badgeParams.addRule(RelativeLayout.ALIGN_END, iconView.getId());
        badgeView.setBackground(AppUtils.getBadgeDrawable(helper.context));
        badgeView.setVisibility(View.GONE);
        iconBox.addView(badgeView, badgeParams);

        TextView titleView = new TextView(helper.context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(11f);
        titleView.setGravity(Gravity.CENTER);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTypeface(AppUtils.getTypeface(helper.context));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, -2);
        titleParams.topMargin = helper.dpToPx(4);
        cell.addView(titleView, titleParams);

        AppViewHolder holder = new AppViewHolder(cell);
        holder.container = cell;
        holder.iconView = iconView;
        holder.subtitleView = badgeView;
        holder.titleView = titleView;
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AppViewHolder holder = (AppViewHolder) viewHolder;
        final AppEntry entry = (AppEntry) this.items.get(position);
        final StyleHelper helper = this.helper;
        holder.titleView.setText(entry.label);
        AppUtils.loadAppIcon(helper.context, entry.packageName, entry.className, AppUtils.getIconPack(helper.context), holder.iconView, null);
        holder.subtitleView.setVisibility(MyNotificationService.getNotificationCount(entry.packageName) > 0 ? View.VISIBLE : View.GONE);
        final ShapeableImageView iconView = holder.iconView;
        holder.container.setOnClickListener(v -> AppLauncher.launchApp(helper.activity, entry.packageName, entry.className, null, iconView));
    }
}
