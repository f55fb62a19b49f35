/*
 * Shows a task reward dialog that moves through three task states: 0 task not done, 1 done but
 * flowers not claimed, and 2 claimed. The constructor inflates the layout, binds the views and
 * then the task item, and refreshViews rebuilds the title, button text, tip and button background
 * from status and flowerCount. A tap on the main button goes through login; in state 0 it sends
 * the user to a task entry, and in state 1 it calls requestFlowers, whose reply rewrites status
 * and then either refreshes the views or closes the dialog. The requesting flag and one reused
 * progress dialog keep a single claim request in flight at a time.
 */
package com.zaltatro.ktv.android.kingpk.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.graymode.GrayModeDialog;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.KGProgressDialog;
import com.zaltatro.dto.sing.task.FinishTaskResult;
import com.zaltatro.dto.sing.task.TaskItem;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.DougeAppJumper;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.kingpk.event.KingPkGetFlowersEvent;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.task.TaskTypeResultProtocol;
import com.zaltatro.ktv.android.taskcenter.TaskCenterFragment;
import com.zaltatro.ktv.framework.common.util.KtvNetworkUtil;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.analytics.AppStatHelper;

import de.greenrobot.event.EventBus;

/**
 * 领取鲜花的弹窗
 */
public class KingPkFlowerDialog extends GrayModeDialog implements View.OnClickListener {
    private View contentView;
    private TextView titleView;
    private TextView flowerTipsView;
    private TextView flowerCountView;
    private TextView flowerButton;
    private View closeView;
    /**
     * True while a claim request is in flight; it is set before the request and cleared in both
     * callbacks, so a repeated tap cannot start a second request.
     */
    private boolean requesting;
    /**
     * Grey rounded background used for state 2; each applyButtonBackground call rebuilds it.
     */
    private Drawable disabledBackground;
    private TaskItem taskItem;
    /**
     * Reward count shown as "x" followed by the number; bindTask picks it by edition.
     */
    private int flowerCount;

    /**
     * Task state 0, 1 or 2 as handled in refreshViews; any other value leaves the views in their
     * reset form.
     */
    int status;
    Activity activity;
    /**
     * Created lazily by showProgress and reused for every later request.
     */
    protected KGProgressDialog progressDialog;

    public KingPkFlowerDialog(Activity activity, TaskItem taskItem) {
        super(activity, R.style.Ktv_DialogFloat);

        this.activity = activity;
        this.taskItem = taskItem;

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Views must be bound before bindTask, because refreshViews writes to them.
        contentView = createContentView(inflater);
        setContentView(contentView);

        bindViews(contentView);
        bindTask(taskItem);
    }

    private void bindViews(View parent) {
        titleView = (TextView) parent.findViewById(R.id.ktv_kingpk_dialog_title);
        flowerTipsView = (TextView) parent.findViewById(com.zaltatro.common.R.id.ktv_main_flower_tips);
        flowerCountView = (TextView) parent.findViewById(com.zaltatro.common.R.id.ktv_main_color_flower_num);
        flowerButton = (TextView) parent.findViewById(R.id.ktv_main_flower_btn);
        closeView = parent.findViewById(R.id.ktv_btn_dialog_close_parent);

        flowerButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
        flowerTipsView.setOnClickListener(this);

        applyButtonBackground(flowerButton);
    }

    /**
     * Wraps the button's current background in a state list that shows a faded copy while pressed.
     * It reads whatever background the button has at that moment, so callers set the base drawable
     * first, as refreshViews does.
     */
    private void applyButtonBackground(TextView button) {
        Drawable normal = button.getBackground();
        Drawable pressed = createPressedBackground();

        StateListDrawable bg = new StateListDrawable();
        // A state list uses its first matching entry. This one needs only the pressed state.
        // The empty set matches any state, so it must stay last.
        bg.addState(new int[] { android.R.attr.state_pressed }, pressed);
        bg.addState(new int[] {}, normal);
        button.setBackgroundDrawable(bg);

        // 保留不可用背景
        disabledBackground = createRoundedBackground();
    }

