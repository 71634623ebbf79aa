/*
 * Holds the title and icon views of one single-pick row; the adapter's onCreateViewHolder fills
 * both fields right after constructing it.
 */
package app.home;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

public final class AppPickerViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

    public TextView titleView;

    public ShapeableImageView iconView;

    public AppPickerViewHolder(View view) {
        super(view);
    }
}
