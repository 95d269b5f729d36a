/*
 * Robolectric tests that build WatchVideo and MainActivity on the JVM, click their views and check
 * labels, preference values, dialogs and toasts. Each test seeds the "GalvoVo" preferences, opens
 * a screen, then moves the paused main looper forward with idle so that the countdown callbacks
 * run at known times. setUp names the test database file before any screen is built, because the
 * database client reads that property each time a reference is made.
 */
package com.galvovo.galvovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        System.setProperty("firebase.database", "src/test/resources/test-database.json");
        // Mode 0 is MODE_PRIVATE, and the file name has to match the one WatchVideo reads, or the
        // seeded counts would never reach it.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("GalvoVo", 0);
    }

    /**
     * setup() drives the activity through create, start, post-create, resume and visible, so its
     * views exist and onCreate has already read the preferences.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Under Robolectric's paused looper, posted and delayed tasks run only when asked; idleFor
     * moves the clock forward and runs every task due within that span.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Gives, for example, "true .MainActivity": whether the activity is finishing, then the short
     * name of the next started activity; with nothing started it throws NullPointerException, so
     * tests that expect no start call getNextStartedActivity directly.
     */
    private static String started(Activity activity) {
        return activity.isFinishing() + " " + shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName();
    }

    // clicks the button, checks the dialog that it opens and clicks the dialog's own button
    private static void collect(Activity activity, int button, String dialogText) {
        activity.findViewById(button).performClick();
        // getLatestDialog keeps the last dialog until reset, so the bonus test resets it before
        // checking that a later click opens none.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(dialogText, text(dialog.findViewById(R.id.wincointext)));
        dialog.findViewById(R.id.collectid).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void openingShowsAdsWatchedAndBonusOnlyOnceAdsAreDone() {
        prefs.edit().putInt("watchadscount", 4).apply();
        WatchVideo activity = open(WatchVideo.class);
        assertEquals("4/11", text(activity.tv_watchcount));
        assertEquals(View.GONE, activity.findViewById(R.id.layoutforbonus).getVisibility());

        prefs.edit().putInt("watchads_completed", 1).apply();
        // The bonus section is checked on a freshly opened screen, which reads the completed flag
        // as it is created.
        assertEquals(View.VISIBLE, open(WatchVideo.class).findViewById(R.id.layoutforbonus).getVisibility());
    }

    @Test
    public void watchingAnAdCountsDownThenAddsItAndItsPoints() {
        prefs.edit().putInt("watchadscount", 10).putInt("point", 5).apply();
        WatchVideo activity = open(WatchVideo.class);
        collect(activity, R.id.watchads, "Congratulation \n You Win 7 point");
        // After 10 s the label reads "10" and the button is disabled, so the countdown is 20 s
        // long; the next 10 s end it, raising the count from 10 to 11 and the points from 5 by 7
        // to 12.
        idle(10);
        assertEquals("10", text(activity.tv_watchads));
        assertFalse(activity.findViewById(R.id.watchads).isEnabled());

        idle(10);
        assertEquals("WATCH ADS", text(activity.tv_watchads));
        assertTrue(activity.findViewById(R.id.watchads).isEnabled());
        assertEquals(11, prefs.getInt("watchadscount", 0));
        assertEquals(12, prefs.getInt("point", 0));
        assertEquals("Congratulations You have own 7 Points", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void watchingAfterElevenAdsOpensTheBonus() {
        prefs.edit().putInt("watchadscount", 11).apply();
        WatchVideo activity = open(WatchVideo.class);
        // With 11 ads already counted, a click shows no dialog but sets watchads_completed to 1
        // and reveals the bonus section at once.
        activity.findViewById(R.id.watchads).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, prefs.getInt("watchads_completed", 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutforbonus).getVisibility());
    }

    @Test
    public void bonusCountsDownThenAddsDollarsAndStartsTheBreakOnce() {
        prefs.edit().putInt("watchads_completed", 1).putFloat("dollarcount", 2f).apply();
        WatchVideo activity = open(WatchVideo.class);
        collect(activity, R.id.getbonus, "Collect your $ \n 1.25 Bonus !");
        ShadowDialog.reset();
        // A second click while the countdown runs opens no new dialog.
        activity.findViewById(R.id.getbonus).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        idle(50);
        // 50 s in, "1 : 10" means 70 s remain, so the bonus countdown is 120 s; install_completed
        // is already set by then.
        assertEquals("1 : 10", text(activity.tv_getbonus));
        assertEquals(1, prefs.getInt("install_completed", 0));

        idle(70);
        long watchtime = Long.parseLong(activity.getSharedPreferences("watchtime", 0).getString("watchtime", "0"));
        // Once the remaining 70 s have run, the deadline is checked to lie three hours ahead,
        // within 5000 ms, and the dollars to have risen from 2 by 1.25 to 3.25.
        assertEquals(System.currentTimeMillis() + Duration.ofHours(3).toMillis(), watchtime, 5000);
        assertEquals(3.25f, prefs.getFloat("dollarcount", 0), 0);
        assertEquals("Congratulation \n You Win $1.25 as Bonus", ShadowToast.getTextOfLatestToast());

        ShadowDialog.reset();
        // A fresh screen after the payment refuses the bonus with a toast and opens no dialog, so
        // the bonus is paid only once.
        open(WatchVideo.class).findViewById(R.id.getbonus).performClick();
        assertEquals("No more for now", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backByButtonOrKeyStopsTheCountdownAndOpensTheMainScreen() {
        // Runs once with the on-screen back button and once with the back key; each must finish
        // the screen, start MainActivity and cancel the countdown, so that 30 s later the ad count
        // is still 0.
        for (boolean byKey : new boolean[] {false, true}) {
            WatchVideo activity = open(WatchVideo.class);
            collect(activity, R.id.watchads, "Congratulation \n You Win 7 point");
            idle(1);
            if (byKey) {
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else {
                activity.backbtn.performClick();
            }
            assertEquals("true .MainActivity", started(activity));
            idle(30);
            assertEquals(0, prefs.getInt("watchadscount", 0));
        }
    }

    @Test
    public void watchVideoOpensWatchVideoUnlessTheBreakIsAhead() {
        MainActivity activity = open(MainActivity.class);
        activity.watchvideo.performClick();
        // With no deadline stored, the click starts WatchVideo and MainActivity keeps running; a
        // deadline 60 s ahead then blocks the start and shows the wait toast.
        assertEquals("false .WatchVideo", started(activity));

        String later = String.valueOf(System.currentTimeMillis() + 60000);
        activity.getSharedPreferences("watchtime", 0).edit().putString("watchtime", later).apply();
        activity.watchvideo.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Please wait, watching opens again later", ShadowToast.getTextOfLatestToast());
    }
}
