/*
 * Gives every screen shared helpers that it calls from its own code. The dialogs are built on the
 * calling activity, and exitApp stops the camera link before killing the process.
 */
package com.sydelio.camera.view.base;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Process;
import android.view.View;

import com.sydelio.camera.MyApplication;
import com.sydelio.camera.R;
import com.sydelio.camera.model.ICamera;
import com.sydelio.camera.view.dialog.SelectHUD;

/**
 * Shared base of the app's screens: click routing, storage permission, screen start, status bar
 * colour, the forget-Wi-Fi and device info dialogs, and leaving the app.
 */
public class BaseActivity extends Activity implements View.OnClickListener {

    /**
     * Empty, so a screen can register itself as click listener and route taps by overriding this.
     */
    @Override
    public void onClick(View v) {
    }

    public void requesetWRPermission() {
        // Runtime permissions exist from API 23, and below that nothing is asked. The answer comes
        // back to onRequestPermissionsResult with request code 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void switchBlackTheme() {
        getWindow().setStatusBarColor(Color.BLACK);
    }

    public void switchLightTheme() {
        getWindow().setStatusBarColor(Color.WHITE);
    }

    public MyApplication getApp() {
        return (MyApplication) getApplication();
    }

    public void showSelectDlg(SelectHUD.ISelectConfirmClick listener) {
        new SelectHUD(this, listener).show();
    }

    public void showInfoDlg() {
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty version is shown when the lookup fails.
            version = "";
        }
        // getSSID gives the network name in double quotes when it is known. The name fills the
        // first argument of str_info and the version fills the second.
        new AlertDialog.Builder(this)
                .setTitle(R.string.str_menu_info)
                .setMessage(getString(R.string.str_info, wifi.getConnectionInfo().getSSID(), version))
                .setPositiveButton(R.string.str_confirm, null)
                .show();
    }

    /**
     * context is not used. killProcess on the app's own pid ends the app, so code after this call
     * does not run.
     */
    public void exitApp(Context context) {
        ICamera.iStop();
        Process.killProcess(Process.myPid());
    }
}
