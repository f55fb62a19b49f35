package com.zaltatro.ktv.android.song.activity;

import android.text.TextUtils;

import com.zaltatro.dto.sing.song.songs.SearchOpusResultList;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.kugou.AccSearchRequest;
import com.zaltatro.ktv.android.protocol.kugou.entity.AccSearchSongEntity;
import com.zaltatro.ktv.android.protocol.song.SearchOpusProtocol;

/**
 * 搜索页的“全部”结果：前几首伴奏，后面是作品（“作品：歌名 - 演唱者”）；点伴奏打开歌曲详情，点作品播放它。
 */
public class SearchAllResultFragment extends SearchSongResultFragment {

    private static final int SONG_COUNT = 5;

    /** 最近一次搜索的序号：旧搜索晚到的结果丢弃 */
    private int searchSeq;

    @Override
    protected void search(final String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        final int seq = ++searchSeq;
        emptyView.setVisibility(android.view.View.GONE);
        new AccSearchRequest(activity).search(keyword, 1, SONG_COUNT, 0, new AccSearchRequest.AccSearchCallback() {
            @Override
            public void onSuccess(AccSearchSongEntity entity) {
                if (isAlive() && seq == searchSeq) {
                    rows.clear();
                    adapter.clear();
                    addSongRows(entity, SONG_COUNT);
                    searchOpuses(keyword, seq);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg, ProtocolError error) {
                if (isAlive() && seq == searchSeq) {
                    rows.clear();
                    adapter.clear();
                    searchOpuses(keyword, seq);
                }
            }
        });
    }

    private void searchOpuses(String keyword, final int seq) {
        new SearchOpusProtocol(activity).request(keyword, 1, PAGE_SIZE, 0, 0, new SearchOpusProtocol.SearchOpusCallback() {
            @Override
            public void onSuccess(SearchOpusResultList result) {
                if (!isAlive() || seq != searchSeq) {
                    return;
                }
                if (result != null && result.getKSongEntities() != null) {
                    for (SearchOpusResultList.SearchOpusEntity opus : result.getKSongEntities()) {
                        if (opus != null) {
                            rows.add(opus);
                            adapter.add("作品：" + opus.getSongName() + " - " + opus.getNickName());
                        }
                    }
                }
                showEmptyIfNone("没有找到相关内容");
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError error) {
                if (isAlive() && seq == searchSeq) {
                    showEmptyIfNone(TextUtils.isEmpty(reason) ? "搜索失败" : reason);
                }
            }
        });
    }

    @Override
    protected void onRowClick(Object row) {
        if (row instanceof SearchOpusResultList.SearchOpusEntity) {
            SearchOpusResultList.SearchOpusEntity opus = (SearchOpusResultList.SearchOpusEntity) row;
            FragmentStartHelper.playOpusDefault(opus.getOpusId(), opus.getSongName(), opus.getKugouId(), opus.getOpusHash());
        } else {
            super.onRowClick(row);
        }
    }
}
