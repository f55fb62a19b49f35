/*
 * Creates DownloadTask records from KGFile objects, submits downloads to MVCacheHelper, and maps
 * fee information to numeric fee statuses. initDownloadJobs sets holder, storage and per-type
 * directories on a background thread. startDownload and startDownloadWithMode submit a job and
 * start it when its id is positive. They then either store a new task, or mark an existing task
 * completed when the job id is 0 and register the file with the song scanner. createDownloadTasks
 * builds tasks in bulk and attaches a fee status from resolveDownloadStatus.
 */
package com.zaltatro.android.download;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.DownloadTask;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.entity.QualityLevel;
import com.zaltatro.common.filemanager.KGDownloadJob;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.FileHolders;
import com.zaltatro.common.filemanager.entity.storage.StorageSelector;
import com.zaltatro.common.filemanager.service.download.MVCacheHelper;
import com.zaltatro.common.playbackfees.result.AppInfo2;
import com.zaltatro.common.playbackfees.fee.entity.ViperAtomsController;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.prefs.AppConfig;
import com.zaltatro.common.statistics.download.DownloadStatistics;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.framework.database.DownloadTaskDao;
import com.zaltatro.framework.database.KGMusicDao;
import com.zaltatro.framework.musicfees.FeeChecker;
import com.zaltatro.framework.musicfees.FeeProcessor;
import com.zaltatro.framework.musicfees.config.FeeConfig;
import com.zaltatro.framework.musicfees.helper.FeeHelper;
import com.zaltatro.framework.service.ipc.songscan.SongScannerClient;
import com.zaltatro.framework.service.ipc.scan.notify.core.ScanNotifier;
import com.zaltatro.framework.setting.preferences.PartyPlayer;

import java.util.HashMap;

/**
 * 统一管理下载任务控制的Helper类
 * 
 */
public class DownloadTaskHelper
{
	public static final String TAG = DownloadTaskHelper.class.getSimpleName();

	/**
	 * Private constructor: the class is used only through its static methods.
	 */
	private DownloadTaskHelper()
	{
	}
	
	public static void initDownloadJobs()
	{
		// Runs asynchronously, so the paths may not be set yet when this method returns.
		BackgroundExecutor.getInstance().execute(new Runnable() {

			@Override
			public void run()
			{
				// Registers the default holder under 1, then sets that holder's path to the
				// configured download path using the holder's own id.
				MVCacheHelper.registerHolder(1, FileHolders.DEFAULT_HOLDER);
				int jobId = FileHolders.DEFAULT_HOLDER.getHolderId();
				MVCacheHelper.setHolderPath(jobId, AppConfig.getInstance().getDownloadPath());

				MVCacheHelper.setStoragePath(StorageSelector.select(false).getPath(), StoragePaths.MEDIA_DIR);

				// Maps file types 10, 8 and 14 to the audio, media and ring directories.
				MVCacheHelper.setTypePath(10, StoragePaths.AUDIO_DIR);

				MVCacheHelper.setTypePath(8, StoragePaths.MEDIA_DIR);

				MVCacheHelper.setTypePath(14, StoragePaths.RING_DIR);
			}
		});
	}

	public static int checkSongs(KGSong[] songs, QualityLevel qualityLevel, boolean toQueue) {
	    return 0;
    }

	public static void prepareSong(KGSong songs,	QualityLevel qualityLevel, boolean toQueue) 
	{
    }
	
	
	
