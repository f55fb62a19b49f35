package com.zaltatro.android.musiccircle.fragment;

import static com.zaltatro.ktv.framework.common.http.LocalServer.open;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.zaltatro.android.R;
import com.zaltatro.android.app.msgchat.image.entity.ImageItem;
import com.zaltatro.android.app.player.comment.topic.entity.TopicMediaInfo;
import com.zaltatro.android.gallery.GalleryActivity;
import com.zaltatro.common.dialog8.popdialogs.MessagePopDialog;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * Music circle post editor (no first-commit opener): a checked post is published, a refused one is not;
 * 取消 asks before an edit is lost.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicZonePostPageTest {

    @Rule
    public final LocalServer server = new LocalServer();

    @Test
    public void checkedPostIsPublishedWithItsTextAndRefusedPostIsNot() {
        server.answer("feeds/postverify", "{\"error_code\":0}")
                .answer("feeds/publish", "{\"error_code\":0,\"data\":{\"fileid\":\"f1\"}}");
        MusicZoneDynamicFragment page = open(MusicZoneDynamicFragment.class, new Bundle());
        ((EditText) page.getView().findViewById(R.id.et_dynamic_input)).setText("good song");
        page.getView().findViewById(R.id.fl_post).performClick();
        waitUntil(() -> server.requests.toString().contains("feeds/publish"));
        assertTrue(server.requests.toString(), server.requests.toString().contains("good song"));

        server.requests.clear();
        server.answer("feeds/postverify", "{\"error_code\":1,\"msg\":\"no song\"}");
        MusicZoneDynamicFragment refused = open(MusicZoneDynamicFragment.class, new Bundle());
        refused.getView().findViewById(R.id.fl_post).performClick();
        waitUntil(() -> server.requests.toString().contains("postverify"));
        waitUntil(() -> refused.isAlive());
        assertTrue(server.requests.toString(), !server.requests.toString().contains("feeds/publish"));
    }

    /** 取消 with one picture picked asks before the edit is lost; with no picture and no text it closes the editor. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void cancelAsksOnceAPictureIsPicked() {
        MusicZoneDynamicFragment page = open(MusicZoneDynamicFragment.class, new Bundle());
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(new ImageItem("/sdcard/DCIM/a.jpg", 1, false));
        page.onActivityResult(200, Activity.RESULT_OK, new Intent().putExtra(GalleryActivity.KEY_SELECTED_IMAGES, picked));
        LocalServer.tap(page.getView().findViewById(R.id.title_bar_btn_cancel));
        MessagePopDialog ask = (MessagePopDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask != null && ask.isShowing() && page.isAlive());
        assertEquals("退出后编辑内容将不被保存", ask.getmText().getText().toString());

        MusicZoneDynamicFragment empty = open(MusicZoneDynamicFragment.class, new Bundle());
        LocalServer.tap(empty.getView().findViewById(R.id.title_bar_btn_cancel));
        waitUntil(() -> !empty.isAlive());
    }

    /** A post with one picture picked from the gallery is checked with an image count of 1 (the "+" cell is no picture). */
    @Test
    public void aPostCountsThePicturesPicked() {
        server.answer("feeds/postverify", "{\"error_code\":1,\"msg\":\"no song\"}");
        MusicZoneDynamicFragment page = open(MusicZoneDynamicFragment.class, new Bundle());
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(new ImageItem("/sdcard/DCIM/a.jpg", 1, false));
        page.onActivityResult(200, Activity.RESULT_OK, new Intent().putExtra(GalleryActivity.KEY_SELECTED_IMAGES, picked));
        ((EditText) page.getView().findViewById(R.id.et_dynamic_input)).setText("with a picture");
        page.getView().findViewById(R.id.fl_post).performClick();
        waitUntil(() -> server.requests.toString().contains("postverify"));
        assertTrue(server.requests.toString(), server.requests.toString().contains("\"image_count\":1"));
    }

    /** Media picks meant for another editor (another page's tag, or none) are not posted with this page's post. */
    @Test
    public void aMediaPickForAnotherPageIsNotPosted() {
        server.answer("feeds/postverify", "{\"error_code\":1,\"msg\":\"no song\"}");
        MusicZoneDynamicFragment page = open(MusicZoneDynamicFragment.class, new Bundle());
        EventBus.getDefault().post(new TopicMediaInfo("list-8", "", "a list", "someone").setType(4)
                .setTag(Integer.valueOf(page.hashCode() + 1)));
        EventBus.getDefault().post(new TopicMediaInfo("list-9", "", "a list", "someone").setType(4));
        ((EditText) page.getView().findViewById(R.id.et_dynamic_input)).setText("no media");
        page.getView().findViewById(R.id.fl_post).performClick();
        waitUntil(() -> server.requests.toString().contains("postverify"));
        assertTrue(server.requests.toString(), !server.requests.toString().contains("list-"));
    }
}
