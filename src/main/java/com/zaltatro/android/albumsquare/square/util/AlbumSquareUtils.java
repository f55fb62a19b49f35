package com.zaltatro.android.albumsquare.square.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.zaltatro.android.albumsquare.square.AlbumVideoRequest;
import com.zaltatro.android.albumsquare.square.entity.AlbumVideoEntity;
import com.zaltatro.android.albumsquare.square.event.AlbumDeleteEvent;
import com.zaltatro.android.albumsquare.square.event.AlbumPlayerDataEvent;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.dialog.CommentInputFragment;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.avatar.CommentInputListener;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;

/**
 * What the album square's short video player does beside playing: counts as text, a guard
 * against fast repeated taps, the uploader's page, writing a comment, and the more menu (save the
 * video on the phone; its owner can delete it).
 */
public class AlbumSquareUtils {

    /** A short video player page is open (set as it starts, cleared as its view goes). */
    public static boolean playerActive;
    /** The video pauses while its page is hidden. */
    public static boolean pauseWhenHidden = true;

    private static long lastClickTime;

    public interface PlayerDialogListener {
        void onShow();

        void onProgress(long size, int percent);

        void onDismiss();
    }

    /** 9999 stays "9999"; from 10000 on one decimal of 万: 12345 gives "1.2万". */
    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(Math.max(count, 0));
        }
        return String.format("%.1f万", count / 10000f);
    }

    /** false for a tap within interval ms of the last allowed one. */
    public static synchronized boolean isClickAllowed(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < interval) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static void openUserPage(Fragment fragment, long userId, int isFollow) {
        FragmentStartHelper.openZonePage(userId);
    }

    /** A comment on the video: sent, then counted on the video and shown by the player. */
    public static void openComment(Fragment fragment, final AlbumVideoEntity video, int from) {
        final Activity activity = fragment.getActivity();
        if (activity == null || video == null) {
            return;
        }
        final CommentInputFragment[] input = new CommentInputFragment[1];
        input[0] = CommentInputFragment.newInstance(activity, new CommentInputListener() {
            @Override
            public void onSend(View v, String text) {
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                new AlbumVideoRequest(activity).comment(video.video_id, text, new ResponseListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        video.comment_num += 1;
                        EventBus.getDefault().post(new AlbumPlayerDataEvent(video));
                        input[0].dismissAllowingStateLoss();
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError protocolErr) {
                        ToastUtils.show(activity, TextUtils.isEmpty(reason) ? "评论失败" : reason);
                    }
                });
            }

            @Override
            public void onDismiss() {
            }
        });
        input[0].setHint("说点什么吧");
        input[0].showDialog(fragment.getFragmentManager());
    }

    /** The more menu: save the video; its owner may also delete it. */
    public static void showMoreDialog(Fragment fragment, final AlbumVideoEntity video, int from, boolean isOwner,
                                      final PlayerDialogListener listener) {
        final Activity activity = fragment.getActivity();
        if (activity == null || video == null) {
            return;
        }
        String[] items = isOwner ? new String[]{"保存到本地", "删除"} : new String[]{"保存到本地"};
        new AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    save(activity, video, listener);
                } else {
                    delete(activity, video);
                }
            }
        }).show();
    }

    private static void save(final Activity activity, final AlbumVideoEntity video, final PlayerDialogListener listener) {
        if (TextUtils.isEmpty(video.video_url)) {
            ToastUtils.show(activity, "保存失败");
            return;
        }
        listener.onShow();
        new Thread(new Runnable() {
            @Override
            public void run() {
                KtvHttpClient.HttpResponse response = new KtvHttpClient().performSync("GET", video.video_url, null);
                File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES), video.video_id + ".mp4");
                boolean saved = false;
                long size = 0;
                if (response != null && response.isSuccess() && response.getResponseBytes() != null) {
                    FileOutputStream out = null;
                    try {
                        file.getParentFile().mkdirs();
                        out = new FileOutputStream(file);
                        out.write(response.getResponseBytes());
                        size = response.getResponseBytes().length;
                        saved = true;
                    } catch (Exception e) {
                        saved = false;
                    } finally {
                        try {
                            if (out != null) {
                                out.close();
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
                final boolean done = saved;
                final long total = size;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (done) {
                            listener.onProgress(total, 100);
                        }
                        listener.onDismiss();
                        ToastUtils.show(activity, done ? "已保存到本地" : "保存失败");
                    }
                });
            }
        }).start();
    }

    private static void delete(final Activity activity, final AlbumVideoEntity video) {
        new AlbumVideoRequest(activity).delete(video.video_id, new ResponseListener<String>() {
            @Override
            public void onSuccess(String result) {
                EventBus.getDefault().post(new AlbumDeleteEvent(video));
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError protocolErr) {
                ToastUtils.show(activity, TextUtils.isEmpty(reason) ? "删除失败" : reason);
            }
        });
    }
}
