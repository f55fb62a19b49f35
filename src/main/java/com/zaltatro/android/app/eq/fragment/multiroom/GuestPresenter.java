package com.zaltatro.android.app.eq.fragment.multiroom;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

/**
 * 派对听众一方的逻辑：把本机播放器的状态和派对服务发来的更新交给页面。
 * 派对服务（DJ 手机把播放同步给听众的多设备连接）不在本应用里，所以输入派对号后
 * 只提示暂不支持加入，派对服务的更新也不会到来。
 */
public class GuestPresenter implements MultiRoomGuestContract.Presenter, GuestHelper {

    private final MultiRoomGuestContract.View2 view;
    private final String from;
    private int channel;

    public GuestPresenter(MultiRoomGuestContract.View2 view, String from) {
        this.view = view;
        this.from = from;
    }

    @Override
    public void start() {
        view.resetPlayBar();
        view.setPlayingInfo(PlaybackServiceUtil.getTrackName());
    }

    @Override
    public void stop() {
    }

    @Override
    public UserInfo getUserInfo() {
        return new UserInfo(UserEnvironment.getUserId(), UserEnvironment.getNickName(), UserEnvironment.getPhotoUrl());
    }

    @Override
    public void selectChannel(int channel, boolean fromUser) {
        this.channel = channel;
        view.setChannel(channel);
    }

    @Override
    public void joinParty(String partyNumber) {
        if (LogUtils.isDebug) {
            LogUtils.debug("MultiRoomGuest", "join party " + partyNumber + " from " + from);
        }
        view.showLoading(false, null);
        ToastUtils.show(KGCommonApplication.getContext(), "暂不支持加入派对");
    }

    @Override
    public void onLeave(boolean joined) {
        view.setPlaying(false);
    }

    @Override
    public void onPlayStateChanged() {
        view.setPlaying(PlaybackServiceUtil.isPlaying());
    }

    @Override
    public void onMetaChanged() {
        view.setPlayingInfo(PlaybackServiceUtil.getTrackName());
    }

    @Override
    public void onMetaHadChanged() {
        view.setPlayingInfo(PlaybackServiceUtil.getTrackName());
    }

    @Override
    public void onPlaybackEnd() {
        view.setPlaying(false);
        view.resetPlayBar();
    }

    @Override
    public void onQueueChanged() {
        view.setPlayingInfo(PlaybackServiceUtil.getTrackName());
    }

    @Override
    public void onSeekBarProgressChanged() {
        long duration = PlaybackServiceUtil.getDuration();
        if (duration > 0) {
            long position = PlaybackServiceUtil.getCurrentPosition();
            view.updatePlayBar(position, position, duration);
        }
    }

    @Override
    public void onPlayingUpdate(int code, String message, String data) {
        view.setPlayingInfo(data);
    }

    @Override
    public void onMemberUpdate(int code, String message, String data) {
        if (LogUtils.isDebug) {
            LogUtils.debug("MultiRoomGuest", "member update " + code + " " + data);
        }
    }

    @Override
    public void onStateUpdate(int code, String message, String data) {
        view.setPlayStatus(code);
    }

    @Override
    public void onChannelUpdate(int code, String message, String data) {
        selectChannel(code, false);
    }

    @Override
    public void onSizeUpdate(int code, String message, String data) {
        view.setPartySize(code);
    }

    @Override
    public void onOwnerUpdate(int code, String message, String data, String extraData, String extraInfo) {
        view.showOwner(new ChannelInfo.OwnerInfo(data, extraData));
    }

    @Override
    public void onPartyClosed(int code, String message) {
        view.showDjExitDialog(true);
    }
}
