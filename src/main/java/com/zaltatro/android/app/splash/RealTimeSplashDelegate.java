/*
 * Picks the splash to show by sending the locally filtered candidates to a real-time query. It
 * then either reuses a local splash by the id that comes back, or caches and downloads the splash
 * the query returns. selectSplash drives the flow: it checks network and online state, filters the
 * local splashes, calls fetchSplashList, and writes timestamps to RealTimeDoter. fetchSplashList
 * times the query and records failure stages on the boot or foreground reporter. For a returned
 * splash, selectSplash zips the image and audio observables, which run ensureImageCached and
 * ensureAudioCached; both of these use downloadToFile. The static splashShowing flag and the
 * subscription field are shared with cancel, which unsubscribes and clears the flag.
 */
package com.zaltatro.android.app.splash;

import android.text.TextUtils;

import com.zaltatro.android.app.KGApplication;
import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.android.app.splash.foresplash.ForeSplashReporter;
import com.zaltatro.android.app.boot.report.BootSplashReporter;
import com.zaltatro.android.common.utils.CostMonitor;
import com.zaltatro.android.splash.SplashManager;
import com.zaltatro.android.splash.helper.SplashFileNames;
import com.zaltatro.android.splash.helper.SplashStats;
import com.zaltatro.android.splash.entity.SplashFilterResult;
import com.zaltatro.android.splash.model.DownloadStatus;
import com.zaltatro.android.splash.model.entity.SplashRecord;
import com.zaltatro.android.splash.model.entity.SplashData;
import com.zaltatro.android.splash.model.entity.RealTimeSplashInfo;
import com.zaltatro.android.splash.report.SplashReporter;
import com.zaltatro.android.splash.loader.SplashDownloader;
import com.zaltatro.android.splash.loader.SplashLoaderState;
import com.zaltatro.android.splash.loader.SplashPicker;
import com.zaltatro.android.splash.protocol.RealTimeSplashProtocol;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.apm.model.error.ApmErrorFactory;
import com.zaltatro.common.apm.model.error.ApmErrorInfo;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.entity.StatefulValue;
import com.zaltatro.common.network.NetworkClient;
import com.zaltatro.common.network.protocol.RequestPackage;
import com.zaltatro.common.statistics.util.ExceptionUtil;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StoragePathFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.json.JSONArray;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func2;

public class RealTimeSplashDelegate {
    /**
     * Static, so it is shared across every delegate instance. In this file it is set to true only
     * when a returned splash reaches the display path, and set back to false only by cancel.
     */
    public static volatile boolean splashShowing = false;
    private final String tag = "RealTimeSplashDelegate";
    private CostMonitor log = new CostMonitor(tag);
    /**
     * Holds the zipped download subscription from the latest selectSplash call that started
     * downloads, so cancel can unsubscribe it.
     */
    private Subscription subscription;

    /**
     * Non-boot pick: with boot false, a returned splash is not just cached as a marker, and the
     * display and download path can run.
     */
    public SplashData getSplash(int hotSplashType) {
        return selectSplash(hotSplashType, false);
    }

