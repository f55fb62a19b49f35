package com.zaltatro.ktv.android.kingpk.adapter;

import android.app.Activity;

import com.zaltatro.dto.sing.kingpk.KingPkSongInfo;
import com.zaltatro.ktv.android.kingpk.adapter2.KingPkSongMenuAdapter;

import java.util.Map;

/**
 * 斗歌搜歌结果列表：歌曲行、试听和选择都同选歌卡片里的列表（KingPkSongMenuAdapter），
 * 另记下搜索页的来源和展示方式；已选的歌放在搜索页传进来的表里。
 */
public class KingPkSelectSongAdapter extends KingPkSongMenuAdapter {

    /** 选择状态变了 */
    public interface OnSelectStatusChangedListener extends KingPkSongMenuAdapter.OnSelectionChangedListener {
    }

    private Map<Integer, KingPkSongInfo> selectedSongMap;
    private boolean fromKRoom;
    private boolean recommendMode;

    public KingPkSelectSongAdapter(Activity activity) {
        super(activity);
    }

    public void setOnStatusChangedListener(OnSelectStatusChangedListener listener) {
        setOnSelectionChangedListener(listener);
    }

    public void setSelectedSongMap(Map<Integer, KingPkSongInfo> selectedSongMap) {
        this.selectedSongMap = selectedSongMap;
        setSelectedSongs(selectedSongMap);
    }

    public Map<Integer, KingPkSongInfo> getSelectedSongMap() {
        return selectedSongMap != null ? selectedSongMap : getSelectedSongs();
    }

    /** 最多能选几首 */
    public void setMaxSelectNum(int maxSelectNum) {
        setSelectLimit(maxSelectNum);
    }

    /** 列表里最多放几首 */
    public void setMaxCount(int maxCount) {
        setSongLimit(maxCount);
    }

    /** 行的样式（同 setMode） */
    public void setShowType(int showType) {
        setMode(showType);
    }

    /** 从K房选歌进来：行上显示“演唱” */
    public void setFromKRoom(boolean fromKRoom) {
        this.fromKRoom = fromKRoom;
        setShowSingText(fromKRoom);
    }

    public void setInvitePkId(long invitePkId) {
        setPkId(invitePkId);
    }

    public void setMatchStranger(boolean matchStranger) {
        setPkCreator(matchStranger);
    }

    public void setInviteAnotherRound(boolean inviteAnotherRound) {
        setPkPlayer(inviteAnotherRound);
    }

    /** 结果是推荐的歌（没有搜到时给的） */
    public void setRecommendMode(boolean recommendMode) {
        this.recommendMode = recommendMode;
    }
}
