package com.zaltatro.android.app.eq.fragment.multiroom;

import android.content.DialogInterface;

import com.zaltatro.common.playbackfees.FeeCallback;

/**
 * 多人互动（派对）里听众一方的页面与逻辑
 */
public interface MultiRoomGuestContract {

    interface View2 {
        void setPresenter(Object presenter);

        void setChannel(int channel);

        void setPartySize(int size);

        void onPartyJoined(String partyNumber, UserInfo user);

        void showOwner(ChannelInfo.OwnerInfo owner);

        void setPlayingInfo(String playingInfo);

        void updatePlayBar(long currentTime, long bufferedTime, long duration);

        void setPlaying(boolean playing);

        void setPlayStatus(int playStatus);

        void resetPlayBar();

        void showDjExitDialog(boolean dialog);

        void showErrorAndExit(String msg);

        void setFlashState(boolean lighting);

        FeeCallback getMusicFeesDelegate2();

        void showLoading(boolean loading, DialogInterface.OnDismissListener listener);
    }

    interface Presenter {
        void start();

        void stop();

        UserInfo getUserInfo();

        void selectChannel(int channel, boolean fromUser);

        void joinParty(String partyNumber);

        void onLeave(boolean joined);

        void onPlayStateChanged();

        void onMetaChanged();

        void onMetaHadChanged();

        void onPlaybackEnd();

        void onQueueChanged();

        void onSeekBarProgressChanged();
    }
}