    /**
     * Returns SplashData.empty() when offline, not online, disabled, or when the query gives no
     * result. In boot mode a returned splash is only cached, and SplashData.ofCached(true) is
     * returned. Otherwise it returns the local splash named by id, or the splash the query sent,
     * or null.
     */
    public SplashData selectSplash(int hotSplashType, boolean boot) {
        long point0 = System.currentTimeMillis();
        // The real-time query runs only when both checks pass. Otherwise the code falls through to
        // mark stage 1 on the reporter for the splash type.
        if (NetworkUtils.isNetworkAvailable(KGApplication.getContext()) && EnvManager.isOnline()) {
            if (!SplashManager.isEnabled()) {
                return SplashData.empty();
            }
            log.start();
            // This unfiltered list is kept: a positive id from the query is looked up here, not in
            // the filtered list.
            List<SplashData> splashList = SplashPicker.getInstance().getSplashes(hotSplashType);

            log.logCost("point1");
            // The filter result supplies both the splash list and the JSON array that go to the
            // query.
            SplashFilterResult filterResult = SplashStats.filterLocalSplashes(splashList);
            log.logCost("filterMyLocalSplashs");
            long point1 = System.currentTimeMillis();
            RealTimeSplashInfo pickResult = fetchSplashList(filterResult.getSplashes(), hotSplashType, filterResult.getJsonArray());
            // No result: fetchSplashList has already set stage 2 or 3 on the matching reporter.
            if (pickResult == null) {
                return SplashData.empty();
            }

            long point2 = System.currentTimeMillis();
            // Timestamps are stored only after a non-null query result. point0 is taken before the
            // network check, point1 after local filtering, and point2 after the query.
            RealTimeDoter doter = RealTimeDoter.getInstance();
            doter.setPoint0(point0);
            doter.setPoint1(point1);
            doter.setPoint2(point2);

            // A positive id, e.g. 42, names a local splash. Only the first entry with id 42 is
            // examined. If its count is exhausted, the loop stops and null is returned, and no
            // other entry is tried.
            if (pickResult.getSplashId() > 0) {
                int pickId = pickResult.getSplashId();
                SplashData splash = null;
                for (SplashData data : splashList) {
                    if (data.getId() == pickId) {
                        if (data.isCountExhausted()) {
                            log.logTotal("with TodayCountExhaust");
                        } else {
                            splash = data;
                        }
                        break;
                    }
                }
                // The chosen local entry is flagged downloaded and its show is recorded before it
                // is returned. A null result skips both steps.
                if (splash != null) {
                    splash.setDownloaded(true);
                    SplashStats.recordShow(splash);
                }

                log.logTotal("without Res");
                return splash;
            }

            // Id zero or negative: the query's own splash is used, if there is one.
            SplashData shown = pickResult.getSplash();
            if (shown != null) {
                List<SplashData> splashes = new ArrayList<>(1);
                splashes.add(shown);
                // The returned splash is cached as a one-element list with the boot flag. In boot
                // mode the caller gets only a cached marker, and no download starts here.
                SplashManager.cacheSplashes(splashes, boot);
                if (boot) {
                    return SplashData.ofCached(true);
                }
            }

            // Boot mode with no returned splash also ends empty, before splashShowing or any
            // download is touched.
            if (boot) {
                return SplashData.empty();
            }

            if (shown != null) {
                splashShowing = true;
                // With no loader running, the splash is saved first; if it is not yet downloaded,
                // it is returned at once without starting the downloads below. If a loader is
                // running, or the splash is already downloaded, the download step follows.
                if (!SplashLoaderState.getInstance().isLoading()) {
                    SplashStats.saveSplash(shown);
                    if (!shown.isDownloaded()) {
                        return shown;
                    }
                }
                long point3 = System.currentTimeMillis();

                // Downloads start only when the image URL is non-empty. With an empty URL they are
                // skipped, but point3 and point4 are still recorded.
                boolean imageEmpty = TextUtils.isEmpty(shown.getImageUrl());
                if (!imageEmpty) {
                    // zip waits for both observables and keeps only the image result, so the audio
                    // outcome never changes what happens next. No scheduler is set, so the
                    // downloads run on the subscribing thread, and subscribe returns only after
                    // both finish; point4 therefore covers the downloads.
                    subscription = Observable.zip(downloadImageObservable(shown), downloadAudioObservable(shown), new Func2<Boolean, Boolean, Boolean>() {
                        @Override
                        public Boolean call(Boolean aBoolean, Boolean aBoolean2) {
                            return aBoolean;
                        }
                    }).subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean isCached) {
                            handleResult(isCached);
                        }

                        public void handleResult(Boolean isCached) {
                            // isCached is the ensureImageCached result, which is false only when
                            // re-downloading an undecodable image failed. On true the splash is
                            // saved again and its show is recorded.
                            if (isCached) {
                                SplashStats.saveSplash(shown);
                                SplashStats.recordShow(shown);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            handleError(throwable);
                        }

                        // Any error thrown while the downloads run ends here, so the save and the
                        // show record are skipped.
                        public void handleError(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
                }

                long point4 = System.currentTimeMillis();

                doter.setPoint3(point3);
                doter.setPoint4(point4);
            }

            log.logTotal("with Res ");
            return shown;
        }
        // Reached only when the network is unavailable or the environment is not online. Type 1 is
        // the foreground splash; anything else is reported as boot.
        int type = SplashConfig.isFrontSplash(hotSplashType) ? 1 : 0;

        if (type == 0) {
            BootSplashReporter.getInstance().setStage(1);
        } else {
            ForeSplashReporter.getInstance().setStage(1);
        }

        return SplashData.empty();
    }

    /**
     * Unsubscribes the latest download subscription, if there is one. splashShowing is cleared
     * even when no subscription exists.
     */
    public void cancel() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        splashShowing = false;
    }

