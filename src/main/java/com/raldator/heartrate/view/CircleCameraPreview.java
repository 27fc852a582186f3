/*
 * SurfaceView for the camera preview that clips its drawing to a centred circle. The circle is
 * rebuilt whenever the view's size changes.
 */
package com.raldator.heartrate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The camera preview, clipped to the largest circle that fits the view.
 */
public class CircleCameraPreview extends SurfaceView {
    public final Path circle = new Path();

    public CircleCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setZOrderMediaOverlay(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        circle.reset();
        // Centre is the view's middle and the radius is half the shorter side; a 300 by 200 view
        // gives centre (150, 100) and radius 100.
        circle.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        // The clip is set before super.draw so everything the view draws stays inside the circle.
        canvas.clipPath(circle);
        super.draw(canvas);
    }
}
