package com.calsavan.japancamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calsavan.japancamera.activity.MainActivity;
import com.calsavan.japancamera.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void galleryShowsFoldersAndPicksAPicture() throws Exception {
        TestDevice.grantPermissions();
        PreferenceUtil.putString(RuntimeEnvironment.getApplication(), "device_name", "13812345678");
        TestDevice.addPicture("outtuan/out1.jpg", "DCIM/Camera/a.jpg");
        TestDevice.addPicture("outtuan/out7.png", "Pictures/Screenshots/b.png");
        TestDevice.addPicture("outtuan/out2.jpg", "DCIM/Camera/c.jpg");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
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

        shadowOf(grid).populateItems();
        shadowOf(grid).performItemClick(0);
        TestDevice.settle();
        ImageView photo = main.findViewById(R.id.iv_photo);
        assertEquals(View.GONE, main.findViewById(R.id.rl_photo_bg).getVisibility());
        assertEquals(View.VISIBLE, photo.getVisibility());
        System.out.println("photo drawable " + photo.getDrawable() + (photo.getDrawable() instanceof android.graphics.drawable.ColorDrawable ? Integer.toHexString(((android.graphics.drawable.ColorDrawable) photo.getDrawable()).getColor()) : ""));
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.iv_check).getVisibility());
    }
}
