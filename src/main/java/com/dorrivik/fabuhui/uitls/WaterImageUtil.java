package com.dorrivik.fabuhui.uitls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

public class WaterImageUtil {

    /**
     * Draws mark at the bottom right of a copy of src, paddingRight / paddingBottom dp away from
     * the edges, saves the result as a JPEG (see Utils.saveBitmapToSDCard) and returns its path.
     */
    public static String createWaterMaskRightBottom(Context context, Bitmap src, Bitmap mark,
                                                    int paddingRight, int paddingBottom) {
        float density = context.getResources().getDisplayMetrics().density;
        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);
        canvas.drawBitmap(mark,
                width - mark.getWidth() - paddingRight * density,
                height - mark.getHeight() - paddingBottom * density, null);
        return Utils.saveBitmapToSDCard(result);
    }
}
