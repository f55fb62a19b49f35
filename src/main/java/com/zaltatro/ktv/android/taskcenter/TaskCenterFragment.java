/*
 * Shows a task center screen: a login prompt for signed-out users, or a seven-day sign-in row, a
 * daily task list with a completion count, a draw button and the flower total drawn digit by
 * digit. The fragment creates a TaskCenterPresenter and a TaskCenterDelegate in onViewCreated and
 * wires them together. Loading starts once the user is logged in, from onFragmentResume or
 * onUserLogin. The presenter then calls back through the TaskView methods, and each callback
 * returns early when the fragment is no longer alive. Every click goes through onClick to
 * handleClick, which hands the action to the presenter.
 */
package com.zaltatro.ktv.android.taskcenter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.dto.sing.main.FreeFlowerEntity;
import com.zaltatro.dto.sing.task.TaskEntity;
import com.zaltatro.dto.sing.task.TaskItem;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.DougeAppJumper;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.LinearListView;
import com.zaltatro.ktv.android.common.widget.anim.AnimationUtil;
import com.zaltatro.ktv.android.common.widget.skinWidget.SkinProgressStateButton;
import com.zaltatro.ktv.android.dialog.DrawFlowerDialog;
import com.zaltatro.ktv.android.jumpapp.DougeAppDownloader;
import com.zaltatro.ktv.android.task.SignDayAdapter;
import com.zaltatro.ktv.android.task.TaskCenterAdapter;
import com.zaltatro.ktv.android.taskcenter2.TaskCenterDelegate;
import com.zaltatro.ktv.android.taskcenter2.TaskCenterPresenter;
import com.zaltatro.ktv.android.taskcenter2.TaskView;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.ArrayList;
import java.util.List;

