package com.zaltatro.android.zego;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.getkeepsafe.relinker.ReLinker;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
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

    /** An installed plug-in library that fails to link is installed again, then loaded. */
    @Test
    public void pluginSoLinkerReinstallsAnInstalledLibraryThatFailsToLink() throws Exception {
        final List<String> installed = new ArrayList<>();
        ReLinker.LibraryLoader loader = new ReLinker.LibraryLoader() {
            public void loadLibrary(String name) { }
            public void loadPath(String path) {
                if (!installed.contains(path)) {
                    throw new UnsatisfiedLinkError("corrupt " + path);
                }
            }
            public String mapLibraryName(String name) { return "lib" + name + ".so"; }
            public String unmapLibraryName(String name) { return name; }
            public String[] supportedAbis() { return new String[] {"armeabi-v7a"}; }
        };
        PluginSoLinker linker = new PluginSoLinker(loader,
                (context, abis, name, destination, instance) -> installed.add(destination.getAbsolutePath()));
        File file = linker.getLibraryFile(RuntimeEnvironment.getApplication(), "demo", "1");
        assertTrue(file.createNewFile());

        linker.loadLibrary(RuntimeEnvironment.getApplication(), "demo", "1", null);
        assertEquals(1, installed.size());
    }
}
