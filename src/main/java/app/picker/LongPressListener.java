/*
 * Sends a long press to one of two behaviours chosen by the kind fixed at construction, casting
 * target to the type that kind needs. A target of the wrong type fails with ClassCastException on
 * the first press, not when the listener is built.
 */
package app.picker;

import android.view.HapticFeedbackConstants;
import android.view.View;

import app.home.LayoutConfig;
import zennotec.launcher.orbitui.ui.activities.ItemListAdapter;

/**
 * Long presses chosen by kind. Kind 0 is an app on the categories page (PickerFragment): it starts
 * selection mode, which MainActivity's back key ends. Kind 1 is a widget on the widgets page (ItemListAdapter rows): it
 * turns the page's edit mode on and redraws the rows with their edit controls; MainActivity's back
 * key turns it off again.
 */
public final class LongPressListener implements View.OnLongClickListener {
    public final Object target;
    public final int kind;

    public LongPressListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Both handled kinds return true, which consumes the press so no ordinary click follows
        // it. An unknown kind is only caught here, at press time.
        switch (this.kind) {
            case 0: {
                PickerFragment fragment = (PickerFragment) this.target;
                if (!fragment.isSelectionMode()) {
                    view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    fragment.setSelectionMode(true);
                }
                return true;
            }
            case 1: {
                ItemListAdapter adapter = (ItemListAdapter) this.target;
                // isEditMode is a static flag, so every page that reads LayoutConfig sees it. A
                // second long press while it is on does nothing, not even haptic feedback.
                if (!LayoutConfig.isEditMode) {
                    LayoutConfig.isEditMode = true;
                    view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    adapter.notifyDataSetChanged();
                }
                return true;
            }
            default:
                throw new IllegalStateException("LongPressListener kind " + this.kind);
        }
    }
}
