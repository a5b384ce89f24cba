// Stand-in for TouchImageView (com.ortiz.touchview.TouchImageView): an ImageView that shows its
// image fit-centred, zooms in/out on double tap and pans by dragging while zoomed.
package com.ortiz.touchview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class TouchImageView extends ImageView {
    private static final float DOUBLE_TAP_ZOOM = 2.5f;

    private final Matrix imageMatrix = new Matrix();
    private final GestureDetector gestureDetector;
    private float fitScale = 1f;
    private float scale = 1f;
    private float transX, transY;
    private float lastX, lastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (isZoomed()) resetToFit();
                else zoomTo(fitScale * DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                return true;
            }
        });
        resetToFit();
    }

    /** True while the image is zoomed beyond its fit-centred size. */
    public boolean isZoomed() {
        return scale > fitScale * 1.001f;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        resetToFit();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetToFit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetToFit();
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Ignores direction: this stub reports the view as scrollable whenever it is zoomed, while
        // the library returns false for a direction in which the image already touches its edge.
        return isZoomed();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Only double tap and one-finger drag are handled here; a pinch does nothing in this stub,
        // unlike the library, which also zooms by pinch and flings.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                if (isZoomed() && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isZoomed()) {
                    transX += event.getX() - lastX;
                    transY += event.getY() - lastY;
                    applyMatrix();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        return true;
    }

    private void resetToFit() {
        // called from ImageView's constructor (through setImageDrawable) before fields exist
        if (imageMatrix == null) return;
        Drawable d = getDrawable();
        int vw = getWidth(), vh = getHeight();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || vw <= 0 || vh <= 0) {
            fitScale = 1f;
        } else {
            fitScale = Math.min((float) vw / d.getIntrinsicWidth(), (float) vh / d.getIntrinsicHeight());
        }
        scale = fitScale;
        applyMatrix();
    }

    private void zoomTo(float newScale, float px, float py) {
        if (getDrawable() == null) return;
        float factor = newScale / scale;
        transX = px - (px - transX) * factor;
        transY = py - (py - transY) * factor;
        scale = newScale;
        applyMatrix();
    }

    /** Clamps the translation to the image bounds (centring an axis that fits) and sets the matrix. */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d != null) {
            transX = clamp(transX, getWidth(), d.getIntrinsicWidth() * scale);
            transY = clamp(transY, getHeight(), d.getIntrinsicHeight() * scale);
        } else {
            transX = 0f;
            transY = 0f;
        }
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate(transX, transY);
        setImageMatrix(imageMatrix);
        invalidate();
    }

    private static float clamp(float trans, float viewSize, float imageSize) {
        if (imageSize <= viewSize) return (viewSize - imageSize) / 2f;
        return Math.max(viewSize - imageSize, Math.min(0f, trans));
    }
}
