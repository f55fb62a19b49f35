package com.zaltatro.common.privacy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.tencent.smtt.sdk.ValueCallback;
import com.zaltatro.android.gallery.GalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    /** A media document picked in the system chooser gives the path of that file, not of another one. */
    @Test
    public void mediaDocumentGivesThePickedFilesPath() {
        ResolveInfo documents = new ResolveInfo();
        documents.providerInfo = new ProviderInfo();
        documents.providerInfo.authority = "com.android.providers.media.documents";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), documents);
        Robolectric.buildContentProvider(Media.class).create("media");
        Uri picked = DocumentsContract.buildDocumentUri("com.android.providers.media.documents", "image:3");
        assertEquals("/sdcard/DCIM/p3.png", PrivacyDetailActivity.getFilePathFromUri(RuntimeEnvironment.getApplication(), picked));
    }

    /** Images 1 to 3; a selection by _id gives only that row. */
    public static class Media extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor images = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            for (int id = 1; id <= 3; id++) {
                if (!"_id=?".equals(selection) || selectionArgs[0].equals(String.valueOf(id))) {
                    images.addRow(new Object[]{"/sdcard/DCIM/p" + id + ".png"});
                }
            }
            return images;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
