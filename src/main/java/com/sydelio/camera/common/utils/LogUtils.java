/*
 * Wraps android.util.Log at error level, with the tag fixed at creation from the asking class's
 * simple name, such as YVOPresenter.
 */
package com.sydelio.camera.common.utils;

import android.util.Log;

/**
 * Error log lines tagged with the name of the class that asked for the logger.
 */
public class LogUtils {
    private final String tag;

    private LogUtils(String tag) {
        this.tag = tag;
    }

    public static LogUtils setLogger(Class<?> cls) {
        return new LogUtils(cls.getSimpleName());
    }

    public void e(String msg) {
        Log.e(tag, msg);
    }
}
