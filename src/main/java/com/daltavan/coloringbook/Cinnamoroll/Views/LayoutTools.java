/*
 * While zoom is on, takes every touch away from its children and turns it into a pinch zoom and a
 * one-finger pan, applied to all children alike. The scale stays between 1 and 5, and the
 * translation has no bound. prepareForSave puts both back to identity.
 */
package com.daltavan.coloringbook.Cinnamoroll.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

public class LayoutTools extends FrameLayout {

    private final ScaleGestureDetector scaleDetector;
    private boolean zoomEnabled;
    private float scale = 1f, translationX, translationY, lastX, lastY;

    public LayoutTools(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // For example, scale 4 with factor 1.5 gives 6, which is held at 5, and scale 1
                // with factor 0.8 gives 0.8, which is held at 1.
                scale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), 5f));
                applyZoom();
                return true;
            }
        });
    }

    public void setLayoutZoom(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    public void prepareForSave() {
        scale = 1f;
        translationX = 0f;
        translationY = 0f;
        applyZoom();
    }

    // The page and its drawing move together; touches reach the drawing through the same transform
    private void applyZoom() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setTranslationX(translationX);
            child.setTranslationY(translationY);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Intercepting while zoom is on sends the whole gesture here, so the drawing underneath
        // gets none of it.
        return zoomEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        // One finger drags the page; the finger that stays down after a pinch takes over the drag
        int index = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        // Only single-pointer moves pan; during a pinch the detector changes the scale and the
        // translation stays.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
            translationX += event.getX() - lastX;
            translationY += event.getY() - lastY;
            applyZoom();
        }
        // The last position is stored on every event, DOWN included, so the first move's delta
        // counts from where the finger landed.
        lastX = event.getX(index);
        lastY = event.getY(index);
        return true;
    }
}
