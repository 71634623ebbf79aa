package zennotec.launcher.orbitui.ui.activities;

/**
 * What follows a theme's Apply, 500 ms later: kind 3 with the ThemeApplyListener, kind 5 with the
 * ThemeActivity.
 */
public final class DelayedThemeAction implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedThemeAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        throw new UnsupportedOperationException("gap #15");
    }
}
