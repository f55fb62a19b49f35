/*
 * Sends performance reports for video playback metrics, using a report type that each module
 * defines per metric. Each report method looks up an ApmModule by id in ApmModuleRegistry and
 * continues only when the module exists and its type for that metric is positive. It then builds
 * an ApmReport with that type, RATE_TYPE and ApmConfig.DEFAULT, sets the success flag and named
 * parameters, calls send and logs; otherwise it only logs. getVideoType classifies a free-text
 * comment into the numeric video type that reportBitRate attaches.
 */
package com.zaltatro.svapm;

import com.zaltatro.svapm.device.Logger;
import com.zaltatro.svapm.core.apm.ApmConfig;
import com.zaltatro.svapm.core.apm.ApmReport;
import com.zaltatro.svapm.module.ApmModule;
import com.zaltatro.svapm.module.ApmModuleRegistry;

/**
 * 统计上报
 */
public class ApmStatistics {
    public static final String TAG = ApmStatistics.class.getSimpleName();

    /**
     * 当前解码的状态
     *
     * @param moduleId
     * @param type     1: H265_HARD_TO_H264_HARD, 2: H264_HARD_TO_H264_SOFT, 3: H265_HARD, 4: H264_HARD
     */
    public void reportDecoderState(int moduleId, int type) {
        // A module whose decoder state type is 0 or below gets no report at all.
        ApmModule module = ApmModuleRegistry.getModule(moduleId);
        if (module != null && module.getDecoderStateType() > 0) {
            ApmReport report = new ApmReport(module.getDecoderStateType(), ApmReport.RateType.RATE_TYPE, ApmConfig.DEFAULT);
            Logger.debug(TAG, " SVApmStatistics apmDecoderState  moduleId:" + moduleId + " getPickupPercent:" + report.getPickupPercent());
            // Types 1 and 2 are sent as failures and types 3 and 4 as successes. Types 1 and 3
            // carry para 1, while types 2 and 4 carry para 2. Any other type builds the report and
            // logs its pickup percent but never sends it.
            switch (type) {
                case 1:
                    Logger.debug(TAG, " SVApmStatistics apmDecoderState H265_HARD_TO_H264_HARD moduleId:" + moduleId);
                    report.setSuccess(false);
                    report.putParam("para", "1");
                    report.send();
                    break;
                case 3:
                    Logger.debug(TAG, " SVApmStatistics apmDecoderState H265_HARD moduleId:" + moduleId);
                    report.setSuccess(true);
                    report.putParam("para", "1");
                    report.send();
                    break;
                case 2:
                    Logger.debug(TAG, " SVApmStatistics apmDecoderState H264_HARD_TO_H264_SOFT moduleId:" + moduleId);
                    report.setSuccess(false);
                    report.putParam("para", "2");
                    report.send();
                    break;
                case 4:
                    Logger.debug(TAG, " SVApmStatistics apmDecoderState H264_HARD moduleId:" + moduleId);
                    report.setSuccess(true);
                    report.putParam("para", "2");
                    report.send();
                    break;
            }
        } else {
            Logger.debug(TAG, " SVApmStatistics apmDecoderState module is null or module.getDecoderStateType()<=0 moduleId:" + moduleId);
        }
    }

    /**
     * 设置码率类型
     *
     * @param bitRate 检查指标位: 检测的帧率
     */
    public void reportBitRate(int moduleId, long bitRate, String extraName) {

        ApmModule module = ApmModuleRegistry.getModule(moduleId);
        if (module != null && module.getBitRateType() > 0) {
            int videoType = getVideoType(extraName);

            ApmReport report = new ApmReport(module.getBitRateType(), ApmReport.RateType.RATE_TYPE, ApmConfig.DEFAULT);
            report.setSuccess(true);
            // The bit rate is sent under the key frame, the same key reportRenderRate uses for the
            // render rate, so only the report type tells them apart.
            report.putParam("frame", bitRate + "");
            report.putParam("para1", videoType + "");
            report.send();
            Logger.debug(TAG, " SVApmStatistics apmBitRate moduleId:" + moduleId + " bitRate:" + bitRate + " comment:" + extraName + " mVideoType:" + videoType + " :" + report.getPickupPercent());
        } else {
            Logger.debug(TAG, "SVApmStatistics apmBitRate module is null or module.getBitRateType()<=0 moduleId:" + moduleId);
        }
    }

