package com.zaltatro.ktv.android.message.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.assertWholeIn;
import static com.zaltatro.ktv.framework.common.http.LocalServer.open;
import static com.zaltatro.ktv.framework.common.http.LocalServer.tap;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 亲密关系消息 (KtvRelationApplyMesFragment, as a relation message opens it), its requests answered by a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class RelationApplyMessagePageTest {

    @Rule
    public final LocalServer server = new LocalServer()
            .answer("msg_list", "{\"code\":0,\"data\":{\"hasNext\":0,\"messages\":[" + apply(31, "Cai", 0) + "," + apply(32, "Dee", 1) + ","
                    + apply(33, "Eve", 0) + "]}}")
            .answer("deal_request", "{\"code\":0,\"data\":{}}");

    private static String apply(int msgId, String name, int status) {
        return "{\"msgId\":" + msgId + ",\"playerBaseV2\":{\"playerId\":" + msgId + ",\"nickname\":\"" + name + "\"},\"business\":{\"applyPlayerId\":"
                + msgId + ",\"applyStatus\":" + status + ",\"relationType\":1,\"message\":\"做我的CP吧\"}}";
    }

    /**
     * Cai and Eve pending, Dee agreed (360x640): the three rows lie whole in the list, a pending row shows 不同意 and 同意,
     * Dee's only 已通过; a touch on Cai's 不同意 sends deal_request for Cai's message and the row then reads 已拒绝 without buttons.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aDecidedRequestShowsOnlyItsStateAndThreeFitTheScreen() {
        // the addresses the config update would hand over
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.relationMsgListUrl, "/relation/msg_list");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.relationDealRequestUrl, "/relation/deal_request");
        View page = open(KtvRelationApplyMesFragment.class, null).getView();
        ListView list = ((KtvPullToRefreshListView) page.findViewById(R.id.ktv_list)).getRefreshableView();
        int first = list.getHeaderViewsCount();
        waitUntil(() -> list.getCount() - first - list.getFooterViewsCount() == 3 && !list.isLayoutRequested());
        for (int i = 0; i < 3; i++) {
            assertWholeIn(list, list.getChildAt(first + i));
        }
        View cai = list.getChildAt(first), dee = list.getChildAt(first + 1);
        assertTrue(cai.findViewById(R.id.ktv_agree_btn).isShown() && cai.findViewById(R.id.ktv_disagree_btn).isShown());
        assertEquals("已通过", ((TextView) dee.findViewById(R.id.ktv_status_text)).getText().toString());
        assertFalse(dee.findViewById(R.id.ktv_agree_btn).isShown() || dee.findViewById(R.id.ktv_disagree_btn).isShown());
        list.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        tap(cai.findViewById(R.id.ktv_disagree_btn));
        waitUntil(() -> ((TextView) list.getChildAt(first).findViewById(R.id.ktv_status_text)).getText().toString().equals("已拒绝"));
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("/relation/deal_request") && r.contains(":31")));
        assertTrue(list.getChildAt(first).findViewById(R.id.ktv_status_text).isShown());
        assertFalse(list.getChildAt(first).findViewById(R.id.ktv_disagree_btn).isShown());
    }
}
