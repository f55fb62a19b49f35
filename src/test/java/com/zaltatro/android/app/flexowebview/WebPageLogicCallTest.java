package com.zaltatro.android.app.flexowebview;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.useraccount.IdentityAuthFragment;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.datacollect.view.web.WebJsBridge;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.nearby.fragment.LBSNearbyMainFragment;
import com.zaltatro.ktv.android.nearby.fragment.LBSNearbyPeopleFragment;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * A web page opened by the app's web jump, served by a local server: its script's calls to the
 * "external" interface reach the page's web logic, which answers the login state and system info.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageLogicCallTest {

    @Rule
    public final LocalServer server = new LocalServer().answer("/act", "<html><body>act</body></html>");

    private static KGFelxoWebFragment openWebPage(String url) {
        NavigationUtils.startFelxoWebPage(url);
        return webPageOnTop(url);
    }

    /** Waits until the page on top is a web page that loaded the url. */
    private static KGFelxoWebFragment webPageOnTop(String url) {
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof KGFelxoWebFragment
                && url.equals(Shadows.shadowOf(((KGFelxoWebFragment) FragmentLauncher.getCurrentFragment()).getWebView()).getLastLoadedUrl()));
        return (KGFelxoWebFragment) FragmentLauncher.getCurrentFragment();
    }

    private static WebJsBridge external(KGFelxoWebFragment page) {
        return (WebJsBridge) Shadows.shadowOf(page.getWebView()).getJavascriptInterface(KGFelxoWebFragment.JS_INTERFACE_NAME);
    }

    @Test
    public void thePagesScriptGetsTheLoginStateFromTheWebLogic() throws Exception {
        Robolectric.buildActivity(MediaActivity.class).setup();
        UserEnvironment.setUserId(7L);
        UserEnvironment.setToken("t7");
        WebJsBridge external = external(openWebPage(server.url("/act")));
        JSONObject login = new JSONObject(external.superCall(101, "{}"));
        assertEquals(1, login.getInt("status"));
        assertEquals(7L, login.getLong("kugouID"));
        assertEquals("t7", login.getString("token"));
        JSONObject system = new JSONObject(external.superCall(124));
        assertEquals(7L, system.getLong("userid"));
        assertEquals("android", system.getString("platform"));
    }

    /** Call 123 with browser 2 opens the JSON's url in a new web page on top. */
    @Test
    public void openUrlCallOpensTheAddressInANewPage() {
        Robolectric.buildActivity(MediaActivity.class).setup();
        KGFelxoWebFragment page = openWebPage(server.url("/act"));
        String next = server.url("/act?next");
        external(page).superCall(123, "{\"url\":\"" + next + "\",\"browser\":2}");
        assertNotSame(page, webPageOnTop(next));
    }

    /**
     * From a page on the page stack, call 123 opens the JSON's url: browser 0 in a page on the stack, 3, 4 and 5 in a
     * web activity, and each one's 返回 closes it back to the calling page; browser 1 asks the system to view the url.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void openUrlCallOpensTheAddressForEachBrowserFromThePageStack() throws Exception {
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class).setup().get();
        KGFelxoWebFragment page = openWebPage(server.url("/act"));
        String next = server.url("/act?next");
        external(page).superCall(123, "{\"url\":\"" + next + "\",\"browser\":0}");
        tapBack(webPageOnTop(next).getView().findViewById(R.id.common_title_bar_btn_back));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() == page);
        for (int browser : new int[] {3, 4, 5}) {
            external(page).superCall(123, "{\"url\":\"" + next + "\",\"browser\":" + browser + "}");
            assertTrue(openedWebActivityGoesBack(media, next).isFinishing());
            assertSame(page, FragmentLauncher.getCurrentFragment());
        }
        external(page).superCall(123, "{\"url\":\"" + next + "\",\"browser\":1}");
        waitUntil(() -> Shadows.shadowOf(media).peekNextStartedActivity() != null);
        Intent view = Shadows.shadowOf(media).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " " + next, view.getAction() + " " + view.getDataString());
    }

    /**
     * In a web activity (设置 → 反馈 opens one), call 123 with browser 0, 2, 3, 4 or 5 opens the address in a web
     * activity over it, whose 返回 (its page's title bar, in an activity with no page stack) closes it, back to the first.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void openUrlCallInAWebActivityOpensAWebActivityOnTop() throws Exception {
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class).setup().get();
        KugouWebUtils.startWebActivity(media, "意见反馈", server.url("/act"), Boolean.TRUE);
        KGFelxoWebActivity web = Robolectric.buildActivity(KGFelxoWebActivity.class,
                Shadows.shadowOf(media).getNextStartedActivity()).setup().get();
        waitUntil(() -> external(LocalServer.find(web.getSupportFragmentManager(), KGFelxoWebFragment.class)) != null);
        String next = server.url("/act?next");
        for (int browser : new int[] {0, 2, 3, 4, 5}) {
            external(LocalServer.find(web.getSupportFragmentManager(), KGFelxoWebFragment.class))
                    .superCall(123, "{\"url\":\"" + next + "\",\"browser\":" + browser + "}");
            assertTrue("browser " + browser, openedWebActivityGoesBack(web, next).isFinishing());
            assertFalse(web.isFinishing());
        }
    }

    /** Builds the web activity that the host started, waits until its page loads the url and touches its 返回. */
    private static Activity openedWebActivityGoesBack(Activity host, String url) throws Exception {
        waitUntil(() -> Shadows.shadowOf(host).peekNextStartedActivity() != null);
        Intent opened = Shadows.shadowOf(host).getNextStartedActivity();
        FragmentActivity top = Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName())
                .asSubclass(FragmentActivity.class), opened).setup().get();
        waitUntil(() -> url.equals(Shadows.shadowOf(LocalServer.find(top.getSupportFragmentManager(),
                KGFelxoWebFragment.class).getWebView()).getLastLoadedUrl()));
        tapBack(top.findViewById(R.id.common_title_bar_btn_back));
        return top;
    }

    /** Touches the title bar's 返回 as a finger does, its window drawn first. */
    private static void tapBack(View back) {
        waitUntil(back::isShown);
        back.getRootView().draw(new Canvas(Bitmap.createBitmap(back.getRootView().getWidth(), back.getRootView().getHeight(), Bitmap.Config.ARGB_8888)));
        LocalServer.tap(back);
    }

    /** Call 253 (playlist import) with a url value that holds text but no web address still answers the page. */
    @Test
    public void importCallWithTextWithoutAnAddressAnswersThePage() {
        Robolectric.buildActivity(MediaActivity.class).setup();
        WebJsBridge external = external(openWebPage(server.url("/act")));
        assertEquals("", external.superCall(253, "{\"url\":\"我喜欢的歌单 周杰伦\",\"type\":1}"));
    }

    /** Call 721 answers whether the app that the page names is installed: this app is. */
    @Test
    public void installCheckCallAnswersThePage() throws Exception {
        Robolectric.buildActivity(MediaActivity.class).setup();
        WebJsBridge external = external(openWebPage(server.url("/act")));
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        assertEquals(1, new JSONObject(external.superCall(721, "{\"pkgName\":\"" + pkg + "\"}")).getInt("status"));
    }

    /** Call 126 with tab 27 opens the nearby people page (page type 2 with its people tab). */
    @Test
    public void innerTabCallOpensNearbyPeople() {
        Robolectric.buildActivity(MediaActivity.class).setup();
        external(openWebPage(server.url("/act"))).superCall(126, "{\"tab\":\"27\"}");
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof LBSNearbyMainFragment
                && FragmentLauncher.getCurrentFragment().getView() != null);
        LBSNearbyMainFragment nearby = (LBSNearbyMainFragment) FragmentLauncher.getCurrentFragment();
        assertEquals("附近的人", nearby.getTitleBar().getTitleText().getText().toString());
        waitUntil(() -> LocalServer.find(nearby.getChildFragmentManager(), LBSNearbyPeopleFragment.class) != null);
    }

    /** Call 901 opens the real-name page: its submit sends the name and id number to the real-name check and closes it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void realNameCallOpensThePageThatSendsTheIdNumberToTheRealNameCheck() {
        Robolectric.buildActivity(MediaActivity.class).setup();
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.changePwdUrl, "http://karaoke.example/recharge/change_pwd");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.validRealNameUrl, "http://karaoke.example/recharge/valid_real_name");
        server.answer("/recharge/", "{\"code\":0,\"data\":{}}");
        external(openWebPage(server.url("/act"))).superCall(901, "{}");
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof IdentityAuthFragment
                && FragmentLauncher.getCurrentFragment().getView() != null);
        View page = FragmentLauncher.getCurrentFragment().getView();
        ((EditText) page.findViewById(R.id.identity_auth_name)).setText("张三");
        ((EditText) page.findViewById(R.id.identity_auth_id_number)).setText("11010119900307001X");
        LocalServer.tap(page.findViewById(R.id.identity_auth_submit));
        waitUntil(() -> !(FragmentLauncher.getCurrentFragment() instanceof IdentityAuthFragment));
        assertTrue(server.requests.toString(), server.requests.stream()
                .anyMatch(r -> r.contains("/recharge/valid_real_name") && r.contains("11010119900307001X")));
    }
}
