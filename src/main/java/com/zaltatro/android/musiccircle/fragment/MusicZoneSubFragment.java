/*
 * Adds a hidden header row to the list that shows how many new messages there are, with the
 * sender's avatar. It also keeps the list in step with events from EventBus. refreshViews reads
 * the newest message from MusicZoneUtils, shows the tips row and posts the count again as a
 * MusicHubMsgEvent. NewMsgTipsEvent sets the row directly. DynamicUploadEvent adds, updates or
 * finishes upload entries in the adapter and saves them to UploadCache. TabSelectEvent and
 * InviteEvent switch the tab or trigger a one-time refresh.
 */
package com.zaltatro.android.musiccircle.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.android.app.topic.entity.TopicTag;
import com.zaltatro.android.musiccircle.MusicZoneUtils;
import com.zaltatro.android.musiccircle.Utils.DynamicListUtils;
import com.zaltatro.android.musiccircle.Utils.UploadCache;
import com.zaltatro.android.musiccircle.bean.DynamicEntity;
import com.zaltatro.android.musiccircle.event.DynamicUploadEvent;
import com.zaltatro.android.musiccircle.event.NewMsgTipsEvent;
import com.zaltatro.android.musiccircle.event.MusicHubMsgEvent;
import com.zaltatro.android.musiccircle.event.FragmentParamEvent;
import com.zaltatro.android.musiccircle.event.TopicTagEvent;
import com.zaltatro.android.musiccircle.event.TabSelectEvent;
import com.zaltatro.android.userCenter.invite.InviteEvent;
import com.zaltatro.common.base.annotation.ModuleId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.statistics.StatisticsSender;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.framework.statistics.easytrace.TraceEvents;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音乐圈子页面
 */
@ModuleId(id = 326135893)
public class MusicZoneSubFragment extends OldVersionMZFragment {

    /**
     * Stays null until addNewMsgTips runs; until then updateNewMsgTips returns at once.
     */
    private View newMsgTipsView = null;//新消息提示布局
    private View placeholderView = null;

    /**
     * Passed as the showLoading argument of the refresh that InviteEvent triggers.
     */
    private boolean inviteRequested = false;

    /**
     * Set after the first InviteEvent that finds an api_name argument has refreshed the list, so
     * any later InviteEvent is ignored by this instance.
     */
    private boolean inviteHandled = false;

    /**
     * 初始化界面
     */
    @Override
    protected void initHeader() {
        // The tips header is added here, before any list items, and starts hidden.
        addNewMsgTips();
    }

    @Override
    public void postFragmentParam(String navId, String key) {
        // Posts the nav id and key as a FragmentParamEvent for whichever subscribers handle it.
        EventBus.getDefault().post(
                new FragmentParamEvent(navId).setKey(key));
    }

    @Override
    public void onTopicTagChanged(TopicTag tag) {
        EventBus.getDefault().post(new TopicTagEvent(tag));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewReady();
    }

    protected void addNewMsgTips() {
        // The list is passed as parent only so layout params resolve; attachToRoot is false
        // because addHeaderView does the attaching.
        newMsgTipsView = LayoutInflater.from(getContext()).inflate(R.layout.view_music_zone_new_msg_tips, listView, false);
        // Starting GONE lets updateNewMsgTips detect the change from hidden to shown and send the
        // show statistic once for each appearance.
        newMsgTipsView.findViewById(R.id.fl_tips_parent).setVisibility(View.GONE);
        listView.addHeaderView(newMsgTipsView);
    }

    @Override
    public void refreshViews() {
        super.refreshViews();
        // Reads the new-message state again after the base refresh.
        refreshNewMsgTips();
    }

    /**
     * 刷新新消息提示条数
     */
    protected void refreshNewMsgTips() {
        // The pair holds a MsgEntity in first and an Integer count in second; the row is updated
        // only for the "musichubmsg" tag with a count above zero.
        Pair pair = MusicZoneUtils.getNewMsgPair();
        if (pair != null) {
            if (pair.first != null && "musichubmsg".equals(((MsgEntity) pair.first).tag)) {
                if (pair.second != null && ((Integer) pair.second).intValue() > 0) {
                    try {
                        // The message body is JSON; a missing "user_pic" gives an empty string,
                        // which hides the avatar. If the JSON cannot be parsed, the exception is
                        // swallowed and neither the row nor the event is updated.
                        String picUrl = new JSONObject(((MsgEntity) pair.first).message).optString("user_pic");
                        updateNewMsgTips(((Integer) pair.second).intValue(), picUrl);
                        //通过EventBus通知外面去更新新消息数量
                        EventBus.getDefault().post(new MusicHubMsgEvent((Integer) pair.second, picUrl));
                    } catch (JSONException e) {
                    }
                }
            }
        }
    }

