/*
 * Tests MainActivity under Robolectric with a phone stored under device_name. The helpers build on
 * each other: loggedInMain grants permissions and stores the phone, withPicture adds one picture
 * through TestDevice and settles the loading, pick clicks the first grid cell, and select clicks
 * iv_select and checks the one activity it starts. Free uses are counted in the count_spkey
 * preference, and unlocking writes Constant.UNLOCK_FLAG to the config file on external storage.
 */
package com.calsavan.japancamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calsavan.japancamera.activity.EditImageActivity;
import com.calsavan.japancamera.activity.MainActivity;
import com.calsavan.japancamera.activity.UnLockActivity;
import com.calsavan.japancamera.constant.Constant;
import com.calsavan.japancamera.utils.PreferenceUtil;
import com.store.billing.BillingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The main screen's jobs: permissions, gallery and pick, free uses, unlock, exit. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * BillingService's paid flag is static and outlives a test, so a test that sets it would carry
     * it into the next one.
     */
    @After
    public void unpaid() {
        BillingService.setPaidForTest(false);
    }

    /**
     * The config file the main screen creates once permissions are granted; the unlock test reads
     * its content.
     */
    private static File config() {
        return new File(Environment.getExternalStorageDirectory(), "qztools/japancamera/config.txt");
    }

    private static MainActivity loggedInMain() {
        TestDevice.grantPermissions();
        // With a phone stored, setup starts no login screen, so getNextStartedActivity sees only
        // what the test triggers.
        PreferenceUtil.putString(RuntimeEnvironment.getApplication(), "device_name", "13812345678");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static MainActivity withPicture() throws Exception {
        // The picture is added before the activity is built so the scan that follows setup finds
        // it; settle then lets the load finish.
        TestDevice.addPicture("outtuan/out1.jpg", "DCIM/Camera/a.jpg");
        MainActivity main = loggedInMain();
        TestDevice.settle();
        return main;
    }

    private static MainActivity pick(MainActivity main) {
        GridView grid = main.findViewById(R.id.gv_images);
        // populateItems lays out the grid's cells so performItemClick has a child at position 0 to
        // click.
        shadowOf(grid).populateItems();
        shadowOf(grid).performItemClick(0);
        return main;
    }

    private static Intent select(MainActivity main, Class<?> opens) {
        main.findViewById(R.id.iv_select).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // opens null means no activity may start; comparing names, with null on either side,
        // covers both cases in one assertion, and the next line checks that no second activity
        // started.
        assertEquals(opens == null ? null : opens.getName(), next == null ? null : next.getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());
        return next;
    }

    @Test
    public void grantedPermissionsMakeConfigAndLoadPictures() throws Exception {
        MainActivity main = withPicture();
        assertTrue(config().isFile());
        // With a phone stored and permissions granted, setup must start no other screen.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(1, ((GridView) main.findViewById(R.id.gv_images)).getAdapter().getCount());
    }

    @Test
    public void refusedPermissionsToastAndFinish() {
        // No permissions are granted here, so setup asks for them; the test denies each of the
        // nine, the length of TestDevice.PERMISSIONS.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(9, request.requestedPermissions.length);
        int[] denied = new int[9];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        assertEquals(main.getString(R.string.appbyqx), ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
        // Denial must leave no config file behind.
        assertFalse(config().exists());
    }

    @Test
    public void galleryShowsFoldersAndPicksAPicture() throws Exception {
        // Three pictures in two folders give three folder rows, the all-pictures entry included;
        // row 2 is Screenshots, which holds one picture.
        TestDevice.addPicture("outtuan/out1.jpg", "DCIM/Camera/a.jpg");
        TestDevice.addPicture("outtuan/out7.png", "Pictures/Screenshots/b.png");
        TestDevice.addPicture("outtuan/out2.jpg", "DCIM/Camera/c.jpg");
        MainActivity main = loggedInMain();
        TestDevice.settle();
        GridView grid = main.findViewById(R.id.gv_images);
        TextView name = main.findViewById(R.id.tv_imagetype_name);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("全部图片", name.getText().toString());

        name.performClick();
        ListView folders = main.findViewById(R.id.lv_images_type);
        assertEquals(View.VISIBLE, folders.getVisibility());
        assertEquals(3, folders.getAdapter().getCount());
        shadowOf(folders).performItemClick(2);
        assertEquals("Screenshots", name.getText().toString());
        assertEquals(1, grid.getAdapter().getCount());

        // Picking the only Screenshots picture hides the rl_photo_bg background, shows it decoded
        // in iv_photo and marks its cell with iv_check.
        shadowOf(grid).populateItems();
        shadowOf(grid).performItemClick(0);
        TestDevice.settle();
        ImageView photo = main.findViewById(R.id.iv_photo);
        assertEquals(View.GONE, main.findViewById(R.id.rl_photo_bg).getVisibility());
        assertEquals(View.VISIBLE, photo.getVisibility());
        assertTrue(photo.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.iv_check).getVisibility());
    }

    @Test
    public void threeFreeUsesThenTheUnlockPage() throws Exception {
        MainActivity main = withPicture();
        // With nothing picked, iv_select starts no activity and asks for a picture by toast.
        select(main, null);
        assertEquals(main.getString(R.string.qxzybjdtp), ShadowToast.getTextOfLatestToast());
        pick(main);
        // A new user has three free uses: each select opens the editor and toasts the uses left,
        // 2, then 1, then 0; the fourth opens the unlock page and leaves count_spkey at 0.
        for (int left = 2; left >= 0; left--) {
            select(main, EditImageActivity.class);
            assertEquals("您还有" + left + "次使用机会", ShadowToast.getTextOfLatestToast());
        }
        select(main, UnLockActivity.class);
        assertEquals(0, PreferenceUtil.getInt(main, "count_spkey", -1));
    }

    @Test
    public void unpaidKeepsTheLockPaidUnlocks() throws Exception {
        // Seeding count_spkey with 0 spends the free uses, so the first select goes straight to
        // the unlock page.
        PreferenceUtil.putInt(RuntimeEnvironment.getApplication(), "count_spkey", 0);
        MainActivity main = pick(withPicture());
        UnLockActivity unlock = Robolectric.buildActivity(UnLockActivity.class, select(main, UnLockActivity.class)).setup().get();
        unlock.findViewById(R.id.btn_unlock).performClick();
        assertEquals(main.getString(R.string.unlock_unpaid), ShadowToast.getTextOfLatestToast());
        assertFalse(unlock.isFinishing());
        // An unpaid unlock toasts, keeps the page open and writes no flag to the config file.
        assertFalse(Files.readString(config().toPath()).contains(Constant.UNLOCK_FLAG));
        unlock.findViewById(R.id.iv_close).performClick();
        assertTrue(unlock.isFinishing());

        // A second unlock page is built from a new select, because the first one has finished.
        unlock = Robolectric.buildActivity(UnLockActivity.class, select(main, UnLockActivity.class)).setup().get();
        BillingService.setPaidForTest(true);
        unlock.findViewById(R.id.btn_unlock).performClick();
        // After payment the config holds exactly the flag and the page finishes; then select opens
        // the editor and count_spkey stays 0.
        assertEquals(Constant.UNLOCK_FLAG, Files.readString(config().toPath()));
        assertTrue(unlock.isFinishing());
        select(main, EditImageActivity.class);
        assertEquals(0, PreferenceUtil.getInt(main, "count_spkey", -1));
    }

    @Test
    public void secondBackWithinTwoSecondsFinishes() {
        MainActivity main = loggedInMain();
        // The same event is sent twice without moving the clock, so the second press comes well
        // within two seconds of the first.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals(main.getString(R.string.zayctcxs), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }
}
