package com.zaltatro.ktv.android.protocol.song;

import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 一次搜索的统计：搜索页记下关键字、搜索方式、联想词位置，结果页记下翻到第几页、结果类型（1 曲库、2 P2P）、
 * 点歌动作与位置；换词或离开页面时 commit 报一条 ktv_search_result_stat，再 reset 清空。
 */
public class SearchRequest {

    private String keyword;
    private String inputKeyword;
    private int searchType;
    private int hintIndex;
    private int pageIndex = 1;
    private final Set<Integer> resultTypes = new LinkedHashSet<>();
    private int actionType;
    private int orderType;
    private int position;
    private String songInfo;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setInputKeyword(String inputKeyword) {
        this.inputKeyword = inputKeyword;
    }

    /** 1 按钮或回车，2 联想词，3 历史，4 外部传入 */
    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setHintIndex(int hintIndex) {
        this.hintIndex = hintIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void addResultType(int resultType) {
        resultTypes.add(resultType);
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSongInfo(String songInfo) {
        this.songInfo = songInfo;
    }

    /** 搜过关键字才报：关键字#输入#方式#联想位置#页#结果类型#动作#点歌方式#位置#歌曲 */
    public void commit() {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        StringBuilder sb = new StringBuilder(keyword);
        sb.append('#').append(inputKeyword == null ? "" : inputKeyword);
        sb.append('#').append(searchType);
        sb.append('#').append(hintIndex);
        sb.append('#').append(pageIndex);
        sb.append('#').append(TextUtils.join(",", resultTypes));
        sb.append('#').append(actionType);
        sb.append('#').append(orderType);
        sb.append('#').append(position);
        sb.append('#').append(songInfo == null ? "" : songInfo);
        UmsAgent.trackEventWithValue(KGCommonApplication.getContext(), "ktv_search_result_stat", sb.toString());
    }

    public void reset() {
        keyword = null;
        inputKeyword = null;
        searchType = 0;
        hintIndex = 0;
        pageIndex = 1;
        resultTypes.clear();
        actionType = 0;
        orderType = 0;
        position = 0;
        songInfo = null;
    }
}
