package com.zaltatro.android.setting.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.preference.Preference;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.flexowebview.KGFelxoWebActivity;
import com.zaltatro.android.common.widget.KGSlideMenuSkinLayout;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.dialog8.popdialogs.MessagePopDialog;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.prefs.AppConfig;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The "more settings" page as the user's home page opens it (by class name): the match reminder
 * switch takes its state from the server, a flip is sent to the server and kept, and a refused
 * flip is put back; its clear-cache entry opens the clear-cache page, which clears the voice chat
 * recordings; 反馈 opens the feedback page and 检查更新 asks the server; 退出登录 at its foot signs out.
 * The music settings' clear-cache page asks before it clears too.
 */
@RunWith(RobolectricTestRunner.class)
public class KTVSettingPagesTest {

    @Rule
    public final LocalServer server = new LocalServer()
            .answer("/get_start_pk_remind_status", "{\"code\":0,\"data\":{\"compRemindStatus\":0}}")
            .answer("/start_pk_remind", "{\"code\":0,\"data\":{\"isSuccess\":1}}")
            .answer("/app_version_check_v3", "{\"code\":0,\"data\":{}}");

    @Before
    public void setUp() {
        UserEnvironment.setUserId(42);
        UserEnvironment.setToken("token-42");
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

    /** The flips sent to the server (the status reads aside). */
    private List<String> flips() {
        return server.requests.stream().filter(r -> !r.contains("/get_start_pk_remind_status")).collect(Collectors.toList());
    }

    @Test
    public void reminderFlipIsSentAndKeptAndARefusalIsPutBack() throws Exception {
        KTVMoreFragment page = openMoreSettings();
        waitUntil(() -> page.findPreference("AUTO_PUSH_MATCH_MSG").isEnabled());
        assertFalse(AppConfig.getInstance().isAutoPushMatchMsg());

        remindSwitch(page).performClick();
        waitUntil(() -> flips().size() == 1);
        assertTrue(flips().get(0), flips().get(0).contains("compRemindStatus=1"));
        assertTrue(AppConfig.getInstance().isAutoPushMatchMsg());
        page.finish();

        // A page opened later shows the kept state; turning it off is refused by the server and
        // the switch goes back on.
        server.answer("/get_start_pk_remind_status", "{\"code\":0,\"data\":{\"compRemindStatus\":1}}")
                .answer("/start_pk_remind", "{\"code\":0,\"data\":{\"isSuccess\":0}}");
        KTVMoreFragment again = openMoreSettings();
        waitUntil(() -> again.findPreference("AUTO_PUSH_MATCH_MSG").isEnabled());
        assertTrue(remindSwitch(again).isChecked());
        remindSwitch(again).performClick();
        assertFalse(AppConfig.getInstance().isAutoPushMatchMsg());
        waitUntil(() -> flips().size() == 2 && AppConfig.getInstance().isAutoPushMatchMsg());
        assertTrue(flips().get(1), flips().get(1).contains("compRemindStatus=0"));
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

        KTVClearCachedFileActivity clearPage = Robolectric.buildActivity(KTVClearCachedFileActivity.class, started).setup().get();
        waitUntil(() -> "4.0K".equals(String.valueOf(((TextView) clearPage.findViewById(R.id.setting_clear_cached_file_item_4)
                .findViewById(R.id.setting_clear_cached_file_item_subtext)).getText())));
        clearPage.findViewById(R.id.setting_clear_cached_file_item_4).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.positiveBtn).performClick();
        waitUntil(() -> !voice.exists());
    }

    /** The music settings' clear-cache page asks with the row's message before it clears the voice chat recordings. */
    @Test
    public void musicClearCachePageAsksBeforeClearingVoiceRecordings() throws Exception {
        File voice = new File(StoragePaths.voiceDir, "chat-2.amr");
        voice.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(voice);
        out.write(new byte[4096]);
        out.close();

        ClearCachedFileActivity clearPage = Robolectric.buildActivity(ClearCachedFileActivity.class).setup().get();
        waitUntil(() -> "4.0K".equals(String.valueOf(((TextView) clearPage.findViewById(R.id.setting_clear_cached_file_item_4)
                .findViewById(R.id.setting_clear_cached_file_item_subtext)).getText())));
        clearPage.findViewById(R.id.setting_clear_cached_file_item_4).performClick();
        MessagePopDialog confirm = (MessagePopDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals("确定清除语音聊天的录音？", confirm.getmText().getText().toString());
        confirm.findViewById(R.id.positiveBtn).performClick();
        waitUntil(() -> !voice.exists());
    }

    /** Signed in, the list ends with 退出登录: a tap asks, and the answer signs out and closes the page. */
    @Test
    public void logoutFooterAsksAndLogsOut() throws Exception {
        KTVMoreFragment page = openMoreSettings();
        ListView list = page.getListView();
        list.setSelection(list.getAdapter().getCount() - 1);
        waitUntil(() -> page.findViewById(R.id.btn_login_out) != null && page.findViewById(R.id.btn_login_out).isShown());
        TextView logout = (TextView) page.findViewById(R.id.btn_login_out);
        assertEquals("退出登录", logout.getText().toString());
        logout.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.ktv_dialog_confirm).performClick();
        waitUntil(page::isFinishing);
        assertFalse(UserEnvironment.isLogin());
    }

    /** Rows with no listener of their own (反馈, 检查更新): a tap reaches the page's onPreferenceClick. */
    @Test
    public void feedbackOpensItsPageAndCheckUpdateAsksTheServer() throws Exception {
        KTVMoreFragment page = openMoreSettings();
        ListView list = page.getListView();
        int feedback = position(list, page.getString(R.string.st_feedback_key));
        list.performItemClick(list.getAdapter().getView(feedback, null, list), feedback, feedback);
        Intent started = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(KGFelxoWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("意见反馈", started.getStringExtra("web_title"));

        int update = position(list, page.getString(R.string.st_check_update_key));
        list.performItemClick(list.getAdapter().getView(update, null, list), update, update);
        waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("/app_version_check_v3")));
    }
}
