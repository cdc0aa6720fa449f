/*
 * Records finger strokes as paths and draws them over whatever lies behind the view. Each Stroke
 * copies the view's current colour, width and eraser mode when it is made, so a setting changed
 * later affects only new strokes. strokes is the drawn stack and undoneStrokes the redo stack:
 * undo and redo move the last item between them, and a new stroke empties the redo stack.
 */
package com.daltavan.coloringbook.Cinnamoroll.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DrawingView extends View {

    private final List<Stroke> strokes = new ArrayList<>();
    private final List<Stroke> undoneStrokes = new ArrayList<>();
    private boolean drawingEnabled, eraserMode;
    private int color, paintStroke, eraserStroke;

    public DrawingView(Context context) {
        super(context);
    }

    public void setDrawingEnabled(boolean drawingEnabled) {
        this.drawingEnabled = drawingEnabled;
    }

    /**
     * Takes a colour resource id, not a colour value, and keeps the resolved colour.
     */
    public void setColor(int colorResId) {
        color = getResources().getColor(colorResId);
    }

    public void setPaintStroke(int paintStroke) {
        this.paintStroke = paintStroke;
    }

    /**
     * A stroke begun while eraserMode is true uses eraserStroke as its width instead of
     * paintStroke.
     */
    public void setEraserMode(boolean eraserMode, int eraserStroke) {
        this.eraserMode = eraserMode;
        this.eraserStroke = eraserStroke;
    }

    public void undo() {
        moveLast(strokes, undoneStrokes);
    }

    public void redo() {
        moveLast(undoneStrokes, strokes);
    }

    public void clear() {
        strokes.clear();
        undoneStrokes.clear();
        invalidate();
    }

    private void moveLast(List<Stroke> from, List<Stroke> to) {
        if (!from.isEmpty()) {
            to.add(from.remove(from.size() - 1));
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while drawing is off leaves the touch to other handlers.
        if (!drawingEnabled) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Stroke stroke = new Stroke(eraserMode ? eraserStroke : paintStroke);
                stroke.path.moveTo(x, y);
                strokes.add(stroke);
                // Once a new stroke exists, redo has nothing to bring back.
                undoneStrokes.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                // Relies on an ACTION_DOWN having added a stroke first; the list must not be empty
                // here.
                strokes.get(strokes.size() - 1).path.lineTo(x, y);
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The strokes share one layer, so that an eraser stroke clears only what was coloured
        int layer = canvas.saveLayer(null, null);
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        canvas.restoreToCount(layer);
    }

    /**
     * Inner and non-static, so the constructor reads color and eraserMode from the view at that
     * moment; CLEAR makes an eraser path wipe pixels in the layer instead of painting them.
     */
    private final class Stroke {
        final Path path = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Stroke(int width) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(width);
            paint.setColor(color);
            if (eraserMode) {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            }
        }
    }
}
