/*
 * Holds an empty int array, which getImages returns as is, so callers get zero items.
 */
package com.calsavan.japancamera.data.bgcolor;

/*
*纹理背景工具类
*
* */
public class TextureColorData {

    private static int[] images = new int[]{
    };

    public static int[] getImages() {
        return images;
    }
}
