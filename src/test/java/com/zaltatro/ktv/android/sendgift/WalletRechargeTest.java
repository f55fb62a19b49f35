package com.zaltatro.ktv.android.sendgift;

import static com.zaltatro.ktv.framework.common.http.LocalServer.find;
import static com.zaltatro.ktv.framework.common.http.LocalServer.tap;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.widget.AutoRunViewPager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.pay.AppInfo2;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshRecyclerView;
import com.zaltatro.ktv.android.sendgift.tools.RechargeUtil;
import com.zaltatro.ktv.android.withdrawscash.activity.FansContributeFragment;
import com.zaltatro.ktv.android.zone.fragment.ZoneHomeAppFragment;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.time.Duration;

/**
 * The wallet opened as the "my" page opens it (RechargeUtil.gotoRecharge with recharge type 1): the
 * 唱币 tab shows the balance and the recharge choices from the server; a choice opens the pay panel,
 * and Alipay places an order with the server and hands it to the Alipay stand-in, which answers
 * cancelled, so nothing is credited. Only when the test makes it answer paid does the page report
 * success and reload the balance. Its record entry opens the recharge history, its banners their links. The 唱豆 tab's fans list
 * retries a failed load from its error view.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletRechargeTest {

    @Rule
    public final LocalServer server = new LocalServer();
    private String balancePath;
    private String orderPath;
    private String fansPath;

    @Before
    public void setUp() throws Exception {
        // The endpoints come from the config server's profile, as the app's config update stores them.
        MainConfigManager config = MainConfigManager.getInstance();
        config.setConfigValue(KtvUrlConfigKeys.kcoinBalanceUrl, "http://karaoke.example/kcoin/getbalance");
        config.setConfigValue(KtvUrlConfigKeys.rechargeChargeConfigUrl, "http://karaoke.example/recharge/chargeconfig");
        config.setConfigValue(KtvUrlConfigKeys.rechargeByAlipayUrl, "http://karaoke.example/recharge/byalipay");
        balancePath = new URI(ConfigUrls.getApiUrl(KtvUrlConfigKeys.kcoinBalanceUrl)).getPath();
        orderPath = new URI(ConfigUrls.getUrlI(KtvUrlConfigKeys.rechargeByAlipayUrl)).getPath();
        server.answer(balancePath, "{\"code\":0,\"data\":{\"totalKb\":120}}")
                .answer(new URI(ConfigUrls.getUrlI(KtvUrlConfigKeys.rechargeChargeConfigUrl)).getPath(),
                        "{\"code\":0,\"data\":{\"list\":[{\"rmb\":6,\"kb\":60,\"award\":6,\"customize\":false}]}}")
                .answer(orderPath, "{\"code\":0,\"data\":{\"orderId\":88,\"param\":\"order=88\"}}");
        UserEnvironment.setUserId(5L);
        GlobalUser.getPlayerInfo().playerId = 5L;
    }

    @After
    public void tearDown() {
        AppInfo2.setAnswerPaid(false);
    }

    @Test
    public void rechargeStaysUnpaidUntilThePaymentAnswersPaid() {
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        RechargeUtil.gotoRecharge(activity, "1", 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FragmentLauncher.getCurrentFragment() instanceof MyPropertyFragment);
        MyPropertyFragment property = (MyPropertyFragment) FragmentLauncher.getCurrentFragment();
        RechargeFragment recharge = null;
        for (Fragment child : property.getChildFragmentManager().getFragments()) {
            if (child instanceof RechargeFragment) {
                recharge = (RechargeFragment) child;
            }
        }
        assertNotNull(recharge);
        View page = recharge.getView();
        TextView balance = (TextView) page.findViewById(R.id.ktv_recharge_coin_balance);
        ViewGroup options = (ViewGroup) page.findViewById(R.id.ktv_recharge_option_list);
        waitUntil(() -> options.getChildCount() == 1 && balance.getText().length() > 0);
        assertEquals(CoinBeanResolver.replaceCoinName("唱币余额：120"), balance.getText().toString());

        options.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay.isShowing());
        findByText(pay.getWindow().getDecorView(), "支付宝支付").performClick();
        waitUntil(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, count(orderPath));
        assertTrue(String.valueOf(server.requests), server.requests.toString().contains("amount=6"));
        long balanceLoads = count(balancePath);
        assertTrue(pay.isShowing());

        AppInfo2.setAnswerPaid(true);
        findByText(pay.getWindow().getDecorView(), "支付宝支付").performClick();
        waitUntil(() -> "充值成功".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> count(balancePath) > balanceLoads);
        assertEquals(2, count(orderPath));
        assertTrue(!pay.isShowing());

        // the recharge page's record entry opens the recharge history
        page.findViewById(R.id.ktv_recharge_history_entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FragmentLauncher.getCurrentFragment() instanceof RechargeHistoryMainFragment);
    }

    /** The recharge page's banners (type 11), answered twice with two banners: each shows its image, and a tap opens its link. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void rechargeBannersShowAndOpenTheirLinks() {
        AutoRunViewPager banners = openRechargeBanners("{\"code\":0,\"data\":{\"bannerList\":[{\"bannerId\":1,\"type\":1,\"url2\":\"/b1.png\","
                + "\"goUrl\":\"http://karaoke.example/one\"},{\"bannerId\":2,\"type\":1,\"url2\":\"/b2.png\",\"goUrl\":\"http://karaoke.example/two\"}]}}");
        View current = null; // the page in view (views of the first answer stay in the pager, not laid out)
        for (int i = 0; i < banners.getChildCount(); i++) {
            current = banners.getChildAt(i).getLeft() == banners.getScrollX() ? banners.getChildAt(i) : current;
        }
        ImageView image = (ImageView) current.findViewById(R.id.ktv_song_banner);
        assertTrue(image.getWidth() == banners.getWidth() && image.getHeight() == banners.getHeight() && image.getDrawable() != null);
        int shown = banners.getRealPos();
        LocalServer.tap(banners);
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://karaoke.example/" + (shown == 0 ? "one" : "two"), web.getStringExtra("web_url"));
    }

    /** The recharge page's pager of two banners, dragged 180 px by a finger each way (down and moves through the window): the other banner's page comes in beside the current one, with no gap. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aDraggedPagerOfTwoBannersShowsTheOtherBannerBesideTheCurrentOne() {
        AutoRunViewPager banners = openRechargeBanners("{\"code\":0,\"data\":{\"bannerList\":[{\"bannerId\":1,\"type\":1,\"title\":\"one\",\"url2\":\"/b1.png\"},"
                + "{\"bannerId\":2,\"type\":1,\"title\":\"two\",\"url2\":\"/b2.png\"}]}}");
        View window = banners.getRootView();
        Canvas screen = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        window.draw(screen);
        int[] at = new int[2];
        for (int direction : new int[] {-1, 1}) {
            banners.getLocationInWindow(at); // where the finger finds the banner now (the page's other rows may have come meanwhile)
            String current = bannerAt(banners, banners.getWidth() / 2);
            long start = SystemClock.uptimeMillis();
            for (int i = 0; i <= 11; i++) {
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                MotionEvent touch = MotionEvent.obtain(start, start + i * 20, action, at[0] + banners.getWidth() / 2f + direction * 18 * Math.min(i, 10), at[1] + 10, 0);
                window.dispatchTouchEvent(touch);
                touch.recycle();
                if (i == 10) { // 180 px dragged: the box's far side shows the other banner, its near side the current one
                    window.draw(screen);
                    String other = current.endsWith("one") ? "滚动图：two" : "滚动图：one";
                    assertEquals(other, bannerAt(banners, direction < 0 ? banners.getWidth() - 1 : 0));
                    assertEquals(current, bannerAt(banners, direction < 0 ? 0 : banners.getWidth() - 1));
                }
            }
            for (int frame = 0; frame < 60; frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                window.draw(screen);
            }
        }
    }

    /** Answers /banner_list (the recharge page's banners, type 11) with bannerList, opens the wallet's recharge page as the "my" page does, and returns its banner pager once the list has come and the page settled. */
    private AutoRunViewPager openRechargeBanners(String bannerList) {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.homepageBannerListV04Url, server.url("/banner_list"));
        server.answer("/banner_list", bannerList);
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        RechargeUtil.gotoRecharge(activity, "1", 1);
        shadowOf(Looper.getMainLooper()).idle();
        RechargeFragment recharge = LocalServer.find(FragmentLauncher.getCurrentFragment().getChildFragmentManager(), RechargeFragment.class);
        // the first answer (the cached list's request) is followed by a second, whose success stamps the time
        waitUntil(() -> (long) ReflectionHelpers.getField(ReflectionHelpers.getField(recharge, "discoverHelper"), "lastRequestTime") > 0);
        LocalServer.settles();
        return (AutoRunViewPager) recharge.getView().findViewById(R.id.ktv_banner_view);
    }

    /** The banner (its image's description) of the pager's page drawn on top at x in the pager's box (the last child there: views of an earlier answer stay under it). */
    private static String bannerAt(ViewGroup pager, int x) {
        for (int i = pager.getChildCount() - 1; i >= 0; i--) {
            View page = pager.getChildAt(i);
            if (page.getWidth() > 0 && page.getLeft() <= pager.getScrollX() + x && pager.getScrollX() + x < page.getRight()) {
                return String.valueOf(page.findViewById(R.id.ktv_song_banner).getContentDescription());
            }
        }
        return null;
    }

    /** The 唱豆 tab's fans entry opens the fans' contribution list; a failed load is retried from its error view. */
    @Test
    public void fansListReloadsFromItsErrorView() throws Exception {
        View page = openFansList(null);
        KtvEmptyView empty = (KtvEmptyView) page.findViewById(R.id.ktv_empty_view);
        waitUntil(() -> empty.getErrorView().getVisibility() == View.VISIBLE);

        server.answer(fansPath, "{\"code\":0,\"data\":{\"withdrawFansList\":[{\"playerBase\":{\"playerId\":9,\"nickname\":\"Ann\"}}]}}");
        empty.getErrorView().performClick();
        KtvPullToRefreshRecyclerView list = (KtvPullToRefreshRecyclerView) page.findViewById(R.id.ktv_fans_contribute_list);
        waitUntil(() -> list.getRefreshableView().getAdapter().getItemCount() == 1);
    }

    /** 粉丝贡献 (Cai, Dee, Eve; 360x640): every fan's row shows its head, the first 79 px, the others 45, and a touch on Eve's opens her home. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void fansListShowsEveryFansHeadAndItsTouchOpensTheHome() throws Exception {
        View page = openFansList("{\"code\":0,\"data\":{\"withdrawFansList\":[{\"playerBase\":{\"playerId\":11,\"nickname\":\"Cai\"},\"kNum\":520},"
                + "{\"playerBase\":{\"playerId\":12,\"nickname\":\"Dee\"},\"kNum\":300},{\"playerBase\":{\"playerId\":13,\"nickname\":\"Eve\"},\"kNum\":12}]}}");
        ViewGroup rows = ((KtvPullToRefreshRecyclerView) page.findViewById(R.id.ktv_fans_contribute_list)).getRefreshableView();
        waitUntil(() -> rows.getChildCount() == 3);
        rows.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        for (int i = 0; i < 3; i++) {
            ImageView head = (ImageView) rows.getChildAt(i).findViewById(R.id.ktv_head_img);
            assertTrue("row " + i, head.isShown() && head.getDrawable() != null);
            assertEquals(i == 0 ? 79 : 45, head.getHeight());
        }
        tap(rows.getChildAt(2).findViewById(R.id.ktv_head_img));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ZoneHomeAppFragment);
        assertEquals(13L, FragmentLauncher.getCurrentFragment().getArguments().getLong("zone_player_id"));
    }

    /** 我的 → 唱豆 → 说明 (360x640), each window drawn before its touch: the popup reads the explanation whole on the screen, and a touch outside closes it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void kBeanExplainShowsTheExplanationWholeAndATouchOutsideClosesIt() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.userKdouUrl, "http://karaoke.example/kdou/mine");
        server.answer("/kdou/mine", "{\"code\":0,\"data\":{\"kNum\":820}}");
        RechargeUtil.gotoRecharge(Robolectric.buildActivity(MediaActivity.class).setup().get(), "1", 0);
        shadowOf(Looper.getMainLooper()).idle();
        MyKBeanFragment beans = find(FragmentLauncher.getCurrentFragment().getChildFragmentManager(), MyKBeanFragment.class);
        View explain = beans.getView().findViewById(R.id.ktv_k_bean_explain);
        waitUntil(() -> explain.isShown() && explain.getHeight() > 0);
        explain.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        tap(explain);
        PopupWindow popup = ReflectionHelpers.getField(beans, "mExplainPopupWndow");
        View tips = popup.getContentView().findViewById(R.id.ktv_tips_text);
        View window = tips.getRootView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        int[] at = new int[2];
        tips.getLocationOnScreen(at);
        assertTrue(popup.isShowing() && tips instanceof TextView);
        assertEquals(CoinBeanResolver.replaceBeanName("收到好友送礼获得唱豆奖励，\n唱豆价值: 礼物唱币价值=1:2"), ((TextView) tips).getText().toString());
        assertTrue(at[0] + "," + at[1] + " " + tips.getWidth() + "x" + tips.getHeight(), at[0] >= 0 && at[1] >= 0 && at[0] + tips.getWidth() <= 360
                && at[1] + tips.getHeight() <= 640 && ((TextView) tips).getLayout().getHeight() <= tips.getHeight());
        int[] popupAt = new int[2];
        window.getLocationOnScreen(popupAt);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) { // at 180,500, which the popup's window takes as it is modal
            MotionEvent touch = MotionEvent.obtain(now, now, action, 180 - popupAt[0], 500 - popupAt[1], 0);
            window.dispatchTouchEvent(touch);
            touch.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!popup.isShowing());
    }

    /** 我的's 唱豆 tab as RechargeUtil.gotoRecharge opens it, its 粉丝贡献 entry touched: the fans list's page, its load answered so. */
    private View openFansList(String answer) throws Exception {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.fansContributionListUrl, "http://karaoke.example/rank/fans_contribution");
        fansPath = new URI(ConfigUrls.getUrlF(KtvUrlConfigKeys.fansContributionListUrl)).getPath();
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.userKdouUrl, "http://karaoke.example/kdou/mine");
        server.answer(fansPath, answer).answer("/kdou/mine", "{\"code\":0,\"data\":{\"kNum\":820}}");
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        RechargeUtil.gotoRecharge(activity, "1", 0);
        shadowOf(Looper.getMainLooper()).idle();
        MyKBeanFragment beans = find(FragmentLauncher.getCurrentFragment().getChildFragmentManager(), MyKBeanFragment.class);
        View entry = beans.getView().findViewById(R.id.ktv_fans_contribute_layout);
        waitUntil(() -> entry.isShown() && entry.getHeight() > 0);
        tap(entry);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof FansContributeFragment
                && FragmentLauncher.getCurrentFragment().getView() != null);
        return FragmentLauncher.getCurrentFragment().getView();
    }

    private long count(String path) {
        return server.requests.stream().filter(r -> r.contains(" " + path)).count();
    }

    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
