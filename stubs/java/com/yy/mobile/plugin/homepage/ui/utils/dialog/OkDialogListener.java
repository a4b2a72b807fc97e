// Stand-in for the host app's home plug-in: OkDialogListener, the OK button of a dialog.
package com.yy.mobile.plugin.homepage.ui.utils.dialog;

public interface OkDialogListener {

    void onOk();
}
