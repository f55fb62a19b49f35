/*
 * Builds notifications through the parent builder, always passing it one fixed string identifier.
 */
package com.zaltatro.android.notify;

import android.content.Context;

import com.zaltatro.common.notify.KGNotificationBuilder;

public class KGMsgNotifBuilder extends KGNotificationBuilder {
    public KGMsgNotifBuilder(Context context) {
        super(context, "douge_normal");
    }
}
