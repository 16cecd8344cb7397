package com.calsavan.japancamera;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** Sets up the device as a phone would hold it: granted permissions, pictures on external storage and their media store rows. */
public class TestDevice {

    /**
     * Nine entries. MainScreenTest expects the app's request to list nine too.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.INTERNET, Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA};

    /** A phone with its storage mounted, on which the user granted the app's permissions. */
    public static void grantPermissions() {
        // Storage is reported mounted along with the grants, so code checking the storage state
        // sees it usable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    /** Copies the asset to external storage at the given path (e.g. "DCIM/Camera/a.jpg") and adds its media store row, newest last. */
    public static File addPicture(String asset, String path) throws Exception {
        // The media row holds this absolute path.
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(asset);
             FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        // Robolectric makes a new application for each test, so a new owner marks a new test. The
        // static list is then emptied and the provider registered again.
        if (MediaProvider.owner != RuntimeEnvironment.getApplication()) {
            MediaProvider.owner = RuntimeEnvironment.getApplication();
            MediaProvider.files.clear();
            Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY);
        }
        // Newest last here. The query walks the list backwards to return newest first.
        MediaProvider.files.add(file);
        return file;
    }

    /** Runs the background tasks of the app (picture loading) and then the main looper, within a bounded time. */
    public static void settle() throws InterruptedException {
        // Up to 50 × 20 ms, about one second. The sleep lets background threads run, and idling
        // runs what they posted to the main looper. It does not wait for completion, so slower
        // work is missed.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The media store's images, newest first: one row a file, _ID its position + 1. */
    public static class MediaProvider extends ContentProvider {
        static final List<File> files = new ArrayList<>();
        static Object owner;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Columns follow the caller's projection. DATA gets the path and any other column gets
            // i + 1, e.g. the third file added has _ID 3.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = files.size() - 1; i >= 0; i--) {
                File file = files.get(i);
                List<Object> row = new ArrayList<>();
                for (String column : projection) {
                    if (column.equals(MediaStore.Images.Media.DATA)) row.add(file.getPath());
                    else row.add(i + 1L);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            try {
                // Maps the _ID in the last path segment back to the list: id 3 reads files.get(2).
                // A bad or missing id gives null.
                File file = files.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public String getType(Uri uri) {
            return "image/*";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
