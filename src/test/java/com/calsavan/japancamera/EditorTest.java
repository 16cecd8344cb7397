/*
 * Robolectric tests of the picture editor on a 1080 x 1920 dp screen. open() adds a picture to the
 * device, picks it on the main screen and opens the editor with the intent the main screen sends.
 * A global Glide listener records what each image view loaded. The tests drive the panels through
 * their tabs and grids, drag layers, save and leave, then check views, drawables, toasts, dialogs
 * and the saved file.
 */
package com.calsavan.japancamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.*;
import android.widget.*;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.calsavan.japancamera.activity.EditImageActivity;
import com.calsavan.japancamera.activity.MainActivity;
import com.calsavan.japancamera.data.FgColorData;
import com.calsavan.japancamera.data.OutBgLocData;
import com.calsavan.japancamera.data.bgcolor.GradientColorData;
import com.calsavan.japancamera.data.bgcolor.PureColorData;
import com.calsavan.japancamera.fragment.*;
import com.calsavan.japancamera.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The editor (README), opened with a picture picked on the main screen: background, tint, frames, drags, tabs, save, leave. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp")
public class EditorTest {
    /**
     * Filled by the Glide listener. For each image view whose load succeeded, it holds the model
     * that view loaded, so tests can check which picture or asset went where.
     */
    private final Map<View, Object> loaded = new HashMap<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private EditImageActivity edit;

