/*
 * Robolectric end-to-end tests of three background paths against the test server. The first is the
 * home-screen widget, whose recording is published by UgcPublishService and then fetched back from
 * the server. The second is statistics logging, where the first start sends an activation log,
 * taps fill log files of 50 lines and the scheduled alarm uploads a full file and deletes it. The
 * third is the network-traffic screen, which lists the aliases the app has called with their byte
 * counts. The server's stored statistics are read by reflection into the inherited server object,
 * and awaitStatLog polls them, skipping the logs that existed before the test.
 */
package com.raldeza.dubbler.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raldeza.dubbler.AppHost;
import com.raldeza.dubbler.AppWithServer;
import com.raldeza.dubbler.R;
import com.raldeza.dubbler.activity.MainActivity;
import com.raldeza.dubbler.activity.test.NetworkStatisticsActivity;
import com.raldeza.dubbler.api.Feed;
import com.raldeza.dubbler.api.feed.FeedGetByPersonBuilder;
import com.raldeza.dubbler.api.feed.FeedGetByPersonResponse;
import com.raldeza.dubbler.api.user.UserLoginResponse;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.ugcpublish.UgcPublishService;
import com.raldeza.dubbler.utils.StoragePaths;
import com.remote.api.ApiClient;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

public class WidgetStatisticsJobsTest extends AppWithServer {

    @Test
    public void theHomeScreenWidgetOpensThePublisherWhoseRecordingIsPublished() throws Exception {
        UserLoginResponse user = AppHost.register("facebook-token-of-wanda", "wanda_widget");
        AppHost.signIn(user);
        // The recorder writes to external storage, and AppHost.feedMicrophone supplies the audio
        // input the recording reads.
        AppHost.mountStorage();
        // a process started by the widget has its storage root there (an earlier test's start may have moved it)
        StoragePaths.init(RuntimeEnvironment.getApplication(), false);
        AppHost.feedMicrophone();

        // the launcher places the widget, and a tap on it sends the PendingIntent of its RemoteViews
        ShadowAppWidgetManager launcher = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // createWidget runs the provider for a new widget id with the home layout, and getViewFor
        // returns the view the launcher would show.
        View widget = launcher.getViewFor(launcher.createWidget(PublisherWidgetProvider.class, R.layout.widget_home));
        widget.findViewById(R.id.widget_home_btn).performClick();
        WidgetPublisherActivity publisher = AppHost.awaitActivity(WidgetPublisherActivity.class, 5000);

        // recording starts with the screen; stop it after about two seconds
        AppHost.runLooper(2500);
        // After stopping, the message field becomes visible; the top-bar right button then
        // publishes and closes the screen.
        publisher.findViewById(R.id.widget_imgView_stop).performClick();
        EditText message = publisher.findViewById(R.id.widget_editText_message);
        assertEquals(View.VISIBLE, message.getVisibility());
        message.setText("hello from my home screen");
        publisher.findViewById(R.id.widget_topbar_right_btn).performClick();
        assertTrue(publisher.isFinishing());

        Feed feed = null;
        // Publishing is asynchronous: each round runs the started UgcPublishService, gives the
        // looper 100 ms and asks the server for the user's newest post, for at most 300 rounds.
        for (int t = 0; t < 300 && feed == null; t++) {
            AppHost.runStartedServices(UgcPublishService.class);
            AppHost.runLooper(100);
            FeedGetByPersonResponse mine = ApiClient.execute(RuntimeEnvironment.getApplication(),
                    new FeedGetByPersonBuilder(user.userStatus.userId, 10, 0).getRequest());
            feed = mine.mFeedList != null && mine.mFeedList.length > 0 ? mine.mFeedList[0] : null;
        }
        assertNotNull("the post did not reach the server", feed);
        assertEquals("hello from my home screen", feed.description);
        assertFalse(feed.isPrivacy);
        // Around 2.5 s were recorded, so a duration between 1.5 s and 10 s is accepted to allow
        // for start and stop slack.
        assertTrue("duration " + feed.duration, feed.duration > 1500 && feed.duration < 10000);
        try (InputStream sound = new URL(feed.soundUrl).openStream()) {
            // MP3 files carrying an ID3 tag begin with the bytes "ID3", so this checks the server
            // stores a real encoded file.
            assertEquals("ID3", new String(sound.readNBytes(3), StandardCharsets.ISO_8859_1));
        }
    }

