package zennotec.launcher.orbitui.ui.customs;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Download progress of the wallpaper screens: a circle that fills from the bottom with a moving
 * wave up to the progress level, a lightning bolt in the middle and the percentage below it.
 * setWaveColor sets the fill (the screens pass the accent colour), setProgress the level (0–100).
 * The wave moves only while the view is visible and attached.
 */
public class BoltWaveProgressView extends View {
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint boltPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circlePath = new Path();
    private final Path wavePath = new Path();
    private final Path boltPath = new Path();
    private ValueAnimator waveAnimator;
    private float wavePhase = 0f;
    private int progress = 0;

    public BoltWaveProgressView(Context context) {
        this(context, null);
    }

    public BoltWaveProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoltWaveProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        wavePaint.setStyle(Paint.Style.FILL);
        ringPaint.setStyle(Paint.Style.STROKE);
        boltPaint.setStyle(Paint.Style.FILL);
        boltPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setWaveColor(Color.parseColor("#2979FF"));
    }

    public void setWaveColor(int color) {
        wavePaint.setColor(color);
        ringPaint.setColor(color);
        invalidate();
    }

    /** Values outside 0–100 are clamped. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateWaveAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateWaveAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopWaveAnimation();
        super.onDetachedFromWindow();
    }

    private void updateWaveAnimation() {
        if (isAttachedToWindow() && isShown()) {
            if (waveAnimator == null) {
                waveAnimator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
                waveAnimator.setDuration(1500);
                waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
                waveAnimator.setInterpolator(new LinearInterpolator());
                waveAnimator.addUpdateListener(animation -> {
                    wavePhase = (float) animation.getAnimatedValue();
                    invalidate();
                });
                waveAnimator.start();
            }
        } else {
            stopWaveAnimation();
        }
    }

    private void stopWaveAnimation() {
        if (waveAnimator != null) {
            waveAnimator.cancel();
            waveAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float radius = size / 2f;
        float stroke = Math.max(2f, size / 40f);
        ringPaint.setStrokeWidth(stroke);
        float inner = radius - stroke;

        // The wave is clipped to the circle; its crest sits at the progress level.
        canvas.save();
        circlePath.reset();
        circlePath.addCircle(cx, cy, inner, Path.Direction.CW);
        canvas.clipPath(circlePath);
        float level = cy + inner - (2 * inner) * (progress / 100f);
        float amplitude = progress == 0 || progress == 100 ? 0f : inner / 12f;
        wavePath.reset();
        wavePath.moveTo(cx - inner, cy + inner);
        for (float x = cx - inner; x <= cx + inner; x += 2f) {
            double angle = (x - (cx - inner)) / (2 * inner) * 2 * Math.PI + wavePhase;
            wavePath.lineTo(x, level + (float) (amplitude * Math.sin(angle)));
        }
        wavePath.lineTo(cx + inner, cy + inner);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
        canvas.restore();

        canvas.drawCircle(cx, cy, radius - stroke / 2f, ringPaint);

        // A bolt in the upper middle, then the percentage under it.
        float b = inner / 2.2f;
        float by = cy - inner / 6f;
        boltPath.reset();
        boltPath.moveTo(cx + b * 0.15f, by - b);
        boltPath.lineTo(cx - b * 0.45f, by + b * 0.1f);
        boltPath.lineTo(cx - b * 0.02f, by + b * 0.1f);
        boltPath.lineTo(cx - b * 0.15f, by + b);
        boltPath.lineTo(cx + b * 0.45f, by - b * 0.1f);
        boltPath.lineTo(cx + b * 0.02f, by - b * 0.1f);
        boltPath.close();
        canvas.drawPath(boltPath, boltPaint);

        textPaint.setTextSize(inner / 3.5f);
        canvas.drawText(progress + "%", cx, cy + inner * 0.62f, textPaint);
    }
}
