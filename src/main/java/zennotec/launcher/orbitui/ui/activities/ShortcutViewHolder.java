/*
 * Holds the picker row's label and icon views; the constructor leaves both null, so they must be
 * assigned before the row is bound.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * Row of the shortcut picker (ItemListAdapter type 0): the app's label and icon.
 */
public final class ShortcutViewHolder extends RecyclerView.ViewHolder {
    public TextView label;
    public ShapeableImageView icon;

    public ShortcutViewHolder(View view) {
        super(view);
    }
}
