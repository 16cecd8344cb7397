/*
 * Stand-in for com.donkingliang.imageselector.model.ImageModel from the
 * com.donkingliang ImageSelector library, which no registry here serves.
 * Written from how the app calls it (MainActivity): loads every image in the
 * MediaStore on a background thread and groups them into folders.
 */
package com.donkingliang.imageselector.model;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.donkingliang.imageselector.entry.Folder;
import com.donkingliang.imageselector.entry.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ImageModel {

    /** Name of the first folder, which holds every image. */
    private static final String ALL_IMAGES_FOLDER_NAME = "全部图片";

    private ImageModel() {
    }

    /**
     * Queries all external images, newest first, on a new background thread
     * and passes the folders to {@code callback.onSuccess} on that thread.
     * The first folder holds every image (it is there even when no image was
     * found); then one folder per parent directory, in the order first seen.
     * If the query returns no cursor the list is empty.
     */
    public static void loadImageForSDCard(final Context context, final DataCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<Folder> folders = loadFolders(context);
                if (callback != null) {
                    callback.onSuccess(folders);
                }
            }
        }).start();
    }

    private static ArrayList<Folder> loadFolders(Context context) {
        ArrayList<Folder> folders = new ArrayList<Folder>();
        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media._ID
        };
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(contentUri, projection, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return folders;
        }
        ArrayList<Image> all = new ArrayList<Image>();
        Map<String, Folder> byDirectory = new LinkedHashMap<String, Folder>();
        try {
            int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            while (cursor.moveToNext()) {
                String path = dataIndex >= 0 ? cursor.getString(dataIndex) : null;
                if (path == null || path.length() == 0) {
                    continue;
                }
                long id = idIndex >= 0 ? cursor.getLong(idIndex) : 0L;
                Uri uri = ContentUris.withAppendedId(contentUri, id);
                Image image = new Image(path, uri);
                all.add(image);

                File parent = new File(path).getParentFile();
                String directory = parent == null ? "" : parent.getPath();
                Folder folder = byDirectory.get(directory);
                if (folder == null) {
                    String folderName = parent == null ? "" : parent.getName();
                    folder = new Folder(folderName);
                    byDirectory.put(directory, folder);
                }
                folder.addImage(image);
            }
        } finally {
            cursor.close();
        }
        folders.add(new Folder(ALL_IMAGES_FOLDER_NAME, all));
        folders.addAll(byDirectory.values());
        return folders;
    }

    public interface DataCallback {
        void onSuccess(ArrayList<Folder> folders);
    }
}
