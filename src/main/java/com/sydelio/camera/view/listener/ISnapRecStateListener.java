/*
 * Called on the thread that asked for the save, after the media scan was requested.
 */
package com.sydelio.camera.view.listener;

/**
 * Told when a photo or a video has been saved.
 */
public interface ISnapRecStateListener {
    void OnSnapSuccess();

    void OnRecordSuccess();
}
