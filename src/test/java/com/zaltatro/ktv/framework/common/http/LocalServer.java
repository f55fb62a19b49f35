package com.zaltatro.ktv.framework.common.http;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Instrumentation;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.download.KtvResourceDownloadManager;
import com.zaltatro.ktv.android.kroom.config.RoomConfigManager;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.sendgift.help.GiftResourceManager;
import com.zaltatro.ktv.android.song.entity.LocalSongInfo;
import com.zaltatro.ktv.framework.dao.LocalSongDao;
import com.zaltatro.ktv.framework.delegate.KtvOpusGlobalPlayDelegate;
import com.zaltatro.ktv.stat.UmsDispatcher;
import com.zaltatro.ktv.stats.ums.UmsAsyncAgent;

import de.greenrobot.event.EventBus;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Test helper: a rule that runs a server on this machine and points HttpConfig's server base at it
 * for each test. A request whose path and query contain a key given to {@link #answer} gets that
 * key's body (null: status 500) and is recorded as "METHOD path?query body"; any other request
 * (the start's statistics and config update reach the server too) gets {"code":0,"data":{}}, and the
 * start's player login gets the account's player.
 * A test that needs the server before the app starts calls before() and after() from its
 * BeforeClass and AfterClass methods.
 */
public class LocalServer extends ExternalResource {

    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** what left a thread during the test (on a phone it ends the app) */
    public final List<Throwable> uncaught = new CopyOnWriteArrayList<>();
    private Thread.UncaughtExceptionHandler handler;
    private final Map<String, Object> answers = new LinkedHashMap<>();
    private HttpServer server;
    private ExecutorService exchanges;
    private static final Pattern LOGIN = Pattern.compile("/user/login.*?userId\\W{1,3}(\\d+)");

    public synchronized LocalServer answer(String key, String body) {
        answers.put(key, body);
        return this;
    }

    /** Answers each request whose path and query contain the key with what the function makes of its "path?query body". */
    public synchronized LocalServer answerEach(String key, Function<String, String> body) {
        answers.put(key, body);
        return this;
    }

    /**
     * Answers the room config with a week-rank reward of that level, whose gift the big-gift list (its address in the
     * server's config) names with its package, a zip holding its data.svga, as a room's gift update downloads it to the
     * phone's storage.
     */
    public void answerWeekRankReward(int level, int gift) throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the process's gift and download managers registered their receivers with an earlier test's broadcast manager,
        // which after() dropped: a download's end would reach neither. Made again, and registered again, as a new process's are
        ReflectionHelpers.setStaticField(GiftResourceManager.class, "instance", null);
        BroadcastReceiver downloads = ReflectionHelpers.getField(KtvResourceDownloadManager.getInstance(), "downloadReceiver");
        IntentBroadcaster.unregisterLocalReceiver(downloads);
        IntentBroadcaster.registerLocalReceiver(downloads, new IntentFilter("com.zaltatro.ktv.action.download"));
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.bigGiftListV2Url, "http://karaoke.example/big_gift_list");
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("data.svga"));
            out.write("svga".getBytes("UTF-8"));
        }
        answer("/room/room_config", "{\"code\":0,\"data\":{\"week_rank_reward\":[{\"level_id\":" + level + ",\"gift_id\":" + gift
                + ",\"rgb\":\"#FFCC00\"}]}}");
        answer("/big_gift_list", "{\"code\":0,\"data\":{\"isCheck\":1,\"bigGiftList\":[{\"bigGiftId\":" + gift
                + ",\"bigGiftVersion\":1,\"downloadPacket\":\"" + url("/gift" + gift + ".zip") + "\"}]}}");
        synchronized (this) {
            answers.put("/gift" + gift + ".zip", zip.toByteArray());
        }
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void before() throws IOException {
        // a protocol built between two tests by a page an earlier test left (a star room's heartbeat
        // timer) reopens the disk cache that after() dropped, on the ended test's folder, whose
        // answers this test would read: dropped again here, it opens on this test's own folder
        ReflectionHelpers.setStaticField(BaseProtocol.class, "diskCache", null);
        handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            uncaught.add(e);
            System.err.print("Exception in thread \"" + thread.getName() + "\" "); // printed as the JVM does
            e.printStackTrace();
        });
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        // each request is answered on a thread of its own, as a server answers its clients: with none, the server's one
        // dispatcher thread read and answered them in turn, and a page's first request waited behind every request the
        // app's start (and an earlier test's threads) had sent before it, on a busy machine past a test's wait
        exchanges = Executors.newCachedThreadPool();
        server.setExecutor(exchanges);
        server.start();
        HttpConfig.setServerBase(url(""));
        // a user who lets the app keep its files: StoragePermissionUtil asks before a download or a play
        if (RuntimeEnvironment.getApplication() != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void after() {
        // the process's one stats thread (UmsAsyncAgent's, started by the first test's start) goes on
        // with a test's events after the test: one that reads the preferences while Robolectric's reset
        // drops their cache dies of a NullPointerException, and every later event goes to a dead thread.
        // Stopped here once its event is sent (to this server, still answering), and started again by
        // the next test's first event, as a new process's start does
        Handler ums = ReflectionHelpers.getField(UmsAsyncAgent.getInstance(), "handler");
        if (ums != null) {
            ums.getLooper().quit();
            try {
                ums.getLooper().getThread().join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ReflectionHelpers.<AtomicBoolean>getField(UmsAsyncAgent.getInstance(), "started").set(false);
        ReflectionHelpers.<AtomicBoolean>getStaticField(UmsDispatcher.class, "initialized").set(false);
        // a request that a page sent just before the test's end (PlayOpusFragment's opus info) may still be
        // on the protocols' or the client's threads: sent once the server base is dropped, it would go to the
        // app's own host, and its failure, posted to the main looper after the test's end had cleared it, run
        // in the next test's set-up on this test's page, its app gone. The test ends once each has had its
        // answer from this server, whose callback is cleared with the test
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && Stream.of(BaseProtocol.class, KtvHttpClient.class)
                .anyMatch(c -> ReflectionHelpers.<ThreadPoolExecutor>getStaticField(c, "executor").getActiveCount() > 0); ) {
            LockSupport.parkNanos(10000000);
        }
        Thread.setDefaultUncaughtExceptionHandler(handler);
        HttpConfig.setServerBase(null);
        server.stop(0);
        exchanges.shutdownNow();
        // the process's one LocalBroadcastManager outlives the test's application and would keep
        // this test's pages registered: every later broadcast (a sign-in) would reach them all
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // so would the process's one event bus: a later test's events (a room's, a sign-in) would
        // reach this test's pages, which act on them
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // the app's guard against repeated taps keeps the last tap's time on the wall clock: a tap
        // at the start of the next test, within its window, would be dropped as a repeat
        ReflectionHelpers.setStaticField(AppStatHelper.class, "lastCallTime", 0L);
        // so does its other guard (DeviceUtils.isClickAllowed, 500 ms) on the device's clock, which
        // starts again with each test: a tap of the next test at the same time would be dropped
        ReflectionHelpers.setStaticField(DeviceUtils.class, "sLastClickTime", 0L);
        // the main thread's animation clock (AnimationUtils) keeps the last time it gave on the device's clock too:
        // the next test's first scroll (a K room's chat, a new row) started at that time and ran within one idle
        // till the new clock came to it, seconds that brought up the room's guide over its buttons
        ((ThreadLocal<?>) ReflectionHelpers.getStaticField(AnimationUtils.class, "sAnimationState")).remove();
        // the protocols' one disk cache stays open on this test's folder: a later test's request
        // would read this test's answer (an empty singer list, kept an hour) instead of asking
        ReflectionHelpers.setStaticField(BaseProtocol.class, "diskCache", null);
        // the songs and chorus vocals a test downloaded stay in the sing folder, which the process's
        // paths keep for every test: a later test's song would be found there, not downloaded
        FileUtils.deleteFile(KtvConfig.ktvSingDir);
        // the process's one opus player keeps the opus a test played (stopped or not): every later
        // test's main page would show its mini bar over the foot of its lists, taking their touches
        ReflectionHelpers.setStaticField(KtvOpusGlobalPlayDelegate.class, "instance", null);
        // the process's one room-config manager drops a request while another is in flight: one this
        // test left unanswered (the failure the server's stop gives it, posted to the main looper, is
        // cleared with the test) would stay in flight for good, and a later room centre get no config
        ReflectionHelpers.setField(RoomConfigManager.getInstance(), "loading", false);
        // the process's one player keeps the player a test signed in or set: the next test's start would
        // sign its own user in as no player, and its pages would act as that player (accept an invite as
        // player 5 and list player 5's takes)
        ReflectionHelpers.setStaticField(GlobalUser.class, "playerInfo", null);
        // so does its login in flight: one this test left unanswered would drop every later login
        ReflectionHelpers.setStaticField(GlobalUser.class, "loginInProgress", false);
        ReflectionHelpers.setStaticField(GlobalUser.class, "pendingCallbacks", null);
        // the process's one local database (opened in its first test's folder) keeps the takes a test
        // kept, also when it failed: every later test's 本地作品, upload picker and record page would list them
        LocalSongDao takes = ReflectionHelpers.getStaticField(LocalSongDao.class, "instance");
        for (LocalSongInfo take : takes == null ? new ArrayList<LocalSongInfo>() : takes.getAllLocalSongList()) {
            takes.deleteRecordByPath(take.getRecordPath());
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String uri = exchange.getRequestURI().toString();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        Object answer = "{\"code\":0,\"data\":{}}";
        Matcher account = LOGIN.matcher(uri + " " + bytes.toString("UTF-8"));
        if (account.find()) {
            // a server answers the start's player login with the account's player
            answer = "{\"code\":0,\"data\":{\"playerBase\":{\"playerId\":" + account.group(1) + "}}}";
        }
        synchronized (this) {
            for (Map.Entry<String, Object> entry : answers.entrySet()) {
                if (uri.contains(entry.getKey())) {
                    answer = entry.getValue() instanceof Function
                            ? ((Function<String, String>) entry.getValue()).apply(uri + " " + bytes.toString("UTF-8")) : entry.getValue();
                    requests.add(exchange.getRequestMethod() + " " + uri + " " + bytes.toString("UTF-8"));
                    break;
                }
            }
        }
        byte[] body = answer == null ? new byte[0] : answer instanceof byte[] ? (byte[]) answer : ((String) answer).getBytes("UTF-8");
        exchange.sendResponseHeaders(answer == null ? 500 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Opens a page through FragmentLauncher on a new MediaActivity and waits until it is shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T open(Class<T> page, Bundle args) {
        Robolectric.buildActivity(MediaActivity.class).setup();
        FragmentLauncher.startFragment(page, args);
        waitUntil(() -> page.isInstance(FragmentLauncher.getCurrentFragment())
                && FragmentLauncher.getCurrentFragment().getView() != null);
        return (T) FragmentLauncher.getCurrentFragment();
    }

    /** The first fragment of the type among the manager's fragments and, depth first, their children's. */
    public static <T> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            T hit = type.isInstance(f) ? type.cast(f) : f.getHost() == null ? null : find(f.getChildFragmentManager(), type);
            if (hit != null) return hit;
        }
        return null;
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void waitUntil(Callable<Boolean> condition) {
        try {
            for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    if (condition.call()) {
                        return;
                    }
                } catch (RuntimeException notYet) {
                    // the page is not there yet
                }
            }
            assertTrue("condition not reached", condition.call());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Writes one frame of the room socket to the stream: size (12 + the body's length), module 0, cmd 1, op 0, then the UTF-8 body. */
    public static void writeRoomFrame(DataOutputStream out, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        out.writeInt(12 + bytes.length);
        out.writeShort(0);
        out.writeShort(1);
        out.writeInt(0);
        out.write(bytes);
    }

    /** Runs the main looper's tasks one at a time; false when it never comes to rest (a page laid out again after every layout). */
    public static boolean settles() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 1000 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        return looper.isIdle();
    }

    /**
     * Touches the view's centre as a finger does: a down and an up at that place, dispatched to the
     * view's window (its root), then the main looper runs. A control that is off the screen, 0 px
     * high, covered by another clickable view or not clickable itself takes no click.
     */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        // a finger's down puts the screen in touch mode (ViewRootImpl does so before the views get it):
        // lists then keep no selection, and windows opened later start in it too
        new Instrumentation().setInTouchMode(true);
        if (window.getParent() != null) {
            ReflectionHelpers.callInstanceMethod(window.getParent(), "ensureTouchMode", ClassParameter.from(boolean.class, true));
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        window.dispatchTouchEvent(down);
        window.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The window drawn, then a finger's long press at the view's centre: a down, held a second, and an up. */
    public static void longPress(View view) {
        view.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the finger held past the long press
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The window drawn, then a finger's drag of dy px down the view's middle (up when negative), then a second passes. */
    public static void drag(View view, int dy) {
        view.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f - dy / 2f;
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent touch = MotionEvent.obtain(start, start + i * 20, action, x, y + dy * Math.min(i, 10) / 10f, 0);
            view.getRootView().dispatchTouchEvent(touch);
            touch.recycle();
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Swipes across the view's middle as a finger does: the view's window drawn, a down, ten moves dx px in all (to the
     * left when negative) over 200 ms and an up, dispatched to the window; then the window is drawn each frame for a
     * second, as a phone draws it (a pager settles in its draws).
     */
    public static void swipe(View view, int dx) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getRootView().getWidth(), view.getRootView().getHeight(), Bitmap.Config.ARGB_8888));
        view.getRootView().draw(canvas);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f - dx / 2f, y = at[1] + view.getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent touch = MotionEvent.obtain(start, start + i * 20, action, x + dx * Math.min(i, 10) / 10f, y, 0);
            view.getRootView().dispatchTouchEvent(touch);
            touch.recycle();
        }
        for (int frame = 0; frame < 60; frame++) {
            view.getRootView().draw(canvas);
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Drags the list up by the drag (a finger's, its fling run to its end), at least once and until it shows the item
     * before its last or has asked for the page, then waits for that request. KtvPTRGridListView asks when a scroll rests
     * with that item shown (the footer may be below), and the request reaches the server on a real thread: a drag more
     * while it is on its way runs its answer during the drag, and the list asks for the page after (at that drag's rest,
     * if the shorter list's end was still counted, or at the end of the rows it dragged on to).
     */
    public void dragToTheEnd(AbsListView list, Runnable drag, String page) {
        int drags = 0;
        do {
            drag.run();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        } while (++drags < 20 && list.getLastVisiblePosition() < list.getCount() - 2 && requests.stream().noneMatch(r -> r.contains(page)));
        waitUntil(() -> requests.stream().anyMatch(r -> r.contains(page)));
    }

    /** The texts of the TextView of that id in each row the list shows, each followed by ";" (a row without one adds nothing). */
    public static String texts(ViewGroup list, int id) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            texts.append(text == null ? "" : text.getText() + ";");
        }
        return texts.toString();
    }

    /** The view lies whole within the box, and so does every view shown in it within its parent. */
    public static void assertWholeIn(View box, View view) {
        int[] b = new int[2], v = new int[2];
        box.getLocationInWindow(b);
        view.getLocationInWindow(v);
        assertTrue(view + " at " + v[1] + " (" + view.getHeight() + " px) outside " + box + " at " + b[1] + " (" + box.getHeight() + " px)",
                v[0] >= b[0] && v[1] >= b[1] && v[0] + view.getWidth() <= b[0] + box.getWidth() && v[1] + view.getHeight() <= b[1] + box.getHeight());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (((ViewGroup) view).getChildAt(i).getVisibility() == View.VISIBLE) {
                assertWholeIn(view, ((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
