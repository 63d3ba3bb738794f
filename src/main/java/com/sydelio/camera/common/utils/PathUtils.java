/*
 * Each new PathUtils resolves the album folder again and calls mkdirs, which does nothing when the
 * folder already exists.
 */
package com.sydelio.camera.common.utils;

import android.os.Environment;

import java.io.File;

/**
 * The album folder, DCIM/earcleaning under external storage, made when missing. Photos and videos
 * are saved there, and the side menu, the photo list and clear-cache read it.
 */
public class PathUtils {
    public File vrFile = new File(Environment.getExternalStorageDirectory(), "DCIM/earcleaning");

    public PathUtils() {
        vrFile.mkdirs();
    }
}
