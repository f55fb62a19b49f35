package com.zaltatro.android.msgcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.msgcenter.MsgCenterApi;
import com.zaltatro.common.msgcenter.entity.MsgCenterEntity;
import com.zaltatro.common.msgcenter.entity.MsgEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.Callable;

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
        Robolectric.buildActivity(MediaActivity.class).setup();
        Bundle args = new Bundle();
        args.putParcelableArrayList("key_msg_list", new ArrayList<MsgCenterEntity>());
        FragmentLauncher.startFragment(KtvMessageNotificationFragment.class, args);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return FragmentLauncher.getCurrentFragment() instanceof KtvMessageNotificationFragment
                        && FragmentLauncher.getCurrentFragment().getView() != null;
            }
        });
        final ListView list = (ListView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.kg_msg_listview);

        save("kassi", 1L, "{\"msgtype\":601,\"alert\":\"你的作品上了热门\"}");
        save("system", 2L, "{\"msgtype\":98765,\"alert\":\"新玩法\"}");
        save("chat2:900:1", 3L, "{\"msgtype\":1,\"alert\":\"你好\"}");
        IntentBroadcaster.sendBroadcast(new Intent("local_broadcasr_action"));

        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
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

    private static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("condition not reached", condition.call());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
