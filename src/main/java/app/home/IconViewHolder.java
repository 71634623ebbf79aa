package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import adapters.ItemViewHolder;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * The fields start null; whoever builds the row must set them before binding.
 */
public final class IconViewHolder extends ItemViewHolder {
    public ShapeableImageView iconView;
    public ImageView imageView;
    public TextView labelView;
    public ImageView secondaryImageView;
    public IconViewHolder(View view) {
        super(view);
    }
}
