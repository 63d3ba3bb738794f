/*
 * Checks what the main screen does with a live link: the labels and image, the battery icon and
 * low alerts, the preview's turning, the LED bytes the camera receives, and the saved photos and
 * MP4s. Frames reach the screen through main-thread posts, so each check polls with waitFor.
 */
package com.sydelio.camera.view.vc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydelio.camera.R;
import com.sydelio.camera.stub.FakeCamera;
import com.sydelio.camera.view.dialog.AlartDialog_Battery;

import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The camera link through the stand-in camera on loopback. */
public class LinkTest extends ScreenBase {

    @Test
    public void linkShowsFramesAndCountsThemAndLinkDownStopsTheRecording() throws Exception {
        connect(80);
        assertVisibility(View.VISIBLE, R.id.imgBattery);
        // Waits for a frame on screen and a filled frame-count label before checking the labels.
        waitFor(() -> ((ImageView) v(R.id.imgDisplay)).getDrawable() != null && text(R.id.tvFPSVal).length() > 0);
        assertTrue(text(R.id.tvAngleVal), text(R.id.tvAngleVal).startsWith(activity.getString(R.string.str_gsensor_angle)));
        // The length label must end in a number of two or more digits with no leading zero. The
        // count label must end in two positive numbers split by a slash.
        assertTrue(text(R.id.tvLengthVal), text(R.id.tvLengthVal).matches("帧长度：[1-9][0-9]+"));
        assertTrue(text(R.id.tvFPSVal), text(R.id.tvFPSVal).matches("帧数：[1-9][0-9]*/[1-9][0-9]*"));
        // Recording starts and then the camera drops the link. The drop alone must end the
        // recording, save one MP4 and reset the record icons.
        tap(R.id.imgRecord);
        camera.close();
        waitFor(() -> v(R.id.lyDevDisconnect).getVisibility() == View.VISIBLE);
        assertVisibility(View.INVISIBLE, R.id.lyDevConnect, R.id.imgBattery, R.id.lyRec);
        assertIcon(R.mipmap.play_vc_record_icon_nor, R.id.imgRecord, R.id.imgRecord_lan);
        assertEquals(1, album(".mp4").length);
    }

    @Test
    public void previewTurnsByTheAngleMirroredForTheRightEarAndNotWithoutGyroscope() throws Exception {
        connect(80);
        // The preview turns by the labelled angle. angle() != 0 makes sure a real angle has
        // arrived, since an empty label reads as 0.
        waitFor(() -> v(R.id.imgDisplay).getRotation() == angle() && angle() != 0);
        tap(R.id.imgGyroscope);
        waitFor(() -> v(R.id.imgDisplay).getRotation() == 0 && angle() != 0);
        tap(R.id.imgGyroscope);
        tap(R.id.imgLrEarSw);
        // For the right ear the turn is mirrored, so an angle of 30 shows as 330. 180 is excluded
        // because 360 - 180 is 180 and would not show the mirroring.
        waitFor(() -> v(R.id.imgDisplay).getRotation() == 360 - angle() && angle() != 180);
    }

    private float angle() {
        String text = text(R.id.tvAngleVal);
        // The number after the last space is the angle; a label ending in " 45" gives 45, and an
        // empty label gives 0.
        return text.isEmpty() ? 0 : Float.parseFloat(text.substring(text.lastIndexOf(' ') + 1));
    }

