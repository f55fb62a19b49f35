/*
 * Queues downloads of KTV resource packages and turns each finished or failed job into a result
 * broadcast for its resource type. The singleton is created lazily through a holder class. Its
 * constructor initialises the download queue and registers a receiver for download-state
 * broadcasts, and the add methods rely on that having happened. Each job's kind is carried as the
 * suffix of its user key ("feature", "featureso", "ktvgift" or "videofilter"). The receiver
 * matches that suffix to decide whether and where to unzip and which result broadcast to send.
 * Reported error codes are raised by 1000 when a succeeded download is not a .zip, and by 2000
 * when the download failed.
 */
package com.zaltatro.ktv.android.common.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.filemanager.downloadengine.entity.DownloadState;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.service.client.MVCacheHelper;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ZipExtractor;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.framework.common.util.FormatUtil;

import java.io.File;

/**
 * ktv资源下载管理
 */
public class KtvResourceDownloadManager {
    private final String logTag="KtvResourceDownloadMgr";
    /**
     * Always the application context, since the holder passes KGCommonApplication.getContext(); it
     * is used for network checks.
     */
    private Context context;
    private KtvResourceDownloadManager(Context context){
        this.context = context;
        KtvDownloadManager.getInstance(this.context); //初始化下载队列
        registerReceiver();
    }

    /**
     * The JVM initialises this holder only on the first getInstance call, so construction and
     * receiver registration happen once and lazily.
     */
    private static class InstanceHolder {
        private static final KtvResourceDownloadManager instance=new KtvResourceDownloadManager(KGCommonApplication.getContext());
    }

    public static KtvResourceDownloadManager getInstance(){
        return InstanceHolder.instance;
    }

