package com.zaltatro.android.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zaltatro.android.R;
import com.zaltatro.android.common.widget.KGSlideMenuSkinLayout;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.prefs.AppConfig;
import com.zaltatro.ktv.framework.common.http.HttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * The "more settings" page as the user's home page opens it (by class name): the match reminder
 * switch takes its state from the server, a flip is sent to the server and kept, and a refused
 * flip is put back; its clear-cache entry opens the clear-cache page, which clears the voice chat
 * recordings.
 */
@RunWith(RobolectricTestRunner.class)
public class KTVSettingPagesTest {

    private HttpServer server;
    private volatile int serverRemindStatus;
    private volatile boolean serverAcceptsChanges;
    private volatile String lastRemindQuery;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String answer = "{\"code\":0,\"data\":{}}";
                if (path.endsWith("/get_start_pk_remind_status")) {
                    answer = "{\"code\":0,\"data\":{\"compRemindStatus\":" + serverRemindStatus + "}}";
                } else if (path.endsWith("/start_pk_remind")) {
                    java.io.ByteArrayOutputStream sent = new java.io.ByteArrayOutputStream();
                    java.io.InputStream in = exchange.getRequestBody();
                    byte[] buf = new byte[1024];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        sent.write(buf, 0, n);
                    }
                    String query = exchange.getRequestURI().getRawQuery() + "&" + sent.toString("UTF-8");
                    if (serverAcceptsChanges) {
                        serverRemindStatus = query.contains("compRemindStatus=1") ? 1 : 0;
                    }
                    answer = "{\"code\":0,\"data\":{\"isSuccess\":" + (serverAcceptsChanges ? 1 : 0) + "}}";
                    lastRemindQuery = query;
                }
                byte[] body = answer.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        HttpConfig.setServerBase("http://127.0.0.1:" + server.getAddress().getPort());
        UserEnvironment.setUserId(42);
        UserEnvironment.setToken("token-42");
    }

    @After
    public void tearDown() {
        HttpConfig.setServerBase(null);
        server.stop(0);
    }

    private static KTVMoreFragment openMoreSettings() throws Exception {
        // As MainUserHomeFragment.openSettings starts it.
        Class<?> clazz = Class.forName("com.zaltatro.android.setting.activity.KTVMoreFragment");
        Intent intent = new Intent(KGCommonApplication.getContext(), clazz);
        return (KTVMoreFragment) Robolectric.buildActivity(clazz.asSubclass(KTVMoreFragment.class), intent)
                .setup().get();
    }

    private static int position(ListView list, String key) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                return i;
            }
        }
        throw new AssertionError("no preference " + key);
    }

    private static KGSlideMenuSkinLayout remindSwitch(KTVMoreFragment page) {
        ListView list = page.getListView();
        View row = list.getAdapter().getView(position(list, "AUTO_PUSH_MATCH_MSG"), null, list);
        return (KGSlideMenuSkinLayout) row.findViewById(R.id.sub_checkbox);
    }

    private static void waitUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    @Test
    public void reminderFlipIsSentAndKeptAndARefusalIsPutBack() throws Exception {
        final KTVMoreFragment page = openMoreSettings();
        final Preference remind = page.findPreference("AUTO_PUSH_MATCH_MSG");
        waitUntil(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return remind.isEnabled();
            }
        });
        assertFalse(AppConfig.getInstance().isAutoPushMatchMsg());

        serverAcceptsChanges = true;
        remindSwitch(page).performClick();
        waitUntil(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return lastRemindQuery != null;
            }
        });
        assertTrue(lastRemindQuery.contains("compRemindStatus=1"));
        assertTrue(AppConfig.getInstance().isAutoPushMatchMsg());
        page.finish();

        // A page opened later shows the kept state; turning it off is refused by the server and
        // the switch goes back on.
        lastRemindQuery = null;
        serverAcceptsChanges = false;
        final KTVMoreFragment again = openMoreSettings();
        waitUntil(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return again.findPreference("AUTO_PUSH_MATCH_MSG").isEnabled();
            }
        });
        assertTrue(remindSwitch(again).isChecked());
        remindSwitch(again).performClick();
        assertFalse(AppConfig.getInstance().isAutoPushMatchMsg());
        waitUntil(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return lastRemindQuery != null && AppConfig.getInstance().isAutoPushMatchMsg();
            }
        });
        assertTrue(lastRemindQuery.contains("compRemindStatus=0"));
        assertTrue(remindSwitch(again).isChecked());
    }

    @Test
    public void clearCacheEntryOpensThePageThatClearsVoiceRecordings() throws Exception {
        KTVMoreFragment page = openMoreSettings();
        ListView list = page.getListView();
        int clear = position(list, page.getString(R.string.st_clear_cache_file_key));
        list.performItemClick(list.getAdapter().getView(clear, null, list), clear, clear);
        Intent started = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(KTVClearCachedFileActivity.class.getName(), started.getComponent().getClassName());

        File voice = new File(StoragePaths.voiceDir, "chat-1.amr");
        voice.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(voice);
        out.write(new byte[4096]);
        out.close();

        final KTVClearCachedFileActivity clearPage = Robolectric.buildActivity(KTVClearCachedFileActivity.class, started)
                .setup().get();
        final String expected = "4.0K";
        waitUntil(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                View item = clearPage.findViewById(R.id.setting_clear_cached_file_item_4);
                CharSequence size = ((android.widget.TextView) item.findViewById(
                        R.id.setting_clear_cached_file_item_subtext)).getText();
                return expected.equals(String.valueOf(size));
            }
        });
        clearPage.findViewById(R.id.setting_clear_cached_file_item_4).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.positiveBtn).performClick();
        final File recording = voice;
        waitUntil(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return !recording.exists();
            }
        });
    }
}
