package com.zaltatro.common.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zaltatro.android.R;
import com.zaltatro.android.app.additionalui.playingbar2.PlayingBarView;
import com.zaltatro.ktv.android.common.activity.KtvSwipeFragmentContainer;
import com.zaltatro.ktv.android.song.entity.KtvGenericOpus;
import com.zaltatro.ktv.avatar.GlobalPlayDelegate;
import com.zaltatro.ktv.avatar.KtvComponentProvider;
import com.zaltatro.ktv.avatar.KtvModuleRouter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 页面框架：在Activity的容器视图中按栈管理页面。栈底是主页面{@link MainFragmentContainer}，
 * 每个页面占一层自己的容器视图，新页面压在上层，关闭时露出下层。栈顶页面收到
 * onFragmentResume/onFragmentPause等回调，第一次显示时收到onFragmentFirstStart。
 */
public class ViewPagerFrameworkDelegate {

    /**
     * 页面参数中保存的页面状态（如当前tab）
     */
    public static final String KEY_FRAGMENT_BUNDLE = "key_fragment_bundle";

    private static final String KEY_SAVED_STATES = "framework_saved_states";

    private final AbsFrameworkActivity activity;
    private final int containerId;

    private final ArrayList<AbsFrameworkFragment> stack = new ArrayList<AbsFrameworkFragment>();
    private final HashMap<String, Bundle> savedStates = new HashMap<String, Bundle>();

    private MainFragmentContainer mainFragmentContainer;

    /** 正在执行打开页面的事务：页面在打开中关闭自己时，它的移除排在这之后 */
    private boolean pushing;

    /** 新页面替换栈顶页面：露出的下层页面早已暂停，打开新页面时不再暂停它 */
    private boolean replacing;