    /**
     * Queries the protocol with the local records, the hot splash type and the filter JSON, and
     * returns its value, which may be null. A query that is not ready sets stage 2 and the
     * duration. A ready query with no usable result sets stage 3: that means null, or a negative
     * id with no splash. An id of 0 with no splash sets no stage.
     */
    private RealTimeSplashInfo fetchSplashList(List<SplashData> splashList, int hotSplashType, JSONArray jsonArray) {
        // APM timing and query reports are made only when BackgroundExecutor has a current task.
        final boolean silent = BackgroundExecutor.getInstance().getTask() == null;

        long start = System.currentTimeMillis();

        if (!silent) {
            ApmManager.getInstance().markStart(ApmDataEnum.APM_QUERY_SPLASH, start);
        }

        List<SplashRecord> localSplashInfos = SplashRecord.fromSplashList(splashList);

        RealTimeSplashProtocol protocol = new RealTimeSplashProtocol();

        StatefulValue<RealTimeSplashInfo> value = protocol.queryRealTimeSplash(localSplashInfos, hotSplashType, jsonArray);
        RealTimeSplashInfo pickResult = value.getValue();
        log.logCost("point2");
        long end = System.currentTimeMillis();

        // In this branch the duration is written here and then written again below, with the same
        // end minus start value on the same reporter.
        if (!value.isReady()) {
            if (!silent) {
                SplashReporter.reportQuery(false, protocol.apmSession, true);
            }
            int type = SplashConfig.isFrontSplash(hotSplashType) ? 1 : 0;

            if (type == 0) {
                BootSplashReporter.getInstance().setStage(2);
                BootSplashReporter.getInstance().setDuration(end - start);
            } else {
                ForeSplashReporter.getInstance().setStage(2);
                ForeSplashReporter.getInstance().setDuration(end - start);
            }
        } else {
            if (!silent) {
                SplashReporter.reportQuery(true, protocol.apmSession, true);
            }
            if (pickResult == null || (pickResult.getSplashId() < 0 && pickResult.getSplash() == null)) {
                int type = SplashConfig.isFrontSplash(hotSplashType) ? 1 : 0;

                if (type == 0) {
                    BootSplashReporter.getInstance().setStage(3);
                } else {
                    ForeSplashReporter.getInstance().setStage(3);
                }
            }
        }
        // The duration is recorded for every outcome: on the foreground reporter for type 1, and
        // on the boot reporter for every other type.
        if (SplashConfig.isFrontSplash(hotSplashType)) {
            ForeSplashReporter.getInstance().setDuration(end - start);
        } else {
            BootSplashReporter.getInstance().setDuration(end - start);
        }

        return pickResult;
    }

