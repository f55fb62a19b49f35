/*
 * Builds audio action reports from a music wrapper and turns song lists into MusicActionTaskData
 * records. The usual path is traceAsync. On the BackgroundExecutor it calls create, which fills
 * type, name, hash and custom value from the wrapper and hashes the local file when the wrapper
 * has no hash. traceAsync then applies source and select mode and passes the task to
 * BackgroundServiceUtil.trace. buildTaskList maps each song to a data record on the caller's
 * thread, sending a single exception report for a song without a positive duration.
 * normalizeSuffix moves a marker suffix at the end of a source path into a path segment.
 */
package com.zaltatro.framework.statistics.easytrace.task;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.android.common.helper.MusicTypeHelper;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.utils.MusicNameHelper;
import com.zaltatro.common.environment.EnvironmentConfig;
import com.zaltatro.common.exceptionreport.ExceptionReporter;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.statistics.core.task.StatisticsCallback;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringCipher;
import com.zaltatro.common.utils.StoragePathFile;
import com.zaltatro.framework.service.entity.KGMusicWrapper;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.entity.MusicActionTaskData;

import java.util.ArrayList;
import java.util.List;

public class MusicActionTask extends BaseTask {


    /**
     * Set only through setSelectMode; while null, ivar5 is left out.
     */
    private SelectMode selectMode;

    public int position = -1;
    public String customValue;
    public int ivar7Value;
    public int ivar1Value;
    /**
     * Empty by default, so svar4 is written only after a caller sets a non-empty value.
     */
    public String svar4Value = "";

    /**
     * selection mode reported with the trace
     */
    public enum SelectMode {
        Single, Mutil, ALl;
    }

    @Override
    public StatisticsCallback setSource(String fromCallback) {
        return this.withSource(fromCallback);
    }

    public MusicActionTask(Context context, EasyTraceEvents event) {
        super(context, event);
    }

    @Override
    protected void assembleKeyValueList() {
        super.assembleKeyValueList();
        // sty and fs are fixed literals on every report of this class.
        mKeyValueList.put("sty", "音频");
        mKeyValueList.put("fs", "成功");
        // Written after super.assembleKeyValueList(), so it follows any ivar1 entry BaseTask added
        // from its own field. It is written even when ivar1Value is 0.
        mKeyValueList.put("ivar1", ivar1Value);

        // cus, and ivar7 below, are added only when the event's category matches CUSTOM_ACTION's
        // category; cus also needs a non-empty customValue.
        if (!TextUtils.isEmpty(customValue) && EasyTraceEvents.CUSTOM_ACTION.getCategory() == mItem.getCategory())
            mKeyValueList.put("cus", customValue);
        if (!TextUtils.isEmpty(svar4Value)) {
            if (svar4Value == null) {
                svar4Value = "";
            }
            mKeyValueList.put("svar4", svar4Value);
        }
        if (selectMode != null) {
            switch (selectMode) {
                case Single:
                    mKeyValueList.put("ivar5", "单选");
                    break;
                case Mutil:
                    mKeyValueList.put("ivar5", "多选");
                    break;
                case ALl:
                    mKeyValueList.put("ivar5", "全选");
                    break;
            }
        }

        if (EasyTraceEvents.CUSTOM_ACTION.getCategory() == mItem.getCategory())
            mKeyValueList.put("ivar7", ivar7Value);
    }

    /**
     * musicWrapper must be non-null; its getters are called without a check.
     */
    public static MusicActionTask create(Context context, EasyTraceEvents item, KGMusicWrapper musicWrapper) {
        MusicActionTask task = new MusicActionTask(context, item);

        String extra = musicWrapper.getSourceExtra();
        // A null source extra becomes an empty string before getMusicType sees it.
        if (extra == null) {
            extra = "";
        }
        task.ivar1Value = MusicNameHelper.getMusicType(musicWrapper.getSourceType(), extra);

        task.sn = musicWrapper.getDisplayName();
        task.sh = musicWrapper.getHash();
        if (musicWrapper.hasKGMusic())
            task.customValue = musicWrapper.getKGMusic().getCustomValue();

        // Only a null or empty hash triggers the file fallback, which may still leave sh null.
        if (TextUtils.isEmpty(task.sh)) {
            task.sh = calcMusicHash(musicWrapper.getKGFile());
        }
        return task;
    }

    /**
     * Returns null when the file is null or its path fails either existence check; otherwise
     * returns the value from StringCipher.computeFileHash.
     */
    private static String calcMusicHash(KGFile file) {

        if (LogUtils.isDebug) LogUtils.debug("MusicActionTask.buildTask.musicWrapper.hash is empty");
        String hash = null;
        if (file != null) {
            String filePath = file.getFilePath();
            if (FileUtils.exists(filePath)
                    && new StoragePathFile(filePath).exists()) {
                hash = StringCipher.computeFileHash(new StoragePathFile(filePath));
                if (LogUtils.isDebug)
                    LogUtils.debug("MusicActionTask.buildTask.musicWrapper.calcMusicHash=" + hash);
            }
        }
        return hash;
    }

