package com.zaltatro.common.privacy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.zaltatro.android.gallery.GalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A privacy page (opened as PrivacyUtil opens it) whose form asks for an image: the in-app gallery
 * opens for one image, and the image picked there is handed back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyDetailChooserTest {

    @Test
    public void imageChooserOpensTheGalleryAndHandsThePickBack() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PrivacyUtil.openDetailPage(host, "申诉", "https://help.example/appeal");
        Intent opened = shadowOf(host).getNextStartedActivity();
        PrivacyDetailActivity page = Robolectric.buildActivity(PrivacyDetailActivity.class, opened).setup().get();
        final AtomicReference<Uri> picked = new AtomicReference<>();
        page.new PrivacyChooserChromeClient().openFileChooser(new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri uri) {
                picked.set(uri);
            }
        }, "image/png", null);

        ShadowActivity.IntentForResult gallery = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(GalleryActivity.class.getName(), gallery.intent.getComponent().getClassName());
        assertEquals(1, gallery.intent.getIntExtra(GalleryActivity.EXTRA_MAX_COUNT, 0));
        Uri image = Uri.parse("content://media/external/file/7");
        shadowOf(page).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(image, picked.get());
    }
}
