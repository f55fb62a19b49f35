/*
 * Shows task-center list rows from TaskItem data and handles taps on their button and description.
 * renderData fills in the icon, title, description and flower count. It picks one of two layouts,
 * depending on whether the network is up and the channel allows promotional text. The button's
 * look and behavior follow item status 0, 1 or 2. Taps go through TaskClickListener, which
 * debounces them and then starts DougeAppDownloader, opens the task's screen, or asks the
 * TaskCenterPresenter to receive flowers, sometimes after a confirm dialog.
 */
package com.zaltatro.ktv.android.task;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.dto.sing.task.TaskItem;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.helper.DougeAppJumper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.widget.skinWidget.SkinProgressStateButton;
import com.zaltatro.ktv.android.discover.activity.RecommendOpusFragment;
import com.zaltatro.ktv.android.events.ActionInfo;
import com.zaltatro.ktv.android.live.helper.GotoLiveRoomHelper;
import com.zaltatro.ktv.android.song.activity.SingLineFragment;
import com.zaltatro.ktv.android.dialog.GetFlowerConfirmDialog;
import com.zaltatro.ktv.android.jumpapp.DougeAppDownloader;
import com.zaltatro.ktv.android.taskcenter2.TaskCenterPresenter;
import com.zaltatro.android.userCenter.ktvapp.KtvAddFriendFragment;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.framework.common.util.TimeFormatUtils;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.analytics.AppStatHelper;

import de.greenrobot.event.EventBus;

public class TaskCenterAdapter extends BaseListAdapter2<TaskItem> {
    KtvBaseFragment fragment;
    TaskCenterPresenter callback;

