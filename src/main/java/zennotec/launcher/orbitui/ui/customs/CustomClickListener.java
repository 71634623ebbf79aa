package zennotec.launcher.orbitui.ui.customs;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * The drawer header popups' items (MenuClickListener): kind 0 is the one item of the header image
 * popup ("Don't show again"), kinds 2, 3 and 1 are the top, middle and bottom items of the overflow
 * popup.
 */
public final class CustomClickListener implements View.OnClickListener {
    public final FragmentActivity activity;
    public final int kind;

    public CustomClickListener(FragmentActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        throw new UnsupportedOperationException("gap #8");
    }
}
