package com.zaltatro.ktv.android.playopus.delegate;

import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.playopus.PlayOpusInfoProvider;
import com.zaltatro.ktv.android.playopus.event.PlayActionEvent;
import com.zaltatro.ktv.android.playopus.event.PraiseChangedEvent;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.opus.PraiseOpusProtocol;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

/**
 * The actions on the loaded opus of the play page: manage and praise. The owner's manage items
 * (delete, private) sit in the title's more sheet ({@link com.zaltatro.ktv.android.playopus.more.PlayOpusMoreDialog}),
 * which picks them for the owner itself; the more button stays for everyone (share, download,
 * report). The page's "praise" follow-up action
 * ({@link PlayActionEvent}) praises the opus once for the signed-in user; a counted praise adds
 * the user to the praise tab ({@link PraiseChangedEvent} type 1).
 */
public class PlayOpusActionDelegate extends KtvBaseDelegate {

    private final PlayOpusInfoProvider opusHost;
    private long opusId;
    private long userId;
    private boolean loaded;
    private boolean praised;
    private boolean praising;

    public PlayOpusActionDelegate(KtvBaseFragment fragment, PlayOpusInfoProvider opusHost) {
        super(fragment);
        this.opusHost = opusHost;
    }

    /** A new opus or user: its praise starts over. */
    public void loadState(long opusId, long userId) {
        if (opusId != this.opusId || userId != this.userId) {
            praised = false;
        }
        this.opusId = opusId;
        this.userId = userId;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /** The page has no manage control besides the more sheet's items (see above). */
    public void setManageVisible(boolean visible) {
    }

    public void onEventMainThread(PlayActionEvent event) {
        OpusBaseInfo baseInfo = opusHost.getBaseInfo();
        if (!loaded || praised || praising || userId <= 0 || baseInfo == null || baseInfo.getPlayer() == null) {
            return;
        }
        praising = true;
        final long requestedOpus = opusId;
        new PraiseOpusProtocol(activity).request(baseInfo.getPlayer().getPlayerId(), opusId, baseInfo.getType() - 1, 1,
                new PraiseOpusProtocol.Callback() {
                    @Override
                    public void onSuccess(HashMap result) {
                        praising = false;
                        if (!alive || requestedOpus != opusId) {
                            return;
                        }
                        if (result != null && Boolean.TRUE.equals(result.get("flag"))) {
                            praised = true;
                            EventBus.getDefault().post(new PraiseChangedEvent(1));
                        }
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError error) {
                        praising = false;
                        if (alive) {
                            ToastUtils.show(activity, reason);
                        }
                    }
                });
    }
}
