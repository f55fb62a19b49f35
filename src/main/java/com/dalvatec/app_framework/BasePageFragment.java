/*
 * Base class for fragments that act either as a full page, when placed in android.R.id.content, or
 * as an ordinary child fragment. The final onCreate, onCreateView, onViewCreated and
 * onCreateAnimation call the overridable onBaseCreate, handleArguments, onBaseCreateView,
 * onBaseViewCreate and initViewOnAnimEnd in that order, with initViewOnAnimEnd held back until any
 * enter animation ends. Content sits inside a retained FrameLayout decor view that also routes
 * touch events to the fragment's hooks. A page whose arguments fail validation shows no content,
 * shows a toast in onResume and closes itself after a short delay. Fragment, tips-page, bar and
 * model helpers are created on demand.
 */
package com.dalvatec.app_framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.dalvatec.app_framework.model.BaseModel;
import com.dalvatec.app_framework.model.ModelHandler;
import com.dalvatec.app_framework.model.ModelManager;
import com.dalvatec.core.AppContextProvider;
import com.zaltatro.android.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public abstract class BasePageFragment extends Fragment implements PageDelegate {


    /**
     * True from the moment a loaded animation is installed until it ends; while it is set,
     * onViewCreated leaves initViewOnAnimEnd to the animation listener.
     */
    private boolean hasAnimation;
    private TipsPageProvider mPageHelper;
    /**
     * Marks a view still waiting for initViewOnAnimEnd; set in onCreateView and cleared once that
     * has run, or when the kept decor view is returned unchanged.
     */
    private boolean mNeedInitView;
    /**
     * Kept across onDestroyView, so a fragment returning from the back stack gets the same view
     * back unless setCreateNewView(true) was called.
     */
    private FrameLayout mDecorView;
    /**
     * A weak reference does not keep the activity reachable, so getPageContext can return null
     * once the activity has been collected.
     */
    private WeakReference<Activity> mWeakContext;
    private boolean isCreateNewView;
    /**
     * Slot 0 holds the normal helper on getFragmentManager, slot 1 the page helper on the
     * activity's support manager, and slot 2 the normal helper on the child manager; each is
     * filled on first use.
     */
    private final FragmentHelper[] mFragmentHelper = new FragmentHelper[3];
    private BarHelper mBarHelper;
    /**
     * Set only for a fragment in page mode whose handleArguments returned false.
     */
    private boolean mArgumentsError;
    /**
     * Delay in milliseconds between onResume on a page with bad arguments and its finish call.
     */
    private static long PAGE_ERROR_CLOSE_DURATION =800;

    public boolean isHasPageAnimation() {
        return hasAnimation;
    }
    public boolean isArgumentsError() {
        return mArgumentsError;
    }

    public boolean isNeedInitView() {
        return mNeedInitView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mWeakContext = new WeakReference<>(activity);
    }

    @Override
    public Context getPageContext() {
        return mWeakContext.get();
    }

    /**
     * Falls back to the AppFramework instance when the activity is gone, so resources can still be
     * read from a detached fragment.
     */
    public Resources getResourcesNotThrowErr(){
        Context context = getPageContext();
        if (context == null){
            context = AppFramework.getInstance();
        }
        return context.getResources();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mBarHelper != null) {
            mBarHelper.b();
        }
        // Runs on every resume while the flag is set; the toast needs a live page context, and
        // finish is posted on the decor view so it runs 800 ms later on the UI thread.
        if (mArgumentsError){
            String msg=getArgumentsErrorText();
            if (!TextUtils.isEmpty(msg)){
                Toast.makeText(getPageContext(), msg,Toast.LENGTH_SHORT).show();
            }
            getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            },PAGE_ERROR_CLOSE_DURATION);
        }
    }

    /**
     * Returning null or an empty string suppresses the toast, but the page still closes.
     */
    protected String getArgumentsErrorText(){
        return "Fragment接收参数出错";
    }

    public FragmentHelper.Normal getNormalFragmentHelper() {
        if (mFragmentHelper[0] == null) {
            mFragmentHelper[0] = new FragmentHelper.Normal(getFragmentManager());
        }
        return (FragmentHelper.Normal) mFragmentHelper[0];
    }

    public FragmentHelper.Normal getNormalChildFragmentHelper() {
        if (mFragmentHelper[2] == null) {
            mFragmentHelper[2] = new FragmentHelper.Normal(getChildFragmentManager());
        }
        return (FragmentHelper.Normal) mFragmentHelper[2];
    }

    public FragmentHelper.Page getPageFragmentHelper() {
        if (mFragmentHelper[1] == null) {
            mFragmentHelper[1] = new FragmentHelper.Page(getActivity().getSupportFragmentManager());
        }
        return (FragmentHelper.Page) mFragmentHelper[1];
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onBaseCreate(savedInstanceState);
        // Arguments are checked after onBaseCreate; isPageMode depends on the container id, so a
        // fragment outside android.R.id.content is never flagged.
        mArgumentsError=!handleArguments(getArguments()) && isPageMode();
    }

    protected boolean handleArguments(Bundle arguments){
        return true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // There are three cases: the first call builds the decor view; a kept decor view with
        // isCreateNewView set is emptied and refilled; a kept one without it is returned as is
        // with mNeedInitView false, so onViewCreated does nothing.
        mNeedInitView = mDecorView == null || isCreateNewView;
        if (mDecorView == null) {
            mDecorView = new FrameLayout(getActivity()) {
                @Override
                public boolean dispatchTouchEvent(MotionEvent ev) {
                    // Children see the event only when onInterceptTouchEvent returns false; their
                    // result is discarded, and the fragment's dispatchTouchEvent, true by default,
                    // decides whether the event counts as handled.
                    if (!BasePageFragment.this.onInterceptTouchEvent(ev)) {
                        super.dispatchTouchEvent(ev);
                    }
                    return BasePageFragment.this.dispatchTouchEvent(ev);
                }

                @Override
                public boolean onTouchEvent(MotionEvent event) {
                    return BasePageFragment.this.onTouchEvent(event);
                }
            };
        } else {
            if (isCreateNewView) {
                mDecorView.removeAllViewsInLayout();
            } else {
                mNeedInitView = false;
                return mDecorView;
            }
        }
        // A page with bad arguments gets an empty decor view and never calls onBaseCreateView.
        if (!mArgumentsError) {
            View contentView = onBaseCreateView(inflater);
            if (contentView != null) {
                mDecorView.addView(contentView);
            }
        }
        AppContextProvider.update();
        return mDecorView;
    }

    protected boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    protected boolean dispatchTouchEvent(MotionEvent ev) {
        return true;
    }

    protected boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // onBaseViewCreate runs only for a new or rebuilt view; initViewOnAnimEnd follows at once
        // when no animation is running and the arguments are valid, otherwise the animation
        // listener calls it.
        if (mNeedInitView) {
            onBaseViewCreate(view, savedInstanceState);
            if (!hasAnimation && !mArgumentsError) {
                mNeedInitView = false;
                initViewOnAnimEnd(view);
            }
        }
    }

    @Override
    public final Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation loadAnim = loadAnimation(transit, enter, nextAnim);
        if (loadAnim != null) {
            hasAnimation = true;
            loadAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation animation) {
                }

                // Also fires for exit animations, but then mNeedInitView is already false;
                // clearing it before the call keeps initViewOnAnimEnd from running twice.
                @Override public void onAnimationEnd(Animation animation) {
                    hasAnimation = false;
                    View view = getView();
                    if (!mArgumentsError && view != null && mNeedInitView) {
                        mNeedInitView = false;
                        initViewOnAnimEnd(view);
                    }
                }

                @Override public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        // Returning an empty Animation instead of null stops the framework from loading nextAnim
        // itself, so a page that loads no animation gets an instant transition.
        if (loadAnim == null && nextAnim > 0 && isPageMode()) {
            return new Animation() {
            };
        }
        return loadAnim;
    }

    protected Animation loadAnimation(int transit, boolean enter, int nextAnim) {
        // Only pages load the requested transition resource; child fragments get null here.
        if (nextAnim > 0 && isPageMode()) {
            return AnimationUtils.loadAnimation(getPageContext(), nextAnim);
        }
        return null;
    }

    /**
     * Searches only inside this fragment's view, and returns null before onCreateView or after the
     * view is destroyed.
     */
    public <T extends View> T findViewById(int id) {
        View view = getView();
        return view == null ? null : (T) view.findViewById(id);
    }

    protected void finishActivity() {
        getActivity().finish();
    }

    public boolean onBackPressed(){
        return false;
    }

    public void setCreateNewView(boolean val) {
        isCreateNewView = val;
    }

    public FrameLayout getDecorView() {
        return mDecorView;
    }

    /**
     * Does nothing outside page mode; with back-stack entries it pops down to and including the
     * entry named like this fragment's tag, and with none it closes the activity.
     */
    public void finish() {
        if (isPageMode()) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    try {
                        fragmentManager.popBackStackImmediate(getTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    } catch (IllegalStateException e){
                        // State already saved: clear the flag via reflection, retry, then restore it
                        try {
                            // As in BaseActivity.onBackPressed, the field must be declared by the
                            // manager's runtime class; any failure is printed and the page stays
                            // open.
                            Field field=fragmentManager.getClass().getDeclaredField("mStateSaved");
                            field.setAccessible(true);
                            field.set(fragmentManager, false);
                            // The value 1 is POP_BACK_STACK_INCLUSIVE, the same pop as the first
                            // attempt.
                            fragmentManager.popBackStackImmediate(getTag(), 1);
                            field.set(fragmentManager,true);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                } else {
                    finishActivity();
                }
            }
        }
    }

    /**
     * getId is 0 before the fragment is added, so an unattached fragment is never a page.
     */
    public final boolean isPageMode() {
        return getId() == android.R.id.content;
    }

    public void onBaseCreate(Bundle savedInstanceState) {

    }

    public void onBaseViewCreate(View contentView, Bundle savedInstanceState) {

    }

    public TipsPageProvider getPageHelper() {
        if (mPageHelper == null) {
            mPageHelper = new TipsPageProvider(this);
        }
        return mPageHelper;
    }

    public ModelHandler getModelHandler() {
        // Shares the host BaseActivity's handler, or AppFramework's when hosted by another
        // activity.
        return getActivity() instanceof BaseActivity ? ((BaseActivity) getActivity()).getModelHandler() : AppFramework.getInstance().getModelHandler();
    }

    public void setPageBackground(int color) {
        if (mDecorView != null) {
            mDecorView.setBackgroundColor(color);
        }
    }

    /**
     * Passes the host activity rather than the fragment, the same argument BaseActivity.getModel
     * passes.
     */
    public <T extends BaseModel> T getModel(Class<T> modelClass) {
        return ModelManager.getManager().getModel(getActivity(), modelClass);
    }

    public int getLoadingLayoutId() {
        return R.layout.dalvatec_base_page_loading;
    }

    protected TipsPageProvider.TipsPage getNormalTipsPage() {
        return new TipsPageProvider.TipsPage() {
            @Override public int getLayoutId() {
                return R.layout.dalvatec_base_page_tips;
            }

            @Override public void initView(View contentView) {

            }
        };
    }

    public BarHelper getBarHelper() {
        if (mBarHelper == null) {
            mBarHelper = new BarHelper(this);
        }
        return mBarHelper;
    }

    public void onNewIntent(Intent intent) {
    }

    /**
     * Before the view goes away, the focused view inside the decor loses focus and the soft
     * keyboard is hidden using its window token; this is skipped once the fragment is detached.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        Activity activity = getActivity();
        if (activity != null) {
            View focusView = getDecorView().findFocus();
            if (focusView != null) {
                focusView.clearFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
