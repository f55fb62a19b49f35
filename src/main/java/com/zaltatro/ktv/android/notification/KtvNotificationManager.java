package com.zaltatro.ktv.android.notification;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.entity.KGNotificationInfo;
import com.zaltatro.common.notification.NotificationService;
import com.zaltatro.common.notification.NotificationServiceUtil;
import com.zaltatro.common.utils.AssertUtil;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StoragePathFile;
import com.zaltatro.shortvideo.media.record.utils.IOUtils;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.song.entity.KtvGenericOpus;
import com.zaltatro.ktv.avatar.KtvOpusManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class KtvNotificationManager {
    private static final KtvNotificationManager instance = new KtvNotificationManager();
    private boolean playing = false;
    private KGNotificationInfo notificationInfo = null;

    private KtvNotificationManager() {
    }

    public static KtvNotificationManager getInstance() {
        return instance;
    }

    public void showCurrentOpus(boolean play) {
        AssertUtil.assertTrue(KGCommonApplication.isSupportProcess());
        KtvGenericOpus ka = KtvOpusManager.getInstance().getCurrentOpus();
        if (ka == null) {
            return;
        }
        String url = ka.getKtvOpusAuthorHeadUrl();
        showNotificationKey3(ka.getKtvOpusAuthorName() + "" + ka.getKtvOpusName(), url, play);
    }

    public void showNotificationKey4(String displayName, String imageUrl, boolean play) {
        showNotification(4, displayName, imageUrl, play, 0);
    }

    public void showNotificationKey3(String displayName, String imageUrl, boolean play) {
        showNotification(3, displayName, imageUrl, play, 0);
    }

    public void showNotificationKey3WithValue(String displayName, String imageUrl, boolean play, int value) {
        showNotification(3, displayName, imageUrl, play, value);
    }

    private void showNotification(int key, String displayName, String imageUrl, boolean ret, int value) {
        if (LogUtils.isDebug) {
            LogUtils.debug("KTVNotificationManager", "showNotification->displayName:" + displayName + ",imageUrl:" + imageUrl + ",key:" + key);
        }
        this.notificationInfo = new KGNotificationInfo();
        this.playing = ret;
        this.notificationInfo.setType(key);
        this.notificationInfo.setContent(displayName);
        this.notificationInfo.setTitle("");
        this.notificationInfo.setStatus(value);
        updateNotification(ret);
        String fileName = FileUtils.getFileName(imageUrl);
        if (!TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(fileName)) {
            String filePath = KtvConfig.cacheDir + "notify_" + fileName;
            if (FileUtils.exists(filePath)) {
                if (LogUtils.isDebug) {
                    LogUtils.debug("KTVNotificationManager", "showNotification->file has exist,no need download,filePath:" + filePath);
                }
                this.notificationInfo.setTitle(filePath);
                updateNotification(ret);
                return;
            }
            downloadImage(imageUrl, filePath);
        }
    }

    private void downloadImage(String imageUrl, final String filePath) {
        if (LogUtils.isDebug) {
            LogUtils.debug("KTVNotificationManager", "downloadImage->imageUrl:" + imageUrl);
        }
        Glide.with(KGCommonApplication.getContext()).load(imageUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                if (bitmap != null) {
                    Observable.just((Object) "").subscribeOn(Schedulers.io()).map(new Func1<Object, String>() {
                        @Override
                        public String call(Object t) {
                            KtvNotificationManager.this.saveBitmap(bitmap, filePath);
                            if (LogUtils.isDebug) {
                                LogUtils.debug("KTVNotificationManager", "downloadImage->success->filePath:" + filePath);
                            }
                            return "";
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object object) {
                            if (KtvNotificationManager.this.notificationInfo != null) {
                                KtvNotificationManager.this.notificationInfo.setTitle(filePath);
                                KtvNotificationManager.this.updateNotification(KtvNotificationManager.this.playing);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            printError(throwable);
                        }

                        private void printError(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (LogUtils.isDebug) {
                    LogUtils.debug("KTVNotificationManager", "downloadImage->fail");
                }
            }
        });
    }

    private void updateNotification(boolean play) {
        if (this.notificationInfo != null) {
            if (LogUtils.isDebug) {
                LogUtils.debug("KTVNotificationManager", "updateNotification");
            }
            try {
                NotificationService mService = NotificationServiceUtil.getService();
                if (mService != null) {
                    mService.showNotification2(this.notificationInfo, play);
                }
            } catch (RemoteException e) {
                LogUtils.error(e);
            }
        }
    }

    public void cancelNotification() {
        if (LogUtils.isDebug) {
            LogUtils.debug("KTVNotificationManager", "cancelNotification");
        }
        try {
            NotificationService mService = NotificationServiceUtil.getService();
            mService.clear();
            com.zaltatro.framework.service.ipc.api.peripheral.notification.NotificationIpc.clear(3);
            com.zaltatro.framework.service.ipc.api.peripheral.notification.NotificationIpc.clear(4);
            this.notificationInfo = null;
        } catch (Exception below) {
            below.printStackTrace();
        }
    }

    private String saveBitmap(Bitmap bitmap, String filePath) {
        if (TextUtils.isEmpty(filePath) || bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        File targetFile = new StoragePathFile(filePath);
        if (targetFile.exists()) {
            FileUtils.deleteFile(targetFile);
        }
        FileOutputStream fos = null;
        try {
            File _parentFie = targetFile.getParentFile();
            if (!(_parentFie == null || _parentFie.exists())) {
                _parentFie.mkdirs();
            }
            targetFile.createNewFile();
            fos = new FileOutputStream(targetFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            LogUtils.error(e);
        } catch (IOException e2) {
            LogUtils.error(e2);
        } finally {
            IOUtils.closeQuietly(fos);
        }
        return filePath;
    }
}
