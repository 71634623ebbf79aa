/*
 * Draws a vertical strip of index letters and turns touches on it into list scrolls. onDraw splits
 * the view's height into equal rows, one per entry of letters. onTouchEvent maps the touch's share
 * of the height to the same row, searches the listener's adapter data for the first entry at or
 * after that letter, and scrolls its RecyclerView there. letters and paint must be set before the
 * view is drawn; the listener must be set before touches can scroll anything.
 */
package app.util;

import app.launcher.tasks.StyleTarget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.picker.EntryListAdapter;
import app.picker.ToggleState;

public final class AlphabetIndexView extends View {
    public ButtonListener listener;
    public Paint paint;
    public int itemHeight;

    public String[] letters;

    public AlphabetIndexView(Context context) {
        super(context);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int height = getHeight();
        int width = getWidth();
        String[] keys = letters;
        // Integer division: 520 px over 26 letters gives 20 px rows, and any remainder is left
        // empty at the bottom.
        this.itemHeight = height / keys.length;


        for (int i = 0; i < keys.length; i++) {
            int rowHeight = this.itemHeight;
            // Row center plus a third of the text size lowers the baseline so the glyph sits
            // roughly centered in its row: row 2 with 20 px rows and 30 px text gives 50 + 10 =
            // 60.
            float baselineY = ((((float) rowHeight) / 2.0f) + ((float) (i * rowHeight))) + (paint.getTextSize() / 3.0f);
            canvas.drawText(keys[i], width / 2.0f, baselineY, paint);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // The touch's share of the height times the letter count picks the row: a touch at 260
            // of 520 px gives 0.5 × 26 = index 13. The int cast truncates toward zero, so a touch
            // slightly above the view still gives 0, while one below gives an index past the end
            // that is ignored.
            float y = motionEvent.getY() / ((float) getHeight());
            String[] keys = letters;
            int index = (int) (y * ((float) keys.length));
            if (index >= 0 && index < keys.length && this.listener != null) {
                String alph = keys[index];
                // The listener must be a StyleTarget whose adapter is an EntryListAdapter and
                // whose recyclerView uses a LinearLayoutManager; anything else throws
                // ClassCastException here or at the scroll.
                StyleTarget styleTarget = (StyleTarget) this.listener;
                EntryListAdapter adapter = (EntryListAdapter) styleTarget.adapter;
                String upperCase = alph.toUpperCase();
                int position = -1;
                ArrayList arrayList = (ArrayList) adapter.data;
                if (!arrayList.isEmpty()) {
                    // "#" always jumps to the first entry.
                    if (upperCase.equals("#")) {
                        position = 0;
                    } else {
                        int i = 0;
                        while (true) {
                            if (i >= arrayList.size()) {
                               i=-1;
                               break;
                            } else if (((ToggleState) arrayList.get(i)).label.toUpperCase().compareTo(upperCase) >= 0) {
                                break;
                            } else {
                                i = i + 1;
                            }
                        }
                        position=i;
                    }
                }
                if (position != -1) {
                    ((LinearLayoutManager) ((RecyclerView) styleTarget.recyclerView).getLayoutManager()).scrollToPositionWithOffset(position, 0);
                }
            }
            // Consuming DOWN is what makes the view receive the following MOVE events, so dragging
            // along the strip keeps scrolling.
            return true;
        }
        return super.onTouchEvent(motionEvent);
    }
    public void setOnAlphabetListener(ButtonListener listener) {
        this.listener = listener;
    }
}
