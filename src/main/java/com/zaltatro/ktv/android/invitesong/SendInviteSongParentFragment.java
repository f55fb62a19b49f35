package com.zaltatro.ktv.android.invitesong;

import com.zaltatro.dto.sing.invite.SendInviteSongInfo;
import com.zaltatro.dto.sing.invite.SendInviteSongList;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.invite.GetInviteSongListProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 我发出的约歌：参数 playerId 的发出记录（type 1），每条显示约的歌与歌手。
 */
public class SendInviteSongParentFragment extends InviteTextListFragment {

    @Override
    protected String getPageTitle() {
        return "我发出的";
    }

    @Override
    protected void loadRows() {
        long playerId = getArguments() == null ? 0 : getArguments().getLong("playerId");
        new GetInviteSongListProtocol(activity).requestInviteSongList(playerId, 1, 0, 0, PAGE_SIZE, new GetInviteSongListProtocol.InviteSongListCallback() {
            @Override
            public void onSuccess(SendInviteSongList result) {
                List<String> rows = new ArrayList<>();
                if (result != null && result.getList() != null) {
                    for (SendInviteSongInfo info : result.getList()) {
                        rows.add(info.getOpusName() + " - " + info.getSingerName());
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
