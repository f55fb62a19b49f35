package com.zaltatro.framework.musicfees.ui.loader;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.ClientParams;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The purchased songs of the user, page by page, as the server lists them: GET the address of
 * ASSET_SONG_URL (a default when not configured) with page and pagesize, answer
 * {"status":1,"data":{"total":N,"info":[{"hash","songname","singername","filename","mixsongid"}]}}.
 * start gives the cached first page; load(true) reloads from the first page, load(false) loads the
 * first page once and then the next ones. Callbacks come on the main thread.
 */
public class AssetSongLoader {
    public static final ConfigKey ASSET_SONG_URL = new ConfigKey("musicfees.asset_song_url");
    private static final String DEFAULT_URL = "http://musicfees.music.example/v1/asset_songs";
    private static final int PAGE_SIZE = 30;

    /** load types: 0 the cache, 1 a network page, 2 a reload from the first page */
    public static final int LOAD_CACHE = 0;
    public static final int LOAD_NETWORK = 1;
    public static final int LOAD_REFRESH = 2;

    public interface Callback {
        void onCacheLoaded(Result data);

        void onRefreshLoaded(Result data);

        void onMoreLoaded(Result data);

        void onLoadStart();

        void onPageLoaded(int pageIndex);

        void onLoadFailed(Result data);
    }

    public static class Result {
        private final List<KGSong> songs = new ArrayList<>();
        private int page = 1;
        private int totalCount;
        private int loadType;
        private boolean fromCache;

        public boolean isEmpty() {
            return songs.isEmpty();
        }

        public boolean isFirstPage() {
            return page == 1;
        }

        public List<KGSong> getSongs() {
            return songs;
        }

        public int getLoadType() {
            return loadType;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public boolean isFromCache() {
            return fromCache;
        }
    }

    private final String sourcePath;
    private final Callback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int nextPage = 1;
    private int loadedCount;
    private int totalCount = -1;
    private boolean finished;
    private boolean loading;

    public AssetSongLoader(String sourcePath, Callback callback) {
        this.sourcePath = sourcePath;
        this.callback = callback;
    }

    /** gives the cached first page (null when there is none) */
    public void start() {
        String cached = AppPreferences.getInstance().getString(cacheKey(), null);
        Result result = null;
        if (!TextUtils.isEmpty(cached)) {
            try {
                result = parse(new JSONObject(cached), 1, LOAD_CACHE);
                result.fromCache = true;
            } catch (Exception e) {
                result = null;
            }
        }
        callback.onCacheLoaded(result);
    }

    public void load(final boolean reload) {
        if (loading) {
            return;
        }
        if (reload) {
            nextPage = 1;
            loadedCount = 0;
            finished = false;
        }
        loading = true;
        final int page = nextPage;
        final int loadType = reload ? LOAD_REFRESH : LOAD_NETWORK;
        callback.onLoadStart();
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final Result result = request(page, loadType);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        if (result == null) {
                            Result failed = new Result();
                            failed.page = page;
                            callback.onLoadFailed(failed);
                            return;
                        }
                        totalCount = result.totalCount;
                        loadedCount = (page == 1 ? 0 : loadedCount) + result.songs.size();
                        nextPage = page + 1;
                        if (page == 1) {
                            callback.onRefreshLoaded(result);
                        } else {
                            callback.onMoreLoaded(result);
                        }
                        callback.onPageLoaded(page);
                    }
                });
            }
        });
    }

    public boolean hasMore() {
        return !finished && (totalCount < 0 || loadedCount < totalCount);
    }

    public void markFinished() {
        finished = true;
    }

    private Result request(int page, int loadType) {
        String url = MainConfigManager.getInstance().getString(ASSET_SONG_URL);
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_URL;
        }
        Map<String, Object> params = ClientParams.get();
        params.put("page", page);
        params.put("pagesize", PAGE_SIZE);
        KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(true, ASSET_SONG_URL, url, params);
        if (response == null || response.getResponseBytes() == null) {
            return null;
        }
        try {
            String text = new String(response.getResponseBytes(), Charset.forName("UTF-8"));
            JSONObject json = new JSONObject(text);
            if (json.optInt("status") != 1) {
                return null;
            }
            if (page == 1) {
                AppPreferences.getInstance().putString(cacheKey(), text);
            }
            return parse(json, page, loadType);
        } catch (Exception e) {
            return null;
        }
    }

    private Result parse(JSONObject json, int page, int loadType) {
        Result result = new Result();
        result.page = page;
        result.loadType = loadType;
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return result;
        }
        result.totalCount = data.optInt("total");
        JSONArray info = data.optJSONArray("info");
        for (int i = 0; info != null && i < info.length(); i++) {
            JSONObject item = info.optJSONObject(i);
            if (item == null) {
                continue;
            }
            KGSong song = new KGSong(sourcePath);
            song.setHashValue(item.optString("hash"));
            song.setSongName(item.optString("songname"));
            song.setSingerName(item.optString("singername"));
            song.setDisplayName(item.optString("filename", item.optString("singername") + " - " + item.optString("songname")));
            song.setMixId(item.optLong("mixsongid"));
            result.songs.add(song);
        }
        return result;
    }

    private String cacheKey() {
        return "asset_songs_" + UserEnvironment.getUserId();
    }
}
