/*
 * Keeps, for each user id, the set of purchased mixIds and song hashes, and answers whether a song
 * counts as bought. A song counts as bought if either its mixId or its hash is in the user's
 * record. addFeeSongs merges the purchased songs from a list into the logged-in user's in-memory
 * record, writes the whole record as JSON to a JsonCache keyed by the user id string, and may post
 * a refresh event or broadcast. loadRecordTask reads that JSON back and merges it into memory. The
 * class monitor guards mixRecords, and the separate lock object guards the cache.
 */
package com.zaltatro.framework.musicfees.limitedfree;

import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.playbackfees.entity.song.FeeSongInfo;
import com.zaltatro.common.utils.JsonCache;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.musicfees.config.FeesConfig;
import com.zaltatro.framework.musicfees.MusicFeesUtils;
import com.zaltatro.framework.service.entity.KGMusicWrapper;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.List;

/**
 * 限免权益管理
 */
public class LimitedFreeDataMgr {
    /**
     * Compared against each incoming purchased hash; on a match it is set to null and one
     * LimitedFreeRefreshEvent is posted.
     */
    private String currentHash;
    /**
     * Guards only JsonCache reads and writes; mixRecords is guarded by the
     * LimitedFreeDataMgr.class monitor instead.
     */
    final Object lock = new Object();
    private LimitedFreeDataMgr() {
    }
    /**
     * The JVM creates the instance when the holder class is first initialised, which happens on
     * the first getInstance call, and class initialisation is thread-safe.
     */
    private static class SingletonHolder {//单例的内部类创建
        private static LimitedFreeDataMgr instance = new LimitedFreeDataMgr();
    }

    public static LimitedFreeDataMgr getInstance() {


        return SingletonHolder.instance;
    }

    /**
     * 按用户id存储的已购记录
     */
    LongSparseArray<FreeDataRecord> mixRecords = new LongSparseArray<>();

    /**
     * Gson turns this into JSON for the cache and back again, so the field names mixIds and hashes
     * become the stored JSON keys.
     */
    static class FreeDataRecord {
        HashSet<Long> mixIds = new HashSet<>();
        HashSet<String> hashes = new HashSet<>();

        private FreeDataRecord() {
        }

        private boolean hasBought(long mixId, String hash) {//判断这首歌之前是否在付费列表中
            // A match on either key is enough: with mixId 5 in mixIds and hash "x" absent from
            // hashes, the result is true.
            boolean alreadyKubiBuy = (mixIds != null && mixIds.contains(mixId)) || (hashes != null && hashes.contains(hash));//判断这首歌之前是否在付费列表中,如有，则即为已经购买过
            if(LogUtils.isDebug)
                LogUtils.debug("FeeLimitedFreeDataMgr", "mixId:" + mixId + ",hash:" + hash + ", alreadyKubiBuy:" + alreadyKubiBuy);
            return alreadyKubiBuy;
        }
    }

    public boolean isBought(long mixId, String hash) {//判断这首歌之前是否在付费列表中，如有，则即为已经购买过
        // Uses the current user id without checking login first, unlike
        // LimitedFreePlayUtil.isAlreadyBought.
        return isBoughtByUser(UserEnvironment.getUserId(), mixId, hash);
    }

    /**
     * 根据用户id 判断是否属于已购记录
     */
    public boolean isBoughtByUser(long userId, long mixId, String hash) {
        synchronized (LimitedFreeDataMgr.class) {
            // A user with no record yet gives a negative index and the method returns false.
            int index = mixRecords.indexOfKey(userId);
            if (index >= 0) {
                FreeDataRecord ds = mixRecords.get(userId);
                return ds != null && ds.hasBought(mixId, hash);
            }
            return false;
        }
    }

