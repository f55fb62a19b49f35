/*
 * Bridges the recording screen and an external controller over broadcasts. onReceive takes two
 * incoming actions: key events, which it maps to fragment calls or EventBus posts, and state
 * requests, which it answers with a respond broadcast whose HW_RESPOND_TYPE (101 to 105) matches
 * the request. The public notify and send methods push the same kinds of broadcasts without a
 * request, such as song start and finish. register must be called before any broadcast arrives and
 * unregister when done. Every incoming broadcast is dropped while the fragment is gone, paused or
 * not alive.
 */
package com.zaltatro.ktv.android.record.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.utils.IntentUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.android.common.helper.DelayedTaskHelper;
import com.zaltatro.ktv.android.common.helper.KtvLog;
import com.zaltatro.ktv.android.record.activity.RecordFragment;
import com.zaltatro.ktv.android.record.event.VolumeKeyEvent;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.service.DefaultKtvService;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * 点歌机遥控按键与状态请求的广播通信。
 */
public class RecordKMachineHelper {

    /**
     * Receiver tied to one RecordFragment, which it holds only weakly. The fragment must be
     * re-read and null-checked on every call.
     */
    public static class KtvKMControllerReceiver extends BroadcastReceiver {

        /**
         * Weak so that a registered receiver does not keep a destroyed fragment reachable. get()
         * returns null once the fragment has been collected.
         */
        private WeakReference<RecordFragment> fragmentRef;

        public KtvKMControllerReceiver(RecordFragment ktvAbsRecordFragment) {
            this.fragmentRef = new WeakReference<>(ktvAbsRecordFragment);
        }

        /**
         * Listens for the key-event action and the request action on the same receiver, so
         * onReceive tells them apart by action string. Calling it twice passes the same filter to
         * IntentBroadcaster again.
         */
        public void register() {
            IntentFilter filter = new IntentFilter();
            filter.addAction("kugoudouge.com.kugou.hw.adv.bt.keyevent");
            filter.addAction("kugoudouge.com.kugou.hw.action.s.request");
            IntentBroadcaster.registerReceiver(this, filter);
        }

