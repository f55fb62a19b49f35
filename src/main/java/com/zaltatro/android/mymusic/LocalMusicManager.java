/*
 * Keeps the local-music catalogue in static lists for songs, albums, artists, folders and
 * playlists, rebuilding each from the database and publishing it by swapping in a new list object.
 * Refresh requests come from direct calls and from actions caught by the registered broadcast
 * receiver. Each goes through sendRefreshInstruction, which posts one coalesced instruction to a
 * MainHandler, and that handler runs reloadLocalMusic. A reload runs one-time repairs, rebuilds
 * the song list from the saved sort type through applySortType, then rebuilds the other lists,
 * refreshes match data and broadcasts a change intent. applySortType ends by scheduling a second
 * instruction that reports statistics when the song count has changed, and a LocalSyncChecker
 * callback can start a further re-sort when its check fails.
 */
package com.zaltatro.android.mymusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.EntityList;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.Listener;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.entity.TagSetEntry;
import com.zaltatro.android.common.utils.ScanSettingUtils;
import com.zaltatro.android.mymusic.event.LocalScanEvent;
import com.zaltatro.android.mymusic.localmusic.LocalListUpdater;
import com.zaltatro.android.mymusic.localmusic.LocalMusicCache;
import com.zaltatro.android.mymusic.localmusic.LocalMusicHelper;
import com.zaltatro.android.mymusic.localmusic.LocalPlaylistLoader;
import com.zaltatro.android.mymusic.localmusic.LocalSongIndex;
import com.zaltatro.android.mymusic.localmusic.LocalSyncChecker;
import com.zaltatro.android.mymusic.localmusic.LocalTabRefresher;
import com.zaltatro.android.mymusic.localmusic.ProtectCardHelper;
import com.zaltatro.android.mymusic.localmusic.match.LocalMatchManager;
import com.zaltatro.android.mymusic.localmusic.match.MatchConfig;
import com.zaltatro.android.mymusic.localmusic.match.MatchDataManager;
import com.zaltatro.android.mymusic.localmusic.match.MatchRecord;
import com.zaltatro.android.mymusic.localmusic.protocol.AlbumDetailProtocol;
import com.zaltatro.android.mymusic.model.AlbumDetailInfo;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.FileHolderType;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.PreferenceUtils;
import com.zaltatro.common.worker.Instruction;
import com.zaltatro.common.worker.MainHandler;
import com.zaltatro.framework.database.AlbumDao;
import com.zaltatro.framework.database.KGMusicDao;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.database.SupportCorrect;
import com.zaltatro.framework.database.match.MatchRecordDao;
import com.zaltatro.framework.mymusic.MyMusicManager;
import com.zaltatro.framework.scan.ScanUtil;
import com.zaltatro.framework.setting.preferences.FileLog;
import com.zaltatro.framework.setting.preferences.SettingPreferences;
import com.zaltatro.framework.statistics.LocalMusicStatistics;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LocalMusicManager
{

    /**
     * Optional provider of a song list; when it reports ready, sendRefreshInstruction attaches its
     * list to the refresh instruction so the handler saves that order by weight before reloading.
     */
    public interface LocalMusicSource
    {
        public ArrayList<LocalMusic> getLocalMusicList();

        public boolean isListReady();
    }

    /**
     * When null or not ready, refresh instructions carry no list and the handler skips the weight
     * save.
     */
    public static LocalMusicSource musicSource;

    /** 本地音乐 */
    public static final FileHolder localFileHolder = new FileHolder(FileHolderType.FILE_HOLDER_TYPE_LOCAL.getCode(), FileHolderType.FILE_HOLDER_TYPE_LOCAL.getLabel());

    /** 本地歌曲 */
    public static EntityList<LocalMusic> localMusicList = new EntityList<LocalMusic>(); 

    /** 专辑 */
    public static EntityList<Listener> albumList = new EntityList<Listener>();

    /** 歌手 */
    public static EntityList<Listener> artistList = new EntityList<Listener>();

    /** 文件夹 */
    public static EntityList<Listener> folderList = new EntityList<Listener>(); // 所有本地文件夹
    /**
     * Holds only the visible entries of folderList; buildFilteredList rebuilds it after every
     * folder refresh.
     */
    public static EntityList<Listener> filteredFolderList = new EntityList<Listener>(); // 经过过滤的本地文件夹

    /** 歌单 */
    public static EntityList<Listener> fileList = new EntityList<Listener>();

    /** 数据同步 */
    private static boolean dataSyncing = false;

    /** 本地歌曲数量 */
    public static Integer localMusicCount = -1;

    /**
     * Written by applySortType in play-count mode: true when the in-memory list was updated in
     * place, false when it was replaced with the DAO list.
     */
    public static boolean localLoaded = false;

    /**
     * Cleared at the start of every reload and set to true by the sync-check callback just before
     * it re-sorts.
     */
    private static boolean reloadPending = false;

    /**
     * Set to true at the end of every applySortType call.
     */
    private static boolean scanPending = false; 

    /**
     * Becomes true whenever a refresh is scheduled with a positive delay; a zero delay leaves it
     * as it was.
     */
    public static boolean scanRequested = false;

    /**
     * Set by the background task in loadScanSettings; once true, later reloads skip reading the
     * scan filter settings.
     */
    private static boolean filterSettingLoaded = false;

    public static void setScanPending(boolean is)
    {
    	// Uses scanLock, the same monitor as setLocalLoaded.
    	synchronized (scanLock) {
    		scanPending = is;
		}
    }

    /**
     * 设置当前是否刷新的状态
     */
    public static void setReloadPending(boolean is)
    {
    	synchronized (countLock) {
    		reloadPending = is;
		}
    }

    /**
     * Guards the reference swaps of the shared lists in applySortType, refreshFavoriteList,
     * refreshFileList, sortAlbums, refreshAlbumList and doRefreshArtistList; the new list is fully
     * built before it is assigned.
     */
    private static final byte[] dataLock = new byte[0];

    /**
     * 设置数据同步
     */
    public static void setDataSyncing(boolean is)
    {
    	// reloadLocalMusic clears this flag before rebuilding the songs and sets it again once the
    	// new count has been stored.
    	synchronized (listLock) {
    		dataSyncing = is;
		}
    }

    /**
     * Zero-length arrays used only as monitors.
     */
    private static byte[] listLock = new byte[0];
    private static byte[] countLock = new byte[0];

    /**
     * 保存当前本地歌曲数量
     */
    private static void saveSortType(int size)
    {
        SettingPreferences.getInstance().setCurrentLocalAudioSize(size);
    }

    public static void setLocalLoaded(boolean is)
    {
    	synchronized (scanLock) {
    		localLoaded = is;
		}
    }

    /**
     * Created lazily by ensureRefreshHandler; instruction 1 runs a full reload and instruction 3
     * runs the statistics check.
     */
    private static MainHandler refreshHandler;

    /**
     * 立即刷新本地音乐
     */
    public static void refreshLocalAudios()
    {
        // Source 1 makes applySortType refresh every song tab and call LocalListUpdater with
        // (false, true), because 1 is neither 0, 2, 3, 4, 6 nor 8.
        sendRefreshInstruction(0, 1);
    }

    /**
     * 指定时间后去刷新本地音乐
     * @param delay 延迟时间
     */
    public static void refreshLocalAudiosDelayed(long delay)
    {
        sendRefreshInstruction(delay, 1);
    }

    /**
     * Coalesces refreshes: any pending instruction 1 is removed before the new one is posted, so a
     * burst of requests yields a single reload with the latest source code. Example: (1000, 1)
     * followed by (0, 7) leaves only the second instruction, which runs at once with source 7.
     */
    public static void sendRefreshInstruction(long delay, int from)
    {
        if (LogUtils.isDebug)
            LogUtils.debug("BLUE", "refreshLocalAudiosInThread " + delay);

        if (delay > 0)
            scanRequested = true;

        // The handler has to exist before an instruction can be obtained from it.
        ensureRefreshHandler();

        ArrayList<LocalMusic> result = null;

        if (musicSource != null && musicSource.isListReady())
        {
            // The source list is read while holding the monitor of the current localMusicList
            // object.
            synchronized (localMusicList)
            {
                result = musicSource.getLocalMusicList();
            }
        }

        // The Throwable only carries the caller's stack into the trace log, tagged with the source
        // code.
        LogUtils.trace("wwhLogLocalTotal-" + from, new Throwable());

        Instruction i = refreshHandler.obtainInstruction();
        i.what = 1;
        i.arg1 = from;
        // Without a list, obj stays null and the handler goes straight to reloadLocalMusic.
        if (result != null)
        {
            i.obj = result;
        }

        // Removing queued instructions of type 1 is what merges repeated requests into one reload.
        refreshHandler.removeInstructions(1);
        refreshHandler.sendInstructionDelayed(i, delay);
    }

    private static void ensureRefreshHandler()
    {
        if (refreshHandler == null)
        {
            refreshHandler = new MainHandler(LocalMusicManager.class.getSimpleName(), new MainHandler.Callback()
            {

                @Override
                public boolean handleInstruction(Instruction instruction)
                {
                    switch (instruction.what)
                    {
                        // The attached list is saved by weight before the reload so that the
                        // reload reads the saved order; obj is null when no source list was
                        // attached, and it is passed on unchanged after the reload.
                        case 1:
                            if (instruction.obj != null)
                            {
                                LocalMusicDao.saveFromKGSongsSortedByWeight((ArrayList<LocalMusic>) instruction.obj);
                            }
                            reloadLocalMusic(instruction.arg1);
                            new PartyService().onLocalMusicRefreshed((ArrayList<LocalMusic>) instruction.obj);
                            break;
                        // Reports statistics when localMusicList is null or its size differs from
                        // the count last reported. Example: last reported 120, now 125, so
                        // report(false, false) runs; 120 and 120 skips it.
                        case 3:
                            LogUtils.info("wwhLog", "local music has changed ,try to refresh bi");
                            int oldCount = AppPreferences.getInstance().getReportedLocalMusicCount();
                            if (localMusicList == null || oldCount != localMusicList.getList().size())
                            {
                                LocalMusicStatistics.report(false, false);
                            }
                            break;
                    }

                    return false;
                }
            });
        }
    }

    /**
     * Clears LocalMusicDao's cache before the reload starts querying it.
     */
    private static void resetLocalCache()
    {
        LocalMusicDao.clearCache();
    }

    /**
     * 执行具体的重新刷新动作
     */
    synchronized public static void reloadLocalMusic(int from)
    {
        // The method holds the class monitor, so two reloads never overlap. The steps run in a
        // fixed order: scan settings, cache reset, the one-time mix id and album-name repairs,
        // match history reset, and only then the song list rebuild. The later steps read the
        // rebuilt list.
        long startTime = System.currentTimeMillis();
        loadScanSettings();
        resetLocalCache();
        fixMixIdIfNeeded();
        resetLocalHistory();
        syncCloudFlags();
        // Both flags are cleared before applySortType replaces localMusicList.
        setDataSyncing(false);
        setReloadPending(false);
        applySortType(from);
        ArrayList<LocalMusic> locals = localMusicList.getList();
        // If the rebuilt list is null the reload stops here: the count, the cache, the other
        // lists, the match data and the broadcast are all skipped, and dataSyncing stays false.
        if (locals == null)
        {
            return;
        }
        localMusicCount = locals.size();
        saveSortType(localMusicCount);
        setDataSyncing(true);

        // Receives the same list object that was just published as localMusicList.
        LocalMusicCache.getInstance().update(locals);

        // Builds the artists, starts the album detail fetch and runs the sync check with the same
        // source code.
        refreshListsBySource(from);

        // Rebuilds albums, folders (refreshFavoriteList builds the folder lists) and playlists;
        // the last two also broadcast their own tab change because true is passed.
        refreshAlbumList();
        refreshFavoriteList(true);
        refreshFileList(true);

        // Match data is refreshed after all lists exist, so match managers work from the current
        // songs.
        LocalMatchManager.getInstance().updateMatchedList();

        LocalMatchManager.getInstance().notifyMatchChanged();
        MatchDataManager.getInstance().refresh();

        MyMusicManager.getInstance().refresh();

        // Tab 0 and the caller's source code go out with every completed reload.
        Intent intent = new Intent("kugoudouge.com.kugou.android.action.local_audio_change");
        intent.putExtra("change_tab", 0);
        intent.putExtra("refresh_source", from);
        intent.putExtra("kugoudouge.fav_raise", "*");
        IntentBroadcaster.sendBroadcast(intent);


        long refreshTime = System.currentTimeMillis();
        if (LogUtils.isDebug)
        {
            // Logs the elapsed time of the whole reload in debug builds only.
            LogUtils.debug("MyLocalManager", "refreshLocalAudios finish" + " size:" + localMusicCount + ",reflesh time:" + (refreshTime - startTime));
        }
    }

    /**
     * Builds the artists on the calling thread and broadcasts local_audio_change with tab 1;
     * doRefreshArtistList sends a sort-type-changed broadcast instead.
     */
    public static void refreshArtistList()
    {
        artistList = buildArtistList();

        if (LogUtils.isDebug)
        {
            LogUtils.debug("LocalMusicFilter", "MyLocalMusicManager refreshLocalAlbumAlone");
        }

        LocalTabRefresher.getInstance().refreshArtistTab(0);

        Intent intent = new Intent("kugoudouge.com.kugou.android.action.local_audio_change");
        intent.putExtra("change_tab", 1);
        intent.putExtra("refresh_source", 1);
        IntentBroadcaster.sendBroadcast(intent);
    }

    /**
     * 刷新文件夹列表
     */
    public static void refreshFavoriteList(boolean isNotify)
    {
        // Builds the folder lists: a classification query with arguments (2, 2) is sorted by the
        // folder sort setting, then published as folderList.
        int folderListSortType = SettingPreferences.getInstance().getLocalAudioFolderSortType();
        ArrayList<Listener> foldes = LocalMusicDao.getClassificationListFromKGSongsBySortType(2, 2);
        foldes = LocalMusicHelper.sortFolders(folderListSortType, foldes);
        EntityList<Listener> folderListTemp = new EntityList<Listener>();
        // buildFilteredList passes the same second argument, 6, for the filtered list.
        folderListTemp.setList(foldes, 6);

        synchronized (dataLock)
        {
            folderList = folderListTemp;
        }

        // Runs after the swap because buildFilteredList copies whatever folderList holds at that
        // moment.
        filteredFolderList = buildFilteredList();

        LocalTabRefresher.getInstance().refreshFolderTab(0);

        // Callers pass false to rebuild without notifying listeners.
        if (isNotify)
        {
            Intent intent = new Intent("kugoudouge.com.kugou.android.action.local_audio_change");
            intent.putExtra("change_tab", 3);
            intent.putExtra("refresh_source", 1);
            IntentBroadcaster.sendBroadcast(intent);
        }
    }

    /**
     * Loads playlists ordered by the playlist sort setting, publishes them as fileList under
     * dataLock, refreshes the playlist tab and broadcasts tab 4 when isNotify is true.
     */
    public static void refreshFileList(boolean isNotify)
    {
        int fileListSortType = SettingPreferences.getInstance().getLocalAudioPlayListSortType();
        ArrayList<Listener> files = LocalPlaylistLoader.getInstance().loadPlaylists(fileListSortType);
        EntityList<Listener> fileListTemp = new EntityList<Listener>();
        fileListTemp.setList(files, 7);

        synchronized (dataLock)
        {
            fileList = fileListTemp;
        }

        LocalTabRefresher.getInstance().refreshPlaylistTab(0);

        if (isNotify)
        {
            Intent intent = new Intent("kugoudouge.com.kugou.android.action.local_audio_change");
            intent.putExtra("change_tab", 4);
            intent.putExtra("refresh_source", 1);
            IntentBroadcaster.sendBroadcast(intent);
        }
    }

    /**
     * 过滤出期望显示在列表中的数据
     */
    public static EntityList<Listener> buildFilteredList()
    {
        EntityList<Listener> resultList = new EntityList<Listener>();
        // Iterates over a copy of the current folder list, so a later swap or change of folderList
        // does not affect this loop.
        ArrayList<Listener> list = new ArrayList<Listener>(folderList.getList());

        ArrayList<Listener> result = new ArrayList<Listener>();
        // Keeps the original order and drops hidden entries. Example: [A visible, B hidden, C
        // visible] becomes [A, C].
        for (Listener listener : list)
        {
            if (listener.isVisible())
            {
                result.add(listener);
            }
        }
        resultList.setList(result, 6);
        return resultList;
    }

    /**
     * Rebuilds the songs as source 1; the order still comes from the saved sort type.
     */
    public static void refreshListsBySourceDefault()
    {
        applySortType(1);
    }

    /**
     * Runs applySortType as source 3: only song tab 1 is refreshed, LocalListUpdater gets (true,
     * false) and local_audio_info_updated is sent without a refresh_source extra. The order itself
     * still comes from the saved sort type.
     */
    public static void sortLocalByDate()
    {
        applySortType(3);
    }

    /**
     * Does the same as refreshAlbumList, then also broadcasts a sort-type change for tab 2.
     */
    public static void sortAlbums()
    {
        EntityList<Listener> albumListTemp = buildAlbumList();
        synchronized (dataLock)
        {
            albumList = albumListTemp;
        }

        LocalTabRefresher.getInstance().refreshAlbumTab(0);

        // 发送更改广播
        Intent intent = new Intent("kugoudouge.com.kugou.android.action.local_audio_sort_type_changed");
        intent.putExtra("change_tab", 2);
        IntentBroadcaster.sendBroadcast(intent);
    }

    /**
     * Rebuilds the albums without any broadcast; used inside a full reload.
     */
    public static void refreshAlbumList()
    {
        EntityList<Listener> albumListTemp = buildAlbumList();
        synchronized (dataLock)
        {
            albumList = albumListTemp;
        }

        LocalTabRefresher.getInstance().refreshAlbumTab(0);
    }

    /**
     * 构造专辑列表
     */
    private static EntityList<Listener> buildAlbumList()
    {
        // With album sort setting 8 the DAO order is kept and setList gets 2; any other value
        // reorders the list in place with sortClassificationList and uses the one-argument
        // setList.
        EntityList<Listener> ret = new EntityList<Listener>();
        ArrayList<Listener> lists = LocalMusicDao.getClassificationListFromKGSongsBySortType(1, 2);
        int localAlbumSortType = SettingPreferences.getInstance().getLocalAudioAlbumSortType();
        if (8 == localAlbumSortType)
        {
            ret.setList(lists, 2);
        } else
        {
            LocalMusicDao.sortClassificationList(lists);
            ret.setList(lists);
        }
        return ret;
    }

    /**
     * Runs on the background executor; used after album details have been saved.
     */
    public static void refreshArtistListAsync()
    {
        BackgroundExecutor.getInstance().execute(new Runnable()
        {
            @Override
            public void run()
            {
                doRefreshArtistList();
            }
        });
    }

    private static void doRefreshArtistList()
    {
        // The list is fully built before the swap, so a reader never sees a half-filled artist
        // list.
        EntityList<Listener> artistListTemp = buildArtistList();
        synchronized (dataLock)
        {
            artistList = artistListTemp;
        }

        LocalTabRefresher.getInstance().refreshArtistTab(0);

        // 发送更改广播
        Intent intent = new Intent("kugoudouge.com.kugou.android.action.local_audio_sort_type_changed");
        intent.putExtra("change_tab", 1);
        IntentBroadcaster.sendBroadcast(intent);
    }

    /**
     * 构造歌手列表
     */
    private static EntityList<Listener> buildArtistList()
    {
        // Artist sort setting 11 keeps the DAO order; 12 sorts with comparator mode 1, which reads
        // the author fields; any other value uses mode 2, which reads the album fields.
        EntityList<Listener> ret = new EntityList<Listener>();
        ArrayList<Listener> abPeoples = LocalMusicDao.getClassificationListFromKGSongsBySortType(3, 2);
        int localArtistSortType = SettingPreferences.getInstance().getLocalAudioArtistSortType();
        if (11 == localArtistSortType)
        {
            ret.setList(abPeoples, 3);
        } else if (12 == localArtistSortType)
        {
            Collections.sort(abPeoples, new MusicSortComparator(1));
            ret.setList(abPeoples, 5);
        } else
        {
            Collections.sort(abPeoples, new MusicSortComparator(2));
            ret.setList(abPeoples, 3);
        }
        return ret;
    }

    /**
     * 排序正式缓存
     */
    public static void applySortType(int from)
    {
        // Builds a new song list from the saved sort type, then post-processes it (match flags,
        // tag sets, rescan marks). It swaps the list in under dataLock, rebuilds the song index,
        // and finally notifies tabs and LocalListUpdater according to from.
        EntityList<LocalMusic> mTempObj = new EntityList<LocalMusic>();
        int localAudioSortType = SettingPreferences.getInstance().getLocalAudioSortType();
        // Sort type 0 uses the DAO's by-time order, and 7 uses the same query reversed.
        if (0 == localAudioSortType)
        {
            mTempObj.setList(LocalMusicDao.getUserAddAudioFromKGSongsSortedByTime());
        } else if (7 == localAudioSortType)
        {
            ArrayList<LocalMusic> temp = LocalMusicDao.getUserAddAudioFromKGSongsSortedByTime();
            Collections.reverse(temp);
            mTempObj.setList(temp);
        } else if (2 == localAudioSortType)
        {
            // Sort type 2 orders by play count.
            LogUtils.debug("SORT_TYPE_BY_PLAY_TIMES source: " + from);

            // Marks in settings that the first play-count sort has happened.
            SettingPreferences.getInstance().setLocalAudioSortIsFirstPlayCountSort(false);

            ArrayList<LocalMusic> values = localMusicList.getList();

            // Decides whether the DAO list replaces the current one or the current songs are only
            // updated in place.
            boolean resetFromDao = false;
            ArrayList<LocalMusic> temp = LocalMusicDao.getLocalMusicForPlayCountSort(true);
            // An in-place update is tried only for sources 0 and 4 when both lists exist and have
            // the same size; any other case takes the DAO list.
            if (isDefaultSortMode(from)
                    && values != null && temp != null && values.size() == temp.size())
            {
                boolean ref = false;

                // For each current song, scans the DAO list for the same audio id and copies its
                // fields across. k counts visited entries, so reaching the end without a match
                // sets ref and stops the outer loop. Example: with 3 DAO songs and no id match, k
                // reaches 3 on the last entry and resetFromDao becomes true.
                for (LocalMusic value : values)
                {
                    int k = 0;
                    for (LocalMusic kgSong : temp)
                    {
                        k++;

                        if (kgSong.getAudioId() == value.getAudioId())
                        {
                            copyMusicFields(value, kgSong);
                            break;
                        }

                        // The match test runs first, so a match at the last position breaks out
                        // before this end check can mark it as missing.
                        if (k == temp.size())
                            ref = true;
                    }

                    if (ref)
                        break;
                }

                resetFromDao = ref;
            } else
            {
                resetFromDao = true;
            }

            // localLoaded reports which path was taken: false after replacement, true after an
            // in-place update.
            if (resetFromDao)
            {
                values = temp;
                setLocalLoaded(false);
            } else
            {
                setLocalLoaded(true);
            }


            // Only non-default sources re-sort; for 0 and 4 the list keeps the order it already
            // had.
            if (values != null && !isDefaultSortMode(from))
            {

                long resortStart = System.currentTimeMillis();
                // Orders by descending play count. Collections.sort is stable, so ties keep their
                // relative order. Example: counts 5, 9, 5 become 9, 5, 5, with the two fives in
                // their original order.
                Collections.sort(values, new Comparator()
                {
                    @Override
                    public int compare(Object lhs, Object rhs)
                    {
                        return compareMusic((LocalMusic) lhs, (LocalMusic) rhs);
                    }

                    public int compareMusic(LocalMusic o1, LocalMusic o2)
                    {
                        if (o1.getPlayCount() > o2.getPlayCount())
                        {
                            return -1;
                        } else if (o1.getPlayCount() < o2.getPlayCount())
                        {
                            return 1;
                        } else
                        {
                            return 0;
                        }
                    }
                });
                long resortEnd = System.currentTimeMillis();
                LogUtils.info("wwhLogLocal", "resort data coast time :" + (resortEnd - resortStart));
            }

            mTempObj.setList(values);
        } else if (6 == localAudioSortType)
        {
            // Sort type 6 uses custom weights.
            ArrayList<LocalMusic> lists;
            //判断是否是第一次进入自定义排序
            if (SettingPreferences.getInstance().isLocalAudioSortIsFirstCustomSort())
            {
                // The first time, the flag is cleared and a starting order is chosen. That order
                // is the saved weights if any weight is above zero, otherwise the in-memory list,
                // otherwise the by-time order.
                SettingPreferences.getInstance().setLocalAudioSortIsFirstCustomSort(false);
                // 已有权重时从数据库读取
                if (LocalMusicDao.getMaxMusicWeight() > 0)
                {
                    lists = LocalMusicDao.getAudioFromKGSongsSortedByWeight();
                }
                else
                {
                    if (localMusicList != null && localMusicList.getList() != null)
                    {
                        lists = localMusicList.getList();
                    }
                    else
                    {
                        lists = LocalMusicDao.getUserAddAudioFromKGSongsSortedByTime();
                    }
                }
                
                // Saving the chosen order gives every song a weight, so later calls read it back
                // at 630.
                LocalMusicDao.saveFromKGSongsSortedByWeight(lists);
            } else
            {
                lists = LocalMusicDao.getAudioFromKGSongsSortedByWeight();
            }

            mTempObj.setList(lists);
        } else if (1 == SettingPreferences.getInstance().getLocalAudioSortType())
        {
            // Sort type 1 is read again from settings here; it uses the file-name query with
            // argument 1 and setList tag 1.
            ArrayList<LocalMusic> lists = LocalMusicDao.getUserAddAudioFromKGSongsSortedByFileName(1);
            mTempObj.setList(lists, 1);
        } else if (13 == localAudioSortType)
        {
            // Sort types 13 and 14 are passed unchanged to getLocalMusicSortedBy.
            ArrayList<LocalMusic> datas = LocalMusicDao.getLocalMusicSortedBy(13);
            mTempObj.setList(datas);
        } else if (14 == localAudioSortType)
        {
            ArrayList<LocalMusic> datas = LocalMusicDao.getLocalMusicSortedBy(14);
            mTempObj.setList(datas);
        } else
        {
            // Any other sort type falls back to the file-name query with argument 3 and setList
            // tag 4.
            ArrayList<LocalMusic> lists = LocalMusicDao.getUserAddAudioFromKGSongsSortedByFileName(3);
            mTempObj.setList(lists, 4);
        }

        // All three passes change the songs before the swap, so other code never sees unprocessed
        // entries.
        clearUnmatchedFlags(mTempObj);
        
        applyTagSets(mTempObj);

        resetUnmatchedWeights(mTempObj.getList());

        synchronized (dataLock)
        {
            localMusicList = mTempObj;
        }

        // Rebuilt from the list just published.
        LocalSongIndex.getInstance().rebuild(localMusicList.getList());

        // Sources 3, 6 and 8 refresh only song tabs 1, 4 and 5; source 0 refreshes no tab; any
        // other value refreshes all song tabs.
        switch (from)
        {
            case 3:
                LocalTabRefresher.getInstance().refreshSongTab(1);
                break;
            case 6:
                LocalTabRefresher.getInstance().refreshSongTab(4);
                break;
            case 8:
                LocalTabRefresher.getInstance().refreshSongTab(5);
                break;
            default:
                if (from != 0)
                {
                    LocalTabRefresher.getInstance().refreshAllSongs();
                }
                break;
        }

        // Source 2 updates with (true, true) and broadcasts a sort-type change for tab 0. Sources
        // 3, 6 and 8 update with (true, false) and broadcast local_audio_info_updated. Source 4
        // updates with (true, false), and all remaining sources with (false, true).
        if (from == 2)
        {
            LocalListUpdater.getInstance().update(localMusicList.getList(), true, true);

            Intent sortLocalAudio = new Intent("kugoudouge.com.kugou.android.action.local_audio_sort_type_changed");
            sortLocalAudio.putExtra("change_tab", 0);

            IntentBroadcaster.sendBroadcast(sortLocalAudio);
        } else if (from != 3 && from != 6 && from != 8)
        {
            if (from == 4)
            {
                LocalListUpdater.getInstance().update(localMusicList.getList(), true, false);
            } else
            {
                LocalListUpdater.getInstance().update(localMusicList.getList(), false, true);
            }
        } else
        {
            LocalListUpdater.getInstance().update(localMusicList.getList(), true, false);
            Intent infoIntent = new Intent("kugoudouge.com.kugou.android.action.local_audio_info_updated");

            if (from == 6 || from == 8)
            {
                // Only 6 and 8 add refresh_source; source 3 sends the intent without it.
                infoIntent.putExtra("refresh_source", from);
            }

            IntentBroadcaster.sendBroadcast(infoIntent);
        }

        // Stores a summary of the first songs of the new list in preferences.
        attachTagsToMusic(localMusicList.getList());

        // Schedules the statistics check; removing earlier type 3 instructions first means
        // repeated sorts trigger one check.
        setScanPending(true);
        ensureRefreshHandler();
        refreshHandler.removeInstructions(3);
        refreshHandler.sendEmptyInstruction(3);
    }

    public static void refreshAllLists()
    {
        // Source -1 is passed only to the sync check.
        refreshListsBySource(-1);
    }

    public static void refreshListsBySource(int from)
    {
        artistList = buildArtistList();
        LocalTabRefresher.getInstance().refreshArtistTab(0);
        // Reads artistList in the background, so it has to run after the artist list is built on
        // the line above.
        fetchAlbumDetails();
        ensureSyncHelper();
        syncHelper.check(from);
    }

    private static void attachTagsToMusic(ArrayList<LocalMusic> mobLocalMusic)
    {
        if (mobLocalMusic == null || mobLocalMusic.size() == 0)
            return;
        // Writes up to the first 20 songs as displayName:hash pairs joined by commas. Example: two
        // songs give "a:h1,b:h2". The empty-list guard above ensures a trailing comma exists for
        // deleteCharAt to remove.
        int countcheck = 20;
        if (mobLocalMusic.size() < countcheck)
        {
            countcheck = mobLocalMusic.size();
        }
        StringBuilder builder = new StringBuilder();
        LocalMusic m;
        for (int i = 0; i < countcheck; i++)
        {
            m = mobLocalMusic.get(i);
            builder.append(m.getDisplayName()).append(":").append(m.getAudioHash()).append(",");
        }
        builder.deleteCharAt(builder.length() - 1);

        LogUtils.debug("zhpu_song_save", "set : " + builder.toString());

        PreferenceUtils.putString(KGCommonApplication.getContext(), "save_top20_local_music", builder.toString());
    }

    /**
     * Created on first use by ensureSyncHelper and reused afterwards.
     */
    private static LocalSyncChecker syncHelper;

    private static void ensureSyncHelper()
    {
        if (syncHelper == null)
        {
            syncHelper = new LocalSyncChecker(new LocalSyncChecker.Callback()
            {

                @Override
                public void onChecked(boolean isMatch)
                {
                    // On a failed check, the songs are re-sorted as source 4. That source takes
                    // the in-place path when sizes match and calls LocalListUpdater with (true,
                    // false). The artists are then rebuilt with a tab 1 broadcast.
                    if (!isMatch)
                    {
                        setReloadPending(true);
                        applySortType(4);

                        refreshArtistList();
                    }
                }
            });
        }
    }

    /**
     * 把满足条件的文件路径交给扫描工具标记
     */
    public static void resetUnmatchedWeights(ArrayList<LocalMusic> localMusic)
    {
        // Records the path, with true, for each song whose file path is non-empty and whose
        // needsRescan returns true; null songs and songs without a file are skipped.
        for (LocalMusic music : localMusic)
        {
            if (music != null && music.getKGFile() != null)
            {
                if (!TextUtils.isEmpty(music.getKGFile().getFilePath()) && music.needsRescan())
                {
                    ScanUtil.FileRecorder.record(music.getKGFile().getFilePath(), true);
                }
            }
        }
    }

    /**
     * Set while a fetch is running so that overlapping calls return at once; the background task
     * clears it.
     */
    private static boolean albumFetching = false;

    /**
     * Once hasTotalMatchAlbumInfo is true, later calls return right after setting albumFetching.
     */
    private static void fetchAlbumDetails()
    {
        if (albumFetching)
        {
            return;
        }
        albumFetching = true;
        if (SettingPreferences.getInstance().hasTotalMatchAlbumInfo())
        {
            return;
        }
        BackgroundExecutor.getInstance().execute(new Runnable()
        {
            @Override
            public void run()
            {
                // With no artists, the flag is cleared and the setting is left unset, so the next
                // reload tries again.
                if (artistList.getList() == null || artistList.getList().isEmpty())
                {
                    albumFetching = false;
                    return;
                }
                // Collects each artist entry's album id, cast from long to int, for a single
                // batched request.
                int len = artistList.getList().size();
                int[] albumIds = new int[len];
                for (int i = 0; i < len; i++)
                {
                    albumIds[i] = (int) artistList.getList().get(i).getAlbumId();
                }

                List<Listener> continueTodo = new ArrayList<Listener>();

                AlbumDetailInfo info = AlbumDetailProtocol.requestAlbumDetails(albumIds);
                if (info != null &&
                        info.data != null)
                {
                    // Each returned item becomes an album entry with data type 1; a category that
                    // fails to parse is logged and left unset.
                    for (int i = 0; i < info.data.size(); i++)
                    {
                        AlbumDetailInfo.Data data = info.data.get(i);
                        Listener album = new Listener();
                        album.setAlbumId((long) data.album_id);
                        album.setAlbumName(data.album_name);
                        album.setPublishDate(data.publish_date);
                        album.setCoverUrl(data.sizable_cover);
                        album.setDataType(1);
                        try
                        {
                            album.setCategory(Integer.parseInt(data.category));
                        } catch (Exception e)
                        {
                            LogUtils.error(e);
                        }
                        album.setAuthorName(data.author_name);
                        continueTodo.add(album);
                    }

                    // Saves the albums, then rebuilds the artists off this thread so they pick up
                    // the saved details.
                    AlbumDao.saveAlbums(continueTodo);
                    refreshArtistListAsync();
                }

                // The setting is set whether or not the response held data.
                SettingPreferences.getInstance().setTotalMatchAlbumInfo(true);
                albumFetching = false;
            }
        });
    }

    private static boolean receiverRegistered = false;
    /**
     * Maps actions to refresh sources. delete_audio_over gives 7 and download_list_refresh gives 9
     * (compared case-insensitively); the other four list actions use source 1 with no delay.
     * scan_over schedules source 1 after 1 ms, and the fix-record, accompaniment and MV actions
     * schedule source 0 after 1 ms.
     */
    private static BroadcastReceiver localChangeReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {

            String action = intent.getAction();
            if ("kugoudouge.com.kugou.android.local_to_netsong_success".equals(action)
                    || "kugoudouge.com.kugou.android.update_audio_list".equals(action)
                    || "kugoudouge.com.kugou.android.delete_audio_over".equals(action)
                    || "kugoudouge.com.kugou.android.action.download_list_refresh".equals(action)
                    || "kugoudouge.com.kugou.android.update_playlist".equals(action)
                    || "kugoudouge.android.intent.action.song.artistname.changed".equals(action)
                    )
            {
                if ("kugoudouge.com.kugou.android.delete_audio_over".equals(action))
                {
                    sendRefreshInstruction(0, 7);
                } else if ("kugoudouge.com.kugou.android.action.download_list_refresh".equalsIgnoreCase(action))
                {
                    sendRefreshInstruction(0, 9);
                } else
                {
                    refreshLocalAudios();
                }
            } else if ("kugoudouge.com.kugou.android.scan_over".equals(action))
            {
                // The positive delay also sets scanRequested.
                refreshLocalAudiosDelayed(1);

                int size = LocalMusicDao.getAllLocalMusic().size();
                // Tells EventBus subscribers that the scan has finished, together with the total
                // count of local songs.
                EventBus.getDefault().post(new LocalScanEvent(1, size));//通知扫描完成

                ProtectCardHelper.onScanFinished(context);

                if (LogUtils.isDebug)
                {
                    LogUtils.debug("zhpu_scan", "onreceive size ： " + size);
                }
            } else if ("com.zaltatro.android.action.fix.record".equals(action)
                    || "kugoudouge.android.intent.action.PLAYER_REQUIRE_ACCOMPANIMENT".equals(action)
                    || "kugoudouge.android.intent.action.ACION_PLAYER_REQUEST_MV".equals(action))
            {
                // Source 0 takes the default-mode path in applySortType and refreshes no song tab.
                sendRefreshInstruction(1, 0);
            }
        }

    };

    /**
     * The actions added here have to match those checked in onReceive; a new action needs an entry
     * in both places.
     */
    public static void registerLocalReceiver()
    {
        IntentFilter localFilter = new IntentFilter();

        localFilter.addAction("kugoudouge.com.kugou.android.scan_over");
        localFilter.addAction("kugoudouge.com.kugou.android.local_to_netsong_success");
        localFilter.addAction("kugoudouge.com.kugou.android.update_audio_list");
        localFilter.addAction("kugoudouge.com.kugou.android.update_audio_list");
        localFilter.addAction("kugoudouge.com.kugou.android.delete_audio_over");
        localFilter.addAction("kugoudouge.com.kugou.android.action.download_list_refresh");
        localFilter.addAction("kugoudouge.com.kugou.android.update_playlist");
        localFilter.addAction("kugoudouge.android.intent.action.song.artistname.changed");
        localFilter.addAction("kugoudouge.android.intent.action.PLAYER_REQUIRE_ACCOMPANIMENT");
        localFilter.addAction("kugoudouge.android.intent.action.ACION_PLAYER_REQUEST_MV");
        localFilter.addAction("com.zaltatro.android.action.fix.record");
        IntentBroadcaster.registerReceiver(localChangeReceiver, localFilter);
        // Lets unregisterLocalReceiver do nothing when there is no registration.
        receiverRegistered = true;
    }

    public static void unregisterLocalReceiver()
    {
        if (receiverRegistered)
        {
            IntentBroadcaster.unregisterReceiver(localChangeReceiver);
            receiverRegistered = false;
        }
    }

    private static void resetLocalHistory()
    {
        // Clears LocalMatchManager's state before each rebuild.
        LocalMatchManager.getInstance().reset();
    }

    private static void fixMixIdIfNeeded()
    {

        // A one-time repair: the flag is set only when fixMixIdsInDb returns true, so a false
        // result (for example when there are no mix id songs at all) repeats the attempt on the
        // next reload.
        if (!SettingPreferences.getInstance().isFixMixIdFor894())
        {
            if (fixMixIdsInDb())
            {
                SettingPreferences.getInstance().setFixMixIdFor894(true);
            }
        }
    }

    private static boolean fixMixIdsInDb()
    {
        // Keeps only songs added before a fixed cutoff. If none remain, the repair counts as done;
        // otherwise all three database updates have to succeed.
        java.util.List<LocalMusic> mixIdSongs = LocalMusicHelper.getMixIdSongs();

        // 没有mixid audio
        if (mixIdSongs == null || mixIdSongs.isEmpty())
        {
            return false;
        }

        Iterator<LocalMusic> iterator = mixIdSongs.iterator();
        while (iterator.hasNext())
        {
            LocalMusic audio = iterator.next();
            if (!isAddedBeforeFixTime(audio))
            {
                iterator.remove();
            }
        }

        // 没有需要修复的歌曲
        if (mixIdSongs.isEmpty())
        {
            return true;
        }

        boolean fix1 = LocalMusicDao.updateMixIds(mixIdSongs, true);
        // updateMixIdsInPlaylists takes an array, so the filtered list is copied into one.
        LocalMusic[] localAudios = new LocalMusic[mixIdSongs.size()];
        for (int i = 0; i < mixIdSongs.size(); i++)
        {
            localAudios[i] = mixIdSongs.get(i);
        }
        boolean fix2 = LocalMusicDao.updateMixIdsInPlaylists(localAudios);
        boolean fix3 = LocalMusicDao.updateMixIdsInRecords(mixIdSongs);

        return fix1 && fix2 && fix3;
    }

    private static boolean isAddedBeforeFixTime(LocalMusic audio)
    {
        // The cutoff is midnight of a fixed day in the default time zone. If parsing fails, it
        // stays 0 and only songs with a negative added time qualify.
        long musicAddedTime = audio.getAddedTime();
        long needFixTime = 0L;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try
        {
            needFixTime = format.parse("2018-04-08").getTime();
            if (LogUtils.isDebug)
                LogUtils.verbose("FixMixId", "checkNeedFixMixId" + " needFixTime: " + needFixTime + " musicAddedTime: " + musicAddedTime);
        } catch (Exception e)
        {
            LogUtils.error(e);
        }
        return musicAddedTime < needFixTime;
    }

    private static void syncCloudFlags()
    {
        // When isCover is true and the album-name repair is not done yet, album names from
        // AlbumDao's map are copied onto songs with a matching album id and written through
        // KGMusicDao. Example: 3 songs, 2 of them with known album ids, give 2 updates. The done
        // flag takes the update result, or true when nothing matched.
        if (SettingPreferences.getInstance().isCover())
        {
            if (!SettingPreferences.getInstance().hasFixLocalMusicAlbumName())
            {
                java.util.List<LocalMusic> songs = LocalMusicDao.getSongsToFixAlbumName();
                if (songs.isEmpty())
                {
                    SettingPreferences.getInstance().setHasFixLocalMusicAlbumName(true);
                    return;
                }
                java.util.Map<Long, Listener> albumMap = AlbumDao.getAlbumMap();
                java.util.List<KGMusic> needFixSongs = new ArrayList<KGMusic>();
                for (LocalMusic song : songs)
                {
                    if (albumMap.containsKey(song.getAlbumId()))
                    {
                        Listener album = albumMap.get(song.getAlbumId());
                        KGMusic fixSong = new KGMusic();
                        fixSong.setAlbumName(album.getAlbumName());
                        fixSong.setSongId(song.getSongId());
                        needFixSongs.add(fixSong);
                    }
                }
                boolean res = true;
                if (!needFixSongs.isEmpty())
                {
                    res = KGMusicDao.updateAlbumNames(needFixSongs);
                }
                SettingPreferences.getInstance().setHasFixLocalMusicAlbumName(res);
            }
        } else
        {
            // When isCover is false, the repair is simply marked done.
            if (!SettingPreferences.getInstance().hasFixLocalMusicAlbumName())
            {
                SettingPreferences.getInstance().setHasFixLocalMusicAlbumName(true);
            }
        }
    }

    private static boolean isDefaultSortMode(int mode)
    {
        // Sources 0 and 4 allow applySortType to keep the current list and update it in place.
        return mode == 0 || mode == 4;
    }

    /**
     * Puts entries named as the unknown album last, then entries with an empty pinyin. The rest
     * are ordered by LocalMusicDao.sortByNameType over name type, name and pinyin. Mode 1 reads
     * the author fields; any other mode reads the album fields.
     */
    private static class MusicSortComparator implements Comparator
    {
        String unknownAlbumName = "未知专辑";
        private int sortType = 0;

        public MusicSortComparator(int sort)
        {
            sortType = sort;
        }

        @Override
        public int compare(Object lhs, Object rhs)
        {
            Listener album1 = (Listener) lhs, album2 = (Listener) rhs;
            return compareAlbums(album1, album2);
        }

        public int compareAlbums(Listener album1, Listener album2)
        {

            // This check always reads the album name, in both modes. Example: (unknown, X) returns
            // 1, so the unknown entry goes after X; two unknown entries compare equal.
            if (unknownAlbumName.equals(album1.getAlbumName()))
            {
                return unknownAlbumName.equals(album2.getAlbumName()) ? 0 : 1;
            }
            if (unknownAlbumName.equals(album2.getAlbumName()))
            {
                return -1;
            }
            String transliteration1, transliteration2;
            int Dizeng1, Dizeng2;
            String albumName1, albumName2;
            if (1 == sortType)
            {
                transliteration1 = album1.getAuthorPinyin();
                transliteration2 = album2.getAuthorPinyin();
                albumName1 = album1.getAuthorName();
                albumName2 = album2.getAuthorName();
                Dizeng1 = album1.getAuthorNameType();
                Dizeng2 = album2.getAuthorNameType();
            } else
            {
                transliteration1 = album1.getAlbumPinyin();
                transliteration2 = album2.getAlbumPinyin();
                albumName1 = album1.getAlbumName();
                albumName2 = album2.getAlbumName();
                Dizeng1 = album1.getAlbumNameType();
                Dizeng2 = album2.getAlbumNameType();
            }
            // 将未知及空的排在最后
            if (TextUtils.isEmpty(transliteration1))
            {
                if (TextUtils.isEmpty(transliteration2))
                {
                    return 0;
                }
                return 1;
            }
            if (TextUtils.isEmpty(transliteration2))
            {
                return -1;
            }

            // A type of -1 means not yet computed; the computed type is stored back on the entry,
            // so later comparisons of the same entry skip songNameType.
            if (Dizeng1 == -1)
            {
                Dizeng1 = LocalMusicDao.songNameType(albumName1);
                if (1 == sortType)
                {
                    album1.setAuthorNameType(Dizeng1);
                } else
                {
                    album1.setAlbumNameType(Dizeng1);
                }
            }
            if (Dizeng2 == -1)
            {
                Dizeng2 = LocalMusicDao.songNameType(albumName2);
                if (1 == sortType)
                {
                    album2.setAuthorNameType(Dizeng2);
                } else
                {
                    album2.setAlbumNameType(Dizeng2);
                }
            }

            return LocalMusicDao.sortByNameType(Dizeng1, Dizeng2, albumName1, albumName2,
                    transliteration1, transliteration2);
        }
    }

    /**
     * Adds each tag set id to the song whose song id equals the entry's local music id, and only
     * for songs with tag type 2. The id set is created when missing.
     */
    private static void applyTagSets(EntityList<LocalMusic> dataList)
    {
        if (dataList == null)
            return;

        List<TagSetEntry> sets = SupportCorrect.getTagSets();

        if (sets == null || sets.isEmpty())
        {
            return;
        }
        ArrayList<LocalMusic> data = dataList.getList();

        Map<Long, LocalMusic> map = new HashMap<Long, LocalMusic>();

        // Keys by song id; if two songs share an id, the later one replaces the earlier in the map
        // and only it receives tags.
        for (LocalMusic music : data)
        {
            if (music == null)
                continue;
            map.put(music.getSongId(), music);
        }
        TagSetEntry set;
        // Example: entries (id 5, set 10) and (id 5, set 11) leave a type-2 song with id 5 holding
        // {10, 11}.
        for (int i = 0; i < sets.size(); i++)
        {
            set = sets.get(i);
            if (set == null) 
            	continue;
            Long localId = set.getLocalMusicId();
            long setId = set.getSetId();
            if (map.containsKey(set.getLocalMusicId()))
            {
                LocalMusic music = map.get(localId);
                if (music != null
                        && music.getTagType() == 2)
                {
                    Set<Long> listTagSet = music.getTagSetIds();
                    if (listTagSet == null)
                    {
                        listTagSet = new HashSet<Long>();
                        music.setTagSetIds(listTagSet);
                    }
                    listTagSet.add(setId);
                }
            }
        }
    }

    /**
     * Returns early when match checking is disabled, when there are no match records, or when
     * dataList is null.
     */
    private static void clearUnmatchedFlags(EntityList<LocalMusic> dataList)
    {
        if (dataList == null)
            return;

        if (MatchConfig.isMatchCheckDisabled())
            return;

        ArrayList<LocalMusic> data = dataList.getList();

        Map<Long, MatchRecord> map = MatchRecordDao.getMatchRecords();

        if (map == null || map.isEmpty())
        {
            return;
        }

        for (LocalMusic music : data)
        {
            if (music == null)
                continue;

            // A song in match state 1 keeps that state only when a record exists for its local id
            // and isMatchValid accepts it; otherwise its state becomes 0.
            if (music.getMatchState() == 1)
            {
                long localId = music.getLocalId();

                boolean isDeleteMatch = true;

                if (map.containsKey(localId))
                {
                    MatchRecord entity = map.get(localId);
                    if (entity != null)
                    {
                        isDeleteMatch = !LocalMusicHelper.isMatchValid(music, entity);
                    }
                }

                if (isDeleteMatch)
                {
                    music.setMatchState(0);
                }

            }
        }
    }

    /**
     * Overwrites the fields of an existing list entry, so the list and its order stay the same
     * while the data comes from the DAO; the track name is taken from getSongName.
     */
    private static void copyMusicFields(LocalMusic to, LocalMusic from)
    {
        to.setSongId(from.getSongId());
        to.setKGFile(from.getKGFile());
        to.setTrackName(from.getSongName());
        to.setArtistName(from.getArtistName());
        to.setAlbumName(from.getAlbumName());
        to.setDuration(from.getDuration());
        to.setDisplayName(from.getDisplayName());
        to.setFileSize(from.getFileSize());
        to.setPlayCount(from.getPlayCount());
        to.setAlbumId(from.getAlbumId());
        to.setBitrate(from.getBitrate());
        to.setExtName(from.getExtName());
        to.setMvHash(from.getMvHash());
        to.setCustomWeight(from.getCustomWeight());
        to.setRating(from.getRating());
        to.setGenderType(from.getGenderType());
        to.setFeeType(from.getFeeType());
        to.setMatchState(from.getMatchState());
        to.setLyricPath(from.getLyricPath());
        to.setCoverPath(from.getCoverPath());
        to.setQualityLevel(from.getQualityLevel());
        to.setSourceType(from.getSourceType());
        to.setSongTag(from.getSongTag());
        to.setCopyrightFlag(from.getCopyrightFlag());
        to.setPrivilege(from.getPrivilege());
    }

    private static void loadScanSettings()
    {
        // Only a completed read sets the flag, so reloads that start before the first read
        // finishes each start another read.
        if (filterSettingLoaded)
        {
            return;
        }

        // The read runs on RxJava's io scheduler, so reloadLocalMusic does not wait for it.
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<String>()
                           {
                               @Override
                               public void call(String p)
                               {
                                   HashSet info = ScanSettingUtils.getScanFilterSettings(KGCommonApplication.getContext());
                                   FileLog.logDebug("Scan", "filterScanSetting: " + info.toString());

                                   if (LogUtils.isDebug)
                                       LogUtils.verbose("Scan", "filterScanSetting: " + info.toString());

                                   filterSettingLoaded = true;
                               }
                           },
                        new Action1<Throwable>()
                        {
                            // Errors are dropped; the flag stays false, so the next reload tries
                            // the read again.
                            @Override
                            public void call(Throwable t)
                            {
                            }
                        });

    }

    /**
     * Monitor for the scanPending and localLoaded setters.
     */
    private static final Object scanLock = new Object();

}
