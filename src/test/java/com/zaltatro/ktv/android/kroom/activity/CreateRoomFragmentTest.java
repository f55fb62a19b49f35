package com.zaltatro.ktv.android.kroom.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.live.view.NameClickSpan;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The create-room page with the arguments RoomLauncher.openCreateRoom gives it (the room centre's
 * open-room button when the user has no room yet): it opens, and its agreement line links the
 * protocol's name, which the page takes from offset 11 of the text.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateRoomFragmentTest {

    @Rule
    public final LocalServer server = new LocalServer();

    private static Bundle openRoomArgs() {
        Bundle args = new Bundle();
        args.putInt("free_room_amount", 1);
        args.putInt("ticket_amount", 0);
        return args;
    }

    @Test
    public void pageOpensWithTheProtocolNameLinked() {
        View page = open(CreateRoomFragment.class, openRoomArgs()).getView();
        Spanned text = (Spanned) ((TextView) page.findViewById(R.id.ktv_create_k_room_protocol)).getText();
        NameClickSpan[] links = text.getSpans(0, text.length(), NameClickSpan.class);
        assertEquals(1, links.length);
        assertEquals("《K房房间协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
    }

    /** On a phone screen the open button and the agreement box stand whole at the page's foot. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void openButtonAndAgreementFitAPhoneScreen() {
        View page = open(CreateRoomFragment.class, openRoomArgs()).getView();
        for (int id : new int[] {R.id.ktv_btn_ok, R.id.ktv_k_live_agree_cb}) {
            View view = page.findViewById(id);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            assertTrue(page.getResources().getResourceEntryName(id) + " is too small or off the page", view.getWidth() > 0
                    && view.getHeight() > 20 && at[1] >= 0 && at[1] + view.getHeight() <= page.getRootView().getHeight());
        }
    }
}
