/*
 * A zoomable image driven by one Matrix. fitCenter sets a fit-inside base scale. Pinch and double
 * tap scale around the touch point, scrolling translates the image, and fixBounds runs after every
 * change to recentre it or pull its edges in. mBaseScale holds the fitted scale, and every
 * "zoomed" test compares against it with 1% slack for float error. onTouchEvent calls startDrag
 * when a finger lands on a zoomed image or a second finger arrives. stopDrag runs at every gesture
 * end, and also while a scroll pushes outward at an image edge.
 */
package com.smart.core.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.smart.core.listener.SingleTapListener;

/**
 * 看大图用的可缩放图片：双指缩放、双击放大/还原、放大后可拖动；单击回调 SingleTapListener。
 * 放大拖动时通过 OnMovingListener 通知所在的 ViewPager 暂停翻页，拖到图片边缘再交还翻页。
 */
public class MatrixImageView extends ImageView {

    /**
     * The cap is relative to the fitted scale. For example, with base 0.5 the largest absolute
     * scale is 2.0.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * 图片拖动开始/结束的通知（由 MatrixViewPager 实现）
     */
    public interface OnMovingListener {
        void startDrag();

        void stopDrag();
    }

    private final Matrix mMatrix = new Matrix();
    /**
     * A reused buffer for Matrix.getValues, so reading the scale allocates nothing.
     */
    private final float[] mValues = new float[9];
    private final RectF mRect = new RectF();
    /**
     * The scale at which the whole drawable fits the view. It is 1 when there is no drawable or no
     * view size yet.
     */
    private float mBaseScale = 1f;
    private OnMovingListener mMovingListener;
    private SingleTapListener mTapListener;
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;

    public MatrixImageView(Context context) {
        this(context, null);
    }

    public MatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown lets the detector go on to report scrolls and taps
                // for this gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mTapListener != null) {
                    mTapListener.singleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // This toggles the zoom. For example, with base 0.5, a scale of 1.0 returns to the
                // fitted view, while a scale of 0.5 doubles to 1.0 around the tapped point.
                if (getScale() > mBaseScale * 1.01f) {
                    fitCenter();
                } else {
                    float factor = DOUBLE_TAP_SCALE;
                    mMatrix.postScale(factor, factor, e.getX(), e.getY());
                    fixBounds();
                    setImageMatrix(mMatrix);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // While not zoomed, the scroll is not consumed and the matrix is left unchanged.
                if (getScale() <= mBaseScale * 1.01f) {
                    return false;
                }
                getDisplayRect(mRect);
                // Half-pixel tolerance for float rounding in the mapped edges.
                boolean atLeft = mRect.left >= -0.5f;
                boolean atRight = mRect.right <= getWidth() + 0.5f;
                // 已到边缘且继续朝外拖：交给 ViewPager 翻页
                if ((distanceX < 0 && atLeft) || (distanceX > 0 && atRight)) {
                    if (mMovingListener != null) {
                        mMovingListener.stopDrag();
                    }
                }
                // Negating the distances makes the image follow the finger.
                mMatrix.postTranslate(-distanceX, -distanceY);
                fixBounds();
                setImageMatrix(mMatrix);
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // The factor is clamped so the scale lands exactly on a bound. For example, with
                // base 0.5, scale 1.8 and factor 1.25, the target 2.25 exceeds 2.0, so the factor
                // becomes 2.0/1.8 ≈ 1.111. Pinching below the base stops at the base in the same
                // way.
                float target = scale * factor;
                if (target > mBaseScale * MAX_SCALE) {
                    factor = mBaseScale * MAX_SCALE / scale;
                } else if (target < mBaseScale) {
                    factor = mBaseScale / scale;
                }
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fixBounds();
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    /**
     * @param listener    拖动时要暂停翻页的 ViewPager
     * @param tapListener 单击回调
     */
    public void setOnMovingListener(OnMovingListener listener, SingleTapListener tapListener) {
        mMovingListener = listener;
        mTapListener = tapListener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Every new drawable resets the view to the fitted, unzoomed state.
        super.setImageDrawable(drawable);
        if (mMatrix != null) {
            // ImageView 的构造过程中也会调用这里，此时字段尚未初始化
            fitCenter();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The base scale depends on the view size, so a size change refits the image and drops any
        // zoom.
        fitCenter();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Checked only when a finger goes down, not on every move.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
            // 放大状态或双指操作时，先由图片处理手势
            if (mMovingListener != null && (getScale() > mBaseScale * 1.01f || event.getPointerCount() > 1)) {
                mMovingListener.startDrag();
            }
        }
        // Both detectors see every event, and the scale detector runs first.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mMovingListener != null) {
                mMovingListener.stopDrag();
            }
        }
        // Always consumes the event, so the rest of the gesture keeps coming to this view.
        return true;
    }

    private float getScale() {
        mMatrix.getValues(mValues);
        // Only the X scale is read. Every scale here is uniform and no rotation is applied, so Y
        // always equals X.
        return mValues[Matrix.MSCALE_X];
    }

    /**
     * Returns false, and leaves rect unchanged, when the drawable is missing or has no intrinsic
     * size.
     */
    private boolean getDisplayRect(RectF rect) {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return false;
        }
        rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mMatrix.mapRect(rect);
        return true;
    }

    private void fitCenter() {
        Drawable d = getDrawable();
        int vw = getWidth();
        int vh = getHeight();
        mMatrix.reset();
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            int dw = d.getIntrinsicWidth();
            int dh = d.getIntrinsicHeight();
            // For example, a 1080x1920 view and a 2000x1000 drawable give min(0.54, 1.92) = 0.54.
            // The image is then 1080x540, moved down by (1920 − 540)/2 = 690.
            mBaseScale = Math.min((float) vw / dw, (float) vh / dh);
            mMatrix.postScale(mBaseScale, mBaseScale);
            mMatrix.postTranslate((vw - dw * mBaseScale) / 2f, (vh - dh * mBaseScale) / 2f);
        } else {
            mBaseScale = 1f;
        }
        setImageMatrix(mMatrix);
    }

    // 图片比视图小的方向居中，比视图大的方向不留空边
    private void fixBounds() {
        // Only adjusts mMatrix. Each caller applies it with setImageMatrix afterwards.
        if (!getDisplayRect(mRect)) {
            return;
        }
        float dx = 0;
        float dy = 0;
        int vw = getWidth();
        int vh = getHeight();
        if (mRect.width() <= vw) {
            // An image narrower than the view is centred. For example, a 540-wide image at left
            // 100 in a 1080-wide view gives dx = 270 − 100 = 170. A wider image instead has a gap
            // at either edge closed.
            dx = (vw - mRect.width()) / 2f - mRect.left;
        } else if (mRect.left > 0) {
            dx = -mRect.left;
        } else if (mRect.right < vw) {
            dx = vw - mRect.right;
        }
        if (mRect.height() <= vh) {
            dy = (vh - mRect.height()) / 2f - mRect.top;
        } else if (mRect.top > 0) {
            dy = -mRect.top;
        } else if (mRect.bottom < vh) {
            dy = vh - mRect.bottom;
        }
        mMatrix.postTranslate(dx, dy);
    }
}
