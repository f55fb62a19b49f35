package com.zaltatro.ktv.android.song.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.dto.sing.match.FriendsRanking;
import com.zaltatro.dto.sing.match.FriendsRankingList;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.playopus.PlayOpusFragment;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.song.FriendsRankingRequest;
import com.zaltatro.ktv.android.song.adapter.RankingAdapter;
import com.zaltatro.ktv.framework.common.util.OpusPlaybackHelper;

/**
 * 一首歌的全部用户排行（参数 songId）：列出排行的作品，点一行从这一行起播放并打开作品页。
 */
public class FriendsRankingFragment extends KtvBaseTitleFragment {

    private RankingAdapter adapter;
    private TextView emptyView;
    private int songId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_friends_ranking_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleDelegate();
        getTitleBar().setTitle("用户排行");
        songId = getArguments() != null ? getArguments().getInt("songId") : 0;
        ListView listView = (ListView) view.findViewById(R.id.ktv_friends_ranking_list);
        emptyView = (TextView) view.findViewById(R.id.ktv_friends_ranking_empty);
        adapter = new RankingAdapter(this);
        listView.setAdapter(adapter);
        adapter.setOnRankingClickListener(new RankingAdapter.OnRankingClickListener() {
            @Override
            public void onRankingClick(FriendsRanking ranking, int pos) {
                if (ranking == null) {
                    return;
                }
                OpusPlaybackHelper.playOpusesFrom(activity, adapter.getItems(), pos);
                Bundle bundle = new Bundle();
                bundle.putLong("PLAY_OPUS_ID_KEY", ranking.getKtvOpusId());
                bundle.putString("PLAY_OPUS_NAME_KEY", ranking.getKtvOpusName());
                bundle.putString("PLAY_OPUS_HASH_KEY", ranking.getKtvOpusHash());
                if (ranking.getPlayerBase() != null) {
                    bundle.putLong("PLAY_OWNER_ID_KEY", ranking.getPlayerBase().getPlayerId());
                }
                startFragment(PlayOpusFragment.class, bundle);
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRanking();
            }
        });
        loadRanking();
    }

    private void loadRanking() {
        emptyView.setVisibility(View.GONE);
        new FriendsRankingRequest(activity).requestFriendsRanking(songId, new FriendsRankingRequest.FriendsRankingCallback() {
            @Override
            public void onSuccess(FriendsRankingList result) {
                if (!isAlive()) {
                    return;
                }
                boolean empty = result == null || result.getOpusRank() == null || result.getOpusRank().isEmpty();
                if (!empty) {
                    adapter.setList(result.getOpusRank());
                }
                emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, ProtocolError error) {
                if (isAlive()) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
