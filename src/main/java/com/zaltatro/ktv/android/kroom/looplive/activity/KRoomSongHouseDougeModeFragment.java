/*
 * Shows a page for a room in douge mode, with a start button and a mode-setting link. onCreate
 * reads the owner, manager, room id and room type from the arguments, and initViews then uses
 * those fields to pick the texts and whether the link is shown, so onCreate has to run first.
 * Every click goes through onClick into handleClick. handleClick posts a KtvKRoomEvent carrying
 * the room id on the default EventBus and, for some actions, closes the page.
 */
package com.zaltatro.ktv.android.kroom.looplive.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.widget.button.KGCommonButton;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;

import de.greenrobot.event.EventBus;

@FragmentId(id = 137483594)
public class KRoomSongHouseDougeModeFragment extends KtvSwipeBaseFragment implements View.OnClickListener {
    /**
     * Only the value 1 picks the chat-room texts and manager-based link visibility; any other
     * value, including the default 0, uses the owner rule.
     */
    private int roomType;
    private boolean isRoomOwner;
    private boolean roomManager;
    private long roomId;
    private TextView modeSettingView;
    private KGCommonButton startDougeButton;
    private TextView roomInfoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        // Without arguments every field keeps its default: not owner, not manager, room id 0 and
        // room type 0, so the mode-setting link ends up hidden.
        if (args != null) {
            // The user is owner only if the owner id argument equals the current user id and the
            // user is logged in; owner id 42 with logged-in user 42 gives true.
            this.isRoomOwner = args.getLong("room_owner_id", 0L) == GlobalUser.getUserId() && GlobalUser.isLoggedIn();
            this.roomManager = args.getBoolean("is_room_manager");
            this.roomId = args.getLong("room_id");
            this.roomType = args.getInt("_k_room_type_", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's returned view is attached by the framework.
        return inflater.inflate(R.layout.ktv_k_room_song_center_douge_mode_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initViews(view);
    }

    public void handleClick(View v) {
        int id = v.getId();

        if (id == R.id.ktv_start_douge) {
            // Starting the fight posts event 920 and then closes this page.
            KtvKRoomEvent roomEvent = new KtvKRoomEvent(920);
            roomEvent.setRoomId(this.roomId);
            EventBus.getDefault().post(roomEvent);
            this.finish();
        } else if (id == R.id.ktv_room_mode_setting) {
            // Chat rooms switch mode and close this page; other rooms only open the mode setting
            if (this.roomType == 1) {
                KtvKRoomEvent roomEvent = new KtvKRoomEvent(1029);
                roomEvent.setRoomId(this.roomId);
                EventBus.getDefault().post(roomEvent);
                this.finish();
            } else {
                KtvKRoomEvent roomEvent = new KtvKRoomEvent(912);
                roomEvent.setRoomId(this.roomId);
                EventBus.getDefault().post(roomEvent);
            }
        }
    }

    private void initViews(View view) {
        this.startDougeButton = (KGCommonButton) view.findViewById(R.id.ktv_start_douge);
        this.modeSettingView = (TextView) view.findViewById(R.id.ktv_room_mode_setting);
        this.roomInfoView = (TextView) view.findViewById(R.id.ktv_room_info);

        // Visibility 0 is VISIBLE and 8 is GONE; a manager of a non-chat room who is not its owner
        // does not see the link.
        if (this.roomType == 1) {
            this.modeSettingView.setText("设置聊天室模式 >");
            this.modeSettingView.setVisibility(this.roomManager ? 0 : 8);
            this.roomInfoView.setText("聊天室处于斗歌模式，不能点歌");
        } else {
            this.modeSettingView.setText("设置房间模式 >");
            this.modeSettingView.setVisibility(this.isRoomOwner ? 0 : 8);
            this.roomInfoView.setText("房间处于斗歌模式，不能点歌");
        }

        // Both views share this fragment as listener, so handleClick tells them apart by view id.
        this.startDougeButton.setOnClickListener(this);
        this.modeSettingView.setOnClickListener(this);
    }

    @Override
    public void reportPageSelected(boolean isSelected) {
    }

    @Override
    public void onLazyLoad() {
    }

    @Override
    public void onClick(View v) {
        try {
            // Tracking errors are swallowed so a tracking failure never stops the click from being
            // handled.
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }

        this.handleClick(v);
    }
}
