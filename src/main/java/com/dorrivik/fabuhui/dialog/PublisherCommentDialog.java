/*
 * Inflates the comment layout and then reshapes the dialog's window: full width, anchored at the
 * bottom, transparent background, and the soft keyboard requested on open. The send button is the
 * only path that passes the typed text out.
 */
package com.dorrivik.fabuhui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.dorrivik.fabuhui.R;

/**
 * The comment box at the bottom of the screen. 发送 hands the typed text to the listener and
 * closes the dialog.
 */
public class PublisherCommentDialog extends Dialog {

    public PublisherCommentDialog(Context context, OnSendListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_publisher_comment);
        EditText input = findViewById(R.id.dialog_comment_input);
        findViewById(R.id.dialog_comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After trimming, input made only of spaces arrives as an empty string, and the
                // listener is called anyway, so any check for empty text belongs to the listener.
                listener.send(input.getText().toString().trim());
                dismiss();
            }
        });
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.drawable.transpant_bg);
        // These edits take effect only once setAttributes writes the parameters back to the window
        // below.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public interface OnSendListener {
        void send(String content);
    }
}