    /**
     * Emits one value, the ensureAudioCached result, then completes. The work runs when a
     * subscriber subscribes and on that subscriber's thread.
     */
    private Observable<Boolean> downloadAudioObservable(final SplashData splashData) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean isAudioCached = ensureAudioCached(splashData.getAudioUrl());
                if (LogUtils.isDebug) {
                    LogUtils.debug("jdoe_RealTimeSplashDelegate_doDownloadAudio:" + isAudioCached);
                }
                subscriber.onNext(isAudioCached);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Emits the ensureImageCached result once, then completes. This is the value the zip in
     * selectSplash keeps.
     */
    private Observable<Boolean> downloadImageObservable(final SplashData splashData) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean isImageCached = ensureImageCached(splashData.getImageUrl(), splashData.getImageType());
                if (LogUtils.isDebug) {
                    LogUtils.debug("jdoe_RealTimeSplashDelegate_doDownloadImg:" + isImageCached);
                }
                subscriber.onNext(isImageCached);
                subscriber.onCompleted();
            }
        });

    }

    /**
     * 确保缓存图片。图片不存在时下载到本地，无论下载结果如何都返回true；
     * 图片已存在但（类型为1或2时）无法解码，则删除后重新下载，重新下载失败返回false。
     *
     * @param url  图片URL
     * @param type 图片类型
     * @return 仅在重新下载失败时返回false
     */
    private boolean ensureImageCached(String url, int type) {
        boolean success = true;
        // The cache file is named from the URL and looked up in the splash directory. Whether it
        // exists decides between a first download and a decode check.
        String name = SplashFileNames.getFileName(url);
        File file = new StoragePathFile(StoragePaths.splashDir, name);
        if (!file.exists()) {
            if (LogUtils.isDebug) {
                LogUtils.debug(tag, name + " does not exist");
            }
            // A new DownloadStatus is made for each attempt and filled by downloadToFile on
            // failure. It is reported whether the download succeeded or not.
            DownloadStatus status = new DownloadStatus(true);
            ApmManager.getInstance().markStart(ApmDataEnum.APM_DOWNLOAD_SPLASH, System.currentTimeMillis());
            int apmType;
            // APM subtype 2 is used for image type 3, and 3 for every other type. On failure these
            // map to error codes 102 and 104.
            if (type != 3) {
                apmType = 3;
            } else {
                apmType = 2;
            }
            try {
                downloadToFile(url, file, status, apmType);
            } catch (Exception e) {
                LogUtils.error(e);
            }
            SplashReporter.report(status);
        } else {
            // Only types 1 and 2 get a decode check. An existing file of any other type is kept
            // without checking.
            if (type == 1 || type == 2) {
                if (!SplashFileNames.canDecode(file.getAbsolutePath())) {
                    if (LogUtils.isDebug) {
                        LogUtils.debug(tag, name + " can not be decoded");
                    }
                    // The re-download always uses subtype 3 whatever the image type, so a failure
                    // here gets error code 104 and makes the method return false.
                    FileUtils.deleteFile(file);
                    DownloadStatus status = new DownloadStatus(true);
                    ApmManager.getInstance().markStart(ApmDataEnum.APM_DOWNLOAD_SPLASH, System.currentTimeMillis());
                    try {
                        downloadToFile(url, file, status, 3);
                    } catch (Exception e) {
                        success = false;
                        LogUtils.error(e);
                    }
                    SplashReporter.report(status);
                }
            }
        }
        return success;
    }

    /**
     * 确保音频文件已经被缓存到本地
     *
     * @param url 音频文件的下载地址
     * @return 返回true, 则缓存成功；返回false，缓存失败。
     */
    private boolean ensureAudioCached(String url) {
        // An empty or null audio URL counts as success, and nothing is downloaded.
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        boolean success = true;
        String name = SplashFileNames.getAudioFileName(url);
        File file = new StoragePathFile(StoragePaths.splashAudiosDir, name);
        // Only a missing file triggers a download; an existing audio file is not checked. Subtype
        // 1 maps a failure to error code 103, and the thrown error makes the method return false.
        if (!file.exists()) {
            LogUtils.debug("SplashConstants", url + " does not exist");
            DownloadStatus status = new DownloadStatus(true);
            ApmManager.getInstance().markStart(ApmDataEnum.APM_DOWNLOAD_SPLASH, System.currentTimeMillis());
            try {
                downloadToFile(url, file, status, 1);
            } catch (Exception e) {
                success = false;
                LogUtils.error(e);
            }
            SplashReporter.report(status);
        }
        return success;
    }

    /**
     * 下载URL地址到文件中。如果下载成功，则文件被更新；否则，状态被更新成下载失败并抛出异常。
     *
     * @param url        文件地址
     * @param file       被更新的文件
     * @param status     状态
     * @param apmSubtype 下载类型，决定失败时的错误码
     */
    private void downloadToFile(final String url, File file, DownloadStatus status, int apmSubtype) throws Exception {
        // A GET request with no query string, headers or body. The same module name is reported
        // for audio downloads too.
        RequestPackage request = new RequestPackage() {
            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public String getGetRequestParams() {
                return "";
            }

            @Override
            public Header[] getHttpHeaders() {
                return null;
            }

            @Override
            public HttpEntity getPostRequestEntity() {
                return null;
            }

            @Override
            public String getRequestModuleName() {
                return "Splash image";
            }

            @Override
            public String getRequestType() {
                return "GET";
            }
        };

        try {
            // The callback gets the target file and the subtype. Any exception is turned into an
            // error code on the status and then rethrown, so each caller's catch decides whether
            // to report failure.
            NetworkClient.getInstance().execute(request, new SplashDownloader.FileDownloadCallback(file, apmSubtype));
        } catch (Exception e) {
            ApmErrorInfo splashRequestErr = ApmErrorFactory.create(ExceptionUtil.getExceptionType(e), e.getMessage());
            // Error code by subtype: 1 gives 103, 2 gives 102, 3 gives 104, and any other value
            // keeps 106. For example, the first download of an image of type 3 uses subtype 2 and
            // gets 102.
            int code = 106;
            if (1 == apmSubtype) {
                code = 103;
            } else if (2 == apmSubtype) {
                code = 102;
            } else if (3 == apmSubtype) {
                code = 104;
            }
            status.setErrorCode(code);
            // The APM error takes its code from the status, so both carry the same value.
            splashRequestErr.setErrorCode(status.getErrorCode());
            status.setApmErrorInfo(splashRequestErr);
            throw e;
        }
    }
}
