package com.zaltatro.common.msgcenter.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.msgcenter.entity.UnreadItem;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The message-center receive settings as the server sees them: a family tag (k_, gc_) is uploaded
 * as each of its members, gfm: settings are stored inverted on the server and read back the
 * local way, every request is signed, and a failed answer gives no result.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgTagProtocolTest {

    @Rule
    public final LocalServer server = new LocalServer().answer("/v1/setting/set", "{\"status\":1,\"errcode\":0,\"error\":\"\"}")
            .answer("/v1/setting/get", "{\"status\":1,\"errcode\":0,\"error\":\"\",\"list\":["
                    + "{\"tag\":\"gfm:7\",\"status\":1},{\"tag\":\"chat\",\"status\":1}]}");

    @Before
    public void setUp() {
        UserEnvironment.setUserId(7);
        MainConfigManager.getInstance().setConfigValue(ConfigKeys.msgSettingPostUrl, "http://msg.example/v1/setting/set");
        MainConfigManager.getInstance().setConfigValue(ConfigKeys.msgSettingGetUrl, "http://msg.example/v1/setting/get");
    }

    @Test
    public void familiesExpandAndGfmSettingsAreInvertedBothWays() throws Exception {
        ArrayList<UnreadItem> tags = new ArrayList<>();
        tags.add(item("k_anything", 1));
        tags.add(item("gfm:7", 1));
        tags.add(item("chat", 0));
        MsgTagProtocol.TagResult upload = MsgTagProtocol.uploadTags(tags);
        assertEquals(1, upload.status);
        String[] request = server.requests.get(0).split(" ", 3);
        assertTrue(request[1], request[1].contains("signature="));

        Map<String, Integer> sent = new HashMap<>();
        JSONArray list = new JSONObject(request[2]).getJSONArray("tags");
        for (int i = 0; i < list.length(); i++) {
            sent.put(list.getJSONObject(i).getString("tag"), list.getJSONObject(i).getInt("status"));
        }
        assertEquals(Integer.valueOf(1), sent.get("k_for"));
        assertEquals(Integer.valueOf(1), sent.get("k_review"));
        assertEquals(Integer.valueOf(1), sent.get("k_star"));
        assertEquals(Integer.valueOf(0), sent.get("gfm:7"));
        assertEquals(Integer.valueOf(0), sent.get("chat"));
        assertEquals(5, sent.size());

        MsgTagProtocol.TagResult fetched = MsgTagProtocol.fetchTags();
        assertEquals("gfm:7", fetched.list.get(0).tag);
        assertEquals(0, fetched.list.get(0).status);
        assertEquals(1, fetched.list.get(1).status);
    }

    @Test
    public void failedAnswerGivesNoResult() {
        server.answer("/v1/setting/get", null);
        assertNull(MsgTagProtocol.fetchTags());
    }

    private static UnreadItem item(String tag, int status) {
        UnreadItem item = new UnreadItem();
        item.tag = tag;
        item.status = status;
        return item;
    }
}
