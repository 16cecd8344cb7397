/*
 * Tests the app's start under Robolectric from the launcher activity the manifest declares, found
 * at run time rather than named. launch resolves the MAIN/LAUNCHER intent within the app's
 * package, builds that activity through setup, keeps its controller and prints the screen reached.
 * On a first run an agreement dialog shows: agreeing stores isagree_spkey and starts a countdown
 * in tv_timer, refusing closes the app, and a later run skips the dialog.
 */
package com.calsavan.japancamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.calsavan.japancamera.activity.MainActivity;
import com.calsavan.japancamera.utils.PreferenceUtil;
import com.calsavan.japancamera.view.ProtocolDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** The app's start (README): the launcher from the manifest, the agreement, the countdown, the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Kept so the first-run test can pause, stop and destroy the splash before building
     * MainActivity.
     */
    private ActivityController<? extends Activity> controller;

    private Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Resolved from the manifest's launcher filter; if nothing matches, launcher is null and
        // the next line throws.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        controller = Robolectric.buildActivity(type, main).setup();
        Activity activity = controller.get();
        // Printing each screen reached makes the run's log show the start sequence.
        System.out.println("screen: " + type.getSimpleName());
        return activity;
    }

    private static String timer(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_timer)).getText().toString();
    }

    @Test
    public void firstRunAgreesThenCountsDownToMain() throws Exception {
        Activity splash = launch();
        ProtocolDialog dialog = (ProtocolDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView webView = dialog.findViewById(R.id.webView);
        assertEquals("file:///android_asset/chuang.html", shadowOf(webView).getLastLoadedUrl());
        System.out.println("screen: agreement dialog");

        // Agreeing closes the dialog, stores true and starts the countdown at three seconds.
        dialog.findViewById(R.id.tv_tongyi).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(PreferenceUtil.getBoolean(splash, "isagree_spkey", false));
        assertEquals("跳过3s", timer(splash));
        // Each one-second step of the main looper lowers the count by one, 3 to 2 to 1; the step
        // after that shows 0 and starts MainActivity.
        for (int left = 2; left >= 1; left--) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            assertEquals("跳过" + left + "s", timer(splash));
        }
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("跳过0s", timer(splash));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The splash runs the rest of its lifecycle before MainActivity is set up from the started
        // intent, which checks that the main screen builds from it.
        controller.pause().stop().destroy();
        Robolectric.buildActivity(MainActivity.class, next).setup();
        System.out.println("screen: MainActivity");
    }

    @Test
    public void refusingClosesTheApp() throws Exception {
        Activity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_butongyi).performClick();
        // Read with default true, this passes only if false was stored, so refusing must write the
        // preference.
        assertFalse(PreferenceUtil.getBoolean(splash, "isagree_spkey", true));
        assertTrue(splash.isFinishing());
        // Five seconds outlasts the three-second countdown, showing that nothing left running
        // starts the main screen.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterRunSkipsTheAgreement() throws Exception {
        PreferenceUtil.putBoolean(RuntimeEnvironment.getApplication(), "isagree_spkey", true);
        Activity splash = launch();
        assertNull(ShadowDialog.getLatestDialog());
        // Only the prefix is checked; three seconds later MainActivity must have started.
        assertTrue(timer(splash).startsWith("跳过"));
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
