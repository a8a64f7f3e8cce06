/*
 * Shows the given text as a short toast; both methods do the same.
 */
package com.dorrivik.fabuhui.uitls;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void makeText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showMessageShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
