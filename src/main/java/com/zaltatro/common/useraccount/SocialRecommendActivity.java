/*
 * Hosts either the contact-upload confirmation page or the friend recommendation page, chosen by
 * the static pageType at the moment createFragment is called. The "social_data" bundle from the
 * launching intent becomes the recommend page's arguments. showFragmentWithArgs builds the page
 * again for the current pageType and can replace those arguments.
 */
package com.zaltatro.common.useraccount;

import android.os.Bundle;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.useraccount.app.CommonBaseAccountActivity;

@FragmentId(id = 273775244)
public class SocialRecommendActivity extends CommonBaseAccountActivity {

    // 0：通讯录上传确认页，1：推荐好友页
    public static int pageType;
    private Bundle socialData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate runs, so socialData is already set whenever createFragment is
        // called.
        socialData = getIntent().getBundleExtra("social_data");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected AbsFrameworkFragment createFragment() {
        // pageType is static, so a value set elsewhere (the confirm page sets 1) holds for every
        // later call. Any value other than 0 or 1 yields null.
        if (pageType == 0) {
            SocialUploadConfirmFragment fragment = new SocialUploadConfirmFragment();
            return fragment;
        } else if (pageType == 1) {
            SocialRecommendFragment recommendFragment = new SocialRecommendFragment();
            if (socialData != null)
                recommendFragment.setArguments(socialData);
            return recommendFragment;
        } else {
            return null;
        }

    }

    /**
     * For pageType 1, a non-null args replaces the arguments taken from socialData. A null
     * fragment shows nothing.
     */
    public void showFragmentWithArgs(Bundle args){
        AbsFrameworkFragment fragment = createFragment();
        if (fragment == null) {
            return;
        }
        if (args != null) {
            fragment.setArguments(args);
        }
        showFragment(fragment);
    }
}
