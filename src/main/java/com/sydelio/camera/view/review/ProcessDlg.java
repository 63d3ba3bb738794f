/*
 * Spins the layout's first child, which must exist, one full turn per second at constant speed,
 * repeating until cancelAnimation clears it.
 */
package com.sydelio.camera.view.review;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;

/**
 * The progress panel shown while the cache is cleared; its first child spins until cancelled.
 */
public class ProcessDlg extends RelativeLayout {

    public ProcessDlg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        // Pivots at half the child's own width and height, so the child turns about its centre.
        RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        spin.setDuration(1000);
        spin.setInterpolator(new LinearInterpolator());
        spin.setRepeatCount(Animation.INFINITE);
        getChildAt(0).startAnimation(spin);
    }

    public void cancelAnimation() {
        getChildAt(0).clearAnimation();
    }
}
