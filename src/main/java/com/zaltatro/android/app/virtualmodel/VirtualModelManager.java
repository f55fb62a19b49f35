/*
 * Caches popup entities by id in a process-wide singleton and hands them to callers allowed to see
 * them. loadEntities fills the map on an IO thread from the JSON cache, and from the network only
 * until a load has completed. It then marks the map loaded on the main thread and answers requests
 * queued in the meantime. requestEntity never fetches: it either queues during a load or looks up
 * the map at once, and checkAndDeliver drops entities the user hid recently. markRequested and
 * takeRobotMessage pair up so an entity's result text is handed out once per mark.
 */
package com.zaltatro.android.app.virtualmodel;

import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.android.common.exception.RequestException;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.DebugAlert;
import com.zaltatro.common.utils.JsonCache;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 飘窗配置信息管理类
 */
public class VirtualModelManager {
    private static volatile VirtualModelManager instance;

    private VirtualModelManager() {
    }

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads.
     */
    public static VirtualModelManager getInstance() {
        if (instance == null) {
            synchronized (VirtualModelManager.class) {
                if (instance == null) {
                    instance = new VirtualModelManager();
                }
            }
        }

        return instance;
    }

    private RewardConfigFetcher fetcher;

    /**
     * While true, new requests are queued and further loadEntities calls are ignored.
     */
    private boolean loading = false;

    private static class PendingEntry {
        long id;
        EntityCallback callback;
    }

    /**
     * Callbacks waiting for the current load. They are drained and cleared after a successful
     * load, but stay queued after a failed one until a later load succeeds.
     */
    private List<PendingEntry> pendingEntryList = new ArrayList<PendingEntry>();

    /**
     * Becomes true after the first completed load; from then on refreshEntities reads only the
     * cache.
     */
    private boolean loaded = false;
    private Map<Long, VirtualModelEntity> entityMap = new HashMap<Long, VirtualModelEntity>();

    private Set<Long> requestedIds = new HashSet<Long>();

    /**
     * 回调
     */
    public interface EntityCallback {
        void onEntityReady(VirtualModelEntity entry);
    }

