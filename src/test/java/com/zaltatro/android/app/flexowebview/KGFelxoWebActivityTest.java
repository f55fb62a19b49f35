package com.zaltatro.android.app.flexowebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaltatro.android.R;
import com.zaltatro.android.app.splash.SplashActivity;
import com.zaltatro.common.privacy.PrivacyPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * The web page as a new user reaches it: declining the privacy notice opens KGFelxoWebActivity on
 * the notice's page; the page shows its loading state, a retry bar when loading fails, and the
 * page once it has loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class KGFelxoWebActivityTest {

    @Test
    public void decliningThePrivacyNoticeOpensTheWebPageThatRetriesAFailedLoad() {
        PrivacyPrefs.getInstance().setNewInstallAgreed(true); // a new install: agreement pending
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog notice = ShadowDialog.getLatestDialog();
        View disagree = notice.findViewById(R.id.privacy_notice_dialog_disagree);
        assertEquals(View.VISIBLE, disagree.getVisibility());
        disagree.performClick();
        assertTrue(notice.isShowing());

        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(KGFelxoWebActivity.class.getName(), next.getComponent().getClassName());
        String url = next.getStringExtra("web_url");
        assertTrue(url.startsWith("https://"));

        KGFelxoWebActivity page = Robolectric.buildActivity(KGFelxoWebActivity.class, next).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        WebView webView = page.startFragment.getWebView();
        assertNotNull(webView);
        assertSame(page.findViewById(R.id.kg_reg_viewPager), page.startFragment.getView().getParent());
        ShadowWebView shadow = Shadows.shadowOf(webView);
        assertEquals(url, shadow.getLastLoadedUrl());
        View loading = page.startFragment.getView().findViewById(R.id.felxo_loading_view);
        View refresh = page.startFragment.getView().findViewById(R.id.felxo_refresh_bar);
        assertEquals(View.VISIBLE, loading.getVisibility());

        WebViewClient client = shadow.getWebViewClient();
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "no network", url);
        client.onPageFinished(webView, url);
        assertEquals(View.VISIBLE, refresh.getVisibility());
        assertEquals(View.GONE, loading.getVisibility());

        webView.loadUrl("about:blank");
        refresh.performClick();
        assertEquals(url, shadow.getLastLoadedUrl());
        assertEquals(View.GONE, refresh.getVisibility());

        client.onPageStarted(webView, url, null);
        client.onPageFinished(webView, url);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
    }
}
