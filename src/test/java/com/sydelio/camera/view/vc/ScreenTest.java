package com.sydelio.camera.view.vc;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.sydelio.camera.R;
import com.sydelio.camera.view.review.CycleImage;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start and the screen's own controls. */
public class ScreenTest extends ScreenBase {

    @Test
    public void startsDisconnectedAndAsksForStorage() {
        assertVisibility(View.VISIBLE, R.id.lyDevDisconnect);
        assertVisibility(View.INVISIBLE, R.id.lyDevConnect, R.id.imgBattery, R.id.lyDevConnectLan);
        // getLastRequestedPermission holds only the latest request, so the storage pair must be
        // the last permission request made during setup.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void gyroscopeToggleSwapsBothIcons() {
        assertIcon(R.mipmap.play_vc_screen_gyroscope_down, R.id.imgGyroscope, R.id.imgGyroscope_lan);
        // A tap on either twin flips both icons, so the toggle state is shared rather than kept
        // per widget.
        tap(R.id.imgGyroscope);
        assertIcon(R.mipmap.play_vc_screen_gyroscope, R.id.imgGyroscope, R.id.imgGyroscope_lan);
        tap(R.id.imgGyroscope_lan);
        assertIcon(R.mipmap.play_vc_screen_gyroscope_down, R.id.imgGyroscope, R.id.imgGyroscope_lan);
    }

    @Test
    public void lockHidesEveryControlOfBothSetsAndUnlockRestores() throws Exception {
        // The lock runs on a connected screen at battery 80, so unlocking must bring back that
        // screen's full control set.
        connect(80);
        int[] controls = {R.id.imgLed, R.id.imgGyroscope, R.id.imgModelSw, R.id.imgVerScr, R.id.imgLrEarSw,
                R.id.imgSnap, R.id.imgRecord, R.id.imgAlbum, R.id.strVerScr, R.id.strLrEar, R.id.strPhotograph,
                R.id.strRecording, R.id.strAlbum, R.id.strModelNor, R.id.strModelFoc, R.id.imgLed_lan,
                R.id.imgGyroscope_lan, R.id.imgModelSw_lan, R.id.imgVerScr_lan, R.id.imgLrEarSw_lan, R.id.imgSnap_lan,
                R.id.imgRecord_lan, R.id.imgAlbum_lan, R.id.imgBack_lan, R.id.strVerScr_lan, R.id.strLrEar_lan,
                R.id.strPhotograph_lan, R.id.strRecording_lan, R.id.strAlbum_lan, R.id.strModelNor_lan,
                R.id.strModelFoc_lan};
        tap(R.id.imgLock);
        assertVisibility(View.INVISIBLE, controls);
        // The title bar hides with the controls, while both lock buttons stay visible so the
        // screen can still be unlocked.
        assertVisibility(View.INVISIBLE, R.id.lyTitleBar);
        assertVisibility(View.VISIBLE, R.id.imgLock, R.id.imgLock_lan);
        assertIcon(R.drawable.play_vc_lock_icon_click, R.id.imgLock, R.id.imgLock_lan);
        tap(R.id.imgLock_lan);
        assertVisibility(View.VISIBLE, controls);
        assertVisibility(View.VISIBLE, R.id.lyTitleBar);
        assertIcon(R.drawable.play_vc_unlock_icon_click, R.id.imgLock, R.id.imgLock_lan);
    }

    @Test
    public void modeSwitchSwapsIconsLabelsAndZoomsBothPreviews() {
        CycleImage[] previews = {(CycleImage) v(R.id.imgDisplay), (CycleImage) v(R.id.imgDisplay_lan)};
        // normal[] keeps each preview's green count before the switch, as the base for the zoom
        // ratio.
        int[] normal = new int[2];
        for (int i = 0; i < 2; i++) {
            previews[i].setImageBitmap(testPicture());
            normal[i] = countGreen(previews[i]);
        }
        tap(R.id.imgModelSw);
        assertIcon(R.mipmap.start_vc_eye_focus_icon, R.id.imgModelSw);
        assertIcon(R.mipmap.start_vc_eye_focus_icon_lan, R.id.imgModelSw_lan);
        assertTextColor(Color.BLACK, R.id.strModelNor, R.id.strModelNor_lan);
        assertTextColor(Color.WHITE, R.id.strModelFoc, R.id.strModelFoc_lan);
        for (int i = 0; i < 2; i++) {
            // Zoom scales both axes by 2, so the green square's area grows about 4 times. For
            // example, 64 green pixels drawn in normal mode become about 256 in focus mode. The
            // 3.5 to 4.5 band allows for edge pixels lost to filtering.
            double ratio = countGreen(previews[i]) / (double) normal[i];
            assertTrue("2x zoom gives 4x the area, got " + ratio, ratio > 3.5 && ratio < 4.5);
        }
        tap(R.id.imgModelSw_lan);
        assertIcon(R.mipmap.start_vc_eye_normal_icon, R.id.imgModelSw);
        assertIcon(R.mipmap.start_vc_eye_normal_icon_lan, R.id.imgModelSw_lan);
        assertTextColor(Color.WHITE, R.id.strModelNor, R.id.strModelNor_lan);
        assertTextColor(Color.BLACK, R.id.strModelFoc, R.id.strModelFoc_lan);
        for (int i = 0; i < 2; i++) {
            // Exact equality: switching back must give the very same drawing, not just a similar
            // area.
            assertEquals(normal[i], countGreen(previews[i]));
        }
    }

