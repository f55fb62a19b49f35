/*
 * Carries a float singing score and an int state; setState returns this instance, so it can be
 * chained after either constructor.
 */
package com.zaltatro.ktv.android.kroom.entity;

/**
 * 分数事件，可附带状态
 */
public class ScoreEvent {

    public static int STATE_BEGIN=1;

    public static int STATE_END=2;

    public float mScore;
    public int mState;

    public ScoreEvent(float score) {
        this.mScore = score;
    }

    public ScoreEvent() {
    }


    public ScoreEvent setState(int mState) {
        this.mState = mState;

        return this;
    }
}
