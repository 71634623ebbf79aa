/*
 * Holds the label, container and icon views for one app grid cell; the constructor sets none of
 * them, so callers assign the fields after creating the holder.
 */
package zennotec.launcher.orbitui.ui.customs;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

public final class AppViewHolder extends RecyclerView.ViewHolder {
    public TextView label;
    public ConstraintLayout container;
    public ShapeableImageView icon;

    public AppViewHolder(View convertView) {
        super(convertView);
    }
}
