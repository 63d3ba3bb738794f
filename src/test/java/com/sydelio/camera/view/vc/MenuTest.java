/*
 * Exercises the main screen's side menu items by their tag index, the photo list they open, the
 * Wi-Fi broadcasts handled by the application, the forget-network dialog and the back key. Album
 * files are written straight into the album folder with chosen sizes and times. Wi-Fi changes are
 * simulated by sending the broadcast the application's receiver is registered for, then idling the
 * main looper so it is handled before the checks.
 */
package com.sydelio.camera.view.vc;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sydelio.camera.MyApplication;
import com.sydelio.camera.R;
import com.sydelio.camera.common.utils.PathUtils;
import com.sydelio.camera.stub.FakeCamera;
import com.sydelio.camera.view.dialog.SelectHUD;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The side menu, the album, the Wi-Fi state and leaving the app. */
public class MenuTest extends ScreenBase {

    /**
     * Rows are found by the same tag string the menu parses into the index it passes on.
     */
    private void menuItem(String index) {
        // no idle here: the progress panel's endless spin moves Robolectric's clock while it idles
        v(R.id.ly_slier).findViewWithTag(index).performClick();
    }

    /**
     * Writes 1000 zero bytes, so one file shows as 1.00 kB, and sets the modified time so the list
     * order is controlled.
     */
    private File saveToAlbum(String name, long modified) throws Exception {
        File file = new File(new PathUtils().vrFile, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1000]);
        }
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void sliderOpensAndClosesByBackdropAndBack() {
        tap(R.id.btnSliderMenu);
        assertVisibility(View.VISIBLE, R.id.ly_slier);
        tap(R.id.imgSliderBg);
        assertVisibility(View.GONE, R.id.ly_slier);
        tap(R.id.btnSliderMenu);
        // Back with the menu open closes only the menu; the activity must not finish.
        activity.onBackPressed();
        assertVisibility(View.GONE, R.id.ly_slier);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void albumButtonAndMenuOpenThePhotoListNewestFirst() throws Exception {
        saveToAlbum("old.jpg", 1000000);
        saveToAlbum("new.mp4", 2000000);
        // The landscape album button and menu item 0 both start the photo list, so two identical
        // start intents are queued.
        tap(R.id.imgAlbum_lan);
        tap(R.id.btnSliderMenu);
        menuItem("0");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(started.getComponent(), shadowOf(activity).getNextStartedActivity().getComponent());
        // Builds the list from the intent that was actually started.
        PhotoListActivity list = Robolectric.buildActivity(PhotoListActivity.class, started).setup().get();
        // The list is the only child of the content frame, as placed there by setContentView.
        ListView view = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        // Newest first: new.mp4 at 2000000 ms comes before old.jpg at 1000000 ms.
        assertEquals("new.mp4", view.getItemAtPosition(0));
        assertEquals("old.jpg", view.getItemAtPosition(1));
        shadowOf(view).performItemClick(0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // Position 0 is the .mp4, so the viewer is asked for video.
        assertEquals("video/*", open.getType());
    }

    @Test
    public void menuDeviceInfoShowsTheWifiNameAndVersion() {
        FakeCamera.joinWifi(activity.getApplication(), 7);
        tap(R.id.btnSliderMenu);
        menuItem("1");
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(info.isShowing());
        // The dialog must show the joined SSID with its quotes and version 1.0, in the str_info
        // format.
        assertEquals(activity.getString(R.string.str_info, "\"EarCamera\"", "1.0"),
                shadowOf(info).getMessage().toString());
    }

    @Test
    public void menuClearEmptiesTheAlbumBehindTheProgressPanelUnlessBackOrRecording() throws Exception {
        File photo = saveToAlbum("a.jpg", 1000000);
        // A media store row named like the photo checks that clearing also removes the file's
        // media entry.
        ContentValues entry = new ContentValues();
        entry.put(MediaStore.MediaColumns.DISPLAY_NAME, "a.jpg");
        ContentResolver media = activity.getContentResolver();
        media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, entry);
        tap(R.id.btnSliderMenu);
        assertEquals("1.00 kB", text(R.id.tvCacheSize));
        menuItem("5");
        // The panel shows at once while the file still exists; deletion runs only once the main
        // looper advances.
        assertVisibility(View.VISIBLE, R.id.dlgProcess);
        assertTrue(photo.exists());
        // After 500 ms of the main looper the file is gone, the panel is hidden and the size reads
        // 0 B.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(photo.exists());
        assertVisibility(View.INVISIBLE, R.id.dlgProcess);
        assertEquals("0 B", text(R.id.tvCacheSize));
        // delete returning 0 means no row named a.jpg was left.
        assertEquals(0, media.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.MediaColumns.DISPLAY_NAME + "=?", new String[]{"a.jpg"}));

        // A second clear, cancelled by back, hides the panel and leaves the menu open.
        menuItem("5");
        activity.onBackPressed();
        assertVisibility(View.INVISIBLE, R.id.dlgProcess);
        assertVisibility(View.VISIBLE, R.id.ly_slier);

        // While recording, clear is refused with a toast and the panel stays hidden.
        connect(80);
        tap(R.id.imgRecord);
        menuItem("5");
        assertEquals(activity.getString(R.string.str_notice_recording), ShadowToast.getTextOfLatestToast());
        assertVisibility(View.INVISIBLE, R.id.dlgProcess);
    }

    @Test
    public void connectButtonOpensTheWifiPicker() {
        tap(R.id.btnConWifi);
        assertEquals(WifiManager.ACTION_PICK_WIFI_NETWORK, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void forgetAsksAndConfirmRemovesTheRecordedNetwork() {
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"EarCamera\"";
        // An unnamed network is added first so that forgetting has to pick out the joined one.
        wifi.addNetwork(new WifiConfiguration());
        int id = wifi.addNetwork(config);
        FakeCamera.joinWifi(activity.getApplication(), id);
        // Through the receiver, this stores the joined network's id in networkID.
        broadcast(NetworkInfo.State.CONNECTED);
        tap(R.id.imgDiscIcon);
        // Cancel must leave both networks.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDlgCancel).performClick();
        assertEquals(2, wifi.getConfiguredNetworks().size());
        tap(R.id.imgDiscIcon);
        SelectHUD ask = (SelectHUD) ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btnDlgConfirm).performClick();
        assertFalse(ask.isShowing());
        // Confirm removes only the joined network; the one left is the unnamed one, with a null
        // SSID.
        assertEquals(1, wifi.getConfiguredNetworks().size());
        assertEquals(null, wifi.getConfiguredNetworks().get(0).SSID);
    }

    private void broadcast(NetworkInfo.State state) {
        // Builds Wi-Fi network info whose detailed state has the same name as the state given. The
        // receiver's isConnected check follows that state, as mState going to 0 on DISCONNECTED
        // shows.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()),
                ConnectivityManager.TYPE_WIFI, 0, true, state);
        activity.getApplication().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wifiBroadcastReachesTheScreenUntilDestroy() throws Exception {
        connect(80);
        broadcast(NetworkInfo.State.CONNECTED);
        assertEquals(1, getApp().mState);
        assertVisibility(View.VISIBLE, R.id.lyDevConnect);
        broadcast(NetworkInfo.State.DISCONNECTED);
        assertEquals(0, getApp().mState);
        assertVisibility(View.VISIBLE, R.id.lyDevDisconnect);
        // mState staying 0 after destroy shows the application's receiver no longer reacts.
        controller.pause().stop().destroy();
        broadcast(NetworkInfo.State.CONNECTED);
        assertEquals(0, getApp().mState);
    }

    @Test
    public void aScreenOpenedWhileTheWiFiIsUpStartsInTheConnectedLook() {
        broadcast(NetworkInfo.State.CONNECTED);
        // A screen created after Wi-Fi came up must start in the connected look without a new
        // broadcast.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.lyDevConnect).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.imgBattery).getVisibility());
    }

    private MyApplication getApp() {
        return (MyApplication) activity.getApplication();
    }

    @Test
    public void backOnThePlainScreenEndsTheApp() {
        activity.onBackPressed();
        // Back with nothing open ends the app: the process is killed and the activity finishes.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertTrue(activity.isFinishing());
    }
}
