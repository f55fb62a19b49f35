package com.zaltatro.ktv.android.record.widget;

/**
 * 录歌打分结果这一步：其中的弹窗（如伴奏反馈）关掉时经 ScoreResultCallback.onFinish 告诉录歌页往下走。
 */
public class ScoreResultDialog {

    public interface ScoreResultCallback {
        void onFinish();
    }
}
