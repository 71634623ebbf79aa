/*
 * Holds one option row's views. label and icon stay null after construction until the row builder
 * assigns them, as OptionsAdapter.onCreateViewHolder does.
 */
package zennotec.launcher.orbitui.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public TextView label;
    public ImageView icon;

    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
