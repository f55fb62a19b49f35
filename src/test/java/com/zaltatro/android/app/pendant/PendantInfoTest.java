package com.zaltatro.android.app.pendant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zaltatro.android.msgcenter.MsgCenterAction;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A pendant click hands its jump type and params to the fields the message-center dispatcher
 * reads; a pendant without jump data gives an action with nothing to dispatch.
 */
@RunWith(RobolectricTestRunner.class)
public class PendantInfoTest {

    @Test
    public void jumpDataBecomesTheDispatchedTypeAndExtra() throws Exception {
        PendantInfo info = PendantInfo.create();
        info.jumpJson = new JSONObject("{\"type\":5,\"params\":{\"roomId\":12}}");

        MsgCenterAction action = PendantInfo.toMsgCenterData(info);
        assertEquals(5, action.jumpType);
        assertEquals(12, new JSONObject(action.extra).getInt("roomId"));

        MsgCenterAction empty = PendantInfo.toMsgCenterData(PendantInfo.create());
        assertNull(empty.extra);
    }
}
