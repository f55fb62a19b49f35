package com.zaltatro.framework.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.zaltatro.common.playerowner.PlayerOwner;
import com.zaltatro.framework.service.entity.KGMusicWrapper;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A media button press goes from the manifest's MediaButtonIntentReceiver through the command
 * service CommandIntentAcceptor to the music player; while a KTV player holds the player the press
 * is left to it.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaButtonTest {

    private static Intent press(int keyCode) {
        return new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    private static KGMusicWrapper song(String name) throws JSONException {
        return new KGMusicWrapper(new JSONObject().put("songName", name).put("path", "/sdcard/" + name + ".mp3"));
    }

    @Test
    public void mediaButtonReachesThePlayerUnlessAKtvPlayerHoldsIt() throws JSONException {
        Application app = RuntimeEnvironment.getApplication();
        AudioEffectManager player = AudioEffectManager.getInstance();
        player.setQueue(new KGMusicWrapper[]{song("one"), song("two")}, false);
        player.playAt(0);
        assertEquals(0, PlaybackServiceUtil.getPlayPos());
        shadowOf(app).clearStartedServices();

        new MediaButtonIntentReceiver().onReceive(app, press(KeyEvent.KEYCODE_MEDIA_NEXT));
        Intent command = shadowOf(app).getNextStartedService();
        assertEquals(CommandIntentAcceptor.class.getName(), command.getComponent().getClassName());
        Robolectric.buildService(CommandIntentAcceptor.class, command).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, PlaybackServiceUtil.getPlayPos());
        assertEquals("two", PlaybackServiceUtil.getTrackName());

        PlayerOwner.getInstance().pushOwner(4);
        new MediaButtonIntentReceiver().onReceive(app, press(KeyEvent.KEYCODE_MEDIA_PREVIOUS));
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(1, PlaybackServiceUtil.getPlayPos());
        PlayerOwner.getInstance().removeOwner(4);
    }
}
