/*
 * Tests the app's helpers under Robolectric: GlideUtil loaders putting a bundled picture into
 * views, DensityUtil conversions across screen scales, DialogUtil's loading dialog, and the window
 * sizes and back-key behaviour of CommonDialog, the loading dialog and ProtocolDialog. Glide
 * finishes its loads off the main thread, so the loader test polls the main looper with short
 * sleeps until a bitmap appears.
 */
package com.calsavan.japancamera;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsavan.japancamera.activity.AboutMeActivity;
import com.calsavan.japancamera.utils.DensityUtil;
import com.calsavan.japancamera.utils.DialogUtil;
import com.calsavan.japancamera.utils.GlideUtil;
import com.calsavan.japancamera.view.CommonDialog;
import com.calsavan.japancamera.view.ProtocolDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The app's utilities as its screens call them: pictures, sizes and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    /**
     * One shape for all seven loaders so they run in one loop; the loaders with extra arguments
     * are wrapped in lambdas.
     */
    interface Loader { void load(Context c, String url, ImageView v); }

    private static String size(Bitmap b) {
        return b.getWidth() + "x" + b.getHeight();
    }

    @Test
    public void glideLoadersPutAPictureIntoTheView() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        Loader[] loaders = {GlideUtil::loadImage, GlideUtil::loadRoundCircleImage, GlideUtil::loadCircleImage,
                (a, u, v) -> GlideUtil.loadBlurImage(a, u, v, 25), GlideUtil::loadBlackImage,
                GlideUtil::loadWhiteInsideEdgeCircleImage, (a, u, v) -> GlideUtil.loadImageSize(a, u, v, 40, 30)};
        // All loaders must yield a bitmap, but only four results are checked by size below.
        Bitmap[] out = new Bitmap[loaders.length];
        for (int i = 0; i < loaders.length; i++) {
            ImageView v = new ImageView(c);
            // An 80x60 layout gives Glide a target size, and its non-square shape makes cropping
            // show in the result.
            v.setLayoutParams(new ViewGroup.LayoutParams(80, 60));
            v.setScaleType(ImageView.ScaleType.CENTER); // no crop of Glide's own
            loaders[i].load(c, "file:///android_asset/outtuan/out1.jpg", v);
            // Up to 50 rounds of 20 ms, about a second, for the bitmap to arrive.
            for (int n = 0; n < 50 && !(v.getDrawable() instanceof BitmapDrawable); n++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertTrue("loader " + i, v.getDrawable() instanceof BitmapDrawable);
            out[i] = ((BitmapDrawable) v.getDrawable()).getBitmap();
        }
        // 100x100 picture: cropped to the view; circles of its shorter side (less half the border); the asked size
        assertEquals("80x60 60x60 59x59 40x30", size(out[0]) + " " + size(out[2]) + " " + size(out[5]) + " " + size(out[6]));
    }

    @Test
    public void densityRoundsTheScaleUpToAStep() {
        Context c = RuntimeEnvironment.getApplication();
        DisplayMetrics m = c.getResources().getDisplayMetrics();
        // Worked: 7 dp is 7 px at 0.75 and 1, 11 px (10.5 rounded) at 1.01 and 1.5, 14 px at 1.51
        // and 2, and 21 px at 2.01 and 3, so a scale past a step counts as the next step; 3.5
        // gives 24.5, rounded to 25.
        float[] scale = {0.75f, 1, 1.01f, 1.5f, 1.51f, 2, 2.01f, 3, 3.5f};
        int[] px = {7, 7, 11, 11, 14, 14, 21, 21, 25};
        for (int i = 0; i < scale.length; i++) {
            // density and scaledDensity are set together so dp and sp expect the same pixels.
            m.density = m.scaledDensity = scale[i];
            assertEquals("dp " + scale[i], px[i], DensityUtil.dip2px(c, 7));
            assertEquals("sp " + scale[i], px[i], DensityUtil.sp2px(c, 7));
            // Each pixel value converts back to 7, so the reverse conversions use the same stepped
            // scale.
            assertEquals(7, DensityUtil.px2dip(c, px[i]));
            assertEquals(7, DensityUtil.px2sp(c, px[i]));
        }
    }

    @Test
    public void dialogUtilShowsAndHidesTheLoadingDialog() {
        Activity a = Robolectric.buildActivity(AboutMeActivity.class).setup().get();
        // The text given is shown in tv_loading, and hideLoadDialog takes no reference because
        // DialogUtil holds the dialog.
        DialogUtil.showLoadDialog(a, "保存中");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("保存中", ((TextView) d.findViewById(R.id.tv_loading)).getText().toString());
        DialogUtil.hideLoadDialog();
        assertFalse(d.isShowing());
    }

    private static void assertWindow(Dialog d, int width, int height) {
        WindowManager.LayoutParams p = d.getWindow().getAttributes();
        assertEquals(width + "x" + height, p.width + "x" + p.height);
    }

    /**
     * Both down and up are sent so a dialog reacting on either phase sees the key; the result is
     * whether it still shows.
     */
    private static boolean back(Dialog d) {
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return d.isShowing();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void dialogsSizeTheirWindowsAndBackClosesAllButTheAgreement() {
        Activity a = Robolectric.buildActivity(AboutMeActivity.class).setup().get();
        Dialog common = new CommonDialog(a, "?", null);
        common.show();
        DialogUtil.showLoadDialog(a, "?");
        Dialog loading = ShadowDialog.getLatestDialog();
        Dialog protocol = new ProtocolDialog(a, a, null);
        protocol.show();
        // On 1080x1920 the common dialog is 810 wide (3/4 of the width) with wrapped height, the
        // loading dialog 360 square, and the agreement 864x1536, 4/5 of each side.
        assertWindow(common, 810, ViewGroup.LayoutParams.WRAP_CONTENT);
        assertWindow(loading, 360, 360);
        assertWindow(protocol, 864, 1536);
        // Back closes the common and loading dialogs, while the agreement dialog stays showing.
        assertFalse(back(common));
        assertFalse(back(loading));
        assertTrue(back(protocol));
    }
}
