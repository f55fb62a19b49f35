package com.dalvatec.linfaxin.recyclerview.headfoot;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Load-more footer of a list: moves between its states (set by the list's owner as it loads) and
 * lets subclasses show each one in onStateTransition. contentView is the list it belongs to,
 * whose bottom padding a subclass may keep free for the footer.
 */
public abstract class LoadMoreView extends LinearLayout {

    public enum State {NORMAL, LOADING, READY, NO_MORE, LOAD_FAIL, EMPTY_RELOAD, FIRST_LOAD}

    protected View contentView;
    private State mState = State.NORMAL;

    public LoadMoreView(Context context) {
        super(context);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(11)
    public LoadMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void attachToContentView(View view) {
        contentView = view;
    }

    /** Setting the current state again does nothing. */
    public void setState(State state) {
        State oldState = mState;
        if (oldState == state) {
            return;
        }
        mState = state;
        if (contentView != null) {
            onStateTransition(state, oldState);
        }
    }

    public State getState() {
        return mState;
    }

    protected abstract void onStateTransition(State newState, State oldState);
}
