package com.zaltatro.ktv.android.playopus.delegate;

import android.os.Message;

import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.dto.sing.opus.SGetOpusInfo_V3;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.playopus.PlayOpusInfoProvider;
import com.zaltatro.ktv.android.playopus.event.OpusCommentCountEvent;
import com.zaltatro.ktv.android.playopus.event.OpusDataQueryEvent;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.opus.OpusInfoRequest;
import com.zaltatro.ktv.android.song.helper.SongHelper;

import de.greenrobot.event.EventBus;

/**
 * Keeps the counts of the loaded opus current: a {@link OpusDataQueryEvent} with refresh asks the
 * opus info again and copies its comment and gift counts into the page's opus info, then the page
 * rebuilds its tab titles ({@link OpusCommentCountEvent}). A load of another opus drops an answer
 * still on its way. The loaded opus's song goes to the shared {@link SongHelper}, which asks its
 * play and share limits.
 */
public class PlayOpusInfoDelegate extends KtvBaseDelegate {

    private final PlayOpusInfoProvider opusHost;
    private SongHelper songHelper;
    /** Counts up on every reset, so an answer for an earlier opus is dropped. */
    private int generation;

    public PlayOpusInfoDelegate(KtvBaseFragment fragment, PlayOpusInfoProvider opusHost) {
        super(fragment);
        this.opusHost = opusHost;
    }

    public void setSongHelper(SongHelper songHelper) {
        this.songHelper = songHelper;
    }

    public void reset() {
        generation++;
    }

    public void onOpusLoaded() {
        OpusBaseInfo baseInfo = opusHost.getBaseInfo();
        if (songHelper != null && baseInfo != null && baseInfo.getSongId() > 0) {
            songHelper.setSongId(baseInfo.getSongId());
        }
    }

    public void handleMessage(Message msg) {
        handlerMessageDelegate(msg);
    }

    public void onEventMainThread(OpusDataQueryEvent event) {
        final long opusId = opusHost.getOpusId();
        if (!event.refresh || paused || opusId <= 0 || opusHost.getOpusInfo() == null) {
            return;
        }
        final int requested = generation;
        new OpusInfoRequest(activity).request(opusId, opusHost.getArguments2(), new OpusInfoRequest.OpusInfoCallback() {
            @Override
            public void onSuccess(SGetOpusInfo_V3 result) {
                SGetOpusInfo_V3 info = opusHost.getOpusInfo();
                if (!alive || requested != generation || result == null || info == null) {
                    return;
                }
                info.setCommentNum(result.getCommentNum());
                info.setGiftNum(result.getGiftNum());
                EventBus.getDefault().post(new OpusCommentCountEvent());
            }

            @Override
            public void onFail(int errCode, String msg, ProtocolError error) {
            }
        });
    }
}
