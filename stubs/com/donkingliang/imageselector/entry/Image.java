/*
 * Stand-in for com.donkingliang.imageselector.entry.Image from the
 * com.donkingliang ImageSelector library, which no registry here serves.
 * Written from how the app calls it: one picture found in the MediaStore,
 * with its file path, date added, display name and content URI.
 */
package com.donkingliang.imageselector.entry;

import android.net.Uri;

public class Image {

    private String path;
    private long time;
    private String name;
    private Uri uri;

    public Image(String path, long time, String name, Uri uri) {
        this.path = path;
        this.time = time;
        this.name = name;
        this.uri = uri;
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }

    public String getName() {
        return name;
    }
}
