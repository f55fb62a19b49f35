/*
 * Renders task-center rows, each with a circular icon loaded by Glide, a description resolved by
 * CoinBeanResolver and a sub-line built by TaskCenterAdapter.setTaskDescSpan. The state and text
 * of the action button follow the task status 0, 1 or 2. Every render attaches a TaskClickListener
 * bound to that row's item, and status 2 removes it. Clicks are routed by status and task type
 * either to local page openers or to reportTask, which calls the TaskCenterPresenter given through
 * setCallback. Until setCallback is called, every click is dropped, including those that would
 * only open a page.
 */
package com.zaltatro.ktv.android.task;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.task.TaskItem;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.helper.DougeAppJumper;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.widget.skinWidget.SkinProgressStateButton;
import com.zaltatro.ktv.android.taskcenter2.TaskCenterPresenter;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.analytics.AppStatHelper;

/**
 * 任务中心item
 */
public class TaskCenterAdapter2 extends BaseListAdapter2<TaskItem> {

    private KtvBaseFragment fragment;
    /**
     * Null until setCallback is called; while it is null, TaskClickListener ignores all clicks.
     */
    private TaskCenterPresenter callback;


    public TaskCenterAdapter2(KtvBaseFragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        return new int[]{
                R.id.ktv_item_icon,
                R.id.ktv_task_tv,
                R.id.ktv_task_flower_num_tv,
                R.id.ktv_task_sub_tv,
                R.id.ktv_action,
        };
    }


    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.ktv_task_center_item, null);
    }

    @Override
    public void renderData(int position, View convertView, ViewHolder holder) {
        TaskItem item = getItemT(position);
        if (item == null) {
            return;
        }

        ImageView iconView = (ImageView) holder.getView(R.id.ktv_item_icon);
        TextView textView = (TextView) holder.getView(R.id.ktv_task_tv);
        TextView subTaskView = (TextView) holder.getView(R.id.ktv_task_sub_tv);
        final TextView flowerNumView = (TextView) holder.getView(R.id.ktv_task_flower_num_tv);
        final SkinProgressStateButton actionBtn = (SkinProgressStateButton) holder.getView(R.id.ktv_action);

        // The flower number is hidden on every render, and nothing else in this class shows it.
        flowerNumView.setVisibility(View.GONE);

        // Glide.with(fragment) ties the image request to the fragment's lifecycle, and the
        // transform makes the icon circular.
        Glide.with(fragment)
                .load(ImageUrlUtils.getImageUrl(item.getTaskImg()))
                .transform(new BitmapTransformation[]{new GlideCircleTransform(mContext)})
                .into(iconView);



        textView.setText(CoinBeanResolver.resolve(item.getTaskDesc()));

        TaskCenterAdapter.setTaskDescSpan(item, subTaskView);


        // The listener is attached before the status branch so that status 2 can remove it again.
        // A status other than 0, 1 or 2 leaves the button's state and text as they were.
        actionBtn.setOnClickListener(new TaskClickListener(item));
        if (item.getStatus() == 0) {
            //去完成
            actionBtn.setButtonState(5);
            actionBtn.setText(item.getTaskName());


        } else if (item.getStatus() == 1) {
            actionBtn.setButtonState(6);
            // Task type 3 gets its own label in the claimable state.
            if(3 == item.getTaskType()){
                actionBtn.setText("上任领取");
            }else{
                actionBtn.setText("领取");
            }
            // White text is set only for statuses 1 and 2; status 0 leaves the text color as it
            // was.
            actionBtn.setTextColor(fragment.getResources().getColor(R.color.ktv_white));
        } else if (item.getStatus() == 2) {
            //已领取
            actionBtn.setButtonState(7);
            actionBtn.setText("已领取");
            actionBtn.setTextColor(fragment.getResources().getColor(R.color.ktv_white));
            actionBtn.setOnClickListener(null);
        }
    }

    public void setCallback(TaskCenterPresenter callback) {
        this.callback = callback;
    }

    /**
     * The event is logged first. The jump through DougeAppJumper with type 1 happens only when the
     * network is available and the app is installed; otherwise the KTV center is opened.
     */
    private void openTodoPage() {
        UmsAgent.onEvent(fragment.getActivity(), "ktv_mission_center_todo", "7");
        if(NetworkUtils.isNetworkAvailable() && DougeAppJumper.getInstance().isDougeInstalled(fragment.getActivity())){
            DougeAppJumper.getInstance().jumpToJumpType(fragment.getActivity(), 1);
        }else{
            FragmentStartHelper.startKtvCenter(null, fragment.getActivity());
        }
    }

    /**
     * 打开通知设置界面
     */
    private void openNotificationSettings() {
        // If opening the settings screen throws, a toast asks the user to open the notification
        // permission manually.
        try {
            DeviceUtils.openNotificationSettings(fragment.getActivity());//打开通知权限设置页
        } catch (Exception e) {
            ToastUtils.show(mContext,"跳转失败，请前往设置页面打开通知权限");
        }

    }

    /**
     * Sends the current player id, the task type and the description; it does nothing while
     * callback is null.
     */
    private void reportTask(int taskType, String taskDesc) {
        if (callback != null) {
            callback.receiveActivityFlower(GlobalUser.getPlayerId(), taskType, taskDesc);
        }
    }


    /**
     * Holds the item captured at render time, so a click reports the row it was built for.
     */
    private class TaskClickListener implements View.OnClickListener {

        private TaskItem item;

        TaskClickListener(TaskItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            try {
                DataCollector.getInstance().trackClick(v);
            } catch (Throwable ignored) {
            }
            onViewClicked(v);
        }

        public void onViewClicked(View view) {

            // When AppStatHelper reports a repeat within 500 ms, the click is dropped before
            // anything else is checked.
            if (AppStatHelper.isRepeatWithin(500)) {
                return;
            }

            // Without a callback this returns even for types 1 and 2, which never use it.
            if (null == item || null == callback) {
                return;
            }


            int id = view.getId();

            if (id == R.id.ktv_action) {
                int status = item.getStatus();
                int type = item.getTaskType();
                String desc = item.getTaskDesc();
                // In status 0, types 1 and 2 open pages and type 3 reports the task; any other
                // type does nothing, but the event below is still logged for every status-0 click.
                if (status == 0) {
                    switch (type) {
                        case 1:
                            //去KTV
                            openTodoPage();
                            break;
                        case 2:
                            //开启推送
                            openNotificationSettings();
                            break;
                        case 3:
                            reportTask(type, desc);
                            break;
                    }
                    UmsAgent.onEvent(fragment.getActivity(), "ktv_mission_center_activity_task_todo", String.valueOf(type), desc);
                } else if (status == 1) {
                    reportTask(type, desc);
                }

            }
        }

    }
}
