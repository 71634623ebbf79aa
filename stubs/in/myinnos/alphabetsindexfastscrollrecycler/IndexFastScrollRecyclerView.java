// Stand-in for AlphabetIndex-Fast-Scroll-RecyclerView (in.myinnos.alphabetsindexfastscrollrecycler),
// which is not served here: a RecyclerView that, when its adapter is a SectionIndexer, draws the
// sections in a bar at the right edge; touching or dragging on the bar scrolls the list to
// getPositionForSection(i) of the section under the finger.
package in.myinnos.alphabetsindexfastscrollrecycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class IndexFastScrollRecyclerView extends RecyclerView {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private boolean indexDragging;

    public IndexFastScrollRecyclerView(Context context) {
        this(context, null);
    }

    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the density is read, unlike the library, which also takes its index bar's colours
        // and sizes from the XML attributes.
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        barPaint.setColor(Color.argb(40, 128, 128, 128));
    }

    private Object[] sections() {
        if (!(getAdapter() instanceof SectionIndexer)) return null;
        Object[] sections = ((SectionIndexer) getAdapter()).getSections();
        return sections == null || sections.length == 0 ? null : sections;
    }

    private float barLeft() {
        return getWidth() - 24 * density;
    }

    private float barTop() {
        return getPaddingTop() + 8 * density;
    }

    private float barHeight() {
        return Math.max(1f, getHeight() - getPaddingBottom() - 8 * density - barTop());
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Object[] sections = sections();
        if (sections == null) return;
        float left = barLeft();
        float top = barTop();
        float rowHeight = barHeight() / sections.length;
        canvas.drawRoundRect(left, top, getWidth() - 2 * density, top + barHeight(), 10 * density, 10 * density, barPaint);
        textPaint.setTextSize(Math.min(12 * density, rowHeight * 0.8f));
        float centreX = (left + getWidth() - 2 * density) / 2f;
        for (int i = 0; i < sections.length; i++) {
            float baseline = top + rowHeight * i + (rowHeight - textPaint.ascent() - textPaint.descent()) / 2f;
            canvas.drawText(String.valueOf(sections[i]), centreX, baseline, textPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && onBar(event)) {
            indexDragging = true;
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && onBar(event)) indexDragging = true;
        if (!indexDragging) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                scrollToSectionAt(event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                indexDragging = false;
                break;
            default:
                break;
        }
        return true;
    }

    private boolean onBar(MotionEvent event) {
        return sections() != null && event.getX() >= barLeft()
                && event.getY() >= barTop() && event.getY() <= barTop() + barHeight();
    }

    private void scrollToSectionAt(float y) {
        Object[] sections = sections();
        if (sections == null) return;
        int section = (int) ((y - barTop()) / barHeight() * sections.length);
        section = Math.max(0, Math.min(sections.length - 1, section));
        int position = ((SectionIndexer) getAdapter()).getPositionForSection(section);
        if (position < 0) return;
        stopScroll();
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
    }
}
