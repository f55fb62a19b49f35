package com.zaltatro.ktv.android.playopus.delegate;

import android.os.Message;

import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.playopus.PlayOpusInfoProvider;
import com.zaltatro.ktv.android.playopus.event.LayoutReadyEvent;
import com.zaltatro.ktv.android.playopus.event.OpusPreparedEvent;
import com.zaltatro.ktv.android.playopus.event.PlayModeEvent;
import com.zaltatro.ktv.android.playopus.event.PlayStartedEvent;
import com.zaltatro.ktv.android.playopus.event.PlayStoppedEvent;
import com.zaltatro.ktv.android.playopus.event.OpusRefreshEvent;
import com.zaltatro.ktv.framework.delegate.KtvOpusGlobalPlayDelegate;

import de.greenrobot.event.EventBus;

/**
 * Follows the global opus player for the play page: a start of this page's opus posts
 * {@link PlayModeEvent#TYPE_PLAYING} and the play part of {@link LayoutReadyEvent}; the page's
 * follow-up action (PLAY_OPUS_ACTION_KEY 2: open the gift board) runs once the opus is prepared,
 * or at once through {@link #performAction()}. The player id of PLAY_OPUS_PLAYER_ID_KEY is kept
 * with it.
 */
public class PlayOpusPlaybackDelegate extends KtvBaseDelegate {

    /** 作品类型 3：合唱 */
    private static final int OPUS_TYPE_CHORUS = 3;
    private static final int ACTION_SEND_GIFT = 2;

    private final PlayOpusInfoProvider opusHost;
    private int playAction;
    private int playerId;
    private int pageFrom;
    private boolean playing;

    public PlayOpusPlaybackDelegate(KtvBaseFragment fragment, PlayOpusInfoProvider opusHost) {
        super(fragment);
        this.opusHost = opusHost;
    }

    public void setPlayAction(int playAction) {
        this.playAction = playAction;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public void setPageFrom(int pageFrom) {
        this.pageFrom = pageFrom;
    }

    public boolean isChorus() {
        OpusBaseInfo baseInfo = opusHost.getBaseInfo();
        return baseInfo != null && (baseInfo.getOpusType() == OPUS_TYPE_CHORUS || baseInfo.getOpusParentId() > 0);
    }

    public void performAction() {
        if (playAction == ACTION_SEND_GIFT) {
            playAction = 0;
            // 1 = the gift board (the page's OpusRefreshEvent handler opens it)
            EventBus.getDefault().post(new OpusRefreshEvent(1));
        }
    }

    /** A new opus is about to load on this page: the playing state starts over. */
    public void reset() {
        playing = false;
    }

    public void handleMessage(Message msg) {
        handlerMessageDelegate(msg);
    }

    private boolean isCurrentOpus() {
        return KtvOpusGlobalPlayDelegate.getInstance(activity).getCurrentOpus() != null
                && KtvOpusGlobalPlayDelegate.getInstance(activity).getCurrentOpus().getKtvOpusId() == opusHost.getOpusId();
    }

    public void onEventMainThread(OpusPreparedEvent event) {
        if (event.opusId == opusHost.getOpusId()) {
            EventBus.getDefault().post(new PlayModeEvent(PlayModeEvent.TYPE_SOURCE_CHANGED, pageFrom));
            performAction();
        }
    }

    public void onEventMainThread(PlayStartedEvent event) {
        if (!isCurrentOpus()) {
            return;
        }
        playing = true;
        EventBus.getDefault().post(new PlayModeEvent(PlayModeEvent.TYPE_PLAYING, pageFrom));
        EventBus.getDefault().post(new LayoutReadyEvent(true, false));
    }

    public void onEventMainThread(PlayStoppedEvent event) {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }
}
