/*
 * Shows one category's apps as icon cells in a RecyclerView. onCreateViewHolder builds each cell
 * in code: an icon box holding a hidden dot, and a single-line label. It stores those views in an
 * AppViewHolder, and onBindViewHolder fills them from the AppEntry at that position. Binding reads
 * shared state on every call instead of caching it: the notification count from
 * MyNotificationService, and the fragment's selection mode and selected set. Holders are recycled,
 * so each bind first resets the background and click listener, then the category and selection
 * checks decide what to add.
 */
package picker;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import app.picker.LongPressListener;
import app.picker.PickerFragment;
import app.picker.SelectionClickListener;
import app.picker.StyleHelper;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

/**
 * The apps of one category (AppEntry items): the app's icon with a notification dot, its label
 * under it; a tap starts the app from its icon. On the page (category set) a long press starts
 * selection mode, where a tap selects or deselects the app instead (SelectionClickListener); the
 * list in a category's dialog (no category) only launches.
 */
public final class PickerEntryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Supplies the context, activity and fragment the cells use, dp-to-pixel conversion, and the
     * colour value that marks selected cells.
     */
    public final StyleHelper helper;
    /**
     * Read by position. Every element must be an AppEntry, or the cast in onBindViewHolder fails.
     * The adapter never changes this list, so its owner must call the notify methods after editing
     * it.
     */
    public final ArrayList items;
    /**
     * Null for the list in a category's dialog, which gets no long press and no selection.
     * Otherwise it is passed on to SelectionClickListener.
     */
    public final String category;

    public PickerEntryAdapter(StyleHelper helper, ArrayList items, String category) {
        this.helper = helper;
        this.items = items;
        this.category = category;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StyleHelper helper = this.helper;
        // Built in code with no layout file. Padding and sizes go through dpToPx, so they keep
        // their size across screen densities.
        LinearLayout cell = new LinearLayout(helper.context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setPadding(0, helper.dpToPx(4), 0, helper.dpToPx(4));
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RelativeLayout iconBox = new RelativeLayout(helper.context);
        cell.addView(iconBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int iconSize = helper.dpToPx(48);
        ShapeableImageView iconView = new ShapeableImageView(helper.context);
        // A generated id is needed because the badge's RelativeLayout rules refer to the icon by
        // id.
        iconView.setId(View.generateViewId());
        iconBox.addView(iconView, new RelativeLayout.LayoutParams(iconSize, iconSize));
        AppUtils.applyIconStyle(helper.context, iconView);

        int badgeSize = helper.dpToPx(10);
        TextView badgeView = new TextView(helper.context);
        RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(badgeSize, badgeSize);
        // Aligning the dot's top and end edges with the icon's puts the 10 dp dot over the icon's
        // top-end corner.
        badgeParams.addRule(RelativeLayout.ALIGN_TOP, iconView.getId());
        badgeParams.addRule(RelativeLayout.ALIGN_END, iconView.getId());
        badgeView.setBackground(AppUtils.getBadgeDrawable(helper.context));
        // Hidden here; each bind decides from the notification count.
        badgeView.setVisibility(View.GONE);
        iconBox.addView(badgeView, badgeParams);

        TextView titleView = new TextView(helper.context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(11f);
        titleView.setGravity(Gravity.CENTER);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTypeface(AppUtils.getTypeface(helper.context));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = helper.dpToPx(4);
        cell.addView(titleView, titleParams);

        AppViewHolder holder = new AppViewHolder(cell);
        // The badge dot goes in subtitleView, and bind shows or hides it through that field.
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
        // A count of 1 or more shows the dot. A count of 0 hides it, including on a recycled cell
        // that showed it before.
        holder.subtitleView.setVisibility(MyNotificationService.getNotificationCount(entry.packageName) > 0 ? View.VISIBLE : View.GONE);
        final ShapeableImageView iconView = holder.iconView;
        // Set on every bind because holders are reused for other entries. The icon view is handed
        // to the launcher along with the component.
        holder.container.setOnClickListener(v -> AppLauncher.launchApp(helper.activity, entry.packageName, entry.className, null, iconView));
        PickerFragment fragment = helper.fragment;
        // Clears any selection background a recycled cell may still carry from a selected entry.
        holder.container.setBackground(null);
        // The dialog list stops here and keeps only the launch click.
        if (this.category == null) {
            return;
        }
        holder.container.setOnLongClickListener(new LongPressListener(fragment, 0));
        // In selection mode the click set above is replaced, so a tap selects instead of
        // launching. Outside selection mode the launch click stays.
        if (fragment.isSelectionMode()) {
            // The look SelectionClickListener gives a deselected cell; a selected one has the accent.
            GradientDrawable background = new GradientDrawable();
            // Membership is tested by the entry's rawLine, so two entries with the same rawLine
            // show as selected together.
            background.setColor(fragment.selected.contains(entry.rawLine) ? AppUtils.resolveColor(helper.colorValue) : Color.parseColor("#1A1A1A"));
            background.setCornerRadius(helper.dpToPx(8));
            holder.container.setBackground(background);
            // The listener rounds a deselected cell by 3% of the width it is given: 8 dp, as here.
            holder.container.setOnClickListener(new SelectionClickListener(fragment, fragment.selected, entry.rawLine, this.category, helper.dpToPx(8) * 100 / 3, fragment.activeDialog, position));
        }
    }
}
