/*
 * Bitmap helpers for saving an edit. getBitmap renders a laid-out view into a bitmap of its own
 * size. saveBmp2Gallery writes a bitmap as a JPEG into the public Pictures folder and asks the
 * media scanner to index it.
 */
package com.calsavan.japancamera.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

public class ImageUtils {

    /**
     * 把控件当前的样子画成一张同样大小的图片，控件还没有大小时返回null
     */
    public static Bitmap getBitmap(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // Example: a 1080 x 360 view gives a 1080 x 360 ARGB_8888 bitmap, 4 bytes per pixel; draw
        // paints the view and its children onto it.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 保存图片到手机相册目录（name.jpg），并通知媒体库扫描
     */
    public static void saveBmp2Gallery(Context context, Bitmap bitmap, String name) {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, name + ".jpg");
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            // Quality is 90 of 100. If opening or writing fails, the method logs and returns
            // before the scan broadcast, so no scan is requested.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            outputStream.flush();
        } catch (Exception e) {
            LogManager.i("保存图片", "失败");
            return;
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
                LogManager.i("保存图片", "失败");
            }
        }
        // The scan broadcast lets gallery apps see the new file without waiting for a full media
        // rescan.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
