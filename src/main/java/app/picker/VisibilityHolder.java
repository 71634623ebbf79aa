/*
 * Builds one edit-list row in code: a 40 dp icon, a label that takes the remaining width, and a 24
 * dp tick tinted with the page accent, added in that order. The holder keeps its views and its
 * current ToggleState so that a single tap listener can flip the state and update the tick for
 * whatever row is bound.
 */
package app.picker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.ClickDispatcher;

/**
 * A row of a category's edit list (EntryListAdapter kind 0). The adapter hands over an empty
 * horizontal row; the icon, the label and the tick are built here. A tap flips the row's
 * ToggleState (ClickDispatcher 13), which also restyles the label in styleLink, if one is linked.
 */
public final class VisibilityHolder extends RecyclerView.ViewHolder {

    /**
     * Holds the StyleTarget (a StyleHelper and the label it lights up) that a tap restyles. It
     * starts empty: a tap then changes only the state and the tick.
     */
    public static final class StyleLink {
        public Object target;
    }

    public final EntryListAdapter adapter;
    /**
     * Left null here; the tap handler works on whatever state was last stored in it, so a recycled
     * holder acts on its current row.
     */
    public ToggleState toggleState;
    public final ImageView iconView;
    public final TextView labelView;
    public final ImageView indicator;
    public final StyleLink styleLink = new StyleLink();

    public VisibilityHolder(EntryListAdapter adapter, LinearLayout row) {
        super(row);
        this.adapter = adapter;
        // adapter.owner must be the StyleHelper that built the editor, as showEditor does; any
        // other owner fails this cast as soon as a row is created.
        StyleHelper helper = (StyleHelper) adapter.owner;
        Context context = row.getContext();

        int iconSize = helper.dpToPx(40);
        this.iconView = new ImageView(context);
        this.iconView.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
        row.addView(this.iconView);

        this.labelView = new TextView(context);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        labelParams.setMarginStart(helper.dpToPx(16));
        this.labelView.setLayoutParams(labelParams);
        this.labelView.setTextColor(Color.WHITE);
        this.labelView.setTextSize(15f);
        // Single line, so a long app name is cut off instead of making its row taller than the
        // others.
        this.labelView.setSingleLine(true);
        this.labelView.setTypeface(AppUtils.getTypeface(context));
        row.addView(this.labelView);

        int tickSize = helper.dpToPx(24);
        this.indicator = new ImageView(context);
        this.indicator.setLayoutParams(new LinearLayout.LayoutParams(tickSize, tickSize));
        this.indicator.setImageResource(R.drawable.baseline_check_24);
        this.indicator.setColorFilter(AppUtils.resolveColor(helper.colorValue));
        // INVISIBLE until bound, so ticked and unticked rows line up.
        this.indicator.setVisibility(View.INVISIBLE);
        row.addView(this.indicator);

        // The listener is attached once per holder, not per bind, so it must act on the holder's
        // current toggleState rather than on any value captured here.
        row.setOnClickListener(new ClickDispatcher(this, 13));
    }
}