        public void unregister() {
            IntentBroadcaster.unregisterReceiver(this);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            RecordFragment ktvAbsRecordFragment = fragmentRef.get();
            if (ktvAbsRecordFragment == null) {
                return;
            }
            // Paused or dead fragments ignore keys and requests alike, so a controller gets no
            // reply in that state.
            if (ktvAbsRecordFragment.paused || !ktvAbsRecordFragment.isAlive()) {
                return;
            }
            String action = intent.getAction();
            if ("kugoudouge.com.kugou.hw.adv.bt.keyevent".equals(action)) {
                // A missing KEYEVENT extra reads as 0, which matches no case and is ignored.
                int keyCode = IntentUtils.getIntExtra(intent, "KEYEVENT", 0);
                switch (keyCode) {
                    case 2:
                        // Codes 2, 8, 10 and 11 go through postKeyEvent, which posts only when a
                        // tone helper exists.
                        postKeyEvent(ktvAbsRecordFragment, new VolumeKeyEvent(2));
                        break;
                    case 3:
                        // Code 3 posts straight to EventBus, with no tone-helper check and no
                        // panel or toast.
                        EventBus.getDefault().post(new VolumeKeyEvent(3));
                        break;
                    case 4:
                        ktvAbsRecordFragment.onMicStatusChanged(true);
                        if (ktvAbsRecordFragment.getModeHelper() != null) {
                            int currentState = ktvAbsRecordFragment.getModeHelper().getMode();
                            // Cycles the mode through three values, for example 0 to 1, 1 to 2,
                            // and 2 back to 0.
                            ktvAbsRecordFragment.getModeHelper().setMode((currentState + 1) % 3);
                        }
                        break;
                    case 6: {
                        // When AppStatHelper reports a repeat within 1000, the press is dropped
                        // and onReceive returns at once.
                        if (AppStatHelper.isRepeatWithin(1000)) {
                            return;
                        }
                        KtvLog.debug("RecordKMachineHelper", "遥控重唱");
                        ktvAbsRecordFragment.findApmDelegate();
                        break;
                    }
                    case 8:
                        postKeyEvent(ktvAbsRecordFragment, new VolumeKeyEvent(8));
                        break;
                    case 10:
                        postKeyEvent(ktvAbsRecordFragment, new VolumeKeyEvent(10));
                        break;
                    case 11:
                        postKeyEvent(ktvAbsRecordFragment, new VolumeKeyEvent(11));
                        break;
                    case 12:
                        ktvAbsRecordFragment.pauseRecordAndShowPanel();
                        break;
                    case 13:
                        ktvAbsRecordFragment.onPlaybackCompleted();
                        break;
                    case 44: //返回
                        // The recording is stopped before the fragment finishes.
                        ktvAbsRecordFragment.stopRecord();
                        ktvAbsRecordFragment.finish();
                        break;
                    case 85:
                        // Code 85 toggles on the service record status. Status 5 pauses and shows
                        // the panel, status 6 runs the playback-completed path, and any other
                        // status does nothing.
                        if (DefaultKtvService.getInstance().getRecordStatus() == 5) {
                            ktvAbsRecordFragment.pauseRecordAndShowPanel();
                        } else if (DefaultKtvService.getInstance().getRecordStatus() == 6) {
                            ktvAbsRecordFragment.onPlaybackCompleted();
                        }
                        break;
                    default:
                        break;
                }
            } else if ("kugoudouge.com.kugou.hw.action.s.request".equals(action)) {
                // A missing HW_REQUEST_TYPE reads as 0 and gets no reply. Each handled type is
                // echoed back as HW_RESPOND_TYPE.
                int type = IntentUtils.getIntExtra(intent, "HW_REQUEST_TYPE", 0);
                switch (type) {
                    case 101:
                        respondServiceState();
                        break;
                    case 102:
                        sendLyricId(ktvAbsRecordFragment);
                        break;
                    case 103:
                        sendTimeProgress(ktvAbsRecordFragment);
                        break;
                    case 104:
                        sendPlayMode(ktvAbsRecordFragment);
                        break;
                    case 105:
                        sendScoreSummary(ktvAbsRecordFragment);
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * With no tone helper nothing happens at all, not even the EventBus post. Otherwise the
         * tone panel is shown, or a not-supported toast appears if tone is unsupported or
         * restricted, and the event is posted in both cases.
         */
        private void postKeyEvent(RecordFragment ktvAbsRecordFragment, VolumeKeyEvent event) {
            if (ktvAbsRecordFragment.getToneHelper() != null) {
                if (!ktvAbsRecordFragment.isToneUnsupported() && !ktvAbsRecordFragment.isToneRestricted()) {
                    ktvAbsRecordFragment.getToneHelper().showTonePanel(ktvAbsRecordFragment, true);
                } else {
                    ToastUtils.show(KGCommonApplication.getContext(), R.string.ktv_record_no_support_tone);
                }
                EventBus.getDefault().post(event);
            }
        }

        private void sendPlayMode(RecordFragment frag) {
            // -1 is sent when there is no mode helper, so a receiver can tell that apart from a
            // real mode value.
            int playingMode = -1;
            if (frag.getModeHelper() != null) {
                playingMode = frag.getModeHelper().getMode();
            }

            Intent intent = new Intent();
            intent.setAction("kugoudouge.com.kugou.hw.action.t.respond");
            intent.putExtra("HW_RESPOND_TYPE", 104);
            intent.putExtra("state", playingMode);
            IntentBroadcaster.sendBroadcast(intent);
        }

        /**
         * Maps record status 5 to state 1 and status 6 to state 0. Any other status replies -1.
         */
        private void respondServiceState() {
            int state = -1;
            if (DefaultKtvService.getInstance().getRecordStatus() == 5) {
                state = 1;
            } else if (DefaultKtvService.getInstance().getRecordStatus() == 6) {
                state = 0;
            }

            sendServiceState(state);
        }

        private void sendServiceState(int state) {
            Intent intent = new Intent();
            intent.setAction("kugoudouge.com.kugou.hw.action.t.respond");
            intent.putExtra("HW_RESPOND_TYPE", 101);
            intent.putExtra("state", state);
            IntentBroadcaster.sendBroadcast(intent);
        }

        /**
         * Song fields come from putSongExtras, so a null song still yields a complete reply.
         */
        private void sendLyricId(RecordFragment ktvAbsRecordFragment) {
            Intent intent = new Intent();
            intent.setAction("kugoudouge.com.kugou.hw.action.t.respond");
            intent.putExtra("HW_RESPOND_TYPE", 102);
            intent.putExtra("LYRICID", ktvAbsRecordFragment.getLyricId());
            putSongExtras(intent, ktvAbsRecordFragment.getSongInfo());
            IntentBroadcaster.sendBroadcast(intent);
        }

        private void sendTimeProgress(RecordFragment ktvAbsRecordFragment) {
            long totalTime = ktvAbsRecordFragment.getTotalTime();
            long recordTime = ktvAbsRecordFragment.getRecordTime();
            long lyricAdjust = ktvAbsRecordFragment.getLyricAdjust();
            // The three values are logged just as they are sent, without any change.
            LogUtils.debug("RecordKMachineHelper", "totalTime:" + totalTime + " recordTime:"
                    + recordTime + " adjust:" + lyricAdjust);

            Intent intent = new Intent();
            intent.setAction("kugoudouge.com.kugou.hw.action.t.respond");
            intent.putExtra("HW_RESPOND_TYPE", 103);
            intent.putExtra("COUNT_TIME", totalTime);
            intent.putExtra("CURRENT_TIME", recordTime);
            intent.putExtra("LYRIC_ADJUST", lyricAdjust);
            IntentBroadcaster.sendBroadcast(intent);
        }

        /**
         * Sends a single time-progress reply after the 1000 delay given to DelayedTaskHelper. The
         * fragment is checked again when the task runs because it may have died meanwhile. The
         * runnable holds the fragment strongly until it runs.
         */
        public void postTimeProgress(final RecordFragment ktvAbsRecordFragment) {
            DelayedTaskHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!ktvAbsRecordFragment.isAlive()) {
                        return;
                    }
                    sendTimeProgress(ktvAbsRecordFragment);
                }
            }, 1000L);
        }

