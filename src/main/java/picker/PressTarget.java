/*
 * A one-method callback, so a lambda can serve as the target.
 */
package picker;

import android.view.View;

/**
 * What a view with the press effect does once its press animation has ended.
 */
public interface PressTarget {
    void onPressed(View view);
}
