package com.dorrivik.fabuhui.uitls;

import android.content.Context;
import android.graphics.Bitmap;

import com.dorrivik.fabuhui.activity.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Utils {
    private static int count;

    /**
     * Writes the bitmap as a JPEG into the app's external cache folder (the internal cache when
     * there is none) under a new name, and returns the file's absolute path.
     */
    public static String saveBitmapToSDCard(Bitmap bitmap) {
        Context context = MyApplication.getContext();
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + (count++) + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }
}
