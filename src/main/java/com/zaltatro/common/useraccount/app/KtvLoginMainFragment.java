/*
 * Hosts two child login screens, an SMS-code login and a password login, and switches between them
 * inside one container by hiding one and showing or adding the other. onViewCreated builds or
 * recovers both children, reads the login source and starting page from the arguments, then shows
 * one page. The currentFragment field records the visible child: activity results are forwarded to
 * it, and it decides whether the hijacking toast may appear. EventBus registration lasts from
 * attach to detach, so a third-party bind-phone event opens the phone binding screen, and finish
 * marks the page as finished.
 */
package com.zaltatro.common.useraccount.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.common.useraccount.HijackingAccountFragment;
import com.zaltatro.common.useraccount.event.EventThirdLoginBindPhone;
import com.zaltatro.common.userinfo.SetOrBindPhoneActivity;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

@FragmentId(value = 861183962)
public class KtvLoginMainFragment extends HijackingAccountFragment {

    private int containerId = R.id.ktv_fragment_container;
    private AbsFrameworkFragment phoneLoginFragment;
    private AbsFrameworkFragment passwordLoginFragment;
    private AbsFrameworkFragment currentFragment;
    private String loginSource;

    /**
     * These tags let initChildFragments find the children that the child FragmentManager recreated
     * after a restore, instead of creating duplicates.
     */
    private final String phoneLoginTag = "tag_phone_auth_code_login";
    private final String passwordLoginTag = "tag_password_login";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_login_main_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleBar();
        // The children must exist before showPhoneLogin or showPasswordLogin runs, because both
        // call isAdded on the two fields without null checks.
        initChildFragments(savedInstanceState);
        if (getArguments() != null) {
            loginSource = getArguments().getString("login_source_type", "");
        }
        // Any index other than 0 picks the password page, for example 1 or 2. Missing arguments or
        // a missing key give 0 and the SMS page.
        int selectedIndex = getArguments() != null?getArguments().getInt("extras_ktv_login_page_index", 0): 0;
        if (selectedIndex == 0) {
            showPhoneLogin();
        } else {
            showPasswordLogin();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        UmsAgent.trackEvent(this.context, "KTV_LOGIN_SHOW");
        UmsAgent.trackEventWithValue(this.context, "ktv_is_force_login_in_login_page", KtvPreferences.getBoolean("isForceLogin", false) ? "1" : "0");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the visible child, since that child launched the activity. Nothing is
        // forwarded before a page has been shown.
        if (this.currentFragment != null) {
            this.currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The check keeps this fragment registered at most once, even if attach runs again while
        // it is still registered.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetach() {
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetach();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the whole page instead of switching to the other child, and it hides the
        // keyboard first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideSoftInput();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * EventBus calls this for each EventThirdLoginBindPhone posted while the fragment is attached.
     * It passes the event's third-party login info on to the phone binding screen.
     */
    public void onEvent(EventThirdLoginBindPhone event){
        Intent startIntent = new Intent(this.getContext(), SetOrBindPhoneActivity.class);
        startIntent.putExtra("is_jump_once", true);
        startIntent.putExtra("is_from", "is_from_third_first_login");
        startIntent.putExtra("extra_key_third_info", event.getThirdLoginInfo());
        this.startActivity(startIntent);
    }

    private void initChildFragments(Bundle savedInstanceState) {
        FragmentManager fragmentManager = getChildFragmentManager();
        // With no saved state both lookups are skipped, so a first launch always creates new
        // children.
        if (savedInstanceState != null) {
            phoneLoginFragment = (AbsFrameworkFragment) fragmentManager.findFragmentByTag(phoneLoginTag);
            passwordLoginFragment = (AbsFrameworkFragment) fragmentManager.findFragmentByTag(passwordLoginTag);
        }
        if(phoneLoginFragment == null) {
            phoneLoginFragment = new ShortMessageLoginFragment();
        }
        if(passwordLoginFragment == null) {
            passwordLoginFragment = new CloudLoginFragment();
        }
        // Both children receive this page's arguments, including the login source and page index.
        phoneLoginFragment.setArguments(getArguments());
        passwordLoginFragment.setArguments(getArguments());
    }

    public void showPhoneLogin() {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Hiding instead of removing keeps the other child's state, so switching back shows it as
        // it was left.
        if (passwordLoginFragment.isAdded()) {
            ft.hide(passwordLoginFragment);
        }
        if (phoneLoginFragment.isAdded()) {
            ft.show(phoneLoginFragment);
        } else {
            ft.add(containerId, phoneLoginFragment, phoneLoginTag);
        }
        // The commit is allowed even after state is saved. executePendingTransactions applies it
        // at once, so isAdded is already true at the next switch and the child is not added twice.
        ft.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
        currentFragment = phoneLoginFragment;

    }

    public void showPasswordLogin() {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (phoneLoginFragment.isAdded()) {
            ft.hide(phoneLoginFragment);
        }
        if (passwordLoginFragment.isAdded()) {
            ft.show(passwordLoginFragment);
        } else {
            ft.add(containerId, passwordLoginFragment, passwordLoginTag);
        }
        ft.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
        currentFragment = passwordLoginFragment;
    }

    private void initTitleBar() {
        enableTitleDelegate();
        findViewById(R.id.common_title_bar_text).setVisibility(View.GONE);
        View backView = findViewById(R.id.kg_login_title_bar_btn_back);
        // On a forced login the title-bar back button is hidden, although the back key in
        // onKeyDown still finishes the page.
        if (KtvPreferences.getBoolean("isForceLogin", false)) {
            backView.setVisibility(View.GONE);
        } else {
            backView.setVisibility(View.VISIBLE);
        }
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any failure in click tracking is swallowed, so it cannot stop the page from
                // closing.
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable t) {
                }

                onBackClick(view);
            }

            public void onBackClick(View nouse) {
                StatisticsReporter.report(EasyTraceCodes.loginClose);
                UmsAgent.trackEvent(context, "ktv_login_close");
                // The extra close event is recorded only when the login source argument equals
                // this literal. A missing source, whether null or the empty-string default, never
                // matches.
                if ("斗歌游客参赛".equals(loginSource)) {
                    UmsAgent.trackEvent(getContext(), "ktv_visitor_login_close");
                }
                hideSoftInput();
                KtvLoginMainFragment.this.finish();
            }
        });
    }

    @Override
    protected boolean canShowHijackingToast() {
        // When no child is shown yet, or the child is not a CommonBaseAccountFragment, the
        // superclass rule decides.
        if (this.currentFragment == null || !(this.currentFragment instanceof CommonBaseAccountFragment)) {
            return super.canShowHijackingToast();
        } else {
            // The toast is suppressed once the visible child has sent its login or this page has
            // finished.
            return !((CommonBaseAccountFragment) this.currentFragment).loginInProgress && !this.pageFinished;
        }
    }

    @Override
    public void finish() {
        // The flag is set after super.finish, so later canShowHijackingToast calls return false
        // while a CommonBaseAccountFragment child is current.
        super.finish();
        this.pageFinished = true;
    }
}
