/*
 * Edits and sends a share of a song work or a video. setupViews reads both parcelables and
 * share_from, builds a default shareText and shows it as the input hint. The send button picks the
 * video or the work protocol by share_from. Both protocols report to onShareResult or
 * onShareError, which close the progress dialog and re-enable sending. Text left empty by the user
 * is replaced by shareText.
 */
package com.zaltatro.ktv.android.dynamic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.event.VideoInfo;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.opus.OpusShareProtocol;
import com.zaltatro.ktv.android.protocol.video.VideoShareProtocol;
import com.zaltatro.ktv.android.share.ShareContent;
import com.zaltatro.ktv.stat.UmsAgent;

public class ForwardOpusFragment extends AbsForwardEditFragment {

    private OpusBaseInfo opusInfo;
    private VideoInfo videoInfo;
    /**
     * Starts as "" so the hint check in setupViews works; it stays "" when neither the work nor
     * the video has usable player data.
     */
    private String shareText = "";
    /**
     * 2 selects the video path and any other value the work path; it also picks the stats value in
     * onButtonClick.
     */
    private int shareFrom;

    /**
     * A failing parcelable read is only logged, so both fields can stay null; the send paths check
     * for that.
     */
    @Override
    protected void readArguments() {
        try {
            opusInfo = getArguments().getParcelable(KtvIntent.songMainTabAlt);
            videoInfo = getArguments().getParcelable("video_info");
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    @Override
    protected void setupViews(View v) {
        readArguments();
        Bundle data = getArguments();
        if (data != null) {
            shareFrom = data.getInt("share_from", 0);
        }

        // The work needs a player, a nickname and a name; otherwise the video branch is tried.
        if(opusInfo != null && opusInfo.getPlayer() != null && opusInfo.getPlayer().getNickname() != null && opusInfo.getOpusName() != null) {
            PlayerBase chorusPlayer = opusInfo.getChorusPlayer();
            // Type 3 with a chorus partner gets chorus wording. If the current player is the
            // singer, the self text names the partner; otherwise the text names both the partner
            // and the singer.
            if(opusInfo.getOpusType() == 3 && chorusPlayer != null) {
                long playerId = GlobalUser.getPlayerId();
                PlayerBase singer = opusInfo.getPlayer();
                // The outer check already guarantees a singer, so the 0 fallback is not reached on
                // this path.
                long singerId = singer != null ? singer.getPlayerId() : 0;
                if (singerId == playerId) {
                    shareText = ShareContent.buildChorusSelfText(chorusPlayer.getNickname(), opusInfo.getOpusName());
                } else {
                    shareText = ShareContent.buildChorusOtherText(opusInfo.getOpusName(), chorusPlayer.getNickname(),
                            singer != null ? singer.getNickname() : null);
                }
            } else {
                String text = ShareContent.buildOpusText(opusInfo);
                // Used only when ShareContent.buildOpusText returns an empty string.
                shareText = StringUtils.isEmpty(text) ? String.format("来听听%1$s唱的《%2$s》吧，错过别后悔啊~", opusInfo.getPlayer().getNickname(),
                        opusInfo.getOpusName()) : text;
            }
        } else if(videoInfo != null && videoInfo.getPlayer() != null) {
            shareText = String.format("%1$s刚发布了一个有趣的视频，一起来看看？", videoInfo.getPlayer().getNickname());
        }
        titleText.setText(R.string.ktv_share_playopus);
        sendButton.setText(R.string.ktv_send);
        // The hint is also the text sent when the input is left empty.
        if (!shareText.equals("")) {
            inputEdit.setHint(shareText);
        } else {
            inputEdit.setHint(R.string.ktv_dynamic_say_something);
        }
    }


    /**
     * 按钮点击事件响应
     *
     * @param v 按钮
     */
    @Override
    public void onButtonClick(int v) {
        if (v == R.id.ktv_share_btn) {
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                ToastUtils.show(activity, R.string.ktv_no_network);
                return;
            }
            // Send stays disabled until the share completes, fails or cannot start, so repeated taps do
            // not send duplicate requests.
            sendButton.setClickable(false);
            showCancelableProgressDialog("请稍后...");

            // The request runs asynchronously, and the stats event below is sent right away
            // without waiting for the result.
            if (shareFrom == 2) {
                shareVideo();
            } else {
                shareOpus();
            }

            // share_from 1 reports "1#1"; every other source, including 2, reports "5#1".
            if (shareFrom == 1) {
                UmsAgent.trackEventWithValue(activity, "ktv_click_dynamic_sendtokg", shareFrom + "#1");
            } else {
                UmsAgent.trackEventWithValue(activity, "ktv_click_dynamic_sendtokg", "5#1");
            }
        }else if (v==R.id.ktv_share_title_back){
            CommonUtils.hideSoftInputFromActivity(activity);
            finish();
        }
    }


    /**
     * Missing work or player data stops here; the dialog is dismissed and send re-enabled so the
     * page stays usable.
     */
    private void shareOpus() {
        if (opusInfo == null || opusInfo.getPlayer() == null) {
            ToastUtils.showLong(activity, "这首作品数据有点问题哦，反馈一下吧");
            dismissProgressDialog();
            sendButton.setClickable(true);
            return;
        }
        String text = inputEdit.getText().toString();
        // Empty input falls back to the default text, so a blank send posts the hinted sentence.
        String transferOpusText = TextUtils.isEmpty(text) ? shareText : text;
        OpusShareProtocol opusShareProtocol = new OpusShareProtocol(activity);
        opusShareProtocol.request(opusInfo.getPlayer().getPlayerId(), opusInfo.getOpusId(), transferOpusText, new OpusShareProtocol.ShareCallback() {

            @Override
            public void onSuccess(Boolean result) {
                onShareResult(result);
            }

            @Override
            public void onFailure(int errCode, String errMsg, ProtocolError pError) {
                onShareError(errCode, errMsg);
            }

        });
    }

    private void shareVideo() {
        if (videoInfo == null || videoInfo.getPlayer() == null) {
            ToastUtils.showLong(activity, "这段视频数据有点问题哦，反馈一下吧");
            dismissProgressDialog();
            sendButton.setClickable(true);
            return;
        }

        String text = inputEdit.getText().toString();
        // This local shadows the field, so the field is reached through this.shareText.
        String shareText = TextUtils.isEmpty(text) ? this.shareText : text;
        VideoShareProtocol protocol = new VideoShareProtocol(activity);
        protocol.request(videoInfo.getVideoId(), shareText, new VideoShareProtocol.ShareCallback() {
            @Override
            public void onSuccess(Boolean result) {
                onShareResult(result);
            }

            @Override
            public void onFailure(int errCode, String errMsg, ProtocolError pError) {
                onShareError(errCode, errMsg);
            }
        });
    }

    /**
     * True shows success and closes the page; false shows a failure toast and leaves the page open
     * with send re-enabled.
     */
    private void onShareResult(Boolean result) {
        sendButton.setClickable(true);
        dismissProgressDialog();
        CommonUtils.hideSoftInputFromActivity(activity);
        if (result) {
            ToastUtils.show(activity, R.string.ktv_share_success);
            finish();
        } else {
            ToastUtils.show(activity, R.string.ktv_share_fail);
        }
    }

    private void onShareError(int errCode, String errMsg) {
        dismissProgressDialog();
        sendButton.setClickable(true);
        ToastUtils.show(activity, errMsg);
        // Error code 2008 also hides the keyboard and closes the page; other codes leave it open
        // for another try.
        if (errCode == 2008) {
            CommonUtils.hideSoftInputFromActivity(activity);
            finish();
        }
    }
}
