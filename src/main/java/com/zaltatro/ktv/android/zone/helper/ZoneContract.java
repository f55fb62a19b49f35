/*
 * Pairs the profile-edit view and presenter interfaces. The presenter gets a ZoneView through
 * attachView from BasePresenter, then drives its loading, toast, avatar and nickname methods once
 * uploadImage or updateNickname completes.
 */
package com.zaltatro.ktv.android.zone.helper;

import android.graphics.Bitmap;

import com.zaltatro.android.app.common.network.BasePresenter;
import com.zaltatro.ktv.android.zone.utils.BaseView;

public class ZoneContract {

    public interface ZoneView extends BaseView<ZonePresenter> {
        void showToast(String msg);
        void showToastResId(int resId);
        void showLoadingDialog();
        void hideLoading();
        void showAvatar(String avatarUrl);
        void showNickname(String nickname);

    }

    public interface ZonePresenter extends BasePresenter<ZoneView> {
        void uploadImage(Bitmap bitmap);
        void updateNickname(String nickname);
    }
}
