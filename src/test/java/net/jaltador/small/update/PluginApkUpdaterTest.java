package net.jaltador.small.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zaltatro.ktv.framework.common.http.LocalServer;

import net.jaltador.small.g;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The plug-in package request goes to the configured plug-in address: a package with a download
 * address is a success with its size; an answer without one is the "no plug-in" failure E5/1001.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginApkUpdaterTest {

    @Rule
    public LocalServer server = new LocalServer();

    private long size = -1;
    private PluginApkUpdater.PluginApkResult failure;

    private final PluginApkUpdater.ResultCallback callback = new PluginApkUpdater.ResultCallback() {
        @Override
        public void onFailure(PluginApkUpdater.PluginApkResult result) {
            failure = result;
        }

        @Override
        public void onSuccess(long down) {
            size = down;
        }
    };

    @Test
    public void answerWithAddressIsAPackageAndWithoutOneIsNoPlugin() {
        PluginApkUpdater updater = new PluginApkUpdater();
        server.answer("plugin_original_apk", "{\"status\":1,\"data\":{\"url\":\"http://cdn.example/ktv.apk\","
                + "\"size\":1234,\"md5\":\"a1\",\"hash\":\"h\",\"id\":5,\"publish\":\"7\"}}");
        updater.requestPluginInfo(g.ANDROIDKTV, callback, 2);
        assertEquals(1234, size);
        assertNull(failure);
        assertEquals(2, updater.getUpdateType());
        assertTrue(server.requests.get(server.requests.size() - 1).contains("type=2"));

        server.answer("plugin_original_apk", "{\"status\":1,\"data\":{\"url\":\"\"}}");
        updater.requestPluginInfo(g.ANDROIDKTV, callback, 1);
        assertEquals("1001", failure.netApmData.getCode());
        assertEquals("未找到可用的插件", failure.error);
    }
}