        /**
         * 发送录完歌广播接口
         */
        public void notifySingFinished(RecordFragment ktvAbsRecordFragment) {
            // Uses its own finish action rather than the respond action, with RET fixed at 1. A
            // type-105 score summary follows straight after it.
            Intent intent = new Intent();
            intent.setAction("kugoudouge.com.kugou.hw.action.t.sing.finish");
            intent.putExtra("RET", 1);
            putSongExtras(intent, ktvAbsRecordFragment.getSongInfo());
            IntentBroadcaster.sendBroadcast(intent);
            sendScoreSummary(ktvAbsRecordFragment);
        }

        /**
         * 发送开始播放广播接口
         */
        public void notifySingStarted(RecordFragment frag) {
            Intent intent = new Intent();
            intent.setAction("kugoudouge.com.kugou.hw.action.t.sing.start");
            intent.putExtra("LYRICID", frag.getLyricId());
            putSongExtras(intent, frag.getSongInfo());
            IntentBroadcaster.sendBroadcast(intent);
        }

        /**
         * When info is null, SONGID is -1 and the three string extras are empty strings rather
         * than absent.
         */
        private void putSongExtras(Intent intent, SongInfo info) {
            intent.putExtra("SONGID", info != null ? info.getSongId() : -1);
            intent.putExtra("HASHKEY", info != null ? info.getHashKey() : "");
            intent.putExtra("SONGNAME", info != null ? info.getSongName() : "");
            intent.putExtra("SIGERNAME", info != null ? info.getSingerName() : "");
        }

        /**
         * Sends the same type-101 reply that respondServiceState gives for status 6. sendPlaying
         * sends the one for status 5.
         */
        public void sendStopped() {
            sendServiceState(0);
        }

        public void sendPlaying() {
            sendServiceState(1);
        }

        /**
         * Every value is sent as a String. Without a position helper, AVERAGE is "0.0", TOTALSCORE
         * is "0" and RANK is empty.
         */
        public void sendScoreSummary(RecordFragment frag) {
            PlayerPositionHelper ppHelper = frag.getPlayerPositionHelper();
            float average = 0.0f;
            int totalScore = 0;
            String rank = "";

            if (ppHelper != null) {
                average = ppHelper.getAverageScore();
                totalScore = ppHelper.getTotalScore();
                rank = ppHelper.getRank();
            }

            float calorie = 0;

            Intent intent = new Intent();
            intent.setAction("kugoudouge.com.kugou.hw.action.t.respond");
            intent.putExtra("HW_RESPOND_TYPE", 105);
            intent.putExtra("CALORIE", String.valueOf(calorie));
            intent.putExtra("AVERAGE", String.valueOf(average));
            intent.putExtra("TOTALSCORE", String.valueOf(totalScore));
            intent.putExtra("RANK", rank);
            IntentBroadcaster.sendBroadcast(intent);
        }

    }

}
