package com.zaltatro.android.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zaltatro.android.app.msgchat.image.entity.ImageItem;
import com.zaltatro.android.gallery.data.MediaItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A web page's accept list picks the in-app gallery only for image types; a single-choice pick
 * returns at once with the picked image's Uri and path, the form the pickers' callers read.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryPickerTest {

    @Test
    public void acceptListMapsToImageTypes() {
        assertEquals(MimeType.values().length, MimeType.fromMimeTypes(Collections.singletonList("image/*")).size());
        assertEquals(Collections.singletonList(MimeType.PNG), MimeType.fromMimeTypes(Arrays.asList("image/png", "video/mp4")));
        assertTrue(MimeType.fromMimeTypes(Collections.singletonList("video/mp4")).isEmpty());
    }

    @Test
    public void singleChoiceReturnsThePickedImage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GalleryPicker.from(host).mimeTypes(MimeType.ofImage()).singleChoice().startForResult(5);
        ShadowActivity.IntentForResult started = Shadows.shadowOf(host).getNextStartedActivityForResult();
        assertEquals(5, started.requestCode);
        assertEquals(1, started.intent.getIntExtra(GalleryActivity.EXTRA_MAX_COUNT, 0));

        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, started.intent).setup().get();
        Uri uri = Uri.parse("content://media/external/file/7");
        gallery.toggle(new MediaItem(uri, "/sdcard/a.png", "image/png", 10, 1, 1, -1));

        ShadowActivity shadow = Shadows.shadowOf(gallery);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals(uri, result.getData());
        List<ImageItem> images = (List<ImageItem>) result.getSerializableExtra(GalleryActivity.KEY_SELECTED_IMAGES);
        assertEquals("/sdcard/a.png", images.get(0).getPath());
        assertTrue(gallery.isFinishing());
    }
}
