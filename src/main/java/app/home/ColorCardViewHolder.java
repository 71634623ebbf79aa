package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A widget group card of the picker (ItemListAdapter type 4); the adapter fills the fields from
 * the inflated row.
 */
public final class ColorCardViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView title;
    public TextView countText;
    public CardView card;

    public ColorCardViewHolder(View view) {
        super(view);
    }
}
