/*
 * Shows the device's images grouped by folder, lets the user pick one for a preview, and allows
 * entry to the editor only when an unlock flag is set or free uses remain. onCreate binds the
 * views and then asks PermissionGen for permissions. Only the success callback loads
 * configuration, checks for a stored device name and scans the images; a denial closes the screen
 * instead. Tapping the folder title swaps the grid for a folder list, and picking a folder
 * rebuilds the grid adapter. A grid tap stores the chosen image's path and Uri in static fields,
 * which the static getters expose.
 */
package com.calsavan.japancamera.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.donkingliang.imageselector.entry.Folder;
import com.donkingliang.imageselector.model.ImageModel;
import com.donkingliang.imageselector.utils.VersionUtils;
import com.calsavan.japancamera.R;
import com.calsavan.japancamera.adapter.ImageListAdapter;
import com.calsavan.japancamera.adapter.ImageTypeListAdapter;
import com.calsavan.japancamera.base.BaseActivity;
import com.calsavan.japancamera.constant.Constant;
import com.calsavan.japancamera.utils.FileConfigManager;
import com.calsavan.japancamera.utils.GlideUtil;
import com.calsavan.japancamera.utils.PreferenceUtil;
import com.calsavan.japancamera.utils.ToastUtils;

import java.util.ArrayList;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private static final int PERMISSION_REQUEST_CODE = 1044;
    private ImageView iv_setting;
    private ImageView iv_select;
    private GridView gv_images;
    private ListView lv_images_type;
    private RelativeLayout rl_photo_bg;
    private ImageView iv_photo;
    /**
     * Set by the image loader callback, so it stays null until permissions are granted and a scan
     * has returned.
     */
    private ArrayList<Folder> mFolders;
    private ImageListAdapter imageListAdapter;
    private TextView tv_imagetype_name;
    private ImageTypeListAdapter imageTypeListAdapter;
    /**
     * Time in ms of the last back press that showed the exit hint; starting at 0 means the first
     * press is always outside the 2000 ms window.
     */
    private long exitTime = 0;
    //  当前手机是否为Android Q及以上
    private boolean isAndroidQ = VersionUtils.isAndroidQ();
    /**
     * These are static, so the selection can be read without a reference to this activity. Both
     * stay null until a grid item is tapped.
     */
    private static String currentSelectImagePath;
    private static Uri currentSelectImageUri;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        addActivity(this);

        initView();
        // Permissions are requested after initView so the views already exist when the success
        // callback fills them.
        initPermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeActivity(this);
    }

    private void initPermission() {
        PermissionGen.with(this)
                .addRequestCode(PERMISSION_REQUEST_CODE)
                .permissions(
                        Manifest.permission.INTERNET,
                        Manifest.permission.CHANGE_WIFI_STATE,
                        Manifest.permission.ACCESS_WIFI_STATE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CAMERA
                )
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the system result to PermissionGen, which then calls the annotated success or
        // failure method for this request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = PERMISSION_REQUEST_CODE)
    public void onPermissionsGranted() {
        // Order matters here: configuration is initialised first, then the stored login is
        // checked, then the image scan starts.
        FileConfigManager.getInstance().init();
        initLogin();
        initAllImagesList();
    }

    //加载手机内所有图片
    private void initAllImagesList() {
        //若手机没有sdcard,直接返回
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        //加载手机里面的所有图片
        ImageModel.loadImageForSDCard(this, new ImageModel.DataCallback() {
            @Override
            public void onSuccess(ArrayList<Folder> folders) {
                mFolders = folders;
                // The result is posted to the UI thread before any view is touched.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The first folder is shown by default; a null or empty result leaves the
                        // grid empty.
                        if (mFolders != null && !mFolders.isEmpty()) {
                            initFolderList();
                            imageListAdapter = new ImageListAdapter(MainActivity.this, mFolders.get(0));
                            gv_images.setAdapter(imageListAdapter);
                        }
                    }
                });
            }
        });
    }

    private void initFolderList() {
        if (mFolders == null || mFolders.isEmpty()) {
            return;
        }
        // Appending "" turns a null folder name into the text "null" instead of passing null to
        // setText.
        tv_imagetype_name.setText(mFolders.get(0).getName() + "");
    }

    @PermissionFail(requestCode = PERMISSION_REQUEST_CODE)
    public void onPermissionsDenied() {
        ToastUtils.ToastMsg(this, getResources().getString(R.string.appbyqx));
        finish();
    }

    private void initLogin() {
        String deviceName = PreferenceUtil.getString(this, Constant.DEVICE_NAME, "");
        // An empty stored device name means no phone number has been saved, so reLogin from
        // BaseActivity is called.
        if (deviceName.equals("")) {
            reLogin(this);
        }
    }

    private void initUnlock() {
        String deviceName = PreferenceUtil.getString(this, "device_name", "");
        String s = FileConfigManager.getInstance().getUnlockConfigText();
        //  已登录但未解锁时进入解锁页
        if (!TextUtils.equals("", deviceName) && !TextUtils.equals("Are unlocked", s)) {
            Intent intent = new Intent(this, UnLockActivity.class);
            startActivity(intent);
        }
    }

    private void initView() {
        rl_photo_bg = findViewById(R.id.rl_photo_bg);
        iv_photo = findViewById(R.id.iv_photo);
        iv_setting = findViewById(R.id.iv_setting);
        iv_select = findViewById(R.id.iv_select);
        tv_imagetype_name = findViewById(R.id.tv_imagetype_name);
        gv_images = findViewById(R.id.gv_images);
        lv_images_type = findViewById(R.id.lv_images_type);

        iv_setting.setOnClickListener(this);
        iv_select.setOnClickListener(this);
        tv_imagetype_name.setOnClickListener(this);

        lv_images_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a folder hides the list, shows the grid again and replaces the grid
                // adapter, so the checked position from the previous adapter is dropped.
                lv_images_type.setVisibility(View.GONE);
                gv_images.setVisibility(View.VISIBLE);
                Folder folder = imageTypeListAdapter.getItem(position);
                tv_imagetype_name.setText(folder.getName() + "");
                imageListAdapter = new ImageListAdapter(MainActivity.this, folder);
                gv_images.setAdapter(imageListAdapter);
            }
        });

        gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped cell and redraws the grid, then hides the placeholder
                // background. The select button later relies on rl_photo_bg being hidden to know a
                // preview exists.
                imageListAdapter.setChecked(position);
                imageListAdapter.notifyDataSetChanged();
                rl_photo_bg.setVisibility(View.GONE);
                iv_photo.setVisibility(View.VISIBLE);
                // On Android Q and later the preview is loaded from the content Uri; earlier
                // versions load it from the file path. Both fields are stored in either case.
                if (isAndroidQ) {
                    GlideUtil.loadImage(MainActivity.this, imageListAdapter.getItem(position).getUri(), iv_photo);
                    currentSelectImageUri = imageListAdapter.getItem(position).getUri();
                    currentSelectImagePath = imageListAdapter.getItem(position).getPath();
                } else {
                    GlideUtil.loadImage(MainActivity.this, imageListAdapter.getItem(position).getPath(), iv_photo);
                    currentSelectImageUri = imageListAdapter.getItem(position).getUri();
                    currentSelectImagePath = imageListAdapter.getItem(position).getPath();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == iv_setting) {
            Intent intent = new Intent(this, SettingActivity.class);
            startActivity(intent);
        } else if (v == iv_select) {
            // Requires both stored values and a hidden placeholder; the placeholder stays visible
            // until the first grid tap.
            if (currentSelectImagePath == null || currentSelectImageUri == null || rl_photo_bg.getVisibility() == View.VISIBLE) {
                ToastUtils.ToastMsg(this, getResources().getString(R.string.qxzybjdtp));
                return;
            }
            // isFree has a side effect: when the app is not unlocked it spends one free use before
            // returning true.
            if (!isFree()) {
                initUnlock();
            } else {
                Intent intent = new Intent(this, EditImageActivity.class);
                startActivity(intent);
            }
        } else if (v == tv_imagetype_name) {
            gv_images.setVisibility(View.GONE);
            lv_images_type.setVisibility(View.VISIBLE);
            // A new adapter is built on each tap from the current mFolders.
            imageTypeListAdapter = new ImageTypeListAdapter(this, mFolders);
            lv_images_type.setAdapter(imageTypeListAdapter);
        }
    }

    /**
     * Returns true when the unlock text equals "Are unlocked". Otherwise it returns true only
     * while the stored count_spkey counter (default 3) is above zero, and in that case it
     * decrements the counter, saves it and shows the remaining count. For example, the first call
     * reads 3, stores 2 and returns true; after three such calls the stored 0 makes it return
     * false without a toast.
     */
    private boolean isFree() {
        boolean isUnLockSuccess = false;
        String s = FileConfigManager.getInstance().getUnlockConfigText();
        if (TextUtils.equals("Are unlocked", s)) {
            isUnLockSuccess = true;
        }
        //  未解锁时每次使用扣减一次免费次数
        if (!isUnLockSuccess) {
            int count = PreferenceUtil.getInt(this, "count_spkey", 3);
            if (count <= 0) {
                return false;
            }
            count--;
            PreferenceUtil.putInt(this, "count_spkey", count);
            ToastUtils.ToastMsg(this, getResources().getString(R.string.nhy) + count + getResources().getString(R.string.csyjh));
        }
        return true;
    }

    /**
     * Returns the last grid selection, or null before any tap.
     */
    public static String getCurrentSelectImagePath() {
        return currentSelectImagePath;
    }

    public static Uri getCurrentSelectImageUri() {
        return currentSelectImageUri;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here without calling super, so only exit() decides whether the screen
        // finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出函数
     */
    private void exit() {
        // A first press at time t sets exitTime to t and shows the hint. A second press at t+1500
        // finishes the screen, while a press at t+2500 shows the hint again and restarts the
        // window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            // 如果两次按键时间间隔大于2000毫秒，则不退出
            ToastUtils.ToastMsg(this, getResources().getString(R.string.zayctcxs));
            exitTime = System.currentTimeMillis();// 更新exitTime
        } else {
            finish();// 否则退出程序
        }
    }

}
