package com.zaltatro.common.msgcenter.helper;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.msgcenter.MsgCenterApi;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgTags;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.net.URLDecoder;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Deleting a chat message from the message list: the conversation has nothing unread left, the
 * list pages are told to refresh, the deletion is sent to the message server (here on this
 * machine) and the conversation is gone up to that message; clearing a group's messages for another
 * user than the signed-in one does nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgDeleteHelperTest {

    private static MsgEntity message(String tag, long msgid) {
        MsgEntity m = new MsgEntity();
        m.myuid = 7L;
        m.uid = 9L;
        m.tag = tag;
        m.msgid = msgid;
        m.addtime = msgid;
        m.message = "{\"msgtype\":1,\"content\":\"hi " + msgid + "\"}";
        return m;
    }

    @Rule
    public final LocalServer server = new LocalServer().answer("/v1/delete", "{\"status\":1,\"error_code\":0}");

    @Test
    public void deletedMessageIsGoneAndTheConversationRead() throws Exception {
        UserEnvironment.setUserId(7L);
        String tag = MsgTags.buildChatTag(7L, 9L);
        MsgCenterApi.saveMsgEntity(message(tag, 100L));
        MsgCenterApi.saveMsgEntity(message(tag, 101L));
        assertEquals(2, MsgCenterApi.getUnreadCount(tag));
        final AtomicInteger refreshes = new AtomicInteger();
        IntentBroadcaster.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshes.incrementAndGet();
            }
        }, new IntentFilter("local_broadcasr_action"));

        assertTrue(MsgDeleteHelper.getInstance().deleteMsg(RuntimeEnvironment.getApplication(), message(tag, 100L)));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(refreshes.get() > 0);
        assertEquals(0, MsgCenterApi.getUnreadCount(tag));
        // the server is asked off the main thread, then the conversation removed up to that message: a later one stays
        waitUntil(() -> MsgCenterApi.getMsgList(tag).msgList.size() == 1);
        String delete = URLDecoder.decode(server.requests.get(0), "UTF-8");
        assertTrue(delete, delete.contains("\"msgid\":100"));
        assertEquals(101L, MsgCenterApi.getMsgList(tag).msgList.get(0).msgid);

        assertFalse(MsgDeleteHelper.getInstance().deleteGfmMsg(3, 8L));
        assertFalse(MsgDeleteHelper.getInstance().deleteMsgByTag(RuntimeEnvironment.getApplication(), tag, 0L, false, true));
        assertEquals(1, MsgCenterApi.getMsgList(tag).msgList.size());
    }
}