	/**
	 * Sets state 1 and download mode 1. File types 8 and 10 get task type 1 and all other types
	 * get 0. Mix id, hash and display name are not set here, so callers must add whichever they
	 * need.
	 */
	public static DownloadTask createDownloadTask(Initiator initiator,
			KGFile fileObj, long songId, boolean is_from_sys)
	{
		DownloadTask downloadTask = new DownloadTask();
		downloadTask.setInitiator(initiator);
		downloadTask.setMusicId(songId);
		downloadTask.setKey(fileObj.getKey());
		downloadTask.setState(1);
		downloadTask.setQuality(fileObj.getQuality());
		downloadTask.setDownloadMode(1);
		downloadTask.setFileId(fileObj.getFileId());
		downloadTask.setFromSystem(is_from_sys);
		downloadTask.setExtraInfo(fileObj.getExtraInfo());
		if (fileObj.getFileType() == 8
				|| fileObj.getFileType() == 10)
			downloadTask.setType(1);
		else
			downloadTask.setType(0);
		return downloadTask;
	}
	
	
	/**
	 * Returns null when files is null or empty, or when the two array lengths differ; songIds
	 * itself must be non-null. Otherwise the returned array matches files in length. A slot stays
	 * null when the file id is 0 or less, when no song row exists, or, for a non-positive songId,
	 * when a task with the same key already exists. A positive songId only selects the branch; the
	 * music id always comes from the song row. Example: file ids [5, 0] with songIds [7, 0] give a
	 * task built from file 5's song row at slot 0, and null at slot 1.
	 */
	public static DownloadTask[] createDownloadTasks(Initiator initiator,
			KGFile[] files, long[] songIds, boolean is_from_sys,
			HashMap<String, AppInfo2<KGSong>> fees, HashMap<Long,AppInfo2<KGSong>> mixFee) {
		if(files == null || files.length==0 ||songIds.length!=files.length)
			return null;
		DownloadTask[] tasks = new DownloadTask[files.length];
		for (int i = 0; i < files.length; i++) {
			if(files[i].getFileId()<=0) // 跳过无效的文件
			{
				tasks[i]=null;continue;
			}
			if (songIds[i] > 0)
			{
				KGMusic song = KGMusicDao.getMusic(files[i].getMixId(),
						files[i].getHash());
				if (song == null)
					continue;
				tasks[i] = new DownloadTask();
				tasks[i].setInitiator(initiator);
				tasks[i].setMusicId(song.getId());
				tasks[i].setKey(files[i].getKey());
				tasks[i].setState(1);
				tasks[i].setQuality(files[i].getQuality());
				tasks[i].setDownloadMode(1);
				tasks[i].setFileId(files[i].getFileId());
				tasks[i].setFromSystem(is_from_sys);
				tasks[i].setExtraInfo(files[i].getExtraInfo() == null ? "" : files[i]
						.getExtraInfo());
				tasks[i].setDisplayName(files[i].getDisplayName());
				tasks[i].setMixId(files[i].getMixId());
				tasks[i].setSourceInfo((files[i].getSourceInfo() == null) ? "" : files[i]
						.getSourceInfo());
				tasks[i].setMarked(files[i].isMarked() ? 1 : 0);
				tasks[i].setHash(files[i].getHash());
				tasks[i].setExtraKey(files[i].getExtraKey());
				if (FeeHelper.isSpecialSource(files[i].getSourceType())) {
					tasks[i].setType(2);
				}
				AppInfo2<KGSong> fee = null;
				// When mixFee is given it takes precedence, and fees is ignored even if the mix id
				// is not found in mixFee.
				if (mixFee != null) {
					fee = mixFee.get(files[i].getMixId());
				} else if (fees != null){
					fee = fees.get(files[i].getHash());
				}
				if (fee != null){
					// The fee status is worked out for the quality stored on the task.
					int status = resolveDownloadStatus(fee, QualityLevel.fromType(tasks[i].getQuality()));
					tasks[i].setFeeStatus(status);
				}
			} 
			else 
			{
				// Branch for non-positive song ids. It first rejects a file whose key already has
				// a stored task.
				DownloadTask task = DownloadTaskDao.getDownloadTaskByKey(files[i]
						.getKey());
				// 已有相同 key 的任务则跳过
				if (task != null)
					continue;
				KGMusic song = KGMusicDao.getMusic(files[i].getMixId(), files[i].getHash());
				if (song == null)
					continue;

			
					tasks[i] = new DownloadTask();
					tasks[i].setInitiator(initiator);
					tasks[i].setMusicId(song.getId());
					tasks[i].setKey(files[i].getKey());
					tasks[i].setState(1);
					tasks[i].setQuality(files[i].getQuality());
					tasks[i].setDownloadMode(1);
					tasks[i].setFileId(files[i].getFileId());
					tasks[i].setFromSystem(is_from_sys);
					tasks[i].setDisplayName(files[i].getDisplayName());
					tasks[i].setMixId(files[i].getMixId());
					tasks[i].setExtraInfo(files[i].getExtraInfo() == null ? "" : files[i]
							.getExtraInfo());
					tasks[i].setSourceInfo((files[i].getSourceInfo() == null) ? "" : files[i]
							.getSourceInfo());
					tasks[i].setMarked(files[i].isMarked() ? 1 : 0);
					tasks[i].setHash(files[i].getHash());
					tasks[i].setExtraKey(files[i].getExtraKey());
					if (FeeHelper.isSpecialSource(files[i].getSourceType())) {
						tasks[i].setType(2);
					}
					AppInfo2<KGSong> fee = null;
					if (mixFee != null) {
						fee = mixFee.get(files[i].getMixId());
					} else if (fees != null){
						fee = fees.get(files[i].getHash());
					}
					if (fee != null){
						int status = resolveDownloadStatus(fee, QualityLevel.fromType(tasks[i].getQuality()));
						tasks[i].setFeeStatus(status);
					}
				
			}
		}
		return tasks;
	}
	
	
	
