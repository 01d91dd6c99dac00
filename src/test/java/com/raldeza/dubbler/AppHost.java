package com.raldeza.dubbler;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import backend.BackendServer;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The host's part, shared by the start and the tests: the server, the looper, a person's swipe, the next screen. */
public final class AppHost {

    private AppHost() {
    }

    /** Starts the backend server from stubs/ on the given port (0: a free one) and points the app at it. */
    public static BackendServer startServer(int port) throws Exception {
        BackendServer server = BackendServer.start(port);
        System.setProperty("dubbler.api.url", "http://localhost:" + server.port() + "/api");
        return server;
    }

    /** Runs the main looper's clock forward in step with the app's background threads, which run in real time. */
    public static void runLooper(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Runs the looper until the app starts an activity, and returns its intent (null after the given time). */
    public static Intent awaitStarted(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            runLooper(100);
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
        }
        return null;
    }

    /** Waits for the app to start the given activity and brings it up. */
    public static <T extends Activity> T awaitActivity(Class<T> type, long millis) throws InterruptedException {
        Intent intent = awaitStarted(millis);
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Swipes the screen's pager one page on, as a person would; false when the screen has none. */
    public static boolean swipe(Activity activity) throws InterruptedException {
        ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class);
        if (pager == null || !pager.beginFakeDrag()) {
            return false;
        }
        pager.fakeDragBy(-pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        // the pager settles on its page as the screen is drawn, frame by frame
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 20; frame++) {
            runLooper(50);
            root.draw(canvas);
        }
        return true;
    }

    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
