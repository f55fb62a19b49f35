package com.zaltatro.ktv.android.app.jump;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.ktv.android.app.handler.StringTypeJumpHandler;

import java.util.Map;

/**
 * 播放电台（type 17）：radioid 为电台数据，radioname 为电台名
 */
public class RadioJump extends StringTypeJumpHandler {

    private String radioId;
    private String radioName;

    public RadioJump() {
        super("17");
    }

    @Override
    protected void parseParams(Map<String, String> params) {
        radioId = params.get("radioid");
        radioName = params.get("radioname");
    }

    @Override
    protected void execute() {
        if (TextUtils.isEmpty(radioId)) {
            return;
        }
        Channel channel = new Channel();
        channel.setChannelName(radioName == null ? "" : radioName);
        PlaybackServiceUtil.playChannel(channel, radioId);
    }
}
