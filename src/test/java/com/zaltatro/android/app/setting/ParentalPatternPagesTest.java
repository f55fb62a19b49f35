package com.zaltatro.android.app.setting;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.setting.activity.KTVMoreFragment;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Teen mode switched on through its screens as the settings page opens them: the parental entry
 * opens the state page, its switch the password page; two different entries are refused without
 * a request, two equal ones send the opening to the server (here, on this machine), turn the mode
 * on, close the password page and show the state page as on.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentalPatternPagesTest {

    @Rule
    public final LocalServer server = new LocalServer().answer("/edit_teenager_status", "{\"status\":1,\"error_code\":0,\"data\":\"ok\"}");

    /** No earlier tap: an earlier test's, on its own clock, could make the entry's tap here look like a rapid repeat. */
    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(AppStatHelper.class, "lastCallTime", 0L);
    }

    @After
    public void tearDown() {
        YoungModeManager.clearLoginInfo();
        // the teen-mode pages this test opened are never stopped, and each started one counts the
        // mode as in use (purchases off) for the rest of the process
        ReflectionHelpers.setStaticField(YoungModeManager.class, "activeCount", new AtomicInteger(0));
    }

    @Test
    public void settingsEntryTurnsTeenModeOnWithAConfirmedPassword() {
        KTVMoreFragment settings = Robolectric.buildActivity(KTVMoreFragment.class,
                new Intent(KGCommonApplication.getContext(), KTVMoreFragment.class)).setup().get();
        ListView list = settings.getListView();
        int entry = position(list, settings.getString(R.string.st_parental_pattern_key));
        list.performItemClick(list.getAdapter().getView(entry, null, list), entry, entry);
        Intent stateIntent = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(ParentalPatternStateActivity.class.getName(), stateIntent.getComponent().getClassName());

        ParentalPatternStateActivity state = Robolectric.buildActivity(ParentalPatternStateActivity.class, stateIntent)
                .setup().get();
        TextView stateText = (TextView) state.findViewById(R.id.parental_fg_normal_pattern_state_tv);
        assertTrue(stateText.getText().toString().endsWith("未开启"));
        state.findViewById(R.id.parental_fg_normal_pattern_switch_btn).performClick();
        Intent settingIntent = Shadows.shadowOf(state).getNextStartedActivity();
        assertEquals(ParentalPatternSettingActivity.class.getName(), settingIntent.getComponent().getClassName());

        ParentalPatternSettingActivity setting = Robolectric.buildActivity(ParentalPatternSettingActivity.class,
                settingIntent).setup().get();
        PasswordEditText password = (PasswordEditText) setting.findViewById(R.id.parental_pattern_setting_pwd_view);
        enter(password, "1234");
        enter(password, "4321");
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests.isEmpty());
        assertFalse(YoungModeManager.isYoungModeEnabled());

        enter(password, "1234");
        enter(password, "1234");
        waitUntil(setting::isFinishing);
        assertTrue(server.requests.get(0), server.requests.get(0).contains("\"expired\":\"-1\""));
        assertTrue(YoungModeManager.isYoungModeEnabled());
        assertTrue(stateText.getText().toString().endsWith("已开启"));
    }

    private static void enter(PasswordEditText password, String digits) {
        password.setText(digits);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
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
}
