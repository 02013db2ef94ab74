/*
 * Draws a row of dots with one highlighted, as an indeterminate progress indicator. A DotsAnimator
 * posted on the view's Handler moves activeIndex and triggers a redraw. The animation starts on
 * construction and on attach, and stops on detach. The animator changes this view's
 * package-visible fields directly.
 */
package norsalix.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class DotsProgressBar extends View {
    private float dotRadius;
    private Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int viewWidth;
    private int viewHeight;
    Handler handler = new Handler();
    int activeIndex = 0;
    private int dotSpacing = 7;
    int dotCount = 6;

    public DotsProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public DotsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DotsProgressBar(Context context) {
        super(context);
        init(context);
    }


    private void init(Context context) {
        dotRadius = 8;
        activePaint.setStyle(Paint.Style.FILL);
        activePaint.setColor(Color.BLACK);
        inactivePaint.setStyle(Paint.Style.FILL);
        inactivePaint.setColor(Color.parseColor("#F0E8D0"));
        startAnimation();
    }

    public void startAnimation() {
        // -1 puts the first step on dot 0 when moving forward; if an earlier run left the
        // direction backward, the bounce puts it on dot 1.
        activeIndex = -1;
        // Clearing pending posts first keeps repeated starts from running two animation loops.
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
    }

    int stepDirection = 1;
    Runnable progressRunnable = new DotsAnimator(this) ;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animation reposts itself, so it stops here, once the bar has left the screen.
        handler.removeCallbacks(progressRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        float x;
        float centerY;
        // Centers the row: width 200, 6 dots of radius 8 and spacing 7 give a 131 px row, so x
        // starts at 34.5 and advances 23 px per dot.
        x = (viewWidth - dotCount * dotRadius * 2 - (dotCount - 1) * dotSpacing) / 2;
        centerY = viewHeight / 2;
        for (int i = 0; i < dotCount; i++) {
            if (i == activeIndex) {
                canvas.drawCircle(x, centerY, dotRadius, activePaint);
            } else {
                canvas.drawCircle(x, centerY, dotRadius, inactivePaint);
            }
            x += dotRadius * 2 + dotSpacing;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Height is the dot diameter plus padding, whatever the parent offered; width takes the
        // spec size.
        viewHeight = (int) dotRadius * 2 + getPaddingBottom() + getPaddingTop();
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public void setDotsCount(int count) {
        // Takes effect at the next draw; an active index past the new count is pulled back by the
        // animator's next step.
        dotCount = count;
    }
}
