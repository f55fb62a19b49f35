/*
 * Runs a live room's audience strip: after setView wires the list, adapter and entrance button,
 * loadOnce fetches the first page, and later mic-info pushes either merge into the shown list or
 * trigger a refetch. The adapter's current data is shared between the pushes and the fetch
 * callbacks, and either may replace it. Clicking the entrance opens the fans rank screen after
 * login, using the room values given through the setters. setView must run before any other call,
 * since every view field is null until then.
 */
package com.zaltatro.ktv.android.kroom.star.delegate;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.datacollect.view.KgDataRecylerView;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.kroom.entity.IStarAudience;
import com.zaltatro.ktv.android.kroom.entity.RoomAudienceInfo;
import com.zaltatro.ktv.android.kroom.entity.RoomAudienceResult;
import com.zaltatro.ktv.android.kroom.entity.StarMicInfo;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.LiveRoomDelegate;
import com.zaltatro.ktv.android.kroom.star.activity.StarChatFansRankFragment;
import com.zaltatro.ktv.android.kroom.star.adapter.AudienceListAdapter;
import com.zaltatro.ktv.android.kroom.star.request.RoomAudienceRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.song.view.SpaceItemDecoration2;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Both the updateMicInfo merge and the fetch callback replace the adapter's contents, so whichever
 * finishes last decides what is shown.
 */
public class StarAudienceDelegate extends LiveRoomDelegate implements View.OnClickListener {
    private TextView countText;
    private View listEntrance;
    private KgDataRecylerView recyclerView;
    private AudienceListAdapter adapter;
    /**
     * Cleared by loadOnce before the request starts, so the first load is never repeated, even if
     * it fails.
     */
    private boolean needLoad = true;
    /**
     * This field and the four strings below are only read when the entrance click runs, to fill
     * the bundle for the rank screen.
     */
    boolean roomManager;
    String roomRule;
    String roomName;
    String singerImg;
    String singerName;

    public StarAudienceDelegate(KtvBaseFragment mFragment) {
        super(mFragment);
    }

    @Override
    public void setView(View rootView) {
        super.setView(rootView);
        // These three ids must exist in rootView, or later calls fail on null fields.
        recyclerView = (KgDataRecylerView) ViewUtils.findView(rootView, R.id.ktv_audience_recyclerview);// 直播间观众列表
        countText = (TextView) ViewUtils.findView(rootView, R.id.ktv_audience_current_count);
        listEntrance = ViewUtils.findView(rootView, R.id.ktv_audience_list_entrance);
        listEntrance.setOnClickListener(this);
        adapter = new AudienceListAdapter(activity, recyclerView);
        recyclerView.setVerticalFadingEdgeEnabled(true);
        recyclerView.addItemDecoration(new SpaceItemDecoration2(1, 0, true));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
    }

    public void loadOnce() {
        if (!needLoad)
            return;
        needLoad = false;
        loadAudience();
    }

    /**
     * Stored as-is and passed on as "is_room_manager" when the rank screen is opened.
     */
    public void setRoomManager(boolean util) {
        this.roomManager = util;
    }

    public void setRoomRule(String roomRule) {
        this.roomRule = roomRule;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setSingerImg(String singerImg) {
        this.singerImg = singerImg;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public void onEntranceClick(View clickTarget) {
        if (clickTarget.getId() == R.id.ktv_audience_list_entrance) {
            // The fields are read inside run, after login completes, so setter calls made before
            // then are still picked up.
            LoginLauncher.runAfterLogin(activity, "StarAudienceDelegate.onClick", new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    bundle.putString("_room_rule_", roomRule);
                    // The value is cast to int before going into the bundle.
                    bundle.putInt("_song_singer_id_", (int) mainUserId);// 直播者id
                    bundle.putLong("room_id", getUserId());// 房间id
                    bundle.putBoolean("is_room_manager", roomManager);
                    bundle.putString("room_name", roomName);
                    bundle.putString("singerImg", singerImg);
                    bundle.putString("_song_singer_name", singerName);
                    getFragment().startFragment(StarChatFansRankFragment.class, bundle);
                }
            });
        }
    }

