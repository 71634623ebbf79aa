package zennotec.launcher.orbitui.ui.customs;

/**
 * Posted tasks, by kind: 25 is AppDrawerFragment's refreshTask (made in onCreate, kept with the
 * drawer's handler), 28 follows HomeClickListener 0's header animation 300 ms later.
 */
public final class AnimateEndListener implements Runnable {
    public final Object target;
    public final int kind;

    public AnimateEndListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 25:
                throw new UnsupportedOperationException("gap #8");
            default:
                throw new UnsupportedOperationException("gap #6");
        }
    }
}
