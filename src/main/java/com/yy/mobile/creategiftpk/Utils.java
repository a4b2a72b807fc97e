package com.yy.mobile.creategiftpk;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent;
import com.yy.mobile.util.log.MLog;

/**
 * Shows and removes the gift PK popup components in the live-room activity. Callers are on the
 * main thread.
 */
public class Utils {
    private static final String TAG = "[GiftPk-Utils]";

    /**
     * Builds a component of the given class and shows it under tag. Nothing happens when the
     * activity is gone or a fragment already sits under that tag.
     */
    public static void showPopupComponent(final Activity activity, final FragmentManager fragmentManager,
                                          final Bundle args, final Class clazz, final String tag) {
        if (!isActivityValid(activity) || fragmentManager == null || clazz == null) {
            MLog.info(TAG, "showPopupComponent skipped, tag:" + tag);
            return;
        }
        if (fragmentManager.findFragmentByTag(tag) != null) {
            MLog.info(TAG, "showPopupComponent already shown, tag:" + tag);
            return;
        }
        try {
            PopupComponent component = (PopupComponent) clazz.getDeclaredConstructor().newInstance();
            component.show(fragmentManager, args, tag);
            MLog.info(TAG, "showPopupComponent " + clazz.getSimpleName() + " tag:" + tag);
        } catch (Exception e) {
            MLog.error(TAG, "showPopupComponent error", e);
        }
    }

    /**
     * Removes the fragment under tag. With allowStateLoss false nothing is removed once the
     * manager has saved its state.
     */
    public static void removeComponent(final Activity activity, final FragmentManager fragmentManager,
                                       final String tag, final boolean allowStateLoss) {
        if (activity == null || fragmentManager == null) {
            return;
        }
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            MLog.info(TAG, "removeComponent nothing under tag:" + tag);
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction().remove(fragment);
        if (allowStateLoss) {
            transaction.commitAllowingStateLoss();
        } else if (!fragmentManager.isStateSaved()) {
            transaction.commit();
        } else {
            MLog.info(TAG, "removeComponent state saved, tag:" + tag);
            return;
        }
        MLog.info(TAG, "removeComponent tag:" + tag);
    }

    private static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