    @Before
    public void open() throws Exception {
        // Glide is a singleton, so it is torn down and rebuilt before every test to attach a fresh
        // listener.
        Glide.tearDown();
        Glide.init(app, new GlideBuilder().addGlobalRequestListener(new RequestListener<Object>() {
            public boolean onLoadFailed(GlideException e, Object model, Target<Object> t, boolean first) {
                return false;
            }

            public boolean onResourceReady(Object r, Object model, Target<Object> t, DataSource s, boolean first) {
                loaded.put(((ViewTarget<?, ?>) t).getView(), model);
                return false;
            }
        }));
        TestDevice.grantPermissions();
        PreferenceUtil.putString(app, "device_name", "13812345678");
        // Copies an asset picture into the camera folder, so the main screen's grid has a picture
        // at position 0.
        TestDevice.addPicture("outtuan/out1.jpg", "DCIM/Camera/a.jpg");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestDevice.settle();
        // Picking position 0 and tapping iv_select makes the main screen start the editor. That
        // started intent is replayed here, so the editor opens with the chosen picture.
        pick(main.findViewById(R.id.gv_images), 0);
        main.findViewById(R.id.iv_select).performClick();
        edit = Robolectric.buildActivity(EditImageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TestDevice.settle();
    }

    private <T extends View> T view(int id) {
        return edit.findViewById(id);
    }

    private void tap(int id) {
        view(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The one panel shown in fl_container. */
    private Fragment shown() {
        // Fails if two panels are visible at once, and returns null when none is.
        Fragment shown = null;
        for (Fragment f : edit.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                assertNull(shown);
                shown = f;
            }
        }
        return shown;
    }

    private GridView grid() {
        return shown().getView().findViewById(R.id.gv_images);
    }

    private static void pick(GridView grid, int n) {
        // GridView children exist only after populateItems, and the item click needs them.
        shadowOf(grid).populateItems();
        shadowOf(grid).performItemClick(n);
    }

    private int[] bgColors() {
        // A plain colour shows up here as two equal stops.
        return ((GradientDrawable) view(R.id.iv_bgimage).getBackground()).getColors();
    }

    private static void assertScale(float x, float y, View v) {
        assertEquals(x, v.getScaleX(), 0);
        assertEquals(y, v.getScaleY(), 0);
    }

    @Test
    public void opensWithThePickedPictureOnTheBackgroundPanel() {
        // The foreground view must have loaded the Uri the main screen reports as its current
        // pick, and the background panel must be the first one shown.
        assertEquals(MainActivity.getCurrentSelectImageUri(), loaded.get(view(R.id.iv_fgimage)));
        assertTrue(shown() instanceof BgEditFragment);
    }

    @Test
    public void backgroundPanelSetsColoursGradientsAndPatterns() throws Exception {
        // Grid position 3 on the plain-colour tab; the colour c is set as a gradient [c, c].
        pick(grid(), 3);
        int c = PureColorData.getColors()[3];
        assertArrayEquals(new int[]{c, c}, bgColors());
        Animation shrink = view(R.id.rl_fgimage).getAnimation();
        Transformation t = new Transformation();
        // The animation is run by hand: initialised for a 100 x 100 view and parent, started at
        // time 0 and sampled at 1000 ms. The matrix must then hold a 0.7 scale on both axes.
        shrink.initialize(100, 100, 100, 100);
        shrink.getTransformation(0, t);
        shrink.getTransformation(1000, t);
        float[] m = new float[9];
        t.getMatrix().getValues(m);
        assertTrue(shrink instanceof ScaleAnimation);
        assertEquals(0.7f, m[Matrix.MSCALE_X], 1e-6);
        assertEquals(0.7f, m[Matrix.MSCALE_Y], 1e-6);

        // For each tab, the tapped label must be white on fense_banyuan_shape, and the others grey
        // with no background, read as resource id 0.
        int[] tabs = {R.id.tv_quanse, R.id.tv_jianbian, R.id.tv_wenli, R.id.tv_tuan};
        for (int tab : tabs) {
            tap(tab);
            for (int other : tabs) {
                TextView label = view(other);
                assertEquals(app.getColor(other == tab ? R.color.colorWhite : R.color.colorSetGrey), label.getCurrentTextColor());
                assertEquals(other == tab ? R.drawable.fense_banyuan_shape : 0,
                        label.getBackground() == null ? 0 : shadowOf(label.getBackground()).getCreatedFromResId());
            }
            // The picks build on each other: gradient 2, set here, must stay on iv_bgimage through
            // the texture and pattern tabs. The texture grid is empty, so its pick changes
            // nothing. Pattern 1 loads pattern2.png as the image but leaves that background.
            if (tab == R.id.tv_jianbian) {
                pick(grid(), 2);
            } else if (tab == R.id.tv_wenli) {
                assertEquals(0, grid().getAdapter().getCount());
                pick(grid(), 0);
            } else if (tab == R.id.tv_tuan) {
                pick(grid(), 1);
                TestDevice.settle();
                assertEquals("file:///android_asset/bgtuan/pattern2.png", loaded.get(view(R.id.iv_bgimage)));
            }
            if (tab != R.id.tv_quanse) assertArrayEquals(GradientColorData.getColors().get(2), bgColors());
        }
        // Later picks must not replace the shrink animation started by the first one.
        assertSame(shrink, view(R.id.rl_fgimage).getAnimation());
    }

    @Test
    public void tintAndItsAlphaBar() {
        // Picking tint 3 sets its gradient on iv_fgmeng with alpha 85, and only row 3 of the first
        // five shows the check.
        tap(R.id.rl_foreground);
        pick(grid(), 3);
        GradientDrawable tint = (GradientDrawable) view(R.id.iv_fgmeng).getBackground();
        assertArrayEquals(FgColorData.getColors().get(3), tint.getColors());
        assertEquals(85, tint.getAlpha());
        shadowOf(grid()).populateItems();
        for (int i = 0; i < 5; i++) {
            assertEquals(i == 3 ? View.VISIBLE : View.GONE, grid().getChildAt(i).findViewById(R.id.iv_check).getVisibility());
        }
        ((SeekBar) shown().getView().findViewById(R.id.bsb_seekbar)).setProgress(200);
        assertEquals(200, view(R.id.iv_fgmeng).getBackground().getAlpha());
    }

    @Test
    public void framesScaleTheBackgroundToTheirRegion() throws Exception {
        View bg = view(R.id.rl_bgimage); // 1080 x 360
        tap(R.id.rl_waiceng);
        pick(grid(), 0);
        TestDevice.settle();
        // Frame position 0 loads the asset outtuan/out1.jpg into iv_outbg.
        assertEquals("file:///android_asset/outtuan/out1.jpg", loaded.get(view(R.id.iv_outbg)));
        // Both ratios are rounded to two decimals: 0.595 becomes 0.60 and 1.058 becomes 1.06.
        assertScale(0.60f, 1.06f, bg); // 643 / 1080, 381 / 360
        pick(grid(), 1);
        // The new scale is applied only after frame 1's image loads, so until the looper settles
        // the scale keeps frame 0's values.
        assertScale(0.60f, 1.06f, bg);
        TestDevice.settle();
        assertEquals("file:///android_asset/outtuan/out2.jpg", loaded.get(view(R.id.iv_outbg)));
        assertScale(0.53f, 0.80f, bg); // 576 / 1080, 288 / 360
    }

    @Test
    public void dragsMoveTheirLayers() {
        // Each layer tracks its own drag, even with the down events interleaved. fg moves by its
        // total offset, (140 − 100, 150 − 100) = (40, 50). bg moves by (490 − 500, 520 − 500) =
        // (−10, 20), and that offset shows on rl_bgimage.
        View fg = view(R.id.rl_fgimage), bg = view(R.id.iv_bgimage);
        touch(fg, MotionEvent.ACTION_DOWN, 100, 100);
        touch(bg, MotionEvent.ACTION_DOWN, 500, 500);
        touch(fg, MotionEvent.ACTION_MOVE, 130, 160);
        touch(fg, MotionEvent.ACTION_MOVE, 140, 150);
        touch(bg, MotionEvent.ACTION_MOVE, 490, 520);
        assertEquals(40, fg.getTranslationX(), 0);
        assertEquals(50, fg.getTranslationY(), 0);
        assertEquals(-10, view(R.id.rl_bgimage).getTranslationX(), 0);
        assertEquals(20, view(R.id.rl_bgimage).getTranslationY(), 0);
    }

    private static void touch(View v, int action, float x, float y) {
        // dispatchTouchEvent returns true only when the view handled the event, so every event
        // here must be consumed.
        assertTrue(v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0)));
    }

