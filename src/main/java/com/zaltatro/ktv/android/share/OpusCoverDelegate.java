/*
 * Manages the cover area of the opus share page. It shows a cover image with a blurred, cropped
 * copy behind it as the layout background, offers a choice of phone gallery, in-app album or the
 * original song cover, and uploads a bitmap as a new cover. Every way of showing a cover goes
 * through showCover. That method starts two Glide loads of the same URL: one into the image view,
 * and one as a bitmap into CoverImageTarget, which blurs at once if the layout has a height and
 * otherwise waits for a global layout pass. coverSource is set to 2 by an album event, 1 by a
 * finished upload and 0 by choosing the original. Config values read in applyConfig decide whether
 * the cover is clickable and whether setCoverUrl shows the cover straight away.
 */
package com.zaltatro.ktv.android.share;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.base.BitmapBlurUtil;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.BitmapUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.GalleryUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ImageViewCompat;
import com.zaltatro.common.widget.ViewTreeObserverRegister;
import com.zaltatro.ktv.android.album.activity.KSongMultiSelectAlbumFragment;
import com.zaltatro.ktv.android.album.event.AlbumSelectEvent;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.dialog.BottomChoiceDialog;
import com.zaltatro.ktv.android.common.helper.ImageUploader;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.analytics.AppStatHelper;

/**
 * 作品封面代理 - 负责封面展示、上传、模糊背景处理
 */
public class OpusCoverDelegate extends KtvBaseDelegate implements View.OnClickListener {

    // 来源：0=原曲封面，1=本地上传，2=相册选择
    private int coverSource = 0;

    // 封面相关视图
    private View coverLayout;
    private ImageViewCompat coverImage;
    private View uploadAvatarView;
    private TextView addCoverTip;

    // 状态变量
    private String coverUrl;
    /**
     * Set by showCover and then cleared to "" when the URL equals coverUrl. It is null before any
     * cover is shown, "" for the original cover, and the URL otherwise.
     */
    private String displayedUrl;
    /**
     * Read from songUploadImgSelectableKey with default 0. 0 makes the cover clickable and shows
     * the upload prompt; any other value disables clicking.
     */
    private int coverMode;
    /**
     * Read from uploadCoverUseDefaultSwitch with default 1. When it is 0, setCoverUrl shows the
     * original cover immediately.
     */
    private int coverPolicy;

    // 弹窗
    private BottomChoiceDialog coverChoiceDialog;
    /**
     * A new dialog is created on each upload. It is dismissed by either upload callback or by
     * onDestroy2.
     */
    private Dialog progressDialog;

    /**
     * bindViews must run first because the next two calls use coverImage. applyConfig runs last so
     * it can clear the listener that bindClickListener sets unconditionally.
     */
    public OpusCoverDelegate(KtvBaseFragment fragment, View contentView) {
        super(fragment);
        bindViews(contentView);
        bindClickListener();
        applyConfig();
    }

    //region 初始化

