package com.zaltatro.android.app.msgchat;

import android.content.Intent;
import android.os.Bundle;

import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.flexowebview.KGFlexoWebActivity;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;

/**
 * 举报用户：打开举报网页（与评论举报是同一页面，地址 ktv.static.url.dist_report），
 * 带上举报人 playerId、被举报的用户 reportedPlayerId (extra guest_user_id) 和来源 from (extra userFrom)。
 */
public class ReportDetailActivity extends KGFlexoWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        long guestUserId = intent.getLongExtra("guest_user_id", 0L);
        int userFrom = intent.getIntExtra("userFrom", 0);
        String url = ConfigUrls.getConfigValueOrDefault(KtvConfigKeys.staticDistReport)
                + "?playerId=" + GlobalUser.getUserId()
                + "&reportedPlayerId=" + guestUserId
                + "&from=" + userFrom;
        intent.putExtra(KGFelxoWebFragment.KEY_WEB_URL, url);
        intent.putExtra(KGFelxoWebFragment.KEY_WEB_TITLE, "举报");
        super.onCreate(savedInstanceState);
    }
}
