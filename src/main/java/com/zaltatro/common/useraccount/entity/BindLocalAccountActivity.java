package com.zaltatro.common.useraccount.entity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.common.useraccount.ThirdBindAccountPresenter;

/**
 * 把第三方或一键登录的身份绑定到本机登录过的帐号 (绑定由外部帐号服务完成, 这里只是页面)。
 * 返回时结果为 RESULT_CANCELED, 登录页按它带回的数据继续。
 */
public class BindLocalAccountActivity extends AbsBaseActivity {

    private static boolean fromGuide;
    private static boolean fromVipFragment;
    private static String source;
    private static String loginSourceType;
    private static boolean fromLocalAccount;

    /** 登录页的来源等参数, 下次打开本页时带上 */
    public static void setLoginExtras(boolean guide, boolean vipFragment, String from, String sourceType, boolean localAccount) {
        fromGuide = guide;
        fromVipFragment = vipFragment;
        source = from;
        loginSourceType = sourceType;
        fromLocalAccount = localAccount;
    }

    public static void start(Activity activity, int partnerId, ThirdBindAccountPresenter.SimpleThirdEntity entity, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = createIntent(activity);
        intent.putExtra("partnerid", partnerId);
        intent.putExtra("third_entity", entity);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Activity activity, String token, TeleLoginInfo.TeleSecurityParam securityParam, String appkey, int isUseProxy, String proxyIpAddr, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = createIntent(activity);
        intent.putExtra("token", token);
        intent.putExtra("tele_security_param", securityParam);
        intent.putExtra("appkey", appkey);
        intent.putExtra("use_proxy", isUseProxy);
        intent.putExtra("proxy_ip", proxyIpAddr);
        activity.startActivityForResult(intent, requestCode);
    }

    private static Intent createIntent(Activity activity) {
        Intent intent = new Intent(activity, BindLocalAccountActivity.class);
        intent.putExtra("from_guide", fromGuide);
        intent.putExtra("from_vip_fragment", fromVipFragment);
        intent.putExtra("source", source);
        intent.putExtra("login_source_type", loginSourceType);
        intent.putExtra("from_local_account", fromLocalAccount);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        title.setText("绑定已有帐号");
        setContentView(title);
    }
}
