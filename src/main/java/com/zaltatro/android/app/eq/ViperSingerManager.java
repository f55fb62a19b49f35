/*
 * Keeps a process-wide cache of singer voice entries, keyed by singer id and loaded lazily from a
 * JSON file in the app's private file storage. getSingers reads and parses the file whenever the
 * cache is empty. Every lookup and filter goes through it while holding the manager's own lock, so
 * loading and reading never overlap. Lookups by id list or name list pick the matching entry with
 * the smallest position value, and the filters build new lists from the cache.
 */
package com.zaltatro.android.app.eq;

import android.util.SparseArray;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ViperSingerManager {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built manager
     * to other threads.
     */
    private static volatile ViperSingerManager instance = null;
    private SparseArray<ViperSinger> singers;
    /**
     * Name of the cache file under the app's private files directory, read as UTF-8 JSON.
     */
    private String cacheFileName = "viper_singer";

    private ViperSingerManager() {
        singers = new SparseArray<>();
    }

    public static ViperSingerManager getInstance() {
        if (instance == null) {
            synchronized (ViperSingerManager.class) {
                if (instance == null) {
                    instance = new ViperSingerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the live cached array itself, not a copy, so callers that keep it outside the lock
     * see later reloads. A parse that yields no entries leaves the cache empty, so the next call
     * reads the file again.
     */
    public SparseArray<ViperSinger> getSingers() {
        synchronized (this) {
            if (singers == null || singers.size() <= 0) {
                File file = KGCommonApplication.getContext().getFileStreamPath(cacheFileName);
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    // Lines are joined without separators, which JSON parsing tolerates because
                    // line breaks are only whitespace between tokens.
                    while((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    JSONObject strObj = new JSONObject(sb.toString());
                    parseSingers(strObj);
                    return this.singers;
                } catch (IOException e) {
                    LogUtils.error(e);
                } catch (JSONException e) {
                    LogUtils.error(e);
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            LogUtils.error(e);
                        }
                    }
                }
                // A missing, unreadable or malformed file yields a fresh empty array that is not
                // stored, leaving the cache empty for a later retry.
                return new SparseArray<>();
            } else {
                return this.singers;
            }
        }
    }

    /**
     * Each value of the top-level object that is itself an object becomes one entry. Its outer key
     * is ignored and the entry is stored under its singerid, so when two objects share a singerid
     * only the one iterated last remains.
     */
    private void parseSingers(JSONObject singersJson) {
        Iterator<String> iter = singersJson.keys();
        singers.clear();
        while (iter.hasNext()) {
            JSONObject obj = singersJson.optJSONObject(iter.next());
            if (obj != null) {
                ViperSinger singer = ViperSinger.fromJson(obj);
                singers.put(singer.singerId, singer);
            }
        }
    }

    /**
     * Example: ids [5, 9] with stored positions 3 and 1 return the singer with id 9. On equal
     * positions the id listed first wins, and ids absent from the cache are skipped. The nested
     * lock on this in getSingers is reentrant, so it does not block.
     */
    public ViperSinger findBestSingerByIds(List<Integer> singerIds) {
        if (singerIds == null || singerIds.size() == 0) return null;
        synchronized (this) {
            SparseArray<ViperSinger> singers = getSingers();
            if (singers == null || singers.size() == 0) return null;
            ViperSinger singer = null;
            for (Integer id : singerIds) {
                ViperSinger candidate = singers.get(id);
                if (candidate != null) {
                    if (singer == null || candidate.position < singer.position) {
                        singer = candidate;
                    }
                }
            }
            return singer;
        }
    }

    /**
     * Scans every cached entry in ascending singer-id order and keeps the lowest position among
     * those whose name appears in the list, so a tie goes to the smaller singer id.
     */
    public ViperSinger findBestSingerByNames(List<String> singerNames) {
        if (singerNames == null || singerNames.size() == 0) return null;
        synchronized (this) {
            SparseArray<ViperSinger> singers = getSingers();
            if (singers == null || singers.size() == 0) return null;
            ViperSinger singer = null;
            for (int i = 0; i < singers.size(); i ++) {
                ViperSinger candidate = singers.valueAt(i);
                if (candidate != null && singerNames.contains(candidate.singerName)) {
                    if (singer == null || candidate.position < singer.position) {
                        singer = candidate;
                    }
                }
            }
            if (singer != null) return singer;
            return null;
        }
    }

    /**
     * Synchronized on the same monitor as the blocks above; returns null for an id not in the
     * cache.
     */
    public synchronized ViperSinger getSinger(int singerId) {
        return getSingers().get(singerId);
    }

    public List<ViperSinger> getSingerList(boolean isOnlyDownloaded) {
        return getFilteredSingers(isOnlyDownloaded, false);
    }

    /**
     * The first test reduces to requiring that the entry's path exists when only downloaded
     * entries are wanted. With both filters off, every cached entry is returned in singer-id
     * order.
     */
    public List<ViperSinger> getFilteredSingers(boolean isOnlyDownloaded, boolean isOnlyVipSingers) {
        List<ViperSinger> filtered = new ArrayList<>();
        synchronized (this) {
            SparseArray<ViperSinger> singers = getSingers();
            for (int i = 0; i < singers.size(); i ++) {
                ViperSinger singer = singers.valueAt(i);
                if (isOnlyDownloaded && (!isOnlyDownloaded || !FileUtils.exists(singer.path))) {
                    continue;
                }
                if (isOnlyVipSingers && !singer.isVip) {
                    continue;
                }
                filtered.add(singer);
            }
        }
        return filtered;
    }

    public boolean hasSingers(boolean onlyDownloaded, boolean onlyVipSingers) {
        List<ViperSinger> singers = getFilteredSingers(onlyDownloaded, onlyVipSingers);
        return singers != null && singers.size() > 0;
    }

    /**
     * Immutable entry parsed from one JSON object. equals and hashCode compare every field except
     * position, so entries that differ only in position count as equal.
     */
    public static class ViperSinger {

        public final int viperId;
        public final int singerId;
        public final String singerName;
        public final String name;
        public final boolean isVip;
        public final String path;
        public final String path2;
        public final int position;

        public ViperSinger(int viperId, int singerId, String singerName, String name, boolean isVip, String path, String path2, int position) {
            this.viperId = viperId;
            this.singerId = singerId;
            this.singerName = singerName;
            this.name = name;
            this.isVip = isVip;
            this.path = path;
            this.path2 = path2;
            this.position = position;
        }

        /**
         * Absent keys fall back to 0, empty strings, false and position -1. A -1 position is lower
         * than any non-negative one, so such an entry wins the best-match lookups. path2 is read
         * from the patth2 key when path2 is missing.
         */
        public static ViperSinger fromJson(JSONObject jsonObj) {
            return new ViperSinger(
                    jsonObj.optInt("id", 0),
                    jsonObj.optInt("singerid", 0),
                    jsonObj.optString("singername", ""),
                    jsonObj.optString("name", ""),
                    jsonObj.optBoolean("isvip", false),
                    jsonObj.optString("path", ""),
                    jsonObj.optString("path2", jsonObj.optString("patth2", "")),
                    jsonObj.optInt("position", -1));
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ViperSinger that = (ViperSinger) o;

            if (viperId != that.viperId) return false;
            if (singerId != that.singerId) return false;
            if (isVip != that.isVip) return false;
            if (singerName != null ? !singerName.equals(that.singerName) : that.singerName != null)
                return false;
            if (name != null ? !name.equals(that.name) : that.name != null) return false;
            if (path != null ? !path.equals(that.path) : that.path != null) return false;
            return path2 != null ? path2.equals(that.path2) : that.path2 == null;

        }

        @Override
        public int hashCode() {
            int result = viperId;
            result = 31 * result + singerId;
            result = 31 * result + (singerName != null ? singerName.hashCode() : 0);
            result = 31 * result + (name != null ? name.hashCode() : 0);
            result = 31 * result + (isVip ? 1 : 0);
            result = 31 * result + (path != null ? path.hashCode() : 0);
            result = 31 * result + (path2 != null ? path2.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "ViperSinger{" +
                    "id=" + viperId +
                    ", singerId=" + singerId +
                    ", singerName='" + singerName + '\'' +
                    ", name='" + name + '\'' +
                    ", isVip=" + isVip +
                    ", path='" + path + '\'' +
                    ", path2='" + path2 + '\'' +
                    ", position=" + position +
                    '}';
        }
    }
}