    /**
     * sourceTag is the string later passed to DougeAppDownloader.startDownload; both colors are
     * read once from the skin manager here.
     */
    public TaskCenterAdapter(KtvBaseFragment fragment, TaskCenterPresenter callback,String sourceTag) {
        super(fragment.getActivity());
        this.fragment = fragment;
        this.callback = callback;
        this.sourceTag=sourceTag;
        commonColor = SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET);
        disabledColor = SkinManager2.getInstance().getColor(SkinColorType.BASIC_WIDGET_DISABLE);
    }

    @Override
    public int[] getFindViewByIDs(int index) {
        // These ids are the views renderData fetches through the ViewHolder.
        return new int[]{R.id.ktv_item_icon, R.id.ktv_task_tv, R.id.ktv_task_flower_num_tv, R.id.ktv_task_sub_tv, R.id.ktv_action};
    }

    @Override
    public View getLayout(LayoutInflater layoutInflater, int position) {
        return layoutInflater.inflate(R.layout.ktv_task_center_item, null);
    }
    private int commonColor;
    private int disabledColor;
    private String sourceTag;
    @Override
    public void renderData(int position, View view, ViewHolder viewHolder) {
        TaskItem item = getItemT(position);
        // A null item returns before any view of the row is touched.
        if (item == null) {
            return;
        }
        ImageView iconImageView = (ImageView) viewHolder.getView(R.id.ktv_item_icon);
        TextView textView = (TextView) viewHolder.getView(R.id.ktv_task_tv);
        TextView descTextView = (TextView) viewHolder.getView(R.id.ktv_task_sub_tv);
        TextView flowersTextView = (TextView) viewHolder.getView(R.id.ktv_task_flower_num_tv);
        SkinProgressStateButton actionBtn = (SkinProgressStateButton) viewHolder.getView(R.id.ktv_action);
        // The task image URL is made absolute and the icon is cropped to a circle.
        Glide.with(fragment).load(ImageUrlUtils.getFullUrl(item.getTaskImg())).
                transform(new BitmapTransformation[]{new GlideCircleTransform(mContext)}).
                into(iconImageView);
        textView.setText(CoinBeanResolver.replaceCoinName(item.getTaskDesc()));

        // A new listener is made on each bind and holds this item, so a reused row acts on the
        // item it currently shows.
        TaskClickListener clickListener = new TaskClickListener(item);
        // Promotional mode: the description advertises the companion app's reward and becomes
        // clickable, which leads to the download path.
        if (NetworkUtils.isNetworkAvailable() && !DeviceUtils.getChannelConfig().isNoShowAdvertiseByChannel()) {
            //提示任务
            String advStr = String.format("斗歌可领取%d朵", item.getFlowersChang());
            SpannableString advSS = new SpannableString(advStr);

            // The red span starts at index 5, right after the five fixed characters before the
            // number. Example: flowersChang 20 gives an 8-character string, and characters 5 to 8
            // turn red.
            advSS.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF0000")), 5, advStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            descTextView.setText(advSS);
            String flowerStr = String.format("+%d朵", item.getFlowers());
            // Task type 4 gets a length note in front. Example: flowers 5 gives the note followed
            // by +5朵.
            flowerStr = item.getTaskType() == 4 ? "(不少于10字)" + flowerStr : flowerStr;
            flowersTextView.setText(flowerStr);
            descTextView.setOnClickListener(clickListener);
            actionBtn.setOnClickListener(clickListener);
        } else {
            // Without promotional mode, only the button takes clicks and the flower count is
            // hidden, except for type 4's length note.
            setTaskDescSpan(item, descTextView);
            if (item.getTaskType() == 4) {
                flowersTextView.setText("(不少于10字)");
                flowersTextView.setVisibility(View.VISIBLE);
            } else {
                flowersTextView.setText("");
                flowersTextView.setVisibility(View.GONE);
            }
            actionBtn.setOnClickListener(clickListener);
        }

        // Status 0 labels the button with the task name, 1 offers a claim, and 2 shows claimed.
        // Any other status leaves the button state set by the previous bind.
        if (item.getStatus() == 0) {
            actionBtn.setButtonState(5);
            actionBtn.setText(item.getTaskName());
        } else if (item.getStatus() == 1) {
            actionBtn.setButtonState(6);
            actionBtn.setText("领取");
            actionBtn.setTextColor(fragment.getResources().getColor(R.color.ktv_white));
        } else if (item.getStatus() == 2) {
            actionBtn.setButtonState(7);
            actionBtn.setText("已领取");
            actionBtn.setTextColor(fragment.getResources().getColor(R.color.ktv_white));
            // Claimed rows drop the listener, so their button no longer responds.
            actionBtn.setOnClickListener(null);
        }
    }

    /**
     * 设置任务描述子
     */
    public static void setTaskDescSpan(TaskItem item, TextView childTextView) {
        // A template containing num has it replaced by +N朵, and that part turns red. Example:
        // "Sing num now" with 30 gives start 5 and end 5+4=9. Without num, indexOf returns -1, so
        // start is 0 and end is the flower string's length minus one. end is limited to the text
        // length.
        if(!TextUtils.isEmpty(item.getTaskDescChangV2())){
            String flowersStr = String.format("+%d朵", item.getFlowersChang());
            int num=item.getTaskDescChangV2().indexOf("num");
            int end=flowersStr.length()+num;
            String desc=item.getTaskDescChangV2().replace("num",flowersStr);
            int start=num<0?0:num;
            if(end>desc.length()){
                end=desc.length();
            }
            childTextView.setText(spanableString(desc,start,end));
            childTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            return;
        }
        // The first branch whose type matches chooses the label; types with no match get the
        // generic finishing text.
        String actionText = "";
        if(1 == item.getTaskType())
            actionText = "完成比赛";
        else if(2 == item.getTaskType())
            actionText = "及时接受好友动态和互动消息";
        else if(3 == item.getTaskType())
            actionText = "新玩家有机会收到你的招呼";
        else if(1 == item.getTaskType())
            actionText = "发布成功";
        else if(2 == item.getTaskType())
            actionText = "收听成功";
        else if(3 == item.getTaskType())
            actionText = "分享成功";
        else if(4 == item.getTaskType())
            actionText = "评论成功";
        else if(5 == item.getTaskType())
            actionText = "送礼成功";
        else if(6 == item.getTaskType())
            actionText = "上麦成功";
        else if(7 == item.getTaskType())
            actionText = "关注成功";
        else
            actionText = "完成任务";
        String flowersStr = String.format(actionText + "+%d朵", item.getFlowersChang());
        int num=actionText.length();
        // The span covers only the +N朵 suffix. Example: a 4-character label with 15 flowers gives
        // num 4 and end 4+4=8.
        int end=actionText.length() + String.format("+%d朵", item.getFlowersChang()).length();

        childTextView.setText(spanableString(flowersStr,num,end));
        childTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

    }
    private static SpannableString spanableString(String text, int start,int end){
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF0000")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
    /**
     * Created on first use and then reused, so its per-instance busy flag and network dialog last
     * across taps.
     */
    private DougeAppDownloader downloadDelegate;
    public void startDownloadDelegate(){
        if(downloadDelegate==null){
            downloadDelegate=new DougeAppDownloader(fragment);
        }
        downloadDelegate.startDownload(sourceTag);
    }


    class TaskClickListener implements View.OnClickListener {
        TaskItem item;

        TaskClickListener(TaskItem item) {
            this.item = item;
        }

        public void handleClick(View view){
            // Taps repeated within the 500 window, and listeners without an item, are ignored.
            if (AppStatHelper.isRepeatWithin(500)||item==null) {
                return;
            }

            // Without a presenter, taps do nothing.
            if (callback != null) {
                int viewId = view.getId();
                if (viewId == R.id.ktv_task_sub_tv) {
                    //启动下载
                    startDownloadDelegate();
                    // Statistics only: value 1 when the installed app's version is above the
                    // threshold, so it opens directly, and 2 otherwise. This is logged after the
                    // download flow has started.
                    if(DougeAppJumper.getInstance().isDougeInstalled(fragment.getContext())
                            &&DougeAppJumper.getInstance().getDougeVersionCode(fragment.getContext())>DougeAppDownloader.versionThreshold){
                        UmsAgent.trackEventWithValue(fragment.getContext(), "ktv_mission_center_double_getflower", "1");
                    }else {
                        UmsAgent.trackEventWithValue(fragment.getContext(), "ktv_mission_center_double_getflower", "2");
                    }
                } else if (viewId == R.id.ktv_action)  {
                    if (item.getStatus() == 0) {
                        // Status 0 opens the task's screen by type. Types other than 1, 2, 6 and 7
                        // switch the main container to tab 3 before posting the action event.
                        if(item.getTaskType() == 1){
                            FragmentLauncher.startFragment(MainFragmentContainer.class, null);
                            EventBus.getDefault().post(new ActionInfo(2));
                        }else if(item.getTaskType() == 2){
                            Bundle bundle = new Bundle();
                            bundle.putBoolean(SingLineFragment.NO_TITLE_NAV_VIEW_KEY, false);
                            fragment.startFragment(RecommendOpusFragment.class, bundle);
                        }else if(item.getTaskType() == 6){
                            GotoLiveRoomHelper.quicklyJoinRoom2(fragment);
                        }else if(item.getTaskType() == 7){
                            //关注好友
                            FragmentLauncher.startFragment(KtvAddFriendFragment.class, null);
                        }else{
                            fragment.getMainFragmentContainer().switchToTab(3);
                            FragmentLauncher.startFragment(MainFragmentContainer.class, null);
                            EventBus.getDefault().post(new ActionInfo(3, 0));
                        }
                        UmsAgent.trackEventWithValue(fragment.getContext(), "ktv_mission_center_todo", String.valueOf(item.getTaskType()));
                    } else if (item.getStatus() == 1) {
                        // Only in promotional mode can claiming go through the confirm dialog;
                        // otherwise the claim is sent straight away.
                        if (NetworkUtils.isNetworkAvailable() && !DeviceUtils.getChannelConfig().isNoShowAdvertiseByChannel()) {
                            // The key includes the user id, so each account has its own last-shown
                            // time; the stored default 0 means no record, and then the dialog is
                            // shown.
                            String key="keyGetFlowerShowDialogLastTime"+GlobalUser.getUserId();
                            long lastTime= KtvPreferences.getLong(key,0L);
                            //距上次展示的间隔不超过7时，直接领取不再弹窗
                            if(lastTime>0L&&TimeFormatUtils.countPeriodsBetween(lastTime,System.currentTimeMillis(), 0)<=7){
                                callback.receiveFlower(GlobalUser.getUserId(), item.getTaskType());
                               return;
                            }
                            //弹出重要提示
                            GetFlowerConfirmDialog flowerConfirmDialog=new GetFlowerConfirmDialog(fragment.getActivity(), item, new GetFlowerConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onGoKtv() {
                                    startDownloadDelegate();
                                    UmsAgent.trackEventWithValue(fragment.getContext(),"ktv_mission_window_getflower_click","1");
                                }

                                @Override
                                public void onContinue(TaskItem item) {
                                    callback.receiveFlower(GlobalUser.getUserId(), TaskClickListener.this.item.getTaskType());
                                    UmsAgent.trackEventWithValue(fragment.getContext(),"ktv_mission_window_getflower_click","2");
                                }
                            });
                            flowerConfirmDialog.show();
                            UmsAgent.trackEventWithValue(fragment.getContext(), "ktv_mission_window_getflower_show", String.valueOf(item.getTaskType()));
                        } else {
                            callback.receiveFlower(GlobalUser.getUserId(), item.getTaskType());
                        }
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Any failure in click tracking is swallowed so that the tap is still handled.
            try {
                DataCollector.getInstance().trackClick(v);
            } catch (Throwable e) {
            }
            handleClick(v);
        }
    }
}