    protected void updateNewMsgTips(int count, String picUrl) {
        if (newMsgTipsView == null) {
            return;
        }
        // A zero or negative count hides the row.
        if (count < 1) {
            newMsgTipsView.findViewById(R.id.fl_tips_parent).setVisibility(View.GONE);
        } else {
            // Sends the statistic only when the row goes from hidden to shown, not on each count
            // change.
            if (newMsgTipsView.findViewById(R.id.fl_tips_parent).getVisibility() == View.GONE) {
                StatisticsSender.send(TraceEvents.NEW_MSG_TIPS_SHOW);
            }
            newMsgTipsView.findViewById(R.id.fl_tips_parent).setVisibility(View.VISIBLE);
            ImageView ivAvatar = (ImageView) newMsgTipsView.findViewById(R.id.civ_avatar);
            if (ivAvatar != null) {
                if (!TextUtils.isEmpty(picUrl)) {
                    ivAvatar.setVisibility(View.VISIBLE);
                    Glide.with(this)
                            .load(picUrl)
                            .placeholder(R.drawable.kg_login_user_avatar_default)
                            .into(ivAvatar);
                } else {
                    ivAvatar.setVisibility(View.GONE);
                }
            }
            TextView textView = (TextView) newMsgTipsView.findViewById(R.id.stv_msg_count);
            // For example, a count of 5 shows the formatted count followed by "条新消息".
            textView.setText(StringUtils.formatCount(count) + "条新消息");
            // The listener is set again on each update; a click opens MZDynamicInterestedFragment
            // from this fragment.
            newMsgTipsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A failure in click tracking is swallowed, so the statistic and
                        // navigation still happen.
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable e) {
                    }
                    StatisticsSender.send(TraceEvents.NEW_MSG_TIPS_CLICK);
                    MZDynamicInterestedFragment.start(MusicZoneSubFragment.this);
                }
            });
        }
    }

    public void onEventMainThread(TabSelectEvent event) {
        // Handles only events whose owner hash matches this fragment's parent fragment.
        if (event.getOwnerHashCode() != getParentFragment().hashCode()) {
            return;
        }
        switch (event.getType()) {
            // Type 3 selects tab 1; other types are ignored.
            case 3:
                tabType = 1;
                delegate.switchTab(1);
                break;
        }
    }

    public void onEventMainThread(NewMsgTipsEvent event) {
        updateNewMsgTips(event.getCount(), event.getAvatarUrl());
    }

    public void onEventMainThread(InviteEvent event) {
        Bundle arguments = getArguments();
        // With no arguments, or no "api_name", TextUtils.isEmpty stops the refresh.
        final String apiName = arguments == null ? "" : arguments.getString("api_name");
        if (!TextUtils.isEmpty(apiName) && !inviteHandled) {
            refreshData(true, inviteRequested);
            inviteHandled = true;
        }
    }

    // 上传消息
    public void onEventMainThread(DynamicUploadEvent event) {
        // The status is only a label for the debug log below.
        String status = null;
        switch (event.getResultCode()) {
            case 0:
                status = "RESULT_CODE_FAILED";
                // On failure, saves the adapter's entries as filtered by
                // DynamicListUtils.filterUploading.
                UploadCache.getInstance().save(DynamicListUtils.filterUploading(adapter.getDatas()));
                break;
            case 1:
                status = "RESULT_CODE_SUCCESS";
                // Cleared before the save so the saved list sees the entity as finished.
                event.getEntity().isUploading = false;
                if (delegate != null) {
                    delegate.onUploadSuccess(event.getEntity().fileid);
                }
                UploadCache.getInstance().save(DynamicListUtils.filterUploading(adapter.getDatas()));
                break;
            case 2:
                status = "RESULT_CODE_PROCESS_UPDATE";
                // Only the entity is changed; notifyDataSetChanged below redraws the progress.
                event.getEntity().uploadProgress = event.getProgress();
                break;
            case 3:
                status = "RESULT_CODE_NEW";
                ArrayList<DynamicEntity> entities = new ArrayList<>();
                // A duplicate NEW event returns early, skipping the redraw and the log.
                if (!adapter.contains(event.getEntity())) {
                    entities.add(event.getEntity());
                    // Inserted at position 0 so the newest upload is at the top.
                    adapter.addData(0, DynamicListUtils.toItems(entities));
                    onNewDynamicAdded();

                } else {
                    return;
                }
                break;
        }
        // Runs for every code that does not return early, including codes the switch does not
        // handle.
        adapter.notifyDataSetChanged();
        if (LogUtils.isDebug) {
            LogUtils.debug("log.test.progress", status + " --- " + event.getEntity().hashCode() + " --- " + event.getProgress() + " --- " + event.getMessage());
        }
    }

    /**
     * Called from onViewCreated after super; empty here.
     */
    public void onViewReady() {
    }

    /**
     * 隐藏占位页
     */
    public void hidePlaceholder() {
        // Does nothing while placeholderView is null.
        if (placeholderView != null) {
            placeholderView.setVisibility(View.GONE);
        }
    }
}
