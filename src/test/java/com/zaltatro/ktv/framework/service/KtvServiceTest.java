package com.zaltatro.ktv.framework.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The KTV service as a page uses it (DefaultKtvService): a source is prepared, played, paused and
 * stopped, its listeners told.
 */
@RunWith(RobolectricTestRunner.class)
public class KtvServiceTest {

    @Test
    public void aSourcePlaysPausesAndStops() {
        String path = "/sdcard/ktv/accompany.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(180000, 0));
        final AtomicBoolean prepared = new AtomicBoolean();
        DefaultKtvService service = DefaultKtvService.getInstance();
        service.setOnPreparedListener(new OnPlayerPreparedListener.Stub() {
            @Override
            public void onPrepared2() {
                prepared.set(true);
            }
        });

        service.setPlaySource(path);
        service.startPlay();
        assertEquals(KtvServiceUtil.STATUS_PREPARING, service.getPlayStatus());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prepared.get());
        assertEquals(KtvServiceUtil.STATUS_PLAYING, service.getPlayStatus());
        assertEquals(180000, service.getPlayDurationMs());

        service.pausePlay();
        assertEquals(KtvServiceUtil.STATUS_PAUSED, service.getPlayStatus());
        service.stopPlay();
        assertEquals(KtvServiceUtil.STATUS_STOPPED, service.getPlayStatus());
    }
}
