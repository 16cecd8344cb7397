package com.calsavan.japancamera.data.bgcolor;

import android.content.Context;

public class DesignColorData  {
    /*
    * 读取assets/bgtuan下的图案，返回完整路径
    * */
    public static String[] getImages(Context context) {
        if (context==null)return null;
        String[] images = null;
        try {
            images = context.getResources().getAssets().list("bgtuan");
            for (int i = 0; i < images.length; i++) {
                // A name that already holds the prefix is kept as is, so the prefix is never added
                // twice.
                if (!images[i].contains("file:///android_asset/bgtuan")) {
                    images[i] = "file:///android_asset/bgtuan/" + images[i];
                }
            }
        }catch (Exception e){

        }
        return images;
    }
    
}