	/**
	 * 开始下载
	 * 
	 * @param initiator
	 * @param qualityLevel
	 */
	public static void startSilentDownload(Initiator initiator,
			String pkgName, long songId,
			QualityLevel qualityLevel, final String songName,
			int playerFrom, boolean toQueue)
	{
		// Flow: find the song row, build its file for the requested quality, post a player event,
		// record statistics, submit the job, and make sure a task record exists. The job is
		// submitted but, unlike in startDownloadWithMode, it is not started here.
		if(LogUtils.isDebug)
		{
			LogUtils.info("NetPlayManager", "startDownloadSlience: " + qualityLevel);
		}
		
		final KGMusic songDbObj = KGMusicDao.getMusic(songId, pkgName);
		// Returns early, doing nothing, when no song row is found or when no quality is requested.
		if (songDbObj == null || qualityLevel == QualityLevel.QUALITY_NONE) {
			return ;
		}
		
		long entry_id = songDbObj.getId();
		KGFile fileObject = songDbObj.getKGFile(qualityLevel);
		fileObject.setDisplayName(songName);
		// Only queued downloads ask for a notification.
		if (toQueue)
			fileObject.setNotify(true);
		final KGFile file = fileObject;

		PartyPlayer.PlayerEventListener listener = new PartyPlayer.PlayerEventListener();
		// Event type 2 carries the player source and the file key.
		listener.eventType = 2;
		listener.playerFrom = playerFrom;
		listener.key = file.getKey();
		PartyPlayer.getInstance().post(listener);
		
		DownloadStatistics.getInstance().record(file.getKey(), "单曲单选");

		KGDownloadJob downloadJob = MVCacheHelper.download(file, FileHolders.createDownloadHolder(initiator), true);
		DownloadTask task = DownloadTaskDao.getDownloadTaskByKey(file.getKey());
		// A missing task is created with is_from_sys false and the caller's song name as its
		// display name.
		if (task == null) {
			task = DownloadTaskHelper.createDownloadTask(initiator, file, entry_id, false);
			task.setDisplayName(songName);
			DownloadTaskDao.addDownloadTask(task);
		}

	    // 任务 id 为 0 时更新任务记录并登记文件
		if (downloadJob != null && downloadJob.getJobId() == 0L)  {
			// The completed record is keyed by the song row id, the quality value and the songId
			// passed in.
			DownloadTaskDao.updateCompleted(
			                entry_id,
			                qualityLevel.getValue(),
			                task.getDisplayName(),
			                songId);
			// 扫描下载的文件
			{
			    final String songPath = MVCacheHelper.getFilePath(task.getFileId());
			    final KGMusic music = songDbObj;
			    
			    // The row id is announced only when it is positive.
			    final long songRowId = SongScannerClient.saveSong(songPath, music); 
			    if( songRowId > 0 )
			        ScanNotifier.getInstance().notifyScanned(songRowId);
			}
		}
	}

