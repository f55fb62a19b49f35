/*
 * Runs a live-room lottery egg. Entries come from a list request (fetchLotteries) or from pushed
 * notices (addLottery) and go into a queue ordered by end time. One entry at a time is taken from
 * the queue, and a countdown timer moves the egg through hidden, counting and clickable phases. A
 * click sends a draw request, and its reply moves the SVGA animation forward; on a win it also
 * loads the gift image and tells the LotteryListener. The animation callbacks read and reset the
 * shared flags eggReady, drawn and giftLoaded, and each finished timer starts the next queued
 * entry. The class also fills a winner badge, fades a result banner in and out, and keeps a
 * per-room cache of winning entries from which a random one can be taken. setView must run before
 * the egg methods, because addLottery and the timer use the views it finds without null checks.
 */
package com.zaltatro.ktv.android.live.helper;

import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.LongSparseArray;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.android.R;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ImageViewCompat;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.widget.KtvLocalSVGAImageView;
import com.zaltatro.ktv.android.live.enitity.LotteryInfo;
import com.zaltatro.ktv.android.live.enitity.LotteryInfoList;
import com.zaltatro.ktv.android.live.protocol.LotteryDrawProtocol;
import com.zaltatro.ktv.android.live.protocol.LotteryListProtocol;
import com.zaltatro.ktv.android.live.view.NameClickSpan;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Random;

public class GiftLotteryHelper extends KtvBaseDelegate {
    private View lotteryView;
    /**
     * Cache keyed by room id, where each value is that room's list of entries. cacheLottery fills
     * it and pollRandomLottery drains it. Both the map and each list are trimmed once they grow
     * past 200.
     */
    private LongSparseArray<List<LotteryInfo>> roomLotteries = new LongSparseArray<>();
    private ImageViewCompat senderImage;
    private ImageViewCompat giftIcon;
    private TextView receiverText;
    private TextView senderText;
    private View resultView;
    private ImageView resultImage;
    private TextView resultContent;
    private View countLayout;
    private TextView countdownText;
    private View eggLayout;
    private TextView countText;
    private View giftCountView;
    private KtvLocalSVGAImageView eggSvgaView;
    private ImageView eggGiftImage;
    /**
     * 结果展示隐藏runnable
     */
    private Runnable hideRunnable;
    private AlphaAnimation fadeInAnimation;
    private AlphaAnimation fadeOutAnimation;

    /**
     * 最后一个抽奖的房间id
     */
    private long lastRoomId = 0;
    /**
     * eggReady turns true when the countdown reaches the claim phase, and drawn turns true once a
     * draw reply arrives. onStep reads both flags to decide which frames the egg animation loops
     * over.
     */
    private boolean eggReady;
    private boolean drawn;
    /**
     * Created lazily by ensureQueue, so it stays null until the first entry arrives. Its head is
     * always the queued entry with the earliest end time.
     */
    private PriorityQueue<LotteryInfo> lotteryQueue;
    private CountDownTimer countDownTimer;
    /**
     * True from the start of a countdown until that timer's onFinish or onDestroy2. While it is
     * true, showNextEgg leaves new entries waiting in the queue.
     */
    private boolean timerRunning = false;
    private LotteryListener listener;
    /**
     * Room this helper serves. It is the room sent with each draw request, and the badge compares
     * against it to avoid reopening the current room.
     */
    private long roomId;

    /**
     * 房间类型
     */
    private int roomType;

    public interface LotteryListener {
        void onLotteryDrawn(LotteryInfo lotteryInfo);
    }

    /**
     * 礼物图片是否添加到页面内
     */
    private boolean giftLoaded;
    /**
     * 没中将的图片
     */
    private String missImgUrl = "";
    /**
     * Entry whose countdown is running. A draw reply for the same lottery id sets it to null, and
     * from then on onTick stops changing the views for that entry.
     */
    private LotteryInfo currentLottery;

    public GiftLotteryHelper(KtvBaseFragment ktvBaseFragment, long roomId, int roomType) {
        super(ktvBaseFragment);
        this.roomId = roomId;
        this.roomType = roomType;
    }

