package com.zaltatro.ktv.android.zone.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zaltatro.android.R;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.framework.common.http.HttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Editing one's profile: the page loads the private info from the server, the signature row opens
 * the signature editor, saving posts the new signature and hands it back to the page; a refused
 * save keeps the editor open with the failure shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyUserInfoTest {

    private HttpServer server;
    private final AtomicReference<String> savedForm = new AtomicReference<>();
    private volatile String publicInfoAnswer = "{\"status\":1,\"nickname\":\"Sky\"}";
    private volatile String updateAnswer = "{\"status\":1,\"error_code\":0,\"error\":\"\"}";

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String answer;
                if (path.endsWith("/get_private_info")) {
                    answer = "{\"status\":1,\"error_code\":\"0\",\"data\":{\"userid\":7,\"nickname\":\"Moon\","
                            + "\"sex\":1,\"descri\":\"old words\",\"province\":\"广东\",\"city\":\"广州\"}}";
                } else if (path.endsWith("/user_info")) {
                    answer = publicInfoAnswer;
                } else if (path.endsWith("/interest_tags")) {
                    answer = "{\"data\":{\"interest\":[{\"interest\":\"唱歌\"},{\"interest\":\"旅行\"}]}}";
                } else if (path.endsWith("/update_user_info")) {
                    savedForm.set(URLDecoder.decode(read(exchange.getRequestBody()), "UTF-8"));
                    answer = updateAnswer;
                } else {
                    answer = "{}";
                }
                byte[] body = answer.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        HttpConfig.setServerBase("http://127.0.0.1:" + server.getAddress().getPort());
        UserEnvironment.setUserId(7);
        UserEnvironment.setToken("t7");
    }

    @After
    public void stopServer() {
        HttpConfig.setServerBase(null);
        server.stop(0);
    }

    @Test
    public void signatureEditIsSavedAndShownOnProfile() {
        KtvModifyUserInfoActivity profile = Robolectric.buildActivity(KtvModifyUserInfoActivity.class).setup().get();
        final TextView signature = (TextView) profile.findViewById(R.id.ktv_modify_user_signature_content);
        waitUntil(new Condition() {
            public boolean met() {
                return "old words".equals(signature.getText().toString());
            }
        });
        assertEquals("男", ((TextView) profile.findViewById(R.id.ktv_modify_user_tv_sex)).getText().toString());

        profile.findViewById(R.id.ktv_modify_user_signature_container).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(KtvUserSignatureEditActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(4002, opened.requestCode);

        final KtvUserSignatureEditActivity editor = Robolectric.buildActivity(KtvUserSignatureEditActivity.class, opened.intent).setup().get();
        EditText input = (EditText) editor.findViewById(R.id.signature_edit);
        assertEquals("old words", input.getText().toString());
        input.setText("new words");
        editor.getTitleBar().getRightText().performClick();
        waitUntil(new Condition() {
            public boolean met() {
                return editor.isFinishing();
            }
        });
        assertTrue(savedForm.get().contains("signature=new words"));
        Intent result = shadowOf(editor).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        shadowOf(profile).receiveResult(opened.intent, Activity.RESULT_OK, result);
        assertEquals("new words", signature.getText().toString());
    }

    @Test
    public void interestTagChosenFromServerListIsSavedAndShownOnProfile() {
        KtvModifyUserInfoActivity profile = Robolectric.buildActivity(KtvModifyUserInfoActivity.class).setup().get();
        final TextView signature = (TextView) profile.findViewById(R.id.ktv_modify_user_signature_content);
        waitUntil(new Condition() {
            public boolean met() {
                return "old words".equals(signature.getText().toString());
            }
        });
        profile.findViewById(R.id.ktv_modify_user_interest_container_default).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(KtvUserInfoInterestTagsEditActivity.class.getName(), opened.intent.getComponent().getClassName());

        final KtvUserInfoInterestTagsEditActivity editor = Robolectric.buildActivity(KtvUserInfoInterestTagsEditActivity.class, opened.intent).setup().get();
        final View page = editor.getSupportFragmentManager().findFragmentByTag("KtvUserInfoInterestEditFragment").getView();
        waitUntil(new Condition() {
            public boolean met() {
                page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                page.layout(0, 0, 1080, 1920);
                return findText(page, "旅行") != null;
            }
        });
        View tag = findText(page, "旅行");
        while (!tag.hasOnClickListeners()) {
            tag = (View) tag.getParent();
        }
        tag.performClick();
        page.findViewById(R.id.ktv_common_title_right_text).performClick();
        waitUntil(new Condition() {
            public boolean met() {
                return editor.isFinishing();
            }
        });
        assertTrue(savedForm.get(), savedForm.get().contains("interests=旅行"));
        Intent result = shadowOf(editor).getResultIntent();
        assertEquals("旅行", result.getStringExtra("data"));

        shadowOf(profile).receiveResult(opened.intent, Activity.RESULT_OK, result);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.ktv_modify_user_interest_container).getVisibility());
        assertTrue(findText(profile.findViewById(R.id.ktv_modify_user_interest_tagList), "旅行") != null);
    }

    @Test
    public void otherUsersProfileShowsTheirInfoOrTheRefreshBar() {
        Intent intent = new Intent().putExtra("uid", 8L);
        final KtvOtherUserInfoActivity other = Robolectric.buildActivity(KtvOtherUserInfoActivity.class, intent).setup().get();
        waitUntil(new Condition() {
            public boolean met() {
                return other.findViewById(R.id.ktv_user_main_info_container).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("Sky", ((TextView) other.findViewById(R.id.ktv_c_nickname)).getText().toString());

        publicInfoAnswer = "{\"status\":0}";
        final KtvOtherUserInfoActivity refused = Robolectric.buildActivity(KtvOtherUserInfoActivity.class, intent).setup().get();
        waitUntil(new Condition() {
            public boolean met() {
                return refused.findViewById(R.id.ktv_refresh_bar).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, refused.findViewById(R.id.ktv_user_main_info_container).getVisibility());
    }

    @Test
    public void refusedSaveKeepsEditorOpenWithFailure() {
        updateAnswer = "{\"status\":0,\"error_code\":20021,\"error\":\"busy\"}";
        Intent intent = new Intent().putExtra("uid", "7").putExtra("clickType", 0).putExtra("data", "old words");
        KtvUserSignatureEditActivity editor = Robolectric.buildActivity(KtvUserSignatureEditActivity.class, intent).setup().get();
        ((EditText) editor.findViewById(R.id.signature_edit)).setText("new words");
        editor.getTitleBar().getRightText().performClick();
        waitUntil(new Condition() {
            public boolean met() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("修改签名失败", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private interface Condition {
        boolean met();
    }

    private static void waitUntil(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.met()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
