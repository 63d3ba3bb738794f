/*
 * Implemented by the presenter, which the link calls on the link thread, and by the attached view,
 * which the presenter calls on the main thread.
 */
package com.sydelio.camera.view.listener;

import android.graphics.Bitmap;

/**
 * What the camera link reports: link up and down, each frame and each battery report.
 */
public interface ICaptureView {
    void connected();

    void disconnected();

    void nRecv(int size);

    void reciveBitmap(int angle, Bitmap bitmap, int length, int battery);

    void nBatteryPercent(int battery);

    void onFaceDector();
}
