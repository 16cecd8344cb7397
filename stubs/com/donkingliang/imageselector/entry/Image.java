/*
 * Stand-in for com.donkingliang.imageselector.entry.Image from the
 * com.donkingliang ImageSelector library, which no registry here serves.
 * Written from how the app calls it: one picture found in the MediaStore,
 * with its file path and content URI.
 */
package com.donkingliang.imageselector.entry;

import android.net.Uri;

public class Image {

    private String path;
    private Uri uri;

    public Image(String path, Uri uri) {
        this.path = path;
        this.uri = uri;
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }
}