@FragmentId(value = 930033526)
public class TaskCenterFragment extends KtvBaseTitleFragment implements
        View.OnClickListener, TaskView
{
    /**
     * Holds the task UI. It is shown when logged in and swapped with notLoginLayout otherwise.
     */
    private View contentLayout;
    private LinearListView taskListView, signListView;
    private LinearLayout totalLayout, signDayListWrap;
    private TextView taskPercentText, leftWordText, midWordText, rightWordText, signDataErrorText;
    private View notLoginLayout, taskFootView;
    private SkinProgressStateButton signButton, drawButton;
    private Button notLoginButton;
    private TaskCenterPresenter presenter;
    /**
     * Shows loading, error or no-network states only while taskListView is hidden; once tasks are
     * visible, later failures become toasts.
     */
    private KtvEmptyView emptyView;//error展示layout
    /**
     * Set once the expired-flowers toast has appeared, so repeated task loads in this fragment
     * instance do not show it again.
     */
    private boolean expiredTipShown = false;// 是否已经提示过过期的提示
    /**
     * Receives the activity task list and refreshes it on resume. It needs both the root view and
     * the presenter before it can do any work.
     */
    private TaskCenterDelegate dataController;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_task_center_layout, container, false);
    }
    
    @Override
    public boolean hasKtvMiniBar() {
        return true;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleDelegate();
        getTitleBar().setBackButtonVisible(false);
        getTitleBar().setTitle("任务中心");
        // Views are bound before the presenter exists. This works because initViews only sets
        // listeners and initial states and never calls the presenter.
        initViews(view);
        // 请求控制层
        presenter = new TaskCenterPresenter(this, this);
        dataController = new TaskCenterDelegate(this);
        addDelegate(dataController);
        dataController.setView(view);
        dataController.setPresenter(presenter);
    }
    
    @Override
    public boolean hasMenu() {
        return false;
    }
    
    private void initViews(View view) {
        contentLayout = view.findViewById(R.id.ktv_task_main);
        notLoginLayout = view.findViewById(R.id.ktv_not_login_layout);
        notLoginButton = (Button) view.findViewById(R.id.ktv_not_login_layout_button);
        totalLayout = (LinearLayout) view.findViewById(R.id.ktv_total_layout);
        signButton = (SkinProgressStateButton) view.findViewById(R.id.ktv_sign);
        signDayListWrap = (LinearLayout) view.findViewById(R.id.ktv_sign_day_list_wrap);
        signListView = (LinearListView) view.findViewById(R.id.ktv_sign_listView);
        drawButton = (SkinProgressStateButton) view.findViewById(R.id.ktv_draw);
        taskListView = (LinearListView) view.findViewById(R.id.ktv_task_listView);
        taskPercentText = (TextView) view.findViewById(R.id.ktv_task_percent_tv);
        leftWordText = (TextView) view.findViewById(R.id.ktv_left_word);
        midWordText = (TextView) view.findViewById(R.id.ktv_mid_word);
        rightWordText = (TextView) view.findViewById(R.id.ktv_right_word);
        taskFootView = view.findViewById(R.id.ktv_task_foot);
        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_empty_view);
        signDataErrorText = (TextView) view.findViewById(R.id.ktv_task_sign_data_error);
        emptyView.hideAllView();
        notLoginButton.setOnClickListener(this);
        signDataErrorText.setOnClickListener(this);
        signListView.setChildWeight(1);
        // Starts with sign-in disabled and showing the plain sign-in text, and draw disabled,
        // until showSignDays and showTaskEntity enable them from server data.
        updateSignButton(true, false);
        onStatusChanged(true);
    }
    
    /**
     * 更新签到按钮的状态
     * 
     * @param isFinish
     *            true：按钮不可点击 false：按钮可点击签到
     * @param isSign
     *            不可点击时，true：显示已签到 false：显示签到
     */
    private void updateSignButton(boolean isFinish, boolean isSign) {
        // When enabling, the text is left as it is, so the label is whatever an earlier disabled
        // call set.
        if (isFinish) {
            signButton.setOnClickListener(null);
            if (isSign) {
                signButton.setButtonState(7);
                signButton.setText("已签到");
            } else {
                signButton.setButtonState(6);
                signButton.setText("签到");
            }
        } else {
            signButton.setButtonState(6);
            signButton.setOnClickListener(this);
        }
    }
    
    /**
     * True removes the click listener and sets state 7. False sets state 6 and routes clicks to
     * handleClick's draw branch.
     */
    private void onStatusChanged(boolean isFinish) {
        if (isFinish) {
            drawButton.setButtonState(7);
            drawButton.setOnClickListener(null);
        } else {
            drawButton.setButtonState(6);
            drawButton.setOnClickListener(this);
        }
    }
    
    private void getPosition7() {
        AnimationUtil.rotateShakeViewAnimation(signButton, 3, 300);
    }
    
    /**
     * 显示内容区，登录后加载任务数据
     */
    private void findApmDelegate(){
        // The content is made visible before the login check resolves. The data request itself
        // runs inside the login callback.
        contentLayout.setVisibility(View.VISIBLE);
        notLoginLayout.setVisibility(View.GONE);
        LoginLauncher.runAfterLogin(activity, "TaskCenterFragment.showContentView", new Runnable() {
            @Override
            public void run() {
                // A logged-in user without a player id, or a call before onViewCreated built the
                // presenter, gets a toast instead of a request.
                if(presenter != null && GlobalUser.hasPlayerId()){
                    presenter.loadTaskCenter(GlobalUser.getUserId());
                } else {
                    ToastUtils.show(activity, "获取数据失败，请退出重试一下吧");
                }
            }
        });
        
    }
    
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Runs on every fragment resume, so the task center reloads each time the page returns to
        // view while logged in.
        if(GlobalUser.isLoggedIn()){  //登录后显示内容
            findApmDelegate();
        } else {    //未登录后显示未登录页
            contentLayout.setVisibility(View.GONE);
            notLoginLayout.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Only redraws the existing sign adapter with its current data. Fresh sign data comes
    	// later through updateSignState or showFreeFlower.
    	if(signListView != null && signListView.getAdapter() != null) {
    		if(signListView.getAdapter() instanceof SignDayAdapter) {
    			((SignDayAdapter) signListView.getAdapter()).notifyDataSetChanged();
    		}
    	}
    	if(dataController != null) {
    		dataController.refreshTasks();
    	}
    }
    
    @Override
    public void onUserLogin(Intent data) {
        super.onUserLogin(data);
        if (isAlive()) {
            findApmDelegate();
        }
    }
    
    public void handleClick(View v) {
        // Drops the click when AppStatHelper.isRepeatWithin(500) reports a repeat, so a fast
        // double tap does not sign in or draw twice.
        if (AppStatHelper.isRepeatWithin(500))
            return;
        if (v.getId() == R.id.ktv_sign) { // 签到
            presenter.signIn();
        } else if (v.getId() == R.id.ktv_draw) { // 抽奖
            presenter.finishTask(GlobalUser.getUserId());
        } else if (v.getId() == R.id.ktv_emptylayout_view_error_wrap) { // 失败重试
            presenter.loadTaskCenter(GlobalUser.getUserId());
        } else if (v.getId() == R.id.ktv_task_foot) { // 做任务领鲜花
        	
        	// The footer first asks the current task adapter to start its download. Both tracking
        	// values are then sent under the same event name: "1" when that app is installed with
        	// a version code above DougeAppDownloader.versionThreshold, and "2" otherwise.
        	if(taskListView.getAdapter() instanceof TaskCenterAdapter){
        		((TaskCenterAdapter)taskListView.getAdapter()).startDownloadDelegate();
        	}
        	
            if (DougeAppJumper.getInstance().isDougeInstalled(activity)
					&& DougeAppJumper.getInstance().getDougeVersionCode(
							activity) > DougeAppDownloader.versionThreshold) {
				UmsAgent.trackEventWithValue(activity,
						"ktv_mission_center_download", "1");
			} else {
				UmsAgent.trackEventWithValue(activity,
						"ktv_mission_center_download", "2");
			}
        } else if (v.getId() == R.id.ktv_task_sign_data_error) {
            // 失败重试
            presenter.addFlowersByGain(GlobalUser.getUserId());
        } else if (v.getId() == R.id.ktv_not_login_layout_button) {
            // No callback is passed here. After login, content loading comes from onUserLogin
            // instead.
            LoginLauncher.runAfterLogin(activity,"showContentView.ktv_not_login_layout_button",null);
        }
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    
    @Override
    protected void onSkinAllChanged() {
        super.onSkinAllChanged();
    }
    
    @Override
    public void onClick(View v) {
        // Tracking errors are swallowed so that a failure in DataCollector can never stop
        // handleClick from running.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        handleClick(v);
    }
    
    
    // 接口实现 start
    @Override
    public void showTaskEntity(TaskEntity task) {
        if (!isAlive())
            return;
        
        // A new adapter is built on every load, with the download URL carried by the task entity.
        emptyView.hideAllView();
        
        TaskCenterAdapter taskAdapter = new TaskCenterAdapter(this, presenter, task
                .getChangDownloadUrl());
        taskListView.setVisibility(View.VISIBLE);
        taskListView.setAdapter(taskAdapter);
        taskAdapter.setList(task.getTaskList());
        //不可抽奖时禁用抽奖按钮
        onStatusChanged(task.getIsDraw() != 1);
        //完成了的任务列表。
        List<TaskItem> taskItems = task.getTaskList();
        // Counts tasks with a status above 0 as done. For example, five tasks with statuses 0, 1,
        // 2, 0, 1 give "今日任务(3/5)".
        int successCount = 0;
        //完成了的任务列表。
        for(int i = 0; i < taskItems.size(); i ++){
            if (taskItems.get(i) != null && taskItems.get(i).getStatus() > 0){
                successCount ++;
            }
        }
        
        //活动任务列表。
        if(dataController != null && task.getActivityTaskList() != null){
            dataController.showTasks(task.getActivityTaskList());
        }
        
        
        
        taskPercentText.setText(String.format("今日任务(%d/%d)", successCount, taskItems.size()));
        // The footer only ever becomes visible here, and only when the network is available and
        // the channel config allows ads. Nothing in this class hides it again.
        if (NetworkUtils.isNetworkAvailable() && !DeviceUtils.getChannelConfig().isNoShowAdvertiseByChannel()) {
            taskFootView.setVisibility(View.VISIBLE);
            taskFootView.setOnClickListener(this);
        }        
        // The check applies only when the fragment was opened with TASK_CENTER_COME_FROM equal to
        // 1 and no reward is still available.
        if(!expiredTipShown && getArguments() != null && getArguments().getInt("TASK_CENTER_COME_FROM", 0) == 1){
            if(!hasAvailableReward(task)){
                expiredTipShown = true;
                ToastUtils.showLong(activity, "啊哦，鲜花已过期，下次早点来吧");
            }
        }
    }
    
    
    @Override
    public void showFreeFlower(FreeFlowerEntity flowerEntity) {
        if (!isAlive())
            return;
        
        // A new sign adapter replaces any previous one. It receives the seven positions 0 to 6 as
        // its rows, one per day of the sign-in week.
        SignDayAdapter signAdapter = new SignDayAdapter(this, flowerEntity);
        signListView.setAdapter(signAdapter);
        signListView.setVisibility(View.VISIBLE);
        
        List<Integer> list = new ArrayList<Integer>();
        list.add(0);
        list.add(1);
        list.add(2);
        list.add(3);
        list.add(4);
        list.add(5);
        list.add(6);
        signAdapter.setList(list);
        showSignDays(flowerEntity.getSignDay(), flowerEntity.getResult());
    }
    
    @Override
    public void updateSignState(FreeFlowerEntity flowerEntity) {
        if (!isAlive())
            return;
        // An existing SignDayAdapter is kept and notified. Only a missing or foreign adapter
        // triggers a full rebuild through showFreeFlower.
        if (signListView.getAdapter() == null || !(signListView.getAdapter() instanceof SignDayAdapter)) {
            showFreeFlower(flowerEntity);
        } else {
            ((SignDayAdapter) signListView.getAdapter()).notifyDataSetChanged();
            showSignDays(flowerEntity.getSignDay(), flowerEntity.getResult());
        }
    }
    
    /** 逐位显示鲜花数量，每位数字一个TextView */
    @Override
    public void showFlowerCount(int count) {
        if (!isAlive())
            return;
        // Negative counts are ignored and leave the previous digits on screen.
        if (count < 0)
            return;
        String numStr = String.valueOf(count);
        char[] sequences = numStr.toCharArray();
        int leftPadding = CommonUtils.dip2px(activity, 4.0F);
        int cornerRadius = CommonUtils.dip2px(activity, 1.0F);
        // The alpha byte is 00, so the rounded background is fully transparent. One drawable
        // object is shared by every digit view.
        int bgColor = Color.parseColor("#00ffffff");
        // 设置不显示背景
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(bgColor);
        //移去所有之前的
        for(int i = totalLayout.getChildCount(); i > 1; i--){
            totalLayout.removeViewAt(i - 1);
        }
        // One TextView is added per decimal digit. A count of 125 adds three views, "1", "2" and
        // "5", each 23sp with a 4dp left margin.
        for (char c : sequences) {
            TextView textView = new TextView(activity);
            textView.setText(String.valueOf(c));
            textView.setBackgroundDrawable(drawable);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
            textView.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET));
            textView.setGravity(Gravity.CENTER);
            textView.setIncludeFontPadding(false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(leftPadding, 0, 0, 0);
            totalLayout.addView(textView, params);
        }
    }
    
    public void showSignDays(int signDay, int signDayStatus) {
        if (!isAlive())
            return;
        // A signDayStatus of 0 means not signed yet. Any other value goes to the signed branch.
        if (signDayStatus == 0) { // 没有签到
            if (0 == signDay) { // 首次进入显示 连续签到7天可领至少10朵花
                String tip = "连续签到7天可领取 " + "至少10朵" + " 鲜花";
                SpannableString spanStr = new SpannableString(tip);
                // Characters 10 to 15 of the tip are "至少10朵", which this span enlarges by 1.2
                // times. The mid and right views get matching text but stay hidden.
                spanStr.setSpan(new RelativeSizeSpan(1.2f), 10, 15,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                leftWordText.setText(spanStr);
                midWordText.setText("至少10朵");
                rightWordText.setText("鲜花");
                leftWordText.setVisibility(View.VISIBLE);
                midWordText.setVisibility(View.GONE);
                rightWordText.setVisibility(View.GONE);
            } else { // 显示--已经连续签到%d天
                leftWordText.setText(String.format("已经连续签到%d天", signDay));
                leftWordText.setVisibility(View.VISIBLE);
                midWordText.setVisibility(View.GONE);
                rightWordText.setVisibility(View.GONE);
            }
        } else { // 签到过
            // In the signed branch a signDay of 0 is shown as 7 days. Any other value is shown as
            // it is.
            if (0 == signDay) {
                leftWordText.setText(String.format("已经连续签到%d天", 7));
            } else {
                leftWordText.setText(String.format("已经连续签到%d天", signDay));
            }
            leftWordText.setVisibility(View.VISIBLE);
            midWordText.setVisibility(View.GONE);
            rightWordText.setVisibility(View.GONE);
        }
        // 设置签到按钮的状态
        updateSignButton(signDayStatus == 2, true);
        // 签到按钮抖动提示
        if (signDayStatus != 2) {
            // Shakes the sign button three times with duration 300 whenever signing in is still
            // possible.
            getPosition7();
        }
    }
    
    @Override
    public void onStartLoad() {
        if (!isAlive())
            return;
        // Reloads after the first successful load keep the list on screen instead of showing the
        // loading state.
        if (taskListView.getVisibility() == View.VISIBLE) { // 已经显示列表数据，不再显示加载中
            return;
        }
        emptyView.showLoading();
    }
    
    @Override
    public void showTaskError(String msg) {
        if (!isAlive())
            return;
        if (taskListView.getVisibility() == View.VISIBLE) { // taskListView
            // 数据已经成功显示在前台，那么之后的失败只提示
            ToastUtils.show(activity, msg);
            return;
        }
        // The list is hidden, so the empty view's error or no-network state can take its place.
        taskListView.setVisibility(View.GONE);
        if (CommonUtils.isNetworkConnected(activity)) {
            emptyView.showError();
        } else {
            emptyView.showNoNetwork();
        }
        // Clicks on the error view come back to handleClick, whose ktv_emptylayout_view_error_wrap
        // branch reloads the task center.
        emptyView.setErrorViewClickListener(this);
    }
    
    @Override
    public void onFinishTask(int flower, int result) {
        if (!isAlive()) {
            return;
        }
        
        // Result 1 opens the prize dialog and records the flower count. Flowers are added through
        // the presenter only when the dialog is dismissed.
        if (result == 1) {
            DrawFlowerDialog drawDialog = new DrawFlowerDialog(activity, flower,
                    new DrawFlowerDialog.DrawDismissListener() {
                        @Override
                        public void onDismissed(int flower) {
                            presenter.addFlowers(flower); // 抽中奖了，加花。
                        }
                    });
            drawDialog.show();
            UmsAgent.trackEventWithValue(activity, "ktv_mission_center_lottery", String
                    .valueOf(flower));
        } else if (result == 0) { // 抽奖失败
            // Result 0 leaves the draw button enabled so the user can retry. Results other than 0
            // to 3 are ignored.
            ToastUtils.show(activity, "抽奖失败，再试一次吧");
            
        } else if (result == 2) {// 表示今日已经抽奖了。
            // Results 2 and 3 both disable the draw button, because drawing is not possible either
            // way.
            ToastUtils.show(activity, "今天已抽奖领取鲜花");
            onStatusChanged(true);
        } else if (result == 3) {
            ToastUtils.show(activity, "还没有完成全部任务呢，先完成全部任务再来抽奖吧");
            onStatusChanged(true);
        }
    }
    
    @Override
    public void showFreeFlowerError(String errorMsg) {
        if (!isAlive()) {
            return;
        }
        // Once the sign row has been shown, later failures only toast. Before that, the clickable
        // error text appears, and a tap on it retries through addFlowersByGain.
        if (signListView.getVisibility() == View.VISIBLE) {
            ToastUtils.show(activity, errorMsg);
            return;
        }
        signDataErrorText.setVisibility(View.VISIBLE);
    }
    
    private boolean hasAvailableReward(TaskEntity entity){
        boolean find = false;
        
        // A missing entity or task list counts as having a reward, so the expired toast is never
        // shown without data.
        if(entity == null || entity.getTaskList() == null){  //暂时先让数据true，防止误报
            find = true;
        } else if(entity.getIsDraw() == 1){
            find =  true;
        } else {
            for (TaskItem item : entity.getTaskList()) {
                // Unlike the progress count in showTaskEntity, only a status of exactly 1 counts
                // as an available reward here. A task with status 2 counts as done but not as a
                // reward.
                if (item != null && item.getStatus() == 1) {
                    find = true;
                    break;
                }
            }
        }
        
        
        return find;
    }
    
    

}
