/*
 * Shows a result card after a song: the singer's avatar and name, the song, the score, and a grade
 * picture with a matching praise line. It offers cancel, share and sing-again actions. The
 * constructor fills every view from the ScoreInfo at once, and showRewards adds the gift and bean
 * totals afterward. A share click hands the card view to a ShareListener. The static
 * shareScreenshot turns a given view into an image file at a fixed path and opens a ShareDelegate
 * panel for it. Sing-again posts a KtvKRoomEvent on the default EventBus instead of calling
 * anything directly.
 */
package com.zaltatro.ktv.android.kroom.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.BitmapUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.kroom.entity.ScoreInfo;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.AnimMessageDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.ShareDelegate;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomInfo;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.android.share.ShareContent;
import com.zaltatro.ktv.framework.common.util.FormatUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.DecimalFormat;

public class SingOverDialog extends Dialog implements View.OnClickListener {
    private TextView songTipText;
    private TextView singerText;
    private ImageView userIcon;
    private TextView beanValueText;
    private TextView giftValueText;
    private TextView scoreText;
    private TextView scoreUnitText;
    private View shareTextView;
    private TextView praiseText;
    private ImageView gradeIcon;
    private View contentView;
    private View shareContent;
    private ShareListener listener;
    /**
     * Kept only to tag the sing-again event with the room.
     */
    private long roomId;


    /**
     * Assigned partway through the constructor and read by handleClick for the sing-again checks.
     */
    private ScoreInfo scoreInfo;

    public SingOverDialog(Activity context, long roomId, ScoreInfo scoreInfo, ShareListener listener) {
        super(context, R.style.Ktv_Dialog);
        this.roomId = roomId;
        this.contentView = View.inflate(context, R.layout.ktv_k_room_dialog_ktv_over,
                null);

        // The card is 79% of the screen width, so 1080 px gives (int) 853.2 = 853 px, and the
        // height follows the content.
        setContentView(contentView, new ViewGroup.LayoutParams((int) (DeviceUtils.getScreenWidth(context) * 0.79f), ViewGroup.LayoutParams.WRAP_CONTENT));
        this.shareContent = contentView.findViewById(R.id.share_content);
        this.listener = listener;


        shareTextView = findViewById(R.id.ktv_over_dialog_share_txt);
        shareTextView.setOnClickListener(this);

        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_sing_again).setOnClickListener(this);
        giftValueText = (TextView) findViewById(R.id.ktv_kroom_receive_gift_value);
        beanValueText = (TextView) findViewById(R.id.ktv_kroom_receive_bean_value);
        singerText = (TextView) findViewById(R.id.dialog_singer);
        songTipText = (TextView) findViewById(R.id.dialog_song_tip);
        praiseText = (TextView) findViewById(R.id.dialog_praise);
        scoreText = (TextView) findViewById(R.id.dialog_score);
        scoreUnitText = (TextView) findViewById(R.id.dialog_score_unit);
        userIcon = (ImageView) findViewById(R.id.dialog_user_icon);
        gradeIcon = (ImageView) findViewById(R.id.ktv_kroom_dialog_head_score_grade);

        // A negative score hides both the number and its unit. INVISIBLE rather than GONE keeps
        // their space, so the rest of the card does not shift.
        if (scoreInfo.score < 0f){
            scoreText.setVisibility(View.INVISIBLE);
            scoreUnitText.setVisibility(View.INVISIBLE);
        } else {
            scoreText.setVisibility(View.VISIBLE);
            scoreUnitText.setVisibility(View.VISIBLE);
            // The "0.00" pattern rounds to two decimals, so 87.456 becomes "87.46". That string
            // then goes through AnimMessageDelegate.trimTrailingZeros before it is shown.
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            String score = decimalFormat.format(scoreInfo.score);
            score = AnimMessageDelegate.trimTrailingZeros(score);
            scoreText.setText(score);
        }

