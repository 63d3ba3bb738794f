/*
 * Sits between the camera link and the screen. It is the ICaptureView that ICamera calls from its
 * link thread, and it reposts every report to the main thread for the attached screen. It also
 * saves the photos and MP4 videos the screen asks for. getInstance keeps one shared object and
 * refreshes its application context. attachView sets the screen and starts the link, which does
 * nothing if the link already runs. Saving runs on whatever thread calls the snap and record
 * methods.
 */
package com.sydelio.camera.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;

import com.sydelio.camera.common.utils.LogUtils;
import com.sydelio.camera.common.utils.PathUtils;
import com.sydelio.camera.model.ICamera;
import com.sydelio.camera.view.listener.ICaptureView;
import com.sydelio.camera.view.listener.ISnapRecStateListener;

import org.jcodec.api.android.AndroidSequenceEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Between the camera link and the screen: hands every link report to the attached view on the
 * main thread (dropped while none is attached), and saves photos and MP4 videos to the album.
 */
public class YVOPresenter implements ICaptureView {
    /** The frame rate that MainActivity's record clock assumes. */
    public static final int VIDEO_FPS = 20;
    private static YVOPresenter mInstance = null;

    private final LogUtils logUtils = LogUtils.setLogger(YVOPresenter.class);
    private Context mContext;
    private volatile ICaptureView mView = null;
    /**
     * Set by iSnapDown and cleared by the first iSnapTake after it, so one press saves at most one
     * frame.
     */
    private boolean bSnap = false;
    private AndroidSequenceEncoder mEncoder = null;
    private File mVideoFile = null;
    private int recWidth = 0;
    private int recHeight = 0;

    public static synchronized YVOPresenter getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new YVOPresenter();
        }
        // The application context, so the shared object never holds an activity.
        mInstance.mContext = context.getApplicationContext();
        return mInstance;
    }

    public void attachView(ICaptureView view) {
        mView = view;
        ICamera.iStart(mContext, this);
    }

    public void disattachView() {
        mView = null;
    }

    private void toView(final Report report) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Read when the post runs, not when it is queued, so a report queued before
                // disattachView is dropped.
                ICaptureView view = mView;
                if (view != null) {
                    report.to(view);
                }
            }
        });
    }

    private interface Report {
        void to(ICaptureView view);
    }

    @Override
    public void connected() {
        toView(ICaptureView::connected);
    }

    @Override
    public void disconnected() {
        toView(ICaptureView::disconnected);
    }

    @Override
    public void nRecv(int size) {
        toView(view -> view.nRecv(size));
    }

    @Override
    public void reciveBitmap(int angle, Bitmap bitmap, int length, int battery) {
        toView(view -> view.reciveBitmap(angle, bitmap, length, battery));
    }

    @Override
    public void nBatteryPercent(int battery) {
        toView(view -> view.nBatteryPercent(battery));
    }

    @Override
    public void onFaceDector() {
        toView(ICaptureView::onFaceDector);
    }

    /** Arms a photo: the next frame handed to iSnapTake is saved. */
    public void iSnapDown() {
        bSnap = true;
    }

    public void iSnapTake(Bitmap bitmap, ISnapRecStateListener listener) {
        // Called for every frame; it returns at once unless a photo is armed.
        if (!bSnap) {
            return;
        }
        bSnap = false;
        File file = albumFile(".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            logUtils.e("photo not saved: " + e);
            // A failed write returns without a scan or OnSnapSuccess. The flag stays cleared, so
            // that photo is not retried.
            return;
        }
        scan(file);
        listener.OnSnapSuccess();
    }

    /** Opens an MP4 at w x h; when either is 0 the first frame's size is kept. */
    public void iCameraRecStart(int w, int h) {
        mVideoFile = albumFile(".mp4");
        recWidth = w;
        recHeight = h;
        try {
            // On failure mEncoder is left unchanged. After a finished recording it is null, so the
            // frames and the stop that follow are ignored and no success is reported.
            mEncoder = AndroidSequenceEncoder.createSequenceEncoder(mVideoFile, VIDEO_FPS);
        } catch (IOException e) {
            logUtils.e("video not started: " + e);
        }
    }

    public void iCameraVideoTakeSnap(Bitmap bitmap) {
        if (mEncoder == null) {
            return;
        }
        // Example: started with 0 x 0 and given a first frame of 320 x 240, every later frame is
        // encoded at 320 x 240 and scaled whenever its size differs.
        if (recWidth == 0 || recHeight == 0) {
            recWidth = bitmap.getWidth();
            recHeight = bitmap.getHeight();
        }
        try {
            mEncoder.encodeImage(bitmap.getWidth() == recWidth && bitmap.getHeight() == recHeight
                    ? bitmap : Bitmap.createScaledBitmap(bitmap, recWidth, recHeight, true));
        } catch (IOException e) {
            logUtils.e("video frame lost: " + e);
        }
    }

    public void iCameraRecStop(ISnapRecStateListener listener) {
        if (mEncoder == null) {
            return;
        }
        try {
            // Even when finish fails, the encoder is dropped and the file is scanned and reported
            // as saved, so a stop always ends the recording state.
            mEncoder.finish();
        } catch (IOException e) {
            logUtils.e("video not finished: " + e);
        }
        mEncoder = null;
        scan(mVideoFile);
        listener.OnRecordSuccess();
    }

    private File albumFile(String suffix) {
        // Names carry the time to the millisecond, so two saves in one second still get different
        // files; Locale.US keeps the digits ASCII.
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return new File(new PathUtils().vrFile, name + suffix);
    }

    private void scan(File file) {
        // Adds the file to the media store. No callback is passed, so the scan is not waited for.
        MediaScannerConnection.scanFile(mContext, new String[]{file.getAbsolutePath()}, null, null);
    }
}
