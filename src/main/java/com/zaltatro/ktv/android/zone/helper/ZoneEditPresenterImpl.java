/*
 * Edits the user's avatar and nickname: each action shows a loading dialog and calls the server.
 * On success it stores the new value in preferences and global user state, posts EventBus events
 * and updates the view. The avatar is a two-step chain that first uploads the bitmap through
 * ImageUploader, then sets the returned path as the head image. attachView must come before either
 * action, since both call the view right away; every callback hides the loading dialog on success
 * and on failure.
 */
package com.zaltatro.ktv.android.zone.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.useraccount.event.UserAccountEvent;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.ImageUploader;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.player.SetHeadImgProtocol;
import com.zaltatro.ktv.android.protocol.player.UpdateNicknameProtocol;
import com.zaltatro.ktv.android.zone.event.UserFieldEvent;
import com.zaltatro.ktv.android.zone.event.UserInfoUpdateEvent;

import de.greenrobot.event.EventBus;

public class ZoneEditPresenterImpl implements ZoneContract.ZonePresenter {

    /**
     * index is put into the posted events and sex is sent with every nickname change; both are
     * fixed at construction.
     */
    private int index, sex;
    private ZoneContract.ZoneView view;
    private Context appContext;

    public ZoneEditPresenterImpl(Context context, int index, int sex) {
        this.index = index;
        this.sex = sex;
        // Keeps the application context rather than the caller's, for the uploader and the
        // nickname protocol.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void uploadImage(Bitmap photo) {
        view.showLoadingDialog();

        new ImageUploader(appContext, "sing_img")
                .uploadBitmap(photo, true, new ImageUploader.UploadCallback() {
                    @Override
                    public void onError(String message, ProtocolError error) {
                        view.hideLoading();
                        // An empty message falls back to the generic network error string;
                        // otherwise the uploader's message is shown as it is.
                        if (TextUtils.isEmpty(message)) {
                            view.showToastResId(R.string.net_error);
                        } else {
                            view.showToast(message);
                        }
                    }

                    @Override
                    public void onSuccess(final String imgPath) {
                        // Runs only after the image upload returns its path, and the head image is
                        // set to that raw path.
                        SetHeadImgProtocol protocol = new SetHeadImgProtocol(KGCommonApplication.getContext());
                        protocol.requestHeadImg(imgPath, new SetHeadImgProtocol.HeadImgCallback() {
                            @Override
                            public void onSuccess(Boolean isSucc) {
                                view.hideLoading();
                                view.showToastResId(R.string.upload_image_success);
                                view.showAvatar(ImageUrlUtils.getImageUrl(imgPath));
                                // The raw path is saved, while showAvatar above gets the value
                                // ImageUrlUtils.getImageUrl derives from it.
                                AppPreferences.getInstance().setHeadImgUrl(imgPath);

                                // The assignment updates the global player info's headImg and
                                // passes the same path on to UserEnvironment.
                                UserEnvironment.setPhotoUrl(GlobalUser.getPlayerInfo().headImg = imgPath);
                                // UserInfoUpdateEvent carries the index as its type and the full URL.
                                // UserAccountEvent(5) carries the raw path.
                                // Posted as the event the profile page that made this presenter waits on (was a class nothing subscribed)
                                EventBus.getDefault().post(new UserInfoUpdateEvent(index, ImageUrlUtils.getImageUrl(imgPath)));
                                EventBus.getDefault().post(new UserAccountEvent(5).withHeadImg(imgPath));
                            }

                            @Override
                            public void onFailure(int code, String msg, ProtocolError protocolError) {
                                view.hideLoading();
                                if (TextUtils.isEmpty(msg)) {
                                    view.showToastResId(R.string.net_error);
                                } else {
                                    view.showToast(msg);
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public void updateNickname(final String nickname) {
        view.showLoadingDialog();

        UpdateNicknameProtocol protocol = new UpdateNicknameProtocol(appContext);
        // The current sex is sent with the nickname, which is stored locally only after the server
        // reports success.
        protocol.requestNickname(nickname, sex, new UpdateNicknameProtocol.NicknameCallback() {

            @Override
            public void onSuccess(Boolean isSucc) {
                view.hideLoading();
                view.showToast("修改昵称成功");

                // Saved before the events go out and before the view is updated.
                AppPreferences.getInstance().setNickname(nickname);

                // UserFieldEvent carries index and the new nickname; UserAccountEvent gets kind 4
                // here, whereas the avatar path uses 5.
                EventBus.getDefault().post(new UserFieldEvent(index, nickname));
                EventBus.getDefault().post(new UserAccountEvent(4).withNickname(nickname));
                view.showNickname(nickname);
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError protocolError) {
                view.hideLoading();
                if(TextUtils.isEmpty(msg)){
                    view.showToastResId(R.string.net_error);
                }else{
                    view.showToast(msg);
                }
            }
        });
    }

    @Override
    public void attachView(ZoneContract.ZoneView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
    }
}
