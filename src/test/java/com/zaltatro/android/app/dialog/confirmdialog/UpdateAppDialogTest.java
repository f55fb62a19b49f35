package com.zaltatro.android.app.dialog.confirmdialog;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.about.AboutFragment;
import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The update prompt reads as an update and closes; an update whose package download fails: the app
 * asks on its page whether to retry, and the other button gives the update up.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateAppDialogTest {

    // The version check finds a newer version; its package does not download (500).
    @Rule
    public final LocalServer server = new LocalServer().answer("/douge.apk", null)
            .answer("", "{\"code\":0,\"data\":{\"url\":\"http://update.example/market/douge.apk\","
                    + "\"isforce\":0,\"version\":99999,\"content\":\"9.9.9\",\"partner\":\"\",\"isgray\":0,\"title\":\"9.9.9\",\"hash\":\"ab12\"}}");

    /** 检查更新 on the about page until the update prompt shows. */
    private static Dialog prompt() {
        MainConfigManager.getInstance().setConfigValue(AppConfigKey.allowX86Update, "1");
        new File(StoragePaths.marketDir + "douge.apk").delete();
        AboutFragment about = Robolectric.buildActivity(AboutFragment.class).setup().get();
        about.findViewById(R.id.about_to_check_update).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The prompt's button reads as the update and its close icon shows and closes the prompt. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void promptReadsUpdateAndItsCloseIconClosesIt() {
        Robolectric.buildActivity(MediaActivity.class).setup();
        Dialog prompt = prompt();
        assertEquals("立即更新", ((TextView) prompt.findViewById(R.id.dialog_update_v2_btn)).getText().toString());
        View close = prompt.findViewById(R.id.dialog_update_v2_close);
        assertTrue(close.getWidth() > 0 && close.getHeight() > 0);
        close.performClick();
        assertFalse(prompt.isShowing());
    }

    @Test
    public void failedDownloadOffersRetryOrGivingUp() {
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class).setup().get();
        Dialog prompt = prompt();
        prompt.findViewById(R.id.dialog_update_v2_btn).performClick();

        Intent[] retry = new Intent[1];
        waitUntil(() -> (retry[0] = Shadows.shadowOf(media).getNextStartedActivity()) != null
                && UpdateAppDialog.class.getName().equals(retry[0].getComponent().getClassName()));
        assertEquals("ab12", retry[0].getStringExtra("APP_UPDATE_APK_HASH"));
        UpdateAppDialog dialog = Robolectric.buildActivity(UpdateAppDialog.class, retry[0]).setup().get();
        assertEquals("重试更新", ((Button) dialog.findViewById(R.id.common_dialog_btn_ok)).getText().toString());
        Button giveUp = (Button) dialog.findViewById(R.id.common_dialog_btn_cancel);
        assertEquals("放弃更新", giveUp.getText().toString());
        giveUp.performClick();
        assertTrue(dialog.isFinishing());
    }
}
