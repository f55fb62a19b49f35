package com.zaltatro.android.app.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.DeviceUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

/**
 * The privacy web page: it loads the page it is given, and the page's calls through its "external"
 * bridge are answered: command 124 with the client's system info, 247 closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyWebActivityTest {

    @Test
    public void pageLoadsAndItsBridgeAnswersSystemInfoAndClosesThePage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyWebActivity.class)
                .putExtra("PRIVACY_URL", "https://privacy.example/policy.html");
        PrivacyWebActivity page = Robolectric.buildActivity(PrivacyWebActivity.class, intent).setup().get();
        WebView webView = (WebView) page.findViewById(R.id.fx_privacy_webview_content);
        ShadowWebView shadow = Shadows.shadowOf(webView);
        assertEquals("https://privacy.example/policy.html", shadow.getLastLoadedUrl());

        PrivacyWebActivity.JavaWebExternal bridge =
                (PrivacyWebActivity.JavaWebExternal) shadow.getJavascriptInterface("external");
        JSONObject info = new JSONObject(bridge.superCall(124, "{}"));
        assertEquals("android", info.getString("platform"));
        assertEquals(DeviceUtils.getVersionCode(KGCommonApplication.getContext()), info.getInt("version"));
        assertEquals(0, info.getInt("is_login"));

        bridge.superCall(247, "{}");
        assertTrue(page.isFinishing());
    }
}
