/*
 * Interest-tag editing screen built on UserInfoTagsEditFragment. Its overrides supply the
 * interest-specific parts: the header layout, title and toast messages, a limit of 10 tags of at
 * most 6 characters, the selectable tags from InterestTagsProtocol, and a save that writes the
 * tags into UpdateUserInfo.interests. It also sizes the custom-tag grid by the number of tags.
 */
package com.zaltatro.ktv.android.zone.fragment;

import android.text.InputFilter;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.zaltatro.common.R;
import com.zaltatro.common.useraccount.entity.UpdateUserInfo;
import com.zaltatro.common.useraccount.login.UserInfoApi;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.protocol.player.InterestTagsProtocol;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Ktv个人资料修改兴趣爱好
 */
public class KtvUserInfoInterestEditFragment extends UserInfoTagsEditFragment {

    @Override
    protected void setupCustomTagInput(EditText et) {
        int maxLength = getMaxTagLength();
        et.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(maxLength)
        });
    }

    @Override
    protected void showMessage(boolean success, String message) {
        ToastUtils.show(activity, message);
    }

    @Override
    protected boolean saveUserInfo(UserInfoApi userInfoApi, UpdateUserInfo updateUserInfo,
                                   String tagString, String newTagString) {
        updateUserInfo.setInterests(newTagString);
        return userInfoApi.updateUserInfo(tagString, updateUserInfo).status == 1;
    }

    @Override
    protected void loadTagGroups(LinkedHashMap<String, ArrayList<String>> tags) {
        tags.put("可选标签",new InterestTagsProtocol().requestInterestTags());
    }

    @Override
    protected void updateCustomTagCount(GridView gvTag, int count) {
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.v8_normal_margin);
        int width = activity.getResources().getDisplayMetrics().widthPixels - padding * 2;
        if (count >= 1 && count <= 4) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) gvTag.getLayoutParams();
            params.width = width;
            params.topMargin = activity.getResources().getDimensionPixelSize(R.dimen.v8_normal_margin);
            params.height = activity.getResources().getDimensionPixelSize(R.dimen.v8_user_info_tag_edit_item_height) + CommonUtils.dpToPx(activity, 5);
            gvTag.setLayoutParams(params);
        } else if (count >= 5 && count <= 8) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) gvTag.getLayoutParams();
            params.width = width;
            params.topMargin = activity.getResources().getDimensionPixelSize(R.dimen.v8_normal_margin);
            params.height = activity.getResources().getDimensionPixelSize(R.dimen.v8_user_info_tag_edit_item_height) * 2 + CommonUtils.dpToPx(activity, 10);
            gvTag.setLayoutParams(params);
        } else if (count >= 9 && count <= 10) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) gvTag.getLayoutParams();
            params.width = width;
            params.topMargin = activity.getResources().getDimensionPixelSize(R.dimen.v8_normal_margin);
            params.height = activity.getResources().getDimensionPixelSize(R.dimen.v8_user_info_tag_edit_item_height) * 3 + CommonUtils.dpToPx(activity, 15);
            gvTag.setLayoutParams(params);
        }
    }

    @Override
    protected String getTitle() {
        return "兴趣";
    }

    @Override
    protected String getSuccessMessage() {
        return "修改兴趣爱好成功";
    }

    @Override
    protected String getFailureMessage() {
        return "修改兴趣爱好失败";
    }

    @Override
    protected int getMaxTagCount() {
        return 10;
    }

    @Override
    protected int getMaxTagLength() {
        return 6;
    }

    @Override
    protected int getLayoutResId() {
        return com.zaltatro.android.R.layout.ktv_user_info_interest_tags_edit_header;
    }
}
