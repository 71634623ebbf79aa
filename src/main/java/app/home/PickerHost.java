/*
 * Bundles the two objects the widget picker's adapters share: the page a chosen widget is added
 * to, and the dialog to close afterwards.
 */
package app.home;

import android.app.Dialog;

/**
 * The widget picker's context for its adapters: the widgets page it adds to and the picker dialog,
 * dismissed once a widget is chosen.
 */
public final class PickerHost {
    public final LayoutConfig page;
    public final Dialog dialog;

    public PickerHost(LayoutConfig page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }
}
