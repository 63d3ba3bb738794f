/*
 * The application's receiver calls onConnected, with type -1 when Wi-Fi is down.
 */
package com.sydelio.camera.view.listener;

/**
 * Wi-Fi state changes that the application's receiver hands on.
 */
public interface IWiFiStateListener {
    void onConnected(int type, String name);

    void onStateChange(int state);

    void onConnectChange(String ip);
}
