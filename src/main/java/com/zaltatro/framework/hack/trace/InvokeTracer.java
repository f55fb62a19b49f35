/*
 * Records calls into privacy-sensitive APIs, network connections, permission requests and SDK
 * loads, and reports them as statistics together with the calling stack. Monitors registered by
 * listening() turn each hooked call into a TraceArgs carrying the current stack trace and dispatch
 * it to a MainHandler. handleInstruction then derives caller strings, lets Clerk drop or
 * rate-limit the event, and sends whatever passes to the statistics service. Clerk's maps are
 * plain HashMaps touched only from handleInstruction. On API 28 and below, in the foreground
 * process, calls made without READ_PHONE_STATE are also logged and, in test mode, appended to
 * errorMsg.
 */
package com.zaltatro.framework.hack.trace;

import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.worker.Instruction;
import com.zaltatro.common.worker.MainHandler;
import com.zaltatro.common.exceptionreport.ExceptionReporter;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.statistics.report.task.StatisticsCallback;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringCipher;
import com.zaltatro.framework.hack.Const;
import com.zaltatro.framework.hack.HackHub;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InvokeTracer {
    private static final String TAG = "Hack.Trace";
    /**
     * In test mode this grows without bound, because each qualifying report is appended to what is
     * already there.
     */
    public static String errorMsg;
    /**
     * Once true it stays true, so the permission is rechecked only while it has not been granted.
     */
    private volatile boolean hasReadIMEIPermission;
    /**
     * The instance is created on first use of Holder, which happens inside the background task
     * started by start().
     */
    private static class Holder {
        static final InvokeTracer instance = new InvokeTracer();
    }

    /**
     * Tracing always starts in debug builds; otherwise it starts only when DeviceUtils.hitSample
     * passes. In both cases the hooks are registered on a background thread.
     */
    public static void start() {
        if (!LogUtils.isDebug && !DeviceUtils.hitSample(10.0f)) {
            Log.e(TAG, "not be picked, ignore trace invocation");
        } else {
            Log.e(TAG, "start trace invocation");
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    Holder.instance.listening();
                }
            });
        }
    }

    /**
     * Kept in a field because SdkMark.Box holds its callback only through a WeakReference. Without
     * this strong reference the callback could be collected, and SDK loads would go unreported.
     */
    private final SdkMark.Box.Callback sdkCallback = new SdkMark.Box.Callback() {
        @Override
        public void onLoaded(int code, long flags) {
            InvokeTracer.this.findSdkLoading(code, flags);
        }
    };

    /**
     * One monitor serves every hook; each callback maps the hooked call to a short info label and
     * queues a trace event.
     */
    private final HackHub.UnionMonitor invokeMonitor = new HackHub.UnionMonitor() {
        public static final String ACTION_REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
        public static final String EXTRA_REQUEST_PERMISSIONS_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

        @Override
        public void onNetConnect(InetAddress inetAddress) {
            InvokeTracer.this.netConnectCalling(inetAddress);
        }

        // The package-list, device-id, IMEI and MEID callbacks report only calls that were
        // allowed.
        @Override
        public void onGetInstalledPackages(boolean allowed) {
            if (allowed) {
                InvokeTracer.this.getPrivacyInfoCalling("apps");
            }
        }

        @Override
        public void onGetInstalledApplications(boolean allowed) {
            if (allowed) {
                InvokeTracer.this.getPrivacyInfoCalling("apps");
            }
        }

        @Override
        public void onGetDeviceId0(boolean allowed) {
            if (allowed) {
                InvokeTracer.this.getPrivacyInfoCalling("deviceId");
            }
        }

        @Override
        public void onGetDeviceId1(boolean allowed) {
            if (allowed) {
                InvokeTracer.this.getPrivacyInfoCalling("deviceId");
            }
        }

        @Override
        public void onGetImei(boolean allowed) {
            if (allowed) {
                InvokeTracer.this.getPrivacyInfoCalling("imei");
            }
        }

        @Override
        public void onGetMeid(boolean allowed) {
            if (allowed) {
                InvokeTracer.this.getPrivacyInfoCalling("meid");
            }
        }

        // From here through onGetAllCellInfo the allowed flag is ignored and every call is
        // reported.
        @Override
        public void onGetNai(boolean allowed) {
            InvokeTracer.this.getPrivacyInfoCalling("nai");
        }

        @Override
        public void onGetCellLocation(boolean allowed) {
            InvokeTracer.this.getPrivacyInfoCalling("cellLocation");
        }

        @Override
        public void onGetNeighboringCellInfo(boolean allowed) {
            InvokeTracer.this.getPrivacyInfoCalling("neighboringCellInfo");
        }

        @Override
        public void onGetSimSerialNumber(boolean allowed) {
            InvokeTracer.this.getPrivacyInfoCalling("simSerialNum");
        }

        @Override
        public void onGetSubscriberId(boolean allowed) {
            InvokeTracer.this.getPrivacyInfoCalling("subscriberId");
        }

        @Override
        public void onGetLine1Number(boolean allowed) {
            InvokeTracer.this.getPrivacyInfoCalling("line1Num");
        }

        @Override
        public void onGetVoiceMailNumber(boolean allowed) {
            InvokeTracer.this.getPrivacyInfoCalling("voiceMailNum");
        }

        @Override
        public void onGetAllCellInfo(boolean allowed) {
            InvokeTracer.this.getPrivacyInfoCalling("allCellInfo");
        }

        @Override
        public void onQuery(String authority, boolean allowed) {
            String ofAuthority = Const.InfoDesc.ofAuthority(authority);
            // This is a non-short-circuit OR of two booleans: the query is reported unless it
            // targets the contacts authority and was not allowed. An authority that Const.InfoDesc
            // does not recognize is reported as unknown.
            if (!"com.android.contacts".equals(authority) | allowed) {
                InvokeTracer.this.getPrivacyInfoCalling(ofAuthority == null ? "unknown" : ofAuthority);
            }
        }

        @Override
        public void onStartActivity(Object[] args) {
            Intent intent;
            String action;
            // Only the first Intent found in the arguments is examined. Without an Intent, or
            // without an action on it, nothing is reported.
            int length = args.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    intent = null;
                    break;
                } else if (args[i] instanceof Intent) {
                    intent = (Intent) args[i];
                    break;
                } else {
                    i++;
                }
            }
            if (intent != null && (action = intent.getAction()) != null) {
                if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(action)) {
                    String[] stringArrayExtra = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                    // An empty or absent permission list is not reported.
                    if (stringArrayExtra == null || stringArrayExtra.length <= 0) {
                        return;
                    }
                    InvokeTracer.this.requestPermissionCalling(stringArrayExtra);
                } else if ("android.media.action.IMAGE_CAPTURE".equals(action) || "android.media.action.VIDEO_CAPTURE".equals(action)) {
                    InvokeTracer.this.getPrivacyInfoCalling("camera");
                } else if ("android.intent.action.GET_CONTENT".equals(action)) {
                    InvokeTracer.this.getPrivacyInfoCalling("content");
                }
            }
        }

        @Override
        public void onAudio() {
            InvokeTracer.this.getPrivacyInfoCalling("audio");
        }

        @Override
        public void onCamera() {
            InvokeTracer.this.getPrivacyInfoCalling("camera");
        }

        @Override
        public void onOperateLocation() {
            InvokeTracer.this.getPrivacyInfoCalling("location");
        }

        // The wifi callbacks again report only allowed calls, while bluetooth reports every call.
        @Override
        public void onGetWifiInfo(boolean allowed) {
            if (allowed) {
                InvokeTracer.this.getPrivacyInfoCalling("wifiInfo");
            }
        }

        @Override
        public void onGetScanResults(boolean allowed) {
            if (allowed) {
                InvokeTracer.this.getPrivacyInfoCalling("wifiScanResult");
            }
        }

        @Override
        public void onGetBluetoothGatt(boolean allowed) {
            InvokeTracer.this.getPrivacyInfoCalling("bluetooth");
        }
    };

    /**
     * Holds the dedup and rate-limit state, used only from the scheduler.
     */
    private final Clerk clerk = new Clerk();

    private final MainHandler scheduler = new MainHandler() {
        @Override
        public void handleInstruction(Instruction message) {
            // Only TraceArgs arrive here, as dispatched by TraceArgs.into.
            TraceArgs traceArgs = (TraceArgs) message.flagD;
            String[] genCaller = traceArgs.genCaller();
            String caller = genCaller[0];
            String callerId = genCaller[1];
            String callerBelong = genCaller[2];
            // Connections to filtered hosts are dropped before they count against any limit.
            if (!InvokeTracer.this.clerk.intercept(traceArgs)) {
                Message obtain = Message.obtain();
                // The Message serves only as an out-parameter. On a pass, arg1 carries the request
                // count. On a refusal, obj may carry an Overflow; it stays null when the refusal
                // is ordinary or the overflow was already reported.
                if (!InvokeTracer.this.clerk.checkPass(traceArgs.type, traceArgs.genContentKey(), callerId, obtain)) {
                    if (obtain.obj != null) {
                        Clerk.Overflow overflow = (Clerk.Overflow) obtain.obj;
                        ExceptionReporter.getInstance().report(11500172, overflow.code, overflow.info);
                        Log.e(InvokeTracer.TAG, "send ERM, info : " + overflow.info);
                        return;
                    }
                    return;
                }
                String typeDesc = traceArgs.getTypeDesc();
                String arrays = Arrays.toString(traceArgs.contents);
                // For example, the fourth request from the same caller passes with requestNum 4,
                // while an SDK load always reports 1.
                int requestNum = obtain.arg1;
                StatisticsCallback statisticsCallback = new StatisticsCallback(KGCommonApplication.getContext(), EasyTraceCodes.INVOKE_TRACE);
                statisticsCallback.setSvar1(typeDesc);
                statisticsCallback.setSvar2(arrays);
                statisticsCallback.setAbsSvar3(caller);
                statisticsCallback.setSvar4(callerId);
                statisticsCallback.setAbsSvar5(callerBelong);
                statisticsCallback.setIvar1("" + requestNum);
                // Every event carries the bit set of SDK codes marked loaded so far.
                statisticsCallback.setIvarr2("" + SdkMark.Box.loadedFlag());
                BackgroundServiceUtil.trace(statisticsCallback);
                // From API 29 on, the local debug report below is skipped entirely. The assignment
                // inside the condition caches a granted permission so that later events skip the
                // check.
                boolean belowQ = Build.VERSION.SDK_INT <= 28;
                // only report calls made while READ_PHONE_STATE is not granted
                if (!belowQ || InvokeTracer.this.hasReadIMEIPermission || (InvokeTracer.this.hasReadIMEIPermission = KGPermission.hasPermissions(KGCommonApplication.getContext(), "android.permission.READ_PHONE_STATE"))) {
                    return;
                }
                // Events whose collected stack passes through PermissionActivity are excluded, as
                // are events handled outside the foreground process.
                if ((TextUtils.isEmpty(caller) || !caller.contains("com.zaltatro.common.permission.PermissionActivity")) && KGCommonApplication.isForeProcess()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(" typeDesc=");
                    sb.append(typeDesc);
                    sb.append(" content=");
                    sb.append(arrays);
                    sb.append(" typeDesc=");
                    sb.append(typeDesc);
                    sb.append(" \ncaller=");
                    sb.append(caller);
                    sb.append(" \ncallerId=");
                    sb.append(callerId);
                    sb.append(" callerBelong=");
                    sb.append(callerBelong);
                    sb.append(" requestNum=");
                    sb.append(requestNum);
                    sb.append(" SdkMark.Box.loadedFlag()=");
                    sb.append(SdkMark.Box.loadedFlag());
                    sb.append("\n\n");
                    String report = sb.toString();
                    // SDK load events are only logged in debug builds and never reach errorMsg,
                    // although they were already sent to statistics above.
                    if (TextUtils.equals(typeDesc, "loadSdk")) {
                        if (LogUtils.isDebug) {
                            LogUtils.info(InvokeTracer.TAG, "InvokeTracer-handleInstruction: loadSdk" + report);
                            return;
                        }
                        return;
                    }
                    if (LogUtils.isDebug()) {
                        LogUtils.error(InvokeTracer.TAG, report);
                    }
                    if (DeviceUtils.isTestMode()) {
                        InvokeTracer.errorMsg = (InvokeTracer.errorMsg == null ? "" : InvokeTracer.errorMsg) + report;
                    }
                }
            }
        }
    };

    /**
     * Each HackHub group gets the same monitor, so all hooked calls funnel into one scheduler and
     * one Clerk.
     */
    private void listening() {
        SdkMark.Box.setCallback(this.sdkCallback);
        HackHub.net().care(this.invokeMonitor);
        HackHub.pkg().care(this.invokeMonitor);
        HackHub.phone().care(this.invokeMonitor);
        HackHub.am().care(this.invokeMonitor);
        HackHub.provider().care(this.invokeMonitor);
        HackHub.camera().care(this.invokeMonitor);
        HackHub.location().care(this.invokeMonitor);
        HackHub.wifi().care(this.invokeMonitor);
        HackHub.bluetooth().care(this.invokeMonitor);
    }

    private void netConnectCalling(InetAddress inetAddress) {
        if (LogUtils.isDebug) {
            LogUtils.info(TAG, "netConnectCalling >> " + inetAddress);
        }
        // Connection events are keyed by their content in Clerk rather than by caller, so the same
        // address reached from different callers shares one rate limit.
        new TraceArgs<>(1, new InetAddressWrapper[]{new InetAddressWrapper(inetAddress)}, Thread.currentThread().getStackTrace()).into(this.scheduler);
    }

    private void getPrivacyInfoCalling(String info) {
        Log.i(TAG, "getPrivacyInfoCalling >> " + info);
        // Info events are keyed by the caller hash, so each distinct call site is rate-limited
        // separately, whatever label it reports.
        new TraceArgs<>(2, new String[]{info}, Thread.currentThread().getStackTrace()).into(this.scheduler);
    }

    private void requestPermissionCalling(String[] permissions) {
        Log.i(TAG, "requestPermissionCalling >> " + Arrays.deepToString(permissions));
        new TraceArgs<>(3, permissions, Thread.currentThread().getStackTrace()).into(this.scheduler);
    }

    /**
     * No stack is captured for SDK loads, so genCaller yields its none placeholders, and Clerk
     * always passes type 4.
     */
    private void findSdkLoading(int code, long flags) {
        Log.i(TAG, "findSdkLoading >> " + code);
        new TraceArgs<>(4, new String[]{"" + code}, null).into(this.scheduler);
    }

    /**
     * Represents one traced event. The type is one of the constants below, although the rest of
     * the code uses the literal numbers.
     */
    private static class TraceArgs<T> {
        public static final int TYPE_CONNECT = 1;
        public static final int TYPE_INFO = 2;
        public static final int TYPE_PERMISSION = 3;
        public static final int TYPE_SDK_LOAD = 4;
        public final StackTraceElement[] caller;
        public final T[] contents;
        public final int type;

        TraceArgs(int type, T[] contents, StackTraceElement[] caller) {
            this.type = type;
            this.contents = contents;
            this.caller = caller;
        }

        String getTypeDesc() {
            int type = this.type;
            return type == 1 ? "connect" : type == 2 ? "info" : type == 3 ? "permission" : type == 4 ? "loadSdk" : "unknown";
        }

        /**
         * Joins the contents without a separator. One element gives its String.valueOf, two
         * elements a and b give ab, and an empty array gives key.none.
         */
        String genContentKey() {
            T[] contents = this.contents;
            if (contents.length > 0) {
                if (contents.length == 1) {
                    return String.valueOf(contents[0]);
                }
                StringBuilder sb = new StringBuilder();
                for (T content : this.contents) {
                    sb.append(content);
                }
                return sb.toString();
            }
            return "key.none";
        }

        /**
         * Returns three strings. The first is the readable caller frames with line numbers. The
         * second is an encrypted key built from the same frames without line numbers, so it stays
         * the same when only line numbers change. The third is the first SdkMark code found among
         * those frames.
         */
        String[] genCaller() {
            String[] result = new String[3];
            StackTraceElement[] caller = this.caller;
            // Events without a stack, such as SDK loads, get -1 as both caller key and code.
            if (caller == null || caller.length <= 0) {
                result[0] = "assemble.none";
                result[1] = "-1";
                result[2] = "-1";
                return result;
            }
            try {
                StringBuilder sb = new StringBuilder();
                StringBuilder keyBuilder = new StringBuilder();
                int annotationCode = -1;
                int length = this.caller.length;
                // 0: before the hack frames, 1: inside them, 2: past them
                int state = 0;
                int count = 0;
                // Skips frames up to and including the first run of com.zaltatro.framework.hack
                // classes, then collects from the first frame after that run. For frames Thread,
                // hack.A, hack.B, com.foo.X, the first frame collected is com.foo.X. If no hack
                // frame occurs, nothing is collected.
                for (int index = 0; index < length; index++) {
                    StackTraceElement stackTraceElement = this.caller[index];
                    String className = stackTraceElement.getClassName();
                    if (state != 2) {
                        if (className.startsWith("com.zaltatro.framework.hack")) {
                            state = 1;
                        } else if (state != 0) {
                            state = 2;
                        }
                        if (state != 2) {
                            continue;
                        }
                    }
                    // Platform, core-library and HTTP-stack frames are skipped and do not count
                    // toward the frame limit.
                    if (!className.startsWith("java.") && !className.startsWith("libcore.") && !className.startsWith("android.") && !className.startsWith("com.android.okhttp") && !className.startsWith("d.") && !className.startsWith("okhttp3.")) {
                        // Each collected class is looked up in turn until one carries an SdkMark
                        // code.
                        if (annotationCode < 0) {
                            annotationCode = SdkMark.Box.getAnnotationCode(className);
                        }
                        String frame = className + "#" + stackTraceElement.getMethodName();
                        sb.append(frame);
                        sb.append(":");
                        sb.append(stackTraceElement.getLineNumber());
                        sb.append("\n");
                        keyBuilder.append(frame);
                        keyBuilder.append("\n");
                        count++;
                        // At most 30 frames are collected.
                        if (count >= 30) {
                            break;
                        }
                    }
                }
                result[0] = sb.toString();
                result[1] = StringCipher.encrypt(keyBuilder.toString());
                // 1000 marks a caller with no annotated class among its collected frames,
                // including the case where nothing was collected.
                if (annotationCode < 0) {
                    annotationCode = 1000;
                }
                result[2] = annotationCode + "";
            } catch (Throwable e) {
                result[0] = "assemble.e." + e.getMessage();
                result[1] = "-2";
                result[2] = "-2";
            }
            return result;
        }

        /**
         * Queues this event on the handler with what=0; it is processed in the scheduler's
         * handleInstruction.
         */
        void into(MainHandler mainHandler) {
            Instruction.create(mainHandler, 0, this).dispatch();
        }
    }

    /**
     * Keeps two sets of counters: contentMap, keyed by connection content, and callerMap, keyed by
     * caller hash for all other event types.
     */
    private static class Clerk {
        private static final int LIMIT_KEY_NUM = 300;
        private static final int LIMIT_REQ_NUM = 1024;
        private List<String> overflowed;
        private HashMap<String, Record> contentMap = new HashMap<>();
        private HashMap<String, Record> callerMap = new HashMap<>();

        /**
         * Only connection events are filtered, by a substring of the first content's text; every
         * other event passes through.
         */
        final boolean intercept(TraceArgs traceArgs) {
            if (traceArgs.type != 1) {
                return false;
            }
            String target = traceArgs.contents[0].toString();
            if (!TextUtils.isEmpty(target) && target.contains("kugou")) {
                LogUtils.info(InvokeTracer.TAG, "connecting to kugou host, ignore");
                return true;
            }
            return false;
        }

        /**
         * Decides whether an event is reported. New keys are refused once the map already holds
         * more than 300, and a key is refused after more than 1024 requests. Either refusal may
         * attach an Overflow to message.obj.
         */
        final boolean checkPass(int type, String contentKey, String key, Message message) {
            if (type == 4) {
                message.arg1 = 1;
                return true;
            }
            Map<String, Record> map = this.contentMap;
            if (type == 1) {
                key = contentKey;
            } else {
                map = this.callerMap;
            }
            // Empty keys are refused without being counted.
            if (TextUtils.isEmpty(key)) {
                return false;
            }
            Record record = map.get(key);
            if (record == null) {
                // The check is strictly greater-than, so the map can reach 301 keys before new
                // ones are refused.
                if (map.size() > 300) {
                    Log.e(InvokeTracer.TAG, "map is too big, refuse new key");
                    if (this.overflowed == null) {
                        this.overflowed = new ArrayList<>();
                    }
                    message.obj = Overflow.createKeyOverflow(this.overflowed, type, map);
                    return false;
                }
                record = new Record();
                map.put(key, record);
            }
            // This is checked before the increment: a record at 1024 still counts to 1025 and is
            // refused, and the next request produces the request overflow.
            if (record.requests > 1024) {
                Log.e(InvokeTracer.TAG, "requested count is too much, refuse.");
                if (this.overflowed == null) {
                    this.overflowed = new ArrayList<>();
                }
                message.obj = Overflow.createReqOverflow(this.overflowed, key);
                return false;
            }
            record.requests++;
            // let a key pass only on its 1st, 2nd, 4th, 8th ... request
            if (record.requests == record.passesMask) {
                Log.e(InvokeTracer.TAG, "pass >> " + record.toString());
                message.arg1 = record.requests;
                // Doubling the mask moves the next pass to twice the current count, so after
                // passing at 4 the next pass is at 8.
                record.passesMask <<= 1;
                return true;
            }
            Log.i(InvokeTracer.TAG, "refuse >> " + record.toString());
            return false;
        }

        /**
         * Payload for an exception report: code 1001 means too many keys, and 1002 means too many
         * requests on one key.
         */
        static class Overflow {
            public int code;
            public String info;

            /**
             * Created only for connection events, and only once per Clerk, tracked by the
             * KeyOverflow marker in the list. The info lists the 20 most frequent dot-separated
             * parts across all keys. For example, keys a.b.com and c.b.com give b=2;com=2 followed
             * by a=1 and c=1, with ties in HashMap order.
             */
            static Overflow createKeyOverflow(List<String> list, int type, Map<String, Record> map) {
                if (type != 1 || list.contains("KeyOverflow")) {
                    return null;
                }
                list.add("KeyOverflow");
                Overflow overflow = new Overflow();
                overflow.code = 1001;
                Set<String> keySet = map.keySet();
                HashMap<String, Integer> counts = new HashMap<>();
                for (String key : keySet) {
                    if (!TextUtils.isEmpty(key)) {
                        for (String part : key.split("\\.")) {
                            Integer num = counts.get(part);
                            counts.put(part, Integer.valueOf(num != null ? 1 + num.intValue() : 1));
                        }
                    }
                }
                List<Map.Entry<String, Integer>> entries = new ArrayList<>(counts.entrySet());
                Collections.sort(entries, new Comparator<Map.Entry<String, Integer>>() {
                    @Override
                    public int compare(Map.Entry<String, Integer> entry, Map.Entry<String, Integer> entry2) {
                        return entry2.getValue().intValue() - entry.getValue().intValue();
                    }
                });
                StringBuilder sb = new StringBuilder();
                int count = 0;
                for (Map.Entry<String, Integer> entry : entries) {
                    count++;
                    if (count > 20) {
                        break;
                    }
                    sb.append(entry.getKey());
                    sb.append("=");
                    sb.append(entry.getValue());
                    sb.append(";");
                }
                overflow.info = sb.toString();
                return overflow;
            }

            /**
             * Reports each key at most once; a repeated overflow of the same key returns null.
             */
            static Overflow createReqOverflow(List<String> list, String info) {
                if (list.contains(info)) {
                    return null;
                }
                list.add(info);
                Overflow overflow = new Overflow();
                overflow.code = 1002;
                overflow.info = info;
                return overflow;
            }
        }

        /**
         * requests counts the calls for one key; passesMask is the next count at which that key
         * will pass.
         */
        static class Record {
            int requests = 0;
            int passesMask = 1;

            @Override
            public String toString() {
                return "{" + this.requests + "," + this.passesMask + '}';
            }
        }
    }
}
