/*
 * A plain view holder. The constructor only passes the row view up, and the three public fields
 * stay null until they are assigned.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A font row of ScreenFragment's list (MultiModeAdapter mode 1); the adapter sets the views when it
 * creates it.
 */
public final class PickerItemHolder extends RecyclerView.ViewHolder {
    public TextView label;
    /** The tappable row. */
    public RelativeLayout container;
    public ImageView indicator;

    public PickerItemHolder(View itemView) {
        super(itemView);
    }
}
