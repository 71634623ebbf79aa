/*
 * Adds one public switch that gates both touch entry points of the pager. The flag is read on
 * every event, so changing it takes effect from the next touch.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * MainActivity's outer pager (widgets page, home, app drawer). While swipeEnabled is false it
 * neither intercepts nor handles touches, so only setCurrentItem moves it and the pages' own
 * views get every gesture.
 */
public final class ToggleSwipeViewPager extends ViewPager {
    /**
     * Starts true, so the pager swipes normally until code clears it.
     */
    public boolean swipeEnabled = true;

    public ToggleSwipeViewPager(Context context) {
        super(context);
    }

    public ToggleSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The short-circuit skips super entirely, so while disabled the pager never starts
        // tracking a drag.
        return swipeEnabled && super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipeEnabled && super.onTouchEvent(event);
    }
}
