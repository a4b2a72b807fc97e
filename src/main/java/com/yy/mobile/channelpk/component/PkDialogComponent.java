/*
 * Holds the dialog-related helpers of the PK feature: a dialog controller, a radar controller, a
 * web popup manager on the activity's fragment manager, and two dialog managers. All are created
 * in the constructor and torn down in destroy after events are unbound. Only the radar controller
 * is exposed.
 */
package com.yy.mobile.channelpk.component;

import androidx.fragment.app.FragmentActivity;

import com.yy.mobile.channelpk.component.controller.PkDialogController;
import com.yy.mobile.channelpk.component.controller.RadarController;
import com.yy.mobile.channelpk.component.dialog.DialogManger;
import com.yy.mobile.channelpk.component.dialog.OkDialogManager;
import com.yy.mobile.channelpk.component.dialog.WebPopComponentManager;
import com.yy.mobile.util.SafeDispatchHandler;

public class PkDialogComponent extends BasicComponent {
    private PkDialogController mController;
    private RadarController mRadarController;
    private WebPopComponentManager webPopComponentManager;

    private DialogManger mDialogManger;
    private OkDialogManager mOkDialogManager;

    public RadarController getRaderController() {
        return mRadarController;
    }

    public PkDialogComponent(FragmentActivity context, SafeDispatchHandler handler) {
        // The helpers are created after the base constructor has already called onEventBind.
        super(context, handler);
        mController = new PkDialogController(context, handler);
        mRadarController = new RadarController(context, handler);
        webPopComponentManager = new WebPopComponentManager(context.getSupportFragmentManager());
        mDialogManger = new DialogManger(context, handler);
        mOkDialogManager = new OkDialogManager(context);
    }

    @Override
    public void destroy() {
        // Events are unbound first. Each helper is then destroyed or cleared, and each is assumed
        // to be non-null because the constructor always creates them.
        super.destroy();
        mController.destroy();
        mRadarController.destroy();
        webPopComponentManager.clear();
        mDialogManger.clear();
        mOkDialogManager.clear();
    }

}
