// Stand-in for the host app's home plug-in: OkCancelDialog, a message with OK and cancel buttons.
package com.yy.mobile.plugin.homepage.ui.utils.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/** An android.app.AlertDialog; either button closes it after calling the listener. */
public class OkCancelDialog implements IBaseDialog {

    private final CharSequence message;
    private final CharSequence okText;
    private final CharSequence cancelText;
    private final boolean cancelable;
    private final OkCancelDialogListener listener;

    public OkCancelDialog(CharSequence message, CharSequence okText, CharSequence cancelText,
                          boolean cancelable, OkCancelDialogListener listener) {
        this.message = message;
        this.okText = okText;
        this.cancelText = cancelText;
        this.cancelable = cancelable;
        this.listener = listener;
    }

    @Override
    public Dialog createDialog(Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(okText, (d, which) -> {
                    if (listener != null) {
                        listener.onOk();
                    }
                })
                .setNegativeButton(cancelText, (d, which) -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                })
                .setOnCancelListener(d -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                })
                .create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }
}
