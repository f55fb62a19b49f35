/*
 * Remembers the last normal playback queue and its state, in memory and as JSON in a disk cache,
 * so it can be put back later. captureQueue reads the live queue from PlaybackServiceUtil and
 * persists it on an io thread. restoreQueue pushes the stored state into an AudioEffectManager,
 * re-reading the cache when memory holds nothing. clearQueue empties both. SaveQueueEnity is the
 * serialized form and converts to and from JSON. The singleton loads the cache on the calling
 * thread when it is first created, and the capture, restore and clear methods are synchronized on
 * the instance.
 */
package com.zaltatro.android.app.player;

import android.content.Intent;
import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.utils.JsonCache;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.zaltatro.framework.service.AudioEffectManager;
import com.zaltatro.framework.service.entity.KGMusicWrapper;
import com.zaltatro.framework.service.ipc.core.player.owner.ViperAtomsController;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;
import rx.Observable;
import rx.schedulers.Schedulers;

public class QueueKeeper {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance.
     */
    private static volatile QueueKeeper instance;
    /**
     * Starts empty and is only replaced by a non-empty array or a new empty one. An empty array
     * means nothing is stored.
     */
    private KGMusicWrapper[] queue;
    private int musicType = MUSIC_TYPE_DEFAULT;
    private int playPos = 0;
    private int playMode = 1;
    private long lastPlayPosition;
    private boolean lastIsNetPlay;
    private int playOwner = 0;

    private static final String KEY_CACHE = "queue_cache";
    private static final int MUSIC_TYPE_DEFAULT = 0;
    private boolean restoreOnStart = true;

    /**
     * Reads the disk cache synchronously on the thread that first calls getInstance.
     */
    public QueueKeeper() {
        queue = new KGMusicWrapper[0];
        loadQueue();
    }

    public static QueueKeeper getInstance() {
        if (instance == null) {
            synchronized (QueueKeeper.class) {
                if (instance == null) {
                    instance = new QueueKeeper();
                }
            }
        }
        return instance;
    }

