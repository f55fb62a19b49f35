package com.zaltatro.common.msgcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.msgcenter.entity.MsgCallback2;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgListEntity;
import com.zaltatro.common.msgcenter.entity.MsgTags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The message store: a received message is unread and reaches the tag's handler, reading marks it
 * read up to the given id, and pages come newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgCenterApiTest {

    private static MsgEntity msg(long myuid, long from, long msgid) {
        MsgEntity m = new MsgEntity();
        m.myuid = myuid;
        m.uid = from;
        m.tag = MsgTags.buildChatTag(7L, 9L);
        m.msgid = msgid;
        m.addtime = msgid;
        m.message = "{\"msgtype\":1,\"content\":\"hi " + msgid + "\"}";
        return m;
    }

    @Test
    public void receivedMessagesAreUnreadUntilMarkedRead() {
        UserEnvironment.setUserId(7L);
        String tag = MsgTags.buildChatTag(7L, 9L);
        final int[] delivered = new int[2];
        MsgCallback2 handler = new MsgCallback2() {
            @Override
            public int onMessagesReceived(MsgEntity[] msgs, boolean background, int count) {
                delivered[0] += msgs.length;
                delivered[1] = count;
                return 0;
            }
        };
        MsgCenterApi.registerHandler(tag, handler);

        MsgCenterApi.saveMsgEntity(msg(7L, 9L, 100L));
        MsgCenterApi.saveMsgEntity(msg(7L, 9L, 101L));
        MsgCenterApi.saveMsgEntity(msg(7L, 7L, 102L)); // my own message is never unread

        assertEquals(3, delivered[0]);
        assertEquals(2, delivered[1]);
        assertEquals(2, MsgCenterApi.getUnreadCount(tag));
        assertEquals(2, (int) MsgCenterApi.getUnreadPairs().get(0).second);

        MsgCenterApi.markRead(tag, 100L);
        assertTrue(MsgCenterApi.isMsgRead(7L, tag, 100L));
        assertFalse(MsgCenterApi.isMsgRead(7L, tag, 101L));
        assertEquals(1, MsgCenterApi.getUnreadCount(tag));

        MsgListEntity page = MsgCenterApi.getMsgListPage(tag, 102L, 10, true);
        assertEquals(2, page.msgList.size());
        assertEquals(101L, page.msgList.get(0).msgid);
        assertTrue(page.isEnd());
        assertEquals(0, MsgCenterApi.getUnreadCount(tag));

        MsgCenterApi.unregisterHandler(tag, handler);
        MsgCenterApi.saveMsgEntity(msg(7L, 9L, 103L));
        assertEquals(3, delivered[0]);
        assertEquals(1, MsgCenterApi.getUnreadCount(tag));
    }
}
