package com.zaltatro.android.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatro.android.R;
import com.zaltatro.android.app.KGApplication;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.setting.Setting;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.prefs.AppConfig;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.dialog8.DialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.dialog8.popdialogs.MessagePopDialog;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.FileHolderType;
import com.zaltatro.common.filemanager.service.client.MVCacheHelper;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.StoragePathFile;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.framework.common.utils.DiskCacheUtils;
import com.zaltatro.framework.common.utils.SdcardCacheManager;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.database.CacheInfoDao;
import com.zaltatro.framework.database.GiftHelper;
import com.zaltatro.framework.database.ImageCacheDao;
import com.zaltatro.framework.database.record.CacheRecordDao;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;

import java.io.File;

/**
 * @ClassName: ClearCachedFileActivity
 * @description: 清除缓存文件界面
 */
@FragmentId(id = 724419747)
public class ClearCachedFileActivity extends KGSwipeBackActivity implements View.OnClickListener{
	String cacheDirPath;
	private Handler uiHandler;
	private WorkHandler workHandler;

	private int selectedItem = -1;
	private long[] cacheSizes = new long[4];
	private final int typeRingtone = 1, typeCache = 2, typeImage = 3;
	private View contentView;
	private View loadingBar;
	private boolean sizesStale = false;

	private int[] itemViewIds = new int[] {
			R.id.setting_clear_cached_file_item_0,
			R.id.setting_clear_cached_file_item_1,
			R.id.setting_clear_cached_file_item_2,
			R.id.setting_clear_cached_file_item_4
			};
	private int[] itemMessages = new int[] {R.string.st_clear_cache_msg_all,R.string.st_clear_cache_msg_song,R.string.st_clear_cache_msg_other,R.string.st_clear_cache_msg_voice
	        };
	private int[] itemTitles = new int[] {R.string.st_clear_cache_title,R.string.st_clear_cache_title,R.string.st_clear_cache_title,R.string.st_clear_cache_title
	        };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_clear_cached_file);
		initTitle();
		initViews();
		 this.getTitleDelegate().setTitle(R.string.pop_menu_clear_cache);
	}

	private void initTitle() {
	    this.enableTitleDelegate();
        this.initDelegates();
		getTitleDelegate().setSearchVisible(false);
		getTitleDelegate().setMenuVisible(false);
	}

	private void updateItemTexts() {
		for (int i = 0; i < itemViewIds.length; ++i) {
			View v = findViewById(itemViewIds[i]);
			TextView tv = (TextView) v.findViewById(R.id.setting_clear_cached_file_item_subtext);
			long val = cacheSizes[i];
			if (tv != null) {
				tv.setText(StringUtils.formatFileSize(val));
			}
		}
	}

	private void computeCacheSizes() {
		cacheDirPath = getCachePath(mContext);
		DiskCacheUtils.getFileInfo(StoragePaths.mvCacheDir);
		DiskCacheUtils.getFileInfo(StoragePaths.mvDownDir);
        DiskCacheUtils.getFileInfo(StoragePaths.mvAdDir);
		DiskCacheUtils.getFileInfo(StoragePaths.radioDownloadDir);
		DiskCacheUtils.getFileInfo(StoragePaths.kugouRingDownDir);
		DiskCacheUtils.getFileInfo(StoragePaths.kugouRingTmpDir);

		long imgSize = DiskCacheUtils.getDirSize(new StoragePathFile(StoragePaths.singerResDir))
				+ DiskCacheUtils.getDirSize(new StoragePathFile(StoragePaths.fsSingerResDir));
		long cropSize = cacheDirPath != null ? DiskCacheUtils
				.getDirSize(new StoragePathFile(cacheDirPath)) : 0;
		DiskCacheUtils.getDirSize(new StoragePathFile(StoragePaths.lyricsDir));
        long imageSongSize = SdcardCacheManager.getInstance().getTotalCacheSize(1);
        long songSize = SdcardCacheManager.getInstance().getTotalCacheSize(2);
        SdcardCacheManager.getInstance().getTotalCacheSize(4);

		long imSize = DiskCacheUtils.getFileInfo(StoragePaths.msgChatPrivateDir)[1];
		long headSize = DiskCacheUtils.getFileInfo(StoragePaths.systemImagesDir)[1];
		long glideImageSize = DiskCacheUtils.getFolderInfo(StoragePaths.kugouDir + ".glide/")[1];
		long voiceSize = DiskCacheUtils.getFolderInfo(StoragePaths.voiceDir)[1];

		cacheSizes[0] = imgSize + cropSize + imageSongSize + songSize + imSize + headSize + glideImageSize; // all
		cacheSizes[1] = imageSongSize;
		cacheSizes[2] = imgSize + cropSize + songSize + imSize + headSize + glideImageSize;
		cacheSizes[3] = voiceSize;
        // 清除后小于1K的大小按0计算
        if (sizesStale) {
            if (selectedItem != 0) {
                cacheSizes[selectedItem] = cacheSizes[selectedItem] < 1024 ? 0 : cacheSizes[selectedItem];
            }
            else if (cacheSizes[0] != 0) {
                for (int i = 1; i < cacheSizes.length; i++) {
                    cacheSizes[i] = cacheSizes[i] < 1024 ? 0 : cacheSizes[i];
                }
            }
            cacheSizes[0] = cacheSizes[1] + cacheSizes[2];
            sizesStale = false;
        }
    }

    private void initViews() {
    	bindClicks();
        contentView = findViewById(R.id.clear_cache_content);
        loadingBar = findViewById(R.id.loading_bar);
        // 创建工作线程 handler 并开始统计缓存大小
        workHandler = new WorkHandler(getWorkLooper());
		workHandler.removeMessages(2);
    	workHandler.sendEmptyMessage(2);
	}

	private void bindClicks() {
		for (int i = 0; i < itemViewIds.length; ++i) {
			View v = findViewById(itemViewIds[i]);
			if (v != null) {
				v.setOnClickListener(this);
			}
		}
	}


    private void onItemSelected(int viewId) {
		for (int i = 0; i < itemViewIds.length; ++i) {
			if (viewId == itemViewIds[i]) {
				selectedItem = i;
				if (cacheSizes[selectedItem] > 0) {
					showClearConfirm(itemTitles[selectedItem],
							itemMessages[selectedItem]);
				}
			}
		}
	}

	private void showClearConfirm(int titleId, int msgId) {
		MessagePopDialog dialog = new MessagePopDialog(this);
		dialog.setTitle(titleId);
		dialog.setMessage(msgId);

		DialogClickListener cl = new DialogClickListener() {

			@Override
			public void onPositiveClick() {
				showProgressDialog();
				doClear();
			}

			@Override
			public void onNegativeClick() {
			}

			@Override
			public void onOptionClick(OptionRow row) {
			}
		};
		dialog.setOnDialogClickListener(cl);
		dialog.show();
	}

	private void doClear() {
		BackgroundExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				final Context context = KGApplication.getContext();
				String msg = "\u6e05\u9664\u7f13\u5b58\u6587\u4ef6\u6210\u529f";
					switch (selectedItem) {

					case 0:
						Setting.clearCacheFiles();
						if (cacheDirPath != null) {
							DiskCacheUtils.clearDir(new StoragePathFile(cacheDirPath));
						}
	                    CacheInfoDao.clear();
	                    CacheRecordDao.clear();
	                    ImageCacheDao.clear();
	                    GiftHelper.clear();
	                    //清除私信图片文件夹
	                    DiskCacheUtils.deleteFile(new File(StoragePaths.msgChatPrivateDir));
	                    //清除头像图片文件夹
	                    DiskCacheUtils.deleteFile(new File(StoragePaths.systemImagesDir));
						// 清除试音文件夹
						DiskCacheUtils.clearFiles(new StoragePathFile(StoragePaths.voiceDir));

						// 清除默认启动声文件夹
						FileUtils.clearDir(StoragePaths.defaultBootSoundDir);

						// 清除在线启动声文件夹
						FileUtils.clearDir(StoragePaths.onlineBootSoundDir,
								AppConfig.getInstance().getBootSoundName());

						FileUtils.clearDir(StoragePaths.digitalAlbumDir);

						MVCacheHelper.removeDirRecords(StoragePaths.digitalAlbumDir);

						FileUtils.clearDir(StoragePaths.fmDownDir);

						FileUtils.clearDir(StoragePaths.fmRecycleDir);

						FileUtils.clearDir(StoragePaths.fmCacheDir);
						DiskCacheUtils.deleteFile(new File(StoragePaths.glideCacheDir));

                        IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.clear_song_cache"));

						break;
					case 1:
                        DiskCacheUtils.resetDir(context,StoragePaths.radioDownloadDir,0);            //广播
	                    DiskCacheUtils.resetDir(context,StoragePaths.kugouRingDownDir,0);//铃声下载文件夹
	                    DiskCacheUtils.resetDir(context,StoragePaths.kugouRingTmpDir,0);//铃声缓存文件夹
						SdcardCacheManager.getInstance().clearAllCaches(1);

	                    FileHolder fileHolder = new FileHolder();
	                    fileHolder.setName(FileHolderType.FILE_HOLDER_TYPE_RINGTONE.getName());
	                    fileHolder.setType(FileHolderType.FILE_HOLDER_TYPE_RINGTONE.getId());
	                    MVCacheHelper.removeHolder(fileHolder);
	                    FileHolder fileHolderRe = new FileHolder();
	                    fileHolderRe.setName(FileHolderType.FILE_HOLDER_TYPE_RINGTONE_LISTEN.getName());
	                    fileHolderRe.setType(FileHolderType.FILE_HOLDER_TYPE_RINGTONE_LISTEN.getId());
	                    MVCacheHelper.removeHolder(fileHolderRe);

	                    // 清除默认启动声文件夹
	                    FileUtils.clearDir(StoragePaths.defaultBootSoundDir);

	                    // 清除在线启动声文件夹
	                    FileUtils.clearDir(StoragePaths.onlineBootSoundDir,
	                            AppConfig.getInstance().getBootSoundName());

                        KGSong curSong = PlaybackServiceUtil.getCurKGSong();
                        long currentListenedId = curSong != null ? curSong.getFileId() : -1L; // 设置为当前播放文件
                        MVCacheHelper.clearHolderExcept(FileHolderType.FILE_HOLDER_TYPE_LISTEN.getId(), currentListenedId);
	                    //缓存文件容量重设
						MVCacheHelper.setHolderCapacity(FileHolderType.FILE_HOLDER_TYPE_CACHE.getId(), 0);
						IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.clear_song_cache"));

						break;
					case 2:
						SdcardCacheManager.getInstance().clearAllCaches(2);
						DiskCacheUtils.clearDir(new StoragePathFile(StoragePaths.singerResDir));
						DiskCacheUtils.clearDir(new StoragePathFile(StoragePaths.fsSingerResDir));
						MVCacheHelper.removeDirRecords(StoragePaths.fsSingerResDir);
						MVCacheHelper.removeDirRecords(StoragePaths.singerResDir);
						MVCacheHelper.removeDirRecords(StoragePaths.fsSingerResDir);
						if (cacheDirPath != null) {
							DiskCacheUtils.clearDir(new StoragePathFile(cacheDirPath));
						}
						CacheInfoDao.clear();
						CacheRecordDao.clear();
						//清除私信图片文件夹
	                    DiskCacheUtils.deleteFile(new File(StoragePaths.msgChatPrivateDir));
	                    //清除头像图片文件夹
	                    DiskCacheUtils.deleteFile(new File(StoragePaths.systemImagesDir));
	                    DiskCacheUtils.deleteFile(new File(StoragePaths.glideCacheDir));
						break;
					case 3:
						DiskCacheUtils.clearFiles(new StoragePathFile(StoragePaths.voiceDir));
						break;
					case 4:
						SdcardCacheManager.getInstance().clearAllCaches(4);
						ImageCacheDao.clear();
						GiftHelper.clear();
					    DiskCacheUtils.clearDir(new StoragePathFile(StoragePaths.lyricsDir));
					    break;
					case 5:
						MVCacheHelper.resetMvCache(0L);
						MVCacheHelper.resetDirUsage(StoragePaths.mvDownDir, 0L);
                        MVCacheHelper.resetDirUsage(StoragePaths.mvAdDir, 0L);
                        //统计清空MV
                        BackgroundServiceUtil.trace(new BaseTask(mContext, EasyTraceEvents.ES));
                        break;

					default:
						msg = "";
						break;
					}

					//清除结束 发送结束信息到UI线程
				Message message = Message.obtain();
		        message.obj = msg;
		        message.what = 1;
		        // 发送消息
		        uiHandler.sendMessage(message);
		        sizesStale = true;
		        workHandler.removeMessages(2);
		        workHandler.sendEmptyMessage(2);
			}
		});
	}
	private class WorkHandler extends SafeHandler {
        public WorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    computeCacheSizes();
                    uiHandler.removeMessages(3);
                    uiHandler.sendEmptyMessage(3);
                    break;

                default:
                    break;
            }
        }
    }

	public ClearCachedFileActivity() {
		uiHandler = new SafeHandler() {

	        @Override
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            switch (msg.what) {
	            case 1:
	                dismissProgressDialog();

					String content = (String) msg.obj;
					Toast tost = Toast.makeText(getApplicationContext(),
							content, Toast.LENGTH_SHORT);
					tost.show();

	                break;

	            case 3:
	                updateItemTexts();
	                break;
	            default:
	                break;
	            }
	        }
	    };
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (uiHandler != null) {
			uiHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:

				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onClickImplOnClearCachedFileActivity(View v) {
		onItemSelected(v.getId());
	}

	/**
	 * 获取缓存目录
	 * 
	 * @param context
	 * @return
	 */
	private static String getCachePath(Context context) {
		File dir = context.getExternalCacheDir();
		if (dir == null)
			dir = context.getCacheDir();
		if (dir == null)
			return null;
		return dir.getPath();
	}

	@Override
	public void onClick(View view) {
		try{
			com.zaltatro.common.datacollect.DataCollector.getInstance().trackClick(view);
		} catch (Throwable e) {
		}
		
		onClickImplOnClearCachedFileActivity(view);
	}
}
