/*
 * Feeds every touch event into a ScaleGestureDetector. Its listener multiplies a running scale
 * factor and applies it as the view's X and Y scale, so the whole view grows rather than only the
 * drawable inside it.
 */
package com.evlalor.phonetester.apps2019.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.evlalor.phonetester.apps2019.R;

/**
 * Shows an image that a two-finger pinch scales, between its own size and five times that.
 */
public class ImageViewWithZoom extends ImageView {
    private final ScaleGestureDetector detector;
    private float scaleFactor = 1f;

    public ImageViewWithZoom(Context context) {
        super(context);
        setImageResource(R.drawable.zoom_image);
        setScaleType(ScaleType.CENTER);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamped product, for example: at 4, a pinch factor of 1.5 gives 6, held to 5; at
                // 1, a factor of 0.8 gives 0.8, held to 1.
                scaleFactor = Math.max(1f, Math.min(scaleFactor * detector.getScaleFactor(), 5f));
                setScaleX(scaleFactor);
                setScaleY(scaleFactor);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // Returning true claims each event, so the rest of a pinch keeps reaching this view.
        return true;
    }
}
