package com.dalvatec.app_framework;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

/**
 * The layers a page shows over its content: a loading layer (the page's loading layout) and a
 * tips page (the page's normal tips page, e.g. "no data" or "no network") in place of one of its
 * views. {@link #showPage} switches between content, loading and tips.
 */
public class TipsPageProvider {

    public static final int PAGE_CONTENT = 0;
    public static final int PAGE_LOADING = 1;
    public static final int PAGE_TIPS = 2;

    /** A tips page: its layout, and the set-up of its views once inflated. */
    public interface TipsPage {
        int getLayoutId();

        void initView(View contentView);
    }

    private final BasePageFragment fragment;
    private View loadingView;
    private boolean loadingCancelable;
    private View tipsView;
    private View tipsAnchor;
    private int tipsAnchorId;

    public TipsPageProvider(BasePageFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Shows the loading layer over the page.
     *
     * @param blockTouch the layer takes the touches meant for the content below it
     * @param cancelable a tap on the layer hides it
     */
    public void showLoading(boolean blockTouch, boolean cancelable) {
        FrameLayout decor = fragment.getDecorView();
        if (decor == null) {
            return;
        }
        if (loadingView == null) {
            loadingView = LayoutInflater.from(decor.getContext()).inflate(fragment.getLoadingLayoutId(), decor, false);
            decor.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        loadingCancelable = cancelable;
        final boolean consume = blockTouch;
        loadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (loadingCancelable && event.getAction() == MotionEvent.ACTION_UP) {
                    hideLoading();
                }
                return consume || loadingCancelable;
            }
        });
        loadingView.bringToFront();
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the page's normal tips page in place of the view with this id (in its parent, with its
     * layout params, the view hidden), or over the whole page when no view has the id.
     */
    public void showTips(int anchorViewId) {
        FrameLayout decor = fragment.getDecorView();
        TipsPage page = fragment.getNormalTipsPage();
        if (decor == null || page == null) {
            return;
        }
        hideTips();
        tipsAnchorId = anchorViewId;
        tipsAnchor = decor.findViewById(anchorViewId);
        ViewGroup parent = tipsAnchor != null && tipsAnchor.getParent() instanceof ViewGroup
                ? (ViewGroup) tipsAnchor.getParent() : null;
        tipsView = LayoutInflater.from(decor.getContext()).inflate(page.getLayoutId(), decor, false);
        page.initView(tipsView);
        if (parent != null) {
            parent.addView(tipsView, parent.indexOfChild(tipsAnchor), tipsAnchor.getLayoutParams());
            tipsAnchor.setVisibility(View.GONE);
        } else {
            decor.addView(tipsView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void hideTips() {
        if (tipsView != null && tipsView.getParent() instanceof ViewGroup) {
            ((ViewGroup) tipsView.getParent()).removeView(tipsView);
        }
        tipsView = null;
        if (tipsAnchor != null) {
            tipsAnchor.setVisibility(View.VISIBLE);
            tipsAnchor = null;
        }
    }

    /** PAGE_CONTENT, PAGE_LOADING (not cancelable) or PAGE_TIPS (over the whole content). */
    public void showPage(int pageCode) {
        switch (pageCode) {
            case PAGE_LOADING:
                hideTips();
                showLoading(true, false);
                break;
            case PAGE_TIPS:
                hideLoading();
                showTips(View.NO_ID);
                break;
            default:
                hideLoading();
                hideTips();
                break;
        }
    }

    /** Builds the tips page again from the page's current normal tips page, if it is showing. */
    public void refreshPage() {
        if (tipsView != null) {
            showTips(tipsAnchorId);
        }
    }

    public void showKeyboard(View view) {
        InputMethodManager imm = inputMethodManager(view);
        if (imm != null) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = inputMethodManager(view);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private static InputMethodManager inputMethodManager(View view) {
        if (view == null) {
            return null;
        }
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
