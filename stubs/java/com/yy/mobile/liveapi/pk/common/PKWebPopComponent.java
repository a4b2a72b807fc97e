// Stand-in for the host app: the PK web popup. No web engine here: it shows the page URL as text.
package com.yy.mobile.liveapi.pk.common;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.IPKWebPopComponentClose_EventArgs;
import com.yy.mobile.RxBus;
import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent;

/**
 * A popup with a title bar (back, refresh and help buttons) above the page. Sizes of 0 fill the
 * screen in that direction. Closing it posts IPKWebPopComponentClose_EventArgs on RxBus.
 */
public class PKWebPopComponent extends PopupComponent {

    public interface OnBackClickListener {
        void onBackClick();
    }

    public interface OnRefreshClickListener {
        void onRefreshClick();
    }

    public interface OnHelpClickListener {
        void onHelpClick();
    }

    private String url;
    private boolean canceledOnTouchOutside = true;
    private boolean interceptBackKey;
    private int titleBarVisibility = View.VISIBLE;
    private int titleColor = Color.BLACK;
    private int titleBarColor = Color.WHITE;
    private int rootViewBackgroundColor = Color.WHITE;
    private int backIconRes;
    private int portraitWidth;
    private int portraitHeight;
    private int portraitGravity = Gravity.BOTTOM;
    private int landscapeWidth;
    private int landscapeHeight;
    private int landscapeGravity = Gravity.RIGHT;
    private boolean supportLandScapeAnim;
    private OnBackClickListener onBackClickListener;
    private OnRefreshClickListener onRefreshClickListener;
    private OnHelpClickListener onHelpClickListener;

    public PKWebPopComponent setUrl(String url) {
        this.url = url;
        return this;
    }

    public PKWebPopComponent setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
        return this;
    }

    /** True: the back key goes to the page first (it has no history here, so it closes too). */
    public PKWebPopComponent setInterceptBackKey(boolean intercept) {
        interceptBackKey = intercept;
        return this;
    }

    public PKWebPopComponent setTitleBarVisibility(int visibility) {
        titleBarVisibility = visibility;
        return this;
    }

    public PKWebPopComponent setTitleColor(int color) {
        titleColor = color;
        return this;
    }

    public PKWebPopComponent setTitleBarColor(int color) {
        titleBarColor = color;
        return this;
    }

    public PKWebPopComponent setRootViewBackgroundColor(int color) {
        rootViewBackgroundColor = color;
        return this;
    }

    public PKWebPopComponent setBackIconRes(int resId) {
        backIconRes = resId;
        return this;
    }

    public PKWebPopComponent setPortraitLayout(int width, int height, int gravity) {
        portraitWidth = width;
        portraitHeight = height;
        portraitGravity = gravity;
        return this;
    }

    public PKWebPopComponent setLandscapeLayout(int width, int height, int gravity) {
        landscapeWidth = width;
        landscapeHeight = height;
        landscapeGravity = gravity;
        return this;
    }

    /** Slides the popup in from the side in landscape. */
    public PKWebPopComponent isSupportLandScapeAnim() {
        supportLandScapeAnim = true;
        return this;
    }

    public PKWebPopComponent setOnBackClickListener(OnBackClickListener listener) {
        onBackClickListener = listener;
        return this;
    }

    public PKWebPopComponent setOnRefreshClickListener(OnRefreshClickListener listener) {
        onRefreshClickListener = listener;
        return this;
    }

    public PKWebPopComponent setOnHelpClickListener(OnHelpClickListener listener) {
        onHelpClickListener = listener;
        return this;
    }

    public boolean isShowing() {
        Dialog dialog = isAdded() ? getDialog() : null;
        return dialog != null && dialog.isShowing();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setOnKeyListener((d, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK || !interceptBackKey) {
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_UP) {
                back();
            }
            return true;
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(rootViewBackgroundColor);

        LinearLayout titleBar = new LinearLayout(inflater.getContext());
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(titleBarColor);
        titleBar.setVisibility(titleBarVisibility);
        View back;
        if (backIconRes != 0) {
            ImageView icon = new ImageView(inflater.getContext());
            icon.setImageResource(backIconRes);
            back = icon;
        } else {
            back = button(inflater, "<");
        }
        back.setOnClickListener(v -> back());
        titleBar.addView(back);
        titleBar.addView(new View(inflater.getContext()), new LinearLayout.LayoutParams(0, 1, 1));
        if (onRefreshClickListener != null) {
            TextView refresh = button(inflater, "\u21bb");
            refresh.setOnClickListener(v -> onRefreshClickListener.onRefreshClick());
            titleBar.addView(refresh);
        }
        if (onHelpClickListener != null) {
            TextView help = button(inflater, "?");
            help.setOnClickListener(v -> onHelpClickListener.onHelpClick());
            titleBar.addView(help);
        }
        root.addView(titleBar);

        TextView page = new TextView(inflater.getContext());
        page.setText(url);
        page.setTextColor(Color.DKGRAY);
        int pad = (int) (12 * inflater.getContext().getResources().getDisplayMetrics().density);
        page.setPadding(pad, pad, pad, pad);
        root.addView(page, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null) {
            return;
        }
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int width = landscape ? landscapeWidth : portraitWidth;
        int height = landscape ? landscapeHeight : portraitHeight;
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = landscape ? landscapeGravity : portraitGravity;
        if (landscape && supportLandScapeAnim) {
            lp.windowAnimations = android.R.style.Animation_InputMethod;
        }
        window.setAttributes(lp);
    }

    @Override
    public void onDismiss(android.content.DialogInterface dialog) {
        super.onDismiss(dialog);
        RxBus.getDefault().post(new IPKWebPopComponentClose_EventArgs());
    }

    private void back() {
        if (onBackClickListener != null) {
            onBackClickListener.onBackClick();
        }
        dismissAllowingStateLoss();
    }

    private TextView button(LayoutInflater inflater, String text) {
        TextView view = new TextView(inflater.getContext());
        view.setText(text);
        view.setTextColor(titleColor);
        view.setTextSize(16);
        int pad = (int) (10 * inflater.getContext().getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }
}
