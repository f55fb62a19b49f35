package com.zaltatro.android.msgcenter;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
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
}
