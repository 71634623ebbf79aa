/*
 * Wraps a row view with no extra fields; its text is reached by casting itemView.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * AppListAdapter's row holder: the row is a single TextView, read back through itemView.
 */
public final class TextViewHolder extends RecyclerView.ViewHolder {
    public TextViewHolder(View itemView) {
        super(itemView);
    }
}
