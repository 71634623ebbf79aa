package zennotec.launcher.orbitui.ui;

import H0.p0_2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * OptionsAdapter fills label and icon right after construction. Until then they are null.
 */
public final class ItemViewHolder extends p0_2 {
    public TextView label;
    public ImageView icon;

    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
