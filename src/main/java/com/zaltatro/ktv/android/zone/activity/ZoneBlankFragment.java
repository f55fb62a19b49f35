/*
 * Shows a placeholder screen for a user: the title bar takes the nickname from the serialized
 * personalInfo argument, and a text view shows one of two fixed strings chosen by gender.
 */
package com.zaltatro.ktv.android.zone.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.userCenter.PersonalInfo;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;

public class ZoneBlankFragment extends KtvBaseTitleFragment {
    private PersonalInfo personalInfo;//用户个人信息


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_zone_blank_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no network the fragment asks to finish, but the setup below still runs in this same
        // call.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            finish();
        }


        initTitleDelegate();

        // The argument is read without a null check, and its nickname goes straight into the
        // title.
        personalInfo = (PersonalInfo) getArguments().getSerializable("personalInfo");
        getTitleBar().setTitle(personalInfo.getNickname());

        showBlankText(view);


    }

    public void showBlankText(View v) {

        TextView blankText = (TextView) v.findViewById(R.id.ktv_zone_blank_text);
        // Gender 0 picks the first string; any other gender value picks the second.
        String Text = personalInfo.getGender() == 0 ? "\u5979\u5f88\u61d2\uff0c\u8fd8\u6ca1\u6709\u7559\u4e0b\u4efb\u4f55\u5185\u5bb9"
                : "\u4ed6\u5f88\u61d2\uff0c\u8fd8\u6ca1\u6709\u7559\u4e0b\u4efb\u4f55\u5185\u5bb9";
        blankText.setText(Text);
    }




    /**
     * These lifecycle overrides only call through to the base class.
     */
    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
    }


}
