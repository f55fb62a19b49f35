/*
 * Base fragment for chat screens that implements the input bar callbacks. It forwards resume and
 * skin changes to an optional presenter and opens the gallery or the picture page with fixed
 * request codes. The KTV share action goes through a module that is loaded asynchronously. Several
 * callbacks are left empty here for subclasses to override. The progress dialog shown when sharing
 * starts is dismissed when the target page opens, or through showErrorAndDismiss on any failure.
 */
package com.zaltatro.android.app.msgchat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zaltatro.android.app.msgchat.bean.ChatMsgEntityForUI;
import com.zaltatro.android.app.msgchat.picture.PictureActivity;
import com.zaltatro.android.app.msgchat.tips.ChatErrorTips;
import com.zaltatro.android.app.uiloader.core.UiLoader;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.gallery.GalleryConfig;
import com.zaltatro.android.gallery.GalleryPicker;
import com.zaltatro.android.kuqun.KuqunTextUtil;
import com.zaltatro.android.kuqun.kuqunchat.entities.KuqunMsgEntity;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.ktv.avatar.KtvComponentProvider;
import com.zaltatro.ktv.avatar.KtvModuleRouter;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * 对话界面基类
 */
public abstract class ChatBaseFragment<T extends ChatBaseDelegate> extends DelegateFragment implements ChatInputBar.ChatInputBarCallback {
    /**
     * Message list held for the UI; subclasses fill and read it.
     */
    protected ArrayList<ChatMsgEntityForUI> chatMessages = new ArrayList<>();
    protected View contentView;
    /**
     * When true, both image-pick actions also notify KuqunTextUtil after starting the picker.
     */
    protected boolean kuqunMode;
    /**
     * May be null; every use below is guarded by a null check.
     */
    protected T presenter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // UiLoader is notified on every resume, independent of whether a presenter exists.
        UiLoader.notifyResume();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (presenter != null) presenter.onResume();
    }

    @Override
    public boolean canSendMessage() {
        return true;
    }

    public boolean isNetworkConnected() {
        return NetworkUtils.isNetworkAvailable(getContext());
    }

    /**
     * Shows the generic no-network tip when offline. Otherwise it shows the tip for the given
     * resource id, so callers pass the id of the action that failed.
     */
    protected void showNetworkTip(int nameResId) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            showToast(ChatErrorTips.getNoNetworkTip());
        } else {
            showToast(ChatErrorTips.getTip(nameResId));
        }
    }

    @Override
    public void sendChatMessage(String msg, ArrayList<KuqunMsgEntity> list) {

    }

    @Override
    public void onPlaceholderEvent() {

    }

    @Override
    public void onScreenStateChanged(int visibility) {

    }

    @Override
    public void onEmojiPanelChanged() {

    }

    @Override
    public void onInputStateChanged(boolean isEditFocused) {

    }

    protected void openKuqunChat(int tagId, String name) {
        KuqunTextUtil.startKuqunChat(this, tagId, name);
    }

    @Override
    protected void onSkinAllChanged() {
        super.onSkinAllChanged();
        if (presenter != null) {
            presenter.onSkinChanged();
        }
    }

    @Override
    public void onInitSoftInputMode() {
        // This is the same mode that setSoftInputAdjust(true) applies, so a subclass overriding
        // this method changes both paths.
        getActivity().getWindow().setSoftInputMode(18);
    }

    // Only switches the soft input mode below API 19
    protected void setSoftInputAdjust(boolean adjust) {
        if (DeviceUtils.getSdkInt() < 19) {
            // Passing true reuses onInitSoftInputMode; false applies a different fixed mode value.
            if (adjust) {
                onInitSoftInputMode();
            } else {
                getActivity().getWindow().setSoftInputMode(50);
            }
        }
    }

    @Override
    public void openGallery() {
        Bundle args = new Bundle();
        // Request code 11 is stored in the arguments under "RequestCode" and also passed to
        // startForResult, so the result and the args carry the same code.
        args.putInt("RequestCode", 11);
        GalleryPicker.from(this)
                .setConfig(GalleryConfig.defaultConfig())
                .startForResult(11, args);
        if (kuqunMode) {
            KuqunTextUtil.onPickImage();
        }
    }

    @Override
    public void openPictureActivity() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), PictureActivity.class);
        intent.putExtra("mode", 1);
        // PictureActivity is started in mode 1 with request code 12, which keeps its result apart
        // from the gallery's 11.
        startActivityForResult(intent, 12);
        if (kuqunMode) {
            KuqunTextUtil.onPickImage();
        }
    }

    @Override
    public void openShareSongPage() {

    }

    @Override
    public void onShareKtvClick() {
        // The dialog stays up until the loaded provider opens the opus list or one of the error
        // paths dismisses it.
        showProgressDialog();
        KtvModuleRouter.load("ChatBaseFragment#OnShareKTVClick").subscribe(
                new Action1<KtvComponentProvider>() {
                    @Override
                    public void call(KtvComponentProvider ktvComponentProvider) {
                        openShareTarget(ktvComponentProvider);
                    }

                    public void openShareTarget(KtvComponentProvider ktvComponentProvider) {
                        Bundle bundle = new Bundle();
                        // The container id of this fragment is passed along under
                        // "ChatFragmentID".
                        bundle.putInt("ChatFragmentID", getContainerId());
                        // A false result from startFragmentFromRecent shows the retry toast
                        // instead of only dismissing the dialog.
                        if (ktvComponentProvider.getKtvTarget().startFragmentFromRecent("MyOpusListFragment", bundle)) {
                            dismissProgressDialog();
                        } else {
                            showErrorAndDismiss("请重试");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any failure to load the KTV module ends in the same retry toast and
                        // dismisses the dialog.
                        handleShareError(throwable);
                    }

                    public void handleShareError(Throwable throwable) {
                        showErrorAndDismiss("请重试");
                    }
                });
    }

    public void showErrorAndDismiss(final String hint) {
        // Work is posted to the UI thread so this method can be called from any callback thread
        // before the dialog and toast are touched.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                showToast(hint);
            }
        });
    }
}
