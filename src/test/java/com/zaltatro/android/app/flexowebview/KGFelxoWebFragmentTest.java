package com.zaltatro.android.app.flexowebview;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.webkit.WebView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The web page opens its address and shows its title.
 */
@RunWith(RobolectricTestRunner.class)
public class KGFelxoWebFragmentTest {

    public static class Host extends DelegateActivity {
    }

    @Test
    public void pageOpensTheUrlWithItsTitle() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        KGFelxoWebFragment page = new KGFelxoWebFragment();
        Bundle args = new Bundle();
        args.putString(KGFelxoWebFragment.KEY_WEB_URL, "https://help.example/faq");
        args.putString(KGFelxoWebFragment.KEY_WEB_TITLE, "帮助");
        page.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        WebView webView = (WebView) page.getView().findViewById(R.id.felxo_web_view);
        assertEquals("https://help.example/faq", Shadows.shadowOf(webView).getLastLoadedUrl());
        assertEquals("帮助", page.getTitleDelegate().getTitle());
    }
}
