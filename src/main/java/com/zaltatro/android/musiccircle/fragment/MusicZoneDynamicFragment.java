package com.zaltatro.android.musiccircle.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.android.app.KGApplication;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.common.comment.utils.CommentNavigator;
import com.zaltatro.android.app.msgchat.image.entity.ImageItem;
import com.zaltatro.android.app.msgchat.image.send.ImagePickHelper;
import com.zaltatro.android.app.msgchat.sharesong.ShareSongEvent;
import com.zaltatro.android.app.player.comment.topic.entity.TopicMediaInfo;
import com.zaltatro.android.common.entity.MV;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.android.common.widget.AsyncImageLoader;
import com.zaltatro.android.gallery.MimeType;
import com.zaltatro.android.gallery.GalleryPicker;
import com.zaltatro.android.musiccircle.Utils.DynamicPostManager;
import com.zaltatro.android.musiccircle.bean.DynamicExFuncable;
import com.zaltatro.android.musiccircle.bean.DynamicPostingConf;
import com.zaltatro.android.musiccircle.helper.DynamicShareHelper;
import com.zaltatro.android.musiccircle.widget.DynamicExFuncView;
import com.zaltatro.android.musiccircle.widget.DynamicPostingPerView;
import com.zaltatro.android.musiczone.request.MusicZoneParams;
import com.zaltatro.android.musiczone.request.MusicZoneRequest;
import com.zaltatro.android.netmusic.discovery.flow.zone.config.ZoneConfig;
import com.zaltatro.android.netmusic.discovery.flow.zone.ui.DynamicTextInputFragment;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.base.annotation.ModuleId;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.dialog8.OnDialogClickListener;
import com.zaltatro.common.dialog8.popdialogs.MessagePopDialog;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.common.settings.PlaybackSettings;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.common.skinpro.utils.SkinStateChecker;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;

import okhttp3.ResponseBody;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * @desc 音乐圈 动态编辑(发布)
 */
@ModuleId(id = 829478228)
public class MusicZoneDynamicFragment extends DynamicTextInputFragment {
    private static final String[] inputHints = {"您可以分享和点评你喜欢的音乐", "今天有什么好听的音乐吗", "哪首歌，哪句歌词，触发你心", "分享此刻你的心情"};

