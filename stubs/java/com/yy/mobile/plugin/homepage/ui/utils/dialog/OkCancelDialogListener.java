// Stand-in for the host app's home plug-in: OkCancelDialogListener, the two buttons of a dialog.
package com.yy.mobile.plugin.homepage.ui.utils.dialog;

public interface OkCancelDialogListener {

    void onOk();

    /** The cancel button, or the dialog cancelled by the back key or a touch outside. */
    void onCancel();
}
