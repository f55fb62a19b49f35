package com.zaltatro.ktv.android.zone.fragment;

import static com.zaltatro.ktv.framework.common.http.LocalServer.tap;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.common.imagecrop.CropImage;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.dialog8.popdialogs.EditPopDialog;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.android.zone.activity.MainUserHomeFragment;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Editing one's profile: the page loads the private info from the server, the signature row opens
 * the signature editor, saving posts the new signature and hands it back to the page; a refused
 * save keeps the editor open with the failure shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyUserInfoTest {

    @Rule
    public final LocalServer server = new LocalServer().answer("/update_user_info", "{\"status\":1,\"error_code\":0,\"error\":\"\"}")
            .answer("/user_info", "{\"status\":1,\"nickname\":\"Sky\"}")
            .answer("/get_private_info", "{\"status\":1,\"error_code\":\"0\",\"data\":{\"userid\":7,\"nickname\":\"Moon\","
                    + "\"sex\":1,\"descri\":\"old words\",\"province\":\"广东\",\"city\":\"广州\"}}")
            .answer("/interest_tags", "{\"data\":{\"interest\":[{\"interest\":\"唱歌\"},{\"interest\":\"旅行\"}]}}");

    @Before
    public void setUp() {
        UserEnvironment.setUserId(7);
        UserEnvironment.setToken("t7");
    }

    /** The form of the last save sent to the server. */
    private String saved() throws Exception {
        String saved = null;
        for (String r : server.requests) {
            saved = r.contains("/update_user_info") ? URLDecoder.decode(r, "UTF-8") : saved;
        }
        return saved;
    }

    private static KtvModifyUserInfoActivity openProfile() {
        KtvModifyUserInfoActivity profile = Robolectric.buildActivity(KtvModifyUserInfoActivity.class).setup().get();
        TextView signature = (TextView) profile.findViewById(R.id.ktv_modify_user_signature_content);
        waitUntil(() -> "old words".equals(signature.getText().toString()));
        return profile;
    }

    @Test
    public void signatureEditIsSavedAndShownOnProfile() throws Exception {
        KtvModifyUserInfoActivity profile = openProfile();
        assertEquals("男", ((TextView) profile.findViewById(R.id.ktv_modify_user_tv_sex)).getText().toString());

        profile.findViewById(R.id.ktv_modify_user_signature_container).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(KtvUserSignatureEditActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(4002, opened.requestCode);

        KtvUserSignatureEditActivity editor = Robolectric.buildActivity(KtvUserSignatureEditActivity.class, opened.intent).setup().get();
        EditText input = (EditText) editor.findViewById(R.id.signature_edit);
        assertEquals("old words", input.getText().toString());
        input.setText("new words");
        String[] announced = new String[1];
        IntentBroadcaster.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced[0] = intent.getStringExtra("signature");
            }
        }, new IntentFilter("kugoudouge.com.kugou.android.action.user_signature_update"));
        editor.getTitleBar().getRightText().performClick();
        waitUntil(() -> later(editor.isFinishing()));
        assertTrue(saved(), saved().contains("signature=new words"));
        assertEquals("new words", announced[0]);
        Intent result = shadowOf(editor).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        shadowOf(profile).receiveResult(opened.intent, Activity.RESULT_OK, result);
        assertEquals("new words", ((TextView) profile.findViewById(R.id.ktv_modify_user_signature_content)).getText().toString());
    }

    @Test
    public void nicknameChangeIsSavedAndTheNextEditStartsFromIt() throws Exception {
        server.answer("/update_playerinfo", "{\"code\":0,\"data\":true}");
        KtvModifyUserInfoActivity profile = openProfile();
        profile.findViewById(R.id.ktv_modify_user_nick_name_container).performClick();
        EditPopDialog dialog = (EditPopDialog) ShadowDialog.getLatestDialog();
        dialog.getInput1().setText("Sun");
        dialog.getPositiveButton().performClick();
        TextView nickname = (TextView) profile.findViewById(R.id.ktv_modify_user_nick_name_text_view);
        waitUntil(() -> "Sun".equals(nickname.getText().toString()));
        String sent = null;
        for (String r : server.requests) {
            sent = r.contains("/update_playerinfo") ? URLDecoder.decode(r, "UTF-8") : sent;
        }
        assertTrue(sent, sent.contains("nickname=Sun"));

        // the presenter's change event reaches the page: its header and next edit hold the new name
        profile.findViewById(R.id.ktv_modify_user_nick_name_container).performClick();
        assertEquals("Sun", ((EditPopDialog) ShadowDialog.getLatestDialog()).getInput1().getText().toString());
    }

    @Test
    public void interestTagChosenFromServerListIsSavedAndShownOnProfile() throws Exception {
        KtvModifyUserInfoActivity profile = openProfile();
        profile.findViewById(R.id.ktv_modify_user_interest_container_default).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(KtvUserInfoInterestTagsEditActivity.class.getName(), opened.intent.getComponent().getClassName());

        KtvUserInfoInterestTagsEditActivity editor = Robolectric.buildActivity(KtvUserInfoInterestTagsEditActivity.class, opened.intent).setup().get();
        View page = editor.getSupportFragmentManager().findFragmentByTag("KtvUserInfoInterestEditFragment").getView();
        waitUntil(() -> {
            page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            page.layout(0, 0, 1080, 1920);
            return findText(page, "旅行") != null;
        });
        View tag = findText(page, "旅行");
        while (!tag.hasOnClickListeners()) {
            tag = (View) tag.getParent();
        }
        tag.performClick();
        page.findViewById(R.id.ktv_common_title_right_text).performClick();
        waitUntil(() -> later(editor.isFinishing()));
        assertTrue(saved(), saved().contains("interests=旅行"));
        Intent result = shadowOf(editor).getResultIntent();
        assertEquals("旅行", result.getStringExtra("data"));

        shadowOf(profile).receiveResult(opened.intent, Activity.RESULT_OK, result);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.ktv_modify_user_interest_container).getVisibility());
        assertTrue(findText(profile.findViewById(R.id.ktv_modify_user_interest_tagList), "旅行") != null);
    }

    /** 编辑资料 → 兴趣 (360x640): the interests page has one title bar, and a touch on its 返回 closes the page. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void interestsPageClosesOnATouchOnItsBack() {
        KtvModifyUserInfoActivity profile = openProfile();
        tap(profile.findViewById(R.id.ktv_modify_user_interest_container_default));
        Intent opened = shadowOf(profile).getNextStartedActivityForResult().intent;
        KtvUserInfoInterestTagsEditActivity editor = Robolectric.buildActivity(KtvUserInfoInterestTagsEditActivity.class, opened).setup().get();
        View back = editor.findViewById(R.id.ktv_common_title_back);
        back.getRootView().draw(new Canvas(Bitmap.createBitmap(back.getRootView().getWidth(), back.getRootView().getHeight(), Bitmap.Config.ARGB_8888)));
        tap(back);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void otherUsersProfileShowsTheirInfoOrTheRefreshBar() {
        Intent intent = new Intent().putExtra("uid", 8L);
        KtvOtherUserInfoActivity other = Robolectric.buildActivity(KtvOtherUserInfoActivity.class, intent).setup().get();
        waitUntil(() -> other.findViewById(R.id.ktv_user_main_info_container).getVisibility() == View.VISIBLE);
        assertEquals("Sky", ((TextView) other.findViewById(R.id.ktv_c_nickname)).getText().toString());

        server.answer("/user_info", "{\"status\":0}");
        KtvOtherUserInfoActivity refused = Robolectric.buildActivity(KtvOtherUserInfoActivity.class, intent).setup().get();
        waitUntil(() -> refused.findViewById(R.id.ktv_refresh_bar).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, refused.findViewById(R.id.ktv_user_main_info_container).getVisibility());
    }

    /** Leaving another user's profile while it loads: the info that comes later is not bound to the closed page. */
    @Test
    public void otherUsersProfileLeftWhileItLoadsStaysClosed() throws Exception {
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch left = new CountDownLatch(1);
        server.answerEach("/user_info", request -> {
            asked.countDown();
            try {
                left.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return "{\"status\":1,\"nickname\":\"Sky\"}";
        });
        ActivityController<KtvOtherUserInfoActivity> page = Robolectric.buildActivity(KtvOtherUserInfoActivity.class,
                new Intent().putExtra("uid", 8L)).setup();
        assertTrue(asked.await(5, TimeUnit.SECONDS));
        Thread work = page.get().workHandler.getLooper().getThread();
        page.pause().stop().destroy();
        left.countDown();
        work.join(5000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page.get().findViewById(R.id.ktv_user_main_info_container).getVisibility());
    }

    @Test
    public void refusedSaveKeepsEditorOpenWithFailure() {
        server.answer("/update_user_info", "{\"status\":0,\"error_code\":20021,\"error\":\"busy\"}");
        Intent intent = new Intent().putExtra("uid", "7").putExtra("clickType", 0).putExtra("data", "old words");
        KtvUserSignatureEditActivity editor = Robolectric.buildActivity(KtvUserSignatureEditActivity.class, intent).setup().get();
        ((EditText) editor.findViewById(R.id.signature_edit)).setText("new words");
        editor.getTitleBar().getRightText().performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("修改签名失败", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }

    /**
     * 我的 → 编辑 → 头像 → 相册 → a picture → crop → 确定 (360x640, by touch): the head is uploaded and set (update_headimg),
     * and back on 我的 a touch on the head shows the new one, with no reload.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aNewHeadShowsOnMeWhenTheEditorCloses() throws Exception {
        server.answer("/guest_info", "{\"status\":1,\"nickname\":\"Kim\"}").answer("/user/login", "{\"code\":0,\"data\":{\"playerBase\":{\"playerId\":7}}}")
                .answer("/stream_upload", "{\"status\":1,\"data\":{\"filename\":\"up_2_yun.jpg\"}}").answer("/update_headimg", "{\"code\":0,\"data\":true}");
        Uri picture = Uri.parse("content://media/external/images/media/2");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(png.toByteArray()));
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        View main = ((MainFragmentContainer) activity.getCurrentFragment()).getCurrentTabFragment().getView();
        tap(((ViewGroup) ((ViewGroup) main.findViewById(R.id.ktv_homepage_bottomBar)).getChildAt(0)).getChildAt(4));
        MainUserHomeFragment me = LocalServer.find(activity.getSupportFragmentManager(), MainUserHomeFragment.class);
        waitUntil(() -> "Kim".equals(((TextView) me.getView().findViewById(R.id.ktv_zone_nick_name_text)).getText().toString())
                && !me.getView().isLayoutRequested());
        drawn(me.getView());
        tap(me.getView().findViewById(R.id.ktv_zone_edit));
        KtvModifyUserInfoActivity profile = Robolectric.buildActivity(KtvModifyUserInfoActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        waitUntil(() -> "old words".equals(((TextView) profile.findViewById(R.id.ktv_modify_user_signature_content)).getText().toString()));
        drawn(profile.findViewById(R.id.ktv_modify_user_avatar_container));
        tap(profile.findViewById(R.id.ktv_modify_user_avatar_container));
        View album = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册");
        drawn(album);
        tap(album);
        ShadowLooper.idleMainLooper(ViewConfiguration.getPressedStateDuration(), TimeUnit.MILLISECONDS);
        Intent picking = shadowOf(profile).getNextStartedActivityForResult().intent;
        shadowOf(profile).receiveResult(picking, Activity.RESULT_OK, new Intent().setData(picture));
        Intent cropping = shadowOf(profile).getNextStartedActivityForResult().intent;
        CropImage crop = Robolectric.buildActivity(CropImage.class, cropping).setup().get();
        View ok = findText(crop.getWindow().getDecorView(), "确定");
        drawn(ok);
        tap(ok);
        shadowOf(profile).receiveResult(cropping, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        waitUntil(() -> "上传图片成功".equals(((TextView) profile.findViewById(R.id.ktv_modify_nick_name_tips)).getText().toString()));
        String headSet = server.requests.stream().filter(r -> r.contains("/update_headimg")).findFirst().get();
        assertTrue(headSet, URLDecoder.decode(headSet, "UTF-8").contains("headImg=sing_img/up_2_yun.jpg"));
        profile.finish();
        View head = me.getView().findViewById(R.id.ktv_head_img);
        drawn(head);
        tap(head);
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(preview.getStringExtra("url"), preview.getStringExtra("url").contains("sing_img/up_2_yun.jpg"));
    }

    private static void drawn(View view) {
        view.getRootView().draw(new Canvas(Bitmap.createBitmap(view.getRootView().getWidth(), view.getRootView().getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** The editors close after a delay: the main looper's clock is moved on while waiting. */
    private static boolean later(boolean done) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return done;
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
