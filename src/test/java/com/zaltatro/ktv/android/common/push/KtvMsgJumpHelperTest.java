package com.zaltatro.ktv.android.common.push;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.flexowebview.KGFelxoWebActivity;
import com.zaltatro.android.msgcenter.MessageSystemFragment;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.msgcenter.MsgCenterApi;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgSystemEntity;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * A tapped assistant message opens the KTV module's system-message page by its page name; an activity notice opens its
 * web page, whose 返回 closes it; the system-message page lists its notices oldest first.
 */
@RunWith(RobolectricTestRunner.class)
public class KtvMsgJumpHelperTest {

    @Rule
    public final LocalServer server = new LocalServer();

    @Test
    public void assistantMessageOpensTheSystemMessagePage() {
        Activity host = Robolectric.buildActivity(MediaActivity.class).setup().get();
        MsgEntity msg = new MsgEntity();
        msg.tag = "kassi";
        msg.message = "{\"msgtype\":664}";

        KtvMsgJumpHelper.handleMsgClick(host, msg);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof MessageSystemFragment);
    }

    /** A notice of type 2100 opens its address in the web activity; a touch on its 返回 closes it, back to the app. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void anActivityNoticeOpensItsWebPageWhoseBackClosesIt() {
        Activity host = Robolectric.buildActivity(MediaActivity.class).setup().get();
        MsgEntity msg = new MsgEntity();
        msg.tag = "ktvoperate";
        msg.msgtype = 2100;
        msg.message = "{\"jump\":\"" + server.url("/act") + "\"}";

        KtvMsgJumpHelper.handleMsgClick(host, msg);
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(KGFelxoWebActivity.class.getName(), opened.getComponent().getClassName());
        KGFelxoWebActivity web = Robolectric.buildActivity(KGFelxoWebActivity.class, opened).setup().get();
        View back = web.findViewById(R.id.common_title_bar_btn_back);
        waitUntil(back::isShown);
        back.getRootView().draw(new Canvas(Bitmap.createBitmap(back.getRootView().getWidth(), back.getRootView().getHeight(), Bitmap.Config.ARGB_8888)));
        LocalServer.tap(back);
        waitUntil(web::isFinishing);
        assertFalse(host.isFinishing());
    }

    /**
     * 13 notices stored: the 系统消息 page opens with the newest at its foot, a pushed one shows under it, and finger drags
     * to the top load the 3 older ones once, each notice listed once, oldest first.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theSystemMessagePageListsItsNoticesOldestFirstAndLoadsTheOlderOnesOnce() {
        ListView list = openSystemMessagePage(13, 10);
        list.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        assertEquals("4 5 6 7 8 9 10 11 12 13", ids(list));
        assertEquals(list.getCount() - 1, list.getLastVisiblePosition());

        for (int i = 0; i < 4; i++) {
            LocalServer.drag(list, 400);
        }
        assertEquals("1 2 3 4 5 6 7 8 9 10 11 12 13", ids(list));
        MsgCenterApi.saveMsgEntity(notice(14L));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        list.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        assertEquals("1 2 3 4 5 6 7 8 9 10 11 12 13 14", ids(list));
        assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
    }

    /** Two notices pushed before the page handles the first: both show under the list, in order. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void twoNoticesPushedTogetherBothShowUnderTheList() {
        ListView list = openSystemMessagePage(3, 3);
        assertEquals("1 2 3", ids(list));

        MsgCenterApi.saveMsgEntity(notice(4L));
        MsgCenterApi.saveMsgEntity(notice(5L));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("1 2 3 4 5", ids(list));
    }

    /**
     * Player 131, with notices 1 to stored saved, opens the 系统消息 page from a pushed 664; its list once it shows
     * the given number of rows.
     */
    private static ListView openSystemMessagePage(long stored, int shown) {
        UserEnvironment.setUserId(131L);
        UserEnvironment.setToken("t131");
        Activity host = Robolectric.buildActivity(MediaActivity.class).setup().get();
        for (long id = 1; id <= stored; id++) {
            MsgCenterApi.saveMsgEntity(notice(id));
        }
        MsgEntity msg = new MsgEntity();
        msg.tag = "kassi";
        msg.message = "{\"msgtype\":664}";
        KtvMsgJumpHelper.handleMsgClick(host, msg);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof MessageSystemFragment
                && FragmentLauncher.getCurrentFragment().getView() != null);
        ListView list = FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.comm_msg_system_lv);
        waitUntil(() -> list.getAdapter().getCount() >= shown);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return list;
    }

    /** A notice of the system tag for player 131. */
    private static MsgEntity notice(long msgid) {
        MsgEntity m = new MsgEntity();
        m.tag = "system";
        m.msgid = msgid;
        m.myuid = 131L;
        m.uid = 900L;
        m.message = "{\"title\":\"通知" + msgid + "\",\"alert\":\"第" + msgid + "条\"}";
        m.addtime = 1600000000L + msgid;
        return m;
    }

    /** The msgids of the notices the list holds, in its order. */
    private static String ids(ListView list) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            ids.append(item instanceof MsgSystemEntity ? ((MsgSystemEntity) item).msgid + " " : "");
        }
        return ids.toString().trim();
    }
}