	/**
	 * 提交一个下载任务
	 * 
	 * @param initiator
	 *            发起下载操作的来源
	 * @param file
	 *            期望下载的KGFile对象
	 * @return
	 */
	public static KGDownloadJob startDownload(Initiator initiator, KGFile file)
	{
	    // Uses storage type 0.
	    return startDownloadWithMode(initiator, file, 0);
	}
	
	/**
	 * 提交一个下载任务
	 * 
	 * @param initiator
	 *            发起下载操作的来源
	 * @param file
	 *            期望下载的KGFile对象
	 * @param iStorageTypeId
	 * @return
	 */
	public static KGDownloadJob startDownloadWithMode(Initiator initiator, KGFile file, int iStorageTypeId) {
	    // A null file returns null without touching the database.
	    if (file == null)
	        return null;

	    // The holder depends on the initiator and on whether the file comes from a special source.
	    FileHolder holder = FeeHelper.getFileHolder(initiator, FeeHelper.isSpecialSource(file.getSourceType()));

	    // Files that have an extra key never notify.
	    if (!TextUtils.isEmpty(file.getExtraKey()))
	        file.setNotify(false);

	    KGDownloadJob downloadJob = MVCacheHelper.downloadWithMode(file, holder, false, iStorageTypeId);
	    // Only positive job ids are started here; a job id of 0 is handled below.
	    if (downloadJob != null && downloadJob.getJobId() > 0) {
	        MVCacheHelper.startJob(downloadJob.getJobId());
	    }

	    // 任务 id 为 0 时更新任务记录并登记文件
	    KGMusic songDbObj = KGMusicDao.getMusic(file.getMixId(), file.getHash());
	    DownloadTask task = DownloadTaskDao.getDownloadTaskByKey(file.getKey());
	    // Creating a task takes precedence. A task created in this call is never marked completed,
	    // even when the job id is 0. With no song row and no task, nothing is stored, but the job
	    // is still returned.
	    if (task == null && songDbObj != null) {
	        task = DownloadTaskHelper.createDownloadTask(initiator, file, songDbObj.getId(), false);

	        task.setDisplayName(file.getDisplayName());
	        task.setMixId(file.getMixId());
	        DownloadTaskDao.addDownloadTask(task);
	    } else if (downloadJob != null && downloadJob.getJobId() == 0L && task != null) {

	        DownloadTaskDao.updateCompleted(
	                        task.getMusicId(),
	                        task.getQuality(),
	                        task.getDisplayName(),
	                        task.getMixId());
	        // 扫描下载的文件

	        final String songPath = MVCacheHelper.getFilePath(task.getFileId());
	        // music is null here when no song row matched the file's mix id and hash.
	        final KGMusic music = songDbObj;

	        final long songRowId = SongScannerClient.saveSong(songPath, music);
	        if( songRowId > 0 )
	            ScanNotifier.getInstance().notifyScanned(songRowId);
	    }

	    return downloadJob;
	}
	
