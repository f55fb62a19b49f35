package com.zaltatro.ktv.android.kroom.looplive.Delegate;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.kroom.looplive.entity.DougeInviteMessage;

/**
 * 主持人面板: 主持模式下显示房间的麦序模式、主持人是否在麦上, 以及收到的斗歌邀请 (谁邀请了谁、唱哪首);
 * 上麦确认框关掉后邀请提示收起. 斗歌邀请同时已进了聊天区; 聊天区 (chatDelegate) 连上房间后才显示邀请.
 */
public class HostDelegate extends LiveRoomDelegate {

    private TextView panelView;
    private LiveRoomDelegate chatDelegate;
    private boolean inMic;
    private int micMode;
    private int bizType;
    private long recordId;
    private boolean panelShown;
    private String inviteText;

    public HostDelegate(KtvBaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        panelView = (TextView) view.findViewById(R.id.ktv_k_room_host_panel);
    }

    public void setChatDelegate(LiveRoomDelegate chatDelegate) {
        this.chatDelegate = chatDelegate;
    }

    public void setInMic(boolean inMic) {
        this.inMic = inMic;
        refreshPanel();
    }

    public void setMicMode(int micMode) {
        this.micMode = micMode;
        refreshPanel();
    }

    public void updateRoomMode(int micMode) {
        setMicMode(micMode);
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    /** 本场次 (record) 的 id; 换场次时之前的邀请作废 */
    public void setRecordId(long recordId) {
        if (this.recordId != recordId) {
            inviteText = null;
        }
        this.recordId = recordId;
        refreshPanel();
    }

    public void showHostPanel() {
        panelShown = true;
        refreshPanel();
    }

    public void onDougeInvite(DougeInviteMessage msg) {
        if (msg == null || msg.inviteUser == null) {
            return;
        }
        String song = msg.inviteUser.song_name;
        inviteText = msg.inviteUser.nickname + " 发起斗歌" + (TextUtils.isEmpty(song) ? "" : "《" + song + "》");
        refreshPanel();
    }

    public void onApplyMicDialogClosed() {
        inviteText = null;
        refreshPanel();
    }

    private void refreshPanel() {
        if (panelView == null) {
            return;
        }
        panelView.setVisibility(panelShown ? View.VISIBLE : View.GONE);
        StringBuilder text = new StringBuilder("主持中 · 麦序模式 ").append(micMode)
                .append(inMic ? " · 在麦上" : "");
        if (!TextUtils.isEmpty(inviteText) && (chatDelegate == null || chatDelegate.isReady())) {
            text.append('\n').append(inviteText);
        }
        panelView.setText(text);
    }
}
