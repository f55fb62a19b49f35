package net.jaltador.small.update;

import com.zaltatro.common.filemanager.KGDownloadJob;

/**
 * A plug-in package download: a_2 is told the started job, the progress (bytes done of total),
 * the end of the download, a failure or a stop.
 */
public final class e_2 {

    private e_2() {
    }

    public interface a_2 {
        void a(KGDownloadJob job);

        void a(long finished, long total);

        void a();

        /** The download failed: the message and its code. */
        void a(String error, int errorCode);

        /** The download was stopped. */
        void b();
    }
}
