/*
 * Each frame draws a full-size gradient rect and then 40 circles, and keeps itself animating by
 * posting the next invalidate from onDraw. Particle state lives in parallel arrays indexed 0 to
 * 39. The arrays are seeded lazily at the first draw after any size change, and a particle that
 * leaves the top or a side is respawned below the bottom edge. Movement is scaled by real elapsed
 * time, so the frame rate does not change the speed.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * The home screen's "motion" background (background mode 0): a vertical gradient of five colours
 * with small particles drifting upwards over it. MainActivity.applyChanges sets the speed, the
 * particle colour and the gradient each time the theme changes. It animates only while it is
 * shown: GONE in the still and wallpaper modes, it stops asking for frames.
 */
public final class MotionBackgroundView extends View {
    private static final int PARTICLE_COUNT = 40;
    /** Base drift in density-independent pixels per second, before the speed factor. */
    private static final float BASE_SPEED_DP = 6f;

    private final Paint gradientPaint = new Paint();
    private final Paint particlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private final float density;
    private final float[] x = new float[PARTICLE_COUNT];
    private final float[] y = new float[PARTICLE_COUNT];
    private final float[] radius = new float[PARTICLE_COUNT];
    /** Per-particle share of the speed, so the particles do not move in lockstep. */
    private final float[] speed = new float[PARTICLE_COUNT];
    private final float[] drift = new float[PARTICLE_COUNT];
    private final int[] alpha = new int[PARTICLE_COUNT];

    /**
     * Black until setGradientColors is called.
     */
    private int[] gradientColors = {Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK};
    private int particleColor = Color.WHITE;
    private float speedFactor = 1f;
    private boolean seeded;
    private long lastFrameTime;

    public MotionBackgroundView(Context context) {
        this(context, null);
    }

    public MotionBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        particlePaint.setStyle(Paint.Style.FILL);
    }

    public void setParticleSpeedFactor(float factor) {
        // Negative factors are clamped to 0. At 0 the particles stand still and onDraw stops
        // asking for frames.
        speedFactor = Math.max(0f, factor);
    }

    public void setParticleColor(int color) {
        particleColor = color;
        invalidate();
    }

    /**
     * Top to bottom. The shader is rebuilt at the next layout or here when the size is known.
     */
    public void setGradientColors(int top, int upper, int middle, int lower, int bottom) {
        gradientColors = new int[]{top, upper, middle, lower, bottom};
        // Before the first layout the width and height are 0 and updateShader returns.
        // onSizeChanged then builds the shader from these stored colours.
        updateShader(getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader(w, h);
        // Reseeds on every resize, so the particles are spread over the new size.
        seeded = false;
    }

    private void updateShader(int w, int h) {
        if (w <= 0 || h <= 0) {
            return;
        }
        // With null positions, the five colours sit evenly at 0, 0.25, 0.5, 0.75 and 1 of the
        // height.
        gradientPaint.setShader(new LinearGradient(0, 0, 0, h, gradientColors, null, Shader.TileMode.CLAMP));
    }

    private void seedParticles(int w, int h) {
        for (int i = 0; i < PARTICLE_COUNT; i++) {
            resetParticle(i, w, h);
            // Unlike a respawn, the first seeding scatters heights over the whole view, so the
            // screen does not start empty.
            y[i] = random.nextFloat() * h;
        }
        seeded = true;
    }

    /** Puts particle i just below the bottom edge with a fresh size, speed and brightness. */
    private void resetParticle(int i, int w, int h) {
        x[i] = random.nextFloat() * w;
        // Radius is 1 to under 3.5 dp, speed 0.5 to 1.5 times the step, drift up to plus or minus
        // 0.3 of it, and alpha 60 to 199.
        radius[i] = (1f + random.nextFloat() * 2.5f) * density;
        // Placed one radius below the bottom, so the particle enters from off-screen.
        y[i] = h + radius[i];
        speed[i] = 0.5f + random.nextFloat();
        drift[i] = (random.nextFloat() - 0.5f) * 0.6f;
        alpha[i] = 60 + random.nextInt(140);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        // Covers a shader that could not be built earlier because the size was still 0.
        if (gradientPaint.getShader() == null) {
            updateShader(w, h);
        }
        canvas.drawRect(0, 0, w, h, gradientPaint);
        if (!seeded) {
            seedParticles(w, h);
        }

        // The elapsed time is capped at 0.1 s, so after a 2 s stall the particles still move only
        // a tenth of a second's worth.
        long now = SystemClock.uptimeMillis();
        // The first frame after a pause moves nothing, so particles do not jump after the view
        // comes back.
        float seconds = lastFrameTime == 0L ? 0f : Math.min(0.1f, (now - lastFrameTime) / 1000f);
        lastFrameTime = now;
        // Example: at density 3, factor 1 and a 16 ms frame, step = 6 × 3 × 1 × 0.016 ≈ 0.29 px,
        // before each particle's speed share.
        float step = BASE_SPEED_DP * density * speedFactor * seconds;

        int baseColor = particleColor & 0x00ffffff;
        for (int i = 0; i < PARTICLE_COUNT; i++) {
            y[i] -= step * speed[i];
            x[i] += step * drift[i];
            // Respawns only once the particle is fully past the top or a side edge; the bottom is
            // where it starts.
            if (y[i] < -radius[i] || x[i] < -radius[i] || x[i] > w + radius[i]) {
                resetParticle(i, w, h);
            }
            // Combines the particle's alpha with the colour's own: alpha 140 with a colour of
            // alpha 128 gives 140 × 128 / 255 = 70.
            int particleAlpha = alpha[i] * Color.alpha(particleColor) / 255;
            particlePaint.setColor((particleAlpha << 24) | baseColor);
            canvas.drawCircle(x[i], y[i], radius[i], particlePaint);
        }

        // Frames are requested only while the view is visible, attached and moving. Otherwise the
        // clock is reset, so the next draw moves nothing.
        if (getVisibility() == VISIBLE && isAttachedToWindow() && speedFactor > 0f) {
            postInvalidateOnAnimation();
        } else {
            lastFrameTime = 0L;
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Resets the clock on any visibility change, so time spent hidden is never turned into
        // movement.
        lastFrameTime = 0L;
        if (visibility == VISIBLE) {
            invalidate();
        }
    }
}