    public ViewPagerFrameworkDelegate(AbsFrameworkActivity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    private FragmentManager getFragmentManager() {
        return activity.getSupportFragmentManager();
    }

    /**
     * 放入主页面，作为栈底
     */
    public void startMainFragment(Bundle args, boolean fromRestore) {
        MainFragmentContainer main = new MainFragmentContainer();
        main.setArguments(args == null ? new Bundle() : args);
        main.setFromRestore(fromRestore);
        mainFragmentContainer = main;
        pushFragment(main, false);
    }

    /**
     * 启动页面。MainFragmentContainer回到主页面；singleTask或fromRecentPlay时回到已在栈中的同类页面（其上的页面关闭），
     * 它收到onNewBundle；页面打开自己这一类页面（如房间里进另一个房间）而这类页面处理onNewBundle时，不
     * continuous、不replace就由它收下新参数，不再压一份；replace时新页面替换栈顶页面（主页面不会被替换）。
     */
    public void startFragment(AbsFrameworkFragment target, Class<? extends Fragment> clazz, Bundle args,
                              boolean showAnim, boolean replace, boolean fromRecentPlay,
                              boolean continuous, boolean singleTask) {
        if (activity.isFinishing()) {
            return;
        }
        if (MainFragmentContainer.class.isAssignableFrom(clazz)) {
            showMainFragment();
            if (mainFragmentContainer != null && args != null) {
                mainFragmentContainer.onNewBundle(args);
            }
            return;
        }
        if (singleTask || fromRecentPlay || !continuous && !replace && target != null && target.getClass() == clazz && handlesNewBundle(clazz)) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                AbsFrameworkFragment existing = stack.get(i);
                if (existing.getClass() == clazz) {
                    popAbove(existing);
                    existing.onNewBundle(args);
                    return;
                }
            }
        }
        Fragment created = Fragment.instantiate(activity, clazz.getName(), args);
        if (!(created instanceof AbsFrameworkFragment)) {
            throw new IllegalArgumentException(clazz.getName() + " must be AbsFrameworkFragment");
        }
        AbsFrameworkFragment fragment = (AbsFrameworkFragment) created;
        AbsFrameworkFragment top = getCurrentFragment();
        if (replace && top != null && top != mainFragmentContainer) {
            removeFragment(top, true);
            replacing = true;
        }
        pushFragment(fragment, true);
    }

    /** 标签页容器的onNewBundle只重新选中自己的标签（同一页面再显示，singleTask才要），另一个用户的主页照常压栈 */
    private static boolean handlesNewBundle(Class<?> clazz) {
        try {
            return !KtvSwipeFragmentContainer.class.isAssignableFrom(clazz) && clazz.getDeclaredMethod("onNewBundle", Bundle.class) != null;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    private void pushFragment(AbsFrameworkFragment fragment, boolean notify) {
        AbsFrameworkFragment previous = getCurrentFragment();
        if (previous != null && isResumed() && !replacing) {
            previous.onFragmentPause();
            previous.onFragmentStop();
        }
        replacing = false;
        FrameLayout layer = new FrameLayout(activity);
        layer.setId(View.generateViewId());
        getContainer().addView(layer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fragment.setActivity(activity);
        stack.add(fragment);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (previous != null) {
            transaction.hide(previous);
        }
        transaction.add(layer.getId(), fragment, fragment.getClass().getName());
        pushing = true;
        transaction.commitNowAllowingStateLoss();
        pushing = false;
        if (notify && isResumed() && getCurrentFragment() == fragment) {
            dispatchTopResume();
        }
    }

    private ViewGroup getContainer() {
        return (ViewGroup) activity.findViewById(containerId);
    }

    private boolean isResumed() {
        return activity.isActivityResumed();
    }

    /**
     * 栈顶页面成为可见的当前页面
     */
    private void dispatchTopResume() {
        AbsFrameworkFragment top = getCurrentFragment();
        if (top == null) {
            return;
        }
        top.onFragmentResume();
        if (!top.isFragmentFirstStartInvoked()) {
            top.onFragmentFirstStart();
        }
        updateKtvMiniBar(top.hasKtvMiniBar());
    }

    void onActivityResumed() {
        dispatchTopResume();
        AbsFrameworkFragment top = getCurrentFragment();
        if (top != null) {
            top.onFragmentResumeAfterPause();
        }
    }

    void onActivityPaused() {
        AbsFrameworkFragment top = getCurrentFragment();
        if (top != null) {
            top.onFragmentPause();
        }
    }

    /**
     * 关闭页面，露出下层页面；主页面不关闭，关闭它时结束Activity
     */
    public void finishFragment(AbsFrameworkFragment fragment, boolean showAnim) {
        if (fragment == null || !stack.contains(fragment)) {
            return;
        }
        if (fragment == mainFragmentContainer || stack.size() <= 1) {
            activity.finish();
            return;
        }
        boolean wasTop = fragment == getCurrentFragment();
        removeFragment(fragment, true);
        if (wasTop) {
            AbsFrameworkFragment top = getCurrentFragment();
            commit(getFragmentManager().beginTransaction().show(top));
            if (isResumed()) {
                top.onFragmentRestart();
                top.onFragmentResume();
                top.onFragmentResumeAfterPause();
            }
            updateKtvMiniBar(top.hasKtvMiniBar());
        }
    }

    private void removeFragment(AbsFrameworkFragment fragment, boolean notify) {
        if (notify && fragment == getCurrentFragment() && isResumed()) {
            fragment.onFragmentPause();
        }
        fragment.setLeaving(true);
        fragment.onFinishFragment();
        stack.remove(fragment);
        View layer = fragment.getView() == null ? null : (View) fragment.getView().getParent();
        commit(getFragmentManager().beginTransaction().remove(fragment));
        if (layer != null && layer.getParent() == getContainer()) {
            getContainer().removeView(layer);
        }
    }

    private void commit(FragmentTransaction transaction) {
        if (pushing) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commitNowAllowingStateLoss();
        }
    }

    private void popAbove(AbsFrameworkFragment fragment) {
        while (getCurrentFragment() != fragment && stack.size() > 1) {
            finishFragment(getCurrentFragment(), false);
        }
    }

    /**
     * 关闭主页面之上的所有页面
     */
    private boolean kRoomMode;

    /** K房模式：K房推荐页的房间在播放时为 true */
    public void setKRoomMode(boolean kRoomMode) {
        this.kRoomMode = kRoomMode;
    }

    private boolean videoPlaying;

    /** 推荐页的视频在播放时为 true */
    public void setVideoPlaying(boolean videoPlaying) {
        this.videoPlaying = videoPlaying;
    }

    public void showMainFragment() {
        if (mainFragmentContainer != null) {
            popAbove(mainFragmentContainer);
        }
    }

    public void showMainFragmentAnimated(boolean showAnimation) {
        showMainFragment();
    }

    private final java.util.WeakHashMap<AbsFrameworkFragment, Boolean> disabledFragments = new java.util.WeakHashMap<AbsFrameworkFragment, Boolean>();

    /**
     * 页面的手势操作（滑动返回等）开关：这里只记下关掉的页面，由 isEnabled 读出
     */
    public void setEnabled(AbsFrameworkFragment fragment, boolean enabled) {
        if (fragment == null) {
            return;
        }
        if (enabled) {
            disabledFragments.remove(fragment);
        } else {
            disabledFragments.put(fragment, Boolean.TRUE);
        }
    }

    public boolean isEnabled(AbsFrameworkFragment fragment) {
        return fragment == null || !disabledFragments.containsKey(fragment);
    }

    public AbsFrameworkFragment getCurrentFragment() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /**
     * 栈顶下面的页面，没有时返回null
     */
    public AbsFrameworkFragment getLastFragment() {
        return stack.size() < 2 ? null : stack.get(stack.size() - 2);
    }

    public int getStackSize() {
        return stack.size();
    }

    public MainFragmentContainer getMainFragmentContainer() {
        return mainFragmentContainer;
    }

    /** 主页面容器已经打开，可以在它上面打开别的页面 */
    public boolean isReady() {
        return mainFragmentContainer != null;
    }

    public boolean isOnStackTop(AbsFrameworkFragment fragment) {
        return fragment != null && fragment == getCurrentFragment();
    }

    public void onFragmentPaused(AbsFrameworkFragment fragment) {
    }

    /**
     * 保存页面的状态，以类名为键；同类页面共用一份
     */
    public void saveInstanceState(Bundle outState, int containerId, String className) {
        savedStates.put(className, new Bundle(outState));
    }

    public Bundle getSavedFragmentState(String className) {
        return savedStates.get(className);
    }

    /**
     * 把页面状态放进容器为containerId的页面的参数中，页面onStart时读回
     */
    public void saveFragmentBundle(Bundle fragmentBundle, int containerId) {
        for (AbsFrameworkFragment fragment : stack) {
            if (fragment.getContainerId() == containerId && fragment.getArguments() != null) {
                fragment.getArguments().putBundle(KEY_FRAGMENT_BUNDLE, fragmentBundle);
            }
        }
    }

    void onSaveInstanceState(Bundle outState) {
        Bundle states = new Bundle();
        for (String className : savedStates.keySet()) {
            states.putBundle(className, savedStates.get(className));
        }
        outState.putBundle(KEY_SAVED_STATES, states);
    }

    /**
     * 读回onSaveInstanceState保存的页面状态，之后重建的页面从中恢复
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Bundle states = savedInstanceState == null ? null : savedInstanceState.getBundle(KEY_SAVED_STATES);
        if (states != null) {
            for (String className : states.keySet()) {
                savedStates.put(className, states.getBundle(className));
            }
        }
    }

    // 本应用的页面框架没有侧滑菜单和播放页：菜单与播放页的操作不改变页面，查询返回未打开

    public void showMenu(boolean show) {
    }

    public void showLeftMenu(boolean show) {
    }

    public void hideMenu(boolean animation) {
    }

    public void showMenuDelayed(AbsFrameworkFragment fragment, int delay) {
    }

    public void updateCurrentFragmentMenu() {
    }

    public boolean isMenuOpen() {
        return false;
    }

    public boolean isLeftMenuOpen() {
        return false;
    }

    public boolean isMenuScrolling() {
        return false;
    }

    public AbsFrameworkFragment getCurrentMenuFragment() {
        return null;
    }

    public void showPlayerFragment(boolean show) {
    }

    public void showPlayerFragmentWithArgs(boolean show, Bundle bundle) {
    }

    public void showPlayerFragmentAnimated(boolean show, boolean showAnimation) {
    }

    public boolean isPlayerFragmentShowing() {
        return false;
    }

    public boolean isPlayerFragmentScrolling() {
        return false;
    }

    /** K 歌迷你播放条：音乐的播放条视图，K 歌作品播放器向它报告 */
    private PlayingBarView ktvMiniBar;

    /**
     * K 歌迷你播放条：页面要它（show）且 K 歌作品播放器有作品时，压在页面底部（主界面的底部 tab 之上）显示作品名、
     * 作者头像和进度，播放器向它报告（状态 3 时走进度）；它的播放键暂停、继续，下一首换作品，点条打开作品页。否则藏起（状态 2）。
     */
    public void updateKtvMiniBar(boolean show) {
        KtvComponentProvider module = KtvModuleRouter.getModule("ViewPagerFrameworkDelegate");
        final GlobalPlayDelegate player = module == null ? null : module.getGlobalPlayDelegate(activity);
        boolean visible = player != null && show && player.hasPlayList() && player.getCurrentOpus() != null;
        if (player == null || ktvMiniBar == null && !visible) {
            return;
        }
        if (ktvMiniBar == null) {
            ktvMiniBar = new PlayingBarView(activity);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(ktvMiniBar.getRootView(),
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            ktvMiniBar.adjustLayoutParams();
            ktvMiniBar.getToggleButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (player.getPlayStatus() == 5) {
                        player.pause();
                    } else {
                        player.play();
                        ktvMiniBar.setPlaying();
                    }
                }
            });
            ktvMiniBar.getNextButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    player.next();
                }
            });
            ktvMiniBar.getCurrentListButton().setVisibility(View.GONE);
            ktvMiniBar.getLyricView().setVisibility(View.GONE);
            ktvMiniBar.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KtvGenericOpus opus = player.getCurrentOpus();
                    if (opus != null) {
                        player.startOpusFragment(opus.getKtvOpusId(), opus.getKtvOpusHash());
                    }
                }
            });
        }
        if (visible) {
            KtvGenericOpus opus = player.getCurrentOpus();
            ktvMiniBar.updateSong(opus.getKtvOpusId(), opus.getKtvOpusHash(), opus.getKtvOpusAuthorHeadUrl(), opus.getKtvOpusName());
            if (player.getPlayStatus() == 5) {
                ktvMiniBar.setPlaying();
            } else {
                ktvMiniBar.setPaused();
            }
            AbsFrameworkFragment top = getCurrentFragment();
            View tabs = top == null || top.getView() == null ? null : top.getView().findViewById(R.id.ktv_homepage_bottomBar);
            ((FrameLayout.LayoutParams) ktvMiniBar.getRootView().getLayoutParams()).bottomMargin = tabs != null && tabs.isShown() ? tabs.getHeight() : 0;
            if (tabs != null && tabs.getHeight() == 0) {
                // the main page is not laid out yet (its first show): the bar is placed again once its tabs have their height
                tabs.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
                        v.removeOnLayoutChangeListener(this);
                        v.post(new Runnable() {
                            @Override
                            public void run() {
                                AbsFrameworkFragment current = getCurrentFragment();
                                updateKtvMiniBar(current != null && current.hasKtvMiniBar());
                            }
                        });
                    }
                });
            }
            player.setKtvNotifyInterface(ktvMiniBar);
        }
        player.setBarStatus(visible ? 3 : 2);
        // a page that ends in buttons or a panel keeps them above the bar: the room under them shows while the bar does
        AbsFrameworkFragment page = getCurrentFragment();
        View room = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.ktv_mini_bar_room);
        if (room != null) {
            room.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        ktvMiniBar.getRootView().setVisibility(visible ? View.VISIBLE : View.GONE);
        ktvMiniBar.getRootView().requestLayout();
    }
}
