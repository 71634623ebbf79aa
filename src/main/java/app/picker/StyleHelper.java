package app.picker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import picker.PickerEntryAdapter;
import zennotec.launcher.orbitui.ui.AppUtils;

/**
 * The categories page's list: one card per category (CheckedListener in groups), its name over a
 * grid of its apps (a PickerEntryAdapter each). TaskRunnable 20 replaces groups when
 * BackgroundTask 0 has built them; TaskRunnable 21 redraws the cards and the entry list that hold a
 * package whose badge changed. entryAdapter is the app list of a category's own dialog while one
 * is open; openDialogs are the dialogs the page opened, each removed when dismissed
 * (DismissHandler).
 */
public final class StyleHelper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Apps per row in a category card. */
    public static final int COLUMNS = 4;

    /** A category card: its name and the grid of its apps. */
    public static final class GroupHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final RecyclerView appsView;

        public GroupHolder(LinearLayout card, TextView nameView, RecyclerView appsView) {
            super(card);
            this.nameView = nameView;
            this.appsView = appsView;
        }
    }

    public final PickerFragment fragment;
    public final Context context;
    public final FragmentActivity activity;
    public ArrayList groups = new ArrayList();
    public PickerEntryAdapter entryAdapter;
    public final ArrayList<Dialog> openDialogs = new ArrayList<>();
    /** The accent of ticks and highlighted labels, read once when the page is built. */
    public final int colorValue;

    public StyleHelper(PickerFragment fragment) {
        this.fragment = fragment;
        this.context = fragment.context;
        this.activity = fragment.activity;
        this.colorValue = AppUtils.getAccentColor(this.context);
    }

    public final int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.context.getResources().getDisplayMetrics()));
    }

    @Override
    public final int getItemCount() {
        return this.groups.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout card = new LinearLayout(this.context);
        card.setOrientation(LinearLayout.VERTICAL);
        RecyclerView.LayoutParams cardParams = new RecyclerView.LayoutParams(-1, -2);
        cardParams.setMargins(dpToPx(12), dpToPx(6), dpToPx(12), dpToPx(6));
        card.setLayoutParams(cardParams);
        card.setPadding(dpToPx(12), dpToPx(10), dpToPx(12), dpToPx(10));
        GradientDrawable background = new GradientDrawable();
        // The theme colour at about a third of full opacity, so the wallpaper shows through.
        int theme = AppUtils.getThemeColor(this.context);
        background.setColor(Color.argb(90, Color.red(theme), Color.green(theme), Color.blue(theme)));
        background.setCornerRadius(dpToPx(16));
        card.setBackground(background);

        TextView nameView = new TextView(this.context);
        nameView.setTextColor(AppUtils.resolveColor(this.colorValue));
        nameView.setTextSize(16f);
        nameView.setTypeface(AppUtils.getTypeface(this.context), Typeface.BOLD);
        nameView.setPadding(dpToPx(4), 0, 0, dpToPx(8));
        card.addView(nameView, new LinearLayout.LayoutParams(-1, -2));

        RecyclerView appsView = new RecyclerView(this.context);
        appsView.setLayoutManager(new GridLayoutManager(this.context, COLUMNS));
        // The page scrolls, not the grid inside a card.
        appsView.setNestedScrollingEnabled(false);
        appsView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        card.addView(appsView, new LinearLayout.LayoutParams(-1, -2));
        return new GroupHolder(card, nameView, appsView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        GroupHolder holder = (GroupHolder) viewHolder;
        CheckedListener group = (CheckedListener) this.groups.get(position);
        holder.nameView.setText(group.name);
        // A new adapter on every bind, so a redraw for a badge change rebinds every app cell.
        holder.appsView.setAdapter(new PickerEntryAdapter(this, group.apps));
    }
}
