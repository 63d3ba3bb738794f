/*
 * Draws the ImageView's own content through a circular clip and a scale about the view's centre,
 * and redraws whenever focus or ear changes.
 */
package com.sydelio.camera.view.review;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The live picture, clipped to a circle. Focus mode (setFocuEye(1)) draws it enlarged 2x about its
 * centre; the right ear mirrors it left to right.
 */
public class CycleImage extends ImageView {
    private final Path mClip = new Path();
    private int mFocus = 0;
    private boolean bRightEar = false;

    public CycleImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFocuEye(int focus) {
        mFocus = focus;
        invalidate();
    }

    public void setRightEar(boolean rightEar) {
        bRightEar = rightEar;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float scale = mFocus == 1 ? 2f : 1f;
        mClip.reset();
        // The radius is half the shorter side; a 400 x 300 view gets radius 150 about (200, 150).
        mClip.addCircle(cx, cy, Math.min(cx, cy), Path.Direction.CW);
        canvas.save();
        // The clip is set before the scale, so the circle stays view-sized while the picture
        // inside grows or flips. A negative x scale mirrors about cx, so the right ear in focus
        // draws at (-2, 2).
        canvas.clipPath(mClip);
        canvas.scale(bRightEar ? -scale : scale, scale, cx, cy);
        super.onDraw(canvas);
        canvas.restore();
    }
}
