/*
 * A plain holder for one icon-picker cell. The constructor only passes the view up, and icon and
 * label stay null until assigned.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A glyph cell of the icon picker (MultiModeAdapter mode 2); the adapter sets the views when it
 * creates it.
 */
public final class SimpleItemHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView label;

    public SimpleItemHolder(View itemView) {
        super(itemView);
    }
}
