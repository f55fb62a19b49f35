package com.zaltatro.ktv.android.zone.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.userCenter.PersonalInfo;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;

/**
 * 我的名片：参数 playerinfo 的头像与昵称。
 */
public class MyCardSettingFragment extends KtvBaseTitleFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_my_card_setting_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleDelegate();
        getTitleBar().setTitle("我的名片");
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        // The me page passes the card as "playerinfo" (Parcelable), the upload-finish page as "playerInfo" (Serializable).
        PersonalInfo info = args.containsKey("playerinfo") ? (PersonalInfo) args.getParcelable("playerinfo")
                : (PersonalInfo) args.getSerializable("playerInfo");
        if (info == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.ktv_my_card_nickname)).setText(info.getNickname());
        ImageView head = (ImageView) view.findViewById(R.id.ktv_my_card_head);
        if (TextUtils.isEmpty(info.getHeadImgUrl())) {
            head.setImageResource(R.drawable.icon_user_image_default);
        } else {
            Glide.with(this).load(ImageUrlUtils.getLargeImageUrl(info.getHeadImgUrl()))
                    .transform(new GlideCircleTransform(getActivity())).into(head);
        }
    }
}
