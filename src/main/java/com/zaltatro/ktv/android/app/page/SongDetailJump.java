/*
 * Fetches a song by its songId parameter through SongSpecifyProtocol and opens SongDetailFragment
 * for it, with subPageId choosing the page's location mode. A positive song id is required. A
 * response without a song opens nothing, and a failure shows the error message as a toast.
 */
package com.zaltatro.ktv.android.app.page;

import android.content.Context;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.song.songs.RespSongSpecify;
import com.zaltatro.ktv.android.app.handler.IdJumpHandler;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.song.SongSpecifyProtocol;
import com.zaltatro.ktv.android.song.activity.SongDetailFragment;
import com.zaltatro.ktv.framework.common.util.FormatUtil;

import java.util.Map;

public class SongDetailJump extends IdJumpHandler {
    private int songId = 0;
    private int subPageId = 0;
    public SongDetailJump() {
        super(2012);
    }

    @Override
    protected void parseParams(Map<String, String> params) {
        try {
            String songIdStr = params.get("songId");
            songId = FormatUtil.parseIntOrDefault(songIdStr, 0);
            subPageId = FormatUtil.parseIntOrDefault(params.get("subPageId"), 0);
        } catch (Exception e) {
            songId = 0;
            subPageId = 0;
        }
    }

    @Override
    protected void execute() {
        if(songId > 0) {
            // The application context is made final so the failure callback, which may run after
            // execute returns, can use it.
            final Context context = KGCommonApplication.getContext();
            SongSpecifyProtocol me = new SongSpecifyProtocol(context);

            me.request(songId,new SongSpecifyProtocol.SongSpecifyCallback() {
                @Override
                public void onSuccess(RespSongSpecify resp) {
                    // The callback reads the subPageId field when the response arrives, rather
                    // than a copy taken at request time.
                    if(resp.getSong() != null) {
                        int locationMode = 0;
                        // subPageId maps 0 to 0, 1 to 1 and 2 to 4. Any other value keeps the
                        // initial 0, so subPageId=5 behaves like 0.
                        switch(subPageId){
                            case 0:
                                locationMode = 0;
                                break;
                            case 1:
                                locationMode = 1;
                                break;
                            case 2:
                                locationMode = 4;
                                break;
                        }
                        FragmentLauncher.startFragment(SongDetailFragment.class,SongDetailFragment.buildArguments(resp.getSong(),"2",locationMode)
);
                    }
                }
                @Override
                public void onFail(int errCode, String errMsg, ProtocolError protocolError) {
                    ToastUtils.show(context,errMsg);
                }
            });
        }
    }
}
