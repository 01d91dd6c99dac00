package com.raldeza.dubbler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import backend.BackendServer;

import com.android.internal.view.menu.MenuBuilder;
import com.raldeza.dubbler.activity.LoginActivity;
import com.raldeza.dubbler.activity.MainActivity;
import com.raldeza.dubbler.activity.SplashActivity;
import com.raldeza.dubbler.api.user.CompleteUserInfoBuilder;
import com.raldeza.dubbler.api.user.LoginApi;
import com.raldeza.dubbler.api.user.UserLoginResponse;
import com.raldeza.dubbler.model.ModelRegistry;
import com.remote.api.ApiClient;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;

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

    /**
     * The system's part between tests: each test is a new process of the app, though Robolectric keeps the app's
     * statics. No model of an earlier test is left (ModelRegistry), and the statistics log writer holds no file of an
     * earlier test's files directory open.
     */
    public static void newProcess() throws Exception {
        ModelRegistry.getShared().clear();
        Method instance = Class.forName("com.raldeza.dubbler.statistics.StatisLogWriter").getMethod("getInstance");
        instance.setAccessible(true);
        Object writer = instance.invoke(null);
        Method close = writer.getClass().getMethod("closeWriter");
        close.setAccessible(true);
        close.invoke(writer);
    }

    /**
     * Registers a user on the server as the app's sign-in does (user.login with a Facebook token, then
     * user.completeUserInfo with the nickname), and returns the signed-in answer of a second user.login.
     * ApiClient is left holding this user's ticket.
     */
    public static UserLoginResponse register(String facebookToken, String nickname) throws Exception {
        UserLoginResponse first = ApiClient.login(RuntimeEnvironment.getApplication(),
                new LoginApi(facebookToken, 1).getRequest());
        ApiClient.saveTicket(RuntimeEnvironment.getApplication(), first.ticket, first.secret_key);
        ApiClient.execute(RuntimeEnvironment.getApplication(), new CompleteUserInfoBuilder(nickname, 1).getRequest());
        UserLoginResponse signedIn = ApiClient.login(RuntimeEnvironment.getApplication(),
                new LoginApi(facebookToken, 1).getRequest());
        ApiClient.saveTicket(RuntimeEnvironment.getApplication(), signedIn.ticket, signedIn.secret_key);
        return signedIn;
    }

    /** Stores the user as the app's Facebook sign-in stores it, so that the next start is signed in. */
    public static void signIn(UserLoginResponse user) {
        LoginActivity.saveUserInfo(18, user);
        ApiClient.setCredentials(RuntimeEnvironment.getApplication(), user.ticket, user.secret_key);
    }

    /** Runs the call with the given user's ticket (another user acting on the server), then restores the ticket. */
    public static <T> T as(UserLoginResponse user, UserLoginResponse restore, Callable<T> call) throws Exception {
        ApiClient.saveTicket(RuntimeEnvironment.getApplication(), user.ticket, user.secret_key);
        try {
            return call.call();
        } finally {
            ApiClient.saveTicket(RuntimeEnvironment.getApplication(), restore.ticket, restore.secret_key);
        }
    }

    /**
     * The device's part: external storage mounted, with free space, as the app checks before it records. The free
     * space holds for every path, as the app keeps its storage paths in statics made in an earlier test.
     */
    public static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
    }

    /**
     * The device's microphone: AudioRecord reads a 440 Hz tone at the rate it was opened with, in real time, as a
     * device's recorder delivers it (into shorts, or into bytes as 16-bit little-endian samples).
     */
    public static void feedMicrophone() {
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            private long frame;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                short[] samples = new short[size / 2];
                int read = readInShortArray(samples, 0, samples.length, blocking);
                for (int i = 0; i < read; i++) {
                    data[offset + 2 * i] = (byte) samples[i];
                    data[offset + 2 * i + 1] = (byte) (samples[i] >> 8);
                }
                return read * 2;
            }

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(Math.max(1, size * 1000L / record.getSampleRate()));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                for (int i = 0; i < size; i++, frame++) {
                    data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * frame / record.getSampleRate()));
                }
                return size;
            }
        });
    }

    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private static Object servicesApp;
    private static int startId;

    /**
     * The system's part for the app's started services of the given types: each pending start command is handed to its
     * service, created once and kept while it runs, as the system does; a pending stop, or a stop by the service
     * itself, destroys it. Starts of other services are passed over, not run.
     */
    @SafeVarargs
    public static void runStartedServices(Class<? extends Service>... types) throws Exception {
        if (servicesApp != RuntimeEnvironment.getApplication()) {
            services.clear();
            servicesApp = RuntimeEnvironment.getApplication();
        }
        List<String> names = Arrays.stream(types).map(Class::getName).toList();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent stop;
        while ((stop = app.getNextStoppedService()) != null) {
            ServiceController<? extends Service> controller = services.remove(stop.getComponent().getClassName());
            if (controller != null) {
                controller.destroy();
            }
        }
        // a service that stopped itself is destroyed, and a later start creates it anew
        services.values().removeIf(controller -> {
            boolean stopped = shadowOf(controller.get()).isStoppedBySelf();
            if (stopped) {
                controller.destroy();
            }
            return stopped;
        });
        Intent start;
        while ((start = app.getNextStartedService()) != null) {
            String name = start.getComponent().getClassName();
            if (!names.contains(name)) {
                continue;
            }
            ServiceController<? extends Service> controller = services.get(name);
            if (controller == null) {
                controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), start).create();
                services.put(name, controller);
            }
            controller.withIntent(start).startCommand(0, ++startId);
        }
    }

    /** Starts the app from its launcher with a signed-in user (see signIn) and brings up MainActivity. */
    public static MainActivity startSignedIn() throws InterruptedException {
        Robolectric.setupActivity(SplashActivity.class);
        return awaitActivity(MainActivity.class, 20000);
    }

    /** Runs the main looper's clock forward in step with the app's background threads, which run in real time. */
    public static void runLooper(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Runs the looper until the condition holds; fails when it doesn't within the given time. */
    public static void await(Callable<Boolean> condition, long millis) throws Exception {
        for (long t = 0; !condition.call(); t += 100) {
            assertTrue("condition not met in " + millis + " ms", t < millis);
            runLooper(100);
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

    /** The first view of the type under the view, depth first (null when there is none). */
    public static <T> T find(View view, Class<T> type) {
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

    /**
     * The device's browser and app store: an activity that views http(s) links and the store's package
     * (com.android.vending) with its link activity, so that the app's view intents resolve.
     */
    public static void installBrowserAndStore() {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        ComponentName store = new ComponentName("com.android.vending",
                "com.google.android.finsky.activities.LaunchUrlHandlerActivity");
        packages.addActivityIfNotPresent(browser);
        packages.addActivityIfNotPresent(store);
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("http");
        links.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, links);
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        packages.addIntentFilterForActivity(store, market);
    }

    /** The system's part when a started activity finishes: its result goes back to the activity that started it. */
    public static void returnResult(Activity caller, Intent started, Activity finished) {
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /**
     * The window's part for an options-menu item: builds the options panel menu through the activity's panel
     * callbacks, prepares it, and selects the item with the given id as a tap on it would.
     */
    public static boolean selectMenuItem(Activity activity, int id) {
        Window.Callback callback = activity.getWindow().getCallback();
        MenuBuilder menu = new MenuBuilder(activity);
        callback.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        callback.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        MenuItem item = menu.findItem(id);
        assertNotNull("no menu item " + id, item);
        return item.isEnabled() && callback.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
    }

    /**
     * The system's part for a screen the caller started for a result: the caller pauses while the started screen
     * runs to its finish (the stand-ins finish at once), then gets its result and resumes. Returns the result code.
     */
    public static int runForResult(Activity caller) throws Exception {
        ShadowActivity.IntentForResult started;
        do {
            // plain starts are listed here too, with request code -1
            started = shadowOf(caller).getNextStartedActivityForResult();
            assertNotNull("no activity started for a result", started);
        } while (started.requestCode < 0);
        Instrumentation system = ShadowInstrumentation.getInstrumentation();
        system.callActivityOnPause(caller);
        Activity callee = Robolectric.buildActivity(
                Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class), started.intent)
                .setup().get();
        assertTrue("the started screen did not finish", callee.isFinishing());
        shadowOf(caller).receiveResult(started.intent, shadowOf(callee).getResultCode(),
                shadowOf(callee).getResultIntent());
        system.callActivityOnResume(caller);
        return shadowOf(callee).getResultCode();
    }
}
