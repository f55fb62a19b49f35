package com.zaltatro.android.app.common.comment.util;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.ClientParams;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.dialog.CommentInputFragment;
import com.zaltatro.ktv.avatar.CommentInputListener;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import java.util.Map;

/**
 * Commenting on a song: an input box; the comment goes to the address of SONG_COMMENT_URL (a
 * default when not configured) with the song's hash, name and the comment type.
 */
public class CommentEntry {
    public static final ConfigKey SONG_COMMENT_URL = new ConfigKey("comment.song_comment_url");
    private static final String DEFAULT_URL = "http://comment.music.example/v1/add";

    public static void open(Fragment fragment, final String hash, final String name, final int type, Object extra,
                            final String source, Object song) {
        final Activity activity = fragment.getActivity();
        if (activity == null || TextUtils.isEmpty(hash)) {
            return;
        }
        final CommentInputFragment[] input = new CommentInputFragment[1];
        input[0] = CommentInputFragment.newInstance(activity, new CommentInputListener() {
            @Override
            public void onSend(View v, final String text) {
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        final boolean sent = send(hash, name, type, source, text);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(activity, sent ? "评论成功" : "评论失败");
                                if (sent) {
                                    input[0].dismissAllowingStateLoss();
                                }
                            }
                        });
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

    private static boolean send(String hash, String name, int type, String source, String text) {
        String url = MainConfigManager.getInstance().getString(SONG_COMMENT_URL);
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_URL;
        }
        Map<String, Object> params = ClientParams.get();
        params.put("hash", hash);
        params.put("name", name);
        params.put("type", type);
        params.put("source", source);
        params.put("content", text);
        return new KtvHttpClient().requestSync(false, SONG_COMMENT_URL, url, params) != null;
    }
}
