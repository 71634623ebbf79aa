// Stand-in for ArcSeekBar (com.marcinmoskala.arcseekbar), which is not served here: a seek bar
// drawn as a 270-degree arc open at the bottom (grey track, coloured progress, round thumb).
// Touching or dragging along the arc sets the progress and reports it to the ProgressListener;
// setProgress from code does not call the listener.
package com.marcinmoskala.arcseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ArcSeekBar extends View {
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final float strokeWidth;
    private int maxProgress = 100;
    private int progress;
    private ProgressListener listener;

    public ArcSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The XML attributes only reach View here, unlike the library, which also reads its own
        // attributes from them (colours, widths, progress).
        float density = context.getResources().getDisplayMetrics().density;
        strokeWidth = 6 * density;
        for (Paint p : new Paint[] {trackPaint, progressPaint}) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeCap(Paint.Cap.ROUND);
            p.setStrokeWidth(strokeWidth);
        }
        trackPaint.setColor(Color.argb(60, 128, 128, 128));
        progressPaint.setColor(0xFF2196F3);
        thumbPaint.setColor(0xFF2196F3);
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        thumbPaint.setColor(color);
        invalidate();
    }

    public void setMaxProgress(int max) {
        maxProgress = Math.max(1, max);
        progress = Math.min(progress, maxProgress);
        invalidate();
    }

    public void setProgress(int value) {
        progress = Math.max(0, Math.min(maxProgress, value));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setOnProgressChangedListener(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float inset = strokeWidth * 1.5f;
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float cx = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom()) / 2f;
        float r = Math.max(0, size / 2f - inset);
        arcBounds.set(cx - r, cy - r, cx + r, cy + r);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float sweep = SWEEP_ANGLE * progress / maxProgress;
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        canvas.drawArc(arcBounds, START_ANGLE, sweep, false, progressPaint);
        double a = Math.toRadians(START_ANGLE + sweep);
        float r = arcBounds.width() / 2f;
        canvas.drawCircle(arcBounds.centerX() + (float) (r * Math.cos(a)),
                arcBounds.centerY() + (float) (r * Math.sin(a)), strokeWidth, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float dx = event.getX() - arcBounds.centerX();
        float dy = event.getY() - arcBounds.centerY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only touches on (or near) the ring start a drag.
                double distance = Math.hypot(dx, dy);
                float r = arcBounds.width() / 2f;
                if (Math.abs(distance - r) > strokeWidth * 4) return false;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                updateFromTouch(dx, dy);
                return true;
            case MotionEvent.ACTION_MOVE:
                updateFromTouch(dx, dy);
                return true;
            case MotionEvent.ACTION_UP:
                updateFromTouch(dx, dy);
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void updateFromTouch(float dx, float dy) {
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        float along = ((angle - START_ANGLE) % 360f + 360f) % 360f;
        float fraction;
        if (along <= SWEEP_ANGLE) {
            fraction = along / SWEEP_ANGLE;
        } else {
            // In the gap at the bottom: snap to the nearer end of the arc.
            fraction = along < SWEEP_ANGLE + (360f - SWEEP_ANGLE) / 2f ? 1f : 0f;
        }
        int value = Math.round(fraction * maxProgress);
        if (value == progress) return;
        progress = value;
        invalidate();
        if (listener != null) listener.invoke(progress);
    }
}
