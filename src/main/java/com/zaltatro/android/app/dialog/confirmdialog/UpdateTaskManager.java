package com.zaltatro.android.app.dialog.confirmdialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.PreferenceHelper;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 下载升级包：升级框确认后，按设好的地址把安装包下载到apkPath（已下载过就直接用），
 * 下载完在应用的页面上弹出安装框（InstallVersionDialog）。同一时间只下载一个。
 * 增量升级（patchUpdate）要合并差分包，本应用没有合并工具，所以总是下载完整安装包。
 */
public class UpdateTaskManager {
    private static final String TAG = "UpdateTaskManager";
    private static final UpdateTaskManager INSTANCE = new UpdateTaskManager();

    private String apkPath;
    private String apkHash;
    private String apkUrl;
    private boolean patchUpdate;
    private String source;
    private String channel;
    private int versionNumber;
    private volatile boolean running;

    public static UpdateTaskManager getInstance() {
        return INSTANCE;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public void setApkHash(String apkHash) {
        this.apkHash = apkHash;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setPatchUpdate(boolean patchUpdate) {
        this.patchUpdate = patchUpdate;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setVersionNumber(int versionNumber) {
        this.versionNumber = versionNumber;
    }

    public void start() {
        if (running || TextUtils.isEmpty(apkUrl) || TextUtils.isEmpty(apkPath)) {
            return;
        }
        running = true;
        final String url = apkUrl;
        final String path = apkPath;
        final String hash = apkHash;
        final int version = versionNumber;
        LogUtils.debug(TAG, "start download " + url + " patch=" + patchUpdate + " source=" + source + " channel=" + channel);
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = new File(path).exists() || download(url, path);
                running = false;
                if (ok) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            showInstall(path, hash, version);
                        }
                    });
                }
            }
        });
    }

    private boolean download(String url, String path) {
        KtvHttpClient.HttpResponse response = new KtvHttpClient().performSync("GET", url, null);
        if (response == null || !response.isSuccess() || response.getResponseBytes() == null) {
            LogUtils.error(TAG, "download failed: " + (response == null ? null : response.getError()));
            return false;
        }
        File file = new File(path);
        File tmp = new File(path + ".download");
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            out.write(response.getResponseBytes());
        } catch (IOException e) {
            LogUtils.printException(e);
            tmp.delete();
            return false;
        }
        return tmp.renameTo(file);
    }

    private void showInstall(String path, String hash, int version) {
        Activity host = MediaActivity.instance == null ? null : MediaActivity.instance.get();
        if (host == null || host.isFinishing()) {
            LogUtils.debug(TAG, "downloaded, no page to ask for the install: " + path);
            return;
        }
        // The version name is the one the update dialog stored when the download was confirmed.
        String versionName = PreferenceHelper.getInstance("install").getString("version", "");
        new InstallVersionDialog(host, path, versionName, hash, version).show();
    }
}
