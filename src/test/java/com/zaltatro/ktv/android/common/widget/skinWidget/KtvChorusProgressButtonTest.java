package com.zaltatro.ktv.android.common.widget.skinWidget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.zaltatro.common.filemanager.downloadengine.entity.DownloadState;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.ktv.android.common.download.KtvDownloadInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A chorus row's button whose opus info was cleared still shows a download that reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class KtvChorusProgressButtonTest {

    @Test
    public void aDownloadShowsAfterTheOpusInfoWasCleared() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KtvChorusProgressButton button = new KtvChorusProgressButton(activity);
        button.setChorusOpusInfo(null);
        KGDownloadingInfo downloading = new KGDownloadingInfo();
        downloading.setHash("h1");
        downloading.setFileSize(60);
        downloading.setDownloadedSize(30);
        downloading.setDownloadState(DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING);
        KtvDownloadInfo info = new KtvDownloadInfo();
        info.setDownloadingInfo(downloading);

        button.refreshProgress(info);
        assertEquals(KtvProgressBtnState.FILE_DOWNLOAD_STATE_CHORUS_DOWNLOADING, button.getState());
    }
}
