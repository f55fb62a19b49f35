/*
 * Handles push messages delivered through a MessageListener stub and chooses an action from the
 * message's integer "type". Type 11 goes to showNotification and then to notifyDailyTaskMsg. Any
 * other message with a numeric roomId is passed on to notifyOPlayMessage, then types 1–4 and 9
 * upward except 21 trigger notifyUpdateMessage, while types 5–8 go to showNotification. Those
 * named methods are called by reflection through DexMethodInvoker against this class's canonical
 * name. showNotification parses the JSON again and posts a notification only for type 8, keyed by
 * room id, using a NotificationManager that is looked up once and shared statically.
 */
package com.zaltatro.fanxing;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.push.MessageListener;
import com.zaltatro.common.push.entity.PushMessage;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.fanxing.pro.util.PlayConcertUtils;
import com.zaltatro.framework.service.ipc.core.dexload.DexMethodInvoker;
import com.zaltatro.framework.service.misc.NotificationChannelHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver {
    /**
     * Fetched on the first showNotification call and reused by every later call.
     */
    private static NotificationManager notificationManager;
    private static MessageListener.MessageListenerStub listener = new MessageListener.MessageListenerStub() {
        @Override
        public void onKeyValue(String message, String alert) throws RemoteException {
            JSONObject jsonObject;
            if (LogUtils.isDebug) {
                LogUtils.info("MessageReceiver", message);
            }
            // Runs for every message, before the JSON is parsed.
            DexMethodInvoker.invoke(MessageReceiver.class.getCanonicalName(), "loadDexForceAndBack");

            // If the JSON cannot be parsed, type stays -1 and roomId stays "", so neither branch
            // below does anything.
            int type = -1;
            String roomId = "";
            try {
                jsonObject = new JSONObject(message);
                type = jsonObject.optInt("type", -1);
                roomId = jsonObject.optString("roomId");
            } catch (JSONException e) {
                LogUtils.error(e);
            }

            if (type == 11) {
                Context context = KGCommonApplication.getContext();
                if (context != null)
                    showNotification(context, message);
                DexMethodInvoker.invoke(MessageReceiver.class.getCanonicalName(), "notifyDailyTaskMsg");
            } else {
                // A roomId that is not numeric, for example "abc", is logged and skipped, and the
                // type checks below still run.
                if (!TextUtils.isEmpty(roomId)) {
                    try {
                        DexMethodInvoker.invoke(MessageReceiver.class.getCanonicalName(), "notifyOPlayMessage",
                                Long.parseLong(roomId));
                    } catch (NumberFormatException e) {
                        LogUtils.error(e);
                    }
                }

                if (isSystemMsg(type)) {
                    DexMethodInvoker.invoke(MessageReceiver.class.getCanonicalName(), "notifyUpdateMessage");
                } else if (isStartPlayMsg(type)) {
                    Context context = KGCommonApplication.getContext();
                    if (context != null)
                        showNotification(context, message);
                }
            }

        }

        // Array deliveries are ignored; only onKeyValue acts on messages.
        public void onMessages(PushMessage[] message) throws RemoteException {
        }

        public void onEnabledChanged(boolean success) throws RemoteException {
            if (success) {
                if (LogUtils.isDebug) {
                    LogUtils.debug("Statistics", "拉取消息成功");
                }
            } else if (LogUtils.isDebug) {
                LogUtils.debug("Statistics", "拉取消息失败");
            }
        }
    };

    /**
     * Inclusive range; for example 5 and 8 pass, while 4 and 9 do not.
     */
    private static boolean isStartPlayMsg(int type) {
        return type >= 5 &&
                type <= 8;
    }

    /**
     * For example 3 and 9 pass, while 0, 5 through 8 and 21 fail, so no type matches both this and
     * isStartPlayMsg.
     */
    private static boolean isSystemMsg(int type) {
        return (type >= 1 &&
                type <= 4 || type > 8) && type != 21;
    }

    private static void showNotification(Context context, String message) {
        String roomId = "";
        String content = "";
        String title = "";
        int type = 0;
        try {
            JSONObject json = new JSONObject(message);
            roomId = json.optString("roomId");
            content = json.optString("alert", "");

            type = json.optInt("type", -1);
            title = json.optString("title", "");

            // For type 8 the title becomes the alert text; when "alert" is present, title and
            // content then match.
            if (type == 8) {
                PlayConcertUtils.getConcertIntent(json, "concertId");
                json.optInt("vipSwitch", 0);
                title = json.optString("alert");
            }
        } catch (JSONException e) {
            LogUtils.error(e);
        }

        if (notificationManager == null)
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

        // Nothing is shown without a room id unless the type is 11.
        if (TextUtils.isEmpty(roomId) && type != 11)
            return;
        if (TextUtils.isEmpty(content))
            content = "TA开播了,来看看吧";

        Intent intent = new Intent();

        PendingIntent pendingIntent = null;
        Notification notification;
        // Types 5, 7 and 11 post nothing here, and only type 8 builds a notification.
        if (type == 5 ||
                type == 7 ||
                type == 11) {

        } else if (type == 8) {
            // 点击通知时打开的页面需在创建PendingIntent之前设置好
            intent.setClass(context, FXNotifyJumpActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The long room id is cut to its low 32 bits for the request code; for example
            // 4294967297 becomes 1. With FLAG_UPDATE_CURRENT, a repeat for the same room updates
            // the existing PendingIntent.
            pendingIntent =
                    PendingIntent.getActivity(context, (int) Long.parseLong(roomId), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification = new NotificationCompat.Builder(context, "douge_push")
                            .setContentTitle(title)
                            .setContentText(content)
                            .setContentIntent(pendingIntent)
                            .setSmallIcon(R.drawable.fx_ic_notification)
                            .setTicker(context.getString(R.string.app_name))
                            .setWhen(System.currentTimeMillis())
                            .build();

            notification.flags |= Notification.FLAG_AUTO_CANCEL;// 该标志位表示用户点击面板后自动删除图标
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;// 显示指示灯
            notification.defaults = Notification.DEFAULT_LIGHTS; // 设置为默认指示灯

            try {
                // The channel is checked before posting. Any exception from either call is logged
                // and the notification is dropped; reusing the room id as the notification id
                // replaces an earlier one for the same room.
                NotificationChannelHelper.ensureChannel(context, notification);
                notificationManager.notify((int) Long.parseLong(roomId), notification);
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }
}