    private void bindViews(View view) {
        coverLayout = view.findViewById(R.id.ktv_opus_cover_layout);
        coverImage = (ImageViewCompat) view.findViewById(R.id.ktv_opus_cover_img);
        addCoverTip = (TextView) view.findViewById(R.id.ktv_add_cover_tip);
        uploadAvatarView = view.findViewById(R.id.ktv_upload_avatar);

        // The skin colour fills the layout until a blurred bitmap or the gray fallback replaces
        // it.
        coverLayout.setBackgroundColor(
                SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET)
        );
    }

    /**
     * Public so it can be re-applied. In mode 0 the upload icon shows and the tip stays hidden
     * until showCover reveals it. In other modes both are hidden.
     */
    public void applyConfig() {
        coverPolicy = MainConfigManager.getInstance().getInt(KtvUrlConfigKeys.uploadCoverUseDefaultSwitch, 1);
        coverMode = MainConfigManager.getInstance().getInt(KtvUrlConfigKeys.songUploadImgSelectableKey, 0);

        if (coverMode == 0) {
            coverImage.setOnClickListener(this);
            uploadAvatarView.setVisibility(View.VISIBLE);
            addCoverTip.setVisibility(View.GONE);
        } else {
            coverImage.setOnClickListener(null);
            addCoverTip.setVisibility(View.GONE);
            uploadAvatarView.setVisibility(View.GONE);
        }
    }

    private void bindClickListener() {
        coverImage.setOnClickListener(this);
    }

    //endregion

    //region 点击处理

    public void handleCoverClick(View v) {
        if (v.getId() == R.id.ktv_opus_cover_img) {
            // A tap reported as a rapid repeat does nothing, so the dialog is not requested twice.
            if (AppStatHelper.isRapidRepeat()) return;
            showCoverChoiceDialog();
        }
    }

    //endregion

    //region 封面展示

    /**
     * 设置原始封面URL
     */
    public void setCoverUrl(String url) {
        // The URL is always stored for later use by option 2 and by getOriginalCoverUrl. With the
        // defaults (policy 1, mode 0) nothing is shown and the upload prompt stays visible.
        this.coverUrl = url;
        if (coverMode == 1 || coverPolicy == 0) {
            showCover(url);
        }
    }

    /**
     * 统一展示封面：加载图片 + 模糊背景 + 更新UI
     */
    private void showCover(String url) {
        displayedUrl = url;

        if (coverImage != null) {
            // Clears any background drawable left on the image view before the new image loads.
            coverImage.setBackgroundDrawable(null);
        }
        // The add-cover tip appears only in clickable mode, once a cover is on screen.
        if (coverMode == 0 && addCoverTip != null) {
            addCoverTip.setVisibility(View.VISIBLE);
        }
        if (uploadAvatarView != null) {
            uploadAvatarView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(url)) {
            // Choosing the original cover makes getDisplayedUrl return "". For example, with
            // coverUrl "a", option 2 calls showCover("a") and displayedUrl ends up "".
            if (url.equals(coverUrl)) {
                displayedUrl = "";
            }
            // The first load fills the image view, with a default placeholder and an error image.
            Glide.with(getFragment())
                    .load(ImageUrlUtils.getImageUrl(url))
                    .placeholder(R.drawable.ktv_song_ablum_image_default)
                    .error(R.drawable.ktv_song_no_ablum_url_image)
                    .into(coverImage);

            // The second load decodes the same URL to a Bitmap for the blurred background only.
            Glide.with(getFragment())
                    .load(ImageUrlUtils.getImageUrl(url))
                    .asBitmap()
                    .placeholder(R.drawable.ktv_song_ablum_image_default)
                    .error(R.drawable.ktv_song_no_ablum_url_image)
                    .into(new CoverImageTarget());
        } else {
            // A null or empty URL shows the no-cover drawable and blurs that drawable once the
            // layout has been measured.
            coverImage.setImageResource(R.drawable.ktv_song_no_ablum_url_image);
            applyBackgroundWhenLaidOut(BitmapUtils.decodeResource(
                    activity.getResources(), R.drawable.ktv_song_no_ablum_url_image));
        }
    }

    public void onEventMainThread(AlbumSelectEvent event) {
        // Ignored when there is no event, the URL is empty, or the delegate is no longer alive.
        if (event == null || TextUtils.isEmpty(event.url) || !alive) return;
        coverSource = 2;
        showCover(event.url);
    }

    public String getDisplayedUrl() {
        return displayedUrl;
    }

    /**
     * True only in mode 0 before any showCover call, because showCover hides the icon.
     */
    public boolean isUploadAvatarVisible() {
        return uploadAvatarView != null && uploadAvatarView.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns null once the cover came from an upload or the album. Because coverSource starts at
     * 0, it returns coverUrl before the user makes any choice.
     */
    public String getOriginalCoverUrl() {
        return coverSource == 0 ? coverUrl : null;
    }

    public int getCoverSource() {
        return coverSource;
    }

    //endregion

    //region 模糊背景

    private void setDefaultBackground() {
        // The same gray that CoverImageTarget uses when loading fails.
        coverLayout.setBackgroundColor(0xff666666);
    }

    /**
     * 对背景图片做模糊处理，并按布局宽高比裁剪
     */
    private void applyBlurredBackground(Bitmap srcBitmap) {
        // Any exception or OutOfMemoryError below is logged and leaves the previous background in
        // place.
        try {
            int height = coverLayout.getHeight();
            int width = coverLayout.getWidth();

            // A missing bitmap or a zero layout width gives the gray fallback. The width check
            // also keeps the crop height below from dividing by zero.
            if (srcBitmap == null || width == 0) {
                setDefaultBackground();
                return;
            }

            // Blurs with radius 18. If the blur returns null, the unblurred source is cropped
            // instead.
            Bitmap blurred = BitmapBlurUtil.blur(activity, srcBitmap, 18);
            if (blurred != null) {
                // Keeps the full bitmap width and scales the height to the layout's aspect ratio,
                // cropping from the top. For example, a 500×500 bitmap and a 1080×600 layout give
                // 500*600/1080 = 277 rows.
                Bitmap cropped = Bitmap.createBitmap(blurred, 0, 0, blurred.getWidth(),
                        blurred.getHeight() * height / width, null, false);
                BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), cropped);
                coverLayout.setBackgroundDrawable(drawable);
            } else {
                Bitmap cropped = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(),
                        srcBitmap.getHeight() * height / width, null, false);
                BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), cropped);
                coverLayout.setBackgroundDrawable(drawable);
            }
        } catch (Exception | OutOfMemoryError e) {
            LogUtils.error(e);
        }
    }

    /**
     * One register is shared by every deferred blur. onDestroy2 destroys it and sets it to null.
     */
    private ViewTreeObserverRegister layoutObserver = new ViewTreeObserverRegister();

    /**
     * 延迟到布局完成后再处理模糊背景
     */
    private void applyBackgroundWhenLaidOut(final Bitmap srcBitmap) {
        // Waits for the next global layout of coverLayout so that its width and height are known.
        layoutObserver.observe(coverLayout, new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is unregistered before blurring, so each deferral blurs at most
                // once.
                layoutObserver.destroy();
                applyBlurredBackground(srcBitmap);
            }
        });
    }

    /**
     * Receives the bitmap from the second Glide load. A measured layout (height above 0) is
     * blurred at once; otherwise the blur is deferred until layout. A failed load sets the
     * no-cover image and the gray background directly.
     */
    private class CoverImageTarget extends SimpleTarget<Bitmap> {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            if (coverLayout != null && coverLayout.getHeight() > 0) {
                applyBlurredBackground(resource);
            } else {
                applyBackgroundWhenLaidOut(resource);
            }
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            coverImage.setImageResource(R.drawable.ktv_song_no_ablum_url_image);
            coverLayout.setBackgroundColor(0xff666666);
        }
    }

    //endregion

    //region 封面选择与上传

    /**
     * 显示封面选择弹窗（手机相册/K歌相册/原曲封面）
     */
    public void showCoverChoiceDialog() {
        // Built once on first use and reused afterwards. Item values are "0" to "2" and no item
        // starts selected.
        if (coverChoiceDialog == null) {
            coverChoiceDialog = new BottomChoiceDialog(getActivity2(),
                    new CharSequence[]{"手机相册", "K歌相册", "使用原曲封面"},
                    new CharSequence[]{"0", "1", "2"}, -1) {
                @Override
                protected View createTitleView() {
                    // Swaps in the upload-cover title layout and stores it in the dialog's
                    // titleLayout and titleView fields.
                    titleLayout = getLayoutInflater().inflate(R.layout.ktv_upload_cover_dialog_title_layout, null);
                    titleView = (TextView) titleLayout.findViewById(R.id.ktv_botton_dialog_titleview);
                    return titleLayout;
                }
            };
            coverChoiceDialog.setCanceledOnTouchOutside(true);
            coverChoiceDialog.setTitleText("添加封面");
            coverChoiceDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                private void handleItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 opens the phone gallery, 1 opens the album fragment with
                    // page_target 0, and 2 restores the original cover and resets the source to 0.
                    switch (position) {
                        case 0:
                            // Returning here skips the dismiss below, so the dialog stays open
                            // when no fragment is attached.
                            if (getFragment() == null) return;
                            GalleryUtils.openGallery(getFragment());
                            break;
                        case 1:
                            if (getFragment() == null) return;
                            Bundle bundle = new Bundle();
                            bundle.putInt("page_target", 0);
                            getFragment().startFragment(KSongMultiSelectAlbumFragment.class, bundle);
                            break;
                        case 2:
                            coverSource = 0;
                            showCover(coverUrl);
                            break;
                    }
                    // Reached by all three items when a fragment is present, and also by positions
                    // outside 0 to 2.
                    coverChoiceDialog.dismiss();
                }

                @Override
                public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
                    // A tracking failure is swallowed so that the item click is still handled.
                    try {
                        DataCollector.getInstance().trackItemClick(arg0, arg1, arg2, arg3);
                    } catch (final Throwable t) { }
                    handleItemClick(arg0, arg1, arg2, arg3);
                }
            });
        }
        // Showing is skipped while the dialog is already visible.
        if (coverChoiceDialog != null && !coverChoiceDialog.isShowing()) {
            coverChoiceDialog.show();
        }
    }

    /**
     * 上传封面图片到服务器
     */
    public void uploadCover(Bitmap bitmap) {
        // When offline, a toast is shown and no dialog or upload is started.
        if (!CommonUtils.isNetworkConnected(activity)) {
            ToastUtils.show(activity, R.string.ktv_no_network);
            return;
        }

        // The user can cancel the dialog, but the upload keeps running. For this reason both
        // callbacks check isShowing before dismissing.
        progressDialog = ProgressDialog.show(activity, "", "请稍候");
        progressDialog.setCancelable(true);
        progressDialog.show();

        ImageUploader uploader = new ImageUploader(activity, "sing_img");
        uploader.uploadBitmap(bitmap, false, new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess(String url) {
                // The dialog is dismissed first, so it closes even if the delegate died while
                // uploading.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (!alive) return;
                if (LogUtils.isDebug) LogUtils.debug("UploadFileProtocol fileUrl: " + url);
                try {
                    // The source is set before showCover. An OutOfMemoryError raised while showing
                    // is only logged.
                    coverSource = 1;
                    showCover(url);
                } catch (OutOfMemoryError e) {
                    LogUtils.error(e);
                }
            }

            @Override
            public void onError(String localUrl, ProtocolError error) {
                // No alive check here: the dialog is dismissed and a toast is shown with localUrl
                // as its text.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                LogUtils.debug("UploadFileProtocol fail: " + localUrl);
                ToastUtils.show(activity, localUrl);
            }
        });
    }

    //endregion

    @Override
    public void onDestroy2() {
        // Closes any open progress dialog before the base teardown, then stops the layout observer
        // so a pending deferred blur does not run.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        super.onDestroy2();
        if (layoutObserver != null) {
            layoutObserver.destroy();
            layoutObserver = null;
        }
    }

    @Override
    public void onClick(View view) {
        // A tracking failure is swallowed so that the click is still dispatched.
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (final Throwable t) { }
        handleCoverClick(view);
    }
}
