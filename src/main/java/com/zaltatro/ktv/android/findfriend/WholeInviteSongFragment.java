package com.zaltatro.ktv.android.findfriend;

import com.zaltatro.dto.sing.invite.SendInviteSongInfo;
import com.zaltatro.dto.sing.invite.WholeInviteList;
import com.zaltatro.ktv.android.invitesong.InviteTextListFragment;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.invite.WholeInviteList2;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部约歌：所有用户发出的约歌（WholeInviteList2 的第一页），每行是作品名、歌手和发起人。
 */
public class WholeInviteSongFragment extends InviteTextListFragment {

    @Override
    protected String getPageTitle() {
        return "全部约歌";
    }

    @Override
    protected void loadRows() {
        new WholeInviteList2(activity).getWholeInviteList(1, PAGE_SIZE, 0, new WholeInviteList2.WholeInviteListCallback() {
            @Override
            public void onSuccess(WholeInviteList result) {
                List<String> rows = new ArrayList<>();
                if (result != null && result.getList() != null) {
                    for (SendInviteSongInfo info : result.getList()) {
                        rows.add(info.getOpusName() + " - " + info.getSingerName() + "  " + info.getKtvOpusAuthorName());
                    }
                }
                showRows(rows);
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError protocolErr) {
                showFailure();
            }
        });
    }
}