    private Drawable createRoundedBackground() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#D0D5E4"));
        background.setShape(GradientDrawable.RECTANGLE);
        // 22dp corner radius, converted to pixels for this activity's density.
        background.setCornerRadius(CommonUtils.dpToPx(activity, 22));
        return background;
    }

    // 按钮按下时背景效果
    private Drawable createPressedBackground() {
        // The copy shares constant state with the original; mutate() gives it its own state, so
        // the alpha set below does not also fade the normal background.
        Drawable d = flowerButton.getBackground().getConstantState().newDrawable().mutate();
        // 255 * 0.6 gives an alpha of 153 out of 255.
        d.setAlpha((int) (255 * 0.6));
        return d;
    }

    public void bindTask(TaskItem item) {
        // A null item is ignored, and the dialog keeps its earlier task and views.
        if (item == null) {
            return;
        }

        taskItem = item;
        status = taskItem.getStatus();
        // The primary edition reads getFlowers and any other edition reads getFlowersChang; a task
        // with 5 and 10 shows "x5" on the primary edition.
        flowerCount = (KtvNetworkUtil.isPrimaryEdition() ? taskItem.getFlowers() : taskItem.getFlowersChang());

        refreshViews();
    }

    private void refreshViews() {
        // Every state-dependent attribute is reset first, so a switch between states leaves no
        // arrow, hidden tip or grey background behind, for example 1 back to 0 after a claim
        // reply.
        flowerTipsView.setVisibility(View.VISIBLE);
        flowerTipsView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        flowerCountView.setText("x" + flowerCount);
        flowerButton.setAlpha(1.0f);
        // The default background is restored and then wrapped again; without this, a second
        // refresh would wrap the earlier state list or the grey background.
        flowerButton.setBackgroundDrawable(
                getContext().getResources().getDrawable(com.zaltatro.common.R.drawable.douge_common_btn_bg));
        applyButtonBackground(flowerButton);

        if (status == 0) {
            // 任务未完成
            String title = getContext().getString(R.string.ktv_kingpk_task_dialog_title);
            titleView.setText(title);
            flowerButton.setText(R.string.ktv_kingpk_task_go_btn);
            flowerTipsView.setText(R.string.ktv_kingpk_task_tip);
        } else if (status == 1) {
            // 任务已完成，鲜花未领取
            titleView.setText(R.string.ktv_kingpk_task_dialog_title2);
            flowerButton.setText(R.string.ktv_kingpk_task_get_flower_btn);
            flowerTipsView.setVisibility(View.INVISIBLE);
        } else if (status == 2) {
            // 鲜花已领取
            titleView.setText(R.string.ktv_kingpk_task_dialog_title2);
            // Replaces the pressable state list set just above, so the claimed button shows no
            // pressed effect.
            flowerButton.setBackgroundDrawable(disabledBackground);
            flowerButton.setText(R.string.ktv_kingpk_task_have_flower_tip);
            flowerTipsView.setText(R.string.ktv_kingpk_task_tip2);
            // The arrow marks the tip as a link; only in this state does a tap on the tip open the
            // task center.
            flowerTipsView.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.zaltatro.common.R.drawable.ktv_task_right_arrow, 0);
        }
    }

    /**
     * Protected so a subclass can supply another layout, which must still contain every id that
     * bindViews looks up.
     */
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ktv_king_pk_flower_dialog, null);
    }

    @Override
    public void onClick(View view) {
        // Tracking errors are swallowed, so they never stop the click from being handled.
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable th) {

        }
        handleClick(view);
    }

    public void handleClick(View v) {
        int id = v.getId();

        // Rapid repeat taps on any of the three controls are dropped before anything else runs.
        if (AppStatHelper.isRapidRepeat()) {
            return; // 快速连续点击不管
        }

        if (id == R.id.ktv_btn_dialog_close_parent) {
            // 关闭按钮
            hideProgress();
            dismiss();
        } else if (id == R.id.ktv_main_flower_btn) {
            if (status == 2) {
                return; // 鲜花已领取
            }

            // Login runs first, and status is read inside the callback, so it reflects any change
            // made while login was in progress.
            GlobalUser.login(activity, "KingPkFlowerDialog", new GlobalUser.LoginCallback() {

                @Override
                public void onSuccess() {
                    if (status == 0) {
                        UmsAgent.trackEventWithValue(activity, "ktv_singerpk_homepage_flower_box_btn_click", "1");
                        // 没有完成任务，引导用户去完成任务
                        if (KtvNetworkUtil.isPrimaryEdition() && DougeAppJumper.getInstance().isDougeInstalled(activity)) {
                            // 跳转到Douge端
                            DougeAppJumper.getInstance().jumpToJumpType(activity, 1);
                        } else {
                            // Used when the jump condition above does not hold; in both branches
                            // the dialog then closes.
                            FragmentStartHelper.startKingPkSelectSong(activity, null, null, false);
                        }

                        hideProgress();
                        dismiss();
                    } else if (status == 1) {
                        // State 1 keeps the dialog open, and the claim reply in requestFlowers
                        // decides what happens next.
                        UmsAgent.trackEventWithValue(activity, "ktv_singerpk_homepage_flower_box_btn_click", "2");
                        // 完成了任务，但没有领取花，领取花
                        requestFlowers();
                    }
                }

                @Override
                public void onFailure(String errMsg) {
                    // 登录失败，提示错误信息
                    ToastUtils.show(activity, errMsg);
                }
            });

        } else if (id == com.zaltatro.common.R.id.ktv_main_flower_tips) {
            // The tip acts only in state 2, where it shows the arrow.
            if (status != 2) {
                return;
            }

            UmsAgent.trackEventWithValue(activity, "ktv_singerpk_homepage_flower_box_btn_click", "3");

            FragmentLauncher.startFragment(TaskCenterFragment.class, null);
            hideProgress();
            dismiss();
        }
    }

    /**
     * 请求领取鲜花
     */
    final void requestFlowers() {
        // A second call while a request is pending returns at once.
        if (requesting) {
            return;
        }

        // true lets a touch outside cancel the progress dialog, but only when the dialog is
        // created by this call.
        showProgress(true);
        requesting = true;
        // Passes the current user id and the fixed value 1.
        new TaskTypeResultProtocol(activity).requestTaskType(GlobalUser.getUserId(), 1,
                new TaskTypeResultProtocol.TaskTypeResultCallback() {
                    @Override
                    public void onSuccess(FinishTaskResult result) {
                        // Cleared before anything else, so a retry is possible whatever the
                        // result.
                        requesting = false;
                        hideProgress();

                        if (result != null) {
                            int res = result.getResult();

                            // Result 1 means claimed: status becomes 2, KingPkGetFlowersEvent is
                            // posted and the dialog closes without a refresh.
                            if (res == 1) {
                                status = 2;
                                ToastUtils.show(activity, "鲜花领取成功");
                                EventBus.getDefault().post(new KingPkGetFlowersEvent());
                                dismiss();
                            } else if (res == 2) {
                                // Result 2 means already claimed: status becomes 2 and the views
                                // switch to the claimed form.
                                ToastUtils.show(activity, "已领取过该鲜花");
                                status = 2;
                                refreshViews();
                            } else if (res == 3) {
                                // Result 3 means the task is not done: status falls back to 0, so
                                // the button again leads to the task.
                                ToastUtils.show(activity, "还没有完成该任务哦");
                                status = 0;
                                refreshViews();
                            } else if (res == 0) {
                                // Result 0 keeps status 1 so the user can tap again; any other
                                // result shows nothing.
                                ToastUtils.show(activity, "领取失败，再试一次吧");
                            }
                        } else {
                            ToastUtils.show(activity, "领取失败，再试一次吧");
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage, ProtocolError error) {
                        // Failure also clears the flag and hides the progress dialog, so the
                        // button works again.
                        requesting = false;
                        hideProgress();

                        ToastUtils.show(activity, errorMessage);
                    }
                });
    }

    /**
     * isHide is applied only when the dialog is first created; later calls reuse it with its first
     * setting and show it only if it is hidden.
     */
    public void showProgress(boolean isHide) {
        if (progressDialog == null) {
            progressDialog = new KGProgressDialog(activity);
            progressDialog.setCanceledOnTouchOutside(isHide);
            progressDialog.setLoadingText("正在处理，请稍候");
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing when no progress dialog exists or it is already hidden; an exception from
     * dismiss is logged instead of thrown.
     */
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }
}
