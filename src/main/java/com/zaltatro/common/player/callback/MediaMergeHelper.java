package com.zaltatro.common.player.callback;

import com.zaltatro.common.player.kugouplayer.MediaMerge;
import com.zaltatro.common.player.kugouplayer.OnekeyMergeInfoPublic;
import com.zaltatro.shortvideo.media.record.FileSegment;

import java.util.List;

/**
 * 录音的合成、提取人声、剪切与混音，交给原生合成引擎 MediaMerge 做；本构建的引擎是替身，
 * 每个任务都以 MediaMerge.ERROR_ENGINE_UNAVAILABLE 结束（剪切走 onError），不写出文件。
 */
public class MediaMergeHelper {

    private static MediaMerge merger;

    private static synchronized MediaMerge obtainMerger() {
        if (merger == null) {
            merger = new MediaMerge();
        }
        return merger;
    }

    private static void finish(MediaMerge.MergeSegmentListener listener) {
        if (listener != null) {
            listener.onCompletion(obtainMerger(), MediaMerge.ERROR_ENGINE_UNAVAILABLE);
        }
    }

    private static void finish(MediaMerge.TrimListener listener) {
        if (listener != null) {
            listener.onError(MediaMerge.ERROR_ENGINE_UNAVAILABLE);
        }
    }

    public static void extractVoiceFile(String inputFile, String outputFile, MediaMerge.MergeSegmentListener listener) {
        finish(listener);
    }

    public static void mergeSegments(String outputFile, List<FileSegment> segments, MediaMerge.MergeSegmentListener listener) {
        finish(listener);
    }

    public static void mergeSegmentsTo(String accompany, List<FileSegment> segments, String outputFile,
                                       MediaMerge.MergeSegmentListener listener) {
        finish(listener);
    }

    public static void trimRecordFile(String inputPath, String originalPath, String header, String tailor, String coda,
                                      String fadeIn, String fadeOut, String output, int boom, long startMs,
                                      MediaMerge.TrimListener listener) {
        finish(listener);
    }

    public static void trimRecordFileAlt(String inputPath, String originalPath, String belt, String coda, String fadeIn,
                                         String fadeOut, String output, String jump, int boom, long startMs,
                                         MediaMerge.TrimListener listener) {
        finish(listener);
    }

    public static void mergeWithVolumes(String audioFile1, String audioFile2, String resultFile, String tempFile,
                                        String tailor, String coda, float[] volumes, long clipStart, int muteTime,
                                        MediaMerge.MergeSegmentListener listener) {
        finish(listener);
    }

    public static void mergeOneKey(OnekeyMergeInfoPublic info, MediaMerge.MergeSegmentListener listener) {
        finish(listener);
    }

    /** 放掉当前的合成对象，下次合成时重新创建 */
    public static synchronized void releaseMerger() {
        merger = null;
    }

    public static void destroyMerger() {
        releaseMerger();
    }
}
