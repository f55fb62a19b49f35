/*
 * Shows a draggable home-screen pendant driven by message-center messages of type 5 tagged
 * "home_pendant". install registers for all messages and queues a load of the stored record. Each
 * accepted message becomes a PendantInfo, is merged with the stored close history, saved through
 * PendantMemoStore and, if PendantLogic allows, shown through PendantBall. Store work runs as
 * tasks posted to the scheduler, while view work is posted to mainThreadExecutor on the main
 * looper. Clicks, exposures and closes come back through uiCallback and are reported as
 * statistics, and a close also records the close time and id.
 */
package com.zaltatro.android.app.pendant;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.msgcenter.MsgCenterAction;
import com.zaltatro.android.msgcenter.MsgCenterJumpUtils;
import com.zaltatro.common.worker.MainHandler;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.INoProguard;
import com.zaltatro.common.msgcenter.MsgCenterApi;
import com.zaltatro.common.msgcenter.entity.MsgCallback2;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.statistics.core.task.StatisticsEvent;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页悬浮挂件管理
 */
public class HomePendantManager implements INoProguard {
    private static final String MSG_TAG = "home_pendant";
    /**
     * Passed to PendantBall.attachTo, and from there to DragBall.withLocateY, the first time the
     * ball is shown.
     */
    private final float LOCATE_Y = 0.7f;

    //一次性展示
    private boolean inOneShotDuration = false;

    private AbsFrameworkFragment fragment;
    private ViewGroup space;

    private PendantBall pendantUI;
    private PendantLogic logic;
    private PendantMemoStore recorder;
    private MainHandler scheduler;
    private Handler mainThreadExecutor;

    private Runnable delayDismissTask;

    /**
     * Builds the ball and its helpers eagerly but attaches nothing; the ball view is added to
     * space only when a record is first shown.
     */
    public HomePendantManager(AbsFrameworkFragment fragment, ViewGroup space) {
        this.fragment = fragment;
        this.space = space;

        this.pendantUI = new PendantBall(fragment.getHostContext());
        this.logic = new PendantLogic();
        this.recorder = new PendantMemoStore();

        this.scheduler = new MainHandler(getClass().getSimpleName());
        this.mainThreadExecutor = new Handler(Looper.getMainLooper());

        this.pendantUI.setCallback(uiCallback);
    }

    /**
     * Queues installJob on the scheduler rather than running it on the caller's thread.
     */
    public void install() {
        scheduler.post(installJob);
    }

    public void uninstall() {
        scheduler.post(uninstallJob);
    }

    private Runnable installJob = new Runnable() {
        @Override
        public void run() {
            MsgCenterApi.registerHandler("TAG_ALL", msgCallback);
            // haveOneShot returns false, so this always takes the else branch and loads the stored
            // record.
            if (haveOneShot()) {
                inOneShotDuration = true;
            } else {
                scheduleQueryLocalPendantMessage();
            }
        }
    };

    private boolean haveOneShot() {
        return false;
    }

    private Runnable uninstallJob = new Runnable() {
        @Override
        public void run() {
            MsgCenterApi.unregisterHandler("TAG_ALL", msgCallback);
            scheduler.removeCallbacksAndInstructions(null);
            // Passing null matches every token on the main looper Handler, so a queued
            // ShowBallTask can't attach the ball after uninstall.
            mainThreadExecutor.removeCallbacksAndMessages(null);
        }
    };