    @Test
    public void earSwitchChangesIconLabelAndMirrorsBothPreviews() {
        CycleImage[] previews = {(CycleImage) v(R.id.imgDisplay), (CycleImage) v(R.id.imgDisplay_lan)};
        for (CycleImage preview : previews) {
            preview.setImageBitmap(testPicture());
            // A quarter of the way across, the unmirrored picture shows its red left half.
            assertEquals(Color.RED, leftPixel(preview));
        }
        tap(R.id.imgLrEarSw);
        assertIcon(R.drawable.play_vc_right_ear_click, R.id.imgLrEarSw, R.id.imgLrEarSw_lan);
        assertEquals(activity.getString(R.string.str_right_ear), text(R.id.strLrEar));
        assertEquals(activity.getString(R.string.str_right_ear), text(R.id.strLrEar_lan));
        for (CycleImage preview : previews) {
            // Mirroring moves the blue right half to the left, so the same point now reads blue.
            assertEquals(Color.BLUE, leftPixel(preview));
        }
        tap(R.id.imgLrEarSw_lan);
        assertIcon(R.drawable.play_vc_left_ear_click, R.id.imgLrEarSw, R.id.imgLrEarSw_lan);
        assertEquals(activity.getString(R.string.str_left_ear), text(R.id.strLrEar_lan));
        for (CycleImage preview : previews) {
            assertEquals(Color.RED, leftPixel(preview));
        }
    }

    @Test
    public void rotateSwapsWidgetSetsThroughTheHostsConfigurationChange() {
        tap(R.id.imgVerScr);
        // The tap only changes the requested orientation. The widget sets are checked after
        // rotate() applies a configuration.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        rotate(Configuration.ORIENTATION_LANDSCAPE);
        assertVisibility(View.VISIBLE, R.id.lyDevConnectLan);
        assertVisibility(View.INVISIBLE, R.id.lyDevConnect);
        // In landscape the title bar is GONE, not INVISIBLE, so it takes no space.
        assertVisibility(View.GONE, R.id.lyTitleBar);
        tap(R.id.imgBack_lan);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        tap(R.id.imgVerScr_lan);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // Back in landscape returns to portrait instead of finishing the activity.
        activity.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());
        rotate(Configuration.ORIENTATION_PORTRAIT);
        assertVisibility(View.INVISIBLE, R.id.lyDevConnectLan);
        assertVisibility(View.VISIBLE, R.id.lyDevConnect, R.id.lyTitleBar);
    }

    private void rotate(int orientation) {
        // Copies the current configuration so that only the orientation differs, then delivers it
        // through the controller.
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.orientation = orientation;
        controller.configurationChange(config);
    }

    private void assertTextColor(int color, int... ids) {
        for (int id : ids) {
            // getCurrentTextColor gives the color for the view's current state.
            assertEquals(color, ((TextView) v(id)).getCurrentTextColor());
        }
    }

    /** Left half red, right half blue, a small green square in the middle. */
    private static Bitmap testPicture() {
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        Paint paint = new Paint();
        canvas.drawColor(Color.RED);
        paint.setColor(Color.BLUE);
        canvas.drawRect(32, 0, 64, 64, paint);
        paint.setColor(Color.GREEN);
        // The green square spans 28 to 36 on both axes, an 8x8 block of 64 pixels, centered on the
        // red-blue border at x=32.
        canvas.drawRect(28, 28, 36, 36, paint);
        return picture;
    }

    private static Bitmap draw(View view) {
        // Draws the view at its current layout size. A view with zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int leftPixel(View view) {
        // Samples a quarter of the way across at mid height, for example x=25 in a 100-pixel-wide
        // view, well inside the left half.
        return draw(view).getPixel(view.getWidth() / 4, view.getHeight() / 2);
    }

    private static int countGreen(View view) {
        Bitmap bitmap = draw(view);
        int green = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Only exact opaque green counts, so pixels blended at the square's edges are left
                // out.
                green += bitmap.getPixel(x, y) == Color.GREEN ? 1 : 0;
            }
        }
        return green;
    }
}
