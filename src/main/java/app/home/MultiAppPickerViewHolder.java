/*
 * Holds the title, icon and check-mark views of one multi-pick row, filled by the adapter's
 * onCreateViewHolder; checkView visibility marks selection.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

public final class MultiAppPickerViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

    public TextView titleView;

    public ShapeableImageView iconView;

    public ImageView checkView;

    public MultiAppPickerViewHolder(View view) {
        super(view);
    }
}
