/*
 * Hides the on-screen keyboard from the window that holds the given view.
 */
package com.dorrivik.fabuhui.uitls;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftInputUtil {

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With flag 0 the keyboard is hidden even when it was shown explicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
