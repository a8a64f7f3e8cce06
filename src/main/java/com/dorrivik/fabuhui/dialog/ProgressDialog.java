/*
 * Creates a loading dialog without a title and with the given message, but does not show it. The
 * dialog has a transparent background, and a tap outside it does not close it.
 */
package com.dorrivik.fabuhui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.dorrivik.fabuhui.R;

/**
 * The loading dialog: a spinner with a message.
 */
public class ProgressDialog {

    public static Dialog createLoadingDialog(Context context, String msg) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        TextView text = dialog.findViewById(R.id.dialog_loading_text);
        text.setText(msg);
        // Replaces the window's default frame, so only the layout's own views are visible.
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.transpant_bg);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
