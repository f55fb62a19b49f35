package com.zaltatro.android.app.about;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.android.app.dialog.confirmdialog.UpdateConfirmDialog;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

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

    @Test
    public void answerWithoutAPackageSaysThereIsNoUpdate() throws Exception {
        AboutFragment about = Robolectric.buildActivity(AboutFragment.class).setup().get();
        about.findViewById(R.id.about_to_check_update).performClick();
        String expected = about.getString(R.string.no_update);
        waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }
}
