/*
 * Holds view references for one RecyclerView row; the constructor only passes the item view on, so
 * each field stays null until its creator assigns it.
 */
package app.home;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;


public final class AppViewHolder2 extends RecyclerView.ViewHolder {
    public ShapeableImageView iconView;
    public TextView titleView,subtitleView;
    public LinearLayout container;

    public RelativeLayout layout;

    public AppViewHolder2(View itemView) {
        super(itemView);
    }
}
