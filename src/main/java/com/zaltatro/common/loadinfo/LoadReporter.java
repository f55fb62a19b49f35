/*
 * Builds string maps describing a finished load and hands them to ApmReporter on the
 * BackgroundExecutor, so the reporting call itself never runs on the caller's thread.
 * reportSampled sends only when LoadSampler selects the pageId, though its debug broadcast goes
 * out either way. reportLoadWithUrl sends for any non-null url and splits it at the query.
 * newBuilder is the entry point for creating LoadInfo trackers.
 */
package com.zaltatro.common.loadinfo;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.report.ApmReporter;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.BackgroundExecutor;

import java.util.HashMap;
import java.util.Locale;

public class LoadReporter {

    /**
     * Holder idiom: the instance is created when SingletonHolder is first initialized, and JVM
     * class initialization makes that thread-safe without locks.
     */
    public static LoadReporter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static LoadInfo.LoadInfoBuilder newBuilder() {
        return new LoadInfo.LoadInfoBuilder();
    }


    public void reportSampled(
            final boolean success,
            final int pageId,
            final int loadType,
            final boolean timeout,
            final long totalTime,
            final boolean auto,
            final boolean cancel,
            final int hashCode) {

        // The broadcast comes before the sampling check, so unsampled loads still reach debug
        // receivers.
        LoadLogger.logCompletion(success, pageId, loadType, totalTime, auto);

        // Sampling is keyed on the pageId as a decimal string, so the same pageId gets the same
        // decision only as far as LoadSampler keeps it stable.
        if (LoadSampler.getInstance().isSampled(String.valueOf(pageId))) {
            // 抽中
            if (LogUtils.isDebug) {
                LogUtils.debug("LoadInfo", String.format(Locale.getDefault(),
                        "抽中, success(para): %b, pageId: %d, loadType(para1): %d, timeout: %b," +
                                " totalTime: %d, auto: %b, cancel: %b, hashCode: %d",
                        success, pageId, loadType, timeout, totalTime, auto, cancel, hashCode));
            }

            // Flags are encoded as strings: para is "0" on success, state_1 is timeout, state_2 is
            // auto and state_3 is cancel. datetime carries the duration totalTime, not a clock
            // time, and hashCode is only logged.
            final HashMap<String, String> map = new HashMap<>();
            map.put("type", String.valueOf(ApmDataEnum.APM_LOAD_FAIL.getType()));
            map.put("reqid", String.valueOf(pageId));
            map.put("para", success ? "0" : "1");
            map.put("para1", String.valueOf(loadType));
            map.put("state_1", timeout ? "1" : "0");
            map.put("state_2", auto ? "1" : "0");
            map.put("datetime", String.valueOf(totalTime));
            map.put("state_3", cancel ? "1" : "0");
            // The map is fully filled on the calling thread and not touched afterwards, so the
            // background task only reads it.
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    ApmReporter.report(24, map, false, false);
                }
            });
        } else {
            if (LogUtils.isDebug) {
                LogUtils.info("LoadInfo", String.format(Locale.getDefault(),
                        "未抽中，success(para): %b, pageId: %d, loadType(para1): %d," +
                                " timeout: %b, totalTime: %d, auto: %b, cancel: %b, hashCode: %d",
                        success, pageId, loadType, timeout, totalTime, auto, cancel, hashCode));
            }
        }
    }

    public void reportLoadWithUrl(final boolean success,
                                  final int pageId,
                                  final String url,
                                  final int loadType,
                                  final boolean timeout,
                                  final long totalTime,
                                  final boolean cancel,
                                  final int hashCode) {

        // A null url drops the report entirely, with no log, broadcast or upload.
        if (url == null) {
            return;
        }

        if (LogUtils.isDebug) {
            LogUtils.debug("LoadInfo", String.format(Locale.getDefault(),
                    "success(para): %b, pageId: %d, loadType(para1): %d, " +
                            "url: %s, timeout: %b," +
                            "totalTime: %d, cancel: %b," +
                            "hashCode: %d",
                    success, pageId, loadType, url, timeout, totalTime, cancel, hashCode));
        }

        final HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(ApmDataEnum.APM_LOAD_FAIL.getType())); // 消息类型
        map.put("reqid", String.valueOf(pageId));
        map.put("para", success ? "0" : "1");
        map.put("para1", String.valueOf(loadType));
        map.put("datetime", String.valueOf(totalTime));
        // Splits at each '?'. For example, "/page?id=1" gives url1 "/page" and url2 "id=1", while
        // "/page?a?b" keeps only "/page" and "a". A trailing "?" as in "/page?" yields one piece,
        // so url2 is "". A lone "?" yields no pieces, and then neither url key is set.
        String[] urls = url.split("\\?");
        if (urls.length == 1) {
            map.put("url1", urls[0]);
            map.put("url2", "");
        } else if (urls.length >= 2) {
            map.put("url1", urls[0]);
            map.put("url2", urls[1]);
        }
        map.put("state_1", timeout ? "1" : "0");
        map.put("state_3", cancel ? "1" : "0");

        // The debug broadcast sends the full url, not the split parts.
        LoadLogger.logUrlWithType(success, pageId, totalTime, loadType, url);

        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ApmReporter.report(27, map, false, false);
            }
        });
    }


    /*************************************************************/

    private static class SingletonHolder {
        private static final LoadReporter INSTANCE = new LoadReporter();
    }

}
