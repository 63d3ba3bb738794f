/*
 * Tracks Wi-Fi for the whole app. A receiver registered in onCreate hears every network state
 * change and records in mState and networkID whether Wi-Fi is connected and on which configured
 * network. It then passes each change to the one listener a screen has installed. Screens read
 * mState directly, and unregisterReciver stops all further updates.
 */
package com.sydelio.camera;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.sydelio.camera.view.listener.IWiFiStateListener;

/**
 * Keeps the Wi-Fi state (mState 1 while connected, else 0, and the connected network's id) and
 * hands each change to the listening screen.
 */
public class MyApplication extends Application {
    public int mState = 0;
    public int networkID = 0;
    private IWiFiStateListener mListener = null;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            WifiInfo wifi = ((WifiManager) getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            // -1 tells the listener the link is down; ConnectivityManager.TYPE_WIFI tells it the
            // link is up.
            int type = -1;
            if (info != null && info.isConnected()) {
                mState = 1;
                // networkID changes only on connect, so after a drop it still holds the last
                // network's id.
                networkID = wifi.getNetworkId();
                type = ConnectivityManager.TYPE_WIFI;
            } else {
                mState = 0;
            }
            if (mListener != null) {
                mListener.onConnected(type, wifi.getSSID());
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(mReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }

    public void setOnReciveListener(IWiFiStateListener listener) {
        mListener = listener;
    }

    public void unregisterReciver() {
        unregisterReceiver(mReceiver);
    }
}