    /**
     * Does nothing until setView has created the adapter, and ignores a null push.
     */
    public void updateMicInfo(StarMicInfo micInfo) {
        if (micInfo == null)
            return;
        if (adapter == null)
            return;

        // The count changes on every push, even when the list is then refetched or left unchanged.
        countText.setText(micInfo.getUserNum() + "\u4eba");
        if (micInfo.getSync() == 1) {
            fetchAudience(false);
            return;
        }
        // An empty push list or an empty current list leaves the display unchanged rather than
        // clearing it.
        if (CollectionUtils.isEmpty((Collection) micInfo.getUserList()) || CollectionUtils.isEmpty((Collection) adapter.getDatas()))
            return;
        boolean isSync = false;
        List<StarMicInfo.UserBean> data = micInfo.getUserList();
        List<IStarAudience> curData = adapter.getDatas();
        List<IStarAudience> tmp = new ArrayList<>();
        int size1 = data.size();
        int size2 = curData.size();
        // The new list follows the push order, and current users who are not in the push are
        // dropped. For example, shown [A, B] with push [B, C] gives [B updated, C].
        for (int i = 0; i < size1; i++) {
            StarMicInfo.UserBean source = data.get(i);
            boolean find = false;
            for (int j = 0; j < size2; j++) {
                IStarAudience target = curData.get(j);
                if (source.getUserId() == target.getUserId()) {
                    // Known users keep their existing entry and only take the pushed values.
                    target.updateFrom(source);
                    tmp.add(target);
                    find = true;
                    break;
                }
            }

            // an unknown user without the needed display data forces a full reload
            if (!find) {
                // A new manager needs both a name and an avatar to be shown, and any other new
                // user needs only an avatar. If one is missing, the loop stops and the whole list
                // is fetched again.
                if (source.isManager()) {
                    if ((TextUtils.isEmpty(source.getUserName()) || TextUtils.isEmpty(source.getAvatarUrl()))) {
                        isSync = true;
                        break;
                    }

                    tmp.add(source);
                } else {
                    if (TextUtils.isEmpty(source.getAvatarUrl())) {
                        isSync = true;
                        break;
                    }

                    tmp.add(source);
                }
            }
        }
        if (isSync)
            fetchAudience(false);
        else
            adapter.setAudiences(tmp);
    }

    /**
     * Only checks position 0, so a manager anywhere else in the list gives null.
     */
    public PlayerBase getManagerPlayerBase() {
        if (adapter != null && adapter.getItemCount() > 0) {
            IStarAudience audience = (IStarAudience) adapter.getItem(0);
            if (audience != null && audience.isManager()) {
                return audience.getPlayerBase();
            }
        }
        return null;
    }

    public View getManagerView() {
        if (adapter != null && adapter.getItemCount() > 0) {
            IStarAudience audience = (IStarAudience) adapter.getItem(0);
            if (audience != null && audience.isManager()) {
                // Returns the first attached child view, which is item 0's view only while the
                // list sits at its top.
                return recyclerView.getChildAt(0);
            }
        }
        return null;
    }

    /**
     * The value is passed to the adapter's startRippleByUser, and nothing happens before setView.
     */
    public void setRoomId(long roomId) {
        if (adapter != null) {
            adapter.startRippleByUser(roomId);
        }
    }

    public void addScrollListener(RecyclerView.OnScrollListener scrollListener) {
        recyclerView.addOnScrollListener(scrollListener);
    }

    public void removeScrollListener(RecyclerView.OnScrollListener scrollListener) {
        recyclerView.removeOnScrollListener(scrollListener);
    }

    private void loadAudience() {
        fetchAudience(true);
    }

    private void fetchAudience(boolean isLoadMore) {
        // The last argument is 0 for the first load and 1 for refetches from updateMicInfo; the
        // other numbers are fixed.
        new RoomAudienceRequest(activity).requestRoomAudience(getUserId(), 0, 20, 1, isLoadMore ? 0 : 1, new RoomAudienceRequest.RoomAudienceCallback() {
            @Override
            public void onSuccess(RoomAudienceResult result) {
                // A null result also leaves the count unchanged.
                if (result == null)
                    return;
                List<RoomAudienceInfo> data = result.user_list;
                if (!CollectionUtils.isEmpty((Collection) data)) {
                    List<RoomAudienceInfo> shown = data;
                    if (data.size() > 20) {
                        // At most 20 entries are shown, but the on-mic check below still scans the
                        // whole returned list.
                        shown = data.subList(0, 20);
                    }
                    adapter.setAudiences(shown);

                    // Event 1025 is posted at most once per response, and only if some user is on
                    // mic.
                    for (IStarAudience audience : data) {
                        if (audience != null && audience.isOnMic()) {
                            postEvent(1025);
                            break;
                        }
                    }
                }
                // This runs even when the list is empty, so the count can change while the old
                // entries stay.
                countText.setText(result.total + "\u4eba");
            }

            @Override
            public void onFailure(int errCode, String errMsg, ProtocolError error) {
                // A failed request also posts 1025 and leaves the list and count unchanged.
                postEvent(1025);
            }
        });
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        if (adapter != null) {
            // Lets the adapter free its own resources once the delegate is destroyed.
            adapter.release();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Tracking errors are swallowed so they can never block the entrance navigation below.
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable ignore) {
        }
        onEntranceClick(v);
    }
}
