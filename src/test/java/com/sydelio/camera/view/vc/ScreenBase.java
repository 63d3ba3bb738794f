package com.sydelio.camera.view.vc;

import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydelio.camera.R;
import com.sydelio.camera.common.utils.PathUtils;
import com.sydelio.camera.model.ICamera;
import com.sydelio.camera.stub.FakeCamera;
import com.sydelio.camera.stub.MediaStoreProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Opens MainActivity as the program does; the camera stand-in joins when a test connects. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenBase {
    ActivityController<MainActivity> controller;
    MainActivity activity;
    FakeCamera camera;

    @Before
    public void open() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // setup() takes the activity through create, start and resume in one call, so the provider
        // has to exist before this line.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void close() throws Exception {
        ICamera.iStop();
        // camera stays null in tests that never call connect().
        if (camera != null) {
            camera.close();
        }
    }

    /** Starts the camera stand-in with the given battery and waits for the connected look. */
    void connect(int battery) throws Exception {
        camera = new FakeCamera(battery);
        FakeCamera.joinWifi(activity.getApplication(), 7);
        waitFor(() -> v(R.id.lyDevConnect).getVisibility() == View.VISIBLE);
    }

    void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    View v(int id) {
        return activity.findViewById(id);
    }

    void tap(int id) {
        v(id).performClick();
        // Runs the work the click posted, so checks right after tap() see its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    void assertIcon(int res, int... ids) {
        for (int id : ids) {
            // The failure message is the view's entry name, and the actual value is the resource
            // the drawable was created from.
            assertEquals(activity.getResources().getResourceEntryName(id), res,
                    shadowOf(((ImageView) v(id)).getDrawable()).getCreatedFromResId());
        }
    }

    void assertVisibility(int visibility, int... ids) {
        for (int id : ids) {
            assertEquals(activity.getResources().getResourceEntryName(id), visibility, v(id).getVisibility());
        }
    }

    File[] album(String suffix) {
        // listFiles gives null when vrFile is not a folder.
        return new PathUtils().vrFile.listFiles((dir, name) -> name.endsWith(suffix));
    }
}
