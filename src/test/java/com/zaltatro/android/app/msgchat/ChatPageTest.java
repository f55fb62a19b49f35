package com.zaltatro.android.app.msgchat;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.setting.activity.KtvPrivacySettingActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.msgcenter.MsgCenterApi;
import com.zaltatro.common.msgcenter.commonui.bean.MsgEntityBaseForUI;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.ktv.android.chat.ChatLauncher;
import com.zaltatro.ktv.android.song.activity.MyOpusListFragment;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The private chat opened from a follow button's "聊天" (ChatLauncher): the stored earlier messages
 * show first; a text typed and sent goes to the message server (here on this machine) and stays in
 * the list as sent with the server's id, below them; a message the other side sends arrives in the
 * open chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPageTest {

    @Rule
    public final LocalServer server = new LocalServer()
            .answer("/user/login", "{\"code\":0,\"data\":{\"playerBase\":{\"playerId\":5}}}")
            .answer("/v1/send", "{\"status\":1,\"error_code\":0,\"data\":{\"msgid\":77,\"addtime\":1600000000}}");

    @Test
    public void textIsSentAndAnswerArrives() {
        UserEnvironment.setUserId(5L);
        UserEnvironment.setToken("t5");
        Robolectric.buildActivity(MediaActivity.class).setup();
        MsgCenterApi.saveMsgEntity(message(60L, "早", 1599990000L));
        MsgCenterApi.saveMsgEntity(message(61L, "午", 1599990100L));
        ChatLauncher.openChatWithInfo("", "Bob", 4242L);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ChatFragment
                && FragmentLauncher.getCurrentFragment().getView() != null);
        ChatFragment chat = (ChatFragment) FragmentLauncher.getCurrentFragment();
        ListView list = (ListView) chat.getView().findViewById(R.id.kg_chat_msg_listview);
        waitUntil(() -> messageWithId(list, 60L) != null && messageWithId(list, 61L) != null);

        EditText input = find(chat.getView(), EditText.class, null);
        input.setText("你好");
        find(chat.getView(), Button.class, "发送").performClick();

        waitUntil(() -> messageWithId(list, 77L) != null);
        String send = server.requests.stream().filter(r -> r.contains("/v1/send")).reduce("", String::concat);
        assertTrue(send, send.contains("4242"));
        assertTrue(messageWithId(list, 77L).message.contains("你好"));
        assertEquals(MsgEntity.SEND_STATE_DONE, messageWithId(list, 77L).sendState);
        assertEquals("", input.getText().toString());

        MsgCenterApi.saveMsgEntity(message(78L, "在吗", 1600000100L));
        waitUntil(() -> messageWithId(list, 78L) != null);
        assertTrue(positionOf(list, 60L) < positionOf(list, 61L) && positionOf(list, 61L) < positionOf(list, 77L));
    }

    /**
     * A text the user sends by touch reads on the right, beside the user's head at the row's right end; Cy's, received,
     * on the left beside his head; each text whole on the screen.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void sentAndReceivedMessagesReadOnTheirOwnSides() {
        UserEnvironment.setUserId(5L);
        UserEnvironment.setToken("t5");
        Robolectric.buildActivity(MediaActivity.class).setup();
        MsgCenterApi.saveMsgEntity(message(4301L, 60L, "早", 1599990000L));
        ChatLauncher.openChatWithInfo("", "Cy", 4301L);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ChatFragment
                && FragmentLauncher.getCurrentFragment().getView() != null);
        View page = FragmentLauncher.getCurrentFragment().getView();
        ListView list = (ListView) page.findViewById(R.id.kg_chat_msg_listview);
        waitUntil(() -> messageWithId(list, 60L) != null);
        find(page, EditText.class, null).setText("你好");
        page.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        LocalServer.tap(find(page, Button.class, "发送"));
        waitUntil(() -> rowOf(list, 77L) != null && rowOf(list, 60L) != null);

        int[] head = new int[2], text = new int[2];
        View received = rowOf(list, 60L), sent = rowOf(list, 77L);
        received.findViewById(R.id.kg_chat_head_img).getLocationOnScreen(head);
        TextView bobs = (TextView) received.findViewById(R.id.kg_chat_text);
        bobs.getLocationOnScreen(text);
        assertTrue("Cy's head at " + head[0] + ", his text at " + text[0], head[0] < 60 && text[0] > head[0]);
        assertTrue(text[0] + bobs.getWidth() <= 360 && "早".equals(bobs.getText().toString()));
        View mine = sent.findViewById(R.id.kg_chat_head_img);
        mine.getLocationOnScreen(head);
        TextView own = (TextView) sent.findViewById(R.id.kg_chat_text);
        own.getLocationOnScreen(text);
        assertTrue("my head at " + head[0] + ", my text at " + text[0] + "+" + own.getWidth(), head[0] + mine.getWidth() > 300
                && head[0] + mine.getWidth() <= 360 && text[0] + own.getWidth() <= head[0] && text[0] > 60);
        assertTrue(own.getLayout().getLineWidth(0) <= own.getWidth() && "你好".equals(own.getText().toString()));
    }

    /**
     * + → 分享作品 lists the user's opuses; a touch on 江南 sends it into the chat as the chat's opus message (msgtype 253),
     * which the chat, back on top, shows with the opus's title.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void anOpusPickedFromShareOpusIsSentIntoTheChat() {
        server.answer("get_opuslist", "{\"code\":0,\"data\":{\"count\":2,\"opusInfo\":[{\"baseInfo\":{\"opusId\":31,"
                + "\"opusName\":\"江南\"}},{\"baseInfo\":{\"opusId\":32,\"opusName\":\"晴天\"}}]}}");
        UserEnvironment.setUserId(5L);
        UserEnvironment.setToken("t5");
        Robolectric.buildActivity(MediaActivity.class).setup();
        ChatLauncher.openChatWithInfo("", "Dee", 4302L);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ChatFragment
                && FragmentLauncher.getCurrentFragment().getView() != null);
        View page = FragmentLauncher.getCurrentFragment().getView();
        ListView list = (ListView) page.findViewById(R.id.kg_chat_msg_listview);
        tapShown(page, "+");
        tapShown(page, "聊天分享作品");
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof MyOpusListFragment
                && shown(FragmentLauncher.getCurrentFragment().getView(), "晴天") != null);
        tapShown(FragmentLauncher.getCurrentFragment().getView(), "江南");

        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ChatFragment && shown(page, "江南") != null);
        MsgEntityBaseForUI sent = (MsgEntityBaseForUI) list.getAdapter().getItem(list.getPositionForView(shown(page, "江南")));
        assertTrue(sent.message, sent.isSelf() && sent.message.contains("\"msgtype\":253") && sent.message.contains("opusId=31"));
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("/v1/send") && r.contains("4302")));
    }

    /**
     * The chat's settings → 清空聊天记录 → 确定 clears the chat's history: reopened, the chat shows none of its seven
     * messages, and a message Eve sends after that still arrives.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void clearingTheHistoryLeavesNoEarlierMessageAndNewOnesStillArrive() {
        UserEnvironment.setUserId(5L);
        UserEnvironment.setToken("t5");
        Robolectric.buildActivity(MediaActivity.class).setup();
        for (long id = 60L; id < 67L; id++) {
            MsgCenterApi.saveMsgEntity(message(4303L, id, "早" + id, 1599990000L + id));
        }
        ChatLauncher.openChatWithInfo("", "Eve", 4303L);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ChatFragment
                && FragmentLauncher.getCurrentFragment().getView() != null);
        ChatFragment chat = (ChatFragment) FragmentLauncher.getCurrentFragment();
        ListView list = (ListView) chat.getView().findViewById(R.id.kg_chat_msg_listview);
        waitUntil(() -> messageWithId(list, 60L) != null && messageWithId(list, 66L) != null);
        chat.getView().getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        LocalServer.tap(chat.getTitleDelegate().getRightIcon());
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ChatDetailFragment
                && FragmentLauncher.getCurrentFragment().getView() != null);
        tapShown(FragmentLauncher.getCurrentFragment().getView(), "清空聊天记录");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tapShown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitUntil(() -> "已清空".equals(ShadowToast.getTextOfLatestToast()));

        FragmentLauncher.getCurrentFragment().finish();
        waitUntil(() -> FragmentLauncher.getCurrentFragment() == chat);
        chat.finish();
        waitUntil(() -> !(FragmentLauncher.getCurrentFragment() instanceof ChatFragment));
        ChatLauncher.openChatWithInfo("", "Eve", 4303L);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ChatFragment && FragmentLauncher.getCurrentFragment() != chat
                && FragmentLauncher.getCurrentFragment().getView() != null);
        ListView reopened = (ListView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.kg_chat_msg_listview);
        MsgCenterApi.saveMsgEntity(message(4303L, 80L, "在吗", 1600000100L));
        waitUntil(() -> messageWithId(reopened, 80L) != null);
        for (long id = 60L; id < 67L; id++) {
            assertNull("message " + id, messageWithId(reopened, id));
        }
    }

    /**
     * A stranger's greeting (subType 1) with three quick replies from the server: the three read side by side, whole, in
     * the strip over the input; a touch on one sends it to Fay and closes the strip.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aGreetingsQuickRepliesReadSideBySideAndATouchSendsOne() {
        server.answer("hello_recommended_replies", "{\"code\":0,\"data\":{\"你好呀\":[\"你好\",\"在呢\",\"交个朋友吧\"]}}");
        UserEnvironment.setUserId(5L);
        UserEnvironment.setToken("t5");
        Robolectric.buildActivity(MediaActivity.class).setup();
        MsgEntity greeting = message(4304L, 60L, "你好呀", 1599990000L);
        greeting.message = "{\"msgtype\":201,\"alert\":\"你好呀\",\"subType\":1}";
        MsgCenterApi.saveMsgEntity(greeting);
        ChatLauncher.openChatWithInfo("", "Fay", 4304L);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ChatFragment
                && FragmentLauncher.getCurrentFragment().getView() != null);
        View page = FragmentLauncher.getCurrentFragment().getView();
        View strip = page.findViewById(R.id.ktv_welcome_quick_response_list);
        waitUntil(() -> strip.isShown() && shown(strip, "交个朋友吧") != null);
        int[] box = new int[2], at = new int[2];
        strip.getLocationOnScreen(box);
        int right = -1;
        for (String reply : new String[] {"你好", "在呢", "交个朋友吧"}) {
            TextView chip = (TextView) shown(strip, reply);
            chip.getLocationOnScreen(at);
            assertTrue(reply + " at " + at[0] + "," + at[1] + " " + chip.getWidth() + "x" + chip.getHeight(), at[0] > right
                    && at[0] + chip.getWidth() <= box[0] + strip.getWidth() && at[1] + chip.getHeight() <= box[1] + strip.getHeight()
                    && chip.getLayout().getLineWidth(0) <= chip.getWidth() && chip.getLineCount() == 1);
            right = at[0] + chip.getWidth();
        }

        tapShown(strip, "在呢");
        waitUntil(() -> !strip.isShown() && server.requests.stream().anyMatch(r -> r.contains("/v1/send") && r.contains("4304")));
    }

    /**
     * 下午三点，记得带伴奏, then 好 and 嗯嗯, sent by touch: the short replies' rows, the list's reused ones, wrap their own
     * text in a bubble on the right beside the user's head.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void shortRepliesSentAfterALongOneWrapTheirOwnText() {
        UserEnvironment.setUserId(5L);
        UserEnvironment.setToken("t5");
        Robolectric.buildActivity(MediaActivity.class).setup();
        ChatLauncher.openChatWithInfo("", "Gus", 4305L);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ChatFragment
                && FragmentLauncher.getCurrentFragment().getView() != null);
        View page = FragmentLauncher.getCurrentFragment().getView();
        ListView list = (ListView) page.findViewById(R.id.kg_chat_msg_listview);
        long msgid = 90L;
        for (String text : new String[] {"下午三点，记得带伴奏", "好", "嗯嗯"}) {
            server.answer("/v1/send", "{\"status\":1,\"error_code\":0,\"data\":{\"msgid\":" + msgid + ",\"addtime\":1600000000}}");
            find(page, EditText.class, null).setText(text);
            page.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
            LocalServer.tap(find(page, Button.class, "发送"));
            long sent = msgid++;
            waitUntil(() -> rowOf(list, sent) != null);
        }

        int[] text = new int[2], head = new int[2];
        for (long sent = 91L; sent <= 92L; sent++) {
            TextView own = (TextView) rowOf(list, sent).findViewById(R.id.kg_chat_text);
            own.getLocationOnScreen(text);
            rowOf(list, sent).findViewById(R.id.kg_chat_head_img).getLocationOnScreen(head);
            assertTrue(own.getText() + " at " + text[0] + "+" + own.getWidth() + ", the head at " + head[0],
                    text[0] + own.getWidth() <= head[0] && text[0] + own.getWidth() >= head[0] - 16 && own.getWidth() <= own.getLayout().getLineWidth(0) + own.getTotalPaddingLeft()
                    + own.getTotalPaddingRight() + 1);
        }
    }

    /**
     * Of Hal's opus, the user's message of a type the app does not know and the user's automatic text (subType 1), only
     * the last shows 设置; a touch on it opens the privacy settings.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void onlyAnOwnAutomaticTextShowsSettings() {
        UserEnvironment.setUserId(5L);
        UserEnvironment.setToken("t5");
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        String[] bodies = {"{\"msgtype\":253,\"alert\":\"江南\",\"data\":{\"url\":\"u\",\"headImage\":\"\",\"content\":\"\",\"title\":\"江南\"}}",
                "{\"msgtype\":299,\"alert\":\"新\"}", "{\"msgtype\":201,\"alert\":\"我在忙\",\"subType\":1}"};
        for (int i = 0; i < 3; i++) {
            MsgEntity message = message(4306L, 60L + i, "", 1599990000L + i);
            message.message = bodies[i];
            message.uid = i == 0 ? 4306L : 5L;
            MsgCenterApi.saveMsgEntity(message);
        }
        ChatLauncher.openChatWithInfo("", "Hal", 4306L);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ChatFragment
                && FragmentLauncher.getCurrentFragment().getView() != null);
        ListView list = (ListView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.kg_chat_msg_listview);
        waitUntil(() -> rowOf(list, 60L) != null && shown(rowOf(list, 62L), "设置") != null);

        assertNull(shown(rowOf(list, 60L), "设置"));
        assertNull(shown(rowOf(list, 61L), "设置"));
        tapShown(rowOf(list, 62L), "设置");
        assertEquals(KtvPrivacySettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The user's automatic texts (subType 1) 我现在不方便，稍后回复你哦 and 忙: the 设置 under each reads its whole word, on the
     * screen, however short its text; a touch on the one under 忙 opens the privacy settings.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void settingsUnderAOneCharacterAutomaticTextReadsItsWholeWord() {
        UserEnvironment.setUserId(5L);
        UserEnvironment.setToken("t5");
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        String[] texts = {"我现在不方便，稍后回复你哦", "忙"};
        for (int i = 0; i < 2; i++) {
            MsgEntity message = message(4309L, 60L + i, "", 1599990000L + i);
            message.message = "{\"msgtype\":201,\"alert\":\"" + texts[i] + "\",\"subType\":1}";
            message.uid = 5L;
            MsgCenterApi.saveMsgEntity(message);
        }
        ChatLauncher.openChatWithInfo("", "Lu", 4309L);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ChatFragment
                && FragmentLauncher.getCurrentFragment().getView() != null);
        ListView list = (ListView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.kg_chat_msg_listview);
        waitUntil(() -> shown(rowOf(list, 60L), "设置") != null && shown(rowOf(list, 61L), "设置") != null);
        list.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));

        for (long id = 60L; id <= 61L; id++) {
            TextView setting = (TextView) shown(rowOf(list, id), "设置");
            float word = setting.getPaint().measureText("设置") + setting.getTotalPaddingLeft() + setting.getTotalPaddingRight();
            assertTrue("设置 of " + id + ": " + setting.getWidth() + " px for " + word, setting.getWidth() >= word);
            LocalServer.assertWholeIn(list, setting);
        }
        tapShown(rowOf(list, 61L), "设置");
        assertEquals(KtvPrivacySettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Jo's chat of eight messages opens at its newest: 早67 reads whole at the list's foot. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aShortChatOpensAtItsNewestMessage() {
        UserEnvironment.setUserId(5L);
        UserEnvironment.setToken("t5");
        for (long id = 60L; id < 68L; id++) {
            MsgCenterApi.saveMsgEntity(message(4307L, id, "早" + id, 1599990000L + id));
        }
        // the chat is opened by a touch (a follow button's 聊天): the screen is in touch mode, where a list keeps no selection
        new Instrumentation().setInTouchMode(true);
        Robolectric.buildActivity(MediaActivity.class).setup();
        ChatLauncher.openChatWithInfo("", "Jo", 4307L);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ChatFragment
                && FragmentLauncher.getCurrentFragment().getView() != null);
        ListView list = (ListView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.kg_chat_msg_listview);
        waitUntil(() -> messageWithId(list, 67L) != null);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        list.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));

        assertTrue("first shown " + list.getFirstVisiblePosition() + ", last " + list.getLastVisiblePosition(), rowOf(list, 67L) != null);
        LocalServer.assertWholeIn(list, rowOf(list, 67L));
    }

    /**
     * Kim's chat of twelve messages, at its end: a message she sends reads whole at the list's foot; dragged up by a
     * finger, the list stays where the finger left it when one more arrives.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aMessageArrivingAtTheEndShowsWholeAndOneArrivingAboveLeavesTheList() {
        UserEnvironment.setUserId(5L);
        UserEnvironment.setToken("t5");
        // opened by a touch: the screen is in touch mode
        new Instrumentation().setInTouchMode(true);
        Robolectric.buildActivity(MediaActivity.class).setup();
        for (long id = 60L; id < 72L; id++) {
            MsgCenterApi.saveMsgEntity(message(4308L, id, "早" + id, 1599990000L + id));
        }
        ChatLauncher.openChatWithInfo("", "Kim", 4308L);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ChatFragment
                && FragmentLauncher.getCurrentFragment().getView() != null);
        ListView list = (ListView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.kg_chat_msg_listview);
        waitUntil(() -> rowOf(list, 71L) != null);
        // the chat settles: its rows are laid out again after the first load
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        MsgCenterApi.saveMsgEntity(message(4308L, 72L, "在吗", 1600000100L));
        waitUntil(() -> messageWithId(list, 72L) != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue("first shown " + list.getFirstVisiblePosition() + ", last " + list.getLastVisiblePosition(), rowOf(list, 72L) != null);
        LocalServer.assertWholeIn(list, rowOf(list, 72L));

        LocalServer.drag(list, 150);
        int first = list.getFirstVisiblePosition(), top = list.getChildAt(0).getTop();
        MsgCenterApi.saveMsgEntity(message(4308L, 73L, "人呢", 1600000200L));
        waitUntil(() -> messageWithId(list, 73L) != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(first + " " + top, list.getFirstVisiblePosition() + " " + list.getChildAt(0).getTop());
    }

    /** Draws the view's window and touches the view shown in it that reads the text. */
    private static void tapShown(View view, String text) {
        waitUntil(() -> shown(view, text) != null);
        view.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        LocalServer.tap(shown(view, text));
    }

    /** The view shown in the tree that reads the text (its first line), or null. */
    private static View shown(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().split("\n")[0].equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View hit = shown(((ViewGroup) view).getChildAt(i), text);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    /** The row the list shows for the message, or null. */
    private static View rowOf(ListView list, long msgid) {
        int position = positionOf(list, msgid);
        return position < list.getFirstVisiblePosition() ? null : list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** A text message Bob (4242) sent to player 5. */
    private static MsgEntity message(long msgid, String text, long addtime) {
        return message(4242L, msgid, text, addtime);
    }

    /** A text message that user sent to player 5 (each test keeps to its own chat: the message store outlives a test). */
    private static MsgEntity message(long from, long msgid, String text, long addtime) {
        MsgEntity message = new MsgEntity();
        message.tag = "chat2:5_" + from;
        message.myuid = 5L;
        message.uid = from;
        message.msgid = msgid;
        message.message = "{\"msgtype\":201,\"alert\":\"" + text + "\"}";
        message.addtime = addtime;
        return message;
    }

    private static int positionOf(ListView list, long msgid) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // the footer's item is null too
            if (list.getAdapter().getItem(i) == messageWithId(list, msgid) && messageWithId(list, msgid) != null) {
                return i;
            }
        }
        return -1;
    }

    private static MsgEntityBaseForUI messageWithId(ListView list, long msgid) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof MsgEntityBaseForUI && ((MsgEntityBaseForUI) item).msgid == msgid) {
                return (MsgEntityBaseForUI) item;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((android.widget.TextView) view).getText().toString()))) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
