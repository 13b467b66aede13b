/*
 * Collects touch points into one Path and draws it with a six-pixel blue rounded stroke. The path
 * is never reset, so every earlier stroke stays on screen.
 */
package com.evlalor.phonetester.apps2019.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the path that one finger traces: a touch starts it, each move extends it.
 */
public class SingleTouchEventView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public SingleTouchEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(6f);
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // moveTo opens a new contour, so a new touch does not join the last stroke;
                // returning true claims the gesture so that its moves arrive here.
                path.moveTo(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                break;
            default:
                // Up, cancel and any other action are left unhandled and return false without a
                // redraw.
                return false;
        }
        // Requests onDraw after each move so that the extended line appears.
        invalidate();
        return true;
    }
}