    private MV videoData;
    private Playlist playlistData;
    private TextView selectMediaTip = null;
    private TopicMediaInfo topicInfo = null;
    private Bitmap coverBitmap = null;
    private int permissionState = 1;//0:无权限，提示toast；2：跳转申请权限页面；其他：选择图片
    private String noPermissionToast = null;
    private String permissionUrl = null;
    private boolean showImagePickerEntry = false;
    private boolean isPosting = false;
    private String pageSource = "";
    private DynamicPostingPerView postingView = null;
    private DynamicPostingPerView floatingPostingView = null;
    private DynamicExFuncView exFuncView = null;
    private boolean clickingFromCheckbox = true;
    private boolean rcmdDisplayed = false;//推荐开关是否展示

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kg_mz_dynamic_image_text_input_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readPageArguments();
        initViews();
        onUpdateSkin();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 放在下一次消息循环中处理
        getView().post(new Runnable() {
            @Override
            public void run() {
                handleInitPage();
            }
        });
    }

    @Override
    public void onUpdateSkin() {
        super.onUpdateSkin();
        findViewById(R.id.it_text_count_layout).setBackgroundColor(SkinManager.getInstance().getColor(SkinColorType.USER_RANK));
    }

    private void handleInitPage() {
        int param = getArguments().getInt("PAGE_INIT");
        switch (param) {
            case 1:
                initImagePicker();
                PermissionHandler.requestPermission2(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE",
                        "无法打开相册，请确认是否有读取权限", new Runnable() {
                            @Override
                            public void run() {
                                if (DeviceUtils.isStorageAvailable()) {
                                    GalleryPicker.from(MusicZoneDynamicFragment.this)
                                            .mimeTypes(MimeType.ofImage()).maxCount(9)
                                            .setTitle("").startForResult(11);
                                } else {
                                    ToastUtils.show(getActivity(), false, "无法打开相册，请确认是否有读取权限");
                                }
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(getActivity(), false, "无法打开相册，请确认是否有读取权限");
                            }
                        }, true);
                break;
            case 2:
                initImagePicker();
                PermissionHandler.requestPermission(getContext(), "android.permission.CAMERA", R.string.kg_request_camera_notice, new Runnable() {
                    @Override
                    public void run() {
                        if (DeviceUtils.isCameraAvailable(getActivity())) {
                            try {
                                imagePicker.takePhoto();
                            } catch (Exception e) {
                                if (LogUtils.isDebug) {
                                    LogUtils.error(e);
                                }
                                ToastUtils.show(getActivity(), false, "相机启动失败，稍后重试，或检测SD卡是否可用");
                            }
                        } else {
                            ToastUtils.show(getActivity(), false, getString(R.string.kg_edit_information_select_camera_fail));
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(getActivity(), false, getString(R.string.kg_edit_information_select_camera_fail));
                    }
                });
                break;
            case 3:
                //弹起选择歌曲
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selectMusic();
                    }
                }, 1000);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initImageAdapter() {
        imageAdapter = new ImageGridAdapter(getContext(), new View.OnClickListener() {
            public void onViewClick(View v) {
                selectImage();
            }

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                }
                onViewClick(v);
            }
        }, new View.OnClickListener() {
            public void onViewClick(View v) {
                updatePostButton();
            }

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                }
                onViewClick(v);
            }
        });
    }

    public void readPageArguments() {
        if (getArguments() != null) {
            String pagerSource = getArguments().getString("");
            if (!TextUtils.isEmpty(pagerSource)) {
                pageSource = pagerSource;
            }
        }
    }

    private void initViews() {
        selectMediaTip = (TextView) $(R.id.tv_select_media);
        selectMediaTip.setText("配上音乐的动态会更受欢迎");
        ((TextView) findViewById(R.id.title_bar_btn_cancel)).setTextColor(SkinManager.getInstance().getColor(SkinColorType.TITLE_PRIMARY_COLOR));

        DynamicPostingConf conf = DynamicShareHelper.getInstance().getPostingConf();
        if (conf != null && conf.getData() != null) {
            setupPostingViews(conf.getData().getTipAllowRcmd(), conf.getData().getAlertAllowRcmd(),
                    conf.getData().getRcmdSyncAccordingToServer() == 1 ? conf.getData().getDefaultAllowRcmd() == 1 :
                            PlaybackSettings.getInstance().isAllowRecommend());
        } else {
            setupPostingViews("\u5141\u8bb8\u63a8\u8350\u7ed9\u5176\u4ed6\u4eba", "", PlaybackSettings.getInstance().isAllowRecommend());
        }
        initExFuncView();

        findViewById(R.id.fl_post).setOnClickListener(new View.OnClickListener() {
            public void onViewClick(View v) {
                postDynamic();
            }

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                }
                onViewClick(v);
            }
        });
    }

    private void initExFuncView() {
        exFuncView = (DynamicExFuncView) findViewById(R.id.view_dynamic_ex);
        ArrayList<DynamicExFuncable> data = DynamicShareHelper.getInstance().getExFuncList();
        if (data == null || data.isEmpty()) {
            exFuncView.setVisibility(View.GONE);
            return;
        }
        ArrayList<String> messages = new ArrayList<>();
        for (DynamicExFuncable each : data) {
            exFuncView.addFunc(each);
            messages.add(each.getMessage());
        }
        if (!messages.isEmpty()) {
            BackgroundServiceUtil.trace(new BaseTask(KGApplication.getContext(), EasyTraceEvents.EX_FUNC_EXPOSE).setSvar1(TextUtils
                    .join(";", messages)));
        }
        exFuncView.setCallback(new DynamicExFuncView.Callback() {
            @Override
            public void onFuncClick(DynamicExFuncable d) {
                switch (d.getType()) {
                    case 1:
                        CommentNavigator.openTarget(MusicZoneDynamicFragment.this, d.getTarget());
                        break;
                    case 2:
                    case 4:
                        Editable editable = inputEditText.getText();
                        int curPosition = inputEditText.getSelectionStart();
                        String insertString = "" + d.getTarget() + "#";
                        editable.insert(curPosition, insertString);
                        inputEditText.setText(editable);
                        inputEditText.setSelection(curPosition + insertString.length());
                        if (4 == d.getType()) {
                            NavigationUtils.startMusicEventPage(MusicZoneDynamicFragment.this, "", d.getTarget(), "", "", "", "");
                        }
                        break;
                }
                BackgroundServiceUtil.trace(new BaseTask(KGApplication.getContext(), EasyTraceEvents.EX_FUNC_CLICK).setSvar2(d.getTarget()).
                        setAbsSvar3(d.getMessage()));
            }
        });
    }

    private void setupPostingViews(String msgTip, String alertMsg, boolean defaultCheck) {
        postingView = (DynamicPostingPerView) findViewById(R.id.pv_posting);
        floatingPostingView = (DynamicPostingPerView) findViewById(R.id.pv_posting_floating);

        DynamicPostingConf conf = DynamicShareHelper.getInstance().getPostingConf();
        if (conf == null || conf.getData() == null || conf.getData().getDisplayAllowRcmd() != 1) {
            rcmdDisplayed = false;
            return;
        }
        postingView.setVisibility(View.VISIBLE);
        floatingPostingView.setVisibility(View.VISIBLE);
        rcmdDisplayed = true;

        bindPostingView(postingView, msgTip, alertMsg, defaultCheck);
        bindPostingView(floatingPostingView, msgTip, alertMsg, defaultCheck);

        postingView.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void handleCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (LogUtils.isDebug) {
                    LogUtils.debug("log.test.checkpoint", "checked: " + isChecked + ", isClickingFromCheckbox: " + clickingFromCheckbox);
                }
                floatingPostingView.getCheckBox().setChecked(isChecked);
                String click = "";
                if (!clickingFromCheckbox) {
                    click = "";
                    clickingFromCheckbox = true;
                }
                BackgroundServiceUtil.trace(new BaseTask(KGApplication.getContext(),
                        EasyTraceEvents.ALLOW_RCMD_CHECK).setSvar1(isChecked ? "" : "").setSvar2(click));

            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    DataCollector.getInstance().trackCheck(buttonView, isChecked);
                } catch (Throwable ignored) {
                }
                handleCheckedChanged(buttonView, isChecked);
            }
        });
        floatingPostingView.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void handleCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                postingView.getCheckBox().setChecked(isChecked);
                PlaybackSettings.getInstance().setAllowRecommend(isChecked);
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    DataCollector.getInstance().trackCheck(buttonView, isChecked);
                } catch (Throwable ignored) {
                }
                handleCheckedChanged(buttonView, isChecked);
            }
        });
    }

    private void setRcmdChecked(boolean checked) {
        clickingFromCheckbox = false;
        postingView.getCheckBox().setChecked(checked);
        floatingPostingView.getCheckBox().setChecked(checked);
    }

    private void bindPostingView(final DynamicPostingPerView view, String msgTip, final String alertMsg, boolean defaultCheck) {
        view.getCheckBox().setChecked(defaultCheck);
        if (TextUtils.isEmpty(msgTip)) {
            msgTip = "";
            view.setOnClickListener(new View.OnClickListener() {
                public void onViewClick(View v) {
                    setRcmdChecked(!view.getCheckBox().isChecked());
                }

                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable ignored) {
                    }
                    onViewClick(v);
                }
            });
        } else if (!TextUtils.isEmpty(alertMsg)) {
            view.getMessageTextView().setOnClickListener(new View.OnClickListener() {
                public void onViewClick(View v) {
                    MessagePopDialog dialog = new MessagePopDialog(v.getContext());
                    dialog.setTitleVisible(false);
                    dialog.setMessage(alertMsg);
                    dialog.setPositiveHint("");
                    dialog.setButtonMode(1);
                    dialog.show();
                }

                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable ignored) {
                    }
                    onViewClick(v);
                }
            });
        } else {
            view.setOnClickListener(new View.OnClickListener() {
                public void onViewClick(View v) {
                    setRcmdChecked(!view.getCheckBox().isChecked());
                }

                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable ignored) {
                    }
                    onViewClick(v);
                }
            });
        }
        view.getMessageTextView().setText(msgTip);
    }

    @Override
    protected void onInputStateChanged(int sendState, boolean invokedByUser) {
        super.onInputStateChanged(sendState, invokedByUser);
        if (invokedByUser) {
            postingView.setVisibility(View.GONE);
        } else {
            if (rcmdDisplayed) {
                postingView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void updatePostButton() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DeviceUtils.dip2px(10.0f));

        if (SkinStateChecker.isDefaultSkin() || SkinStateChecker.isCustomSkin()) {
            drawable.setColor(Color.WHITE);
            postButton.setTextColor(SkinManager.getInstance().getColor(SkinColorType.HEADLINE_TEXT));
        } else {
            drawable.setColor(SkinManager.getInstance().getColor(SkinColorType.COMMON_WIDGET));
            postButton.setTextColor(Color.WHITE);
        }
        postButton.setBackground(drawable);

        if (canPost()) {
            postButton.setAlpha(1f);
        } else {
            postButton.setAlpha(0.6f);
        }
    }

    @Override
    protected void initInputViews() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            showImagePickerEntry = arguments.getBoolean("SHOW_IMAGE_PICKER_ENTRY");
            permissionState = arguments.getInt("HAS_PERMISSION_FOR_UPLOADING_IMAGE", 1);
            permissionUrl = arguments.getString("URL_FOR_APPLYING_PERMISSION");
            noPermissionToast = arguments.getString("TOAST_FOR_NO_PERMISSION");
            playlistData = arguments.getParcelable("EXTRA_PLAYLIST_DATA");
            videoData = arguments.getParcelable("EXTRA_VIDEO_DATA");
        }

        int maxInputNumberPages = getArguments().getInt("MAX_INPUT_NUMBER", 1000);
        maxInputCount = maxInputNumberPages;

        super.initInputViews();

        ((TextView) findViewById(R.id.title_bar_text)).setText("");
        postButton.setText("");
        inputEditText.setHint(inputHints[new Random().nextInt(inputHints.length)]);
        textCountView.setText("0/" + maxInputCount);
        if (!showImagePickerEntry) {
            imagePickerEntry.setVisibility(View.GONE);
        }
        InputFilter[] filters = inputEditText.getFilters();
        List<InputFilter> inputfs = new ArrayList<>();
        if (filters != null) {
            for (InputFilter inputFilter : filters) {
                if (inputFilter != null) {
                    inputfs.add(inputFilter);
                }
            }
        }
        inputfs.add(new InputFilter.LengthFilter(maxInputCount));
        if (inputfs.size() > 0) {
            InputFilter[] newFilters = new InputFilter[inputfs.size()];
            inputfs.toArray(newFilters);
            inputEditText.setFilters(newFilters);
        }
        imageAdapter.setStyle(1);
        if (playlistData != null) {//歌单二创 初始化的逻辑
            String mediaId = playlistData.getGlobalCollectionId();
            if (TextUtils.isEmpty(mediaId)) {
                int mixid = playlistData.getListId();
                mixid = mixid != Integer.MIN_VALUE ? mixid : 0;
                mediaId = String.valueOf(mixid);
            }
            TopicMediaInfo builder =
                    new TopicMediaInfo(mediaId, "", playlistData.getName(), playlistData.getCreatorName());
            if (playlistData.getListType() == 2) {
                builder.setType(4).setImageUrl(playlistData.getImageUrl()).setName(playlistData.getName());
            } else {
                builder.setType(5).setImageUrl(playlistData.getImageUrl()).setName(playlistData.getName()).setGlobalId(playlistData.getGlobalCollectionId());
            }
            EventBus.getDefault().post(builder.setTag(Integer.valueOf(hashCode())));
            mediaDeleteButton.setVisibility(View.GONE);
        } else if (videoData != null) {//MV二创
            String videoId = String.valueOf(videoData.getVideoId());
            String videoTitle = TextUtils.isEmpty(videoData.getTitle()) ? videoData.getName() : videoData.getTitle();
            String author = videoData.getSingerName();
            String imgUrl = videoData.getImageUrl();
            TopicMediaInfo builder =
                    new TopicMediaInfo(videoId, "", videoTitle, author);
            builder.setType(6).setImageUrl(imgUrl).setName(videoTitle);
            EventBus.getDefault().post(builder.setTag(Integer.valueOf(hashCode())));
            mediaDeleteButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void postDynamic() {
        BackgroundServiceUtil.trace(new BaseTask(KGApplication.getContext(), EasyTraceEvents.DYNAMIC_EDIT).setFt("")
                .setFo(pageSource).setSvar1(playlistData != null ? "" : videoData != null ? "" : "")
                .setAbsSvar3((postingView != null && postingView.getCheckBox().isChecked()) ? "1" : "0"));

        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            return;
        }
        Map<String, Object> paramsMap = MusicZoneParams.getBaseParams();
        paramsMap.put("kugouid", UserEnvironment.getUserId());
        paramsMap.put("token", UserEnvironment.getToken());
        paramsMap.put("", 15);

        Map<String, Object> postBodyMap = new HashMap<>();
        postBodyMap.put("content", inputEditText.getText().toString());
        postBodyMap.put("image_count", imageAdapter.getImages() == null ? 0 : imageAdapter.getItemSize());
        if (videoData != null) {//MV二创
            postBodyMap.put("media_id", videoData.getHash());
            postBodyMap.put("media_type", 3);
        }
        if (topicInfo != null) {
            switch (topicInfo.getType()) {
                case 4://歌单二创
                    postBodyMap.put("media_id", topicInfo.mediaId);
                    postBodyMap.put("media_type", 4);
                    break;
                case 5:
                    postBodyMap.put("media_id", topicInfo.mediaId);
                    postBodyMap.put("media_type", 2);
                    break;
                case 6://MV二创
                    break;
                case 2:
                case 3:
                    postBodyMap.put("media_id", topicInfo.hash);
                    postBodyMap.put("media_type", 1);
                    break;
            }
        }
        if (!postBodyMap.containsKey("media_type")) {
            postBodyMap.put("media_type", 6);
        }

        Map<String, Object> paramsSignMap = MusicZoneParams.sign(paramsMap, postBodyMap);

        String[] testUrls = new String[]{ConfigUrls.getApiUrl(KtvConfigKeys.musicZonePostVerify)};
        MusicZoneRequest.post(testUrls, paramsSignMap, postBodyMap, getClass().getName())
                .subscribeOn(Schedulers.io())
                // the answer is handled on the main thread (a second subscribeOn left it on the
                // io thread, where publishDynamic's finish and the toasts cannot run)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        parseResponse((ResponseBody) o);
                    }

                    public void parseResponse(ResponseBody response) {
                        try {
                            String responseString = response.string();
                            if (!TextUtils.isEmpty(responseString)) {
                                JSONObject json = new JSONObject(responseString);
                                int error = json.optInt("error_code");
                                if (error == 0) {
                                    publishDynamic();
                                } else {
                                    String msg = json.optString("msg");
                                    if (TextUtils.isEmpty(msg)) {
                                        ToastUtils.show(KGApplication.getContext(), "发动态必须带上歌曲噢～");
                                    } else {
                                        ToastUtils.show(KGApplication.getContext(), msg);
                                    }
                                }
                                return;
                            }
                        } catch (Exception ignored) {
                        }
                        ToastUtils.show(KGApplication.getContext(), "");
                    }
                }, new Action1<Throwable>() {
                    // A failed check (no answer) had no error handler and crashed the app
                    @Override
                    public void call(Throwable e) {
                        ToastUtils.show(KGApplication.getContext(), "");
                    }
                });
    }

    private void publishDynamic() {
        if (!isPosting) {
            isPosting = true;
            if (coverBitmap != null) {
                Observable.just(coverBitmap).observeOn(Schedulers.io())
                        .map(new Func1<Bitmap, String>() {
                            @Override
                            public String call(Bitmap bitmap) {
                                try {
                                    String newImgPath = CommentNavigator.createImageFilePath(".png");
                                    File saveFile = new File(newImgPath);
                                    if (!saveFile.getParentFile().exists()) {
                                        saveFile.getParentFile().mkdirs();
                                    }
                                    FileOutputStream fos = new FileOutputStream(saveFile);
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                    fos.close();
                                    return newImgPath;
                                } catch (Exception e) {
                                    return null;
                                }
                            }
                        }).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String imgPath) {
                                if (topicInfo != null) {
                                    topicInfo.coverPath = imgPath;
                                }
                                String pageSource = getArguments().getString("PAGE_SOURCE_KEY", "");
                                DynamicPostManager.getInstance().publish(inputEditText.getText().toString(), topicInfo, imageAdapter.getImages(), pageSource,
                                        postingView == null ? false : postingView.getCheckBox().isChecked());
                                coverBitmap = null;
                            }
                        });
            } else {
                String pageSource = getArguments().getString("PAGE_SOURCE_KEY", "");
                DynamicPostManager.getInstance().publish(inputEditText.getText().toString(), topicInfo, imageAdapter.getImages(), pageSource,
                        postingView == null ? false : postingView.getCheckBox().isChecked());
            }
            if (playlistData != null || videoData != null) {
                showTip("");
            }
            finish();
        }
    }

    @Override
    protected void traceImageAdded() {
        BackgroundServiceUtil.trace(new BaseTask(KGApplication.getContext(), EasyTraceEvents.DYNAMIC_EDIT)
                .setFt("").setFo(pageSource));
    }

    @Override
    protected void selectImage() {
        BackgroundServiceUtil.trace(new BaseTask(KGApplication.getContext(), EasyTraceEvents.DYNAMIC_EDIT).setFt("").setFo(pageSource));

        if (permissionState == 2 &&
                !TextUtils.isEmpty(permissionUrl)) {
            CommentNavigator.openUrl(this, permissionUrl);
            return;
        }
        if (permissionState == 0 &&
                !TextUtils.isEmpty(noPermissionToast)) {
            ToastUtils.show(KGApplication.getContext(), noPermissionToast);
            return;
        }
        imageRequestCode = 200;
        super.selectImage();
    }

    private void initImagePicker() {
        if (imagePicker == null) {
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
        }
    }

    @Override
    protected String getImageCacheDir() {
        return StoragePaths.getPath(StoragePaths.DYNAMIC_IMAGE_DIR) + File.separator + "image/";
    }

    @Override
    protected void selectMusic() {
        if (LogUtils.isDebug) {
            LogUtils.debug("log.test", "selectMusic");
        }
        if (playlistData != null || videoData != null) {
            return;
        }
        BackgroundServiceUtil.trace(new BaseTask(KGApplication.getContext(), EasyTraceEvents.DYNAMIC_EDIT)
                .setFt("").setFo(pageSource));
        NavigationUtils.startSelectMediaPage(this, "", hashCode(), 1);
    }

    @Override
    protected void removeMedia() {
        BackgroundServiceUtil.trace(new BaseTask(KGApplication.getContext(),
                EasyTraceEvents.DYNAMIC_EDIT).setFt("").setFo(pageSource));
        topicInfo = null;
        addMediaLayout.setVisibility(View.VISIBLE);
        mediaInfoLayout.setVisibility(View.GONE);
        updatePostButton();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(TopicMediaInfo topic) {
        if (topic != null && !Integer.valueOf(hashCode()).equals(topic.getTag())) {
            return;
        }
        topicInfo = topic;
        if (topicInfo != null) {
            addMediaLayout.setVisibility(View.GONE);
            mediaInfoLayout.setVisibility(View.VISIBLE);
            mediaTitleView.setText(topicInfo.title);
            mediaSubtitleView.setText(topicInfo.subtitle);
            mediaCoverView.setImageResource(R.drawable.kg_rec_playlist_default_item_icon);
            videoPlayIcon.setVisibility(topicInfo.getType() == 6 ? View.VISIBLE : View.GONE);

            int width = DeviceUtils.dip2px(topicInfo.getType() == 6 ? 80 : 55);
            int height = DeviceUtils.dip2px(topicInfo.getType() == 6 ? 45 : 55);
            mediaCoverView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            if (topicInfo.getType() == 2 || topicInfo.getType() == 3) {
                Bitmap bitmap = getImageLoader().loadSongImage(topicInfo.hash, topicInfo.fileName, new AsyncImageLoader.ImageCallback() {
                    @Override
                    public void imageLoaded(Bitmap bitmap, String fileUrl) {
                        if (bitmap != null) {
                            mediaCoverView.setImageBitmap(bitmap);
                        }
                        if (topicInfo != null) {
                            topicInfo.coverPath = fileUrl;
                        }
                    }
                });
                if (bitmap != null) {
                    mediaCoverView.setImageBitmap(bitmap);
                    coverBitmap = bitmap;
                }
            } else {
                String url = ImageUrlUtils.getImageUrl(topicInfo.coverPath);
                Glide.with(this).load(url)
                        .placeholder(R.drawable.kg_rec_playlist_default_item_icon)
                        .into(mediaCoverView);
            }

            String pageSourceNew = "";
            switch (topicInfo.getType()) {
                case 2:
                    pageSourceNew = "";
                    break;
                case 3:
                    pageSourceNew = "";
                    break;
                case 4://歌单二创
                    pageSourceNew = "";
                    break;
                case 5:
                    pageSourceNew = "";
                    break;
                case 6://MV二创
                    pageSourceNew = "";
                    break;
                default:
                    break;
            }
            BackgroundServiceUtil.trace(new BaseTask(KGApplication.getContext(),
                    EasyTraceEvents.DYNAMIC_EDIT).setFt(pageSourceNew).setFo(pageSource));

            updatePostButton();
        } else {
            addMediaLayout.setVisibility(View.VISIBLE);
            mediaInfoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean canPost() {
        return true;
    }

    @Override
    public void onEventMainThread(ShareSongEvent event) {
    }

    @Override
    protected void onExitConfirmed() {
        super.onExitConfirmed();
        BackgroundServiceUtil.trace(new BaseTask(KGApplication.getContext(),
                EasyTraceEvents.DYNAMIC_EDIT).setFt("").setFo(pageSource));
    }

    @Override
    protected void onExitPage() {
        super.onExitPage();
        BackgroundServiceUtil.trace(new BaseTask(KGApplication.getContext(),
                EasyTraceEvents.DYNAMIC_EDIT).setFt("").setFo(pageSource));
    }

    @Override
    protected String getExitMessage() {
        return "退出后编辑内容将不被保存";
    }

    @Override
    protected void handleExit() {
        boolean needInputDiag = topicInfo != null || ((imageAdapter != null && imageAdapter.getItemSize() > 0) ||
                inputEditText.getText().toString().trim().length() > 0);
        if (!needInputDiag) {
            finish();
        } else {
            if (exitDialog == null) {
                exitDialog = new MessagePopDialog(getContext());
                exitDialog.setTitleVisible(false);
                exitDialog.setMessage(getExitMessage());
                exitDialog.setPositiveHint("");
                exitDialog.setNegativeHint("");
                exitDialog.setOnDialogClickListener(new OnDialogClickListener() {
                    @Override
                    public void onPositiveClick() {
                        onExitConfirmed();
                        finish();
                    }

                    @Override
                    public void onNegativeClick() {

                    }

                    @Override
                    public void onOptionClick(OptionRow option) {

                    }
                });
            }
            exitDialog.show();
        }
    }
}
