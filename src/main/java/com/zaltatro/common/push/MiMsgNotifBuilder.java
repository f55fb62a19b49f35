/*
 * Builds notifications through KGNotificationBuilder with the fixed "douge_push" argument and adds
 * nothing else.
 */
package com.zaltatro.common.push;

import android.content.Context;

import com.zaltatro.common.notify.KGNotificationBuilder;

public class MiMsgNotifBuilder extends KGNotificationBuilder {

    public MiMsgNotifBuilder(Context context) {
        super(context, "douge_push");
    }
}
