package com.zaltatro.ktv.android.kroom.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.assertWholeIn;
import static com.zaltatro.ktv.framework.common.http.LocalServer.open;
import static com.zaltatro.ktv.framework.common.http.LocalServer.tap;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPTRPinnedHeaderListView;
import com.zaltatro.ktv.android.kroom.looplive.activity.LoopLiveRoomContainerFragment;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import com.zaltatro.ktv.analytics.AppStatHelper;
import org.robolectric.shadows.ShadowToast;

/** 房间管理员 (KRoomManagerListFragment), opened as the room's owner opens it: room info, then the settings' 管理员. */
@RunWith(RobolectricTestRunner.class)
public class KRoomManagerListPageTest {

    @Rule
    public final LocalServer server = new LocalServer()
            .answer("/join_room", "{\"code\":0,\"data\":{\"owner_id\":5,\"room_id\":42,\"title\":\"Night Songs\"}}")
            .answer("/get_managers_and_blacklist", "{\"code\":0,\"data\":{\"managers_number\":2,\"managers_number_limit\":5,\"managers\":["
                    + "{\"user_id\":9,\"nick_name\":\"Ann\",\"gender\":0},{\"user_id\":10,\"nick_name\":\"Bo\",\"gender\":1}]}}")
            .answer("/get_user_list", "{\"code\":0,\"data\":{\"total\":2,\"user_list\":[{\"user_id\":11,\"nick_name\":\"Cy\"},"
                    + "{\"user_id\":12,\"nick_name\":\"Dee\"}]}}")
            .answer("/top_song/get_setting", "{\"code\":0,\"data\":{\"status\":0}}")
            .answer("/manager_setting", "{\"code\":0,\"data\":{}}");

    /**
     * Two managers of five answered (360x640): the header reads 管理员（2/5） in one line, Ann's and Bo's rows (head and name)
     * lie whole under it in the list; a touch on Ann's row offers 解除管理员, whose touch asks the server to unset her and
     * the header then reads 1/5.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theHeaderReadsInOneLineOverBothManagersAndAManagersTouchUnsetsHer() {
        UserEnvironment.setUserId(5L);
        UserEnvironment.setToken("t5");
        GlobalUser.getPlayerInfo().playerId = 5L;
        // the addresses the config update would hand over
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.topSongSettingKey, "/kroom/top_song/get_setting");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.managersAndBlacklistUrl, "/kroom/get_managers_and_blacklist");
        Bundle args = new Bundle();
        args.putLong("room_id", 42L);
        View room = open(LoopLiveRoomContainerFragment.class, args).getChildFragmentManager()
                .findFragmentById(R.id.ktv_k_room_container).getView();
        waitUntil(() -> "ID: 42".equals(((TextView) room.findViewById(R.id.ktv_k_room_tv_room_number)).getText().toString()));
        drawn(room);
        tap(room.findViewById(R.id.ktv_kroom_room_info_view));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof KRoomSettingsFragment);
        View managers = FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_room_manager_view);
        waitUntil(() -> managers.isShown() && managers.getHeight() > 0 && !managers.isLayoutRequested());
        drawn(managers);
        tap(managers);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof KRoomManagerListFragment);
        View page = FragmentLauncher.getCurrentFragment().getView();
        ListView list = ((KtvPTRPinnedHeaderListView) page.findViewById(R.id.ktv_manager_list)).getRefreshableView();
        waitUntil(() -> list.isShown() && list.getCount() >= 3 && !list.isLayoutRequested() && row(list, "Bo") != null);
        TextView header = list.getChildAt(0).findViewById(R.id.ktv_item_header_txt);
        assertEquals("管理员（2/5）", header.getText().toString());
        assertEquals(1, header.getLineCount());
        assertWholeIn(list, list.getChildAt(0));
        for (String name : new String[]{"Ann", "Bo"}) {
            View row = row(list, name);
            assertWholeIn(list, row);
            assertTrue(row.findViewById(R.id.ktv_kroom_user_icon).isShown() && row.findViewById(R.id.ktv_kroom_user_icon).getHeight() > 0);
        }
        drawn(page);
        // a row drops a touch within 800 ms of the last guarded one (AppStatHelper.isRepeatWithin), here the room info's
        ReflectionHelpers.setStaticField(AppStatHelper.class, "lastCallTime", 0L);
        tap(row(list, "Ann"));
        // the sheet comes over the page's loading dialog, its rows with its first layout
        View[] sheet = new View[1];
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                && (sheet[0] = shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "解除管理员")) != null && sheet[0].getHeight() > 0);
        View unset = sheet[0];
        drawn(unset);
        tap(unset);
        // a list clicks its row once the press has shown
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("/manager_setting") && r.contains("\"to_user_id\":9") && r.contains("\"is_set\":0"))
                && "管理员（1/5）".equals(((TextView) list.getChildAt(0).findViewById(R.id.ktv_item_header_txt)).getText().toString()));
        assertEquals("取消成功，Ann已不是房间管理", ShadowToast.getTextOfLatestToast());
    }

    /** The list's row that shows the name. */
    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.ktv_kroom_user_name);
            if (text != null && name.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static View shown(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View hit = shown(((android.view.ViewGroup) view).getChildAt(i), text);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    private static void drawn(View view) {
        view.getRootView().draw(new Canvas(Bitmap.createBitmap(view.getRootView().getWidth(), view.getRootView().getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