        songTipText.setText(String.valueOf(scoreInfo.song_name + " - " + scoreInfo.singer));
        // The avatar URL is resolved through ImageUrlUtils and cropped to a circle, with the
        // default singer picture as placeholder.
        Glide.with(context).load(com.zaltatro.ktv.android.common.helper.ImageUrlUtils.getImageUrl(scoreInfo.avatar_url)).
                transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new GlideCircleTransform(context)}).placeholder(R.drawable.icon_singer_image_default).into(userIcon);
        singerText.setText(String.valueOf(scoreInfo.nickname));

        this.scoreInfo = scoreInfo;

        String level = scoreInfo.level;

        //等级可能为空字符串
        String tip="";
        // Each of the seven known levels sets its own picture and tip. Any other level leaves the
        // grade picture as the layout set it and the praise text empty.
        switch (level){
            case "":
                gradeIcon.setImageResource(R.drawable.ktv_kroom_dialog_over_window_pic_unknown);
                tip = "我唱了一首歌，快来听听吧~~";
                break;
            case "S":
                gradeIcon.setImageResource(R.drawable.ktv_kroom_dialog_over_window_pic_s);
                tip = "这世间竟然有如此美妙的歌喉！！";
                break;
            case "SS":
                gradeIcon.setImageResource(R.drawable.ktv_kroom_dialog_over_window_pic_ss);
                tip = "你就是歌王！不要迟疑！";
                break;
            case "A":
                gradeIcon.setImageResource(R.drawable.ktv_kroom_dialog_over_window_pic_a);
                tip = "我能想到最美的事，就是听你的歌喉入睡~";
                break;
            case "B":
                gradeIcon.setImageResource(R.drawable.ktv_kroom_dialog_over_window_pic_b);
                tip = "专业歌手我们比不过，做个街头歌手绝对够格了";
                break;
            case "C":
                gradeIcon.setImageResource(R.drawable.ktv_kroom_dialog_over_window_pic_c);
                tip = "分数不太高，继续加油喔";
                break;
            case "SSS":
                gradeIcon.setImageResource(R.drawable.ktv_kroom_dialog_over_window_pic_sss);
                tip = "这唱功击败了99%的人，你简直就是完美！";
                break;
        }
        praiseText.setText(tip);
    }

    /**
     * 处理点击事件
     *
     * @param v 视图控件
     */
    public void handleClick(View v) {
        final int id = v.getId();
       // Each of the three buttons closes the dialog. Share first passes shareContent, the inner
       // card view rather than the whole dialog, to the listener if one is set.
       if (id == R.id.dialog_cancel) {
            dismiss();
        } else if (id == R.id.ktv_over_dialog_share_txt) { //分享
            if (listener != null) {
                listener.onShare(shareContent);
                dismiss();
            }
            dismiss();
        } else if (id == R.id.dialog_sing_again) {//再唱一次
            // The sing-again checks run in order. Without work info the dialog just closes. An
            // empty file path shows a lost-file toast. A score below 0.01 with collected score
            // data shows a low-score toast. Only otherwise is the event posted. For example, a
            // score of 0.005 with collected data is rejected, while the same score without it is
            // posted.
            if (scoreInfo.songWorkInfo != null) {
                if (TextUtils.isEmpty(scoreInfo.songWorkInfo.filePath)) {
                    ToastUtils.show(getContext(), "录制的文件已丢失，不能保存作品");
                } else if (scoreInfo.songWorkInfo.songScoreCollectEntity != null
                        && Float.compare(scoreInfo.score, 0.01f) < 0) {
                    ToastUtils.show(getContext(), "得分似乎太低了，重新再唱一次吧");
                } else {
                    // Event code 873 carries the whole ScoreInfo, and the room id is set on it
                    // too.
                    KtvKRoomEvent event = new KtvKRoomEvent(873, scoreInfo);
                    event.setRoomId(this.roomId);
                    EventBus.getDefault().post(event);
                }
            }
            dismiss();
        }
    }


    /**
     * 操作回调
     *
     */
    public interface ShareListener {
        void onShare(View shareContent);

    }


    /**
     * The bean total is cast to long, which drops the fraction, so 12.9 shows as 12. Both totals
     * are then formatted by FormatUtil.formatLongWLarge.
     */
    public void showRewards(double bean, long gift) {
        giftValueText.setText("获得礼物价值：" + FormatUtil.formatLongWLarge(gift));
        beanValueText.setText(CoinBeanResolver.replaceBeanName("本场获得唱豆：") + FormatUtil.formatLongWLarge((long) bean));
    }


    /**
     * One fixed path under KtvConfig.shareImageDir is shared by every call, and the previous file
     * is deleted before each save.
     */
    public static final String tempImagePath = KtvConfig.shareImageDir + "/kroom_room_sing_over_temp.png";

    /**
     * Without room info it only shows a toast and returns. Otherwise it changes the passed view
     * before capture: it swaps the content background and hides the share button, so neither
     * appears in the image. These changes stay on the view afterward.
     */
    public static void shareScreenshot(Activity activity, Initiator callerPlaybackFo, View contentView, RoomInfo roomInfo) {
        if (roomInfo == null) {
            ToastUtils.show(activity, "还未连接房间成功");
            LogUtils.debug("SingCardDialog", "没有获取到房间信息");
            return;
        }
        if (contentView.findViewById(com.zaltatro.common.R.id.dialog_content) != null) {
            contentView.findViewById(com.zaltatro.common.R.id.dialog_content).setBackgroundResource(R.drawable.ktv_k_room_dialog_over_common_rectangle_white_bottom);
        }
        if (contentView.findViewById(R.id.ktv_over_dialog_share_txt) != null) {
            contentView.findViewById(R.id.ktv_over_dialog_share_txt).setVisibility(View.GONE);
        }
        // Destroying the old cache first makes the capture show the changes just made rather than
        // an earlier drawing.
        contentView.destroyDrawingCache();
        contentView.setDrawingCacheEnabled(true);
        contentView.buildDrawingCache();
        Bitmap shareBitmap = contentView.getDrawingCache();
        if (shareBitmap == null) {
            shareBitmap = createViewBitmap(contentView);
        }


        File file = new File(tempImagePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // After saving, the bitmap is recycled and the file is checked again. Only a file that
        // exists on disk goes to ShareDelegate; otherwise a failure toast is shown.
        if (shareBitmap != null) {
            FileUtils.deleteFile(tempImagePath);
            BitmapUtils.saveBitmap(activity, shareBitmap, tempImagePath);
            if (!shareBitmap.isRecycled()) {
                shareBitmap.recycle();
            }
            file = new File(tempImagePath);
            if (file.exists()) {
                ShareDelegate mShareDelegate = new ShareDelegate(activity, 32);
                ShareContent contentToShare = new ShareContent();
                contentToShare.setTitle("分享图片");
                contentToShare.setImagePath(tempImagePath);
                mShareDelegate.setShareContent(contentToShare);
                mShareDelegate.show(activity, callerPlaybackFo);
            } else {
                ToastUtils.show(activity, "分享失败啦");
            }

        } else {
            ToastUtils.show(activity, "分享失败啦");
        }
    }

    /**
     * Returns null for a null view. Otherwise it measures the view using its current size as an
     * unspecified hint, lays it out at the origin, and tries the drawing cache. If that is still
     * null, it draws the view into a new ARGB_8888 bitmap of the view's size. The canvas is
     * shifted by the scroll offset so the scrolled-to content lands at the bitmap's top left.
     */
    private static Bitmap createViewBitmap(View view) {
        Bitmap bitmap = null;
        if (view == null) {
            return null;
        }
        view.setDrawingCacheEnabled(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(),
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
                view.getHeight(), View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        view.buildDrawingCache();
        bitmap = view.getDrawingCache();

        if (bitmap == null) {
            view.setDrawingCacheEnabled(true);
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                    Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            canvas.translate(-view.getScrollX(), -view.getScrollY());
            view.draw(canvas);
            return bitmap;
        } else {
            return bitmap;
        }
    }

    @Override
    public void onClick(View v) {
        // Any analytics failure is swallowed, so handleClick still runs.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) { }
        handleClick(v);
    }
}