    @Test
    public void tabsShowTheirPanels() {
        int[] tabs = {R.id.rl_background, R.id.rl_foreground, R.id.rl_xiaolian, R.id.rl_waiceng, R.id.rl_ziti};
        int[] icons = {R.id.iv_background, R.id.iv_foregrounc, R.id.iv_xiaolian, R.id.iv_waiceng, R.id.iv_ziti};
        Class<?>[] panels = {BgEditFragment.class, FgEditFragment.class, FaceEditFragment.class, OutEditFragment.class, FontEditFragment.class};
        // Visits every tab, with repeats, so tapping the tab already shown must keep its panel.
        // Index 0 last checks that the background panel comes back.
        for (int i : new int[]{1, 2, 3, 4, 4, 0, 0}) {
            tap(tabs[i]);
            assertEquals(panels[i], shown().getClass());
            for (int j = 0; j < 5; j++) {
                // The selected tab's icon must use backgroud_pre_shape, and the other four
                // backgroud_cus_shape.
                assertEquals(j == i ? R.drawable.backgroud_pre_shape : R.drawable.backgroud_cus_shape,
                        shadowOf(view(icons[j]).getBackground()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void saveWritesTheEditToTheAlbum() throws Exception {
        // The saved file is named by a millisecond timestamp, which must fall between this time
        // and the time of the check.
        long before = System.currentTimeMillis();
        view(R.id.iv_save).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.saveing), ((TextView) loading.findViewById(R.id.tv_loading)).getText().toString());
        // the spinner keeps the looper busy: read the close's time from the queue
        assertEquals(SystemClock.uptimeMillis() + 500, shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis());
        assertTrue(loading.isShowing());
        // The saved toast must not appear until the dialog's 500 ms close has run.
        assertNotEquals(app.getString(R.string.savedphone), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(loading.isShowing());
        assertEquals(app.getString(R.string.savedphone), ShadowToast.getTextOfLatestToast());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Polls for up to 100 × 20 ms, about two seconds, giving the file write and the scan
        // broadcast time to finish.
        for (int i = 0; i < 100 && sent.isEmpty(); i++) {
            Thread.sleep(20);
            sent = shadowOf(app).getBroadcastIntents();
        }
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(0).getAction());
        File saved = new File(sent.get(0).getData().getPath());
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), saved.getParentFile());
        long stamp = Long.parseLong(saved.getName().replace(".jpg", ""));
        assertTrue(stamp >= before && stamp <= System.currentTimeMillis());
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        // The saved picture must have the size of rl_container, the whole edit area drawn into one
        // bitmap.
        assertEquals(view(R.id.rl_container).getWidth(), picture.getWidth());
        assertEquals(view(R.id.rl_container).getHeight(), picture.getHeight());
    }

    @Test
    public void backAndCloseAskBeforeLeaving() {
        // Round 0 presses the back key on the opened editor, and round 1 taps the close icon on a
        // fresh editor built with no intent. Each round cancels first, then confirms.
        for (int i = 0; i < 2; i++) {
            EditImageActivity e = i == 0 ? edit : Robolectric.buildActivity(EditImageActivity.class).setup().get();
            for (boolean sure : new boolean[]{false, true}) {
                if (i == 0) e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                else e.findViewById(R.id.iv_close).performClick();
                Dialog d = ShadowDialog.getLatestDialog();
                assertEquals(app.getString(R.string.qdtcdqbj), ((TextView) d.findViewById(R.id.tv_message)).getText().toString());
                d.findViewById(sure ? R.id.tv_sure : R.id.tv_cancel).performClick();
                // Both buttons dismiss the dialog; only confirming finishes the editor.
                assertFalse(d.isShowing());
                assertEquals(sure, e.isFinishing());
            }
        }
    }

    @Test
    public void frameRegionsAreXYWidthHeight() {
        // A frame region is {x, y, width, height} in pixels, so frame 0 is 643 x 381 at (171,
        // 190). An index with no region and a null context both give null.
        assertArrayEquals(new int[]{171, 190, 643, 381}, OutBgLocData.getLoc(app, 0));
        assertNull(OutBgLocData.getLoc(app, 20));
        assertNull(OutBgLocData.getLoc(null, 0));
    }

    /** Rounds with a '.' in a comma locale too; without a size to divide by the scale stays 1. */
    @Test
    @Config(qualifiers = "+de")
    public void frameScaleRoundingAndItsFallback() {
        tap(R.id.rl_waiceng);
        View bg = view(R.id.rl_bgimage);
        pick(grid(), 0);
        // Idles the main looper for 300 ms so the frame's scaling can run.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertScale(0.60f, 1.06f, bg);
        // Frame 0 set 0.60 and 1.06 before this. After a 0 x 0 layout, frame 1 must set both axes
        // back to exactly 1, not keep frame 0's values.
        bg.layout(0, 0, 0, 0);
        pick(grid(), 1);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertScale(1, 1, bg);
    }
}
