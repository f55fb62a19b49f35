package com.zaltatro.android.netmusic.bills.newsongpublish;

import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tells the new-song service which new songs were shown: exposed ids are gathered and sent
 * SEND_DELAY (chosen: 3 s) after the first one, to the address under EXPOSE_URL
 * (rec.new_song_expose_url); cancelRequest drops what is not sent yet.
 */
public class NewSongPublishManager {
    public static final ConfigKey EXPOSE_URL = new ConfigKey("rec.new_song_expose_url");
    private static final String DEFAULT_URL = "http://rec.music.example/v1/new_song_expose";
    private static final long SEND_DELAY = 3000L;
    private static final NewSongPublishManager INSTANCE = new NewSongPublishManager();

    private final Set<Long> pending = new LinkedHashSet<Long>();
    private boolean scheduled;

    public static NewSongPublishManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addExposedSong(long mixId) {
        pending.add(mixId);
        if (!scheduled) {
            scheduled = true;
            BackgroundExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    send();
                }
            }, SEND_DELAY);
        }
    }

    public synchronized void cancelRequest() {
        pending.clear();
    }

    private void send() {
        List<Long> ids;
        synchronized (this) {
            scheduled = false;
            ids = new ArrayList<Long>(pending);
            pending.clear();
        }
        if (ids.isEmpty()) {
            return;
        }
        String url = MainConfigManager.getInstance().getString(EXPOSE_URL);
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_URL;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mixids", TextUtils.join(",", ids));
        new KtvHttpClient().requestSync(false, EXPOSE_URL, url, params);
    }
}
