/*
 * A pull-to-refresh header that follows a RecyclerView's scroll position and moves between NORMAL,
 * READY and LOADING. attachToRecyclerView must be called first: it hooks a scroll listener and
 * hides the header above the list. On each scroll with the first item on screen, the listener
 * moves the header and feeds the offset to handleScroll, which picks the state from the offset and
 * the drag state. setState lets a listener veto a change, reserves overscroll room in the layout
 * manager, and then hands off to the subclass and the listener. An adapter observer hides the
 * header again when the list becomes empty.
 */
package com.dalvatec.linfaxin.recyclerview.headfoot;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.dalvatec.linfaxin.recyclerview.overscroll.layout.OverScrollCapable;

public abstract class RefreshView extends LinearLayout {

    private StateListener mStateListener;
    private State mState = State.NORMAL;

    /**
     * The scroll state seen at the previous handleScroll outside LOADING, used to notice the
     * moment a drag ends.
     */
    private int mLastScrollState;
    private RecyclerView mRecyclerView;


    public RefreshView(Context context) {
        super(context);
        init();
    }

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(11)
    public RefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
    }

    /**
     * Repeating the current state does nothing; otherwise a listener may cancel the change before
     * anything is stored.
     */
    public void setState(State state) {
        State oldState = mState;
        if (oldState == state) return;
        if (mStateListener != null) {
            if (mStateListener.onStateChangeRequested(this, state, oldState)) { // 拦截处理
                return;
            }
        }

        mState = state;
        // Requires attachToRecyclerView to have run and the list's layout manager to implement
        // OverScrollCapable; otherwise this line throws.
        OverScrollCapable layoutManager = (OverScrollCapable) mRecyclerView.getLayoutManager();
        if (layoutManager != null) {
	        // READY and LOADING keep room equal to the header height, e.g. 120 for a 120-pixel
	        // header, while NORMAL sets it back to 0.
	        layoutManager.setOverScrollHeight((state==State.LOADING||state==State.READY)?getMeasuredHeight():0);
        }
        // The subclass sees the new state first, and the listener is told only after the change is
        // fully applied.
        onStateTransition(state, oldState);
        if (mStateListener != null) mStateListener.onStateChanged(this, state);
    }

    protected void handleScroll(int dy, int scrollState) { //捕获到滚动时触发

        // dy is the negated scroll offset, so it is positive only when computeVerticalScrollOffset
        // is negative.
        boolean isScrollUp = scrollState == RecyclerView.SCROLL_STATE_DRAGGING; // 是用户跟手拖动

        if (mState != State.LOADING) { // 刷新中的动画状态由用户决定，这里不做自动状态改变
	        // With a 100-pixel header, a drag at dy 150 gives READY, dy 80 gives NORMAL, and dy
	        // exactly 100 leaves the state unchanged.
	        if (isScrollUp && dy > getHeight()) setState(State.READY);
	        if (dy < getHeight()) setState(State.NORMAL);

            if (scrollState != mLastScrollState) { //滚动状态变化时的事件
                // A drag that ends past the header height starts loading; the previous state must
                // have been DRAGGING at that moment.
                if (mLastScrollState == RecyclerView.SCROLL_STATE_DRAGGING && dy > getHeight()) {
                    setState(State.LOADING);
                }
                mLastScrollState = scrollState;
            }
        }
        // Runs on every scroll; when the observer is already registered, the adapter throws and
        // the catch in registerAdapterObserver swallows it.
        registerAdapterObserver();
        onOffsetChanged(dy, isScrollUp);
    }

    protected void onOffsetChanged(int dy, boolean dragging) {

    }

    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener(){
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (recyclerView.getAdapter() != null) { // 列表滚动时
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(0);
                if (holder != null && holder.itemView != null) { // 第一项在屏幕上可见时跟随列表移动
                    // The header sits its own height above the first item, e.g. a scroll offset of
                    // -150 with a 100-pixel header gives translation 50.
                    int offSet = -recyclerView.computeVerticalScrollOffset(); //-滚动距离
                    RefreshView.this.setTranslationY(offSet - getHeight());
                    RefreshView.this.handleScroll(offSet, recyclerView.getScrollState());
                }
            }
        }
    };
    /**
     * With no items, position 0 has no holder, so the scroll listener cannot move the header; this
     * observer hides it instead.
     */
    private RecyclerView.AdapterDataObserver mAdapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            updateTranslation();
        }
        private void updateTranslation() {
            if (mRecyclerView != null && mRecyclerView.getAdapter() != null
                && mRecyclerView.getAdapter().getItemCount() == 0) {
                RefreshView.this.setTranslationY(-RefreshView.this.getMeasuredHeight());
            }
        }
    };

    public interface StateListener {
        /**
         * Returning true cancels the change, so mState, the overscroll height and onStateChanged
         * are all left untouched.
         */
        boolean onStateChangeRequested(RefreshView loadingHeaderView, State newState, State oldState);
        void onStateChanged(RefreshView loadingHeaderView, State newState);
    }
    public void setStateListener(StateListener listener){
        mStateListener = listener;
    }

    public State getState(){
        return mState;
    }

    public enum State{NORMAL,LOADING,READY}
    protected abstract void onStateTransition(State newState, State oldState);

	public void attachToRecyclerView(final RecyclerView recyclerView){
        mRecyclerView = recyclerView;
		// Removing before adding keeps repeated attach calls from registering the listener twice.
		mRecyclerView.removeOnScrollListener(mScrollListener);
		mRecyclerView.addOnScrollListener(mScrollListener);
		int initHeight = recyclerView.getMeasuredHeight();
		// Before the first measure, wait for a layout where the header has a height and then stop
		// listening. Otherwise the header's measured height is used as the offset.
		if(initHeight == 0){ //try get full height only at the first time
			recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					int parentHeight = RefreshView.this.getMeasuredHeight();
					if (parentHeight>0) {
						recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						RefreshView.this.setTranslationY(-parentHeight);
					}
				}
			});
		}else{
			RefreshView.this.setTranslationY(-RefreshView.this.getMeasuredHeight());
		}

    }

	/**
	 * Unregistering an observer that was never registered throws, which the empty catch absorbs;
	 * mRecyclerView is kept after detaching.
	 */
	public void detachFromRecyclerView(){
		if(mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
            try {
                if (mRecyclerView.getAdapter() != null) {
                    mRecyclerView.getAdapter().unregisterAdapterDataObserver(mAdapterObserver);
                }
            }catch (Exception ignored){}
        }
	}

    private void registerAdapterObserver(){
        try {
            if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
                mRecyclerView.getAdapter().registerAdapterDataObserver(mAdapterObserver);
            }
        }catch (Exception ignored){}
    }

}
