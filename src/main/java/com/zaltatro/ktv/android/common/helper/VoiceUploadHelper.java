/*
 * Uploads a local audio file in chunks and reports the resulting server location as an analytics
 * event. Each entry point checks its inputs and the user's login, then builds a ChunkUploader on a
 * background executor, attaches a listener and starts an UploadTask for the path. uploadVoiceFile
 * also requires WiFi and reports feedbackId#location on success. uploadDougeRecord can be turned
 * off by a config switch; on success it first resolves a playable URL for the location through
 * SongUrlProtocol on an IO thread, then reports on the main thread. Progress, status and errors
 * are only logged.
 */
package com.zaltatro.ktv.android.common.helper;

import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.entity.SongQuality;
import com.zaltatro.common.filemanager.protocol.CommNetSongUrlInfo;
import com.zaltatro.common.filemanager.protocol.SongUrlProtocol;
import com.zaltatro.common.filemanager.protocol.SongUrlSource;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.upload.ChunkUploader;
import com.zaltatro.ktv.android.common.upload.UploadTask;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.stat.UmsAgent;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 *
 * desc 上传工具类
 */
public class VoiceUploadHelper {

    /**
     * Log tag shared by both methods and all their listeners.
     */
    private static String logTag = "UploadFileUtil";

    /**
     * Returns silently with a debug log when filePath is empty, feedbackId is 0 or less, the user
     * is not logged in or WiFi is not connected; callers receive no result either way.
     */
    public static void uploadVoiceFile(final int feedbackId,final String filePath){
        if(TextUtils.isEmpty(filePath) || feedbackId <= 0){
            LogUtils.debug(logTag,"文件上传地址为空或者反馈id小于1");
            return;
        }
        if(!GlobalUser.isLoggedIn() || !NetworkUtils.isWifiConnected(KGCommonApplication.getContext())){
            LogUtils.debug(logTag,"没有登录或者不是WiFi环境");
            return;
        }

        // Building the uploader and calling upload both run on the executor's thread rather than
        // the caller's.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // A new uploader and listener are created per call, each bound to this call's
                // feedbackId.
                ChunkUploader chunkUploader = new ChunkUploader(KGCommonApplication.getContext());
                chunkUploader.setListener(new ChunkUploader.UploadListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(long progress, long blockUploadSize) {
                        LogUtils.info(logTag, "progress:" + progress + " blockUploadSize:" + blockUploadSize);
                    }

                    // Only this callback produces an event; onStart and onCancel do nothing.
                    @Override
                    public void onUploadFinish(UploadTask uploadTask, boolean success, int state, int errCode, String errMsg) {
                        LogUtils.info(logTag, "uploadFinish:" + success + " errorCode:" + errCode + " exceptionMsg:" + errMsg);

                        LogUtils.info(logTag, "uploadFinish:" + uploadTask.getLocation());
                        if (feedbackId > 0) {
                            if (success) {
                                // On success the event value is feedbackId and location joined by
                                // '#', e.g. 12 and L give "12#L"; a failed upload produces only
                                // log lines.
                                String location = uploadTask.getLocation();
                                //上传成功
                                UmsAgent.trackEventWithValue(KGCommonApplication.getContext(),
                                        "ktv_trim_upload_voice_file", "" + feedbackId + "#" + location);
                            }

                        }


                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onUploadStatus(int state) {
                        LogUtils.info(logTag, "uploadStep:" + state);
                    }

                    @Override
                    public void onError(String id, ProtocolError type, int errCode, boolean needReBind, String tkey) {
                        LogUtils.info(logTag, "uploadNotifyFail:" + id + " type:" + type + " errorCode:" + errCode);
                    }
                });
                chunkUploader.upload(new UploadTask(filePath));
            }
        });
    }

    /**
     * Unlike uploadVoiceFile this path does not require WiFi. It needs a non-empty path, a
     * recordId above 0 and a logged-in user, and otherwise returns with a debug log.
     */
    public static void uploadDougeRecord(final long recordId,final String filePath,final int typeCode, final int qualityCode, final String songHash, final String songName,
                                         final String extraInfo){
        if (TextUtils.isEmpty(filePath) || recordId <= 0) {
            LogUtils.debug(logTag,"文件上传地址为空或者反馈id小于1");
            return;
        }
        if (!GlobalUser.isLoggedIn()) {
            LogUtils.debug(logTag,"没有登录或者不是WiFi环境");
            return;
        }
        // The switch defaults to 1 when unset, so uploads run unless the config sets it to 0.
        int audioRecordUploadSwitch = MainConfigManager.getInstance().getInt(KtvUrlConfigKeys.errorUploadAccSwitch, 1);
        if (audioRecordUploadSwitch == 0) {
            return;
        }

        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ChunkUploader chunkUploader = new ChunkUploader(KGCommonApplication.getContext());
                chunkUploader.setListener(new ChunkUploader.UploadListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(long progress, long blockUploadSize) {
                        LogUtils.info(logTag, "progress:" + progress + " blockUploadSize:" + blockUploadSize);
                    }

                    @Override
                    public void onUploadFinish(UploadTask uploadTask, boolean success, int state, int errCode, String errMsg) {
                        LogUtils.info(logTag, "uploadFinish:" + success + " errorCode:" + errCode + " exceptionMsg:" + errMsg);

                        LogUtils.info(logTag, "uploadFinish:" + uploadTask.getLocation());
                        if (recordId > 0) {
                            if (success) {
                                // location is captured as final for use inside the Rx callbacks.
                                final String location = uploadTask.getLocation();

                                // just("") only triggers the chain: subscribeOn runs the blocking
                                // request in map on the IO scheduler, and observeOn delivers the
                                // result, or the error, on the main thread.
                                Observable.just("")
                                        .subscribeOn(Schedulers.io())
                                        .map(new Func1<Object, CommNetSongUrlInfo>() {
                                            @Override
                                            public CommNetSongUrlInfo call(Object s) {
                                                // The compression flag is true when the config value
                                                // is 1, which is also its default.
                                                boolean songReportCompressSwitch = MainConfigManager.getInstance().getInt(ConfigKeys.songReportCompressSwitch, 1) == 1;
                                                // The uploaded location is passed as both of the
                                                // first two arguments, at standard quality.
                                                SongUrlProtocol request = new SongUrlProtocol(location, location,
                                                        SongQuality.QUALITY_STANDARD.getValue(), true,
                                                        false, true,
                                                        SongUrlSource.KTV_RECORD, true, false, songReportCompressSwitch, "",false);
                                                CommNetSongUrlInfo result = request.request();
                                                return result;

                                            }
                                        })
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<CommNetSongUrlInfo>() {
                                            @Override
                                            public void call(CommNetSongUrlInfo songUrlInfo) {

                                                // A null result or an empty URL leaves audioUrl
                                                // empty, and the event is still sent.
                                                String audioUrl = "";
                                                if (songUrlInfo != null && !TextUtils.isEmpty(songUrlInfo.getUrl())) {
                                                    audioUrl = songUrlInfo.getUrl();
                                                }
                                                // The second parameter joins five fields with '@',
                                                // e.g. typeCode 2, qualityCode 1, location L, hash H
                                                // and name N give "2@1@L@H@N"; an '@' inside
                                                // songName or songHash makes the fields ambiguous.
                                                UmsAgent.trackEventWithThreeParams(KGCommonApplication.getContext(),
                                                        "ktv_douge_record_error_info", String.valueOf(recordId),
                                                        typeCode + "@" + qualityCode + "@" + location + "@" + songHash + "@" + songName, audioUrl, extraInfo);

                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                // The stack trace is printed only when
                                                // LogUtils.isDebug is set.
                                                if (LogUtils.isDebug) {
                                                    throwable.printStackTrace();
                                                }

                                                // A failed URL lookup still reports the upload, with
                                                // the same fields and an empty audio URL.
                                                UmsAgent.trackEventWithThreeParams(KGCommonApplication.getContext(),
                                                        "ktv_douge_record_error_info", String.valueOf(recordId),
                                                        typeCode + "@" + qualityCode + "@" + location + "@" + songHash + "@" + songName, "", extraInfo);
                                            }
                                        });
                            }

                        }
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onUploadStatus(int state) {
                        LogUtils.info(logTag, "uploadStep:" + state);
                    }

                    // Upload errors are only logged: no event is reported, and the caller is not
                    // told.
                    @Override
                    public void onError(String id, ProtocolError type, int errCode, boolean needReBind, String tkey) {
                        LogUtils.info(logTag, "uploadNotifyFail:" + id + " type:" + type + " errorCode:" + errCode);
                    }
                });
                // Same ChunkUploader flow as uploadVoiceFile; only the success handling differs.
                chunkUploader.upload(new UploadTask(filePath));
            }
        });

    }
}
