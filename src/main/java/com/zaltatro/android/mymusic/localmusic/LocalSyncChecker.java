package com.zaltatro.android.mymusic.localmusic;

import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.mymusic.LocalMusicManager;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.framework.database.LocalMusicDao;

import java.util.ArrayList;

/**
 * Checks on a background thread that the loaded local song list still has as many songs as the
 * device holds; the callback hears whether they match.
 */
public class LocalSyncChecker {

    public interface Callback {
        void onChecked(boolean isMatch);
    }

    private final Callback callback;

    public LocalSyncChecker(Callback callback) {
        this.callback = callback;
    }

    public void check(final int from) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<LocalMusic> loaded = LocalMusicManager.localMusicList.getList();
                int loadedCount = loaded == null ? 0 : loaded.size();
                callback.onChecked(loadedCount == LocalMusicDao.getAllLocalMusic().size());
            }
        });
    }
}
