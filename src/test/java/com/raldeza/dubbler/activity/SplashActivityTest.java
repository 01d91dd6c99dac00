/*
 * Robolectric tests of where the splash screen leads on start, run against the test server from
 * AppWithServer. The cases are a first start through the guide to login, a signed-in start that
 * loads the user and opens the main screen, and update offers from the backend. The offer is set
 * through the backend.update.* system properties. clearUpdateOffer removes them after every test
 * so no later test starts with an offer left over. startAndGetDialog starts the splash, waits
 * through AppHost.awaitStarted and returns the newest alert dialog, which the update tests then
 * inspect or click.
 */
package com.raldeza.dubbler.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.raldeza.dubbler.AppHost;
import com.raldeza.dubbler.AppWithServer;
import com.raldeza.dubbler.api.user.UserLoginResponse;
import com.raldeza.dubbler.prefs.UserPreferences;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SplashActivityTest extends AppWithServer {

    @After
    public void clearUpdateOffer() {
        System.clearProperty("backend.update.version");
        System.clearProperty("backend.update.force");
        System.clearProperty("backend.update.url");
    }

    @Test
    public void firstStartShowsTheGuideThenLoginAndLaterStartsGoStraightToLogin() throws Exception {
        // A fresh process has its first-start state, so the splash opens the guide rather than
        // login.
        Robolectric.setupActivity(SplashActivity.class);
        GuideViewsActivity guide = AppHost.awaitActivity(GuideViewsActivity.class, 20000);
        // The first two swipes succeed and leave the guide open; only the third leads on to
        // LoginActivity and finishes the guide.
        assertTrue(AppHost.swipe(guide));
        assertTrue(AppHost.swipe(guide));
        assertFalse(guide.isFinishing());
        AppHost.swipe(guide);
        AppHost.awaitActivity(LoginActivity.class, 1000);
        assertTrue(guide.isFinishing());

        // The second start in the same process goes straight to login, so the guide's first-start
        // state was stored by the first run.
        Robolectric.setupActivity(SplashActivity.class);
        AppHost.awaitActivity(LoginActivity.class, 20000);
    }

    @Test
    public void startWithASignedInUserFetchesTheUserAndOpensMain() throws Exception {
        UserLoginResponse signedIn = AppHost.register("facebook-token-of-ann", "ann_voice");
        assertEquals(1, signedIn.userStatus.status);
        AppHost.signIn(signedIn);
        // Blanking the stored name means the final name assertion can only pass if the signed-in
        // start fetched the user from the server.
        UserPreferences.getInstance().setUserName("");

        AppHost.startSignedIn();
        assertEquals(signedIn.userStatus.userId, UserPreferences.getInstance().getUserId());
        assertEquals("ann_voice", UserPreferences.getInstance().getUserName());
    }

    @Test
    public void anOptionalUpdateAsksOnceAWeekAndAForcedOneAtEveryStart() throws Exception {
        // A version of 999 is taken to be newer than the app's, so an optional update is offered.
        System.setProperty("backend.update.version", "999");
        AlertDialog optional = startAndGetDialog();
        // Declining the optional offer means the next start shows no new dialog, so the latest
        // dialog is still the same object.
        optional.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertSame(optional, startAndGetDialog());

        // Once forced, every start shows a new dialog, even straight after another one.
        System.setProperty("backend.update.force", "true");
        AlertDialog forced = startAndGetDialog();
        assertNotSame(optional, forced);
        assertFalse(ShadowAlertDialog.getShownDialogs().isEmpty());
        assertNotSame(forced, startAndGetDialog());
    }

    @Test
    public void anUpdateOfferedWithoutADownloadUrlOpensTheAppsStorePage() throws Exception {
        System.setProperty("backend.update.version", "999");
        // An empty URL makes the positive button open the store page, which is built from the
        // package id.
        System.setProperty("backend.update.url", "");
        // AppHost.installBrowserAndStore lets the store intent resolve so it can be captured as
        // started.
        AppHost.installBrowserAndStore();
        startAndGetDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent store = AppHost.awaitStarted(1000);
        assertEquals("market://details?id=com.raldeza.dubbler", store.getDataString());
    }

    private static AlertDialog startAndGetDialog() throws Exception {
        Robolectric.setupActivity(SplashActivity.class);
        AppHost.awaitStarted(20000);
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
