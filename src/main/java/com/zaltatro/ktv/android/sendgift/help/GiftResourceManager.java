/*
 * Keeps the large gift animation packs on disk in step with the server's gift list. A background
 * HandlerThread serializes the main work: loading the list persisted in preferences, fetching the
 * server list, choosing which gifts to download, unpacking finished archives, and later removing
 * gifts the server no longer lists. The actual transfer goes through KtvResourceDownloadManager;
 * its result broadcasts return through DownloadReceiver and become handler messages. Per-gift
 * progress lives in downloadStates, which feeds the UI through EventBus events. A user-confirmed
 * download first stops the other downloads, then downloads its gift and resumes the rest once that
 * gift ends.
 */
package com.zaltatro.ktv.android.sendgift.help;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;

import com.zaltatro.android.R;
import com.zaltatro.android.rx.SimpleSubscriber;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmDurationReporter;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.ContinueDialogHelper;
import com.zaltatro.common.base.dialog.OptionClickListener;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.filemanager.entity.FileHolderType;
import com.zaltatro.common.filemanager.service.client.MVCacheHelper;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.ZipUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.dto.sing.gift.BigGift;
import com.zaltatro.dto.sing.gift.BigGiftList;
import com.zaltatro.dto.sing.gift.BigGiftProcess;
import com.zaltatro.fanxing.allinone.base.animationrender.core.svga.loader.SvgaManager;
import com.zaltatro.fanxing.allinone.base.animationrender.core.svga.loader.SvgaPlayOptions;
import com.zaltatro.fanxing.allinone.base.animationrender.core.svga.loader.SvgaResult;
import com.zaltatro.fanxing.allinone.base.animationrender.parser.AnimationParser;
import com.zaltatro.fanxing.allinone.watch.gift.core.view.mp4.MP4ConfigModel;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.download.KtvResourceDownloadManager;
import com.zaltatro.ktv.android.common.helper.ExecutorHolder;
import com.zaltatro.ktv.android.common.helper.JsonUtils;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.gift.BigGiftListProtocol;
import com.zaltatro.ktv.android.sendgift.event.BigGiftEvent;
import com.zaltatro.ktv.android.sendgift.event.GiftRefreshEvent;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.GiftPrefsAccessor;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Semaphore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GiftResourceManager {

    /**
     * Load stages for loadGifts. NULL means the persisted list has not been read yet. CACHE means
     * it has been read and the server list is still pending. INTERNET means a server response
     * arrived. loadState only moves forward, so after INTERNET later loads skip both the cache
     * read and the request, and only reprocess the current giftList.
     */
    private static final int LOAD_STATE_NULL = 0;
    private static final int LOAD_STATE_CACHE = 1;
    private static final int LOAD_STATE_INTERNET = 2;

	/**
	 * volatile so the unsynchronized first check in getInstance sees a fully constructed instance.
	 */
	private static volatile GiftResourceManager instance;
    /**
     * The four msg.what codes that DownloadHandler dispatches on. They are compared only on this
     * handler, so they only need to differ from one another.
     */
    private final int msgCheckUpdate = 0x123;
    private final int msgProcessDownload = 0x124;
    private final int msgRefresh = 0x125;
	private final int msgRetry = 0x126;

	/**
	 * Type from the latest loadGifts call. The msgRetry branch reuses it when it re-runs
	 * processGiftList after a foreground download ends.
	 */
	private int updateType;
	private HandlerThread handlerThread;
	private DownloadHandler handler;
	private DownloadReceiver receiver;
    /**
     * Last server response kept by loadGifts. It is written on the handler thread and read by
     * cancelDownloading on the executor thread and by public callers, hence volatile.
     */
    private volatile BigGiftList giftList;
    /**
     * Gift entries of the last server list that passed the isCheck test. removeDeletedGifts uses
     * them to find delisted packs, and copyGiftInfo uses them to refresh local entries.
     */
    private List<BigGift> serverGifts;
	/**
	 * Shared by all gifts and set only in onDownloadFailed, so only the first failure this
	 * instance handles takes the delayed-retry path.
	 */
	private boolean retried;
    /**
     * Re-entrancy guard for loadGifts. All shown calls to loadGifts come through the handler
     * thread.
     */
    private boolean loading = false;
    private int loadState = 0;
    // 本地缓存的礼物列表
    private ArrayList<BigGift> localGifts = new ArrayList<BigGift>();
    /**
     * Gift id mapped to state: -1 queued or failed, 0 downloading, 1 files ready. A missing key
     * reads as -1. Every access synchronizes on this map.
     */
    private final Map<Integer, Integer> downloadStates = new HashMap<>();
    /**
     * Ids whose user-confirmed download sits between GiftDownloadConfirm.run and its stop
     * callback. The value 0 lets getDownloadStatus report them as downloading even before
     * downloadStates says so.
     */
    private final Map<Integer, Integer> downloadingIds = new HashMap<Integer, Integer>();
	// 重试的相关逻辑
	private volatile boolean retryPending;
	private volatile int retryGiftId;
    /**
     * One fair permit. stopAllDownload acquires it on a worker thread, and finish releases it on
     * the main thread after the callback has run, so stop-then-download sequences never overlap.
     */
    private final Semaphore downloadSemaphore = new Semaphore(1, true);
    private final rx.subscriptions.CompositeSubscription subscriptions;
	
	private GiftResourceManager(){
		// The thread's looper backs DownloadHandler, so every handler message is processed in
		// order, off the main thread.
		this.handlerThread = new HandlerThread("giftResourceManager");
		this.handlerThread.start();
		this.handler = new DownloadHandler(handlerThread.getLooper());
        this.subscriptions = new rx.subscriptions.CompositeSubscription();
		
		// Listens for download result broadcasts and for connectivity changes. The latter is used
		// to fail downloads in progress when the network drops.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zaltatro.ktv.action.gift_resource_file_download");
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		receiver = new DownloadReceiver();
        IntentBroadcaster.registerReceiver(receiver, filter);
	}

    /**
     * Runs from the delayed msgRefresh message. Each cached gift whose id is missing from
     * serverGifts has its folder deleted, and it is dropped from localGifts only if the deletion
     * worked. Gifts whose folder could not be deleted stay in the list and are tried again on the
     * next refresh. Nothing happens when either list is empty.
     */
    private void removeDeletedGifts() {
        if (!CollectionUtils.isEmpty((Collection<?>) serverGifts) && !CollectionUtils.isEmpty((Collection<?>) localGifts)) {
            // 删除本地的被下架的包
            List<BigGift> runoffList = null;
            boolean save = false;
            for (BigGift local : localGifts) {
                boolean isRunoff = true;
                for (BigGift server : serverGifts) {
                    // Gifts are matched by id only, so a version change alone never counts as
                    // delisted.
                    if (local != null && server != null && local.getBigGiftId() == server.getBigGiftId()) {
                        isRunoff = false;
                        break;
                    }
                }
                // Still served, or a null entry: leave it alone.
                if (!isRunoff || local == null) {
                    continue;
                }
                boolean deleteSuccess = FileUtils.deleteFile(KtvConfig.giftHiddenDir + local.bigGiftId);
                // The folder may sit under the KTV root instead, but that second location is tried
                // only when giftHiddenDir is outside the storage root.
                if (!deleteSuccess && !KtvConfig.giftHiddenDir.contains(StoragePaths.getStorageRootPath())) {
                    // 再尝试删除另一路径下的礼物目录
                    deleteSuccess = FileUtils.deleteFile(KtvConfig.KTV_ROOT_DIR + "/.gift/" + local.bigGiftId);
                }
                if (LogUtils.isDebug()) {
                    LogUtils.debug("GiftResourceManager", "kgx 删除下架的礼物 " + local.getBigGiftId() + " isSuccess:" + deleteSuccess);
                }
                if (deleteSuccess) {
                    if (runoffList == null) {
                        runoffList = new ArrayList<>();
                    }
                    runoffList.add(local);
                    save = true;
                }
            }
            // removeAll runs under the localGifts lock that getPlayableGift also uses, so readers
            // never see the list mid-change.
            if (runoffList != null) {
                synchronized (localGifts) {
                    localGifts.removeAll(runoffList);
                }
            }
            // Persist only when at least one entry was actually removed.
            if (save) {
                saveGiftList();
            }
        }
    }

	/**
	 * Double-checked lazy singleton. The first call also starts the handler thread and registers
	 * the receiver through the constructor.
	 */
	public static GiftResourceManager getInstance(){
		if (instance != null) {
			return instance;
		}
		synchronized (GiftResourceManager.class) {
			if (instance == null) {
				instance = new GiftResourceManager();
			}
		}
		return instance;
	}

    /**
     * Reads the persisted list on the first run, requests the server list while in the CACHE
     * stage, then merges the result. When startDownload is true, it also downloads whatever
     * processGiftList selects.
     */
    private void loadGifts(boolean startDownload, int type) {
		if (loading) {
			return;
		}
		updateType = type;
        loading = true;
        try {
            if (loadState == LOAD_STATE_NULL) {
                // The list is stored through GiftPrefsAccessor. A value found only in
                // KtvPreferences is copied over once, so later runs read it from the accessor.
                String oldGiftListJson = GiftPrefsAccessor.getValue("KEY_BIG_GIFT_LIST", "");
                if (TextUtils.isEmpty(oldGiftListJson)) {
                    oldGiftListJson = KtvPreferences.getString("KEY_BIG_GIFT_LIST", "");
                    if (!TextUtils.isEmpty(oldGiftListJson)) {
                        GiftPrefsAccessor.saveValue("KEY_BIG_GIFT_LIST", oldGiftListJson);
                    }
                }
                 // Invalid or empty JSON throws here and leaves localGifts as it was, so the run
                 // continues as if no gifts were cached.
                 try {
                    JSONArray array = new JSONArray(oldGiftListJson);
                    synchronized (localGifts) {
                        BigGiftParser.parseBigGiftList(this.localGifts, array);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Clears the giftDir folder and its MediaStore image rows. This happens only in
                // the NULL stage, so at most once per instance.
                File emojiDir = new File(KtvConfig.giftDir);
                if (emojiDir.exists()) {
                    try {
                        FileUtils.deleteFile(KtvConfig.giftDir);
                        // 全体删除下emoji对应的缩略图
                        String where = MediaStore.Images.ImageColumns.DATA + " like \""
                                + KtvConfig.giftDir + "%\"";
                        KGCommonApplication.getContext().getContentResolver().delete(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, null);
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                }
                loadState = LOAD_STATE_CACHE;
            }
			
            if (loadState == LOAD_STATE_CACHE) {
                BigGiftListProtocol p = new BigGiftListProtocol(KGCommonApplication.getContext());
                BigGiftListProtocol.Callback<BigGiftList>
                        task = new BigGiftListProtocol.Callback<BigGiftList>() {
                    BigGiftList response = null;

                    @Override
                    public void onSuccess(BigGiftList t) {
                        this.response = t;
                        loadState = LOAD_STATE_INTERNET;
                    }

                    @Override
                    public BigGiftList getList() {
                        return this.response;
                    }

                    @Override
                    public void onFailure(String message, ProtocolError error) {
                    }
                };
                // The callback stores a response only in onSuccess. getList returns whatever was
                // stored once requestBigGiftList returns; if none was stored, giftList becomes
                // null and getNeedDownloadGifts falls back to checkLocalGifts.
                p.requestBigGiftList(task);
                giftList = task.getList();

                // The returned list is dropped here. The call is made for its side effects:
                // setting serverGifts, merging into localGifts, marking states and scheduling the
                // cleanup. processGiftList computes the list again.
                getNeedDownloadGifts(giftList, type);
            }

			if(startDownload){
				processGiftList(type);// 立即更新下 状态 可以下载后下载
			}
		} finally {
			// Cleared in finally so an exception cannot leave the guard set and block every later
			// load.
			loading = false;
		}
	}
	
	/**
	 * Computes the download list against the current giftList and starts each entry. A null list,
	 * from a missing or unchecked response, downloads nothing.
	 */
	private void processGiftList(int type){
        downloadGifts(getNeedDownloadGifts(giftList, type));
	}
	
	/**
	 * Queues a load on the handler thread. refresh becomes loadGifts' startDownload flag, and type
	 * becomes its filter id.
	 */
	public void checkUpdate(boolean refresh,int type){
		if(handler != null){
            if (LogUtils.isDebug()) {
                LogUtils.debug("GiftResourceManager", "kgx checkUpdate type:" + type);
            }
			Message msg = handler.obtainMessage(msgCheckUpdate);
			msg.obj = refresh;
			msg.arg1 = type;
			// Drops any load still waiting, so a burst of calls runs once, with the newest
			// arguments.
			handler.removeMessages(msgCheckUpdate);
			handler.sendMessage(msg);
		}
	}

    /**
     * Returns the raw downloadStates value, or -1 when the gift has never been tracked.
     */
    public int getGiftState(int giftId) {
        synchronized (downloadStates) {
            return downloadStates.containsKey(giftId) ? downloadStates.get(giftId) : -1;
        }
    }

	/**
	 * Returns the larger of the downloadStates value and the downloadingIds value, each -1 when
	 * absent. Example: state -1 with the id in downloadingIds (0) gives 0, so a confirmed download
	 * reads as in progress before startDownload marks it.
	 */
	public int getDownloadStatus(int giftId){
        int downloadingId;
		synchronized (downloadStates) {
			Integer status = downloadStates.get(giftId);
            if (status == null) {
                status = -1;
            }
			downloadingId = status;
		}
        synchronized (downloadingIds) {
            Integer status = downloadingIds.get(giftId);
            if (status == null) {
                status = -1;
            }
            downloadingId = downloadingId <= status ? status : downloadingId;
        }
        return downloadingId;
	}

	/**
	 * Used when no valid server list is available. Re-checks each cached gift's files so canPlay
	 * and the ready state reflect what is on disk.
	 */
	private void checkLocalGifts(){
		if(localGifts == null || localGifts.size() == 0){
			return;
		}

		for(int i = 0;i < localGifts.size(); i++){
            isGiftReady(localGifts.get(i));
        }
	}
	
	/**
	 * Returns null when the list is missing or isCheck is 0; downloadGifts ignores null. With an
	 * empty cache, the whole server list is cached and returned unfiltered. Otherwise it returns
	 * gifts not cached yet, plus cached gifts whose version rose or whose files are not ready,
	 * filtered by id. Gifts it returns are marked -1.
	 */
	private List<BigGift> getNeedDownloadGifts(BigGiftList list, int id){
        if (list == null || list.getIsCheck() == 0) {// 错误
        	checkLocalGifts();
            return null;
        }
        serverGifts = list.getBigGiftList();
        if(localGifts == null){
        	localGifts = new ArrayList<BigGift>();
        }
        // First run: every server gift is downloaded. No type filter or state reset applies on
        // this path.
        if(localGifts.size() == 0){// 本地没有缓存的 直接全部下载
        	synchronized (localGifts) {
        		localGifts.addAll(list.getBigGiftList());
        	}
        	return list.getBigGiftList();
        }else{
        	List<BigGift> needList = new ArrayList<BigGift>();
        	List<BigGift> giftList = list.getBigGiftList();
        	for(int ii = 0; ii < giftList.size(); ii ++){
        		BigGift giftTmp = giftList.get(ii);
                // 本地是否有缓存
        		boolean find = false;
        		// 是否需要下载
        		boolean needDown = true;
        		for(int index = 0; index < localGifts.size(); index ++){
        			BigGift lastTmp = localGifts.get(index);
        			if(giftTmp.bigGiftId == lastTmp.bigGiftId ){// 找到了
        				find = true;
				        // The cached entry takes the server's type before filtering, so the switch
				        // below sees the current type.
				        lastTmp.type = giftTmp.type;
        				// Example: server version 3 against cached version 2 forces a download
        				// even if the files are present. With equal versions, only a failed
        				// isGiftReady check forces one.
        				if(giftTmp.bigGiftVersion > lastTmp.bigGiftVersion || !isGiftReady(lastTmp)){
							// 有更新及新下载
				        	needDown = true;
                            synchronized (downloadStates) {
                                Integer state = downloadStates.get(giftTmp.bigGiftId);
                                // State 0 means a download of this gift is already running. Its
                                // folder is kept and the gift is not queued again. Any other state
                                // clears the old folder first.
                                if (state == null || state != 0) {
                                    if (LogUtils.isDebug()) {
                                        LogUtils.debug("GiftResourceManager", "getDownloadGiftList 删除礼物目录 " + KtvConfig.giftHiddenDir + giftTmp.bigGiftId
                                                + " bigGiftVersion:" + giftTmp.bigGiftVersion
                                                + " localGiftVersion:" + lastTmp.bigGiftVersion);
                                    }
                                    FileUtils.deleteFile(KtvConfig.giftHiddenDir + giftTmp.bigGiftId);
                                } else {
                                    needDown = false;
                                }
                            }
				        }else{// 版本不需要更新
                            needDown = false;
                            if (LogUtils.isDebug()) {
                                LogUtils.debug("GiftResourceManager", "kgx 本地已下载成功 giftId:" + giftTmp.bigGiftId);
                            }
				        }
				        // Only cached gifts are filtered. For id 18, types 0, 1 and 4 pass. For
				        // 19, types 0, 2 and 4 pass. For 21, types 0 and 5 pass. Any other id
				        // applies no filter, and gifts not yet cached always pass.
				        switch(id){// tag id过滤， 加入了id 和 type 的约束
					        case 18:{
						        if(giftTmp.type != 1 && giftTmp.type != 0 && giftTmp.type != 4){
							        needDown = false;
						        }
					        }break;
					        case 19: {
						        if (giftTmp.type != 2 && giftTmp.type != 0 && giftTmp.type != 4) {
							        needDown = false;
						        }
					        }break;
					        case 21:{
						        if(giftTmp.type != 5 && giftTmp.type != 0){
							        needDown = false;
						        }
					        }break;
				        }
	        			
	        			break;
        			}
        		}
        		if(needDown){// 需要下载，加入列表
	        		needList.add(giftTmp);
	        		synchronized (downloadStates) {
                        // 准备中..
	                    downloadStates.put(giftTmp.getBigGiftId(), -1);
	                }
	        	}
        		// New server gifts join the cache here, so the next comparison finds them by id.
        		if(!find){// 本地缓存不存在，添加到缓存列表
	        		synchronized (localGifts) {
	        			localGifts.add(giftTmp);
	        		}
	        	}
        	}
        	// 延迟清理已下架的礼物
            Message msg = handler.obtainMessage(msgRefresh);
            msg.what = msgRefresh;
            handler.removeMessages(msgRefresh);
            handler.sendMessageDelayed(msg, 30000);
        	return needList;
        }
	}

    // 0为下载中,-1为错误重试,1为下载完成.
    private boolean isGiftReady(BigGift gift) {
        if (gift == null) {
            return false;
        }

        try {
            // 判断是否直接可用
            if ((gift.getAnimType() != 19) && FileUtils.isFileExist(gift.svgaMovieEntityFilePath) && FileUtils.isFileExist(gift
                    .svgaExtraDatasFilePath)) {
                File dataFile = new File(gift.svgaMovieEntityFilePath);
                File parentFile = dataFile.getParentFile();
                // A folder with two entries or fewer is treated as incomplete, even when the named
                // files exist.
                if ((parentFile != null) && parentFile.exists() && parentFile.list().length > 2) {
                    gift.canPlay = true;
                    synchronized (downloadStates) {
                        downloadStates.put(gift.bigGiftId, 1);
                    }
                    return true;
                }
            } else if ((gift.getAnimType() == 19) && FileUtils.isFileExist(gift.getMp4Path())) {
                File dataFile = new File(gift.getMp4Path());
                File parentFile = dataFile.getParentFile();
                if ((parentFile != null) && parentFile.exists() && parentFile.list().length > 2) {
                    gift.canPlay = true;
                    synchronized (downloadStates) {
                        downloadStates.put(gift.bigGiftId, 1);
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            gift.canPlay = false;
        }
        return false;
    }

    /**
     * Needs Wi-Fi, or a mobile connection while the wifi-only preference is off; without one it
     * starts nothing. Each gift then goes through startDownload without stopping others, so gifts
     * already downloading are skipped.
     */
    private void downloadGifts(List<BigGift> giftList) {
        if (giftList == null || giftList.size() <= 0) {
			return ;
		}
        if (!NetworkUtils.isWifiConnected(KGCommonApplication.getContext())) {
            if (!NetworkUtils.isMobileConnected(KGCommonApplication.getContext())) {
                return;
            } else if (AppPreferences.getInstance().isWifiOnlyDownload()) {
                return;
            }
        }
        if (!FileUtils.exists(KtvConfig.giftHiddenDir)) {
            FileUtils.createDirectory(KtvConfig.giftHiddenDir, 0);
		}
        for (int i = 0; i < giftList.size(); i++) {
            BigGift big = giftList.get(i);
            downloadGiftPack(big.bigGiftId, big.getDownloadPacket());
        }
	}

    public void downloadGift(int bigGiftId) {
        downloadGiftIfMissing(bigGiftId, false);
    }

    /**
     * Looks the id up in the server list, not the cache, and starts a download only when
     * getPlayableGift finds no playable copy. downloadNow is passed on as stopOther. Unknown ids,
     * or a missing list, do nothing.
     */
    public void downloadGiftIfMissing(int bigGiftId, boolean downloadNow) {
        if (giftList == null || !CollectionUtils.isNotEmpty(giftList.getBigGiftList())) {
            return;
        }
        for (BigGift big : giftList.getBigGiftList()) {
            if (big.bigGiftId == bigGiftId) {
                if (getPlayableGift(bigGiftId) == null) {
                    startDownload(big.bigGiftId, big.getDownloadPacket(), downloadNow);
                }
                break;
            }
        }
    }

    public void downloadGiftPack(int giftId, String giftUrl) {
        startDownload(giftId, giftUrl, false);
    }

    /**
     * Returns false for a blank URL, for a gift already downloading (unless stopOther is set), or
     * when storage is unavailable. Otherwise it marks the gift 0, queues the archive, posts a
     * downloading event and returns true.
     */
    public boolean startDownload(int giftId, String bigGiftUrl, boolean stopOther) {
		if (TextUtils.isEmpty(bigGiftUrl)) {// url 有错误
            // The APM record is started, then immediately reported as error code 00 carrying the
            // gift id.
            ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_BIG_GIFT_DOWNLOAD, -2L);
            ApmDurationReporter.reportError(ApmDataEnum.APM_KTV_BIG_GIFT_DOWNLOAD, "00", giftId, true);
			return false;
		}

		if (!stopOther) {
            if (getGiftState(giftId) == 0) {
				// 正在下载
				return false;
			}
		}

        if (!CommonUtils.isStorageAvailable(KGCommonApplication.getContext())) {
            return false;
        }

		String tmpDirString = KtvConfig.giftHiddenDir + Integer.toString(giftId);
		if (!FileUtils.exists(tmpDirString)) {
			FileUtils.createDirectory(tmpDirString, 0);
		}

        // Marked 0 before queuing, so a second call for this id returns early instead of queuing a
        // duplicate.
        synchronized (downloadStates) {
            downloadStates.put(giftId, 0);
        }
        // Example: id 57 saves to giftHiddenDir + "57/57.zip". onDownloadFinished unzips into that
        // zip's parent folder, .../57.
        String toPath = tmpDirString + "/" + Integer.toString(giftId) + ".zip";

		// 添加暂存盘目录的配置
		File trackerFileDown = new File(KtvConfig.ktvSingDir);
		if (!trackerFileDown.exists()) {
			trackerFileDown.mkdirs();
		}
        // Sets ktvSingDir as the holder folder for the tracker download file type, creating the
        // folder first if needed.
        MVCacheHelper.setHolderDir(FileHolderType.FILE_HOLDER_TYPE_KTV_TRACKER_DOWN.getCode(), KtvConfig.ktvSingDir);
        if (LogUtils.isDebug() && stopOther) {
            LogUtils.debug("GiftResourceManager", "kgx stopOther:" + stopOther + " bigGiftId:" + giftId);
        }
        // The key is the gift id as text. The result handlers read the id back from the part of
        // the returned key before the first "-".
        KtvResourceDownloadManager.getInstance().addDownloadTaskWithKey("", Integer.toString(giftId),
                "ktvgift", toPath, bigGiftUrl, stopOther);
        EventBus.getDefault().post(new BigGiftEvent(giftId, 0));

		return true;
	}
	
	private static interface DownloadCallback{
		public void onComplete();
	}
	
	/**
	 * Runs stopAllDownload on the shared executor and delivers its result on the main thread. The
	 * callback runs there, and the semaphore is released afterwards. Errors take the same path, so
	 * the callback still runs.
	 */
	private void stopDownloadsThen(final DownloadCallback callback) {
        final GiftResourceManager self = this;
        this.subscriptions.add(rx.Observable.fromCallable((Callable<Boolean>) () -> self.stopAllDownload(callback))
                                            .subscribeOn(Schedulers.from(ExecutorHolder.executor))
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(
                                                    new SimpleSubscriber() {
                                                        @Override
                                                        public void onNext(Object t) {
                                                            this.onResult((Boolean) t);
                                                        }

                                                        public void onResult(Boolean t) {
                                                            finish();
                                                        }

                                                        @Override
                                                        public void onError(Throwable e) {
                                                            finish();
                                                        }

                                                        // Release is in finally so a throwing callback
                                                        // cannot keep the permit and block the next stop
                                                        // sequence.
                                                        private void finish() {
                                                            try {
                                                                if (callback != null) {
                                                                    callback.onComplete();
                                                                }
                                                            } finally {
                                                                downloadSemaphore.release();
                                                            }
                                                        }
                                                    }));
    }

    /**
     * Holds the permit until finish releases it, clears any pending retry, and lets
     * cancelDownloading reset active gifts. A refresh event is posted only if something was reset
     * and a callback exists. Failures are logged and it still returns true.
     */
    private Boolean stopAllDownload(DownloadCallback callback) throws Exception {
        try {
            try {
                downloadSemaphore.acquire();
            } catch (InterruptedException ignored) {
            }
            // Stopping everything discards the previous foreground retry. The caller's callback
            // sets a new one afterwards.
            retryPending = false;
            retryGiftId = 0;

            if (LogUtils.isDebug()) {
                LogUtils.debug("GiftResourceManager", "kgx start stopAllDownload");
            }
            if (cancelDownloading() && callback != null) {
                EventBus.getDefault().post(new GiftRefreshEvent());
            }
            if (LogUtils.isDebug()) {
                LogUtils.debug("GiftResourceManager", "kgx stopAllDownload success");
			}
        } catch (Throwable e) {
            LogUtils.error(e);
		}
        return true;
    }

    /**
     * For each server gift in state 0 or -1, resets the state to -1 and passes its id, the ktvgift
     * tag and its default packet to enqueueDownload on the download manager. Returns whether any
     * gift matched, and false when there is no list.
     */
    private boolean cancelDownloading() {
        BigGiftList list = giftList;
        if (list == null || CollectionUtils.isEmpty((Collection<?>) list.getBigGiftList())) {
            return false;
        }
        boolean hasCancelDownloading = false;
        for (final BigGift big : list.getBigGiftList()) {
            boolean giftDownloading;
            synchronized (downloadStates) {
                Integer state = downloadStates.get(big.bigGiftId);
                // State 1 gifts are skipped; the assignment records the match for use outside the
                // lock.
                if (giftDownloading = state != null && (state == 0 || state == -1)) {
                    downloadStates.put(big.bigGiftId, -1);
                }
            }
            if (giftDownloading) {
                if (!hasCancelDownloading) {
                    hasCancelDownloading = true;
                }
                KtvResourceDownloadManager.getInstance().enqueueDownload(String.valueOf(big.bigGiftId),
                        "ktvgift", big.getDownloadPacket());
            }
        }
        return hasCancelDownloading;
    }
	
	/**
	 * Success results are posted to the handler so unzipping runs on the handler thread, in order
	 * with loads. Failures are handled directly in onReceive.
	 */
	class DownloadReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent == null){
				return;
			}
			String action = intent.getAction();
			if(TextUtils.equals(action,"com.zaltatro.ktv.action.gift_resource_file_download")){
				String downloadFilePath = intent.getStringExtra("downloadFilePath");
				String fileKey = intent.getStringExtra("downloadFileKey");
                // A missing state extra defaults to 0, which takes the failure path.
                int state = intent.getIntExtra("featureDownloadState", 0);
                int error = intent.getIntExtra("featureDownloadError", 0);
                ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_BIG_GIFT_DOWNLOAD, -2L);
				if(state == 1){
					Message msg = handler.obtainMessage(msgProcessDownload);
					msg.obj = new BigGiftProcess(downloadFilePath,fileKey);
					handler.sendMessage(msg);
				}else{
					onDownloadFailed(fileKey, error);
				}
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)
                    && !NetworkUtils.isNetworkAvailable(context)) {
                // 网络断开时，将下载中的礼物置为失败
                synchronized (downloadStates) {
                    try {
                        Set<Integer> keySet = downloadStates.keySet();
                        for (int key : keySet) {
                            Integer integer = downloadStates.get(key);
                            if (integer != null && integer == 0) {
                                downloadStates.put(key, -1);
                                // 通知界面取消下载状态
                                EventBus.getDefault().post(new BigGiftEvent(key));
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                }
            }
		}
	}

    /**
     * Does nothing but show a toast when wifi-only rules block the current network. Otherwise it
     * runs the download directly, or after the mobile-data dialog when the device requires
     * confirmation.
     */
    public void confirmWifiDownload(Context context, int giftId, String bigGiftMiddlePack, String bigGiftHighPacket,
            int bigGiftVersion, boolean syncDownload) {
        boolean netType = NetworkUtils.isWifiOnlyBlocked(context);
        if (netType) {
            // 网络受限时不下载，显示提示
            ToastUtils.show(KGCommonApplication.getContext(), R.string.ktv_only_wifi_connect_tips);
            return;
        }
        Runnable okRunnable = new GiftDownloadConfirm(giftId, bigGiftMiddlePack, bigGiftHighPacket, bigGiftVersion,
                syncDownload);
        if (!DeviceUtils.needMobileDownloadConfirm(KGCommonApplication.getContext())) {
            okRunnable.run();
        } else {
            confirmWifiDownload(context, okRunnable);
        }
    }

	/**
	 * A user-requested download. It skips gifts that are already playable or already pending
	 * confirmation, stops all other downloads, then downloads this gift with stopOther. The other
	 * downloads resume through the retry fields once this gift ends.
	 */
	private class GiftDownloadConfirm implements Runnable {
        private int giftId, bigGiftVersion;
        private String middlePack, highPacket;
        private boolean syncDownload;

        public GiftDownloadConfirm(int giftId, String middlePack, String highPacket, int version,
                boolean syncDownload) {
            this.giftId = giftId;
            this.middlePack = middlePack;
            this.highPacket = highPacket;
            this.bigGiftVersion = version;
            this.syncDownload = syncDownload;
        }

        @Override
        public void run() {
            if (getPlayableGift(giftId) != null) {// 已经下载 不需要重新下载
                return;
            }
            // Check and insert happen under one lock, so two quick taps on the same gift start
            // only one sequence.
            synchronized (downloadingIds) {
                if (downloadingIds.containsKey(giftId)) {
                    return;
                }
                downloadingIds.put(giftId, 0);
            }
            // 先停止全部, 取消后，回调中会重新下载
            stopDownloadsThen(new DownloadCallback() {
                @Override
                public void onComplete() {
                    retryPending = true;
                    retryGiftId = giftId;
                    if (LogUtils.isDebug()) {
                        LogUtils.debug("GiftResourceManager", "kgx 先停止全部再重新下载 bigGiftId:" + giftId);
                    }
                    boolean success = updateAndDownload(giftId, middlePack, highPacket, bigGiftVersion,
                            true);
                    // The id leaves downloadingIds whatever the result. From here
                    // getDownloadStatus follows downloadStates alone.
                    synchronized (downloadingIds) {
                        downloadingIds.remove(giftId);
                    }

                    // When startDownload refused, the gift's current state is re-posted so the UI
                    // resyncs. Example: a blank URL leaves state -1, so a -1 event is posted.
                    if (!success) {
                        int status = getGiftState(giftId);
                        switch (status) {
                            case -1: {
                                EventBus.getDefault().post(new BigGiftEvent(giftId, -1));
                            }
                            break;
                            case 1: {
                                EventBus.getDefault().post(new BigGiftEvent(giftId, status));
                            }
                            break;
                            case 0:
                                EventBus.getDefault().post(new BigGiftEvent(giftId, status));
                                break;
                        }
                    }

                    if (success && syncDownload) {
                        ToastUtils.show(KGCommonApplication.getContext(), "正在下载礼物资源，请稍候");
                    }
                }

            });
        }
    }

    /**
     * Option 0 turns off future mobile-data confirmations and then runs the download. Cancel does
     * nothing.
     */
    private void confirmWifiDownload(Context context, final Runnable okRunable) {
        ContinueDialogHelper dialogHelper = new ContinueDialogHelper(context, new Pair<String, String>(
                "继续下载礼物资源", "继续下载"), false, 3);
        dialogHelper.setOptionListener(new OptionClickListener() {

            @Override
            public void onOptionClick(int which) {
                if (which == 0) {
                    AppPreferences.getInstance().setMobileDownloadConfirmEnabled(false);
                    if (okRunable != null) {
                        okRunable.run();
                    }
                }
            }

            @Override
            public void onNegativeClick() {
            }

        });
        dialogHelper.show();
    }

    /**
     * Prefers the high pack URL and falls back to the middle pack. Example: a blank high pack with
     * middle "m.zip" downloads "m.zip". It also updates the cached entry with a version above 0
     * and non-blank packs, and persists the list. If both URLs are blank, the cached gift's
     * default packet is used.
     */
    public boolean updateAndDownload(int giftId, String giftMiddlePack, String giftHighPack, int version,
            boolean stopOther) {
        BigGift bigGift = null;
		String downloadUrl = "";

        // URL选择高包和中包规则是高包不为空，用高包，高包为空，用中包
        if (StringUtils.isBlank(giftHighPack)) {
            downloadUrl = giftMiddlePack;
        } else {
            downloadUrl = giftHighPack;
        }

        for (int i = 0; localGifts != null && i < localGifts.size(); i++) {
            BigGift gift = localGifts.get(i);
            if (gift.bigGiftId == giftId) {
                bigGift = gift;
                if (version > 0) {
                    bigGift.bigGiftVersion = version;
                }
                if (!StringUtils.isBlank(giftMiddlePack)) {
                    bigGift.setBigGiftMiddlePack(giftMiddlePack);
                }
                if (!StringUtils.isBlank(giftHighPack)) {
                    bigGift.setBigGiftHighPack(giftHighPack);
                }
                saveGiftList();
                break;
            }
        }
		// 要下载的包为空时，使用礼物的默认下载包。
		if (StringUtils.isBlank(downloadUrl) && (bigGift != null)) {
            downloadUrl = bigGift.getDownloadPacket();
        }
        return startDownload(giftId, downloadUrl, stopOther);
	}

    /**
     * Returns the first cached entry with this id and canPlay set, or null. It reads under the
     * same lock as other localGifts updates.
     */
    public BigGift getPlayableGift(int giftId) {
		synchronized (localGifts) {
			if (!CollectionUtils.isEmpty((Collection<?>) localGifts)) {
				for (BigGift bigGift : localGifts) {
					if (giftId == bigGift.bigGiftId && bigGift.canPlay) {
						return bigGift;
					}
				}
			}
		}
		return null;
	}

    /**
     * Only the gift the confirm flow is waiting on triggers msgRetry. The handler re-checks the
     * fields, since a new stop sequence may have cleared them.
     */
    private void resumePending(int bigGiftId) {
        if (retryPending && bigGiftId == retryGiftId) {
			Message msg = handler.obtainMessage(msgRetry);
            msg.obj = bigGiftId;
			handler.sendMessage(msg);
		}
	}	

    /**
     * Parses the id from the key's part before "-", giving 0 when that part is not a number, and
     * marks it -1. The first failure handled is retried after 1000 ms, with no failure event.
     * Later failures post event state 2, report APM and analytics, and let a pending foreground
     * retry resume the list.
     */
    private void onDownloadFailed(String fileKey, int error) {
		try {
			// A null fileKey throws here and is only logged, so nothing else happens for that
			// failure.
			String[] fileKeyArray = fileKey.split("-");
            int bigGiftId = StringUtils.parseInt(fileKeyArray[0], 0);
            synchronized (downloadStates) {
                downloadStates.put(bigGiftId, -1);
            }
			if (!retried) {
				// 首次下载失败时延迟重试一次
                retried = true;
                if (LogUtils.isDebug()) {
                    LogUtils.debug("GiftResourceManager", "kgx 首次下载失败重试 giftId:" + bigGiftId);
                }
                BackgroundExecutor.postDelayed(() -> this.retryDownload(bigGiftId), 1000L);
				return;
			}
            EventBus.getDefault().post(new BigGiftEvent(bigGiftId, 2));

            ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_BIG_GIFT_DOWNLOAD, "te", "E1");
            ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_BIG_GIFT_DOWNLOAD, "fs", String.valueOf(error));
            ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_BIG_GIFT_DOWNLOAD, "position", "01");
            ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_BIG_GIFT_DOWNLOAD, "state", "0");
            ApmManager.getInstance().markEnd(ApmDataEnum.APM_KTV_BIG_GIFT_DOWNLOAD, -2L);

            UmsAgent.trackEventWithTwoParams(KGCommonApplication.getContext(),
                    "ktv_animation_gift_download_fail", "1", "", fileKeyArray[0]);
            resumePending(bigGiftId);
        } catch (Exception e) {
            LogUtils.error(e);
		}
	}

    /**
     * Goes through downloadGiftIfMissing, so the retry happens only if the id is in the server
     * list and the gift is still not playable.
     */
    private void retryDownload(int bigGiftId) {
        downloadGift(bigGiftId);
    }

    /**
     * Unzips the archive next to itself and reads animationType from config.txt. animType 19 is
     * parsed as MP4 through AnimationParser; anything else is loaded as SVGA. On success the
     * matching cached gift gets its paths, canPlay and state 1, and the list is saved. On parse
     * failure the state becomes -1 and the folder is deleted.
     */
    public void onDownloadFinished(String downloadFilePath, String fileKey) {
		try {
            int bigGiftId = 0;
			if (!TextUtils.isEmpty(fileKey)) {
                bigGiftId = StringUtils.parseInt(fileKey.split("-")[0], 0);
            }
            // A missing archive for a gift already in state 1 means this result was handled
            // before, so it is ignored.
            boolean isLocalFile = FileUtils.exists(downloadFilePath);
			if(!isLocalFile){
				Integer status = 0;
                synchronized (downloadStates) {
                    status = downloadStates.get(bigGiftId);
                }
				if(status != null && status == 1){
                    if (LogUtils.isDebug()) {
                        LogUtils.debug("GiftResourceManager", "tmq, try process gift already handled:" + bigGiftId);
                    }
					return;
				}
			}
			ZipUtils ziputils = new ZipUtils();
			File downloadFile = new File(downloadFilePath);
			String animDirAbsolutePath = downloadFile.getParent();
			SvgaResult svgaResult = null;
			int animType = 0;
            boolean success = ziputils.unzip(downloadFilePath, animDirAbsolutePath, null, true);
            if (success) {
				// 解压成功，删除压缩文件
				FileUtils.deleteFile(downloadFilePath);
				String configPath= animDirAbsolutePath + File.separator + "config.txt";
				// With no config.txt, or an unreadable one, animType stays 0, so the SVGA path is
				// taken.
				if(FileUtils.isFileExist(configPath)){
					try {
						String configStr = new String(FileUtils.readFileBytes(configPath), "UTF-8");
						JSONObject jsonObject = new JSONObject(configStr);
						animType = jsonObject.optInt("animationType");
					} catch (Exception e) {
						LogUtils.error(e);
					}
				}
				String svgaExtraDatasFilePath = "";
				String svgaMovieEntityFilePath = "";
				String mp4Path = "";
				if(animType != 19){
					SvgaPlayOptions playOptions = new SvgaPlayOptions();
					// Mode 2 on devices GiftHelper considers low end, mode 0 otherwise.
					playOptions.mode = GiftHelper.isLowEndDevice() ? 2 : 0;
					String svgaFilePath = animDirAbsolutePath + File.separator + "data.svga";
					File svgaFile = new File(svgaFilePath);
					// SVGA loading expects data.svga. When it is absent, the first .svga found in
					// the folder is moved there, or copied if moving fails. If both fail, the
					// original path is used; it is null when no .svga exists, and then loading is
					// skipped.
					if (svgaFile.exists()) {
						svgaFilePath = svgaFile.getAbsolutePath();
					} else {
						svgaFilePath = svgaFile.getAbsolutePath();
						String originSvgaPath = findSvgaFile(animDirAbsolutePath);
						if (!(FileUtils.moveFile(originSvgaPath, svgaFilePath) || FileUtils.copyFile(originSvgaPath, svgaFilePath))) {
							svgaFilePath = originSvgaPath;
						}
					}

					// parse svga file
					if (svgaFilePath != null) {
						svgaResult = SvgaManager.getInstance().load(svgaFilePath, playOptions);
					}
					// A null result, or a failure that carries an error, counts as a parse failure
					// and is reported with code 03.
					if ((svgaResult == null) || (!svgaResult.success && svgaResult.error != null )) {
						// 解析失败
						ApmDurationReporter.reportError(ApmDataEnum.APM_KTV_BIG_GIFT_DOWNLOAD, "03", 4, true);
						saveGiftList();
                        synchronized (downloadStates) {
                            downloadStates.put(bigGiftId, -1);
                        }
						EventBus.getDefault().post(new BigGiftEvent(bigGiftId));
						deleteDownloadDir(animDirAbsolutePath, "svga文件解析出错，删除解压文件目录 animDirAbsolutePath:");
						return;
					}
					svgaExtraDatasFilePath = svgaResult.imageDataPath;
					svgaMovieEntityFilePath = svgaResult.moveEntityPath;
				}else{
					Object animModel = AnimationParser.parse(KGCommonApplication.getContext(), animDirAbsolutePath);
					if (animModel instanceof MP4ConfigModel) {
						MP4ConfigModel model = (MP4ConfigModel) animModel;
						mp4Path = model.path;
                    } else {
                        ApmDurationReporter.reportError(ApmDataEnum.APM_KTV_BIG_GIFT_DOWNLOAD, "13", 4, true);
                        saveGiftList();
                        synchronized (downloadStates) {
                            downloadStates.put(bigGiftId, -1);
                        }
                        EventBus.getDefault().post(new BigGiftEvent(bigGiftId));
                        deleteDownloadDir(animDirAbsolutePath,
                                "mp4文件解析出错，删除解压文件 animDirAbsolutePath:");
                        return;
					}
				}
                ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_BIG_GIFT_DOWNLOAD, "state", "1");
                ApmManager.getInstance().markEnd(ApmDataEnum.APM_KTV_BIG_GIFT_DOWNLOAD, -2L);
				// Only the cached entry updates state to 1. Without a matching id, the success
				// event below is still posted while the state stays as it was.
				for(int index = 0; index < localGifts.size(); index ++){
					BigGift bigGiftCache = localGifts.get(index);
                    if (bigGiftId == bigGiftCache.bigGiftId) {
						// update canPlay with the data path;
						bigGiftCache.canPlay = true;
						bigGiftCache.svgaExtraDatasFilePath = svgaExtraDatasFilePath;
						bigGiftCache.svgaMovieEntityFilePath = svgaMovieEntityFilePath;
						bigGiftCache.setMp4Path(mp4Path);
						bigGiftCache.setAnimType(animType);
                        synchronized (downloadStates) {
                            downloadStates.put(bigGiftId, 1);
                        }
						// Takes version and pack URLs from the server entry, so the next
						// getNeedDownloadGifts sees equal versions and does not download again.
						copyGiftInfo(bigGiftCache);
						break;
					}
				}
				saveGiftList();
				EventBus.getDefault().post(new BigGiftEvent(bigGiftId, 1));
                resumePending(bigGiftId);
			} else {
				// 解压失败，删除文件
				FileUtils.deleteFile(downloadFilePath);
				String errorInfo = "downloadFilePath:" + downloadFilePath + "@animDirAbsolutePath:"
						+ animDirAbsolutePath + "@" + "fileKey:" + fileKey;
				ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_BIG_GIFT_DOWNLOAD, "para1", errorInfo);
                // Error detail is the id with "03" appended. Example: id 57 gives 5703.
                ApmDurationReporter.reportError(ApmDataEnum.APM_KTV_BIG_GIFT_DOWNLOAD, "02",
                        StringUtils.parseInt(bigGiftId + "03", 0), true);
                synchronized (downloadStates) {
                    downloadStates.put(bigGiftId, -1);
                }
				EventBus.getDefault().post(new BigGiftEvent(bigGiftId));
                resumePending(bigGiftId);
			}
		} catch (Exception e) {
            LogUtils.error(e);
		}
	}

	/**
	 * Deletes only paths that contain giftHiddenDir, so a path outside the gift store is never
	 * removed.
	 */
	private void deleteDownloadDir(String animDirAbsolutePath, String logStr) {
		// 判断删除的目录地址是礼物资源目录里的，否则不予删除
        if (animDirAbsolutePath == null || !animDirAbsolutePath.contains(KtvConfig.giftHiddenDir)) {
            return;
        }
        FileUtils.deleteFile(animDirAbsolutePath, 0);
        if (LogUtils.isDebug()) {
            LogUtils.debug("GiftResourceManager", logStr + animDirAbsolutePath);
		}
	}

	/**
	 * Depth-first search returning the first .svga file in listing order, or null when none is
	 * found or the path is not a directory.
	 */
	private static String findSvgaFile(String animDir) {
		File file = new File(animDir);
		if (!file.isDirectory()) {
			return null;
		}
		File[] files = file.listFiles();
		String path = null;
		for (File childFile : files) {
			if (childFile == null || childFile.getAbsolutePath() == null) {
				continue;
			}
			if (childFile.isDirectory()) {
				path = findSvgaFile(childFile.getAbsolutePath());
				if (path != null) {
					break;
				}
			} else {
				if (childFile.getAbsolutePath().endsWith(".svga")) {
					path = childFile.getAbsolutePath();
					break;
				}
			}
		}
		return path;
	}

	private void copyGiftInfo(BigGift bigGift) {
		// 把gift list中的信息复制给缓存中的gift
		for (int i = 0; serverGifts != null && i < serverGifts.size(); i++) {
			BigGift gift = serverGifts.get(i);
			if (gift != null && gift.bigGiftId == bigGift.bigGiftId) {
				bigGift.bigGiftVersion = gift.bigGiftVersion;
				bigGift.bigGiftUrl = gift.bigGiftUrl;
				bigGift.setBigGiftMiddlePack(gift.getBigGiftMiddlePack());
				bigGift.bigGiftHighPack = gift.bigGiftHighPack;
				bigGift.bigGiftLowPack = gift.bigGiftLowPack;
				break;
			}
		}
	}

    /**
     * Marks the cached gift unplayable and saves the list. For animType 19 it also deletes the MP4
     * file inside giftHiddenDir and clears its path. SVGA files stay on disk, and an unknown id
     * changes nothing.
     */
    public void invalidateGift(int giftId) {
        if (CollectionUtils.isEmpty((Collection<?>) localGifts)) {
            return;
        }
        boolean needSave = false;
        for (BigGift bigGift : localGifts) {
            if (bigGift != null && bigGift.getBigGiftId() == giftId) {
                bigGift.setCanPlay(false);
                needSave = true;

                if (bigGift.getAnimType() == 19) {
                    // mp4礼物才清理缓存文件
                    // 动画文件路径
                    String animationDir = new File(bigGift.getMp4Path()).getAbsolutePath();
                    if (!TextUtils.isEmpty(animationDir)) {
                        if (animationDir.contains(KtvConfig.giftHiddenDir)) {
                            FileUtils.deleteFile(animationDir);
                        }
                    }
                    if (LogUtils.isDebug()) {
                        LogUtils.debug("GiftResourceManager", "removeInvalidRes animationResDir:" + animationDir);
                    }
                    bigGift.setMp4Path("");
                }
                break;
            }
        }
        if (needSave) {
            saveGiftList();
        }
    }
	
    /**
     * The whole cached list is written under the same key that loadGifts reads on its first run.
     */
    private void saveGiftList() {
        GiftPrefsAccessor.saveValue("KEY_BIG_GIFT_LIST",
                JsonUtils.toJson(localGifts));
    }

    private class DownloadHandler extends Handler {

		public DownloadHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// All four cases run on handlerThread, so loads, unzipping, delisting cleanup and
			// retries never overlap one another.
			switch(msg.what){
			
			case msgCheckUpdate:
				boolean refresh = (Boolean)msg.obj;
				int type = msg.arg1;
				
				loadGifts(refresh,type);
				break;
			
			case msgProcessDownload:
                BigGiftProcess process = (BigGiftProcess) msg.obj;
				onDownloadFinished(process.downloadFilePath,process.fileKey);
				break;
            case msgRefresh:
                removeDeletedGifts();
				break;
			// 重试的相关逻辑
			case msgRetry: {
				// The fields are re-checked before acting, because the retry is queued
				// asynchronously and a newer stop sequence may have reset them.
				int giftId = (Integer) msg.obj;
				if (retryPending && retryGiftId == giftId) {
                    retryGiftId = 0;
					retryPending = false;
                    if (LogUtils.isDebug()) {
                        LogUtils.debug("GiftResourceManager", "kgx checkNeedReNewDownloadHandle giftId:" + giftId);
					}
					processGiftList(updateType);
				}
			}break;
			default:
			}
		}
	}
}
