/*
 * Supplies a fixed table of twenty background image URLs under the assets folder outtuan, mixing
 * jpg and png files. Its count equals that of OutBgLocData's region table.
 */
package com.calsavan.japancamera.data;

import android.content.Context;

public class OutBgImageData {

    private static String[] images = new String[]{
            "file:///android_asset/outtuan/out1.jpg",
            "file:///android_asset/outtuan/out2.jpg",
            "file:///android_asset/outtuan/out3.jpg",
            "file:///android_asset/outtuan/out4.jpg",
            "file:///android_asset/outtuan/out5.jpg",
            "file:///android_asset/outtuan/out6.jpg",
            "file:///android_asset/outtuan/out7.png",
            "file:///android_asset/outtuan/out8.png",
            "file:///android_asset/outtuan/out9.png",
            "file:///android_asset/outtuan/out10.png",
            "file:///android_asset/outtuan/out11.jpg",
            "file:///android_asset/outtuan/out12.png",
            "file:///android_asset/outtuan/out13.png",
            "file:///android_asset/outtuan/out14.png",
            "file:///android_asset/outtuan/out15.png",
            "file:///android_asset/outtuan/out16.png",
            "file:///android_asset/outtuan/out17.jpg",
            "file:///android_asset/outtuan/out18.jpg",
            "file:///android_asset/outtuan/out19.jpg",
            "file:///android_asset/outtuan/out20.png",
    };

    public static String[] getImages(Context context){
        // A null context gives null. Otherwise the context is not read and the shared array itself
        // is returned, so a caller's writes to it are seen by all callers.
        if (context==null)return null;

        return images;
    }
}
