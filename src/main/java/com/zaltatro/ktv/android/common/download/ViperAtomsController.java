package com.zaltatro.ktv.android.common.download;

/**
 * Source types of the downloads that are not songs to sing. KtvDownloadManager keeps them out of
 * song statistics and progress broadcasts.
 */
class ViperAtomsController {
    /** Prefix of the source type given to resource (non-song) downloads */
    static final String excludedPrefix = "ktvResource";
}
