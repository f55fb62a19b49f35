package com.zaltatro.ktv.android.song.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.song.DownloadStateEvent;
import com.zaltatro.ktv.framework.common.http.HttpConfig;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import java.io.File;
import java.io.FileOutputStream;

import de.greenrobot.event.EventBus;

/**
 * Downloads the companion singing app's installer (from the address the guide config gives) into
 * the app's apk folder and hands it to the system installer. Its state (getDownloadType): 0 not
 * downloaded, 1 downloaded, 2 downloading, 3 installed. The mode (setDownloadType) says what the
 * finished download does: MODE_INSTALL opens the installer, MODE_KEEP only keeps the file.
 * Every change is posted as a {@link DownloadStateEvent}.
 */
public class ApkDownloadManager {

    public static final int STATE_NONE = 0;
    public static final int STATE_DOWNLOADED = 1;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_INSTALLED = 3;

    public static final int MODE_INSTALL = 2;
    public static final int MODE_KEEP = 3;

    private final Context context;
    private final String packageName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean downloading;
    private int mode = MODE_INSTALL;
    private String apkUrl;

    public ApkDownloadManager(KtvBaseFragment fragment, String packageName) {
        this.context = fragment.getActivity().getApplicationContext();
        this.packageName = packageName;
    }

    /** The mode a download finishes in when nothing else was asked for. */
    public static int getDefaultMode() {
        return MODE_INSTALL;
    }

    public void setDownloadType(int mode) {
        this.mode = mode;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public int getDownloadType() {
        if (DeviceUtils.isAppInstalled(context, packageName)) {
            return STATE_INSTALLED;
        }
        if (downloading) {
            return STATE_DOWNLOADING;
        }
        return getApkFile().exists() ? STATE_DOWNLOADED : STATE_NONE;
    }

    /** Downloads (or installs the downloaded file) for a guide of the given feature (trim, effects ...). */
    public void startDownloadWithType(int feature) {
        startDownload();
    }

    public void startDownload() {
        if (downloading) {
            return;
        }
        final File apk = getApkFile();
        if (apk.exists()) {
            finish(apk);
            return;
        }
        if (apkUrl == null || apkUrl.length() == 0) {
            post(DownloadStateEvent.KIND_FAILED);
            return;
        }
        downloading = true;
        post(DownloadStateEvent.KIND_STARTED);
        final String url = HttpConfig.resolveUrl(apkUrl);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    KtvHttpClient.HttpResponse response = new KtvHttpClient().performSync("GET", url, null);
                    byte[] body = response == null || !response.isSuccess() ? null : response.getResponseBytes();
                    if (body != null && body.length > 0) {
                        File tmp = new File(apk.getPath() + ".tmp");
                        tmp.getParentFile().mkdirs();
                        FileOutputStream out = new FileOutputStream(tmp);
                        try {
                            out.write(body);
                        } finally {
                            out.close();
                        }
                        ok = tmp.renameTo(apk);
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                final boolean success = ok;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        downloading = false;
                        if (success) {
                            finish(apk);
                        } else {
                            post(DownloadStateEvent.KIND_FAILED);
                        }
                    }
                });
            }
        }).start();
    }

    public void onDestroy2() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void finish(File apk) {
        post(DownloadStateEvent.KIND_DONE);
        if (mode == MODE_INSTALL) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(install);
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }

    private File getApkFile() {
        return new File(KtvConfig.apkDir, packageName + ".apk");
    }

    private void post(int kind) {
        EventBus.getDefault().post(new DownloadStateEvent(getDownloadType(), kind));
    }
}
