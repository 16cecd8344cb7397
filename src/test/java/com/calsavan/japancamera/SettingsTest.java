/*
 * Tests SettingActivity under Robolectric: the stored phone shown masked, the version, a contact
 * entry that opens a QQ chat, and the agreement and about screens. settings stores the phone under
 * device_name and builds the screen, and contactUs clicks the contact entry on such a screen.
 * install fakes through the shadow package manager, each on its own switch, an installed QQ
 * package and an activity that resolves the CHAT intent.
 */
package com.calsavan.japancamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.calsavan.japancamera.activity.AboutMeActivity;
import com.calsavan.japancamera.activity.ProtocolActivity;
import com.calsavan.japancamera.activity.SettingActivity;
import com.calsavan.japancamera.utils.DialogUtil;
import com.calsavan.japancamera.utils.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** The settings screen (README): masked phone, version, contact us by QQ, user agreement and about us. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Package checked for the installed-app case, and also the package of the fake chat activity.
     */
    private static final String QQ = "com.tencent.mobileqq";
    /**
     * Started intents are compared to it by action and data only, not by component.
     */
    private static final Intent CHAT = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789"));

    private static ActivityController<SettingActivity> settings(String phone) {
        PreferenceUtil.putString(RuntimeEnvironment.getApplication(), "device_name", phone);
        return Robolectric.buildActivity(SettingActivity.class).setup();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The loading dialog is kept in a static field, which outlives the test's activities. */
    @After
    public void closeLoadingDialog() {
        DialogUtil.hideLoadDialog();
    }

    @Test
    public void showsMaskedPhoneAndVersionAndCloses() {
        SettingActivity a = settings("13812345678").get();
        // Eleven digits keep the first three and last four with stars between: 13812345678 shows
        // 138****5678.
        assertEquals("138****5678", text(a, R.id.tv_phone));
        assertEquals("V1.0", text(a, R.id.tv_banben));
        a.findViewById(R.id.iv_close).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void phoneShorterThanElevenIsShownAsItIsAndNoneAsEmpty() {
        // A 10-digit number is shown unmasked, and a null stored phone shows an empty field.
        assertEquals("1381234567", text(settings("1381234567").get(), R.id.tv_phone));
        assertEquals("", text(settings(null).get(), R.id.tv_phone));
    }

    private static ShadowPackageManager packages() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    }

    /**
     * The two switches are independent so the tests can tell apart a missing QQ package and a
     * missing chat activity.
     */
    private static void install(boolean qq, boolean chatApp) {
        PackageInfo info = new PackageInfo();
        info.packageName = QQ;
        if (qq) packages().installPackage(info);
        ResolveInfo chat = new ResolveInfo();
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = QQ;
        chat.activityInfo.name = QQ + ".Chat";
        if (chatApp) packages().addResolveInfoForIntent(CHAT, chat);
    }

    private static ActivityController<SettingActivity> contactUs() {
        ActivityController<SettingActivity> c = settings("13812345678");
        c.get().findViewById(R.id.tv_lxwm).performClick();
        return c;
    }

    @Test
    public void contactUsOpensTheQQChatAndReturningClosesTheLoadingDialog() {
        install(true, true);
        ActivityController<SettingActivity> c = contactUs();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog is up before the chat starts and stays up until the activity resumes.
        assertTrue(loading.isShowing());
        assertEquals("请稍候...", ((TextView) loading.findViewById(R.id.tv_loading)).getText().toString());
        Intent chat = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(CHAT.getAction(), chat.getAction());
        assertEquals(CHAT.getData(), chat.getData());
        // Pausing and resuming stand for leaving to the chat and coming back; the resume hides the
        // dialog.
        c.pause().resume();
        assertFalse(loading.isShowing());
    }

    @Test
    public void contactUsWithoutQQToastsAndWithoutAChatAppOpensNothing() {
        install(false, true);
        SettingActivity a = contactUs().get();
        // Without the QQ package: a toast, no loading dialog and no started intent, even though
        // the chat intent resolves.
        assertEquals(a.getString(R.string.qqmyaztx), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(a).getNextStartedActivity());
        install(true, false);
        // The first install left a chat activity registered, and install(true, false) adds none
        // but removes none, so it is taken out here.
        packages().removeResolveInfosForIntent(CHAT, QQ);
        assertNull(shadowOf(contactUs().get()).getNextStartedActivity());
    }

    private static Activity open(Activity from, int id, Class<? extends Activity> type) {
        from.findViewById(id).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class is checked by name so the screen can be built from the very intent that was
        // started.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void userAgreementAndAboutOpenAndClose() {
        SettingActivity a = settings(null).get();
        Activity protocol = open(a, R.id.tv_yhxy, ProtocolActivity.class);
        WebView web = protocol.findViewById(R.id.webView);
        // The agreement page loads the same bundled chuang.html asset that the start dialog shows.
        assertEquals("file:///android_asset/chuang.html", shadowOf(web).getLastLoadedUrl());
        for (Activity opened : new Activity[] {protocol, open(a, R.id.tv_gywm, AboutMeActivity.class)}) {
            opened.findViewById(R.id.iv_close).performClick();
            assertTrue(opened.isFinishing());
        }
    }
}
