/*
 * Draws a 270-degree arc that rotates while spinning and holds still otherwise. spin records a
 * start time, and onDraw derives the arc's angle from the time elapsed since then. While spinning,
 * onDraw requests another frame each time it draws. stopSpinning only clears the flag, so the next
 * draw shows the still arc and stops requesting frames.
 */
package com.smart.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.smart.chuzhou.R;

/**
 * 加载中的圆形转圈。spin() 开始转动，stopSpinning() 停止（是否显示由调用方 setVisibility 决定）。
 */
public class CircleProgressView extends View {

    /**
     * Milliseconds for one full turn.
     */
    private static final long ROUND_TIME = 1000L;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mSpinning;
    private long mStartTime;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // A 3 dp stroke, converted to pixels with the screen density.
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public void spin() {
        // A repeated spin keeps the earlier start time, so the arc does not jump back to its
        // starting angle.
        if (!mSpinning) {
            mSpinning = true;
            mStartTime = SystemClock.uptimeMillis();
        }
        invalidate();
    }

    public void stopSpinning() {
        mSpinning = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred size is 40 dp square. resolveSize lets an exact size from the parent win,
        // and caps the size at the parent's limit for at-most specs.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the stroke width is inset on every side so the stroke stays inside the view. size
        // is the smaller of the padded width and height, and left and top centre that square in
        // the padded area.
        float half = mPaint.getStrokeWidth() / 2;
        int size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        mRect.set(left + half, top + half, left + size - half, top + size - half);
        if (mSpinning) {
            long elapsed = SystemClock.uptimeMillis() - mStartTime;
            // For example, 2250 ms elapsed is 250 ms into a turn, or 90 degrees. Subtracting 90
            // makes angle 0 point to the top, so the arc then starts at the right.
            float start = (elapsed % ROUND_TIME) * 360f / ROUND_TIME;
            canvas.drawArc(mRect, start - 90, 270, false, mPaint);
            // Each spinning draw schedules the next frame, which keeps the animation running
            // without a separate timer.
            postInvalidateOnAnimation();
        } else {
            canvas.drawArc(mRect, -90, 270, false, mPaint);
        }
    }
}
