/*
 * A popup that lets the winning side pick one punishment tool from a horizontal list, and closes
 * itself when a countdown runs out. onCreateView inflates the layout, then calls initView,
 * initTitle, initViewBg and startCountDown in that order. Subclasses override initTitle,
 * initViewBg and clickUseTool, which rely on the views bound in initView. A runnable reposts
 * itself on the main thread every second and lowers count until it reaches zero, then dismisses
 * the dialog; onDestroy removes it. The use button sends the adapter's selected tool type to the
 * core and dismisses, while the close icon and the close area only dismiss.
 */
package com.yy.mobile.channelpk.ui.pkmvp.ui.choose.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.channelpk.coremodule.model.pkmvp.PkMvpToolItem;
import com.yy.mobile.channelpk.ui.pkmvp.ui.choose.adapter.PkMvpChooseToolAdapter;
import com.yy.mobile.channelpk.ui.view.RoundLayout;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;
import com.yymobile.core.ICoreManagerBase;

import java.util.ArrayList;
import java.util.List;

/**
 * MVP 惩罚道具选择弹窗
 * <p>
 * 定时操作：
 * 创建view的时候初始化定时数据
 * 定时到了后关闭弹窗
 */
public class PkMvpChooseToolDialog extends PopupComponent implements View.OnClickListener {
    private RecyclerView rvTools;
    private ImageView ivClose;
    private TextView tvCountDown;
    private View llClost;
    /**
     * Seconds left. With 10, the label shows 9s after one second and 0s after ten seconds, and the
     * tick after that dismisses the dialog, so it closes about 11 seconds after creation.
     */
    private int count = 10;

    /**
     * This class's own copy of the tools. The two-argument constructor fills it, and initView
     * hands it to the adapter.
     */
    List<PkMvpToolItem> punishTools = new ArrayList<>();

    private static final String TAG = "[11-欢乐斗-PkMvpChooseToolDialog]";
    public PkMvpChooseToolAdapter adapter;
    public TextView tvUsing;
    public RoundLayout llDialogBg;
    public LinearLayout llDialogContent;
    public RelativeLayout llDialogTitle;
    public TextView mTitle;
    public ImageView mDialogTitle;

    /**
     * With this constructor the tool list stays empty and count keeps 10.
     */
    public PkMvpChooseToolDialog() {
    }

    @SuppressLint("ValidFragment")
    public PkMvpChooseToolDialog(List<PkMvpToolItem> punishTools, int cd) {
        // cd sets how many one-second ticks the countdown runs before it reaches zero.
        this.count = cd;
        this.punishTools.clear();
        this.punishTools.addAll(punishTools);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle runs in onCreate, before onCreateDialog builds the dialog, so the style applies
        // to that dialog.
        setStyle(0, 16974065);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // With a null parent, the root view's layout_ attributes are not applied against
        // container.
        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_pk_mvp_choose_tool, null);
        initView(mView);
        initTitle();
        initViewBg();
        // Each call to onCreateView restarts the countdown from the current count. startCountDown
        // first removes any tick still pending.
        startCountDown();
        return mView;
    }

    public void initView(View mRootView) {
        llClost = mRootView.findViewById(R.id.ll_clost);
        rvTools = (RecyclerView) mRootView.findViewById(R.id.rv_tools);
        tvUsing = (TextView) mRootView.findViewById(R.id.tv_use_tool);
        tvCountDown = (TextView) mRootView.findViewById(R.id.tv_count_down);
        ivClose = (ImageView) mRootView.findViewById(R.id.view_close_ranklist);
        llDialogBg = (RoundLayout) mRootView.findViewById(R.id.ly_punish_tool_dialog);
        llDialogContent = (LinearLayout) mRootView.findViewById(R.id.ly_punish_tool_content);
        llDialogTitle = (RelativeLayout) mRootView.findViewById(R.id.ly_punish_tool_title);
        mTitle = (TextView) mRootView.findViewById(R.id.choose_tool_title);
        mDialogTitle = (ImageView) mRootView.findViewById(R.id.iv_punish_tool_title);
        adapter = new PkMvpChooseToolAdapter();
        LinearLayoutManager liearLayoutManager = new LinearLayoutManager(getActivity());
        liearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvTools.setLayoutManager(liearLayoutManager);
        // A 12dp gap, converted to pixels, between neighbouring tool items.
        rvTools.addItemDecoration(new SpaceItemDecoration((int) ResolutionUtils.convertDpToPixel(12f, BasicConfig.getInstance().getAppContext())));
        rvTools.setAdapter(adapter);
        // The adapter copies punishTools, and its highlight starts on the first tool.
        adapter.setItems(punishTools);
        tvUsing.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        llClost.setOnClickListener(this);
    }

    public void initTitle() {
        mTitle.setText("胜方MVP选择释放惩罚道具");
    }

    public void initViewBg() {
        llDialogTitle.setBackgroundResource(R.drawable.bkg_become_mvp);
        llDialogContent.setBackgroundResource(R.drawable.bkg_pk_mvp_ranklist);
        tvUsing.setBackgroundResource(R.drawable.bkg_use_tool);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = super.onCreateDialog(savedInstanceState);
        // A touch outside the dialog cancels it without going through onClick, so no tool request
        // is sent.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.midtransparent);
            window.setGravity(Gravity.CENTER);
        }
        return mDialog;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_use_tool) {
            clickUseTool();
        } else if (id == R.id.view_close_ranklist) {
            dismissAllowingStateLoss();
        } else if (id == R.id.ll_clost) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the pending tick so it cannot run after the dialog is destroyed.
        YYTaskExecutor.removeTask(countDownRunable);
    }

    public void clickUseTool() {
        // With no tools, the request is skipped because getSelectedType would throw on an empty
        // list. The dialog is dismissed either way.
        if (adapter != null && !punishTools.isEmpty()) {
            MLog.info(TAG,"click use tool "+adapter.getSelectedType());
            ICoreManagerBase.getCore(IChannelPKCore.class).reqPkMvpPunishType(adapter.getSelectedType());
        }
        dismissAllowingStateLoss();
    }

    public class SpaceItemDecoration  extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the first item gets no left offset, so gaps fall only between items. With three
            // items and a 12dp space, the row gains 24dp.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = 0;
            } else {
                outRect.left = space;
            }
        }
    }

    private void startCountDown() {
        // Removing the task first keeps at most one tick pending, so repeated calls don't make the
        // count drop faster.
        YYTaskExecutor.removeTask(countDownRunable);
        YYTaskExecutor.postToMainThread(countDownRunable, 1000L);
    }

    Runnable countDownRunable = new Runnable() {
        @Override
        public void run() {
            // A null tvCountDown (views not bound) or a count already at zero ends the countdown
            // by dismissing. Otherwise count is lowered before it is shown, and the next tick is
            // scheduled.
            if (tvCountDown != null && count > 0) {
                tvCountDown.setText((--count) + "s");
                startCountDown();
            } else {
                dismissAllowingStateLoss();
            }
        }
    };

}