    public static void traceAsync(final Context context, final EasyTraceEvents item,
                                  final KGMusicWrapper musicWrapper, final String fromCallBack, final SelectMode selectMode) {

        // create, including any file hashing, runs on the executor's thread rather than the
        // caller's; the final arguments are captured by the anonymous Runnable.
        BackgroundExecutor.getInstance()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        MusicActionTask task = create(context, item, musicWrapper);

                        // An empty source or a null mode leaves the task's defaults untouched.
                        if (!TextUtils.isEmpty(fromCallBack)) {
                            task.withSource(fromCallBack);
                        }

                        if (selectMode != null) {
                            task.setSelectMode(selectMode);
                        }
                        BackgroundServiceUtil.trace(task);
                    }
                });
    }

    public static ArrayList<MusicActionTaskData> buildTaskList(List<? extends KGMusic> musics) {
        ArrayList<MusicActionTaskData> list = new ArrayList<MusicActionTaskData>();
        // A null list gives an empty list; a null element would fail inside buildTaskData when its
        // source path is read.
        if (musics == null) return list;

        for (KGMusic music : musics) {
            list.add(buildTaskData(music));
        }
        return list;
    }

    private static MusicActionTaskData buildTaskData(KGMusic music) {
        MusicActionTaskData data = new MusicActionTaskData();

        // The source path is normalized first and reported as packageName in every branch.
        String cmd = normalizeSuffix(music.getSourcePath());
        // A LocalMusic with a KGFile takes its id and type from the file. A LocalMusic without a
        // KGFile, or any other KGMusic, uses the song's hash value and a fixed type of 2.
        if (music instanceof LocalMusic) {
            if (((LocalMusic) music).getKGFile() != null) {
                LocalMusic local = (LocalMusic) music;
                data.taskId = local.getKGFile().getHash();
                data.taskName = music.getDisplayName();
                data.taskType = MusicNameHelper.getMusicType(local.getKGFile().getSourceType(), local.getKGFile().getExtraInfo());
                data.packageName = cmd;
                data.pageName = music.getCustomValue();
                data.durationMs = music.getDuration();
            } else {
                data.taskId = ((LocalMusic) music).getHashValue();
                data.taskName = music.getDisplayName();
                data.taskType = 2;
                data.packageName = cmd;
                data.pageName = music.getCustomValue();
                data.durationMs = music.getDuration();
            }
        } else {
            data.taskId = music.getHashValue();
            data.taskName = music.getDisplayName();
            data.taskType = 2;
            data.packageName = cmd;
            data.pageName = music.getCustomValue();
            data.durationMs = music.getDuration();
        }

        //来源类型
        data.sourceType = music.sourceType;
        data.beginTime = music.getBeginTime();
        data.extraData = music.getExtraData();
        data.resultCode = music.getResultCode();
        data.endTime = music.getEndTime();
        data.actionName = music.getActionName();
        data.taskStatus = music.getTaskStatus();
        data.actionValue = music.getActionValue();
        // retryTimes is 1 when MusicTypeHelper.isType matches the song and 0 otherwise.
        data.retryTimes = MusicTypeHelper.isType(music) ? 1 : 0;
        data.flag = music.getFlag();

        // A duration of zero or less sends at most one exception report, guarded by a persisted
        // boolean in EnvironmentConfig. The flag is set before the name and package check, so a
        // song with an empty name or path still uses up the single report.
        if (data.durationMs <= 0L) {
                if (!EnvironmentConfig.getInstance().get(138, false)) {
                    EnvironmentConfig.getInstance().set(138, true);//只上报一次
                    if (!TextUtils.isEmpty(data.taskName) && !TextUtils.isEmpty(data.packageName)) {
                        ExceptionReporter.getInstance().report(11279393, data.taskName + "," + data.packageName);
                    }
                }
        }

        return data;
    }

    public static String normalizeSuffix(String cmd) {
        // Empty paths and paths without a slash are returned unchanged.
        if (TextUtils.isEmpty(cmd) || !cmd.contains("/")) return cmd;
        String type = null;
        // Only the two marker suffixes are handled; any other ending returns cmd as is.
        if (cmd.endsWith("$%&主态") || cmd.endsWith("$%&客态")) {
            type = cmd.endsWith("$%&主态") ? "$%&主态" : "$%&客态";
        } else {
            //后缀异常不处理
            return cmd;
        }

        //去掉后缀
        String stripped = cmd.replace(type, "");
        // The marker was removed with replace, which drops every occurrence and not just the
        // trailing one; the rest is then split on slashes.
        String[] parts = stripped.split("/");
        //异常不处理
        if (parts.length < 2) {
            // Example: "a/$%&主态" strips to "a/", which splits into one part, so the input comes
            // back unchanged.
            return cmd;
        } else {
            String local = parts[0];
            String uri = parts[1];
            // extra is everything after the first two segments, including its leading slash.
            // Example: "a/b/c$%&主态" strips to "a/b/c", giving local "a", uri "b", extra "/c" and
            // the result "a/b/主态/c". Likewise, "a/b$%&客态" gives extra "" and the result "a/b/客态".
            String extra = stripped.substring(local.length() + uri.length() + 1);
            cmd = local + "/" + uri + (type.endsWith("$%&主态") ? "/主态" : "/客态") + extra;
            return cmd;
        }
    }

    /**
     * Calls super.setSource directly and returns this for chaining.
     */
    public MusicActionTask withSource(String fromCallback) {
        super.setSource(fromCallback);
        return this;
    }

    public MusicActionTask setSelectMode(SelectMode mode) {
        this.selectMode = mode;
        return this;
    }

}
