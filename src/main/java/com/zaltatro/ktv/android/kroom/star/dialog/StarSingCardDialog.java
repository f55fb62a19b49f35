/*
 * Builds the end-of-song result card from a ScoreInfo, with score, grade icon, praise line, avatar
 * and reward values, and sends its buttons to cancel, share or sing-again actions. The constructor
 * fills every view once; showRewardInfo can be called afterward to fill in the reward lines. The
 * share button passes the share_content view to the caller's ShareClickListener. The static
 * shareSingCard renders such a view into a bitmap, saves it to SHARE_IMAGE_PATH and opens a
 * ShareDelegate on that file, using captureView as a fallback renderer.
 */
package com.zaltatro.ktv.android.kroom.star.dialog;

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
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.BitmapUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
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

public class StarSingCardDialog
        extends Dialog
        implements View.OnClickListener
{
    public static final String SHARE_IMAGE_PATH = KtvConfig.shareImageDir + "/kroom_room_sing_over_temp.png"; // as SingOverDialog (KtvConfig has no BASE_DIR)

    //用于分享的布局
    private View shareContent;
    //分享回调
    private ShareClickListener shareListener;
    //分享按钮
    private View shareTextView;
    private TextView singerView;
    private TextView scoreView;
    private TextView scoreUnitView;
    private TextView songTipView;
    private TextView praiseView;

    private TextView giftValueView;
    private TextView beanValueView;

    /**
     * Room id that is attached to the sing-again event.
     */
    private long roomId;
    private ScoreInfo scoreInfo;
    private View contentView;
    private ImageView userIcon;
    private ImageView gradeIcon;

    public StarSingCardDialog(Activity context,
                              long roomId, ScoreInfo info,
                              ShareClickListener shareListener) {
        super(context, R.style.Ktv_Dialog);

        this.roomId = roomId;

        contentView = View.inflate(context,R.layout.ktv_star_dialog_ktv_over,null);
        // The dialog is 79% of the screen width and as tall as its content; a 1080-pixel-wide
        // screen gives (int) 853.2, which is 853.
        setContentView(contentView,new ViewGroup.LayoutParams(((int) (DeviceUtils.getScreenWidth(context) * 0.79f)),ViewGroup.LayoutParams.WRAP_CONTENT));

        shareContent = contentView.findViewById(R.id.share_content);
        this.shareListener = shareListener;
        shareTextView = findViewById(R.id.ktv_over_dialog_share_txt);
        shareTextView.setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_sing_again).setOnClickListener(this);
        giftValueView = findViewById(R.id.ktv_kroom_receive_gift_value);
        beanValueView = findViewById(R.id.ktv_kroom_receive_bean_value);
        singerView = findViewById(R.id.dialog_singer);
        songTipView = findViewById(R.id.dialog_song_tip);
        praiseView = findViewById(R.id.dialog_praise);
        scoreView = (TextView) findViewById(R.id.dialog_score);
        scoreUnitView = (TextView) findViewById(R.id.dialog_score_unit);
        userIcon = (ImageView) findViewById(R.id.dialog_user_icon);
        gradeIcon = (ImageView) findViewById(R.id.ktv_kroom_dialog_head_score_grade);


        // A negative score hides the score and its unit; INVISIBLE keeps their space, so the
        // layout does not shift.
        if (info.score < 0) {
            scoreView.setVisibility(View.INVISIBLE);
            scoreUnitView.setVisibility(View.INVISIBLE);
        }else {
            scoreView.setVisibility(View.VISIBLE);
            scoreUnitView.setVisibility(View.VISIBLE);
            // The score is first formatted to two decimals, for example 87.5 becomes "87.50", and
            // that text is passed to AnimMessageDelegate.trimTrailingZeros.
            scoreView.setText(AnimMessageDelegate.trimTrailingZeros(new DecimalFormat("0.00")
                    .format(info.score)));
        }
        // String concatenation turns a null song_name or singer into the text "null", for example
        // "X - null".
        songTipView.setText(String.valueOf(info.song_name + " - " + info.singer));


        // Loads the avatar as a circle, with the default singer image as a placeholder.
        Glide.with(context)
                .load(ImageUrlUtils.getImageUrl(info.avatar_url))
                .transform(new BitmapTransformation[]{new GlideCircleTransform(context)})
                .placeholder(R.drawable.icon_singer_image_default)
                .into(userIcon);

        // String.valueOf shows a null nickname as "null".
        singerView.setText(String.valueOf(info.nickname));

        //判定歌手等级，S,SSS，SS
        this.scoreInfo = info;
        String thisScore = "";

        // A switch on a String calls hashCode, so level must not be null. An empty level selects
        // the unknown-grade icon. Any other unlisted value, such as "D", keeps the layout's icon
        // and leaves the praise text empty.
        switch (scoreInfo.level)
        {
            case "S":
                gradeIcon.setImageResource(R.drawable.ktv_kroom_dialog_over_window_pic_s);
                thisScore = "这世间竟然有如此美妙的歌喉！！";
                break;
            case "SS":
                gradeIcon.setImageResource(R.drawable.ktv_kroom_dialog_over_window_pic_ss);
                thisScore = "你就是歌王！不要迟疑！";
                break;
            case "SSS":
                gradeIcon.setImageResource(R.drawable.ktv_kroom_dialog_over_window_pic_sss);
                thisScore = "这唱功击败了99%的人，你简直就是完美！";
                break;
            case "A":
                gradeIcon.setImageResource(R.drawable.ktv_kroom_dialog_over_window_pic_a);
                thisScore = "我能想到最美的事，就是听你的歌喉入睡~";
                break;
            case "B":
                gradeIcon.setImageResource(R.drawable.ktv_kroom_dialog_over_window_pic_b);
                thisScore = "专业歌手我们比不过，做个街头歌手绝对够格了";
                break;
            case "C":
                gradeIcon.setImageResource(R.drawable.ktv_kroom_dialog_over_window_pic_c);
                thisScore = "分数不太高，继续加油喔";
                break;
            case "":
                gradeIcon.setImageResource(R.drawable.ktv_kroom_dialog_over_window_pic_unknown);
                thisScore = "我唱了一首歌，快来听听吧~~";
                break;
            default:
                break;
        }

        praiseView.setText(thisScore);
    }


    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_cancel:
                dismiss();
                break;
            case R.id.ktv_over_dialog_share_txt:
                if (shareListener != null) {
                    shareListener.onShareClick(shareContent);
                    dismiss();
                }
                dismiss();
                break;
            case R.id.dialog_sing_again:
                // Sing-again acts only when songWorkInfo exists; in every branch the dialog is
                // dismissed afterward.
                if (scoreInfo.songWorkInfo != null) {
                    if (TextUtils.isEmpty(scoreInfo.songWorkInfo.filePath)) {
                        ToastUtils.show(getContext(), "录制的文件已丢失，不能保存作品");
                    } else if (scoreInfo.songWorkInfo.songScoreCollectEntity != null && Float.compare(scoreInfo.score,0.01f) < 0) {
                        ToastUtils.show(getContext(), "得分似乎太低了，重新再唱一次吧");
                    } else {
                        // The event carries the whole ScoreInfo plus this dialog's roomId.
                        KtvKRoomEvent event = new KtvKRoomEvent(873,scoreInfo);
                        event.setRoomId(roomId);
                        EventBus.getDefault().post(event);
                    }
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Tracking errors are swallowed so that the click is always handled.
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable t) {}
        handleClick(view);
    }

    public void showRewardInfo(double beanReward,long giftReward) {
        giftValueView.setText("获得礼物价值：" + FormatUtil.formatCount(giftReward));
        // The bean reward is cut to a whole number before formatting: 12.9 becomes 12.
        beanValueView.setText(CoinBeanResolver.replaceBeanName("本场获得唱豆：") + FormatUtil.formatCount((long) beanReward));
    }

    /**
     * info is required only as proof that a room connection exists; the card image itself comes
     * from shareView alone.
     */
    public static void shareSingCard(Activity activity, Initiator initiator, View shareView, RoomInfo info) {
        if (info == null) {
            ToastUtils.show(activity, "还未连接房间成功");
            LogUtils.debug("SingCardDialog", "没有获取到房间信息");
            return;
        }
        // Before capture, the content background is swapped and the share button is hidden, so the
        // button does not appear in the image. Neither change is undone afterward.
        if (shareView.findViewById(com.zaltatro.common.R.id.dialog_content) != null) {
            shareView.findViewById(com.zaltatro.common.R.id.dialog_content).setBackgroundResource(R.drawable.ktv_k_room_dialog_over_common_rectangle_white_bottom);
        }
        if (shareView.findViewById(R.id.ktv_over_dialog_share_txt) != null) {
            shareView.findViewById(R.id.ktv_over_dialog_share_txt).setVisibility(View.GONE);
        }
        // Drops any old cache so that the capture reflects the changes made just above.
        shareView.destroyDrawingCache();
        shareView.setDrawingCacheEnabled(true);
        shareView.buildDrawingCache();
        Bitmap bmp = shareView.getDrawingCache();
        if (bmp == null) {
            bmp = captureView(shareView);
        }
        File file = new File(SHARE_IMAGE_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        // An old image is deleted before saving. The share sheet opens only if a file exists at
        // the path after the save, so a failed save ends in the failure toast.
        if (bmp != null) {
            com.zaltatro.common.utils.FileUtils.deleteFile(SHARE_IMAGE_PATH);
            BitmapUtils.saveBitmap(activity, bmp, SHARE_IMAGE_PATH);
            if (!bmp.isRecycled()) {
                bmp.recycle();
            }
            File shareFile = new File(SHARE_IMAGE_PATH);
            if (shareFile.exists()) {
                ShareDelegate delegate = new ShareDelegate(activity, 32);
                ShareContent shareContent = new ShareContent();
                shareContent.setTitle("分享图片");
                shareContent.setImagePath(SHARE_IMAGE_PATH);
                delegate.setShareContent(shareContent);
                delegate.show(activity, initiator);
            } else {
                ToastUtils.show(activity, "分享失败啦");
            }

        } else {
            ToastUtils.show(activity, "分享失败啦");
        }
    }

    /**
     * Measures the view at its current size with UNSPECIFIED specs and lays it out at the origin,
     * then reads the drawing cache. If the cache is still null, it draws the view into a new
     * ARGB_8888 bitmap instead. That fallback needs a nonzero width and height, because
     * createBitmap rejects zero.
     */
    private static Bitmap captureView(View view){
        if(view == null){
            return null;
        }

        view.setDrawingCacheEnabled(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        view.buildDrawingCache();
        Bitmap bmp = view.getDrawingCache();
        if(bmp == null){
            view.setDrawingCacheEnabled(true);
            bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            // Shifts the canvas by the scroll offset so that the scrolled-to region lands at the
            // bitmap's origin.
            canvas.translate(-view.getScrollX(), -view.getScrollY());
            view.draw(canvas);
        }
        return bmp;
    }

    /**
     * handleClick passes the share_content view and then dismisses the dialog.
     */
    public interface ShareClickListener {
        void onShareClick(View shareContent);
    }
}
