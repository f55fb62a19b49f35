package com.zaltatro.android.app.player.climax.helper;

import com.zaltatro.android.app.player.climax.entity.AudioClimaxInfo;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.framework.database.AudioClimaxDao;

import java.util.ArrayList;

/**
 * 取歌曲的高潮片段：片段信息存在本地的高潮片段表（AudioClimaxDao），在后台线程按 hash 查，
 * 查到仍在播放的那首歌的片段时，把 [开始, 结束]（毫秒）交给回调。
 */
public class ClimaxHelper {

    /** 当前歌曲高潮开始处占歌曲时长的比例 */
    public static float percentage;

    public interface Callback {
        void onClimaxProgress(long[] data, String hash);

        String getCurrentHash();
    }

    private volatile Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void requestClimax(final String curHash, final ArrayList<String> hashes) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<AudioClimaxInfo> infos = AudioClimaxDao.queryByHashes(hashes);
                if (infos == null) {
                    return;
                }
                for (AudioClimaxInfo info : infos) {
                    Callback cb = callback;
                    if (cb != null && curHash.equalsIgnoreCase(info.getHash())
                            && curHash.equalsIgnoreCase(String.valueOf(cb.getCurrentHash()))) {
                        cb.onClimaxProgress(new long[]{info.getStartTime(), info.getEndTime()}, curHash);
                        return;
                    }
                }
            }
        });
    }

    /** 之后查到的结果不再回调 */
    public void cancel() {
        callback = null;
    }
}
