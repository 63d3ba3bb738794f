/*
 * Runs as a single JUnit test so Robolectric can host MainActivity; main hands its argument over
 * through the start.seconds property, and each printed second is a hundred 10 ms main-looper
 * idles, each followed by a 10 ms real sleep.
 */
package com.sydelio.camera.stub;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.sydelio.camera.R;
import com.sydelio.camera.model.ICamera;
import com.sydelio.camera.view.vc.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * STAND-IN for the phone, the host's part only: starts the camera stand-in, joins its Wi-Fi,
 * starts MainActivity under Robolectric and keeps the main looper running for the given seconds,
 * printing the screen's texts once a second, then saves a PNG of the window under target/.
 * Usage: mvn -q test-compile exec:exec@start -Dseconds=N
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("start.seconds", args[0]);
        }
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        FakeCamera camera = new FakeCamera(80);
        FakeCamera.joinWifi(RuntimeEnvironment.getApplication(), 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int seconds = Integer.getInteger("start.seconds", 10);
        for (int s = 1; s <= seconds; s++) {
            for (int tick = 0; tick < 100; tick++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }
            System.out.println(s + " s: " + text(activity, R.id.tvAngleVal) + " | " + text(activity, R.id.tvLengthVal)
                    + " | " + text(activity, R.id.tvFPSVal));
        }
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start.png").getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: " + png);
        ICamera.iStop();
        camera.close();
    }

    private static CharSequence text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }
}
