package com.zaltatro.ktv.android.kroom.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * 抢麦相关的提示条 (谁抢到了麦、下一位歌手、开抢提示): 出现 HINT_MILLIS 毫秒后自己收起.
 * 出现和收起时告诉监听, 房间页借此让演唱区的提示让位.
 */
public class KRoomGrabMicHintView extends LinearLayout {

    private static final long HINT_MILLIS = 3000L;

    public interface GrabMicHintListener {
        void onHintStart();

        void onHintFinish();
    }

    private final ImageView avatarView;
    private final TextView textView;
    private GrabMicHintListener listener;

    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismissHint();
        }
    };

    public KRoomGrabMicHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        avatarView = new ImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(avatarView, new LayoutParams(size, size));
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setVisibility(View.GONE);
    }

    public void setGrabMicHintViewListener(GrabMicHintListener listener) {
        this.listener = listener;
    }

    /** 下一位歌手; nextType 为下一首歌的类型 (RoomSong.next_type: 弹唱、清唱、合唱…), 都是麦序轮到的下一位 */
    public void showNextSinger(String nickname, String avatarUrl, int nextType) {
        showHint(avatarUrl, "下一位: " + (nickname == null ? "" : nickname));
    }

    public void showGrabUser(String avatarUrl) {
        showHint(avatarUrl, "抢麦成功");
    }

    public void showScrambleHint() {
        showHint(null, "准备抢麦");
    }

    public void showCountDownFinishHint() {
        showHint(null, "快来抢麦");
    }

    private void showHint(String avatarUrl, String text) {
        removeCallbacks(dismissTask);
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarView.setVisibility(View.GONE);
        } else {
            avatarView.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(avatarUrl).into(avatarView);
        }
        textView.setText(text);
        boolean wasShown = getVisibility() == View.VISIBLE;
        setVisibility(View.VISIBLE);
        if (!wasShown && listener != null) {
            listener.onHintStart();
        }
        postDelayed(dismissTask, HINT_MILLIS);
    }

    /** 收起提示 */
    public void dismissHint() {
        removeCallbacks(dismissTask);
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
            if (listener != null) {
                listener.onHintFinish();
            }
        }
    }

    public void hide() {
        dismissHint();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(dismissTask);
    }
}
