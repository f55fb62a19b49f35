package com.zaltatro.ktv.android.kroom.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.live.enitity.IUserClickSpan;

/**
 * 聊天、喇叭中可点击的用户昵称：按设置的颜色显示，点击后把该用户交给监听者（打开用户名片）。
 */
public class UserClickSpan extends ClickableSpan {

    /**
     * 昵称点击监听，K房聊天代理实现
     */
    public interface PlayerViewListener {
        void onPlayerClicked(PlayerBase player);
    }

    private int color;
    private boolean underline;
    private PlayerBase player;
    private PlayerViewListener listener;
    private int style;
    private long currentUserId;

    public UserClickSpan(int color, boolean underline, PlayerBase player) {
        this.color = color;
        this.underline = underline;
        this.player = player;
    }

    public UserClickSpan(boolean underline, IUserClickSpan user) {
        this.underline = underline;
        this.player = new PlayerBase();
        if (user != null) {
            player.setNickname(user.getClickUserName());
            player.setHeadImg(user.getClickUserAvatar());
            player.setPlayerId(user.getClickUserId());
        }
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setListener(PlayerViewListener listener) {
        this.listener = listener;
    }

    /** 昵称样式（如麦序角标），由列表显示时读取 */
    public void setStyle(int style) {
        this.style = style;
    }

    public int getStyle() {
        return style;
    }

    /** 当前登录用户，点击自己的昵称不打开名片 */
    public void setCurrentUserId(long currentUserId) {
        this.currentUserId = currentUserId;
    }

    public PlayerBase getPlayer() {
        return player;
    }

    @Override
    public void onClick(View widget) {
        if (listener == null || player == null) {
            return;
        }
        if (currentUserId != 0 && player.getPlayerId() == currentUserId) {
            return;
        }
        listener.onPlayerClicked(player);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (color != 0) {
            ds.setColor(color);
        }
        ds.setUnderlineText(underline);
    }
}
