package com.zaltatro.framework.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.KeyEvent;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The playback service as the app binds it: PlaybackServiceUtil binds KugouPlaybackService, then
 * a song played and a media button pressed reach the player through IKugouPlaybackService. The
 * service's binder is reached as another process reaches it (no local interface), so every command
 * crosses it as a parcel.
 */
@RunWith(RobolectricTestRunner.class)
public class KugouPlaybackServiceTest {

    private final List<Integer> transactions = new ArrayList<>();
    private Application app;

    @Before
    public void bindThePlaybackService() {
        app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, KugouPlaybackService.class);
        final IBinder stub = Robolectric.setupService(KugouPlaybackService.class).onBind(intent);
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                transactions.add(code);
                return stub.transact(code, data, reply, flags);
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), remote);
        assertTrue(PlaybackServiceUtil.bindToService(app));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The system drops the connection, so the next test binds afresh. */
    @After
    public void disconnect() {
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            connection.onServiceDisconnected(new ComponentName(app, KugouPlaybackService.class));
        }
        AudioEffectManager.getInstance().clearQueue();
    }

    private static KGSong song(String name) {
        String path = "/sdcard/music/" + name + ".mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(180000, 0));
        KGSong song = new KGSong("local");
        song.setSongName(name);
        song.setDisplayName("Singer - " + name);
        song.setHashValue(name.toUpperCase());
        song.setPath(path);
        return song;
    }

    private static Intent press(int keyCode) {
        return new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void aSongPlayedThroughTheBoundServicePlays() {
        PlaybackServiceUtil.playSongs(app, new KGSong[]{song("one"), song("two")}, 1, 0, null, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(transactions.isEmpty());
        assertTrue(AudioEffectManager.getInstance().isPlaying());
        assertEquals("two", PlaybackServiceUtil.getTrackName());
        assertEquals("TWO", PlaybackServiceUtil.getCurrentHashvalue());
        assertEquals(180000, PlaybackServiceUtil.getDuration());
    }

    @Test
    public void mediaButtonsPauseResumeAndSkipThroughTheService() {
        PlaybackServiceUtil.playSongs(app, new KGSong[]{song("one"), song("two")}, 0, 0, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        transactions.clear();

        pressMediaButton(KeyEvent.KEYCODE_MEDIA_PAUSE);
        assertFalse(transactions.isEmpty());
        assertFalse(PlaybackServiceUtil.isPlaying());

        pressMediaButton(KeyEvent.KEYCODE_MEDIA_PLAY);
        assertTrue(PlaybackServiceUtil.isPlaying());

        pressMediaButton(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals("two", PlaybackServiceUtil.getTrackName());
        assertTrue(PlaybackServiceUtil.isPlaying());
    }

    /** The manifest's receiver gets the press; the command service it starts hands it on. */
    private void pressMediaButton(int keyCode) {
        shadowOf(app).clearStartedServices();
        new MediaButtonIntentReceiver().onReceive(app, press(keyCode));
        Intent command = shadowOf(app).getNextStartedService();
        Robolectric.buildService(CommandIntentAcceptor.class, command).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