    public synchronized void clearQueue() {
        queue = new KGMusicWrapper[0];
        // The in-memory queue empties at once. The cache entry is removed afterwards on an io
        // thread.
        Observable.just((Object) null).observeOn(Schedulers.io()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                getCachePrefs().remove(KEY_CACHE);
            }
        });
    }

    public synchronized void captureQueue(AudioEffectManager audioEffectManager) {
        if (audioEffectManager == null) {
            return;
        }
        boolean isPlayChannel = PlaybackServiceUtil.isPlayChannelMusic();
        // Channel and FM playback are never captured, which leaves the previous snapshot in place.
        if (isPlayChannel || audioEffectManager.isFmMode()) {
            return;
        }
        KGMusicWrapper[] kgMusicWrappers = PlaybackServiceUtil.getQueueWrapper();
        // An empty live queue also keeps the earlier snapshot rather than overwriting it.
        if (kgMusicWrappers == null || kgMusicWrappers.length == 0) {
            return;
        }
        queue = kgMusicWrappers;
        playPos = PlaybackServiceUtil.getPlayPos();
        musicType = PlaybackServiceUtil.getMusicType();
        playMode = PlaybackServiceUtil.getPlayModeValue();
        lastIsNetPlay = PlaybackServiceUtil.isNetPlay();
        lastPlayPosition = PlaybackServiceUtil.getCurrentPosition();
        playOwner = ViperAtomsController.getPlayOwner();
        // All fields are updated before persisting, so the written snapshot matches the in-memory
        // state.
        persistQueue();
    }

    public synchronized void restoreQueue(AudioEffectManager audioEffectManager) {
        if (audioEffectManager == null) {
            IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.music.playstatechanged"));
            return;
        }
        // Memory is empty after clearQueue or when the cache held nothing at creation. In that
        // case the cache is read again.
        if (queue == null || queue.length == 0) {
            loadQueue();
        }
        ViperAtomsController.setPlayOwner(playOwner);

        // If it is still empty after reloading, the player is reset to an empty queue with music
        // type 0, and listeners get a play-state broadcast.
        if (queue == null || queue.length == 0) {
            audioEffectManager.setEmptyQueue(true);
            PlaybackServiceUtil.setQueueWrappers((KGMusicWrapper[]) null);
            PlaybackServiceUtil.removeAllTrack();
            PlaybackServiceUtil.setMusicType(0);
            PlaybackServiceUtil.reloadQueueAfterScan(false);
            IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.music.playstatechanged"));
            return;
        }

        audioEffectManager.setEmptyQueue(false);
        audioEffectManager.setMusicType(musicType);
        audioEffectManager.setQueue(queue, true);
        audioEffectManager.setPlayPos(playPos);
        audioEffectManager.setPlayMode(getPlayMode(), false, true);
        // The position is narrowed from long to int for seekTo. The seek runs after the queue,
        // index and mode are set.
        audioEffectManager.seekTo((int) lastPlayPosition);
    }

    /**
     * Returns the internal array itself rather than a copy, so changes by callers affect the
     * stored queue.
     */
    public KGMusicWrapper[] getQueue() {
        return queue;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void persistQueue() {
        // The snapshot is taken now on the caller's thread. JSON conversion and the write happen
        // later on an io thread and read the same queue array.
        writeCache(snapshot());
    }

    public void writeCache(SaveQueueEnity saveQueue) {
        Observable.just(saveQueue).observeOn(Schedulers.io()).subscribe(new Action1<SaveQueueEnity>() {
            @Override
            public void call(SaveQueueEnity save) {
                // Inside the anonymous class, the name writeCache resolves to its own private
                // helper, not the outer method. So this call writes the entity instead of
                // recursing.
                writeCache(save);
            }

            private void writeCache(SaveQueueEnity save) {
                getCachePrefs().put(KEY_CACHE, save.toJson());
            }
        });
    }

    public JsonCache getCachePrefs() {
        // All reads and writes use the single key KEY_CACHE inside this one named cache.
        return JsonCache.getCache(KGCommonApplication.getContext(), "play_queue_before_fm");
    }

    public void loadQueue() {
        // fromJson never returns null. A missing entry yields a default entity whose empty queue
        // fails the check below, leaving the current fields unchanged.
        SaveQueueEnity saveQueueEnity = SaveQueueEnity.fromJson(getCachePrefs().getAsString(KEY_CACHE));
        if (saveQueueEnity != null && !(saveQueueEnity.beforeSongsQue == null || saveQueueEnity.beforeSongsQue.length == 0)) {
            queue = saveQueueEnity.beforeSongsQue;
            musicType = saveQueueEnity.beforeMusicType;
            playPos = saveQueueEnity.lastPlayPos;
            playMode = saveQueueEnity.lastPlayMode;
            lastIsNetPlay = saveQueueEnity.lastIsNetPlay;
            lastPlayPosition = saveQueueEnity.lastPlayPosition;
            playOwner = saveQueueEnity.mPlayOwner;
        }
    }


    /**
     * Copies field values into a new entity. The queue array is shared by reference, not copied.
     */
    private SaveQueueEnity snapshot() {
        SaveQueueEnity enity = new SaveQueueEnity();
        enity.beforeSongsQue = queue;
        enity.beforeMusicType = musicType;
        enity.lastPlayPos = playPos;
        enity.lastPlayMode = playMode;
        enity.lastIsNetPlay = lastIsNetPlay;
        enity.lastPlayPosition = lastPlayPosition;
        enity.mPlayOwner = playOwner;
        return enity;
    }

    /**
     * Public fields mirror QueueKeeper's state. The declared defaults hold only for entities built
     * in code, since fromJson overwrites every scalar when it parses.
     */
    public static class SaveQueueEnity implements PtcBaseEntity {
        public KGMusicWrapper[] beforeSongsQue = new KGMusicWrapper[0];
        public int beforeMusicType = MUSIC_TYPE_DEFAULT;
        public int lastPlayPos = 0;
        public int lastPlayMode = 1;
        public boolean lastIsNetPlay;
        public long lastPlayPosition;
        public int mPlayOwner = 0;

        public String toJson() {
            JSONObject jsonObj = new JSONObject();
            try {
                // A null queue leaves the key out, and fromJson reads that back as the default
                // empty array.
                if (beforeSongsQue != null) {
                    JSONArray jsonArray = new JSONArray();
                    for (KGMusicWrapper wrapper : beforeSongsQue) {
                        jsonArray.put(wrapper.toJsonObject());
                    }
                    jsonObj.put("beforeSongsQue", jsonArray);
                }
                jsonObj.put("beforeMusicType", this.beforeMusicType);
                jsonObj.put("lastPlayPos", this.lastPlayPos);
                jsonObj.put("lastPlayMode", this.lastPlayMode);
                jsonObj.put("lastIsNetPlay", this.lastIsNetPlay);
                jsonObj.put("lastPlayPosition", this.lastPlayPosition);
                jsonObj.put("mPlayOwner", this.mPlayOwner);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObj.toString();
        }

        public static SaveQueueEnity fromJson(String json) {
            SaveQueueEnity queue = new SaveQueueEnity();
            // Null or empty input gives a default entity with an empty queue, which loadQueue
            // ignores.
            if (TextUtils.isEmpty(json)) {
                return queue;
            }
            try {
                JSONObject jsonObj = new JSONObject(json);
                JSONArray array = jsonObj.optJSONArray("beforeSongsQue");
                if (array != null) {
                    KGMusicWrapper[] ftVoiceCats = new KGMusicWrapper[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        ftVoiceCats[i] = new KGMusicWrapper((JSONObject) array.get(i));
                    }
                    queue.beforeSongsQue = ftVoiceCats;
                }
                // Missing keys read as 0 or false, not the field defaults. For example, JSON
                // holding only a queue array gives lastPlayMode 0 rather than 1.
                queue.beforeMusicType = jsonObj.optInt("beforeMusicType");
                queue.lastPlayPos = jsonObj.optInt("lastPlayPos");
                queue.lastPlayMode = jsonObj.optInt("lastPlayMode");
                queue.lastIsNetPlay = jsonObj.optBoolean("lastIsNetPlay");
                queue.lastPlayPosition = jsonObj.optInt("lastPlayPosition");
                queue.mPlayOwner = jsonObj.optInt("mPlayOwner");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return queue;
        }
    }

}
