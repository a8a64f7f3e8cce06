/*
 * Builds a confirm dialog without a title from a layout and fills the message and both button
 * labels from the constructor's arguments. It then wires the two buttons: cancel only dismisses
 * the dialog, while sure hands control to the caller's listener and leaves the dialog as it is.
 */
package com.dorrivik.fabuhui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dorrivik.fabuhui.R;

/**
 * A confirm dialog: the message and two buttons. The sure button calls the listener (which
 * dismisses the dialog itself); the cancel button just closes it.
 */
public class LogOutDialog extends Dialog {

    public LogOutDialog(Context context, String message, String cancelText, String sureText,
                        OnSureBtnClickListener listener) {
        super(context);
        // This call must come before setContentView, because Android rejects window features that
        // are requested after the content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_logout);
        ((TextView) findViewById(R.id.dialog_logout_message)).setText(message);
        TextView cancel = findViewById(R.id.dialog_logout_cancel);
        cancel.setText(cancelText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView sure = findViewById(R.id.dialog_logout_sure);
        sure.setText(sureText);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is not checked when the dialog is built, so a null listener throws
                // only when this button is tapped.
                listener.sure();
            }
        });
    }

    public interface OnSureBtnClickListener {
        void sure();
    }
}