    private void showDemoWidget() {
        MsgEntity msgEntity = new MsgEntity();
        msgEntity.msgid = 11111;
        msgEntity.addtime = 1581667070L;
        msgEntity.msgtype = 5;

        JSONObject json = new JSONObject();
        try {
            json.put("expire", 30 * 24 * 60 * 60);
            json.put("pre_icon", "http://cdn.example/126592ef23922e4526213df5583a0d15.gif");
            json.put("icon", "http://cdn.example/38a419e0f13210d28ffea221f5138b59.gif");
            json.put("jump", new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        msgEntity.message = json.toString();
        notifyHomePendantMessageArrived(msgEntity);
    }

    private MsgCallback2 msgCallback = new MsgCallback2() {
        @Override
        public int onNewMsgs(MsgEntity[] msgs, boolean b, int i) {
            if (msgs != null && msgs.length > 0) {
                // Scans backwards and handles only the first match, so only the last home_pendant
                // message in the array is used; for example, with [home_pendant id 1, other,
                // home_pendant id 3], only id 3 is processed.
                for (int n = msgs.length - 1; n >= 0; n--) {
                    MsgEntity msg = msgs[n];
                    if (msg != null) {
                        if (MSG_TAG.equalsIgnoreCase(msg.tag)) {
                            LogUtils.debug("pendant", "onNewMsgs >> msg = " + msg);

                            if (haveOneShot() && inOneShotDuration) {
                                //一次性展示期间，数据只存入本地，不展示
                                notifyHomePendantMessageArrived(msg, false);
                            } else {
                                notifyHomePendantMessageArrived(msg);
                            }

                            break;
                        }
                    }
                }
            }

            return 0;
        }
    };

    /**
     * Receives view events from PendantBall, which passes its currentRecord, a PendantInfo, so the
     * casts hold.
     */
    private PendantView.PendantViewCallback uiCallback = new PendantView.PendantViewCallback() {
        @Override
        public void onItemClick(View v, Object itemData) {
            onClick(v, (PendantInfo) itemData);
        }

        @Override
        public void onItemExposed(Object itemData) {
            onExposed((PendantInfo) itemData);
        }

        @Override
        public void onItemClose(Object itemData) {
            onClose((PendantInfo) itemData);
        }

        public void onClick(View v, PendantInfo info) {
            // Dispatches the jump built from the pendant's jump JSON, then reports the click in
            // any case.
            MsgCenterAction action = PendantInfo.toMsgCenterData(info);
            if (action != null) {
                MsgCenterJumpUtils.dispatchMessage(fragment, action, 5);
            }
            StatisticsReporter.report((StatisticsEvent) logic.buildTraceEvent(info, EasyTraceEvents2.PENDANT_CLICK));
        }

        public void onClose(PendantInfo info) {
            // Clears the shown icon and current record at once on the UI side, while the close
            // history is written on the scheduler.
            pendantUI.resetBall(true);
            scheduler.post(new SaveRecordTask(info));
            StatisticsReporter.report((StatisticsEvent) logic.buildTraceEvent(info, EasyTraceEvents2.PENDANT_CLOSE));
        }

        public void onExposed(PendantInfo info) {
            LogUtils.debug("pendant", "onExposed");
            StatisticsReporter.report((StatisticsEvent) logic.buildTraceEvent(info, EasyTraceEvents2.PENDANT_EXPOSE));
        }
    };

    private void notifyHomePendantMessageArrived(MsgEntity msgEntity) {
        notifyHomePendantMessageArrived(msgEntity, true);
    }

    private void notifyHomePendantMessageArrived(MsgEntity msgEntity, boolean display) {
        // Only message type 5 becomes a pendant; any other type is dropped before a task is
        // queued.
        if (msgEntity.msgtype != 5) {
            return;
        }

        scheduler.post(new NotifyMessageTask(msgEntity, display));
    }


    private void scheduleQueryLocalPendantMessage() {
        scheduler.post(new LoadRecordTask());
    }

    /**
     * Runs on the scheduler, from the load and notify tasks; a declined check means nothing is
     * posted to the main looper.
     */
    private void begToDisplay(PendantInfo info) {
        LogUtils.debug("pendant", "begToDisplay");
        // 检查条件，满足展示条件后，再切换到主线程
        if (!logic.canDisplay(info)) {
            return;
        }
        mainThreadExecutor.post(new ShowBallTask(info));
    }

    /**
     * Shows the stored record at startup if it still has an icon URL and jump data; a record
     * cleared by SaveRecordTask fails isValid and stays hidden.
     */
    private class LoadRecordTask implements Runnable {
        @Override
        public void run() {
            PendantInfo record = recorder.loadRecord();
            if (record != null && record.isValid()) {
                begToDisplay(record);
            }
        }
    }

    private class SaveRecordTask implements Runnable {
        private PendantInfo info;

        SaveRecordTask(PendantInfo info) {
            this.info = info;
        }

        @Override
        public void run() {
            // Keeps the stored content unless it is the pendant being closed. Closing id 42 while
            // id 42 is stored clears it so it won't show again, but a newer id 43 stored meanwhile
            // is kept. preClose and preId are set either way.
            PendantInfo oldRecord = recorder.loadRecord();
            if (oldRecord == null) {
                oldRecord = PendantInfo.create();
            }

            if (oldRecord.isSameId(info)) {
                oldRecord.clear();
            }

            oldRecord.setPreClose(System.currentTimeMillis());
            oldRecord.setPreId(info.id);
            recorder.saveRecord(oldRecord);
        }
    }

    private class ShowBallTask implements Runnable {
        private PendantInfo info;

        ShowBallTask(PendantInfo info) {
            this.info = info;
        }

        @Override
        public void run() {
            // Attaches lazily on the first show, since attachTo throws if called twice; later
            // shows reuse the view.
            if (!pendantUI.isAttached()) {
                pendantUI.attachTo(space, LOCATE_Y);
            }
            pendantUI.openBall(info);
        }
    }

    private class NotifyMessageTask implements Runnable {
        private MsgEntity entity;
        private boolean display;

        private NotifyMessageTask(MsgEntity entity, boolean needDisplay) {
            this.entity = entity;
            this.display = needDisplay;
        }

        @Override
        public void run() {
            PendantInfo info = PendantInfo.fromMsgEntity(entity);
            // Messages with no icon URL or no jump object are neither saved nor shown.
            if (info != null && info.isValid()) {
                PendantInfo oldInfo = recorder.loadRecord();
                // Copies the close time and id from the stored record before overwriting it, so
                // the close history survives the new message.
                if (oldInfo != null) {
                    info.setPreClose(oldInfo.getPreClose());
                    info.setPreId(oldInfo.getPreId());
                }

                recorder.saveRecord(info);
                if (display) begToDisplay(info);
            }
        }
    }


}
