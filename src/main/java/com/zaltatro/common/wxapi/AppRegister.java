/*
 * On any received broadcast, creates an API instance without an app id and registers
 * WxLoginHelper.APP_ID with it; the instance is then discarded.
 */
package com.zaltatro.common.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// 将该app注册到微信
        final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(WxLoginHelper.APP_ID);
	}
}
