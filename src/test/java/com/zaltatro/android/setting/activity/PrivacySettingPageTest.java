package com.zaltatro.android.setting.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.Preference;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.common.widget.KGSlideMenuSkinLayout;
import com.zaltatro.android.userCenter.BlackListActivity;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.android.song.activity.SongMainFragment;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * The privacy settings page as the settings page's privacy entry opens it for a signed-in user:
 * the friend-finding switches show the server's states, a flip is sent once the page is left, and
 * the black list row opens the black list.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacySettingPageTest {

    // find friends on (0), find me off (1)
    @Rule
    public final LocalServer server = new LocalServer().answer("/update_recommend_switch", "{\"status\":1,\"error_code\":0}")
            .answer("/recommend_switch", "{\"status\":1,\"error_code\":0,\"data\":{\"info\":{\"recommend\":0,\"lookForMe\":1}}}");

    /** Signed in, the "more settings" page's privacy entry: the intent it starts (the privacy page). */
    private static Intent openPrivacyFromSettings() {
        UserEnvironment.setUserId(42);
        UserEnvironment.setToken("token-42");
        KTVMoreFragment settings = Robolectric.buildActivity(KTVMoreFragment.class,
                new Intent(KGCommonApplication.getContext(), KTVMoreFragment.class)).setup().get();
        ListView list = settings.getListView();
        int entry = position(list, settings.getString(R.string.st_private_key));
        list.performItemClick(list.getAdapter().getView(entry, null, list), entry, entry);
        Intent opened = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(KtvPrivacySettingActivity.class.getName(), opened.getComponent().getClassName());
        return opened;
    }

    @Test
    public void switchesShowTheServersStatesAndAFlipIsSentOnLeaving() {
        Intent opened = openPrivacyFromSettings();

        ActivityController<KtvPrivacySettingActivity> controller =
                Robolectric.buildActivity(KtvPrivacySettingActivity.class, opened).setup();
        KtvPrivacySettingActivity page = controller.get();
        RecyclerView rows = (RecyclerView) page.findViewById(R.id.privacy_setting_recyclerview);
        waitUntil(() -> switchOf(row(rows, "开启好友匹配")).isChecked());
        assertFalse(switchOf(row(rows, "允许好友找到我")).isChecked());

        switchOf(row(rows, "允许好友找到我")).performClick();
        assertTrue(switchOf(row(rows, "允许好友找到我")).isChecked());
        assertEquals(1, server.requests.size());
        controller.pause();
        waitUntil(() -> server.requests.size() == 2);
        String update = server.requests.get(1);
        assertTrue(update, update.contains("/update_recommend_switch") && update.contains("playerId=42"));
        assertTrue(update, update.contains("status=0") && update.contains("type=2"));

        row(rows, "黑名单").findViewById(R.id.main_title_layout).performClick();
        assertEquals(BlackListActivity.class.getName(),
                Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** Turning "个性化展示内容" off on this page renames the song page's recommend tab to "全部". */
    @Test
    public void personalRecommendationOffRenamesTheSongPagesRecommendTab() {
        KtvPrivacySettingActivity page = Robolectric.buildActivity(KtvPrivacySettingActivity.class,
                openPrivacyFromSettings()).setup().get();
        RecyclerView rows = (RecyclerView) page.findViewById(R.id.privacy_setting_recyclerview);
        switchOf(row(rows, "个性化展示内容")).performClick();
        assertFalse(switchOf(row(rows, "个性化展示内容")).isChecked());

        Robolectric.buildActivity(MediaActivity.class).setup();
        FragmentLauncher.startFragment(SongMainFragment.class, null);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof SongMainFragment
                && FragmentLauncher.getCurrentFragment().getView() != null);
        View song = FragmentLauncher.getCurrentFragment().getView();
        assertTrue(hasText(song, "全部"));
        assertFalse(hasText(song, "推荐"));
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A freshly bound row of the page's list, found by its title. */
    private static View row(RecyclerView rows, String title) {
        RecyclerView.Adapter adapter = rows.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView titleView = (TextView) holder.itemView.findViewById(R.id.title);
            if (titleView != null && title.equals(String.valueOf(titleView.getText()))) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static KGSlideMenuSkinLayout switchOf(View row) {
        return (KGSlideMenuSkinLayout) row.findViewById(R.id.sub_checkbox);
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
