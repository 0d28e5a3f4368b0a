/*
 * A yes/no dialog with a title and a message. Tapping either button closes it and then calls
 * listener for dialog_ok or quxiao for dialog_cancel on the OnListener passed in.
 */
package com.lantania.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lantania.R;

/**
 * A question with 取消 (quxiao) and 确定 (listener); either closes the dialog.
 */
public class CustomDialog extends Dialog implements View.OnClickListener {
    private final String title;
    private final String message;
    /**
     * Called without a null check, so one has to be given.
     */
    private final OnListener onListener;

    public interface OnListener {
        void quxiao();

        void listener();
    }

    public CustomDialog(Context context, String title, String message, OnListener onListener) {
        super(context);
        this.title = title;
        this.message = message;
        this.onListener = onListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the platform title bar, and has to run before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the dialog is already closed when the callback runs, even if the
        // callback opens another screen.
        dismiss();
        if (v.getId() == R.id.dialog_ok) {
            onListener.listener();
        } else {
            onListener.quxiao();
        }
    }
}
