package com.zaltatro.android.app.tabting.x.rec.repository;

import android.text.TextUtils;

import com.zaltatro.android.app.fanxing.spv.bean.MvCardData;
import com.zaltatro.android.app.tabting.x.bean.RecItem;
import com.zaltatro.android.app.tabting.x.bean.RecSongItem;
import com.zaltatro.android.app.tabting.x.bean.RecVideoItem;
import com.zaltatro.android.app.tabting.x.rec.model.data.NewSongRecBean;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.MvAuthor;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The recommend list's data: loads a page of cards from the address under REC_URL (rec.recommend_url)
 * and keeps the last first page as the cache and each module's last data by name ("newsong").
 * Answer (chosen for review): {"status":1,"data":{"has_more":1,"list":[{"type":N,"module":"newsong",
 * "songs":[{"hash","name","singer","mixid"}],"videos":[{"id","name","cover","url","userid","singers":[{"id","name"}]}]}]}}.
 */
public class RecRepository {
    public static final ConfigKey REC_URL = new ConfigKey("rec.recommend_url");
    private static final String DEFAULT_URL = "http://rec.music.example/v1/recommend";

    private static final RecRepository INSTANCE = new RecRepository();

    private final Map<String, Object> modules = new HashMap<String, Object>();
    private final List<RecItem> cache = new ArrayList<RecItem>();
    private boolean hasMore;

    public static RecRepository getInstance() {
        return INSTANCE;
    }

    public synchronized boolean hasCache() {
        return !cache.isEmpty();
    }

    public synchronized List<RecItem> getCache() {
        return new ArrayList<RecItem>(cache);
    }

    public synchronized boolean hasMore() {
        return hasMore;
    }

    /** A module's last data; the new-song module is never null (an empty one before any load). */
    public synchronized Object getModule(String name) {
        Object module = modules.get(name);
        if (module == null && "newsong".equals(name)) {
            module = new NewSongRecBean(new ArrayList<KGSong>(), false);
        }
        return module;
    }

    public synchronized void remove(RecItem item) {
        cache.remove(item);
    }

    /** Loads a page on the calling thread; null when there is no readable answer. */
    public List<RecItem> load(int type, int page) {
        String url = MainConfigManager.getInstance().getString(REC_URL);
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_URL;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);
        params.put("page", page);
        KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(true, REC_URL, url, params);
        if (response == null || response.getResponseBytes() == null) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(new String(response.getResponseBytes(), Charset.forName("UTF-8")));
            if (root.optInt("status") != 1) {
                return null;
            }
            JSONObject data = root.optJSONObject("data");
            List<RecItem> items = new ArrayList<RecItem>();
            JSONArray list = data == null ? null : data.optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                RecItem item = parseItem(list.getJSONObject(i));
                if (item != null) {
                    items.add(item);
                }
            }
            synchronized (this) {
                hasMore = data != null && data.optInt("has_more") == 1;
                if (page == 1) {
                    cache.clear();
                    cache.addAll(items);
                }
            }
            return items;
        } catch (Exception e) {
            return null;
        }
    }

    private RecItem parseItem(JSONObject o) throws Exception {
        int type = o.optInt("type");
        String module = o.optString("module");
        JSONArray songs = o.optJSONArray("songs");
        if (songs != null) {
            ArrayList<KGSong> list = new ArrayList<KGSong>();
            for (int i = 0; i < songs.length(); i++) {
                JSONObject s = songs.getJSONObject(i);
                KGSong song = new KGSong("推荐");
                song.setHash(s.optString("hash"));
                song.setName(s.optString("name"));
                song.setSingerName(s.optString("singer"));
                song.setMixId(s.optLong("mixid"));
                list.add(song);
            }
            if ("newsong".equals(module)) {
                synchronized (this) {
                    modules.put(module, new NewSongRecBean(list, false));
                }
            }
            return new RecSongItem(type, module, list);
        }
        JSONArray videos = o.optJSONArray("videos");
        if (videos != null) {
            List<MvCardData> cards = new ArrayList<MvCardData>();
            RecVideoItem item = new RecVideoItem(type, module, cards);
            for (int i = 0; i < videos.length(); i++) {
                JSONObject v = videos.getJSONObject(i);
                MvCardData card = new MvCardData(item, v.optLong("id"), v.optString("name"), v.optString("cover"), v.optString("url"));
                if (v.optLong("userid") > 0) {
                    card.setUser(v.optLong("userid"));
                }
                List<MvAuthor> singers = new ArrayList<MvAuthor>();
                JSONArray a = v.optJSONArray("singers");
                for (int j = 0; a != null && j < a.length(); j++) {
                    singers.add(new MvAuthor(a.getJSONObject(j).optLong("id"), a.getJSONObject(j).optString("name"), a.getJSONObject(j).optString("avatar")));
                }
                card.setSingers(singers);
                cards.add(card);
            }
            return item;
        }
        return new RecItem(type, module);
    }
}
