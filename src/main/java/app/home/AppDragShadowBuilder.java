/*
 * Builds an enlarged drag shadow from the dragged view. The metrics callback picks the shadow size
 * and stores it in shadowSize, and the draw callback reads that field to scale the view's own
 * drawing onto the larger canvas, so the metrics callback must run first.
 */
package app.home;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

public final class AppDragShadowBuilder extends View.DragShadowBuilder {
    public Point shadowSize;

    public AppDragShadowBuilder(View view) {
        super(view);
    }
    public final void onDrawShadow(Canvas canvas) {
        canvas.scale(((float) this.shadowSize.x) / ((float) getView().getWidth()), ((float) this.shadowSize.y) / ((float) getView().getHeight()));
        getView().draw(canvas);
    }

    public final void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
        // Width grows by half, but height grows by half the width rather than half the height. A
        // 100x80 view gives a 150x130 shadow, touched at its centre 75,65.
        int f = getView().getWidth() + (getView().getWidth() / 2);
        int f2 = getView().getHeight() + (getView().getWidth() / 2);
        shadowSize.set(f, f2);
        this.shadowSize = shadowSize;
        shadowTouchPoint.set(f / 2, f2 / 2);
    }
}
