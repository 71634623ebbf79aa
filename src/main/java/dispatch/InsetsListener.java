/*
 * Forwards each insets dispatch on MainActivity's root view to the static
 * MainActivity.onApplyInsets and returns its result unchanged; those returned insets are what the
 * view system dispatches to the root's children next.
 */
package dispatch;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * The insets listener on MainActivity's root view (kind 17, the only one): the activity draws
 * edge to edge and pads its root by half of the system bars.
 */
public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final int kind;

    public InsetsListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return MainActivity.onApplyInsets(view, insets);
    }
}
