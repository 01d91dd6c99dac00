/*
 * Drives the app screen by screen under Robolectric and records each screen; it makes no
 * assertions. start() brings up a backend server and builds the launcher activity from the
 * package's launch intent. After each screen it asks AppHost for a next intent, and while none
 * comes it swipes through the current screen. Each screen passes through record(), which gathers
 * visible texts with the recursive collectTexts() and draws the decor view into a numbered PNG.
 * The shot counter is the shared state: it orders the file names, and while it is zero it makes
 * record() empty the screen folder first. The server is stopped in a finally block however the
 * walk ends.
 */
package com.raldeza.dubbler;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric is the app's host here. It starts the backend server from stubs/, runs the app from its
 * manifest (its Application and its launcher activity), runs the main looper past each delay, and for every screen
 * that comes up prints the activity's name and texts and saves a PNG under target/screens/.
 * Run it with the README's start command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Number of PNGs written so far; it prefixes each file name and limits the clearing of old
     * screens to the first shot.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        // The port comes from the backend.port system property when that is set, otherwise 0 is
        // passed as is.
        BackendServer server = AppHost.startServer(Integer.getInteger("backend.port", 0));
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // A null intent ends the walk, whether the package has no launcher activity or no next
            // activity started. The cap of 10 screens stops an app that keeps starting activities
            // from looping forever.
            for (int screens = 0; intent != null && screens < 10; screens++) {
                // The class is loaded by name from the intent's component, and setup() creates,
                // starts and resumes it before it is recorded.
                Activity activity = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                        .setup().get();
                record(activity);
                intent = AppHost.awaitStarted(1000);
                // While no next activity has started, up to 5 swipes page through the current
                // screen; the loop also stops as soon as swipe returns false.
                for (int page = 0; intent == null && page < 5 && AppHost.swipe(activity); page++) {
                    // A swipe that finishes the activity gets no shot, so a closing screen is not
                    // saved.
                    if (!activity.isFinishing()) {
                        record(activity);
                    }
                    intent = AppHost.awaitStarted(1000);
                }
                // A last, longer wait of 5 seconds gives a slow transition a chance before a null
                // intent ends the walk.
                if (intent == null) {
                    intent = AppHost.awaitStarted(5000);
                }
            }
        } finally {
            server.stop();
        }
    }

    private void record(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("screen " + activity.getClass().getName() + " " + texts);
        // A view not yet laid out can have width or height 0, which createBitmap refuses, so each
        // side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // Files left from an earlier run are deleted only before the first shot, so this run's
        // PNGs are kept.
        if (shot == 0 && dir.isDirectory()) {
            for (File old : dir.listFiles()) {
                old.delete();
            }
        }
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(
                new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName())))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden view, or one with no rectangle on screen, is skipped with its whole subtree, so
        // only texts a user could see are printed.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are walked in index order, depth first, so texts print in hierarchy order.
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
