package com.zaltatro.common.msgcenter.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.msgcenter.MsgCenterApi;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgTags;
import com.zaltatro.ktv.framework.common.http.HttpConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Deleting a chat message from the message list: the conversation has nothing unread left, the
 * list pages are told to refresh, the deletion is sent to the message server (here on this
 * machine) and the message is gone from the conversation; clearing a group's messages for another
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

    private HttpServer server;

    @After
    public void tearDown() {
        HttpConfig.setServerBase(null);
        server.stop(0);
    }

    @Test
    public void deletedMessageIsGoneAndTheConversationRead() throws Exception {
        final List<String> deletes = new CopyOnWriteArrayList<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1/delete", exchange -> {
            deletes.add(URLDecoder.decode(new java.util.Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next(), "UTF-8"));
            byte[] body = "{\"status\":1,\"error_code\":0}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        HttpConfig.setServerBase("http://127.0.0.1:" + server.getAddress().getPort());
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

        assertTrue(MsgDeleteHelper.getInstance().deleteMsg(RuntimeEnvironment.getApplication(), message(tag, 101L)));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(refreshes.get() > 0);
        assertEquals(0, MsgCenterApi.getUnreadCount(tag));
        for (int i = 0; i < 500 && MsgCenterApi.getMsgList(tag).msgList.size() > 1; i++) {
            Thread.sleep(10); // the server is asked off the main thread, then the message removed
        }
        assertEquals(1, MsgCenterApi.getMsgList(tag).msgList.size());
        assertTrue(deletes.toString(), deletes.get(0).contains("\"msgid\":101"));
        assertEquals(100L, MsgCenterApi.getMsgList(tag).msgList.get(0).msgid);

        assertFalse(MsgDeleteHelper.getInstance().deleteGfmMsg(3, 8L));
        assertFalse(MsgDeleteHelper.getInstance().deleteMsgByTag(RuntimeEnvironment.getApplication(), tag, 0L, false, true));
        assertEquals(1, MsgCenterApi.getMsgList(tag).msgList.size());
    }
}
