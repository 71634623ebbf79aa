/*
 * Callback contract for a position change and for a general refresh.
 */
package zennotec.launcher.orbitui.ui.customs;

public interface IconChangeListener {
    void onPositionChanged(int position);

    void onRefresh();
}
