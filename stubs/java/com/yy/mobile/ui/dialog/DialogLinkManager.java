// Stand-in for the host app's SDK: DialogLinkManager, showing one android.app.AlertDialog at a time.
package com.yy.mobile.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.yy.mobile.plugin.homepage.ui.utils.dialog.IBaseDialog;
import com.yy.mobile.plugin.homepage.ui.utils.dialog.OkCancelDialogListener;
import com.yy.mobile.plugin.homepage.ui.utils.dialog.OkDialogListener;
import com.yy.mobile.util.log.MLog;

/**
 * Shows real dialogs with the texts and buttons given. A new dialog replaces the one showing. A
 * button closes the dialog after calling its listener; {@code cancelable} lets the back key close
 * it and {@code canceledOnTouchOutside} a touch outside. Nothing is shown in a finishing activity.
 */
public class DialogLinkManager {

    private static final String TAG = "DialogLinkManager";

    /** The buttons of the dialogs shown with showOkDisDialog and showOkCancelDisDialog. */
    public interface OkExitDialogListener {
        void onOk();

        /** The cancel button. */
        void onCancel();

        /** The dialog closed by the back key or a touch outside. */
        void onExit();

        /** The message text tapped. */
        void onMessageClick();
    }

    /** An OkExitDialogListener that only needs onOk. */
    public abstract static class SampleOkExitDialogListener implements OkExitDialogListener {
        @Override
        public void onCancel() {
        }

        @Override
        public void onExit() {
        }

        @Override
        public void onMessageClick() {
        }
    }

    private final Context context;
    private Dialog dialog;

    public DialogLinkManager(Context context) {
        this.context = context;
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    public void showDialog(IBaseDialog baseDialog) {
        if (canShow()) {
            show(baseDialog.createDialog(context));
        }
    }

    /** The cancel button's text comes before the ok button's, as the caller writes them. */
    public void showOkCancelDisDialog(CharSequence message, CharSequence cancelText, CharSequence okText,
                                      boolean cancelable, boolean canceledOnTouchOutside,
                                      final OkExitDialogListener listener) {
        build(null, message, okText, cancelText, cancelable, canceledOnTouchOutside,
                listener::onOk, listener::onCancel, listener::onExit);
    }

    public void showOkDisDialog(CharSequence title, CharSequence message, CharSequence okText,
                                boolean cancelable, boolean canceledOnTouchOutside,
                                final OkExitDialogListener listener) {
        build(title, message, okText, null, cancelable, canceledOnTouchOutside,
                listener::onOk, null, listener::onExit);
    }

    public void showOkCancelFollowDialog(CharSequence title, CharSequence message, CharSequence okText,
                                         CharSequence cancelText, boolean cancelable,
                                         boolean canceledOnTouchOutside,
                                         final OkCancelDialogListener listener) {
        build(title, message, okText, cancelText, cancelable, canceledOnTouchOutside,
                listener::onOk, listener::onCancel, listener::onCancel);
    }

    public void showTitleAndMessageOkDialog(CharSequence title, CharSequence message, CharSequence okText,
                                            boolean cancelable, boolean canceledOnTouchOutside,
                                            final OkDialogListener listener) {
        build(title, message, okText, null, cancelable, canceledOnTouchOutside, listener::onOk, null, null);
    }

    public void showContentOkDialog(CharSequence content, CharSequence okText, boolean cancelable,
                                    boolean canceledOnTouchOutside, final OkDialogListener listener) {
        build(null, content, okText, null, cancelable, canceledOnTouchOutside, listener::onOk, null, null);
    }

    private void build(CharSequence title, CharSequence message, CharSequence okText, CharSequence cancelText,
                       boolean cancelable, boolean canceledOnTouchOutside,
                       final Runnable onOk, final Runnable onCancel, final Runnable onExit) {
        if (!canShow()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setPositiveButton(okText, (d, which) -> onOk.run());
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, (d, which) -> {
                if (onCancel != null) {
                    onCancel.run();
                }
            });
        }
        if (onExit != null) {
            builder.setOnCancelListener((DialogInterface d) -> onExit.run());
        }
        AlertDialog alert = builder.create();
        alert.setCancelable(cancelable);
        alert.setCanceledOnTouchOutside(canceledOnTouchOutside);
        show(alert);
    }

    private boolean canShow() {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            MLog.warn(TAG, "no live context to show a dialog in");
            return false;
        }
        return true;
    }

    private void show(Dialog newDialog) {
        dismissDialog();
        dialog = newDialog;
        newDialog.show();
    }
}
