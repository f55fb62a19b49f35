package com.zaltatro.android.app.minigame.share;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/** Shares a mini-game player's page through the system share sheet. */
public class ShareHelper {

    public static void share(Context context, String title, String content, String kugouId, String userName,
                             String avatarUrl) {
        if (context == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            text.append(title).append('\n');
        }
        if (!TextUtils.isEmpty(content)) {
            text.append(content).append('\n');
        }
        text.append(TextUtils.isEmpty(userName) ? "" : userName).append(" (").append(kugouId).append(')');
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent chooser = Intent.createChooser(intent, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
