package com.zaltatro.android.app.hicar.mine;

import com.zaltatro.common.environment.UserEnvironment;

/**
 * 车机上的“同步云端歌单”：未登录时同步失败。本应用不存用户的歌单（见 KGPlayListDao），
 * 登录时云端没有要拉下的歌单，同步即刻完成。
 */
public class HiCarCloudSyncHelper {

    public interface Callback {
        void onSyncStart();

        void onSyncProgress(int percent);

        void onUploadProgress(boolean complete, int allCount, int successCount);

        void onSyncSuccess();

        void onSyncFail(boolean hasPlaylistData);
    }

    private Callback callback;

    public HiCarCloudSyncHelper(Callback callback) {
        this.callback = callback;
    }

    public void start() {
        Callback cb = callback;
        if (cb == null) {
            return;
        }
        cb.onSyncStart();
        if (!UserEnvironment.isLogin()) {
            cb.onSyncFail(false);
            return;
        }
        cb.onSyncProgress(100);
        cb.onSyncSuccess();
    }

    /** 页面销毁后不再回调 */
    public void release() {
        callback = null;
    }
}
