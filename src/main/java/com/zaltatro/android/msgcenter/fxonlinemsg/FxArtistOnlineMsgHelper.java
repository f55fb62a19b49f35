/*
 * Reports taps on live-room online notifications. Constructing a helper registers a
 * NotificationClickReceiver with IntentBroadcaster and makes that helper the static instance,
 * unregistering the receiver of any earlier instance, so only the newest one stays registered.
 * release unregisters the current receiver and clears the instance. On a click broadcast, the
 * receiver reads the MsgEntity extra, sends two click events to UmsAgent on an io thread, and
 * rebroadcasts the room id, user id and entity through sendOnlineNotice.
 */
package com.zaltatro.android.msgcenter.fxonlinemsg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.fanxing.core.common.utils.FxFloatViewHelper;
// The live SDK's UmsStatistics.reportEvent is the app's UmsAgent.onEvent (same arguments).
import com.zaltatro.ktv.stat.UmsAgent;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;
import rx.Observable;
import rx.schedulers.Schedulers;

public class FxArtistOnlineMsgHelper {

    private NotificationClickReceiver receiver = new NotificationClickReceiver();

    private static FxArtistOnlineMsgHelper instance;

    public FxArtistOnlineMsgHelper() {
        // Registration happens before the lock is taken, so the old instance's receiver is removed
        // only after the new one is listening.
        IntentBroadcaster.registerReceiver(receiver, new IntentFilter(
                "kugoudouge.com.kugou.android.action.fx_artist_online_notice"));
        synchronized (FxArtistOnlineMsgHelper.class) {
            if (instance != null) {
                instance.unregisterReceiver();
            }
            instance = this;
        }
    }

    /**
     * This action differs from the one the constructor registers for, so sendOnlineNotice
     * broadcasts never reach this helper's own receiver.
     */
    private static final String FX_ARTIST_ONLINE_NOTICE_INTENT = "kugoudouge.android.intent.action.fx.artist.online.notice";

    public static void sendOnlineNotice(Context context, String roomId, long kugouId, MsgEntity msgEntity) {
        // The broadcast carries the room id, user id and message entity as extras.
        Intent intent = new Intent(FX_ARTIST_ONLINE_NOTICE_INTENT);
        intent.putExtra("roomId", roomId);
        intent.putExtra("kugouId", kugouId);
        intent.putExtra("msgEntity", msgEntity);
        IntentBroadcaster.sendBroadcast(intent);
    }

    public class NotificationClickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    final MsgEntity msgEntity = bundle.getParcelable("msgEntity");
                    // Reporting runs on Schedulers.io, off the thread that delivers the broadcast.
                    // onReceive does not wait for it and goes straight on to the rebroadcast.
                    Observable.just(msgEntity).observeOn(Schedulers.io()).subscribe(new Action1() {

                        @Override
                        public void call(Object t) {
                            reportClick((MsgEntity) t);
                        }

                        private void reportClick(MsgEntity msgEntity2) {
                            try {
                                // When there is no extras object or no templateId key, the
                                // templateId stays "". A JSON parse failure is logged and skips
                                // only this first event, and the push-click event below is still
                                // sent.
                                JSONObject jObj = new JSONObject(msgEntity2.message);
                                JSONObject extrasObj = jObj.optJSONObject("extras");
                                String templateId = "";
                                if (extrasObj != null) {
                                    templateId = extrasObj.optString("templateId");
                                }

                                UmsAgent.onEvent(KGCommonApplication.getContext(),
                                        "fx_liveroom_open_click", DeviceUtils.getDeviceId(), msgEntity2.msgid + "", templateId);
                            } catch (JSONException e) {
                                LogUtils.error(e);
                            }
                            String fxFloatViewShow = FxFloatViewHelper.getFloatViewShow(context);
                            UmsAgent.onEvent(context, "fx_message_push_click",
                                    DeviceUtils.getDeviceId(), msgEntity2.msgid + "", fxFloatViewShow);
                        }
                    }, new Action1() {

                        @Override
                        public void call(Object t) {
                            handleError((Throwable) t);
                        }

                        // Errors from the reporting chain are consumed here and go nowhere.
                        public void handleError(Throwable e) {

                        }
                    });

                    // The roomId extra is read as an int and sent on as its decimal text, so 1024
                    // becomes "1024". kugouId is passed through as a long.
                    sendOnlineNotice(context, String.valueOf(bundle.getInt("roomId")), bundle.getLong("kugouId"), msgEntity);
                }
            }
        }
    }

    /**
     * The null check sits outside the lock, and both the unregister and the clear happen inside
     * it.
     */
    public static void release() {
        if (instance != null) {
            synchronized (FxArtistOnlineMsgHelper.class) {
                instance.unregisterReceiver();
                instance = null;
            }
        }
    }

    /**
     * Removes only this helper's receiver. It is called by release and when a newer helper
     * replaces this one.
     */
    private void unregisterReceiver() {
        if (receiver != null) {
            IntentBroadcaster.unregisterReceiver(receiver);
        }
    }
}
