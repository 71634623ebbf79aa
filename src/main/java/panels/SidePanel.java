/*
 * One static slot for the panel's view, shared by all callers and null until it is set.
 */
package panels;

import android.view.View;

/**
 * The home screen's side panel. HomePageChangeListener slides panelView up and down with the
 * outer pager's rotation while the pager is away from page 0; the page that builds the panel
 * sets it.
 */
public final class SidePanel {
    public static View panelView;
}
