package com.zaltatro.ktv.android.zone.fragment;

import static com.zaltatro.ktv.framework.common.http.LocalServer.tap;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.dialog8.popdialogs.EditPopDialog;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.time.Duration;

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
        editor.getTitleBar().getRightText().performClick();
        waitUntil(() -> later(editor.isFinishing()));
        assertTrue(saved(), saved().contains("signature=new words"));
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
