package com.zaltatro.ktv.android.kingpk.delegate2;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.dto.sing.kingpk.KingPkInfo;
import com.zaltatro.dto.sing.kingpk.KingPkSongInfo;
import com.zaltatro.dto.sing.kingpk.LoginKingPk;
import com.zaltatro.dto.sing.kingpk.PkProcessMsg;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;
import com.zaltatro.ktv.avatar.KtvComponentProvider;
import com.zaltatro.ktv.avatar.KtvModuleRouter;

import rx.functions.Action1;

/**
 * 匹配页的匹配流程。页面建好后向服务端登记匹配（斗歌登录），登记成功后等匹配成功消息：
 * 长链推送或每5秒一次的主动拉取（MatchDelegate）。匹配成功后带着对局打开PK进行页并关掉匹配页；
 * 用户取消时向服务端注销。
 */
public class KingPkMatchController extends MatchDelegate implements MatchDelegate.MatchListener {

    /** 匹配页对匹配过程的展示 */
    public interface RoomListCallback {
        void updatePushStatus();

        void onTimeReset();

        void showTipText(String content);
    }

    private final int useProtectCard;
    private final long invitePkId;
    private final boolean matchStranger;
    private long pkId;
    private boolean newMatchMode;
    private boolean fromInvite;
    private KingPkInfo kingPkInfo;
    private int songSingerId;
    private String singerImageUrl;
    private RoomListCallback roomListCallback;
    private boolean matching;
    private long lastSendTime;

    public KingPkMatchController(KtvBaseFragment fragment, long pkId, int useProtectCard, long invitePkId,
                                 boolean matchStranger, int channelId, int singerId) {
        super(fragment);
        this.pkId = pkId;
        this.useProtectCard = useProtectCard;
        this.invitePkId = invitePkId;
        this.matchStranger = matchStranger;
        setChannelAndSinger(channelId, singerId);
        setListener((MatchDelegate.MatchListener) this);
    }

    public void setView(View view) {
        this.contentView = view;
        // The page hands over the rest of the match details right after the view, so the match
        // is registered once they are all in.
        post2(new Runnable() {
            @Override
            public void run() {
                if (!getReady() && !isLoading() && !isMatchEnded()) {
                    startMatch();
                }
            }
        });
    }

    public void setListener(RoomListCallback callback) {
        this.roomListCallback = callback;
    }

    public void setNewMatchMode(boolean newMatchMode) {
        this.newMatchMode = newMatchMode;
    }

    public void setFromInvite(boolean fromInvite) {
        this.fromInvite = fromInvite;
    }

    /** 所选的歌：它们的id（逗号分隔）作为匹配登录的 songIds 带上 */
    public void setKingPkInfo(KingPkInfo kingPkInfo) {
        this.kingPkInfo = kingPkInfo;
        StringBuilder songIds = new StringBuilder();
        if (kingPkInfo != null && kingPkInfo.getSongInfo() != null) {
            for (KingPkSongInfo song : kingPkInfo.getSongInfo()) {
                songIds.append(songIds.length() > 0 ? "," : "").append(song.getSongId());
            }
        }
        setSessionKey(songIds.toString());
    }

    public void setSingerId(int singerId) {
        this.songSingerId = singerId;
    }

    public void setSingerImageUrl(String singerImageUrl) {
        this.singerImageUrl = singerImageUrl;
    }

    /** 再来一局时已知的对局id：登录时作为会话id带上 */
    public void setPkId(long pkId) {
        this.pkId = pkId;
        setSessionId(pkId);
    }

    public boolean isMatching() {
        return matching;
    }

    public boolean isReady() {
        return getReady();
    }

    public long getLastSendTime() {
        return lastSendTime;
    }

    @Override
    public void onTimerTick() {
        super.onTimerTick();
        if (!getReady() && !isLoading() && !isMatchEnded()) {
            startMatch();
        }
    }

    private void startMatch() {
        if (fromInvite && pkId > 0) {
            setSessionId(pkId);
        }
        setRequestTime(System.currentTimeMillis());
        markMatchStart();
        startPk(channelId);
    }

    @Override
    protected void onLoginResult(LoginKingPk result) {
        super.onLoginResult(result);
        setReady(true);
        setLoading(false);
        lastSendTime = SystemClock.elapsedRealtime();
        if (roomListCallback != null) {
            roomListCallback.onTimeReset();
        }
    }

    @Override
    protected void onError5(String errorMsg, int errorCode) {
        super.onError5(errorMsg, errorCode);
        matching = false;
        if (roomListCallback != null) {
            roomListCallback.showTipText(StringUtils.isEmpty(errorMsg) ? "匹配失败，请稍后再试" : errorMsg);
        }
    }

    /** 主动拉一次最新的匹配结果 */
    public void refreshState() {
        lastSendTime = SystemClock.elapsedRealtime();
        pollLatestMatch();
    }

    /** 长链状态变了：页面重置等待计时 */
    public void onServiceStatusChanged() {
        if (roomListCallback != null) {
            roomListCallback.updatePushStatus();
        }
    }

    /** 取消匹配：向服务端注销并关掉匹配页 */
    public void cancelMatch() {
        matching = false;
        setMatchEnded(true);
        cancelPk(channelId);
        KtvBaseFragment fragment = getFragment();
        if (fragment != null) {
            fragment.finish();
        }
    }

    @Override
    public void onMatchResult(final PkProcessMsg pkProcessMsg) {
        matching = false;
        setMatchEnded(true);
        if (pkProcessMsg == null) {
            return;
        }
        final Bundle bundle = new Bundle();
        bundle.putParcelable("pkMatchSuccessInfo", pkProcessMsg);
        bundle.putInt("useProtectCard", useProtectCard);
        bundle.putLong("invitePkId", invitePkId);
        bundle.putBoolean("matchStranger", matchStranger);
        bundle.putBoolean("newMatchMode", newMatchMode);
        bundle.putInt("channelId", channelId);
        bundle.putInt("singerId", singerId);
        if (kingPkInfo != null) {
            bundle.putParcelable("selectedSongIds", kingPkInfo);
        }
        if (songSingerId > 0) {
            bundle.putInt("singerId4Song", songSingerId);
        }
        if (!StringUtils.isEmpty(singerImageUrl)) {
            bundle.putString("singerImg", singerImageUrl);
        }
        if (singerInfo != null) {
            bundle.putParcelable("singerInfo", singerInfo);
        }
        KtvModuleRouter.load("KingPkMatchController#onMatchResult").subscribe(new Action1<KtvComponentProvider>() {
            @Override
            public void call(KtvComponentProvider provider) {
                provider.getKtvTarget().startSecondFragment(activity, "KingPkProcessFragment", bundle);
            }
        }, new DexLoadErrorAction());
        KtvBaseFragment fragment = getFragment();
        if (fragment != null) {
            fragment.finish();
        }
    }
}