    /**
     * 设置渲染帧率
     *
     * @param renderRate 渲染帧率
     */
    public void reportRenderRate(int moduleId, float renderRate) {
        ApmModule module = ApmModuleRegistry.getModule(moduleId);
        if (module != null && module.getRenderRateType() > 0) {
            ApmReport report = new ApmReport(module.getRenderRateType(), ApmReport.RateType.RATE_TYPE, ApmConfig.DEFAULT);
            report.setSuccess(true);
            report.putParam("frame", renderRate + "");
            report.send();

            // The success log is written only when ApmDebug is enabled.
            if (ApmDebug.isEnabled()) {
                Logger.info(TAG, "apmRenderRate report  moduleId:" + moduleId + " renderRate:" + renderRate + " type:" + module.getRenderRateType() + " PickupPercent:" + report.getPickupPercent());
            }
        } else {
            Logger.debug(TAG, "apmRenderRate renderRate module is null or module.getBitRateType()<=0 moduleId:" + moduleId);
        }
    }

    /**
     * 下载速度
     * <p>
     * isOk true表示下载成功  false 表示下载失败
     */
    public void reportDownloadSpeed(int moduleId, boolean isSuccess, long size, long time) {
        // A zero or negative time is always rejected, which also keeps the speed division in the
        // log below from dividing by zero. A size of 0 or below is rejected only for successful
        // downloads, so a failure with no bytes and a positive time is still reported.
        if ((isSuccess && size <= 0) || time <= 0) {
            Logger.warn(TAG, " SVApmStatistics apmDownloadSpeedRate moduleId:" + moduleId + " fileSize:" + size + " datetime:" + time + " isOk:" + isSuccess);
            return;
        }
        ApmModule module = ApmModuleRegistry.getModule(moduleId);
        if (module != null && module.getDownloadSpeedType() > 0) {
            ApmReport report = new ApmReport(module.getDownloadSpeedType(), ApmReport.RateType.RATE_TYPE, ApmConfig.DEFAULT);
            report.setSuccess(isSuccess);
            report.putParam("ss", size + "");
            report.putParam("datetime", time + "");
            report.putParam("state_1", "" + moduleId);

            report.send();

            // The logged speed uses long integer division: size 1048576 and time 1000 give 1048576
            // * 1000 / 1000 / 8 / 1024 = 128, truncated toward zero at each step.
            Logger.info(TAG, " SVApmStatistics apmDownloadSpeedRate moduleId:" + moduleId + " fileSize:" + size + " datetime:" + time + " " + (size * 1000 / time / 8 / 1024) + "KB/s downloadSpeedType:" + module.getDownloadSpeedType() + " :" + report.getPickupPercent());
        } else {
            Logger.warn(TAG, "SVApmStatistics apmDownloadSpeedRate module is null or module.getBitRateType()<=0 moduleId:" + moduleId);
        }
    }

    /**
     * 警报，缓冲卡顿次数
     */
    public void reportLoadingBlocked(int moduleId, int loadingCount) {
        ApmModule module = ApmModuleRegistry.getModule(moduleId);
        if (module != null && module.getLoadingBlockedType() > 0) {
            ApmReport report = new ApmReport(module.getLoadingBlockedType(), ApmReport.RateType.RATE_TYPE, ApmConfig.DEFAULT);
            report.setSuccess(true);
            // loadingCount is sent unchanged, and success is always true for this metric.
            report.putParam("buf_cnt", loadingCount + "");
            report.send();

            Logger.info(TAG, " SVApmStatistics apmLoadingBlocked moduleId:" + moduleId + " bufCount:" + loadingCount + " loadingBlockedType:" + module.getLoadingBlockedType() + " :" + report.getPickupPercent());
        } else {
            Logger.warn(TAG, "SVApmStatistics apmLoadingBlocked module is null or module.getLoadingBlockedType()<=0 moduleId:" + moduleId);
        }
    }

    /**
     * Returns 5 for null or for text with neither tag. Matching ignores case because the text is
     * lowercased first. "[r]" is checked before "[i]", so text holding both tags is classed by
     * "[r]". A "[r]" tag yields 3 with the "iphone" keyword and 4 without it, and "[i]" yields 1
     * or 2 the same way.
     */
    public static int getVideoType(String comment) {
        int mVideoType = 5;
        if (comment != null) {
            comment = comment.toLowerCase();
            if (comment.contains("[r]")) {
                if (comment.contains("iphone")) {
                    mVideoType = 3;
                } else {
                    mVideoType = 4;
                }
            } else {
                if (comment.contains("[i]")) {
                    if (comment.contains("iphone")) {
                        mVideoType = 1;
                    } else {
                        mVideoType = 2;
                    }
                }
            }
        }
        return mVideoType;
    }
}
