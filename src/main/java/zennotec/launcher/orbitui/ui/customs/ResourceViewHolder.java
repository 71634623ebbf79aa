/*
 * Holds one grid cell's view for RecyclerView; itemView goes straight to the base holder and icon
 * stays null until the adapter assigns it.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A cell of ShowAllIcons' grid (ItemListAdapter type 3); the adapter sets icon when it creates it.
 */
public final class ResourceViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;

    public ResourceViewHolder(View itemView) {
        super(itemView);
    }
}
