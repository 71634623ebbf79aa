package zennotec.launcher.orbitui.ui.customs;

import views.ItemViewHolder;

import android.view.View;
import android.widget.ImageView;

/**
 * icon stays null until the binding code assigns it.
 */
public final class IconViewHolder extends ItemViewHolder {
    public ImageView icon;

    public IconViewHolder(View view) {
        super(view);
    }
}
