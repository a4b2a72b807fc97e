// Stand-in for the host app's home plug-in: IBaseDialog, a dialog that DialogLinkManager can show.
package com.yy.mobile.plugin.homepage.ui.utils.dialog;

import android.app.Dialog;
import android.content.Context;

public interface IBaseDialog {

    /** Builds the dialog, not yet shown, in {@code context}. */
    Dialog createDialog(Context context);
}
