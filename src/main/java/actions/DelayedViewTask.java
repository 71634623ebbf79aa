package actions;

import android.view.View;

/**
 * Posted 100 ms after a search page option tab is pressed (ActionClickListener 2, 3 and 4 post
 * kinds 27, 28 and 29 for the first, second and third tab): the tab returns to full size, then
 * runs its option.
 */
public final class DelayedViewTask implements Runnable {
    public final Object target;
    public final View view;
    public final int kind;
    public final boolean flag;

    public DelayedViewTask(Object target, View view, int kind, boolean flag) {
        this.target = target;
        this.view = view;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public final void run() {
        view.setScaleX(1.0f);
        view.setScaleY(1.0f);
        switch (kind) {
            case 27:
                throw new UnsupportedOperationException("gap #9");
            case 28:
                throw new UnsupportedOperationException("gap #9");
            default:
                throw new UnsupportedOperationException("gap #9");
        }
    }
}
