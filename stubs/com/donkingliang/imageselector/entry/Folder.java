/*
 * Stand-in for com.donkingliang.imageselector.entry.Folder from the
 * com.donkingliang ImageSelector library, which no registry here serves.
 * Written from how the app calls it: a named group of images (an album).
 */
package com.donkingliang.imageselector.entry;

import java.util.ArrayList;

public class Folder {

    private String name;
    private ArrayList<Image> images;

    public Folder(String name) {
        this(name, null);
    }

    public Folder(String name, ArrayList<Image> images) {
        this.name = name;
        this.images = images;
    }

    public String getName() {
        return name;
    }

    /** The folder's images; never null. */
    public ArrayList<Image> getImages() {
        if (images == null) {
            images = new ArrayList<Image>();
        }
        return images;
    }

    public void addImage(Image image) {
        if (image != null) {
            getImages().add(image);
        }
    }
}
