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
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.dialog8.DialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.dialog8.popdialogs.MessagePopDialog;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.FileHolderType;
import com.zaltatro.common.filemanager.service.client.MVCacheHelper;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.StoragePathFile;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.prefs.AppConfig;
import com.zaltatro.framework.common.utils.DiskCacheUtils;
import com.zaltatro.framework.common.utils.SdcardCacheManager;
import com.zaltatro.framework.database.CacheInfoDao;
import com.zaltatro.framework.database.ImageCacheDao;
import com.zaltatro.framework.database.GiftHelper;
import com.zaltatro.framework.database.record.CacheRecordDao;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;

import java.io.File;

public class KTVClearCachedFileActivity extends KGSwipeBackActivity implements View.OnClickListener {
    private int selectedIndex = -1;
    private final int typeRingtone = 1;
    private final int typeSongCache = 2;
    private final int typeImageCache = 3;
    private View clearContentView;
    private View loadingBar;
    private long[] sizes = new long[4];
    private boolean sizesStale = false;

    private int[] itemViewIds = new int[]{
            R.id.setting_clear_cached_file_item_0,
            R.id.setting_clear_cached_file_item_1,
            R.id.setting_clear_cached_file_item_2,
            R.id.setting_clear_cached_file_item_4
    };
    private int[] itemMessageIds = new int[]{
            R.string.st_clear_cache_msg_all,
            R.string.st_clear_cache_msg_song,
            R.string.st_clear_cache_msg_other,
            R.string.st_clear_cache_msg_voice
    };
    private int[] itemTitleIds = new int[]{
            R.string.st_clear_cache_title,
            R.string.st_clear_cache_title,
            R.string.st_clear_cache_title,
            R.string.st_clear_cache_title,
    };

    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1:
                    dismissProgressDialog();
                    String toastText = (String) message.obj;
                    Toast.makeText(getApplicationContext(), toastText, Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    refreshSizeTexts();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ktv_setting_clear_cached_file);
        initTitle();
        setupViews();
        getTitleDelegate().setTitle(R.string.pop_menu_clear_cache);

    }


    private void initTitle() {
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setSearchVisible(false);
        getTitleDelegate().setMenuVisible(false);
    }



    private void refreshSizeTexts() {
        for (int i = 0; i < itemViewIds.length; i++) {
            View clearItem = this.findViewById(this.itemViewIds[i]);
            TextView sizeTextView = (TextView) clearItem.findViewById(R.id.setting_clear_cached_file_item_subtext);
            long size = sizes[i];
            if (sizeTextView != null)
                sizeTextView.setText(StringUtils.formatFileSize(size));
        }
    }

    private void computeSizes() {
        cachePath = getCacheDirPath(activityContext);
        DiskCacheUtils.getFileInfo(StoragePaths.mvCacheDir);
        DiskCacheUtils.getFileInfo(StoragePaths.mvDownDir);
        DiskCacheUtils.getFileInfo(StoragePaths.MV_TEMP_DIR);
        DiskCacheUtils.getFileInfo(StoragePaths.kugouRingDir);
        DiskCacheUtils.getFileInfo(StoragePaths.kugouRingMakeDir);
        DiskCacheUtils.getFileInfo(StoragePaths.kugouRingDownDir);
        long mediaCacheSize = DiskCacheUtils.getDirSize(new StoragePathFile(StoragePaths.MEDIA_CACHE_DIR)) + DiskCacheUtils.getDirSize(new StoragePathFile(StoragePaths.MEDIA_TEMP_DIR));
        long downloadSize = 0L;
        if (cachePath != null) {
            downloadSize = DiskCacheUtils.getDirSize(new StoragePathFile(cachePath));
        }
        long imageSize = DiskCacheUtils.getDirSize(new StoragePathFile(StoragePaths.IMAGE_DIR));
        long unUploadSize = SdcardCacheManager.getInstance().getTotalCacheSize(1);
        long hasUploadSize = SdcardCacheManager.getInstance().getTotalCacheSize(2);
        long residualSize = SdcardCacheManager.getInstance().getTotalCacheSize(4);
        long[] tempCacheInfo = DiskCacheUtils.getFileInfo(StoragePaths.TEMP_CACHE_DIR);
        long[] tempFileInfo = DiskCacheUtils.getFileInfo(StoragePaths.tempFileDir);
        long[] glide = DiskCacheUtils.getFolderInfo(StoragePaths.glideCacheDir);
        long[] voiceChatRecord = DiskCacheUtils.getFolderInfo(StoragePaths.voiceDir);
        sizes[0] = mediaCacheSize + downloadSize + unUploadSize + hasUploadSize + tempCacheInfo[1] + tempFileInfo[1] + glide[1];
        sizes[1] = unUploadSize;
        sizes[2] = mediaCacheSize + downloadSize + hasUploadSize + tempCacheInfo[1] + tempFileInfo[1] + glide[1];
        sizes[3] = voiceChatRecord[1];
        if (sizesStale) {
            if (selectedIndex != 0) {
                sizes[selectedIndex] = sizes[selectedIndex] < 1024 ? 0 : sizes[selectedIndex];
            } else {
                if (sizes[0] != 0) {
                    for (int i = 1; i < sizes.length; i++) {
                        sizes[i] = sizes[i] < 1024 ? 0 : sizes[i];
                    }
                }
            }
            sizes[0] = sizes[1] + sizes[2];
            sizesStale = false;
        }

    }

    private SizeHandler workHandler;

    private void setupViews() {
            bindClickListeners();
            clearContentView = this.findViewById(R.id.clear_cache_content);
            loadingBar = this.findViewById(R.id.loading_bar);

        workHandler = new SizeHandler(getWorkLooper());
        workHandler.removeMessages(2);
        workHandler.sendEmptyMessage(2);
    }

    private class SizeHandler extends Handler {
        public SizeHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                computeSizes();
                uiHandler.removeMessages(3);
                uiHandler.sendEmptyMessage(3);
            }
        }
    }

    private void bindClickListeners() {
        for (int i = 0; i < itemViewIds.length; i++) {
            View item = findViewById(itemViewIds[i]);
            if (item != null) {
                item.setOnClickListener(this);
            }
        }
    }

    private void selectItem(int resid) {
        for (int i = 0; i < itemViewIds.length; i++) {
            if (resid == itemViewIds[i]) {
                selectedIndex = i;
                if (sizes[selectedIndex] > 0) {
                    showConfirmDialog(itemTitleIds[selectedIndex], itemMessageIds[selectedIndex]);
                }
            }
        }
    }

    private void showConfirmDialog(int title, int msg) {
        MessagePopDialog dialog = new MessagePopDialog(this);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setOnDialogClickListener(new DialogClickListener() {
            @Override
            public void onPositiveClick() {
                showProgressDialog();
                clearSelectedCache();
            }

            @Override
            public void onNegativeClick() {
            }

            @Override
            public void onOptionClick(OptionRow optionRow) {
            }
        });
        dialog.show();
    }

    private void clearSelectedCache() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            public void run() {

                Context context = KGApplication.getContext();
                String toastText = "";
                switch (selectedIndex) {
                    default:
                        break;
                    case 0:
                        Setting.clearCacheFiles();
                        if (cachePath != null) {
                            DiskCacheUtils.deleteFile(new StoragePathFile(cachePath));
                        }
                        CacheInfoDao.clear();
                        CacheRecordDao.clear();
                        ImageCacheDao.clear();
                        GiftHelper.clear();
                        DiskCacheUtils.deleteFile(new File(StoragePaths.TEMP_CACHE_DIR));
                        DiskCacheUtils.deleteFile(new File(StoragePaths.tempFileDir));
                        DiskCacheUtils.clearDir(new StoragePathFile(StoragePaths.voiceDir));
                        FileUtils.deleteFile(StoragePaths.SONG_CACHE_TEMP_DIR);
                        FileUtils.clearDir(StoragePaths.SONG_CACHE_DIR, AppConfig.getInstance().getCacheClearOption());
                        FileUtils.deleteFile(StoragePaths.KTV_CACHE_DIR);
                        MVCacheHelper.removeDirRecords(StoragePaths.KTV_CACHE_DIR);
                        DiskCacheUtils.deleteFile(new File(StoragePaths.DOWNLOAD_TEMP_DIR));
                        IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.clear_song_cache"));
                        toastText = "清除缓存文件成功";
                        break;
                    case 1:
                        DiskCacheUtils.resetDir(context, StoragePaths.kugouRingDir, 0);
                        DiskCacheUtils.resetDir(context, StoragePaths.kugouRingMakeDir, 0);
                        DiskCacheUtils.resetDir(context, StoragePaths.kugouRingDownDir, 0);
                        SdcardCacheManager.getInstance().clearAllCaches(1);
                        FileHolder ringtoneHolder = new FileHolder();
                        ringtoneHolder.setName(FileHolderType.FILE_HOLDER_TYPE_RINGTONE.getName());
                        ringtoneHolder.setType(FileHolderType.FILE_HOLDER_TYPE_RINGTONE.getId());
                        MVCacheHelper.removeHolder(ringtoneHolder);
                        FileHolder ringtoneListenHolder = new FileHolder();
                        ringtoneListenHolder.setName(FileHolderType.FILE_HOLDER_TYPE_RINGTONE_LISTEN.getName());
                        ringtoneListenHolder.setType(FileHolderType.FILE_HOLDER_TYPE_RINGTONE_LISTEN.getId());
                        MVCacheHelper.removeHolder(ringtoneListenHolder);
                        FileUtils.deleteFile(StoragePaths.SONG_CACHE_TEMP_DIR);
                        FileUtils.clearDir(StoragePaths.SONG_CACHE_DIR, AppConfig.getInstance().getCacheClearOption());
                        KGSong curKGSong = PlaybackServiceUtil.getCurKGSong();
                        long songId = curKGSong != null ? curKGSong.getSongId() : -1;
                        MVCacheHelper.clearHolderExcept(FileHolderType.FILE_HOLDER_TYPE_LISTEN.getId(), songId);
                        MVCacheHelper.clearHolderExcept(FileHolderType.FILE_HOLDER_TYPE_CACHE.getId(), 0);
                        IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.clear_song_cache"));
                        toastText = "清除缓存文件成功";
                        break;
                    case 2:
                        SdcardCacheManager.getInstance().clearAllCaches(2);
                        DiskCacheUtils.deleteFile(new StoragePathFile(StoragePaths.MEDIA_CACHE_DIR));
                        DiskCacheUtils.deleteFile(new StoragePathFile(StoragePaths.MEDIA_TEMP_DIR));
                        MVCacheHelper.removeDirRecords(StoragePaths.MEDIA_CACHE_DIR);
                        MVCacheHelper.removeDirRecords(StoragePaths.MEDIA_TEMP_DIR);
                        if (cachePath != null) {
                            DiskCacheUtils.deleteFile(new StoragePathFile(cachePath));
                        }
                        CacheInfoDao.clear();
                        CacheRecordDao.clear();
                        DiskCacheUtils.deleteFile(new File(StoragePaths.TEMP_CACHE_DIR));
                        DiskCacheUtils.deleteFile(new File(StoragePaths.tempFileDir));
                        DiskCacheUtils.deleteFile(new File(StoragePaths.DOWNLOAD_TEMP_DIR));
                        toastText = "清除缓存文件成功";
                        break;
                    case 3:
                        DiskCacheUtils.clearDir(new StoragePathFile(StoragePaths.voiceDir));
                        toastText = "清除缓存文件成功";
                        break;
                    case 4:
                        SdcardCacheManager.getInstance().clearAllCaches(4);
                        ImageCacheDao.clear();
                        GiftHelper.clear();
                        DiskCacheUtils.deleteFile(new StoragePathFile(StoragePaths.IMAGE_DIR));
                        toastText = "清除缓存文件成功";
                        break;
                    case 5:
                        MVCacheHelper.resetMvCache(0L);
                        MVCacheHelper.resetDirUsage(StoragePaths.mvDownDir, 0L);
                        MVCacheHelper.resetDirUsage(StoragePaths.MV_TEMP_DIR, 0L);
                        BackgroundServiceUtil.trace(new BaseTask(activityContext, EasyTraceEvents.CLEAR_MV_CACHE));
                        toastText = "清除缓存文件成功";
                        break;
                }
                Message message = Message.obtain();
                message.obj = toastText;
                message.what = 1;
                uiHandler.sendMessage(message);
                sizesStale = true;
                workHandler.removeMessages(2);
                workHandler.sendEmptyMessage(2);
            }
        });
    }

    public void onDestroy() {
        super.onDestroy();
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    public void onResume() {
        super.onResume();
    }

    String cachePath;

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void onClickImplOnKTVClearCachedFileActivity(View v) {
        selectItem(v.getId());
    }

    private static String getCacheDirPath(Context context) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        if (cacheDir == null) {
            return null;
        }
        return cacheDir.getPath();
    }

    @Override
    public void onClick(View view) {
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable e) {
        }
        onClickImplOnKTVClearCachedFileActivity(view);
    }
}
