package com.zaltatro.ktv.android.video.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.event.VideoInfo;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.video.DeleteVideoProtocol;
import com.zaltatro.ktv.android.protocol.video.ReportVideoProtocol;
import com.zaltatro.ktv.android.video.request.PagedRequest;

import de.greenrobot.event.EventBus;

/**
 * 视频页标题栏"更多"弹出的菜单：自己的视频是"删除"（确认后删除，删掉后通知视频页把它移出列表），
 * 别人的视频是"举报"（登录后举报）。
 */
public class VideoMoreDialog extends PopupWindow {

    private final Activity activity;
    private final TextView item;
    private VideoInfo videoInfo;

    public VideoMoreDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        item = new TextView(activity);
        int padding = CommonUtils.dpToPx(activity, 12.0F);
        item.setPadding(padding * 2, padding, padding * 2, padding);
        item.setTextColor(0xFF333333);
        item.setBackgroundColor(0xFFFFFFFF);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (videoInfo == null) {
                    return;
                }
                if (isOwnVideo(videoInfo)) {
                    confirmDelete(videoInfo);
                } else {
                    report(videoInfo);
                }
            }
        });
        setContentView(item);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    /** Shows the menu below anchor for the video set last. */
    public void show(View anchor) {
        if (activity.isFinishing() || anchor == null || videoInfo == null) {
            return;
        }
        item.setText(isOwnVideo(videoInfo) ? "删除" : "举报");
        showAsDropDown(anchor);
    }

    private static boolean isOwnVideo(VideoInfo video) {
        return video.getPlayer() != null && GlobalUser.hasPlayerId()
                && video.getPlayer().getPlayerId() == GlobalUser.getPlayerId();
    }

    private void confirmDelete(final VideoInfo video) {
        DialogHelper.showConfirmDialog(activity, "确定删除这个视频吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new DeleteVideoProtocol(activity).delete(GlobalUser.getPlayerId(), video.getVideoId(),
                        new DeleteVideoProtocol.Callback() {
                            @Override
                            public void onSuccess(Object result) {
                                ToastUtils.show(activity, "删除成功");
                                // The video page takes the deleted video out of its list.
                                EventBus.getDefault().post(new PagedRequest(16).setPageNum(video.getVideoId()));
                            }

                            @Override
                            public void onFailure(int code, String reason, ProtocolError error) {
                                ToastUtils.show(activity, reason == null || reason.length() == 0 ? "删除失败" : reason);
                            }
                        });
            }
        });
    }

    private void report(final VideoInfo video) {
        LoginLauncher.runAfterLogin(activity, "VideoMoreDialog.report", new Runnable() {
            @Override
            public void run() {
                long ownerId = video.getPlayer() != null ? video.getPlayer().getPlayerId() : 0;
                new ReportVideoProtocol(activity).report(GlobalUser.getPlayerId(), video.getVideoId(), ownerId,
                        new ReportVideoProtocol.Callback() {
                            @Override
                            public void onSuccess(Object result) {
                                ToastUtils.show(activity, "举报成功");
                            }

                            @Override
                            public void onFailure(int code, String reason, ProtocolError error) {
                                ToastUtils.show(activity, reason == null || reason.length() == 0 ? "举报失败" : reason);
                            }
                        });
            }
        });
    }
}
