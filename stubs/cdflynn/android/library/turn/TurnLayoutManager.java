// Stand-in for TurnLayoutManager (cdflynn.android.library.turn), which is not served here: a
// vertical LinearLayoutManager that, after every layout and scroll, shifts each row sideways
// along a circle of the given radius that peeks peekDistance pixels into the list from the
// gravity side (Gravity.START or END). The row at the vertical centre is shifted furthest in
// (peekDistance); rows outside the circle's reach stay at the edge.
package cdflynn.android.library.turn;

import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class TurnLayoutManager extends LinearLayoutManager {
    private final int gravity;
    private final int radius;
    private final int peekDistance;

    public TurnLayoutManager(int gravity, int radius, int peekDistance) {
        super(null, RecyclerView.VERTICAL, false);
        this.gravity = gravity;
        this.radius = Math.max(0, radius);
        this.peekDistance = peekDistance;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        offsetRows();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        offsetRows();
        return scrolled;
    }

    private void offsetRows() {
        float centreY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        boolean fromEnd = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float dy = (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f - centreY;
            // x of the circle (centre peekDistance - radius from the edge) at this height.
            double inside = (double) radius * radius - (double) dy * dy;
            float shift = inside > 0 ? (float) (peekDistance - radius + Math.sqrt(inside)) : 0f;
            shift = Math.max(0f, shift);
            child.setTranslationX(fromEnd ? -shift : shift);
        }
    }
}
