/*
 * Times how long a page stays in front and reports it through GiftHelper: a page start is recorded
 * when the fragment becomes visible, and a report plus an end are sent when it leaves. Two paths
 * feed this. The delegate callbacks onFragmentResume and onFragmentPause act unconditionally,
 * while the Android onResume and onPause act only when this fragment or its parent is the current
 * fragment. A start time is saved to KtvPreferences on destroy while the app exits, and it is
 * restored once on the next resume. resumeCount is shared by both paths and sent with each report.
 */
package com.zaltatro.ktv.android.common.activity;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.ktv.android.common.helper.GiftHelper;
import com.zaltatro.ktv.android.main.activity.KtvMainFragment;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;

public class KtvBaseReportApmFragment extends DelegateFragment {
    /**
     * Defaults to 0 and is passed unchanged to reportPage, so setPageType must run before a pause
     * for the report to carry another value.
     */
    private int pageType=0;

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();

        // Only this resume path skips that class; onFragmentPause still reports and ends it.
        if(getClass().getName().equals("com.zaltatro.ktv.android.sendgift.MyPropertyFragment")){
            return;
        }
        // The three classes in isSpecialFragment start a page under their own name. Any other
        // class starts under the name of the delegate's current fragment, and nothing starts when
        // there is no current fragment.
        if(isSpecialFragment()) {
            GiftHelper.getInstance(getActivity()).startPage(getClass().getName());
        }else if(getCurrentFragment() != null){
            GiftHelper.getInstance(getActivity()).startPage(getCurrentFragment().getClass().getName());
        }
        resumeCount++;
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        GiftHelper.getInstance(getActivity()).reportPage(getClass().getName(), pageType, resumeCount);
        GiftHelper.getInstance(getActivity()).endPage(getClass().getName());
    }

    /**
     * Starts at -1 so the first page start makes it 0; each start adds one, and the current value
     * goes to reportPage.
     */
    public int resumeCount = -1;
    @Override
    public void onResume() {
        super.onResume();

        // A non-zero stored time is handed to GiftHelper as a restored start, and the key is reset
        // to 0, so a time saved by onDestroy is used on one resume only.
        long apmDateTime = KtvPreferences.getLong("keyApmDateTime", 0L);
        if(apmDateTime != 0) {
            GiftHelper.getInstance(getActivity()).setStartTime(apmDateTime);
            GiftHelper.getInstance(getActivity()).setTimeRestored(true);
            KtvPreferences.putLong("keyApmDateTime",0L);
        }

        AbsFrameworkFragment currentFragment = getCurrentFragment();
        // Acts only when this fragment or its parent is current, which also keeps
        // getCurrentFragment() non-null for the else branch below.
        if(currentFragment == this || (getParentFragment() != null && getParentFragment() == currentFragment)) {
            if (isSpecialFragment()) {
                GiftHelper.getInstance(getActivity()).startPage(getClass().getName());
            } else {
                GiftHelper.getInstance(getActivity()).startPage(getCurrentFragment().getClass().getName());
            }
            resumeCount++;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AbsFrameworkFragment currentFragment = getCurrentFragment();
        if(currentFragment == this || (getParentFragment() != null && getParentFragment() == currentFragment)) {
            GiftHelper.getInstance(getActivity()).reportPage(getClass().getName(), pageType, resumeCount);
            GiftHelper.getInstance(getActivity()).endPage(getClass().getName());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AbsFrameworkFragment currentFragment = getCurrentFragment();
        // The start time is persisted only during app exit and only for the current page or its
        // child, so that onResume can restore it.
        if (KGCommonApplication.isExiting && (currentFragment == this || (getParentFragment() != null && getParentFragment() == currentFragment))) {
            KtvPreferences.putLong("keyApmDateTime", GiftHelper.getInstance(getActivity()).getStartTime());
        }
    }

    /**
     * Compares the runtime class name exactly, so subclasses of these three classes do not match.
     */
    private boolean isSpecialFragment(){
        String thisName = getClass().getName();
        return thisName.equals(KtvMainFragment.class.getName())
        || thisName.equals("com.zaltatro.ktv.android.sendgift.RechargeFragment")
        || thisName.equals("com.zaltatro.ktv.android.sendgift.MyKBeanFragment");
    }

}
