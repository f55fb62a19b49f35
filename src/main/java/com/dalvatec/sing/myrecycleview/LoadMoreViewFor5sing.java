/*
 * Acts as a list footer, inflating a footer layout and updating it whenever the base class reports
 * a state change. Each state sets whether the hint text or the loading block is visible, and which
 * text the hint shows. Most states also set the bottom padding of contentView: zero in NORMAL,
 * this view's measured height in LOADING, READY, LOAD_FAIL, EMPTY_RELOAD and FIRST_LOAD. NO_MORE
 * either hides the hint and clears the padding, or shows its text and leaves padding untouched,
 * depending on one flag.
 */
package com.dalvatec.sing.myrecycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvatec.linfaxin.recyclerview.headfoot.LoadMoreView;
import com.zaltatro.android.R;

public class LoadMoreViewFor5sing extends LoadMoreView {
    private View footerContent;
    private TextView hintView;
    private View progressBar;
    private View loadingRoot;
    private Context context;
    private boolean noMoreHideWhenNoMoreData = false;

    public LoadMoreViewFor5sing(Context context) {
        super(context);
        initView(context);
    }

    public LoadMoreViewFor5sing(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadMoreViewFor5sing(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        // Inflating with a null parent drops the root's layout params, so width and height are set
        // explicitly after adding.
        LinearLayout addView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.dalvatec_recyclerview_footer, null);
        addView(addView);
        addView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        footerContent = addView.findViewById(R.id.xlistview_footer_content);
        progressBar = addView.findViewById(R.id.xlistview_footer_progressbar);
        loadingRoot = addView.findViewById(R.id.loading_root);
        hintView = (TextView) addView.findViewById(R.id.xlistview_footer_hint_textview);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Gives the footer a 48 dp floor, for example 96 px at density 2.
        int minHeight = (int) (48 * getContext().getResources().getDisplayMetrics().density);
        setMinimumHeight(minHeight);
    }


    @Override
    protected void onStateTransition(State newState, State oldState) {
        switch (newState) {
            case NORMAL:
                hintView.setVisibility(View.VISIBLE);
                hintView.setText(R.string.dalvatec_loadmore_state_normal);
                loadingRoot.setVisibility(View.GONE);
                hideFooterPadding();
                break;
            case LOADING:
                hintView.setVisibility(View.GONE);
                loadingRoot.setVisibility(View.VISIBLE);
                showFooterPadding();
                break;
            // READY and EMPTY_RELOAD show the same hint text and both keep the padding.
            case READY:
                hintView.setVisibility(View.VISIBLE);
                hintView.setText(R.string.dalvatec_loadmore_state_ready);
                loadingRoot.setVisibility(View.GONE);
                showFooterPadding();
                break;
            case NO_MORE:
                // With the flag set, the footer collapses its hint and padding. Without it, the
                // no-more text shows and the padding keeps whatever the previous state left.
                if (noMoreHideWhenNoMoreData) {
                    hintView.setVisibility(View.GONE);
                    hideFooterPadding();
                } else {
                    hintView.setVisibility(View.VISIBLE);
                    hintView.setText(R.string.dalvatec_loadmore_state_no_more);
                }
                loadingRoot.setVisibility(View.GONE);

                break;
            case LOAD_FAIL:
                hintView.setVisibility(View.VISIBLE);
                hintView.setText(R.string.dalvatec_loadmore_state_fail);
                loadingRoot.setVisibility(View.GONE);
                showFooterPadding();
                break;
            case EMPTY_RELOAD:
                hintView.setVisibility(View.VISIBLE);
                hintView.setText(R.string.dalvatec_loadmore_state_ready);
                loadingRoot.setVisibility(View.GONE);
                showFooterPadding();
                break;
            // The hint is cleared and hidden along with the loading block, but the padding stays.
            case FIRST_LOAD:
                hintView.setVisibility(View.GONE);
                hintView.setText("");
                loadingRoot.setVisibility(View.GONE);
                showFooterPadding();
                break;
        }
    }

    public void hideFooterPadding() {
        contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), 0);
    }

    public void showFooterPadding() {
        // Uses this view's measured height, so before the first measure the padding is 0. A
        // measured height of 96 px gives 96 px of bottom padding.
        contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), getMeasuredHeight());
    }

    /**
     * Only read when NO_MORE is entered, so it must be set before that transition to take effect.
     */
    public void setNoMoreHideWhenNoMoreData(boolean noMoreHideWhenNoMoreData) {
        this.noMoreHideWhenNoMoreData = noMoreHideWhenNoMoreData;
    }
}
