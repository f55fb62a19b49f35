package net.jaltador.small.update;

import com.zaltatro.common.filemanager.KGDownloadJob;

/**
 * A plug-in package download: a_2 is told the started job, the progress (bytes done of total) and
 * the end of the download.
 */
public final class e_2 {

    private e_2() {
    }

    public interface a_2 {
        void a(KGDownloadJob job);

        void a(long finished, long total);

        void a();
    }
}
