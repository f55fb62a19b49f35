package com.zaltatro.android.appwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.framework.service.AudioEffectManager;
import com.zaltatro.framework.service.CommandIntentAcceptor;
import com.zaltatro.framework.service.entity.KGMusicWrapper;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The home-screen player widget: once placed it shows its buttons, and its "next" button sends the
 * command through CommandIntentAcceptor to the music player, which moves to the next song.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerWidgetTest {

    private static KGMusicWrapper song(String name) throws JSONException {
        return new KGMusicWrapper(new JSONObject().put("songName", name).put("path", "/sdcard/" + name + ".mp3"));
    }

    @Test
    public void nextButtonMovesThePlayerToTheNextSong() throws JSONException {
        Application app = RuntimeEnvironment.getApplication();
        AudioEffectManager player = AudioEffectManager.getInstance();
        player.setQueue(new KGMusicWrapper[]{song("one"), song("two")}, false);
        player.playAt(0);
        try {
            ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
            int[] ids = widgets.createWidgets(KugouAppWidgetProvider4.class, R.layout.appwidget_layout4, 1);
            View widget = widgets.getViewFor(ids[0]);
            shadowOf(app).clearStartedServices();

            widget.findViewById(R.id.appwidget4_next).performClick();
            Intent command = shadowOf(app).getNextStartedService();
            assertEquals(CommandIntentAcceptor.class.getName(), command.getComponent().getClassName());
            Robolectric.buildService(CommandIntentAcceptor.class, command).create().startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, PlaybackServiceUtil.getPlayPos());
            assertEquals("two", PlaybackServiceUtil.getTrackName());
        } finally {
            player.clearQueue();
        }
    }
}