    /**
     * 加载数据，使用缓存，走网络
     */
    public void loadEntities() {
        if (loading) {
            return;
        }

        loading = true;
        // A single null item moves to an IO thread for refreshEntities, then back to the main
        // thread to publish the result, so applyPending and the callbacks run on the main thread.
        Observable.just((Object) null)
                .observeOn(Schedulers.io())
                .map(new Func1<Object, Object>() {
                    @Override
                    public Object call(Object parameter) {
                        if (LogUtils.isDebug) {
                            if (Looper.myLooper() == Looper.getMainLooper()) {
                                DebugAlert.show("应该子线程调用");
                            }
                        }

                        // Locking entityMap keeps takeRobotMessage, which takes the same lock,
                        // from reading the map halfway through a refresh.
                        synchronized (entityMap) {
                            refreshEntities();
                            return null;
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object aVoid) {
                        if (LogUtils.isDebug) {
                            if (Looper.myLooper() != Looper.getMainLooper()) {
                                DebugAlert.show("应该主线程调用");
                            }
                        }

                        loading = false;
                        loaded = true;
                        applyPending();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // Clears only loading, so a later loadEntities call can retry.
                        LogUtils.error(e);
                        loading = false;
                    }
                });
    }

    private void refreshEntities() {
        // Rebuilt from the cache first, so later requests see cached entries even if the network
        // fails. Null items and ids of 0 or less are skipped.
        entityMap.clear();

        List<VirtualModelEntity> cacheList = readCache();
        if (!CollectionUtils.isEmpty(cacheList)) {
            for (VirtualModelEntity item : cacheList) {
                if (item == null) {
                    continue;
                }

                if (item.getId() > 0) {
                    entityMap.put(item.getId(), item);
                }
            }
        }

        // 仅在刚打开应用时，进行网络刷新操作
        if (loaded) {
            return;
        }

        if (fetcher == null) {
            fetcher = new RewardConfigFetcher();
        }

        try {
            List<VirtualModelEntity> list = fetcher.fetchConfig();
            // A successful fetch replaces the cached entries completely, and the same list is
            // written back; an empty result removes the cache.
            entityMap.clear();
            if (!CollectionUtils.isEmpty(list)) {
                for (VirtualModelEntity item : list) {
                    if (item == null) {
                        continue;
                    }

                    if (item.getId() > 0) {
                        entityMap.put(item.getId(), item);
                    }
                }
            }

            writeCache(list);
        } catch (RequestException e) {
        }
    }

    /**
     * Runs on the main thread after a load. Queued ids not found in the map are dropped without a
     * callback.
     */
    private void applyPending() {
        if (!CollectionUtils.isEmpty(pendingEntryList)) {
            for (PendingEntry item : pendingEntryList) {
                if (item == null || item.callback == null) {
                    continue;
                }

                VirtualModelEntity entity = findEntity(item.id);

                if (entity != null) {
                    checkAndDeliver(item.callback, entity);
                }
            }

            pendingEntryList.clear();
        }
    }

    private List<VirtualModelEntity> readCache() {
        String cacheText = JsonCache.get(KGCommonApplication.getContext()).getAsString("virtual_model_entity_list");
        List<VirtualModelEntity> list = null;
        if (!TextUtils.isEmpty(cacheText)) {
            // TypeToken keeps the generic element type, so Gson builds VirtualModelEntity objects
            // rather than maps.
            list = new Gson().fromJson(cacheText, new TypeToken<List<VirtualModelEntity>>() {
            }.getType());
        }

        return list;
    }

    private void writeCache(List<VirtualModelEntity> list) {
        // A null or empty list removes the key, so the next readCache yields null and only the
        // network can refill the map.
        if (CollectionUtils.isEmpty(list)) {
            JsonCache.get(KGCommonApplication.getContext()).remove("virtual_model_entity_list");
        } else {
            Gson gson = new Gson();
            String newCache = gson.toJson(list);
            if (newCache == null) {
                newCache = "";
            }

            JsonCache.get(KGCommonApplication.getContext()).put("virtual_model_entity_list", newCache);
        }
    }

    private VirtualModelEntity findEntity(long id) {
        if (entityMap == null) {
            return null;
        }
        
        return entityMap.get(id);
    }

    /**
     * 不会触发到网络
     */
    public void requestEntity(long id, EntityCallback callback) {
        if (!UserEnvironment.isLogin()) {
            return;
        }

        if (Build.VERSION.SDK_INT <= 22) {
            return;
        }

        if (callback == null) {
            return;
        }

        if (loading) {
            PendingEntry pendingEntry = new PendingEntry();
            pendingEntry.id = id;
            pendingEntry.callback = callback;
            pendingEntryList.add(pendingEntry);
        } else {
            VirtualModelEntity entity = findEntity(id);

            if (entity != null) {
                checkAndDeliver(callback, entity);
            }
        }
    }

    /**
     * Decides from the stored hide time and hide count whether the user may see the entity again;
     * a null entity skips the checks. Example with hidedays "2" (172800000 ms): hidden three days
     * ago with a count of 1, the interval has passed and the count is under 3, so the callback
     * fires. With a count of 3 it stays hidden until a resetdate later than the hide time clears
     * both stored values.
     */
    private static void checkAndDeliver(EntityCallback callback, VirtualModelEntity entity) {
        if (callback == null) {
            return;
        }

        if (entity != null) {
            long lastHideTime = AppPreferences.getInstance().getVirtualModelHideTime(entity.getId());
            if (lastHideTime > 0) {
                //如果服务器信息更新，则进行重置
                if (entity.getResetTimeMillis() > lastHideTime) {
                    // Only this branch writes the preferences. The expiry case below just lets
                    // this delivery through and leaves the stored time and count as they were.
                    AppPreferences.getInstance().setVirtualModelHideTime(entity.getId(), 0);
                    AppPreferences.getInstance().setVirtualModelHideCount(entity.getId(), 0);
                    lastHideTime = 0;
                }

                if (lastHideTime > 0) {
                    //已超过隐藏时长且次数少于3次，则清除lastHideTime以重置
                    long hideTimeInterval = entity.getHideMillis();
                    if (hideTimeInterval > 0 && System.currentTimeMillis() - lastHideTime > hideTimeInterval) {
                        int clickedTimes = AppPreferences.getInstance().getVirtualModelHideCount(entity.getId());
                        if (clickedTimes < 3) {
                            lastHideTime = 0;
                        }
                    }
                }
            }

            if (lastHideTime > 0) {
                return;
            }
        }

        callback.onEntityReady(entity);
    }

    /**
     * 标记id请求，等待下发消息使用
     */
    public void markRequested(long id) {
        // Ids of 0 or less are ignored; the set keeps repeated marks of one id as a single mark.
        if (id > 0) {
            requestedIds.add(id);
        }
    }

    /**
     * Returns the entity's fresult once per mark, because the id is removed before the lookup. A
     * second call returns null, as does an unmarked or unknown id.
     */
    public String takeRobotMessage(long id) {
        String message = null;

        if (requestedIds.contains(id)) {
            requestedIds.remove(id);
            VirtualModelEntity entity;
            synchronized (entityMap) {
                entity = findEntity(id);
            }
            if (entity != null) {
                message = entity.getFresult();
            }
        }

        return message;
    }
}