    @Test
    public void batterySetsTheIconBucketAndEachLowAlertShowsOnce() throws Exception {
        connect(50);
        waitFor(() -> text(R.id.tvFPSVal).length() > 0);
        // A battery of 50 shows the 60 icon and no dialog.
        assertIcon(R.mipmap.main_vc_battery_60_icon, R.id.imgBattery);
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        // Falling to 15 across a reconnect shows the 20 icon and the 20% alert.
        reconnect(15);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlartDialog_Battery);
        assertIcon(R.mipmap.main_vc_battery_20_icon, R.id.imgBattery);
        AlartDialog_Battery alert = (AlartDialog_Battery) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.str_battrey_content_20), alert.<TextView>findViewById(R.id.tvDlgContent).getText().toString());
        alert.findViewById(R.id.btnDlgConfirm).performClick();
        assertFalse(alert.isShowing());
        reconnect(3);
        // At 3, a second alert with the 3% text appears.
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 2);
        AlartDialog_Battery last = (AlartDialog_Battery) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.str_battrey_content_3), last.<TextView>findViewById(R.id.tvDlgContent).getText().toString());
        // Sleeps while more 3% frames arrive, then checks that they bring no third alert.
        Thread.sleep(300);
        waitFor(() -> true); // more frames at 3%
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    private void reconnect(int battery) throws Exception {
        camera.close();
        waitFor(() -> v(R.id.lyDevDisconnect).getVisibility() == View.VISIBLE);
        connect(battery);
    }

    @Test
    public void ledTapsSendOnThenOffAndStopTurnsItOff() throws Exception {
        connect(80);
        tap(R.id.imgLed);
        assertIcon(R.mipmap.play_vc_screen_led_down, R.id.imgLed, R.id.imgLed_lan);
        // The first tap must deliver exactly the byte 1, and the second tap, on the landscape
        // button, the byte 0.
        waitFor(() -> camera.leds.equals(Arrays.asList(1)));
        tap(R.id.imgLed_lan);
        assertIcon(R.mipmap.play_vc_screen_led, R.id.imgLed, R.id.imgLed_lan);
        waitFor(() -> camera.leds.equals(Arrays.asList(1, 0)));
        tap(R.id.imgLed);
        // Stopping the screen with the LED on must also send 0, giving on, off, on, off.
        controller.pause().stop();
        waitFor(() -> camera.leds.equals(Arrays.asList(1, 0, 1, 0)));
    }

    @Test
    public void snapNeedsTheLinkAndSavesTheNextFrame() throws Exception {
        tap(R.id.imgSnap);
        assertEquals(activity.getString(R.string.please_connect_wifi), ShadowToast.getTextOfLatestToast());
        assertEquals(0, album("").length);
        connect(80);
        tap(R.id.imgSnap);
        waitFor(() -> album(".jpg").length == 1);
        // The photo keeps the frames' width of 320.
        assertEquals(320, decode(album(".jpg")[0]).getWidth());
    }

    private static Bitmap decode(File file) throws Exception {
        byte[] jpeg = Files.readAllBytes(file.toPath());
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    @Test
    public void recordNeedsTheLinkAndStopOrOnStopSaveAnMp4OfTheFrames() throws Exception {
        tap(R.id.imgRecord);
        assertEquals(activity.getString(R.string.please_connect_wifi), ShadowToast.getTextOfLatestToast());
        assertVisibility(View.INVISIBLE, R.id.lyRec);
        connect(80);
        waitFor(() -> text(R.id.tvFPSVal).length() > 0);
        tap(R.id.imgRecord);
        assertVisibility(View.VISIBLE, R.id.lyRec, R.id.lyRec_lan);
        // Recording runs until the clock reads 00:01, about a second of frames.
        waitFor(() -> text(R.id.tvRecordTime).equals("00:01"));
        tap(R.id.imgRecord);
        assertVisibility(View.INVISIBLE, R.id.lyRec);
        assertEquals("00:00", text(R.id.tvRecordTime));
        File video = album(".mp4")[0];
        DemuxerTrackMeta meta = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(video)).getVideoTrack().getMeta();
        // 20 to 39 frames means one to two seconds at the 20 per second the encoder is opened
        // with.
        assertTrue("frames " + meta.getTotalFrames(), meta.getTotalFrames() >= 20 && meta.getTotalFrames() < 40);
        assertEquals(320, meta.getVideoCodecMeta().getSize().getWidth());
        // A recording still running when the screen stops must also be saved, as a second MP4, and
        // the landscape clock must be reset.
        tap(R.id.imgRecord);
        controller.pause().stop();
        assertEquals(2, album(".mp4").length);
        assertEquals("00:00", text(R.id.tvRecordTime_lan));
    }
}