    @Test
    public void theFirstStartSendsTheActivationAndTheAlarmUploadsAFullLogFileThenDeletesIt() throws Exception {
        UserLoginResponse user = AppHost.register("facebook-token-of-stan", "stan_stats");
        AppHost.signIn(user);
        // Stat logs from earlier tests stay on the server, so only those after this index are
        // examined.
        int earlier = serverStatLogs().size();
        MainActivity main = AppHost.startSignedIn();

        // A userId of 0 is how awaitStatLog finds the activation, which is sent without a user.
        Map<String, Object> activation = awaitStatLog(earlier, 0);
        assertEquals("activation", ((Map<?, ?>) ((List<?>) activation.get("logs")).get(0)).get("identifier"));

        // each tap on the record button is a "feed.record" event; a log file holds 50
        for (int i = 0; i < 50; i++) {
            main.findViewById(R.id.submit_sound_btn).performClick();
        }
        // The statistics directory holds the full file of 50 lines and one more file; whichever
        // has 50 lines is the full one.
        File[] logs = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dubbler_statis").listFiles();
        assertEquals(2, logs.length);
        File full = Files.readAllLines(logs[0].toPath()).size() == 50 ? logs[0] : logs[1];
        List<String> written = Files.readAllLines(full.toPath());
        assertEquals(50, written.size());
        // The first-start flag is cleared once the activation is sent, so a later start would not
        // send it again.
        assertFalse("the activation is sent once", UserPreferences.getInstance().isFirstStart());

        // the system fires the 4-hour alarm that the start scheduled
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // Four hours is 4 × 3600 × 1000 = 14,400,000 ms.
        assertEquals(4 * 3600 * 1000L, alarm.interval);
        // Sending the alarm's PendingIntent does what the system would do when the alarm fires.
        alarm.operation.send();

        // The upload is attributed to the signed-in user, unlike the activation.
        List<?> uploaded = (List<?>) awaitStatLog(earlier, user.userStatus.userId).get("logs");
        assertEquals(50, uploaded.size());
        // The uploaded records match the file line by line, in order, by identifier and timestamp.
        for (int i = 0; i < 50; i++) {
            JSONObject line = new JSONObject(written.get(i));
            Map<?, ?> record = (Map<?, ?>) uploaded.get(i);
            assertEquals(line.getString("identifier"), record.get("identifier"));
            assertEquals(line.getLong("time"), ((Number) record.get("time")).longValue());
        }
        assertEquals("feed.record", ((Map<?, ?>) uploaded.get(49)).get("identifier"));
        // Deletion happens after the upload completes, so it is polled for up to 50 rounds of 100
        // ms.
        for (int t = 0; t < 50 && full.exists(); t++) {
            AppHost.runLooper(100);
        }
        assertFalse("the uploaded log file is still there", full.exists());
        // Only the other log file remains in the directory.
        assertEquals(1, full.getParentFile().listFiles().length);
    }

    @Test
    public void theTrafficScreenListsTheAliasesCalledWithTheirBytes() throws Exception {
        UserLoginResponse user = AppHost.register("facebook-token-of-tara", "tara_traffic");
        AppHost.signIn(user);
        AppHost.startSignedIn();
        // The looper runs for a second so the start's calls finish and their traffic is recorded
        // before the screen reads it.
        AppHost.runLooper(1000);

        NetworkStatisticsActivity screen = Robolectric.buildActivity(NetworkStatisticsActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.list);
        // The adapter is set once the statistics are loaded; up to 50 rounds of 100 ms are
        // allowed.
        for (int t = 0; t < 50 && list.getAdapter() == null; t++) {
            AppHost.runLooper(100);
        }
        ListAdapter rows = list.getAdapter();
        assertNotNull("the screen listed nothing", rows);
        Map<String, String> shown = new HashMap<>();
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, list);
            // Each row is keyed by its title (the alias) and holds its "up / down" text, so a zero
            // on either side shows as " 0 B".
            shown.put(((TextView) row.findViewById(R.id.title)).getText().toString(),
                    ((TextView) row.findViewById(R.id.up)).getText() + " / " + ((TextView) row.findViewById(R.id.down)).getText());
        }
        for (String alias : new String[] {"user.login", "user.completeUserInfo", "user.getUser", "sys.checkUpdate"}) {
            assertTrue(alias + " not listed: " + shown, shown.containsKey(alias));
            assertFalse(alias + ": " + shown.get(alias), shown.get(alias).contains(" 0 B"));
        }
        // The totals buttons must not show their zero-byte text for upload or download.
        assertNotEquals("共上传:0 B", ((Button) screen.findViewById(R.id.info)).getText().toString());
        assertNotEquals("共下载0 B", ((Button) screen.findViewById(R.id.info_two)).getText().toString());
    }

    /** Waits for a sys.statLog after the earlier ones from the given user (0: none), and returns the first. */
    private static Map<String, Object> awaitStatLog(int earlier, long userId) throws Exception {
        // At most 100 rounds of 100 ms; each round reloads the server's list and checks only
        // entries from index earlier on.
        for (int t = 0; t < 100; t++) {
            List<Map<String, Object>> logs = serverStatLogs();
            for (Map<String, Object> log : logs.subList(earlier, logs.size())) {
                // The userId is read as a Number because the stored maps hold whatever numeric
                // type the server parsed.
                if (((Number) log.get("userId")).longValue() == userId) {
                    return log;
                }
            }
            AppHost.runLooper(100);
        }
        throw new AssertionError("no statistics from user " + userId + " on the server");
    }

    /** The statistics the server keeps; no alias reads them back, so they are read from its store. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> serverStatLogs() throws Exception {
        // Reads the server's api field, then its db field and the statLogs list, all through
        // reflection.
        Object api = field(server, "api");
        synchronized (api) {
            // The copy is made while holding api's monitor, so the caller iterates a list the
            // server no longer changes.
            return new ArrayList<>((List<Map<String, Object>>) field(field(api, "db"), "statLogs"));
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own runtime class, so a field declared in a
        // superclass is not found and throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
