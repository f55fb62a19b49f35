package com.zaltatro.ktv.android.song.recommend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.dto.sing.rank.ChorusRanking;
import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.rank.ChorusListRequest;

import java.util.List;

/**
 * 歌曲详情页的“一起唱”：横向列出这首歌的合唱作品（发起人的昵称），点一个播放它。
 * showEmpty 为 false 时，没有合唱作品就不显示这一条。
 */
public class TogetherSingDelegate extends KtvBaseDelegate {

    private final int songId;
    private final Song song;
    private final boolean showEmpty;
    private HorizontalScrollView scrollView;
    private LinearLayout itemContainer;

    public TogetherSingDelegate(KtvBaseFragment fragment, int songId, Song song, boolean showEmpty) {
        super(fragment);
        this.songId = songId;
        this.song = song;
        this.showEmpty = showEmpty;
    }

    /** 把横向条加到页面根布局的底部 (留给迷你播放条的空位之上, 条不被播放条盖住) 并请求这首歌的合唱作品 */
    public void initView(View root) {
        scrollView = new HorizontalScrollView(activity);
        itemContainer = new LinearLayout(activity);
        itemContainer.setOrientation(LinearLayout.HORIZONTAL);
        scrollView.addView(itemContainer);
        scrollView.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            View barRoom = group.findViewById(R.id.ktv_mini_bar_room);
            int index = barRoom != null && barRoom.getParent() == group ? group.indexOfChild(barRoom) : -1;
            group.addView(scrollView, index, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setView(scrollView);
        load();
    }

    public View getContentView() {
        return scrollView;
    }

    private void load() {
        String hash = song != null ? song.getHashKey() : "";
        new ChorusListRequest(activity).request(songId, hash, new ChorusListRequest.ChorusListCallback() {
            @Override
            public void onSuccess(List<ChorusRanking> rankings, boolean isError) {
                if (alive) {
                    showChorusOpuses(rankings);
                }
            }

            @Override
            public void onFail(int statusCode, String reasonPhrase, ProtocolError error) {
            }
        });
    }

    private void showChorusOpuses(List<ChorusRanking> rankings) {
        itemContainer.removeAllViews();
        if (rankings != null) {
            for (final ChorusRanking opus : rankings) {
                TextView item = new TextView(activity);
                item.setPadding(24, 16, 24, 16);
                item.setText(opus.getPlayerBase() != null ? opus.getPlayerBase().getNickname() : opus.getOpusName());
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long owner = opus.getPlayerBase() != null ? opus.getPlayerBase().getPlayerId() : 0;
                        FragmentStartHelper.playOpusDefault(opus.getOpusId(), opus.getOpusName(), owner, opus.getOpusHash());
                    }
                });
                itemContainer.addView(item);
            }
        }
        scrollView.setVisibility(showEmpty || itemContainer.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }
}
