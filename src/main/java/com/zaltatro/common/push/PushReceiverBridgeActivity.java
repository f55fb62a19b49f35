/*
 * Relays a push payload: the "data" string extra of the launching intent is copied into a new
 * intent with a fixed action and started in a new task.
 */
package com.zaltatro.common.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Vivo push消息转发
 */
public class PushReceiverBridgeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent ==null){
            return;
        }
        // A missing or empty extra ends onCreate without starting anything, and any exception from
        // startActivity is swallowed.
        try {
            String data = intent.getStringExtra("data");
            if (TextUtils.isEmpty(data)){
                return;
            }
            Intent pushMessage = new Intent();
            pushMessage.setAction("com.zaltatro.android.douge.action.vivo_message_push");
            pushMessage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            pushMessage.putExtra("data", data);
            startActivity(pushMessage);
        }catch (Exception e){
        }
    }
}
