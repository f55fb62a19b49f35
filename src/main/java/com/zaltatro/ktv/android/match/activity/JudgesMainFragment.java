/*
 * Hosts the judges page. On creation it restarts the APM measurement for the judge main page and
 * logs a statistics event. After the view is inflated, it stops any globally playing opus and
 * hands the view, saved state and arguments to a JudgesPresenter that is registered as a delegate.
 * The fragment keeps only a weak reference to that presenter and forwards back-key presses and
 * resumes to it while the presenter is still reachable. Delegates are cleared when the view is
 * destroyed.
 */
package com.zaltatro.ktv.android.match.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.utils.StatusBarUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.match.helper.JudgesPresenter;
import com.zaltatro.ktv.stat.KtvStatistics;
import com.zaltatro.ktv.framework.delegate.KtvOpusGlobalPlayDelegate;

import java.lang.ref.WeakReference;

public class JudgesMainFragment extends KtvBaseTitleFragment {
    private WeakReference<JudgesPresenter> presenterRef;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The entry is reset before markStart so that each creation begins a fresh measurement for
        // this page.
        ApmManager.getInstance().reset(ApmDataEnum.APM_KTV_JUDGE_MAIN_PAGE);
        ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_JUDGE_MAIN_PAGE, -2L);
        KtvStatistics.onEvent(activity, "ktv_pk_judgepage");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_judges_main_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Playback is stopped before the presenter is built, so the page does not open with
        // another opus still playing.
        KtvOpusGlobalPlayDelegate.getInstance(activity).stopPlay();
        JudgesPresenter presenter = new JudgesPresenter(this, savedInstanceState, view, getArguments());
        addDelegate(presenter);
        // Only a weak reference is kept here. getPresenter returns null once it has been cleared,
        // and the callers below check for that.
        presenterRef = new WeakReference<>(presenter);
    }


    @Override
    public boolean canSlide() {
        return false;
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    /**
     * Returns null before onViewCreated has run, or once the weak reference has been cleared.
     */
    public JudgesPresenter getPresenter() {
        return presenterRef != null ? presenterRef.get() : null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is offered to the presenter, and the event is consumed if it returns
        // true. Otherwise, and for every other key, the base class handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getPresenter() != null && getPresenter().handleKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume is forwarded only while the presenter is still reachable through the weak
        // reference.
        if (presenterRef != null && presenterRef.get() != null) {
            presenterRef.get().onResume();
        }
    }

    @Override
    public boolean isKGFragmentLifeCycleDelay() {
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Delegates, including the presenter, are dropped here, so a recreated view registers a
        // fresh presenter in onViewCreated.
        clearDelegates();
    }

    @Override
    protected void updateStatusBar() {
        StatusBarUtils.applyStatusBarStyle(getActivity());
    }

}
