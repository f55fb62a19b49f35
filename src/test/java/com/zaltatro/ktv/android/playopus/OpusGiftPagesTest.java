package com.zaltatro.ktv.android.playopus;

import static com.zaltatro.ktv.framework.common.http.LocalServer.open;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An opus's fan gift rank as the opus pages open it: the fans come from a server on this machine,
 * and tapping a fan opens the list of the gifts that fan gave to the opus.
 */
@RunWith(RobolectricTestRunner.class)
public class OpusGiftPagesTest {

    @Rule
    public final LocalServer server = new LocalServer().answer("/gift/fansdevote", "{\"code\":0,\"data\":{\"list\":[{\"player\":"
            + "{\"playerId\":5,\"nickname\":\"Ann\"},\"totalPriceStr\":\"100\",\"rank\":1,\"topGiftNum\":1}]}}")
            .answer("/gift/playersend", "{\"code\":0,\"data\":{\"giftList\":[{\"name\":\"Rose\",\"giftCount\":3}]}}");

    @Before
    public void setUp() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.giftFansDevoteListCdnUrl, "/gift/fansdevote");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.giftFansDevoteListUrl, "/gift/fansdevote");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.giftPlayerSendListCdnUrl, "/gift/playersend");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.giftPlayerSendListUrl, "/gift/playersend");
    }

    @Test
    public void fanRankListsTheFansAndOpensAFansGifts() {
        Bundle args = new Bundle();
        args.putLong("opusId", 88L);
        ListView list = ((KtvPullToRefreshListView) open(PlayOpusGiftRankFragment.class, args).getView()
                .findViewById(R.id.ktv_list_view)).getRefreshableView();
        waitUntil(() -> !server.requests.isEmpty() && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        String request = server.requests.get(0);
        assertTrue(request, request.contains("opusId=88") || request.contains("\"opusId\":88"));

        list.performItemClick(list, list.getHeaderViewsCount(), 0);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof PersonSendGiftListFragment
                && ((ListView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_invite_list))
                .getAdapter().getCount() == 1);
        ListView gifts = (ListView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_invite_list);
        assertEquals("Rose x3", gifts.getAdapter().getItem(0));
        String giftRequest = server.requests.get(server.requests.size() - 1);
        assertTrue(giftRequest, giftRequest.contains("playerId=5") || giftRequest.contains("\"playerId\":5"));
    }
}
