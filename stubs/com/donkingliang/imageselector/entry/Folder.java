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
        this(name, new ArrayList<Image>());
    }

    public Folder(String name, ArrayList<Image> images) {
        this.name = name;
        this.images = images;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    public void addImage(Image image) {
        images.add(image);
    }
}