    /**
     * Listens for the download action and maps the job's state and user-key suffix to one of three
     * result broadcasts; states other than succeeded or failed, and unknown suffixes, send
     * nothing.
     */
    private BroadcastReceiver downloadReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent==null){
                return;
            }
            String action=intent.getAction();
            if(TextUtils.equals(action, "com.zaltatro.ktv.action.download")) {
                final KtvDownloadInfo downloadInfo=intent.getParcelableExtra("downloadInfo");
                // Intents without a download info or its downloading info are ignored, since the
                // key, hash, state and path all come from it.
                if(downloadInfo!=null && downloadInfo.getDownloadingInfo()!=null) {
                    String resourceType = downloadInfo.getDownloadingInfo().getUserKey();
                    final String hash = downloadInfo.getDownloadingInfo().getHash();
                    DownloadState state = downloadInfo.getDownloadingInfo().getDownloadState();
                    LogUtils.debug(logTag, "KtvResourceDownloadMgr onReceive "  + resourceType + " " + hash + " " + state);
                    // The suffix checks do not overlap: a key ending in "featureso" does not end
                    // in "feature", so feature-so jobs reach their own branch.
                    if(state== DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED){
                        //根据userKey的后缀区分业务类型
                        if(resourceType!=null && resourceType.endsWith("feature")) {
                            final String zipFilePath = downloadInfo.getDownloadingInfo().getFilePath();
                            if(zipFilePath!=null && zipFilePath.endsWith(".zip")) {
                                // Extraction runs on a background executor instead of the
                                // receiver's thread; downloadInfo and the path are final so the
                                // runnable can capture them.
                                BackgroundExecutor.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        ZipExtractor unzip = new ZipExtractor();
                                        boolean unzipFileIsSuccess = unzip.extract(zipFilePath, KtvConfig.FEATURE_DIR, null, true);
                                        // Extraction success becomes 1 and failure 0, the
                                        // broadcast's state codes. The zip is deleted only after a
                                        // successful extraction, so a failed one leaves the
                                        // archive on disk.
                                        int unzipFile = unzipFileIsSuccess ? 1 : 0;
                                        if (unzipFile != 0)
                                            FileUtils.deleteFile(zipFilePath);
                                        // On this path the error code is passed through unchanged;
                                        // the last argument 0 marks a plain feature file, unlike 1
                                        // for featureso.
                                        sendFeatureFileBroadcast(hash, unzipFile, downloadInfo.getErrorCode(), 0);
                                    }
                                });
                            }else{
                                // A succeeded download whose path is null or not a .zip counts as
                                // a failure. Example: error code 5 is reported as 1005.
                                sendFeatureFileBroadcast(hash, 0, downloadInfo.getErrorCode()+1000, 0); //不是zip文件,算下载失败
                            }
                        }else if(resourceType!=null && resourceType.endsWith("ktvgift")){
                            final String zipFilePath = downloadInfo.getDownloadingInfo().getFilePath();
                            final String fileKey = resourceType;
                            if(zipFilePath!=null && zipFilePath.endsWith(".zip")) {
                                // Gift packages are not unzipped here; the zip path is broadcast
                                // with state 1 and left to the receiving side.
                                sendGiftResourceBroadcast(zipFilePath, fileKey,1, downloadInfo.getErrorCode());
                            }else{
                                // On failure the key fills the file-path slot too, so listeners
                                // can still tell which gift resource failed.
                                sendGiftResourceBroadcast(fileKey, fileKey,0, downloadInfo.getErrorCode()+1000);
                            }
                        }else if(resourceType!=null && resourceType.endsWith("videofilter")){
                            final String zipFilePath = downloadInfo.getDownloadingInfo().getFilePath();
                            if(zipFilePath!=null && zipFilePath.endsWith(".zip")) {
                                BackgroundExecutor.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        ZipExtractor unzip = new ZipExtractor();
                                        // Video filter packages unpack into their own directory,
                                        // and the zip is deleted only if extraction succeeded.
                                        boolean unzipFileIsSuccess = unzip.extract(zipFilePath, KtvConfig.VIDEO_FILTER_DIR, null, true);
                                        int unzipFile = unzipFileIsSuccess ? 1 : 0;
                                        if (unzipFile != 0)
                                            FileUtils.deleteFile(zipFilePath);
                                        sendVideoResourceBroadcast(unzipFile, downloadInfo.getErrorCode());
                                    }
                                });
                            }else{
                                sendVideoResourceBroadcast(0, downloadInfo.getErrorCode()+1000);
                            }
                        }else if(resourceType!=null && resourceType.endsWith("featureso")){
                            final String zipFilePath = downloadInfo.getDownloadingInfo().getFilePath();
                            if(zipFilePath!=null && zipFilePath.endsWith(".zip")) {
                                BackgroundExecutor.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        ZipExtractor unzip = new ZipExtractor();
                                        // Feature-so packages unpack under the external root
                                        // directory instead of a KtvConfig directory.
                                        boolean unzipFileIsSuccess = unzip.extract(zipFilePath, StoragePaths.resolveDirPath(StoragePaths.externalRootDir+ File.separator), null, true);
                                        int unzipFile = unzipFileIsSuccess ? 1 : 0;
                                        if (unzipFile != 0)
                                            FileUtils.deleteFile(zipFilePath);
                                        sendFeatureFileBroadcast(hash, unzipFile, downloadInfo.getErrorCode(), 1);
                                    }
                                });
                            }else{
                                sendFeatureFileBroadcast(hash, 0, downloadInfo.getErrorCode()+1000, 1);
                            }
                        }
                    }else if(state==DownloadState.FILE_DOWNLOAD_STATE_FAILED){
                        // Failed downloads add 2000 to the engine's error code, so an error of 5
                        // becomes 2005. This keeps them apart from the +1000 "not a zip" failures.
                        if(resourceType!=null && resourceType.endsWith("feature")) {
                            sendFeatureFileBroadcast(hash, 0, downloadInfo.getErrorCode()+2000, 0);
                        }else if(resourceType!=null && resourceType.endsWith("ktvgift")){
                            sendGiftResourceBroadcast(resourceType, resourceType,0, downloadInfo.getErrorCode()+2000);
                        }else if(resourceType!=null && resourceType.endsWith("videofilter")){
                            sendVideoResourceBroadcast(0, downloadInfo.getErrorCode()+2000);
                        }else if(resourceType!=null && resourceType.endsWith("featureso")){
                            sendFeatureFileBroadcast(hash, 0, downloadInfo.getErrorCode()+2000, 1);
                        }
                    }
                }
            }
        }
    };

    /**
     * Registered through IntentBroadcaster, so only broadcasts sent through that same channel
     * reach the receiver.
     */
    private void registerReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zaltatro.ktv.action.download");
        IntentBroadcaster.registerReceiver(downloadReceiver, filter);
    }


    /**
     * fileHash is 0 for feature files and 1 for featureso packages, sent under the "IsConfig"
     * extra so one listener can tell the two apart.
     */
    private void sendFeatureFileBroadcast(String hash, int downloadState, int reason, int fileHash){
        Intent intent = new Intent("com.zaltatro.ktv.action.feature_file_download");
        intent.putExtra("featureDownloadFileHash", hash);
        intent.putExtra("featureDownloadState", downloadState); //0.失败 1.完成
        intent.putExtra("featureDownloadError", reason);
        intent.putExtra("featureDownloadFileHashIsConfig", fileHash);
        IntentBroadcaster.sendBroadcast(intent);
    }

    /**
     * Carries no hash or key, so listeners cannot tell which video filter download the result is
     * for.
     */
    private void sendVideoResourceBroadcast(int downloadState, int reason){
        Intent intent = new Intent("com.zaltatro.ktv.action.video_resource_file_download");
        intent.putExtra("featureDownloadState", downloadState); //0.失败 1.完成
        intent.putExtra("featureDownloadError", reason);
        IntentBroadcaster.sendBroadcast(intent);
    }

    /**
     * filePath holds the zip path on success and the resource key on failure.
     */
    private void sendGiftResourceBroadcast(String filePath, String fileKey, int downloadState, int reason){
        Intent intent = new Intent("com.zaltatro.ktv.action.gift_resource_file_download");
        intent.putExtra("downloadFilePath", filePath);//压缩包的文件路径
        intent.putExtra("downloadFileKey", fileKey);
        intent.putExtra("featureDownloadState", downloadState); //0.失败 1.完成
        intent.putExtra("featureDownloadError", reason);
        IntentBroadcaster.sendBroadcast(intent);
    }

    /**
     * 添加下载任务,下载feature文件
     */
    public boolean addDownloadTaskForFeature(String url, String hash){
        // Returns false without queueing when there is no network, so no result broadcast will
        // follow for this request.
        if(!NetworkUtils.isNetworkAvailable(context)){
            LogUtils.debug(logTag, "addDownloadTaskForFeature return false");
            return false;
        }

        if(!FileUtils.exists(KtvConfig.FEATURE_DIR)){
            FileUtils.createDirectory(KtvConfig.FEATURE_DIR, 0);
        }
        // The url is passed as the hash key, so the user key becomes url + "-feature", whose
        // suffix the receiver matches. Example: url "u" gives key "u-feature".
        addDownloadTask(url, "feature", KtvConfig.FEATURE_DIR + FormatUtil.buildFileName(url, hash));
        return true;
    }

    //下载featureso
    public boolean addDownloadTaskForFeatureSo(String url){
        if(!NetworkUtils.isNetworkAvailable(context)){
            LogUtils.debug(logTag, "addDownloadTaskForFeature return false");
            return false;
        }
        if(!FileUtils.exists(KtvConfig.FEATURE_DIR)){
            FileUtils.createDirectory(KtvConfig.FEATURE_DIR, 0);
        }
        // The arguments shift by position: hashKey and url are both "featureso", giving user key
        // "featureso-featureso", and the real download url goes in as isUnzip, which becomes the
        // KGFile's download URL.
        addZipDownloadTask("", "featureso","featureso",  KtvConfig.FEATURE_SO_DIR+"featureso.zip",url);
        return true;
    }
    /**
     * 添加下载任务,下载zip资源文件
     */
    public void addZipDownloadTask(String userKey, String hashKey, String url, String fileSavePath, String isUnzip) {
        String fileSuffix = ".zip";
        KGFile file = new KGFile();
        file.setHashKey(hashKey); //文件hash
        // The url parameter ends up as the user-key suffix the receiver matches, not as the
        // download address; that address comes from isUnzip.
        String fileUserKey = hashKey + "-" + url;
        file.setSourceKey(userKey);
        file.setUserKey(fileUserKey);
        file.setFilePath(fileSavePath);
        file.setDownloadUrl(isUnzip);
        file.setExtension(fileSuffix);
        // Any file already at the save path is deleted before the job is created.
        FileUtils.deleteFile(fileSavePath);
        // Repeats the constructor's queue initialisation before the static createDownloadJob call
        // uses the shared tracker holder.
        KtvDownloadManager.getInstance(KGCommonApplication.getContext());
        KtvDownloadManager.createDownloadJob(file, KtvDownloadManager.trackerFileHolder, true, false);
    }

    public void addDownloadTask(String hashKey, String userKey, String fileSavePath) {
        KGFile file = new KGFile();
        file.setHashKey(hashKey); //文件hash
        file.setHashKey(hashKey);
        file.setSourceKey(hashKey);
        // An empty userKey leaves the key equal to hashKey, which matches none of the receiver's
        // suffixes, so such a job sends no result broadcast.
        if(!TextUtils.isEmpty(userKey)) {
            userKey = hashKey + "-" + userKey;
            LogUtils.debug(logTag, "addDownloadTask fileuserkey " + userKey);
        }else{
            userKey = hashKey;
        }
        file.setUserKey(userKey);
        file.setFilePath(fileSavePath);

        FileUtils.deleteFile(fileSavePath);
        KtvDownloadManager.getInstance(KGCommonApplication.getContext());
        KtvDownloadManager.createDownloadJob(file, KtvDownloadManager.trackerFileHolder, true, true);
    }

    //下载zip资源,需要userkey
    public void addDownloadTaskWithKey(String fileuserkey, String hash, String url, String fileSavePath, String isUnzip, boolean is_unzip_so){
        String fileSuffix = ".zip";
        KGFile file = new KGFile();
        file.setHashKey(hash); //文件hash
        String fileuserKey = hash + "-" + url;
        if(!TextUtils.isEmpty(isUnzip)) {
            try {
                int start = isUnzip.lastIndexOf("/") + 1;
                int end = isUnzip.lastIndexOf(".");
                if (end > start) {
                    String matchstr = isUnzip.substring(start, end);
                    fileuserKey = hash + "-" + matchstr + "-" + url;
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
        // Unlike the other add methods, the caller's own key becomes the source key, separate from
        // the derived user key.
        file.setSourceKey(fileuserkey);
        file.setUserKey(fileuserKey);
        file.setFilePath(fileSavePath);
        file.setDownloadUrl(isUnzip);
        file.setExtension(fileSuffix);
        FileUtils.deleteFile(fileSavePath);
        KtvDownloadManager.getInstance(KGCommonApplication.getContext());
        // is_unzip_so is passed straight through as createDownloadJob's last flag, which the other
        // add methods fix at true or false.
        KtvDownloadManager.createDownloadJob(file, KtvDownloadManager.trackerFileHolder, true, is_unzip_so);
    }

    /**
     * 加入下载队列 MVCacheHelper
     * @param hashKey 文件绝对哈希
     */
    public void enqueueDownload(String hashKey, String url, String json) {
        // Builds the user key with the same rule as addDownloadTaskWithKey, so passing the same
        // hash, url and path string as json yields the same key for the MVCacheHelper queue.
        String fileuserKey = hashKey + "-" + url;
        if(!TextUtils.isEmpty(json)) {
            try {
                int start = json.lastIndexOf("/") + 1;
                int end = json.lastIndexOf(".");
                if (end > start) {
                    String matchstr = json.substring(start, end);
                    fileuserKey = hashKey + "-" + matchstr + "-" + url;
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
        // Only the derived key and tracker holder are handed on; no KGFile is built and no file is
        // deleted here.
        MVCacheHelper.enqueue(fileuserKey, KtvDownloadManager.trackerFileHolder);
    }
}
