package com.zaltatro.ktv.android.invitesong;

import com.zaltatro.dto.sing.invite.CanSingSong;
import com.zaltatro.dto.sing.invite.SCanSingSong;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.invite.CanSingSongPage;

import java.util.ArrayList;
import java.util.List;

/**
 * 常唱歌曲：当前用户设为别人可以向他约唱的歌，显示歌名与歌手。
 */
public class InviteMySongListFragment extends InviteTextListFragment {

    @Override
    protected String getPageTitle() {
        return "常唱歌曲";
    }

    @Override
    protected void loadRows() {
        new CanSingSongPage(activity).getCanSingSongPage(GlobalUser.getPlayerId(), 1, PAGE_SIZE, new CanSingSongPage.CanSingSongPageCallback() {
            @Override
            public void onSuccess(SCanSingSong result) {
                List<String> rows = new ArrayList<>();
                if (result != null && result.getSongList() != null) {
                    for (CanSingSong song : result.getSongList()) {
                        rows.add(song.getSongName() + " - " + song.getSingerName());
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
