package com.zaltatro.android.app.about;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.preference.Preference;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.android.app.dialog.confirmdialog.UpdateConfirmDialog;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.android.setting.activity.KTVMoreFragment;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * The about page's "check for updates": the version check goes to a server on this machine; a newer
 * version brings up the update prompt, and confirming it downloads the package from that server;
 * an answer without a package tells the user there is no update.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

    @Rule
    public final LocalServer server = new LocalServer().answer("/douge.apk", "PK-apk-bytes");

    @Before
    public void setUp() {
        // The check is refused on x86 devices unless this is set; the tests run on both.
        MainConfigManager.getInstance().setConfigValue(AppConfigKey.allowX86Update, "1");
    }

    @Test
    public void newerVersionIsOfferedAndItsPackageDownloaded() throws Exception {
        server.answer("", "{\"code\":0,\"data\":{\"url\":\"http://update.example/market/douge.apk\",\"isforce\":0,"
                + "\"version\":99999,\"content\":\"9.9.9正式版\\r\\n新的K歌房\",\"partner\":\"\",\"isgray\":0,\"title\":\"9.9.9\"}}");
        File apk = new File(StoragePaths.marketDir + "douge.apk");
        apk.delete();
        AboutFragment about = Robolectric.buildActivity(AboutFragment.class).setup().get();
        about.findViewById(R.id.about_to_check_update).performClick();

        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("9.9.9正式版\r\n新的K歌房",
                ((TextView) prompt.findViewById(R.id.dialog_update_v2_content)).getText().toString());
        prompt.findViewById(R.id.dialog_update_v2_btn).performClick();
        assertTrue(!prompt.isShowing());

        waitUntil(apk::exists);
        assertEquals("PK-apk-bytes", new String(FileUtils.readFileBytes(apk.getAbsolutePath()), "UTF-8"));
    }

    /**
     * Settings → 关于 at 360x640: a stroke on the gesture layer over the logo reaches the page's gesture, and a finger
     * drag up brings 检查更新 onto the screen with the page shown; its touch asks for the update and shows the answer.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aFingerScrollBringsCheckUpdateOnScreenAndItsTouchAsks() throws Exception {
        KTVMoreFragment settings = Robolectric.buildActivity(KTVMoreFragment.class).setup().get();
        ListView rows = settings.getListView();
        int about = 0;
        while (!settings.getString(R.string.st_about_key).equals(((Preference) rows.getAdapter().getItem(about)).getKey())) {
            about++;
        }
        LocalServer.tap(rows.getChildAt(about - rows.getFirstVisiblePosition()));
        AboutFragment page = Robolectric.buildActivity(AboutFragment.class, Shadows.shadowOf(settings).getNextStartedActivity()).setup().get();
        View window = page.getWindow().getDecorView();
        Canvas screen = new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888));
        window.draw(screen);
        View logo = page.findViewById(R.id.about_logo);
        int[] at = new int[2];
        logo.getLocationInWindow(at);
        drag(window, 60, at[1] + logo.getHeight() / 2, 240, 0);
        assertTrue(ReflectionHelpers.getField(page, "gesture") != null);

        View checkUpdate = page.findViewById(R.id.about_to_check_update);
        drag(window, 180, 560, 0, -300);
        window.draw(screen);
        assertTrue(checkUpdate.isShown());
        LocalServer.assertWholeIn(window, checkUpdate);
        LocalServer.tap(checkUpdate);
        // the server's answer without a package shows 没有更新
        String expected = page.getString(R.string.no_update);
        waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A finger's down, ten moves by dx, dy in all and its up, dispatched to the window; then a second of the main looper. */
    private static void drag(View window, float x, float y, int dx, int dy) {
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            MotionEvent touch = MotionEvent.obtain(start, start + i * 20, i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP
                    : MotionEvent.ACTION_MOVE, x + dx * Math.min(i, 10) / 10f, y + dy * Math.min(i, 10) / 10f, 0);
            window.dispatchTouchEvent(touch);
            touch.recycle();
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void answerWithoutAPackageSaysThereIsNoUpdate() throws Exception {
        AboutFragment about = Robolectric.buildActivity(AboutFragment.class).setup().get();
        about.findViewById(R.id.about_to_check_update).performClick();
        String expected = about.getString(R.string.no_update);
        waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }
}
