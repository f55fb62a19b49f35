package com.zaltatro.android.netmusic.discovery.flow.zone.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.msgchat.image.entity.ImageItem;
import com.zaltatro.android.app.msgchat.image.send.ImagePickHelper;
import com.zaltatro.android.app.msgchat.sharesong.ShareSongEvent;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.widget.AsyncImageLoader;
import com.zaltatro.android.musiccircle.fragment.ImageGridAdapter;
import com.zaltatro.android.netmusic.discovery.flow.zone.config.ZoneConfig;
import com.zaltatro.common.dialog8.popdialogs.MessagePopDialog;
import com.zaltatro.common.utils.ToastUtils;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 发动态的编辑页：文字（带字数）、图片格子、一个媒体（歌曲/歌单/MV）和发布按钮；
 * 子类给出发布、选歌、去掉媒体和退出时的做法。布局由子类给，里面要有这里找的几个 view。
 */
public abstract class DynamicTextInputFragment extends DelegateFragment {
    protected EditText inputEditText;
    protected TextView postButton;
    protected TextView textCountView;
    protected View imagePickerEntry;
    protected View addMediaLayout;
    protected View mediaInfoLayout;
    protected TextView mediaTitleView;
    protected TextView mediaSubtitleView;
    protected ImageView mediaCoverView;
    protected View mediaDeleteButton;
    protected View videoPlayIcon;
    protected ImageGridAdapter imageAdapter;
    protected ImagePickHelper imagePicker;
    protected int imageRequestCode = 100;
    protected int maxInputCount = 1000;
    protected MessagePopDialog exitDialog;
    private AsyncImageLoader imageLoader;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initImageAdapter();
        imagePicker = new ImagePickHelper(this, ZoneConfig.getImagePickConfig());
        imagePicker.setCallback(new ImagePickHelper.Callback() {
            @Override
            public void onImagesSelected(List<ImageItem> images) {
                imageAdapter.addImages(images);
                updatePostButton();
                traceImageAdded();
            }

            @Override
            public void onImageSelected(ImageItem image) {
                imageAdapter.addImage(image);
                updatePostButton();
                traceImageAdded();
            }
        });
        initInputViews();
        updatePostButton();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    protected void initInputViews() {
        inputEditText = (EditText) findViewById(R.id.et_dynamic_input);
        postButton = (TextView) findViewById(R.id.tv_dynamic_post);
        textCountView = (TextView) findViewById(R.id.tv_dynamic_text_count);
        imagePickerEntry = findViewById(R.id.iv_dynamic_image_entry);
        addMediaLayout = findViewById(R.id.ll_dynamic_add_media);
        mediaInfoLayout = findViewById(R.id.ll_dynamic_media_info);
        mediaTitleView = (TextView) findViewById(R.id.tv_dynamic_media_title);
        mediaSubtitleView = (TextView) findViewById(R.id.tv_dynamic_media_subtitle);
        mediaCoverView = (ImageView) findViewById(R.id.iv_dynamic_media_cover);
        mediaDeleteButton = findViewById(R.id.iv_dynamic_media_delete);
        videoPlayIcon = findViewById(R.id.iv_dynamic_video_play);
        ((GridView) findViewById(R.id.gv_dynamic_images)).setAdapter(imageAdapter);
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                textCountView.setText(s.length() + "/" + maxInputCount);
                updatePostButton();
            }
        });
        inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                onInputStateChanged(hasFocus ? 1 : 0, hasFocus);
            }
        });
        imagePickerEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });
        addMediaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMusic();
            }
        });
        mediaDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeMedia();
            }
        });
        findViewById(R.id.title_bar_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleExit();
            }
        });
    }

    /** 输入框的状态（1 在输入，0 不在）变了；invokedByUser 为用户点进输入框 */
    protected void onInputStateChanged(int sendState, boolean invokedByUser) {
        updatePostButton();
    }

    protected void updatePostButton() {
        postButton.setEnabled(canPost());
    }

    /** 有文字或图片时可发布 */
    protected boolean canPost() {
        return inputEditText.getText().toString().trim().length() > 0 || !imageAdapter.getImages().isEmpty();
    }

    /** 从相册选图（还能选几张就选几张） */
    protected void selectImage() {
        imagePicker.pickImages(imageRequestCode, ZoneConfig.MAX_IMAGE_COUNT - imageAdapter.getImages().size());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    public void onUpdateSkin() {
        updatePostButton();
    }

    protected void onExitConfirmed() {
        hideSoftInput();
    }

    protected void onExitPage() {
        hideSoftInput();
    }

    protected void handleExit() {
        onExitPage();
        finish();
    }

    protected AsyncImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new AsyncImageLoader(getContext());
        }
        return imageLoader;
    }

    protected void showTip(String tip) {
        ToastUtils.show(getContext(), tip);
    }

    protected abstract void initImageAdapter();

    protected abstract void postDynamic();

    protected abstract void traceImageAdded();

    protected abstract String getImageCacheDir();

    protected abstract void selectMusic();

    protected abstract void removeMedia();

    protected abstract String getExitMessage();

    public abstract void onEventMainThread(ShareSongEvent event);
}