    /**
     * 添加权益
     */
    public void addFeeSongs(List<FeeSongInfo> feeSongs) {
        // A null or empty list changes nothing and persists nothing.
        if (feeSongs == null || feeSongs.size() == 0) {
            return;
        }
        if(!UserEnvironment.isLogin())//如果没有登陆，直接return
            return;

        long userId = UserEnvironment.getUserId();//返回用户id
        HashSet<Long> mixIds = new HashSet<>();
        HashSet<String> hashes = new HashSet<>();
        boolean hasExist = false;//判断当前hash是否属于已购歌曲
        for (FeeSongInfo feeSong : feeSongs) {
            // Null entries and songs MusicFeesUtils does not report as purchased are skipped, so
            // only purchases reach the record.
            if (feeSong != null && MusicFeesUtils.isPurchased(feeSong)) {//符合条件的歌曲加入mixIds和hashes
                if(currentHash != null && TextUtils.equals(currentHash, feeSong.getHash())){//当前hash属于已购
                    hasExist = true;
                }
                hashes.add(feeSong.getHash());
                mixIds.add(feeSong.getMixId());
            }
        }

        // The event is posted before any lock is taken, and only once even if several songs match.
        if(hasExist){//当前hash已购，重置并通知刷新
            currentHash = null;
            EventBus.getDefault().post(new LimitedFreeRefreshEvent());
        }

        String json;
        // The playing song is read before locking and is used below to decide whether to broadcast
        // a refresh.
        KGMusicWrapper wrapper = PlaybackServiceUtil.getCurKGMusicWrapper();//返回当前播放的歌曲
        FreeDataRecord ds;
        // The playing-song check inside this block calls isBoughtByUser, which takes this same
        // monitor again. Java monitors are reentrant, so it does not block.
        synchronized (LimitedFreeDataMgr.class) {//看下其中是否已有本地数据
            // New ids are added to an existing record; if the user has none, a fresh record is
            // created, so earlier purchases are kept.
            if (mixRecords.indexOfKey(userId) >= 0) {

                ds = mixRecords.get(userId);//存储单曲购买hash、album购买mixId
                ds.mixIds.addAll(mixIds);
                ds.hashes.addAll(hashes);
            } else {

                ds = new FreeDataRecord();
                ds.mixIds.addAll(mixIds);
                ds.hashes.addAll(hashes);
                mixRecords.put(userId, ds);
            }
            //如果当前播放的歌曲属于限免且已购买，则发送刷新广播
            if (wrapper != null && FeesConfig.isLimitedFree(wrapper.getFeeType()) && isBoughtByUser(userId, wrapper.getMixId(), wrapper.getHash())) {
                LimitedFreePlayUtil.sendRefreshBroadcast();
            }
            // The whole merged record is serialised, so the cache entry always holds the union of
            // everything added for this user in memory.
            json = gson.toJson(ds);//输出json的数据

            // The order is class monitor first, then lock. loadRecordTask holds lock and the class
            // monitor one after the other, never both at once.
            synchronized (lock) {
                cache.put("" + userId, json);
            }
        }
    }

    /**
     * Its first size argument works out to 1024 * 1024 * 5 = 5,242,880.
     */
    JsonCache cache = JsonCache.create(KGCommonApplication.getContext(), 1024 * 1024 * 5, 200);
    Gson gson = new Gson();


    /**
     * Loads the cached purchase record of one user (mixId holds the user id) into memory.
     */
    Runnable loadRecordTask(final long mixId) {
        final LimitedFreeDataMgr manager = this;
        return new Runnable() {
            public void run() {
                LimitedFreeDataMgr.FreeDataRecord data = null;
                synchronized (manager.lock) {
                    try {
                        // The key has the same "" + id format that addFeeSongs writes. A missing
                        // entry or unparsable JSON leaves data null (or lands in the empty catch),
                        // and the task ends without changing anything.
                        String json = manager.cache.getAsString("" + mixId);
                        data = manager.gson.fromJson(json, LimitedFreeDataMgr.FreeDataRecord.class);
                    } catch (Exception exception) {}
                }
                if (data == null)
                    return;
                // Cached ids are merged into any record already built by addFeeSongs rather than
                // replacing it, so purchases added before the load finished are kept.
                synchronized (LimitedFreeDataMgr.class) {
                    if (manager.mixRecords.indexOfKey(mixId) >= 0) {
                        LimitedFreeDataMgr.FreeDataRecord ds = (LimitedFreeDataMgr.FreeDataRecord) manager.mixRecords.get(mixId);
                        ds.mixIds.addAll(data.mixIds);
                        ds.hashes.addAll(data.hashes);
                    } else {
                        manager.mixRecords.put(mixId, data);
                    }
                }
            }
        };
    }

}
