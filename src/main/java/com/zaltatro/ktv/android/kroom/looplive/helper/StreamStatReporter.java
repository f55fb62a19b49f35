/*
 * Sends push and pull stream diagnostics to UmsAgent under one event name. A report is sent 10
 * seconds after a stream hash is set, or at once when a player or push error is reported. The
 * delegate is held weakly, and every scheduling and send step does nothing once it is gone or has
 * no live room. The primary hash becomes the stream id of push reports and the secondary hash that
 * of pull reports. release cancels both pending tasks and clears the hashes.
 */
package com.zaltatro.ktv.android.kroom.looplive.helper;

import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.player.kugouplayer.RecordController;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.ktv.android.common.helper.JsonUtils;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.KRoomLiveDelegate;
import com.zaltatro.ktv.framework.service.KtvServiceUtil;
import com.zaltatro.ktv.stat.UmsAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class StreamStatReporter {

    /**
     * Delayed tasks carry no error, so every error field is -1.
     */
    private Runnable playerReportTask =  new Runnable() {
        @Override
        public void run() {
            sendStreamStats(false, -1, -1, -1, -1);
        }
    };

    private Runnable pushReportTask = new Runnable() {
        @Override
        public void run() {
            sendStreamStats(true, -1, -1, -1, -1);
        }
    };
    private WeakReference<KRoomLiveDelegate> delegateRef;
    private String primaryHash;
    private String secondaryHash;

    public StreamStatReporter(KRoomLiveDelegate delegate) {
        delegateRef = new WeakReference<KRoomLiveDelegate>(delegate);
    }

    /**
     * Removing before posting keeps a single pending push report. Repeated calls within 10 s
     * therefore produce one report, 10000 ms after the last call.
     */
    public void setPrimaryHash(String hash) {
        primaryHash = hash;

        KRoomLiveDelegate delegate = getDelegate();
        if(delegate != null){
            delegate.removeCallbacks2(pushReportTask);
            delegate.postDelayed2(pushReportTask, 10000);
        }
    }

    public void setSecondaryHash(String hash){
        secondaryHash = hash;
        KRoomLiveDelegate delegate = getDelegate();
        if(delegate != null) {
            delegate.removeCallbacks2(playerReportTask);
            delegate.postDelayed2(playerReportTask, 10000);
        }
    }

    public void cancelPrimaryReport(){
        KRoomLiveDelegate delegate = getDelegate();
        if(delegate != null) {
            delegate.removeCallbacks2(pushReportTask);
        }
    }

    public void cancelSecondaryReport(){
        KRoomLiveDelegate delegate = getDelegate();
        if(delegate != null) {
            delegate.removeCallbacks2(playerReportTask);
        }
    }

    /**
     * Error codes 4 and 5 split extra into two 16-bit halves. For example, extra 0x00020003 gives
     * socketError 3 and rtmpError 2. Other codes send -1 for both.
     */
    public void reportPlayerError(int playerError, int extra) {
        if(playerError == 4 || playerError == 5) {
            // low 16 bits carry the socket error, high 16 bits the rtmp error
            int socketError = extra & 0xffff;
            int rtmpError = (extra & 0xffff0000) >> 16;
            sendStreamStats(false, playerError, socketError, rtmpError, extra);
        }
        else {
            sendStreamStats(false, playerError, -1, -1, extra);
        }

    }

    public void reportPushError(int playerError, int extra){
        sendStreamStats(true, playerError, -1, -1, extra);
    }

    private void sendStreamStats(boolean isPush, int playerError, int socketError, int rtmpError, int extra){
        KRoomLiveDelegate delegate = getDelegate();
        if(delegate != null && delegate.getLive() != null) {
            long roomId = delegate.getLive().getLiveRoomId();
            // Here push maps to "1" and pull to "2".
            String streamType = isPush ? "1" : "2";
            String ipAdr = "";
            String streamId = "";
            if(isPush) {
                if(!TextUtils.isEmpty(primaryHash)) {
                    streamId = primaryHash;
                }
            }
            else {
                if(!TextUtils.isEmpty(secondaryHash)) {
                    streamId = secondaryHash;
                }
            }
            // For push, the rtmpError argument is replaced by the push stat's errCode, and ipAdr
            // is filled, whenever a stat is available.
            if(isPush) {
                RecordController.PushRtmpStat stat = KtvServiceUtil.getPushRtmpStat();
                if(stat != null) {
                    rtmpError = stat.errCode;
                    ipAdr = stat.ipAdr;
                }
            }
            // The stream id and the JSON payload are each Base64-encoded before being passed to
            // trackEventWithTwoParams.
            streamId = CommonUtils.encodeBase64(streamId);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("roomId", roomId);
            params.put("playerError", playerError);
            params.put("socketError", socketError);
            params.put("rtmpError", rtmpError);
            params.put("ipAdr", ipAdr);
            params.put("extra", extra);
            String data = JsonUtils.toJson(params);
            data = CommonUtils.encodeBase64(data);
            UmsAgent.trackEventWithTwoParams(KGCommonApplication.getContext(), "ktv_kroom_pushpull_stream_info", streamType, streamId, data);
        }
    }

    /**
     * Returns null when the reference is missing or its delegate has been collected.
     */
    private KRoomLiveDelegate getDelegate(){
        return this.delegateRef != null && this.delegateRef.get() != null ? this.delegateRef.get() : null;
    }

    /**
     * Pending tasks are cancelled before the hashes are cleared. The reporter can be reused
     * afterwards by setting a hash again.
     */
    public void release(){
        this.cancelSecondaryReport();
        this.cancelPrimaryReport();
        primaryHash = null;
        secondaryHash = null;
    }
}
