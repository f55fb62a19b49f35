package com.zaltatro.android.msgcenter;

import static com.zaltatro.ktv.framework.common.http.LocalServer.open;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.msgcenter.MsgCenterApi;
import com.zaltatro.common.msgcenter.entity.MsgCenterEntity;
import com.zaltatro.common.msgcenter.entity.MsgEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The system-notification page lists the latest stored message of each system tag (not the chats):
 * the tag's title, the message's alert, and for a message type this version does not know, the
 * upgrade hint instead of its text.
 */
@RunWith(RobolectricTestRunner.class)
public class KtvMessageNotificationFragmentTest {

    private static void save(String tag, long msgid, String message) {
        MsgEntity m = new MsgEntity();
        m.tag = tag;
        m.msgid = msgid;
        m.myuid = UserEnvironment.getUserId();
        m.uid = 900L;
        m.message = message;
        m.addtime = System.currentTimeMillis() / 1000L;
        MsgCenterApi.saveMsgEntity(m);
    }

    @Test
    public void listsTheSystemTagsOfTheMessageStore() {
        Bundle args = new Bundle();
        args.putParcelableArrayList("key_msg_list", new ArrayList<MsgCenterEntity>());
        ListView list = (ListView) open(KtvMessageNotificationFragment.class, args).getView().findViewById(R.id.kg_msg_listview);

        save("kassi", 1L, "{\"msgtype\":601,\"alert\":\"你的作品上了热门\"}");
        save("system", 2L, "{\"msgtype\":98765,\"alert\":\"新玩法\"}");
        save("chat2:900:1", 3L, "{\"msgtype\":1,\"alert\":\"你好\"}");
        IntentBroadcaster.sendBroadcast(new Intent("local_broadcasr_action"));

        waitUntil(() -> list.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            String tag = ((MsgCenterEntity) list.getAdapter().getItem(i)).tag;
            View row = list.getAdapter().getView(i, null, list);
            String title = ((TextView) row.findViewById(R.id.kg_msg_center_item_title)).getText().toString();
            String text = ((TextView) row.findViewById(R.id.kg_msg_center_item_msg)).getText().toString();
            if ("kassi".equals(tag)) {
                assertEquals("系统助手", title);
                assertEquals("你的作品上了热门", text);
            } else {
                assertEquals("system", tag);
                assertEquals("当前版本暂不支持此消息，请升级后查看。", text);
            }
        }
    }
}
