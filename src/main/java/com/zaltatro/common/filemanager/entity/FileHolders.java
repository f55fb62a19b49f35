/*
 * Provides shared FileHolder instances and factories for new ones, each built from a holder code
 * and label plus an initiator.
 */
package com.zaltatro.common.filemanager.entity;

import com.zaltatro.common.player.manager.Initiator;

public class FileHolders {
    public static final FileHolder downloadHolder;
    public static final FileHolder localHolder;
    public static final FileHolder lyricDownloadHolder;

    /**
     * Each call returns a new holder, so an initiator set here is never seen by the shared static
     * instances.
     */
    public static final FileHolder createDownloadHolder(Initiator initiator) {
        FileHolder holder = new FileHolder(FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getCode(), FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getLabel());
        holder.setInitiator(initiator);
        return holder;
    }

    public static final FileHolder createLocalHolder(Initiator initiator) {
        FileHolder holder = new FileHolder(FileHolderType.FILE_HOLDER_TYPE_LOCAL.getCode(), FileHolderType.FILE_HOLDER_TYPE_LOCAL.getLabel());
        holder.setInitiator(initiator);
        return holder;
    }

    public static final FileHolder createLyricDownloadHolder(Initiator initiator) {
        // Reuses the download code but carries its own label, so the code alone doesn't tell this
        // holder apart from the plain download holder.
        FileHolder holder = new FileHolder(FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getCode(), "有声读物下载");
        holder.setInitiator(initiator);
        return holder;
    }

    static {
        downloadHolder = createDownloadHolder(null);
        localHolder = createLocalHolder(null);
        lyricDownloadHolder = createLyricDownloadHolder(null);
    }
}
