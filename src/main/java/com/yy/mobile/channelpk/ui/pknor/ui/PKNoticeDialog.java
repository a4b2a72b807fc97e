/*
 * Popup showing a title and content passed in as arguments, with a close icon and a "look" button
 * that is wired up only when a URL argument is present. onCreate reads the arguments, and
 * onCreateView later builds the view from those fields. onCreateDialog sets the window to a
 * centered, full-size, transparent dialog. A look tap is passed to the registered listener, and
 * the URL itself is used only to decide whether the button appears.
 */
package com.yy.mobile.channelpk.ui.pknor.ui;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yy.mobile.channelpk.R;
import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent;
import com.yy.mobile.util.log.MLog;
import com.yyproto.utils.FP;

public class PKNoticeDialog extends PopupComponent implements View.OnClickListener {
    private static final String TAG = "[11-欢乐斗-PKNoticeDialog]";

    /**
     * Bundle keys read in onCreate; a missing key leaves its field null.
     */
    public static final String ARGS_KEY_TITLE = "args_title";

    public static final String ARGS_KEY_CONTENT = "args_key_content";

    public static final String ARGS_KEY_URL = "args_key_url";


    private ImageView ivClose;

    private TextView tvTitle;
    private TextView tvContent;

    private Button btnLook;

    private String mUrl;
    private String mTitle;
    private String mContent;

    /**
     * May be null, in which case a look tap does nothing.
     */
    private PKNoticeDialog.OnLookClickListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so the argument fields are ready when the view is
        // filled.
        setStyle(STYLE_NORMAL, 16973833);
        if (getArguments() != null) {
            mTitle = getArguments().getString(ARGS_KEY_TITLE);
            mContent = getArguments().getString(ARGS_KEY_CONTENT);
            mUrl = getArguments().getString(ARGS_KEY_URL);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        // If inflation fails, the error is logged and null is returned, so the popup gets no
        // content view.
        try {
            view = inflater.inflate(R.layout.view_pk_notice_dialog, null);
        } catch (Throwable throwable) {
            MLog.error(TAG, throwable.getMessage());
            return null;
        }

        tvTitle = view.findViewById(R.id.tv_title);
        tvContent = view.findViewById(R.id.tv_content);
        ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        // btnLook is assigned only here, so without a URL it stays null and the button keeps its
        // layout-defined visibility.
        if (!FP.empty(mUrl)) {
            btnLook = view.findViewById(R.id.btn_look);
            btnLook.setVisibility(View.VISIBLE);
            btnLook.setOnClickListener(this);
        }
        tvTitle.setText(mTitle);
        tvContent.setText(mContent);
        return view;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A tap outside the dialog cancels it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        // The fullscreen flag is set only in landscape, so the portrait status bar stays visible.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A full-screen window leaves the visible size to the inflated layout.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            hide();
        }else if (view.getId() == R.id.btn_look) {
            if (listener != null) {
                listener.onLookClick();
            }
        }

    }

    public void setOnLookClickListener(OnLookClickListener listener) {
        this.listener = listener;
    }

    public interface OnLookClickListener {
        void onLookClick();
    }
}