    /**
     * Finds the result banner and egg views, hides them, loads the egg animation file and wires
     * the animation callbacks and the egg click.
     */
    @Override
    public void setView(View convertView) {
        super.setView(convertView);
        resultView = convertView.findViewById(R.id.ktv_gift_lottery_result_view);
        resultImage = convertView.findViewById(R.id.ktv_gift_lottery_result_image);
        resultContent = convertView.findViewById(R.id.ktv_gift_lottery_result_content);
        if (resultView != null) {
            // The banner starts transparent and gone. fadeInResult skips a view that is already
            // visible, so this start state lets the first broadcast fade in.
            resultView.setAlpha(0);
            resultView.setVisibility(View.GONE);
        }
        countLayout = convertView.findViewById(R.id.ktv_achievement_count_layout);
        countdownText = convertView.findViewById(R.id.ktv_live_countdown);
        eggLayout = convertView.findViewById(R.id.ktv_live_egg_layout);
        countText = convertView.findViewById(R.id.ktv_count_text);
        giftCountView = convertView.findViewById(R.id.ktv_gift_count);
        giftCountView.setVisibility(View.GONE);
        eggLayout.setVisibility(View.GONE);
        eggGiftImage = convertView.findViewById(R.id.ktv_egg_gift);
        eggSvgaView = convertView.findViewById(R.id.ktv_golden_egg);
        // Only the animation file is loaded here. drawEgg and startCountdown later check
        // isLoadFileSuccess before stepping frames or choosing between stepping and reloading.
        eggSvgaView.justloadFile("ktv_egg_mc_reunion");
        eggSvgaView.setOutputCallback(new KtvLocalSVGAImageView.KtvLocalSVGACallBack() {
            @Override
            public void onLoadSourceError(Throwable tr) {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("eggSvgaImg", "onLoadSourceError");
                }
                tr.printStackTrace();
                eggLayout.setVisibility(View.GONE);
            }

            @Override
            public void onLoadSuccess() {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("eggSvgaImg", "onLoadSuccess");
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onPause() {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("eggSvgaImg", "onPause");
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFinish() {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("eggSvgaImg", "onFinished");
                }
                // When the animation finishes, the egg stays on screen only if more entries are
                // queued. All three flags are cleared so the next entry starts undrawn.
                if (CollectionUtils.isEmpty(lotteryQueue)) {
                    eggLayout.setVisibility(View.GONE);
                }
                drawn = false;
                giftLoaded = false;
                eggReady = false;
            }

            @Override
            public void onRepeat() {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("eggSvgaImg", "onRepeat");
                }
                // On each loop, the badge count is refreshed from the queue size and resetEggState
                // clears the flags. That also makes the egg unclickable until onTick makes it
                // ready again.
                if (CollectionUtils.isEmpty(lotteryQueue)) {
                    eggLayout.setVisibility(View.GONE);
                } else {
                    updateEggCount(lotteryQueue.size());
                }
                resetEggState();
            }

            @Override
            public void onStep(int frameIndex, double percentage) {
                // Not ready: reaching frame 15 jumps back to 0, so frames 0 to 15 loop. Ready and
                // undrawn: reaching frame 45 jumps back to 17, so frames 17 to 45 loop. For
                // example, a ready, undrawn egg at frame 46 goes to 17. Once drawn is set, the
                // loop ends, and drawEgg jumps to frame 50.
                if (frameIndex >= 45 && eggReady && !drawn) {
                    eggSvgaView.stepToFrame(17, true);
                } else if (!eggReady && frameIndex >= 15) {
                    eggSvgaView.stepToFrame(0, true);
                }
                // This is decided on every step. The gift image shows only from frame 65 onward
                // and only after a gift or miss image was loaded; every other frame hides it.
                if (frameIndex >= 65 && giftLoaded) {
                    eggGiftImage.setVisibility(View.VISIBLE);
                } else {
                    eggGiftImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable tr) {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("eggSvgaImg", "onError");
                }
                tr.printStackTrace();
                eggLayout.setVisibility(View.GONE);
            }
        });
        eggLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any failure in click tracking is swallowed, so the draw still goes ahead.
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                onEggClick(v);
            }

            public void onEggClick(View v) {
                if (!CommonUtils.isNetworkConnected(activity)) {
                    ToastUtils.show(activity, R.string.no_network);
                    return;
                }
                // The tag is the lottery id that startCountdown stored. Without a Long tag, a
                // click does nothing.
                Object lotteryId = v.getTag();
                if (lotteryId instanceof Long) {
                    final long lid = (long) lotteryId;
                    UmsAgent.trackEventWithOneParam(activity, "ktv_live_lottery_egg_click", lid + "", roomType + "");
                    drawEgg(roomId, lid);
                    // The egg becomes unclickable as soon as a request is sent. Only error 2920 in
                    // drawEgg's failure path makes it clickable again.
                    eggLayout.setClickable(false);
                }
            }
        });
    }

    /**
     * 获取房间中彩蛋提醒
     *
     * @param liveroomId
     * @param type
     */
    public void fetchLotteries(long liveroomId, int type) {
        // Asks the server for the room's pending lottery entries and queues them; failed requests
        // are ignored.
        new LotteryListProtocol(activity)
                .request(liveroomId, type, new LotteryListProtocol.Callback() {
                    @Override
                    public void onSuccess(LotteryInfoList in) {
                        // One local timestamp is taken for the whole batch and stored with the
                        // reply's server time. startCountdown adds the time elapsed since this
                        // moment to the server time to estimate the current server time.
                        long localTime = System.currentTimeMillis();
                        if (in != null) {
                            List<LotteryInfo> lotteryInfoList = in.getLotteryList();
                            if (CollectionUtils.isNotEmpty(lotteryInfoList)) {
                                ensureQueue();
                                for (LotteryInfo lotteryInfo : lotteryInfoList) {
                                    // The miss image URL is taken from the first entry that has
                                    // ext while the field is still empty. It can stay empty if
                                    // that entry has no miss image.
                                    if (TextUtils.isEmpty(missImgUrl) && lotteryInfo.getExt() != null) {
                                        missImgUrl = lotteryInfo.getExt().getMissImgUrl();
                                    }
                                    lotteryInfo.setGetLocalTime(localTime);
                                    lotteryInfo.setServerTime(in.getServerTime());
                                    lotteryQueue.add(lotteryInfo);
                                }
                                // Passes the full queue size, counted before showNextEgg polls an
                                // entry, as the badge count.
                                showNextEgg(lotteryQueue.size());
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg, ProtocolError error) {

                    }
                });
    }

    /**
     * 确保初始化lotteryQueue
     */
    private void ensureQueue() {
        if (lotteryQueue == null) {
            // Orders entries by end time, earliest first, so the egg that expires soonest is shown
            // first. 11 is the initial capacity.
            lotteryQueue = new PriorityQueue<>(11, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareEndTime((LotteryInfo) o1, (LotteryInfo) o2);
                }

                public int compareEndTime(LotteryInfo t1, LotteryInfo t2) {
                    //按照结束时间正序排列
                    return (int) (t1.getEndTime() - t2.getEndTime());
                }
            });
        }
    }

    /**
     * 依次打开彩蛋
     *
     * @param size 数量
     */
    private void showNextEgg(int size) {
        // The badge shows the size given by the caller, before any entry is polled.
        updateEggCount(size);
        // The running check and the poll happen under this object's lock.
        synchronized (this) {
            // An entry is polled only when no countdown is running. Otherwise it waits until the
            // current timer's onFinish calls showNextEgg again.
            if (countDownTimer == null || !timerRunning) {
                if (CollectionUtils.isNotEmpty(lotteryQueue)) {
                    currentLottery = lotteryQueue.poll();
                    startCountdown(currentLottery);
                }
            }
        }
    }

    /**
     * 彩蛋中奖
     *
     * @param roomId
     * @param lotteryId
     */
    private void drawEgg(long roomId, final long lotteryId) {
        // The progress dialog is shown only when the host activity is an AbsFrameworkActivity.
        // Both reply callbacks dismiss it the same way.
        if (getActivity2() instanceof AbsFrameworkActivity) {
            ((AbsFrameworkActivity) getActivity2()).showProgressDialog();
        }
        new LotteryDrawProtocol(activity)
                .request(roomId, roomType, lotteryId, new LotteryDrawProtocol.Callback() {
                    @Override
                    public void onSuccess(LotteryInfo info) {
                        if (getActivity2() instanceof AbsFrameworkActivity) {
                            ((AbsFrameworkActivity) getActivity2()).dismissProgressDialog();
                        }
                        // Set before the result is checked, so onStep stops looping frames 17 to
                        // 45 whether the draw won or lost.
                        drawn = true;
                        // Cleared only when the reply belongs to the entry still current, which
                        // keeps a later entry's countdown running.
                        if(currentLottery != null){
                            if(lotteryId == currentLottery.getLotteryId()){
                                currentLottery = null;
                            }
                        }
                        // A reply with a non-zero lottery id counts as a win. A null reply or a
                        // zero id takes the loss path.
                        if (info != null && info.getLotteryId() != 0) {
                            UmsAgent.trackEventWithTwoParams(activity, "ktv_live_lottery_egg_draw_success", lotteryId + "", info.getGiftId() + "", info.getGiftNum() + "");
                            // Gift type 2 replaces the gift URL with the coin icon at size 160.
                            if (info.getGiftType() == 2) {
                                info.setGiftUrl(CoinBeanResolver.getIconUrl(160));
                            }
                            Glide.with((Activity) activity)
                                    .load(ImageUrlUtils.getFullUrl(info.getGiftUrl()))
                                    .placeholder(R.drawable.ktv_gift_default_icon_160)
                                    .into(eggGiftImage);
                            if (listener != null) {
                                listener.onLotteryDrawn(info);
                            }
                            // giftLoaded lets onStep reveal the gift image from frame 65. The jump
                            // to frame 50 happens only if the animation file loaded.
                            if (eggSvgaView != null && eggSvgaView.isLoadFileSuccess()) {
                                giftLoaded = true;
                                eggSvgaView.stepToFrame(50, true);
                            }
                        } else {
                            // A loss also jumps to frame 50 but leaves giftLoaded false, so the
                            // gift image stays hidden.
                            UmsAgent.trackEventWithOneParam(activity, "ktv_live_lottery_egg_draw_fail", lotteryId + "", roomType + "");
                            if (eggSvgaView != null && eggSvgaView.isLoadFileSuccess()) {
                                eggSvgaView.stepToFrame(50, true);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg, ProtocolError error) {
                        if (getActivity2() instanceof AbsFrameworkActivity) {
                            ((AbsFrameworkActivity) getActivity2()).dismissProgressDialog();
                        }
                        // Error 2922 with a known miss image shows that image in the gift slot;
                        // any other case shows the server message as a toast.
                        if (errorCode == 2922 && !TextUtils.isEmpty(missImgUrl)) {
                            giftLoaded = true;
                            Glide.with((Activity) activity)
                                    .load(ImageUrlUtils.getFullUrl
                                            (missImgUrl)).into(eggGiftImage);
                        } else {
                            ToastUtils.show(activity, msg);
                        }

                        // Error 2920 leaves the entry undrawn and the egg clickable, so another
                        // click sends a new request. Every other code marks the entry as drawn and
                        // plays on from frame 50.
                        if (errorCode == 2920) {
                            eggLayout.setClickable(true);
                        } else {
                            drawn = true;
                            if(currentLottery != null){
                                if(lotteryId == currentLottery.getLotteryId()){
                                    currentLottery = null;
                                }
                            }
                            if (errorCode == 2922) {
                                UmsAgent.trackEventWithOneParam(activity, "ktv_live_lottery_egg_draw_fail", lotteryId + "", roomType + "");
                            }
                            if (eggSvgaView != null && eggSvgaView.isLoadFileSuccess()) {
                                eggSvgaView.stepToFrame(50, true);
                            }
                        }
                    }
                });
    }


    /**
     * 通知彩蛋的生成
     *
     * @param lotteryInfo
     */
    public void addLottery(LotteryInfo lotteryInfo) {
        if (LogUtils.isDebug()) {
            LogUtils.debug("showEggTimes", "addLotteryLast1");
        }
        if (lotteryInfo == null) {
            return;
        }
        if (LogUtils.isDebug()) {
            LogUtils.debug("showEggTimes", "addLotteryLastId:" + lotteryInfo.getLotteryId() + "startTime:" + lotteryInfo.getStartTime() + "endTime:" +
                    lotteryInfo.getEndTime() + "serverTime:" + lotteryInfo.getServerTime());
        }
        if (TextUtils.isEmpty(missImgUrl) && lotteryInfo.getExt() != null) {
            missImgUrl = lotteryInfo.getExt().getMissImgUrl();
        }
        UmsAgent.trackEventWithOneParam(activity, "ktv_live_lottery_egg_notify", lotteryInfo.getLotteryId() + "", lotteryInfo.getRoomType() + "");
        ensureQueue();
        // The receive time lets startCountdown subtract the time the entry spent waiting in the
        // queue.
        lotteryInfo.setGetLocalTime(System.currentTimeMillis());
        lotteryQueue.add(lotteryInfo);
        int size = lotteryQueue.size();
        // While an egg is already on screen, the badge counts it as well. For example, a showing
        // egg plus a new entry gives queue size 1, and the badge reads 2.
        if (eggLayout.getVisibility() == View.VISIBLE) {
            showNextEgg(size + 1);
        } else {
            showNextEgg(size);
        }
    }


    /**
     * 更新彩蛋数量
     *
     * @param size
     */
    public void updateEggCount(int size) {
        if (countText != null && giftCountView != null) {
            if (size > 1) {//只有2个以上才显示
                if (size > 999) {
                    countText.setText("999+");
                } else {
                    countText.setText(size + "");
                }
                giftCountView.setVisibility(View.VISIBLE);
            } else {
                giftCountView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 开始计时,当到了彩蛋可出现的时候显示出来,有时间限制
     *
     * @param lotteryInfo
     */
    private void startCountdown(final LotteryInfo lotteryInfo) {
        // Does nothing before setView or for a null entry. The tag set next is the id the egg
        // click sends.
        if(eggLayout != null && lotteryInfo != null) {
            eggLayout.setTag(lotteryInfo.getLotteryId());
            // Start and end times are seconds, and server time is milliseconds. For example, start
            // 1000 and end 1060 give a claim window of 60,000 ms.
            final long canDrawTimes = (lotteryInfo.getEndTime() - lotteryInfo.getStartTime()) * 1000L;
            final long currentTimesTillGet = System.currentTimeMillis() - lotteryInfo.getGetLocalTime();
            // Estimated milliseconds left until the end time. For example, end 1060 s is 1,060,000
            // ms; with server time 1,000,000 and 5,000 ms since receipt, this gives 1,060,000 −
            // 1,005,000 = 55,000.
            final long endTimes = lotteryInfo.getEndTime() * 1000L - (lotteryInfo.getServerTime() + currentTimesTillGet);
            // An entry that has already expired starts no timer and moves straight on to the next
            // entry, or hides the egg when the queue is empty.
            if (endTimes <= 0) {
                resetEggState();
                //已经过了领奖时间
                if (CollectionUtils.isNotEmpty(lotteryQueue)) {
                    showNextEgg(lotteryQueue.size());
                } else {
                    eggLayout.setVisibility(View.GONE);
                }
                return;
            }
            if (LogUtils.isDebug()) {
                LogUtils.debug("showEggTimes", "startTimes:" + lotteryInfo.getStartTime() + "endTimes:" + lotteryInfo.getEndTime());
                LogUtils.debug("showEggTimes", "getServerTime:" + lotteryInfo.getServerTime() + "currentTimesTillGet:" + currentTimesTillGet + "endTimes:" +
                        endTimes + "canDrawTimes:" + canDrawTimes);
            }
            // Only one timer runs at a time. A CountDownTimer cancelled this way does not call its
            // onFinish.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = new CountDownTimer(endTimes, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Ticks change views only while this entry is current; after a draw they do
                    // nothing until onFinish.
                    if(currentLottery != null){
                        if(currentLottery.getLotteryId() == lotteryInfo.getLotteryId()) {
                            //距离可领取的剩余时间
                            long time = millisUntilFinished - canDrawTimes;
                            // countdown is in seconds. If it is 5, then 10,000 > 5,000, so the egg
                            // shows with no counter and stays unclickable.
                            if (time > lotteryInfo.getCountdown() * 1000) {
                                resetEggState();
                                eggGiftImage.setVisibility(View.GONE);
                                countLayout.setVisibility(View.GONE);
                                eggLayout.setVisibility(View.VISIBLE);
                            } else if (time > 0) {
                                resetEggState();
                                eggGiftImage.setVisibility(View.GONE);
                                //开始倒计时
                                if (countLayout.getVisibility() == View.GONE) {
                                    countLayout.setVisibility(View.VISIBLE);
                                    eggSvgaView.stepToFrame(0, true);
                                    eggLayout.setVisibility(View.VISIBLE);
                                }
                                // The counter rounds up to whole seconds. For example, 3,400 ms
                                // left shows 3400 / 1000 + 1 = 4.
                                countdownText.setText((time / 1000 + 1) + "");
                            } else { //中奖时间
                                //显示蛋
                                if (!eggReady) {
                                    eggReady = true;
                                    eggSvgaView.stepToFrame(17, true);
                                    eggLayout.setClickable(true);
                                    eggLayout.setVisibility(View.VISIBLE);
                                }
                                countLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // Runs when the end time is reached. eggReady and timerRunning are cleared
                    // first, so showNextEgg can poll and start the next entry.
                    eggReady = false;
                    timerRunning = false;
                    //check是否有新的彩蛋信息
                    if (CollectionUtils.isNotEmpty(lotteryQueue)) {
                        showNextEgg(lotteryQueue.size());
                    } else {
                        eggLayout.setVisibility(View.GONE);
                    }
                }
            };
            // A running animation is rewound to frame 0; otherwise the file is loaded again.
            if (eggSvgaView.isLoadFileSuccess() && eggSvgaView.isAnimating()) {
                eggSvgaView.stepToFrame(0, true);
            } else {
                eggSvgaView.loadFile("ktv_egg_mc_reunion", true, 0);
            }
            // Set before start so that any showNextEgg call from now on leaves the queue alone.
            timerRunning = true;
            countDownTimer.start();
        }
    }

    /**
     * Clears the three animation flags and disables the egg click. It is used on expiry, on each
     * loop and on every countdown tick before the claim phase.
     */
    private void resetEggState(){
        eggReady = false;
        drawn = false;
        giftLoaded = false;
        if(eggLayout != null) {
            eggLayout.setClickable(false);
        }
    }

    /**
     * 中将徽章
     *
     * @return
     */
    public View getLotteryView() {
        if (lotteryView == null) {
            lotteryView = View.inflate(activity, R.layout.ktv_live_room_gift_lottery_layout, null);
        }
        return lotteryView;
    }

    /**
     * 展示中将徽章
     *
     * @param lotteryInfo
     * @param nameSpan
     */
    public void showLotteryView(final LotteryInfo lotteryInfo, NameClickSpan nameSpan) {
        // Fills the badge with the winner's name, avatar and gift, plus colours and text taken
        // from ext.
        if (lotteryView != null && lotteryInfo != null) {
            lotteryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable e) {
                    }
                    openRoom(v);
                }

                public void openRoom(View v) {
                    // Opens the winner's room only when it differs from this one; 0 and 18 are
                    // passed to the helper as they are.
                    if (lotteryInfo.getRoomId() != roomId) {
                        GotoLiveRoomHelper.enterLiveRoomWithFlag(activity, 0, lotteryInfo.getRoomId(),
                                18, true);
                    }
                }
            });
            // Child views are found on first use and kept for later calls.
            if (senderImage == null) {
                senderImage = (ImageViewCompat) lotteryView.findViewById(R.id.ktv_live_sender_image);
            }
            if (receiverText == null) {
                receiverText = (TextView) lotteryView.findViewById(R.id.ktv_receiver);
            }
            if (senderText == null) {
                senderText = (TextView) lotteryView.findViewById(R.id.ktv_sender);
            }
            if (giftIcon == null) {
                giftIcon = (ImageViewCompat) lotteryView.findViewById(R.id.ktv_gift_icon);
            }
            senderText.setText(lotteryInfo.getNickname());
            senderText.requestLayout();
            PlayerBase playerBase = new PlayerBase();
            playerBase.setNickname(lotteryInfo.getNickname());
            playerBase.setHeadImg(lotteryInfo.getHeadImg());
            playerBase.setPlayerId(lotteryInfo.getPlayerId());
            senderText.setTag(playerBase);
            SpannableString senderSpannable = new SpannableString(lotteryInfo.getNickname());
            // The span covers the whole nickname, so a tap anywhere on the name reaches nameSpan.
            senderSpannable.setSpan(nameSpan, 0, lotteryInfo.getNickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            senderText.setText(senderSpannable);

            Glide.with(getActivity2())
                    .load(ImageUrlUtils.getImageUrl(lotteryInfo.getHeadImg())).placeholder(R.drawable.icon_user_image_default)
                    .transform(new BitmapTransformation[]{new GlideCircleTransform(activity)}).into(senderImage);
            // Without ext, the gift icon, colours and receiver text are left as they were before.
            if (lotteryInfo.getExt() != null) {
                Glide.with(getActivity2())
                        .load(ImageUrlUtils.getFullUrl(lotteryInfo.getExt().getLotteryUrl()))
                        .placeholder(R.drawable.ktv_gift_default_icon_160).into(giftIcon);
                if (!TextUtils.isEmpty(lotteryInfo.getExt().getNicknameColor())) {
                    senderText.setTextColor(Color.parseColor(lotteryInfo.getExt().getNicknameColor()));
                }
                // A gradient background needs both colours. The 50 dp value is passed to
                // createGradientDrawable with the two parsed colours.
                if (!TextUtils.isEmpty(lotteryInfo.getExt().getBgStartColor()) && !TextUtils.isEmpty(lotteryInfo.getExt().getBgEndColor())) {
                    lotteryView.setBackgroundDrawable(CommonUtils.createGradientDrawable(
                            new int[]{Color.parseColor(lotteryInfo.getExt().getBgStartColor()),
                                    Color.parseColor(lotteryInfo.getExt().getBgEndColor())}, CommonUtils.dpToPx(activity, 50)));
                }
                // Server-sent HTML is used when present. Otherwise the string resource is filled
                // with the receiver's name, and the colour span runs from index 4 for the name's
                // length; a 3-letter name covers indices 4 to 6.
                if (!TextUtils.isEmpty(lotteryInfo.getBroadcast())) {
                    receiverText.setText(Html.fromHtml(lotteryInfo.getBroadcast()));
                } else {
                    SpannableString receiverSpannable =
                            new SpannableString(activity.getString(R.string.ktv_live_send_gift_lottery_txt, lotteryInfo.getReceiverNickName()));
                    receiverSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#fb5050")), 4,
                            4 + lotteryInfo.getReceiverNickName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    receiverText.setText(receiverSpannable);
                }
            }
        }
    }


    /**
     * 缓存抽奖信息
     *
     * @param info
     */
    public void cacheLottery(LotteryInfo info) {
        // Adds a winning entry to its room's list. Nothing happens for null.
        if (info == null) return;

        if (roomLotteries == null) {
            roomLotteries = new LongSparseArray<>();
        }

        List<LotteryInfo> list = roomLotteries.get(info.getRoomId());
        if (list == null) {
            list = new ArrayList<>();
        }

        // The oldest entry is dropped before adding, so a list holds at most 201. For example, 201
        // entries become 200, then 201 again.
        if (list.size() > 200) {
            list.remove(0);
        }

        list.add(info);

        // LongSparseArray keeps keys sorted, so index 0 is the smallest room id. The map is
        // trimmed that way only while it holds more than 200 rooms.
        if (roomLotteries.size() > 200) {
            roomLotteries.removeAt(0);
        }

        roomLotteries.put(info.getRoomId(), list);
    }

    /**
     * 展示中奖结果文字
     *
     * @param lotteryInfo 中奖结果物件
     */
    public void showBroadcast(LotteryInfo lotteryInfo) {
        // Fades the banner in, shows the self or guest message depending on whether the winner is
        // the current user, loads the lottery image and restarts the hide timer.
        if (lotteryInfo == null) return;

        fadeInResult();

        //赋值文字
        if (resultContent != null) {
            String msg = lotteryInfo.getPlayerId() == GlobalUser.getPlayerId() ?
                    lotteryInfo.getSelfMsg() : lotteryInfo.getGuestMsg();

            if (!TextUtils.isEmpty(msg)) {
                resultContent.setText(Html.fromHtml(msg));
            }
        }

        if (resultImage != null && lotteryInfo.getExt() != null) {
            Glide.with(activity)
                    .load(ImageUrlUtils.getFullUrl(lotteryInfo.getExt().getLotteryUrl()))
                    .placeholder(R.drawable.ktv_gift_default_icon_160).into(resultImage);
        }
        Handler handler = getHandler();
        if (handler != null) {
            //先移除，把3s后的时间重新计时
            if (hideRunnable == null) {
                hideRunnable = new Runnable() {
                    @Override
                    public void run() {
                        fadeOutResult();
                    }
                };
            }
            // The old hide is removed before the new one is posted, so each broadcast restarts the
            // full 3 seconds. Two broadcasts 2 s apart hide the banner 5 s after the first.
            handler.removeCallbacks(hideRunnable);
            //3S后消失
            handler.postDelayed(hideRunnable, 3 * 1000);
        }
    }

    /**
     * 渐渐出现
     */
    private void fadeInResult() {
        if (resultView == null) return;
        // An already visible result is not faded in again unless it is fading out. A repeated
        // broadcast only updates the text, image and hide timer.
        if (resultView.getVisibility() == View.VISIBLE
                && (fadeOutAnimation == null || resultView.getAnimation() != fadeOutAnimation)) return;
        // Removing a running fade-out here makes its end callback see a different animation, so it
        // does not hide the banner.
        resultView.clearAnimation();
        resultView.setVisibility(View.VISIBLE);
        if (fadeInAnimation != null) {
            fadeInAnimation.cancel();
        }
        // The fade-in is built once and reused. It lasts 200 ms, keeps its end state, and sets the
        // view's alpha on start and end so that property matches what was drawn.
        if (fadeInAnimation == null) {
            fadeInAnimation = new AlphaAnimation(0, 1);
            fadeInAnimation.setDuration(200);
            fadeInAnimation.setFillAfter(true);
            fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                    resultView.setAlpha(0);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    resultView.setAlpha(1);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        }
        resultView.clearAnimation();
        resultView.setAnimation(null);
        resultView.startAnimation(fadeInAnimation);
    }

    /**
     * 渐渐消失
     */
    private void fadeOutResult() {
        // A banner that is gone or missing is left as it is, so the posted hide can fire safely
        // after the banner is already hidden.
        if (resultView == null) return;
        if (resultView.getVisibility() == View.GONE) return;
        if (fadeOutAnimation != null) {
            fadeOutAnimation.cancel();
        }
        // The fade-out is built once, lasts 200 ms, and sets alpha 1 at the start so it always
        // fades from fully visible.
        if (fadeOutAnimation == null) {
            fadeOutAnimation = new AlphaAnimation(1, 0);
            fadeOutAnimation.setDuration(200);
            fadeOutAnimation.setFillAfter(true);
            fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    resultView.setAlpha(1);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // A fade-in that replaced this fade-out (fadeInResult clears it) must not be
                    // hidden by its late end callback.
                    if (resultView.getAnimation() != fadeOutAnimation) return;
                    resultView.setAlpha(0);
                    resultView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        }
        resultView.clearAnimation();
        resultView.setAnimation(null);
        resultView.startAnimation(fadeOutAnimation);
    }

    /**
     * 随机取得一个缓存抽奖信息
     *
     * @return
     */
    public LotteryInfo pollRandomLottery() {
        // Picks a random room, avoiding the room it returned last time, then removes and returns a
        // random entry from that room's list.
        if (roomLotteries != null && roomLotteries.size() > 0) {
            Random random = new Random();
            int size = roomLotteries.size();
            int index = 0;
            if (size > 1) {
                index = random.nextInt(size);
            }
            // Moves to the next index, wrapping to 0, when the pick is the last room returned.
            // With 3 rooms, a pick of 2 becomes 0. With one room, it wraps back to the same room.
            if (roomLotteries.keyAt(index) == lastRoomId) {
                index += 1;
                if (index >= roomLotteries.size()) {
                    index = 0;
                }
            }
            List<LotteryInfo> list = roomLotteries.valueAt(index);
            if (!CollectionUtils.isEmpty(list)) {
                int infoIndex = random.nextInt(list.size());
                LotteryInfo lotteryInfo = list.get(infoIndex);
                lastRoomId = lotteryInfo.getRoomId();
                list.remove(infoIndex);
                return lotteryInfo;
            } else {
                // A room whose list is empty is removed, and this call returns null even if other
                // rooms still hold entries.
                roomLotteries.removeAt(index);
            }
        }
        return null;
    }

    /**
     * 缓存是否为空
     *
     * @return
     */
    public boolean isCacheEmpty() {
        // Counts rooms, not entries, so rooms whose lists were emptied still make this false until
        // pollRandomLottery removes them.
        return roomLotteries == null || roomLotteries.size() <= 0;
    }

    @Override
    public void onDestroy2() {
        // The timer is cancelled before the base teardown, so no tick or finish callback touches
        // the views afterwards. The animation is then stopped.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            timerRunning = false;
        }
        super.onDestroy2();
        if (eggSvgaView != null) {
            eggSvgaView.stopSVGAAnimation();
        }
    }
}
