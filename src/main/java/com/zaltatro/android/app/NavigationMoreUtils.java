package com.zaltatro.android.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zaltatro.android.app.about.AboutFragment;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.userfeedback.KtvFeedBackFragment;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.framework.musicfees.VipPageLauncher;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;

import org.json.JSONObject;

/**
 * 更多的页面跳转（网页命令、设置和消息里的入口）。音乐 App 才有的页面（流量包、商城、情感专区）本应用没有，
 * 打开时提示暂不支持；会员页交给 {@link VipPageLauncher}。
 */
public class NavigationMoreUtils {

    private static final String TAG = "NavigationMoreUtils";

    /** 运营商的包月流量页（运营商计费，本应用没有） */
    public static void startMonthlyTrafficActivity(Context context) {
        ToastUtils.show(context, "暂不支持流量包月");
    }

    public static void openAboutPage(Context context) {
        startActivity(context, new Intent(context, AboutFragment.class));
    }

    /** 详情网页：有地址时打开 */
    public static void openDetailPage(AbsFrameworkFragment fragment, String title, String url) {
        if (fragment == null || TextUtils.isEmpty(url)) {
            LogUtils.debug(TAG, "openDetailPage: no url");
            return;
        }
        KGFelxoWebFragment.open(fragment, title, url, null);
    }

    public static void openMemberClubPage(Context context) {
        VipPageLauncher.openVipCenter(context, 1, 0, 0, "/会员俱乐部");
    }

    public static void openVipFunctionPage(Context context, String url) {
        VipPageLauncher.openVipCenterWithUrl(context, 1, "会员特权", -1, true, url, "", "/会员功能");
    }

    /** 会员页（开通会员） */
    public static void openVipPage(Context context) {
        VipPageLauncher.openVipCenter(context, 1, 0, 0, "/开通会员");
    }

    /** 会员中心：有网页地址时打开它 */
    public static void openMemberCenter(Context context, String url, String params) {
        VipPageLauncher.openVipCenterWithUrl(context, 1, "会员中心", -1, true, url, "", "/会员中心");
    }

    /** 优惠券、已领取的券、口令红包、贵族、独立模式：音乐 App 的页面 */
    public static void openCouponCenter(AbsFrameworkFragment fragment, String url, String sourcePath) {
        notAvailable();
    }

    public static void openReceivedCoupons(AbsFrameworkFragment fragment) {
        notAvailable();
    }

    public static void openPasswordRedPacket(AbsFrameworkFragment fragment) {
        notAvailable();
    }

    public static void openNoble(Context context) {
        notAvailable();
    }

    public static void openIndependentMode(Context context) {
        notAvailable();
    }

    private static void notAvailable() {
        ToastUtils.show(KGCommonApplication.getContext(), "暂不支持该页面");
    }

    /** 情感专区（音乐 App 的页面） */
    public static void openEmotionZone(AbsFrameworkFragment fragment, String source) {
        ToastUtils.show(KGCommonApplication.getContext(), "暂不支持该页面");
    }

    /** 商城（音乐 App 的页面） */
    public static void openMallPage(AbsFrameworkFragment fragment) {
        ToastUtils.show(KGCommonApplication.getContext(), "暂不支持该页面");
    }

    /** 意见反馈页（网页命令带的参数，反馈页不读） */
    public static void openFeedbackPage(AbsFrameworkFragment fragment, JSONObject params) {
        Context context = fragment == null || fragment.getActivity() == null
                ? KGCommonApplication.getContext() : fragment.getActivity();
        startActivity(context, new Intent(context, KtvFeedBackFragment.class));
    }

    /** 打开 intent 指向的页面；requestCode 不小于 0 时等它返回结果 */
    public static void startWithIntent(Activity activity, int requestCode, Intent intent) {
        if (activity == null) {
            return;
        }
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            startActivity(activity, intent);
        }
    }

    private static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 进房间：roomId 不是数字时不打开 */
    public static void openLiveRoom(AbsFrameworkFragment fragment, String roomId, String source) {
        long id;
        try {
            id = Long.parseLong(roomId);
        } catch (NumberFormatException e) {
            LogUtils.debug(TAG, "openLiveRoom: bad room id " + roomId);
            return;
        }
        FragmentStartHelper.startKRoom(fragment == null ? null : fragment.getActivity(), id, source);
    }

    /**
     * 网页告诉用户获得的金币数：弹窗显示总数
     */
    public static void showCoinDialog(Activity activity, double totalGold) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String coins = totalGold == Math.floor(totalGold) ? String.valueOf((long) totalGold) : String.valueOf(totalGold);
        new android.app.AlertDialog.Builder(activity)
                .setMessage("获得 " + coins + " 金币")
                .setPositiveButton("知道了", null)
                .show();
    }

    /** 设置页 */
    public static void startSettingFragment(Context context) {
        startActivity(context, new Intent(context, com.zaltatro.android.setting.activity.KTVSettingFragment.class));
    }
}
