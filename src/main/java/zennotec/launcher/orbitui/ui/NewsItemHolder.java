/*
 * Holds the views of one news row; they stay null until MultiModeAdapter's onCreateViewHolder
 * looks them up and assigns them.
 */
package zennotec.launcher.orbitui.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class NewsItemHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public TextView title;
    public TextView description;
    public TextView pubDate;
    public TextView source;

    public NewsItemHolder(View view) {
        super(view);
    }
}