	/**
	 * With fee info present, the quality-specific fee is used when one exists, and the overall fee
	 * info otherwise. A quota-type fee with no fee for this quality returns 4. A quota-type fee
	 * with no quota left also returns 4.
	 */
	public static int resolveDownloadStatus(AppInfo2<KGSong> fee, QualityLevel ql){
		ViperAtomsController feeInfo = fee.getFeeInfo();
		int suType = 12;
		if(feeInfo!=null){
			ViperAtomsController qualityFee = FeeConfig.getQualityFee(feeInfo, ql);
			if(qualityFee==null && feeInfo.isQuotaType()){
			    if(LogUtils.isDebug)
			    {
			        LogUtils.warn("rroe-log", "其他分音质下载----");
			    }

				return 4;
			}
			if(qualityFee==null) qualityFee=feeInfo;
			if(qualityFee.isQuotaType() && !qualityFee.hasQuota()){
		        if(LogUtils.isDebug)
                {
                    LogUtils.warn("rroe-log", "DownloadManager recovery quota_fail----");
                }

				return 4;
			}
			// Maps fee types to statuses: 4 gives 8, 5 gives 9, 6 gives 7, and 12 gives 6. Types 9
			// and 11 give 2 or 3 when the song is VIP-flagged or authorized, and 1 or 5 otherwise.
			// Any other type gives 2 if VIP or authorized, else 4.
			switch (FeeProcessor.getInstance().getFeeType(qualityFee)) {
			case 4:
				return 8;
			case 5:
				return 9;
			case 6:
				return 7;
			case 9:
				if (fee.getVipFlag() == 1 || FeeChecker.isAuthorized(qualityFee))
					return 2;
				return 1;
			case 11:
				if (fee.getVipFlag() == 1 || FeeChecker.isAuthorized(qualityFee))
					return 3;
				return 5;
			case 12:
				return 6;
			default:
				if (fee.getVipFlag() == 1 || FeeChecker.isAuthorized(qualityFee))
					return 2;
				return 4;
			}
		}
		// Without fee info, the song's privilege flags are masked by quality: 3072 for super, 192
		// for highest, 12 for standard and low, and 3276 for anything else. Any bit in the mask
		// gives 0; no bit gives 1. For example, highest quality with flags 64 gives 0, and with
		// flags 4 gives 1. With neither fee info nor a song, the result is 0.
		if(fee.getSong()!=null){
			KGSong song = fee.getSong();
			// 按歌曲音质选取对应的权限位
			switch (QualityLevel.fromType(song.getQuality())) {
			case QUALITY_SUPER:
				suType = 3072;
				break;
			case QUALITY_HIGHEST:
				suType = 192;
				break;
			case QUALITY_STANDARD:
			case QUALITY_LOW:
				break;
			default:
				suType = 3276;
				break;
			}
			return (song.getPrivilegeFlags() & suType) > 0 ? 0 : 1;
		}
		return 0;
	}

	/**
	 * Uses the same fee-type mapping as resolveDownloadStatus, but checks only authorization, with
	 * no VIP flag and no quota checks. A null fee returns 0.
	 */
	public static int resolveFeeStatus(ViperAtomsController fee)
	{
		if (fee!=null) {
			switch (FeeProcessor.getInstance().getFeeType(fee)) {
			case 4:
				return 8;
			case 5:
				return 9;
			case 6:
				return 7;
			case 9:
				if (FeeChecker.isAuthorized(fee))
					return 2;
				return 1;
			case 11:
				if (FeeChecker.isAuthorized(fee))
					return 3;
				return 5;
			case 12:
				return 6;
			default:
				if (FeeChecker.isAuthorized(fee))
					return 2;
				return 4;
			}
		}
		return 0;
	}
	
	public static boolean isSupportedFileType(int fileType) {
		// True for exactly the ten type codes listed here, false for every other value.
		return fileType == 6 || fileType == 21 || fileType == 102
					|| fileType == 103 || fileType == 108
					|| fileType == 109 || fileType == 111
					|| fileType == 112 || fileType == 113
					|| fileType == 114;
	}

}
