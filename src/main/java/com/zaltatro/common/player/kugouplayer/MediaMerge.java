package com.zaltatro.common.player.kugouplayer;

/**
 * Stand-in for the native merge engine (joining recorded segments with the accompaniment,
 * trimming, mixing), which this build does not ship: a merge job reports its completion with
 * ERROR_ENGINE_UNAVAILABLE and writes no file.
 */
public class MediaMerge {

    /** 没有原生合成引擎 */
    public static final int ERROR_ENGINE_UNAVAILABLE = -1;

    public interface MergeSegmentListener {
        void onUpdate(MediaMerge merge, int progress);

        void onCompletion(MediaMerge merge, int errorCode);
    }

    public interface TrimListener {
        void onUpdate(int progress);

        void onCompletion(int progress);

        void onError(int progress);
    }
}
