package com.zaltatro.android.audiobook.contract;

import android.content.Context;
import android.content.Intent;

import com.zaltatro.android.audiobook.asset.core.ProgramAssetAdapter;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.android.common.entity.ProgramInfo;

import java.util.List;

/**
 * 有声内容资产页：收听历史、收藏、下载与音乐节目频道。
 */
public interface ProgramAssetContract {

    interface AssetView extends BaseContract.BaseView {
        void onLoadFinished(List<ProgramInfo> list);

        void onMusicProgramLoadFinished(List<Channel> list);

        void updatePlayState(int state);

        void updatePlayPosition(int position);

        void loadAudioList(ProgramInfo program);

        ProgramAssetAdapter getAdapter();

        DelegateFragment getFragment();
    }

    interface Presenter {
        void loadHistory();

        void loadMusicPrograms();

        void loadDownloaded();

        void loadFavorites();

        void clearHistory();

        boolean handleChannel(Channel channel);

        void onItemPosition(int position);

        void onReceive(Context context, Intent intent);

        void onChannelChanged(Channel channel);

        void onMusicProgramsLoaded(List<Channel> list);

        void destroy();
    }
}
