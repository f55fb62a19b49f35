package com.zaltatro.ktv.android.withdrawscash.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.open;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.framework.common.http.LocalServer;
import com.zaltatro.ktv.statistics.KtvClickUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * A withdrawal: the page loads what may be withdrawn from the server, an amount below the lowest
 * one is refused on the spot, and an allowed amount asks for the six-digit pay password and sends
 * the withdrawal request (amount, encrypted password, pay type) to the server; an accepted request
 * leads to the success page, a refused one (status 2: too few beans) stays on the page with a toast.
 * The task record page lists the month's records.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawFragmentTest {

    @Rule
    public final LocalServer server = new LocalServer().answer("/withdraw/now", "{\"code\":0,\"data\":{\"status\":2}}")
            .answer("/withdraw/detail", "{\"code\":0,\"data\":{\"lowestMoney\":10,\"allowNum\":1000,\"totalNum\":500,"
                    + "\"rate\":\"1:1\",\"paySwitch\":\"0\",\"bankCard\":\"6222\",\"bankName\":\"Bank\"}}")
            .answer("/withdraw/task_record", "{\"code\":0,\"data\":{\"sumScore\":30,\"taskRecordList\":["
                    + "{\"taskName\":\"Sing\",\"score\":10},{\"taskName\":\"Share\",\"score\":20}]}}");

    @Before
    public void setUp() {
        MainConfigManager config = MainConfigManager.getInstance();
        config.setConfigValue(KtvUrlConfigKeys.withdrawDetailPageUrl, "http://karaoke.example/withdraw/detail");
        config.setConfigValue(KtvUrlConfigKeys.withdrawNowUrl, "http://karaoke.example/withdraw/now");
        config.setConfigValue(KtvUrlConfigKeys.withdrawAskUnderageRefundUrl, "http://karaoke.example/withdraw/ask");
        config.setConfigValue(KtvConfigKeys.rechargeWithdrawTaskRecordList, "http://karaoke.example/withdraw/task_record");
        UserEnvironment.setUserId(5L);
        GlobalUser.getPlayerInfo().playerId = 5L;
        // no earlier tap: an earlier test's, on its own clock, could make the first tap here look too fast
        ReflectionHelpers.setStaticField(KtvClickUtil.ClickFilter.class, "lastClickTime", 0L);
    }

    @Test
    public void withdrawalAsksForThePasswordAndSendsTheRequest() {
        Bundle args = new Bundle();
        args.putString("key_mobile_num", "13800000000");
        WithdrawFragment page = open(WithdrawFragment.class, args);
        EditText input = (EditText) page.getView().findViewById(R.id.ktv_exchange_cb_num_input);
        waitUntil(() -> page.getView().findViewById(R.id.ktv_exchange_cb_content_layout).getVisibility() == View.VISIBLE);

        input.setText("5");
        page.getView().findViewById(R.id.ktv_exchange_cb_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10", ShadowToast.getTextOfLatestToast());

        enterPasswordFor(page, input, "100");
        waitUntil(() -> submits().size() == 1 && "操作失败，k豆余额不足".equals(ShadowToast.getTextOfLatestToast()));
        String submit = submits().get(0);
        assertTrue(submit, submit.contains("kNum=100") && submit.contains("payType=1") && submit.contains("password="));
        assertTrue(FragmentLauncher.getCurrentFragment() == page);

        server.answer("/withdraw/now", "{\"code\":0,\"data\":{\"status\":1,\"tax\":0.5,\"taxMoney\":9.5}}");
        enterPasswordFor(page, input, "100");
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof WithdrawSuccessFragment);
        assertEquals(2, submits().size());
    }

    /** The pay-password dialog's close shows, and a touch on it closes the dialog with nothing sent. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void thePasswordDialogsCloseShowsAndATouchClosesIt() {
        Dialog dialog = passwordDialog();
        ImageView close = (ImageView) dialog.findViewById(R.id.ktv_close_dialog_img);
        drawWindow(close);
        assertTrue(close.getWidth() + "x" + close.getHeight(), close.getWidth() > 0 && close.getHeight() > 0 && close.getDrawable() != null);
        LocalServer.assertWholeIn(close.getRootView(), close);
        LocalServer.tap(close);
        waitUntil(() -> !dialog.isShowing());
        assertTrue(submits().isEmpty());
    }

    /** The pay-password dialog's 忘记密码 reads its word, whole on the screen, and its touch closes the dialog and opens the phone check. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void thePasswordDialogsForgetPasswordReadsItsWordAndOpensThePhoneCheck() {
        Dialog dialog = passwordDialog();
        TextView forget = (TextView) dialog.findViewById(R.id.ktv_forget_pwd);
        drawWindow(forget);
        assertEquals("忘记密码", forget.getText().toString());
        LocalServer.assertWholeIn(forget.getRootView(), forget);
        LocalServer.tap(forget);
        waitUntil(() -> !dialog.isShowing() && FragmentLauncher.getCurrentFragment() instanceof ValidateBindedMobilePhoneFragment);
        assertEquals("13800000000", FragmentLauncher.getCurrentFragment().getArguments().getString("key_mobilephone_num"));
    }

    /** 兑换's and 提现's rule links (360x640), each window drawn: each reads its word, whole on the screen, and its touch opens the withdrawal rules page. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theRuleLinksOfExchangeAndWithdrawReadTheirWordsAndOpenTheRules() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.kcoinDetailUrl, "http://karaoke.example/kcoin/detail");
        server.answer("/kcoin/detail", "{\"code\":0,\"data\":{\"allow_kcoin\":300,\"rate\":\"1:1\"}}");
        Bundle args = new Bundle();
        args.putString("key_mobile_num", "13800000000");
        for (Class<? extends KtvBaseFragment> type : Arrays.asList(ExchangeCBFragment.class, WithdrawFragment.class)) {
            KtvBaseFragment page = open(type, args);
            waitUntil(() -> page.getView().findViewById(R.id.ktv_exchange_cb_content_layout).getVisibility() == View.VISIBLE);
            TextView link = (TextView) page.getView().findViewById(type == WithdrawFragment.class ? R.id.ktv_user_provision : R.id.ktv_exchange_tips);
            drawWindow(link);
            assertTrue(link.getText().toString(), link.getText().toString().endsWith("规则"));
            LocalServer.assertWholeIn(link.getRootView(), link);
            LocalServer.tap(link);
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(ConfigUrls.getConfigValue(KtvUrlConfigKeys.withdrawalRuleUrl), opened == null ? null : opened.getStringExtra("web_url"));
        }
    }

    /** 提现 with 150 typed, its button touched: the pay-password dialog shows. */
    private static Dialog passwordDialog() {
        Bundle args = new Bundle();
        args.putString("key_mobile_num", "13800000000");
        WithdrawFragment page = open(WithdrawFragment.class, args);
        waitUntil(() -> page.getView().findViewById(R.id.ktv_exchange_cb_content_layout).getVisibility() == View.VISIBLE);
        ((EditText) page.getView().findViewById(R.id.ktv_exchange_cb_num_input)).setText("150");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        drawWindow(page.getView());
        LocalServer.tap(page.getView().findViewById(R.id.ktv_exchange_cb_btn));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    private static void drawWindow(View view) {
        View window = view.getRootView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void theTaskRecordPageListsTheMonthsRecords() {
        ListView list = (ListView) open(TaskRecordFragment.class, new Bundle()).getListView();
        waitUntil(() -> list.getAdapter().getCount() == 3 // the month header and two records
                && "Share".equals(((TextView) list.getAdapter().getView(2, null, list)
                        .findViewById(R.id.ktv_task_reocrd_item_txt_name)).getText().toString()));
    }

    private List<String> submits() {
        return server.requests.stream().filter(r -> r.contains(" /withdraw/now")).collect(Collectors.toList());
    }

    private static void enterPasswordFor(WithdrawFragment page, EditText input, String amount) {
        input.setText(amount);
        // taps closer than the fast-click interval are ignored
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        page.getView().findViewById(R.id.ktv_exchange_cb_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        GridView keys = findGrid(dialog.getWindow().getDecorView());
        for (int i = 0; i < 6; i++) {
            keys.performItemClick(null, 11, 11); // delete what an earlier try left
        }
        for (int i = 0; i < 6; i++) {
            keys.performItemClick(null, i, i);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = findGrid(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
