package com.zaltatro.android.app.dialog.confirmdialog;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * An update whose package download fails: the app asks on its page whether to retry, and the other
 * button gives the update up.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateAppDialogTest {

    // The version check finds a newer version; its package does not download (500).
    @Rule
    public final LocalServer server = new LocalServer().answer("/douge.apk", null)
            .answer("", "{\"code\":0,\"data\":{\"url\":\"http://update.example/market/douge.apk\","
                    + "\"isforce\":0,\"version\":99999,\"content\":\"9.9.9\",\"partner\":\"\",\"isgray\":0,\"title\":\"9.9.9\"}}");

    @Test
    public void failedDownloadOffersRetryOrGivingUp() {
        MainConfigManager.getInstance().setConfigValue(AppConfigKey.allowX86Update, "1");
        new File(StoragePaths.marketDir + "douge.apk").delete();
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class).setup().get();
        AboutFragment about = Robolectric.buildActivity(AboutFragment.class).setup().get();
        about.findViewById(R.id.about_to_check_update).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.dialog_update_v2_btn).performClick();

        Intent[] retry = new Intent[1];
        waitUntil(() -> (retry[0] = Shadows.shadowOf(media).getNextStartedActivity()) != null
                && UpdateAppDialog.class.getName().equals(retry[0].getComponent().getClassName()));
        UpdateAppDialog dialog = Robolectric.buildActivity(UpdateAppDialog.class, retry[0]).setup().get();
        assertEquals("重试更新", ((Button) dialog.findViewById(R.id.common_dialog_btn_ok)).getText().toString());
        Button giveUp = (Button) dialog.findViewById(R.id.common_dialog_btn_cancel);
        assertEquals("放弃更新", giveUp.getText().toString());
        giveUp.performClick();
        assertTrue(dialog.isFinishing());
    }
}
