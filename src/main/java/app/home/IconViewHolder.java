/*
 * Holds the views of one icon cell. The constructor sets none of the fields, so whoever creates
 * the holder must assign them before binding reads them.
 */
package app.home;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

public final class IconViewHolder extends RecyclerView.ViewHolder {
    public ShapeableImageView iconView;
    public ImageView imageView;
    public TextView labelView;
    public ImageView secondaryImageView;
    public ImageView badgeView;
    public ImageView actionView;
    public IconViewHolder(View view) {
        super(view);
    }
}
