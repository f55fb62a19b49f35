package com.zaltatro.android.zego;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The ZEGO service as a client binds it: its plug-in is built into the app, so it is ready once the
 * app has a version (the manifest's), and initSdk answers with the player.
 */
@RunWith(RobolectricTestRunner.class)
public class ZegoServiceTest {

    @Test
    public void initSdkAnswersWithThePlayerOfTheBuiltInPlugin() throws Exception {
        IZegoService zego = (IZegoService) Robolectric.buildService(ZegoService.class).create().get().onBind(new Intent());
        final AtomicReference<Boolean> answer = new AtomicReference<>();
        zego.initSdk(new ZegoInitListener.ZegoInitListenerStub() {
            @Override
            public void onResult(boolean result) {
                answer.set(result);
            }
        });
        LocalServer.waitUntil(() -> answer.get() != null);
        assertTrue(answer.get());
    }
}
