/*
 * Static helpers that open recharge-related screens and map pay types. Most helpers pack their
 * arguments into a Bundle and start a fragment class directly through FragmentLauncher.
 * startFragment instead starts a fragment by name through a plugin module loaded by
 * KtvModuleRouter, and gotoSafeStepFragment goes through that path. The Context parameters of the
 * direct launchers and of startWebView are not used.
 */
package com.zaltatro.ktv.android.sendgift.tools;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.plugin.PluginErrorHandler;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.dto.sing.withdraw.CheckStatusInfo;
import com.zaltatro.ktv.android.sendgift.MobileRechargeFragment;
import com.zaltatro.ktv.android.sendgift.MyPropertyFragment;
import com.zaltatro.ktv.android.sendgift.RechargeHistoryMainFragment;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;
import com.zaltatro.ktv.avatar.KtvComponentProvider;
import com.zaltatro.ktv.avatar.KtvModuleRouter;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;

import rx.functions.Action1;

public class RechargeUtil {
    public static void gotoRecharge(Context cxt, String portalName, int rechargeType) {
        Bundle bundle = new Bundle();
        // The portal name travels under the literal key extra_portal, while the recharge type uses
        // the fragment's own constant.
        bundle.putString("extra_portal", portalName);
        bundle.putInt(MyPropertyFragment.EXTRA_RECHARGE_TYPE, rechargeType);
        FragmentLauncher.startFragment(MyPropertyFragment.class, bundle);
    }

    public static void gotoRechargeRecord(Context cxt, int showFlag) {
        Bundle bundle = new Bundle();

        bundle.putInt(RechargeHistoryMainFragment.showFlagKey,showFlag);

        FragmentLauncher.startFragment(RechargeHistoryMainFragment.class, bundle);
    }

    public static void gotoMobileRecharge(Context cxt,int choiceMoney, String currentAmount, int fromType) {
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_CHOICE_MONEY", choiceMoney);
        bundle.putString("EXTRA_CURRENT_AMOUNT",currentAmount);
        bundle.putInt("fromType",fromType);
        FragmentLauncher.startFragment(MobileRechargeFragment.class, bundle);
    }

    public static void startFragment(final Context cxt, final String fragmentName, final Bundle bundle) {
        final Context context = cxt;
        try {
            // The module is loaded asynchronously. On success the subscriber casts the emitted
            // provider and asks its target to start the named fragment; load errors go to
            // DexLoadErrorAction.
            KtvModuleRouter.load("FragmentStartHelper:startKingPkMainFragment").subscribe(new Action1(){

                public void launch(KtvComponentProvider ktvComponentProvider) {
                    ktvComponentProvider.getKtvTarget().startSecondFragment(context, fragmentName, bundle);
                }

                @Override
                public void call(Object componentProvider) {
                    launch((KtvComponentProvider) componentProvider);
                }
            }, new DexLoadErrorAction());
        } catch (Exception e){
            // Only exceptions thrown while setting up the load reach this handler; errors
            // delivered later go to DexLoadErrorAction.
            PluginErrorHandler.from(cxt).handle();
        }
    }

    public static void startWebView(String url,Context context){
        ActivityJumper.openUrl(url);
    }

    public static void gotoSafeStepFragment(Activity activity, CheckStatusInfo checkStatusInfo){
        // Either argument being null ends the call without opening anything; the cause is logged
        // only in debug builds.
        if(activity == null || checkStatusInfo == null ){
            if(LogUtils.isDebug()){
                LogUtils.debug("jwh jumpSafeStepFragment activity==null:"+(activity==null)+" object == null:"+(checkStatusInfo==null));
            }
            return;
        }
        Bundle bundle=new Bundle();
        bundle.putParcelable("key_CheckStatusInfo",checkStatusInfo);
        startFragment(activity, "SafeStepFragment", bundle);
    }


    /**
     * 充值支付方式映射
     */
    public static String getPayTypeCode(int pay_type) {
        // For example, 4 maps to "2" and 10 to "5", while unlisted pay types such as 1 or 5 map to
        // "0".
        switch (pay_type) {
            case 0:
                return "1";
            case 2:
                return "3";
            case 3:
                return "4";
            case 4:
                return "2";
            case 10:
                return "5";
            case 11:
                return "6";
            default:
                return "0";
        }
    }

}
