/*
 * Drives the phone login screen that MainActivity starts when no phone is stored, under
 * Robolectric. openLogin grants permissions, builds MainActivity, checks that its next started
 * intent names PhoneLoginBindActivity and builds that screen from the same intent. submit fills
 * the three fields and clicks the login button. The field main keeps the MainActivity, so each
 * test can check whether the main screen finishes along with the login screen.
 */
package com.calsavan.japancamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.calsavan.japancamera.activity.MainActivity;
import com.calsavan.japancamera.activity.PhoneLoginBindActivity;
import com.calsavan.japancamera.utils.PreferenceUtil;
import com.calsavan.japancamera.view.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The phone login the main screen sends a new user to, and its form's checks. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Set on each openLogin call. closeAndBackLeaveTheApp calls openLogin twice, so its second
     * check sees the second main screen, not the first.
     */
    private MainActivity main;

    private Activity openLogin() {
        TestDevice.grantPermissions();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A fresh test has no phone stored under device_name, and setup is expected to start the
        // login screen; the intent is reused below so the login screen gets whatever main put in
        // it.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PhoneLoginBindActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PhoneLoginBindActivity.class, next).setup().get();
    }

    private static void submit(Activity login, String phone, String pass, String again) {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pass)).setText(pass);
        ((EditText) login.findViewById(R.id.et_pass_again)).setText(again);
        // Callers read the toast and preferences right after this click, so the form's checks must
        // run on the click itself, not on a later looper turn.
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void goodFormStoresThePhoneAndCloses() {
        Activity login = openLogin();
        submit(login, "13812345678", "secret", "secret");
        // The phone is already stored before the looper moves, while the dialog, toast and finish
        // wait for the delayed step below.
        assertEquals("13812345678", PreferenceUtil.getString(login, "device_name", ""));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoadingDialog && dialog.isShowing());
        assertFalse(login.isFinishing());
        // Advancing the paused main looper one second runs the delayed step: the dialog hides,
        // success is toasted and only the login screen finishes.
        shadowOf(login.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
        assertEquals(login.getString(R.string.loginsuccess), ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void badFormsToastTheirReasonAndStoreNothing() {
        Activity login = openLogin();
        // Each row holds phone, password, repeat and the expected toast: empty phone, a 10-digit
        // phone, empty password, a whitespace-only repeat (also passnotnull), and two different
        // passwords.
        String[][] forms = {
                {"", "a", "a", login.getString(R.string.phonenornull)},
                {"1381234567", "a", "a", login.getString(R.string.phonenothefa)},
                {"13812345678", "", "a", login.getString(R.string.passnotnull)},
                {"13812345678", "a", " ", login.getString(R.string.passnotnull)},
                {"13812345678", "a", "b", login.getString(R.string.lcsrmmbyz)}};
        for (String[] form : forms) {
            // Cleared so each row's assertion sees only its own submit's toast; a row that toasted
            // nothing reads null, not the previous row's text.
            ShadowToast.reset();
            submit(login, form[0], form[1], form[2]);
            assertEquals(form[3], ShadowToast.getTextOfLatestToast());
        }
        // Two seconds outlasts a good submit's one-second delay, so any deferred success step
        // would already have run before the checks below.
        shadowOf(login.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", PreferenceUtil.getString(login, "device_name", ""));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(login.isFinishing());
    }

    @Test
    public void closeAndBackLeaveTheApp() {
        Activity login = openLogin();
        login.findViewById(R.id.iv_close).performClick();
        // The close icon must finish both the login screen and the MainActivity behind it.
        assertTrue(login.isFinishing() && main.isFinishing());
        // A fresh pair of screens is built because the first pair is already finishing; main now
        // points at the new one.
        login = openLogin();
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(login.isFinishing() && main.isFinishing());
    }
}
