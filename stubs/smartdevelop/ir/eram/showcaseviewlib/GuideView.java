// Stand-in for ShowCaseView (its GuideView), which is not served here: show() lays a dimmed
// overlay over the activity's decor view, rings the target view and shows the title and text in
// a bubble below the target (above it when there is no room). A tap anywhere dismisses it and
// then calls listener.onDismiss(target). anchorGravity, dismissType and pointerType are kept
// for the callers but do not change this behaviour.
package smartdevelop.ir.eram.showcaseviewlib;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

public class GuideView extends FrameLayout {
    public int anchorGravity;
    public int dismissType;
    public int pointerType;
    public GuideListener listener;

    private final View target;
    private final float density;
    private final LinearLayout bubble;
    private final TextView titleView;
    private final TextView contentView;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] targetPos = new int[2];
    private final int[] ownPos = new int[2];

    public GuideView(Context context, View target) {
        super(context);
        this.target = target;
        density = context.getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
        // The whole overlay is dimmed, target included, unlike the library, which clears the dim
        // over the target so it shows through.
        setBackgroundColor(Color.argb(150, 0, 0, 0));
        setClickable(true);
        setOnClickListener(v -> dismiss());
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * density);
        ringPaint.setColor(Color.WHITE);

        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.WHITE);
        shape.setCornerRadius(12 * density);
        bubble = new LinearLayout(context);
        bubble.setOrientation(LinearLayout.VERTICAL);
        bubble.setBackground(shape);
        int pad = (int) (12 * density);
        bubble.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextSize(16);
        contentView = new TextView(context);
        contentView.setTextColor(Color.DKGRAY);
        contentView.setTextSize(14);
        titleView.setVisibility(GONE);
        contentView.setVisibility(GONE);
        bubble.addView(titleView);
        bubble.addView(contentView);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = params.rightMargin = (int) (16 * density);
        addView(bubble, params);
    }

    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(title == null ? GONE : VISIBLE);
    }

    public void setContentText(String text) {
        contentView.setText(text);
        contentView.setVisibility(text == null ? GONE : VISIBLE);
    }

    public void show() {
        if (getParent() != null) return;
        ViewGroup host = null;
        for (Context c = getContext(); c instanceof ContextWrapper; c = ((ContextWrapper) c).getBaseContext()) {
            if (c instanceof Activity) {
                host = (ViewGroup) ((Activity) c).getWindow().getDecorView();
                break;
            }
        }
        if (host == null && target != null && target.getRootView() instanceof ViewGroup) {
            host = (ViewGroup) target.getRootView();
        }
        if (host == null) return;
        host.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void dismiss() {
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        if (listener != null) listener.onDismiss(target);
    }

    /** Target bounds in this view's coordinates: left, top, right, bottom. */
    private float[] targetBounds() {
        if (target == null) return new float[] {getWidth() / 2f, getHeight() / 2f, getWidth() / 2f, getHeight() / 2f};
        target.getLocationInWindow(targetPos);
        getLocationInWindow(ownPos);
        float left = targetPos[0] - ownPos[0];
        float top = targetPos[1] - ownPos[1];
        return new float[] {left, top, left + target.getWidth(), top + target.getHeight()};
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        float[] bounds = targetBounds();
        float margin = 16 * density;
        float gap = 12 * density;
        float x = (bounds[0] + bounds[2]) / 2f - bubble.getWidth() / 2f;
        x = Math.max(margin, Math.min(getWidth() - margin - bubble.getWidth(), x));
        float y = bounds[3] + gap;
        if (y + bubble.getHeight() > getHeight() - margin) y = Math.max(margin, bounds[1] - gap - bubble.getHeight());
        bubble.setX(x);
        bubble.setY(y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (target == null) return;
        float[] bounds = targetBounds();
        float radius = Math.max(bounds[2] - bounds[0], bounds[3] - bounds[1]) / 2f + 6 * density;
        canvas.drawCircle((bounds[0] + bounds[2]) / 2f, (bounds[1] + bounds[3]) / 2f, radius, ringPaint);
    }
}
