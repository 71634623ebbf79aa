/*
 * Builds rows in code for a list of OptionItem shown in a SettingsPage dialog. onCreateViewHolder
 * makes a padded RelativeLayout holding a label, a check icon at the end and a one-pixel divider,
 * all sized from the screen width. onBindViewHolder fills in the label and typeface, and switches
 * the icon and label color according to whether the item is selected. Each bound row gets a new
 * ActionClickListener of type 1 that carries its OptionItem.
 */
package zennotec.launcher.orbitui.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zennotec.launcher.orbitui.R;

import java.util.ArrayList;

public final class OptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final SettingsPage page;
    /**
     * Every element must be an OptionItem, because onBindViewHolder casts each one.
     */
    public final ArrayList options;
    public final Dialog dialog;
    /**
     * Read once at construction, so later size changes do not resize rows built afterwards.
     */
    public final int screenWidth;

    public OptionsAdapter(SettingsPage page, ArrayList arrayList, Dialog dialog) {
        this.page = page;
        this.options = arrayList;
        this.dialog = dialog;
        this.screenWidth = page.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = page.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final int getItemCount() {
        return this.options.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns ItemViewHolder.
        ItemViewHolder holder2 = (ItemViewHolder) holder;
        OptionItem optionItem = (OptionItem) this.options.get(position);
        holder2.label.setText(optionItem.label);
        holder2.label.setTypeface(AppUtils.getTypeface(this.page));
        // Both branches set the icon and the color, since a recycled row still carries the state
        // of its previous item.
        if (optionItem.selected) {
            holder2.icon.setVisibility(0);
            holder2.label.setTextColor(AppUtils.getAccentColor(this.page));
        } else {
            holder2.icon.setVisibility(8);
            holder2.label.setTextColor(-1);
        }
        // A new listener is made on each bind, so a click refers to the item currently bound to
        // this row.
        holder2.itemView.setOnClickListener(new ActionClickListener(this, 1, optionItem));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SettingsPage page = this.page;
        RelativeLayout relativeLayout = new RelativeLayout(page);
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));

        // On a 1080-pixel-wide screen the padding is 43 and the icon is 64 pixels square.
        int padding = this.screenWidth * 4 / 100;
        relativeLayout.setPadding(padding, padding, padding, padding);

        TextView label = new TextView(page);
        // Generated ids let the divider be placed below the label.
        label.setId(View.generateViewId());
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(-2, -2);
        labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
        label.setLayoutParams(labelParams);
        label.setTextSize(18F);
        label.setTextColor(Color.WHITE);
        relativeLayout.addView(label);

        ImageView icon = new ImageView(page);
        icon.setId(View.generateViewId());
        int iconSize = this.screenWidth * 6 / 100;
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        icon.setLayoutParams(iconParams);
        icon.setImageResource(R.drawable.baseline_check_24);
        icon.setColorFilter(AppUtils.getAccentColor(page));
        // The icon starts with the same visibility value, 8, that bind uses for unselected items.
        icon.setVisibility(8);
        relativeLayout.addView(icon);

        View divider = new View(page);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(-1, 1);
        dividerParams.addRule(RelativeLayout.BELOW, label.getId());
        dividerParams.setMargins(0, padding, 0, 0);
        dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundColor(Color.parseColor("#22ffffff"));
        relativeLayout.addView(divider);

        ItemViewHolder holder = new ItemViewHolder(relativeLayout);
        holder.label = label;
        holder.icon = icon;
        return holder;
    }
}
