/*
 * Holds the views of one app row. The constructor leaves every field null, so the code that
 * creates the holder must assign the fields before anything reads them.
 */
package app.home;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

public final class AppViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public LinearLayout container;
    public TextView subtitleView;
    public ShapeableImageView iconView;
    public AppViewHolder(View view) {
        super(view);
    }
}
