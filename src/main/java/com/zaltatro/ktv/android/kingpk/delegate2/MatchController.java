package com.zaltatro.ktv.android.kingpk.delegate2;

import android.os.Bundle;

import com.zaltatro.dto.sing.kingpk.KingPkInfo;
import com.zaltatro.dto.sing.kingpk.LoginKingPk;
import com.zaltatro.dto.sing.kingpk.PkProcessMsg;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;

/**
 * 选歌页里的匹配：选好歌后带着所选歌曲、保卫卡、邀请和频道登记匹配（MatchDelegate 的长链推送或
 * 定时拉取等结果），匹配成功把对局交给选歌页（MatchControllerCallback），取消时向服务端注销。
 */
public class MatchController extends MatchDelegate implements MatchDelegate.MatchListener {

    public interface MatchControllerCallback {
        void onMatchSuccess(Bundle bundle, PkProcessMsg msg);

        void onMatchCanceled();

        void onPkStartEvent();

        void onSelectTimeUp();

        void onSelectionReset();
    }

    private MatchControllerCallback callback;
    private int protectCardId;
    private long invitePkId;
    private boolean matchStranger;
    private long pkId;
    private String entrance;
    private KingPkInfo kingPkInfo;
    private boolean matching;

    public MatchController(KtvBaseFragment fragment, KingPkLyricDelegate2 lyricDelegate) {
        super(fragment);
        setListener((MatchDelegate.MatchListener) this);
    }

    public void setCallback(MatchControllerCallback callback) {
        this.callback = callback;
    }

    public void setProtectCardId(int protectCardId) {
        this.protectCardId = protectCardId;
    }

    public void setInvitePkId(long invitePkId) {
        this.invitePkId = invitePkId;
    }

    public void setMatchStranger(boolean matchStranger) {
        this.matchStranger = matchStranger;
    }

    /** 对局的人数上限即对局模式 */
    public void setPkUpperLimit(int upperLimit) {
        setGameMode(upperLimit);
    }

    /** 再来一局时已知的对局id：登录时作为会话id带上 */
    public void setPkId(long pkId) {
        this.pkId = pkId;
        if (pkId > 0) {
            setSessionId(pkId);
        }
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    /** 带着所选歌曲登记匹配 */
    public void startMatch(KingPkInfo kingPkInfo) {
        this.kingPkInfo = kingPkInfo;
        matching = true;
        setMatchEnded(false);
        setRequestTime(System.currentTimeMillis());
        markMatchStart();
        startPk(channelId);
    }

    public boolean isMatchActive() {
        return matching;
    }

    public int getMatchState() {
        return state;
    }

    public void cancelMatch() {
        matching = false;
        setMatchEnded(true);
        cancelPk(channelId);
        if (callback != null) {
            callback.onMatchCanceled();
        }
    }

    public void reset() {
        matching = false;
        kingPkInfo = null;
        setMatchEnded(false);
    }

    @Override
    protected void onLoginResult(LoginKingPk result) {
        super.onLoginResult(result);
        setReady(true);
        setLoading(false);
        if (callback != null) {
            callback.onPkStartEvent();
        }
    }

    @Override
    protected void onError5(String errorMsg, int errorCode) {
        super.onError5(errorMsg, errorCode);
        matching = false;
        if (callback != null) {
            callback.onSelectionReset();
        }
    }

    @Override
    public void onMatchResult(PkProcessMsg pkProcessMsg) {
        matching = false;
        setMatchEnded(true);
        if (pkProcessMsg == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("pkResult", pkProcessMsg);
        bundle.putInt("useProtectCard", protectCardId);
        bundle.putLong("invitePkId", invitePkId);
        bundle.putBoolean("matchStranger", matchStranger);
        bundle.putInt("channelId", channelId);
        bundle.putInt("singerId", singerId);
        bundle.putLong("pkId", pkId);
        bundle.putString("entrance", entrance);
        if (kingPkInfo != null) {
            bundle.putParcelable("selectedSongIds", kingPkInfo);
        }
        if (callback != null) {
            callback.onMatchSuccess(bundle, pkProcessMsg);
        }
    }
}
