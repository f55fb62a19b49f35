package com.zaltatro.android.msgcenter;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.msgchat.ChatFragment;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.msgcenter.MsgCenterApi;
import com.zaltatro.common.msgcenter.commonui.ChatDependInfo;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/**
 * The message page's chat list: a conversation whose last message is my own (tag "chat2:5_900",
 * I am 5) opens the private chat with the other side, 900, and my own id.
 */
@RunWith(RobolectricTestRunner.class)
public class KtvMessageChatFragmentTest {

    @Rule
    public final LocalServer server = new LocalServer()
            .answer("/user/login", "{\"code\":0,\"data\":{\"playerBase\":{\"playerId\":5}}}");

    @Test
    public void conversationOpensChatWithTheOtherSide() {
        UserEnvironment.setUserId(5L);
        UserEnvironment.setToken("t5");
        MsgEntity mine = new MsgEntity();
        mine.tag = "chat2:5_900";
        mine.myuid = 5L;
        mine.uid = 5L;
        mine.msgid = 1L;
        mine.message = "{\"msgtype\":201,\"alert\":\"在吗\"}";
        mine.addtime = System.currentTimeMillis() / 1000L;
        MsgCenterApi.saveMsgEntity(mine);

        Robolectric.buildActivity(MediaActivity.class).setup();
        FragmentStartHelper.openMainMessageTab();
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof KtvMessageChatFragment
                && FragmentLauncher.getCurrentFragment().getView() != null);
        ListView list = (ListView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.kg_msg_listview);
        IntentBroadcaster.sendBroadcast(new Intent("local_broadcasr_action"));
        // the load-more footer is a row of the list too: wait for the conversation's own row
        waitUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ChatFragment);
        ChatDependInfo info = (ChatDependInfo) FragmentLauncher.getCurrentFragment().getArguments()
                .getSerializable("chat_depend_info");
        assertEquals(900L, info.targetUserId);
        assertEquals(5L, info.myUserId);
    }

    /**
     * The 私聊 page shows its title bar: 私聊 over the list, its menu's 全部已读 clears each row's unread count, and 返回
     * closes the page.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theTitleBarsMenuMarksTheRowsReadAndBackCloses() {
        UserEnvironment.setUserId(5L);
        UserEnvironment.setToken("t5");
        for (long other = 910L; other < 912L; other++) {
            MsgEntity message = new MsgEntity();
            message.tag = "chat2:5_" + other;
            message.myuid = 5L;
            message.uid = other;
            message.msgid = other;
            message.message = "{\"msgtype\":201,\"alert\":\"在吗\"}";
            message.addtime = System.currentTimeMillis() / 1000L;
            MsgCenterApi.saveMsgEntity(message);
        }
        Robolectric.buildActivity(MediaActivity.class).setup();
        FragmentStartHelper.openMainMessageTab();
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof KtvMessageChatFragment
                && FragmentLauncher.getCurrentFragment().getView() != null);
        View page = FragmentLauncher.getCurrentFragment().getView();
        ListView list = (ListView) page.findViewById(R.id.kg_msg_listview);
        waitUntil(() -> unreadRows(list) == 2);
        TextView title = (TextView) page.findViewById(R.id.common_title_bar_text);
        assertEquals("私聊", title.getText().toString());
        int[] at = new int[2];
        list.getLocationInWindow(at);
        int listTop = at[1];
        title.getLocationInWindow(at);
        assertTrue("title at " + at[1] + ", list at " + listTop, title.isShown() && at[1] + title.getHeight() <= listTop);

        page.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        LocalServer.tap(page.findViewById(R.id.common_title_bar_btn_menu));
        ListView menu = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.<Object>callInstanceMethod(
                ReflectionHelpers.getField(ShadowPopupMenu.getLatestPopupMenu(), "mPopup"), "getPopup"), "getListView");
        assertEquals("消息中心全部已读;消息中心转发消息设置;", LocalServer.texts(menu, android.R.id.title));
        menu.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        LocalServer.tap(menu.getChildAt(0));
        // the menu's list takes the touch as a click once a pressed state's time has gone
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitUntil(() -> unreadRows(list) == 0);

        LocalServer.tap(page.findViewById(R.id.common_title_bar_btn_back));
        waitUntil(() -> !(FragmentLauncher.getCurrentFragment() instanceof KtvMessageChatFragment));
    }

    /** The rows shown with an unread count. */
    private static int unreadRows(ListView list) {
        int rows = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View count = list.getChildAt(i).findViewById(R.id.kg_msg_center_item_count);
            rows += count != null && count.isShown() ? 1 : 0;
        }
        return rows;
    }
}
