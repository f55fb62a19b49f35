package com.zaltatro.android.douge.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.zaltatro.common.utils.ToastUtils;

/**
 * 微信支付的入口（网页发起的微信支付，extra pay_req_json_str 为支付请求）。微信支付是外部的支付服务，这里是
 * 它的替身：不发起支付，告诉用户微信支付不可用后关闭，订单保持未支付。
 */
public class WXPayEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToastUtils.show(this, "微信支付不可用，未完成支付");
        finish();
    }
}
