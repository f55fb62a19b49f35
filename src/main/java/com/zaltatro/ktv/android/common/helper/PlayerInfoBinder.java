package com.zaltatro.ktv.android.common.helper;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.dto.sing.scommon.PlayerBase;

/**
 * 昵称与VIP标识绑定器：VIP用户（音乐包、VIP或年费）昵称显示红色，昵称旁显示VIP标识；非VIP隐藏标识。
 * 昵称文字由调用方设置。
 */
public class PlayerInfoBinder {

    /** 0xFFFF0000, VIP用户昵称颜色 */
    private static final int VIP_NAME_COLOR = -65536;

    private Fragment fragment;
    private TextView nameView;
    private ImageView vipIconView;

    public PlayerInfoBinder(Fragment fragment, TextView nameView, ImageView vipIconView) {
        this.fragment = fragment;
        this.nameView = nameView;
        this.vipIconView = vipIconView;
    }

    public static boolean isVip(PlayerBase player) {
        return player != null && (player.getMusicpackType() > 0 || player.getVipType() > 0 || player.getYearType() > 0);
    }

    public void bind(PlayerBase player) {
        bind(player, false);
    }

    /**
     * @param showNoneIcon 非VIP用户也显示灰色VIP标识（个人主页）
     */
    public void bind(PlayerBase player, boolean showNoneIcon) {
        if (player == null) {
            return;
        }
        boolean vip = isVip(player);
        if (vip && nameView != null) {
            nameView.setTextColor(VIP_NAME_COLOR);
        }
        if (vipIconView == null) {
            return;
        }
        if (vip) {
            vipIconView.setImageResource(player.getYearType() > 0 ? R.drawable.ic_sign_year_vip : R.drawable.ic_sign_vip);
            vipIconView.setVisibility(View.VISIBLE);
        } else if (showNoneIcon) {
            vipIconView.setImageResource(R.drawable.ic_sign_vip_none);
            vipIconView.setVisibility(View.VISIBLE);
        } else {
            vipIconView.setVisibility(View.GONE);
        }
    }
}
