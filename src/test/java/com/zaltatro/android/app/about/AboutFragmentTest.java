package com.zaltatro.android.app.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zaltatro.android.R;
import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.android.app.dialog.confirmdialog.UpdateConfirmDialog;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.ktv.framework.common.http.HttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * The about page's "check for updates": the version check goes to a server on this machine; a newer
 * version brings up the update prompt, and confirming it downloads the package from that server;
 * an answer without a package tells the user there is no update.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

    private HttpServer server;
    private volatile String versionAnswer;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                boolean apk = exchange.getRequestURI().getPath().endsWith("/douge.apk");
                byte[] body = (apk ? "PK-apk-bytes" : versionAnswer).getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        HttpConfig.setServerBase("http://127.0.0.1:" + server.getAddress().getPort());
        // The check is refused on x86 devices unless this is set; the tests run on both.
        MainConfigManager.getInstance().setConfigValue(AppConfigKey.allowX86Update, "1");
    }

    @After
    public void stopServer() {
        HttpConfig.setServerBase(null);
        server.stop(0);
    }

    @Test
    public void newerVersionIsOfferedAndItsPackageDownloaded() throws Exception {
        versionAnswer = "{\"code\":0,\"data\":{\"url\":\"http://update.example/market/douge.apk\",\"isforce\":0,"
                + "\"version\":99999,\"content\":\"9.9.9正式版\\r\\n新的K歌房\",\"partner\":\"\",\"isgray\":0,\"title\":\"9.9.9\"}}";
        File apk = new File(StoragePaths.marketDir + "douge.apk");
        apk.delete();
        AboutFragment about = Robolectric.buildActivity(AboutFragment.class).setup().get();
        about.findViewById(R.id.about_to_check_update).performClick();

        Dialog prompt = waitForDialog(UpdateConfirmDialog.class);
        assertEquals("9.9.9正式版\r\n新的K歌房",
                ((TextView) prompt.findViewById(R.id.dialog_update_v2_content)).getText().toString());
        prompt.findViewById(R.id.dialog_update_v2_btn).performClick();
        assertTrue(!prompt.isShowing());

        for (int i = 0; i < 100 && !apk.exists(); i++) {
            Thread.sleep(50);
        }
        assertEquals("PK-apk-bytes", new String(FileUtils.readFileBytes(apk.getAbsolutePath()), "UTF-8"));
    }

    @Test
    public void answerWithoutAPackageSaysThereIsNoUpdate() throws Exception {
        versionAnswer = "{\"code\":0,\"data\":{}}";
        AboutFragment about = Robolectric.buildActivity(AboutFragment.class).setup().get();
        about.findViewById(R.id.about_to_check_update).performClick();
        String expected = about.getString(R.string.no_update);
        for (int i = 0; i < 100 && !expected.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    private static Dialog waitForDialog(Class<?> type) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Dialog latest = ShadowDialog.getLatestDialog();
            if (type.isInstance(latest) && latest.isShowing()) {
                return latest;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }
}
