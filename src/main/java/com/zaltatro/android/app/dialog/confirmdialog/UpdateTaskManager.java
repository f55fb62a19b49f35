package com.zaltatro.android.app.dialog.confirmdialog;

import android.app.Activity;
import android.content.Intent;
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
    private String patchUrl;
    private String patchHash;
    private volatile boolean running;
    /** 取消或暂停后，正在进行的下载结果作废 */
    private volatile int generation;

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

    public void setPatchUrl(String patchUrl) {
        this.patchUrl = patchUrl;
    }

    public void setPatchHash(String patchHash) {
        this.patchHash = patchHash;
    }

    /** 用户暂停了升级：正在进行的下载作废，之后可以重新开始 */
    public void markPaused() {
        generation++;
        running = false;
    }

    /** 放弃升级或换一个新任务前：正在进行的下载作废，下载了一半的文件删掉 */
    public void cancel() {
        generation++;
        running = false;
        if (!TextUtils.isEmpty(apkPath)) {
            new File(apkPath + ".download").delete();
        }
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
        final int task = generation;
        LogUtils.debug(TAG, "start download " + url + " patch=" + patchUpdate + " " + patchUrl + " " + patchHash
                + " source=" + source + " channel=" + channel);
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final boolean ok = new File(path).exists() || download(url, path);
                if (task != generation) {
                    return;
                }
                running = false;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            showInstall(path, hash, version);
                        } else {
                            showRetry(path, hash, url);
                        }
                    }
                });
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
            LogUtils.error(e);
            tmp.delete();
            return false;
        }
        return tmp.renameTo(file);
    }

    /** 下载失败：在应用的页面上问用户是否重试（UpdateAppDialog） */
    private void showRetry(String path, String hash, String url) {
        Activity host = MediaActivity.instance == null ? null : MediaActivity.instance.get();
        if (host == null || host.isFinishing()) {
            LogUtils.debug(TAG, "download failed, no page to ask for a retry: " + url);
            return;
        }
        Intent intent = new Intent(host, UpdateAppDialog.class);
        intent.putExtra("APP_UPDATE_STATE", UpdateAppDialog.STATE_NET_ERROR);
        intent.putExtra("APP_UPDATE_APK_PATH", path);
        intent.putExtra("APP_UPDATE_APK_HASH", hash);
        intent.putExtra("APP_UPDATE_URL", url);
        intent.putExtra("APP_UPDATE_PATCH_UPDATE", patchUpdate);
        intent.putExtra("APP_UPDATE_PATCH_URL", patchUrl);
        intent.putExtra("APP_UPDATE_PATCH_HASH", patchHash);
        host.startActivity(intent);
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
