/*
 * Base screen for editing a performance post before sharing, built as a fragment with a
 * 140-character text box, an emoticon panel, a location chip, photo, cover and sharing-option
 * delegates, and inline topic entry. onViewCreated sets up helpers, views, subclass views and
 * listeners in a fixed order, because each step uses objects made by the one before it. Text edits
 * flow through the TextWatcher hooks, which share the changeStart, changeBefore, hadTopicSpan,
 * topicType and topicStart fields to decide whether to suggest topics or delete a whole topic
 * span. Location data arrives either from LocationResolver through locationCallback or from a
 * LocationEvent, and both paths update the poi fields and the location chip.
 */
package com.zaltatro.ktv.android.common.activity;

import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.actionlog.ActionLogHelper;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.skinutils.SkinColorUtils;
import com.zaltatro.common.skinpro.widget.SkinSecondImageView;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.dto.sing.nearby.GetAoiInfoList;
import com.zaltatro.dto.sing.nearby.TangAoiinfo;
import com.zaltatro.dto.sing.opus.PlayerRemark;
import com.zaltatro.ktv.android.album.entity.AlbumPhoto;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.delegate.KeyboardHeightDelegate;
import com.zaltatro.ktv.android.common.dialog.CommentInputDialog;
import com.zaltatro.ktv.android.common.guide.GuidePopup;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.permission.PermissionRequester;
import com.zaltatro.ktv.android.common.widget.ObservableScrollView;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.nearby.AoiInfoRequest;
import com.zaltatro.ktv.android.record.entity.ChorusAllow;
import com.zaltatro.ktv.android.record.entity.OpusType;
import com.zaltatro.ktv.android.share.ImagePickerDelegate;
import com.zaltatro.ktv.android.share.OpusCoverDelegate;
import com.zaltatro.ktv.android.share.ShareContent;
import com.zaltatro.ktv.android.share.ShareOptionsDelegate;
import com.zaltatro.ktv.android.share.ShareTypeUtils;
import com.zaltatro.ktv.android.share.TitleSaveHelper;
import com.zaltatro.ktv.android.share.TopicHelper;
import com.zaltatro.ktv.android.share.dialog.ShareMenuDialog;
import com.zaltatro.ktv.android.share.activity.AddPoiLocationFragment;
import com.zaltatro.ktv.android.share.activity.SearchSingleTitleFragment;
import com.zaltatro.ktv.android.share.entry.PoiItem;
import com.zaltatro.ktv.android.share.event.LocationEvent;
import com.zaltatro.ktv.android.share.event.RemarkEvent;
import com.zaltatro.ktv.android.share.event.TopicChangeEvent;
import com.zaltatro.ktv.android.share.event.TopicEvent;
import com.zaltatro.ktv.android.share.widget.KtvShareEditText;
import com.zaltatro.ktv.avatar.LocationResolver;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * KTV发表页表演编辑界面基类
 *
 */
public abstract class EditFragment extends BaseSelectPicFragment {

    // ========== Constants ==========
    private static final String TAG = "EditFragment";
    /**
     * Character limit for the post text. It is shown in the counter as length + "/140" and also
     * caps insertTopic, which rejects a topic that would end past it.
     */
    private final int maxLength = 140;

    /**
     * Upper bound on picked images; the camera button shows a toast instead of opening the picker
     * once the delegate already holds this many.
     */
    private final int maxSelectCount = 9;
    /**
     * Chip backgrounds built on first use by createPanelBackground and reused afterwards, so their
     * colours come from the skin active at that first call.
     */
    private GradientDrawable commentBg = null;
    private GradientDrawable secondaryBg = null;

    // ========== Common Views ==========
    private View titleBarView;

    private ObservableScrollView scrollView;
    protected TextView titleText;
    private ImageView titleBackView;
    protected Button shareButton;

    protected View locationLayout;
    private ImageView locationIconView;
    private TextView locationDetailView;


    private ImageView locationCloseView;
    private SkinSecondImageView keyboardCameraBtn;

    protected TextView qingchangNameView;
    private View qingchangLine;
    private TextView addCharacterTagView;
    private ImageView labelImageView;

    protected View emoticonPageView;

    protected TextView remainingWordsView;
    protected KtvShareEditText shareEditText;
    protected LinearLayout emoticonLayout;
    protected SkinSecondImageView emotionBtn;


    /**
     * True while the emoticon page replaces the soft keyboard; toggleEmoticon, the keyboard-hidden
     * callback and the picker listener all branch on it.
     */
    protected boolean emoticonShown;

      /**
       * Last vertical scroll offset reported by the scroll listener, compared with scrollThreshold
       * when the input gains focus.
       */
      protected int  scrollY;
      /**
       * Scroll offset at which the input area is brought into view, computed once in
       * onActivityCreated.
       */
      protected int scrollThreshold;

    private Drawable locationIconOff;
    private Drawable locationIconOn;
    private int tabColor;
    private int textPrimaryColor;
    private int basicWidgetColor;
    private PopupWindow topicGuidePopup;
    private ShareMenuDialog shareMenuDialog;
    private KeyboardHeightDelegate keyboardHeightDelegate;

    // ========== Delegates ==========
    private TopicHelper topicHelper;
    protected OpusCoverDelegate opusCoverDelegate;
    protected ImagePickerDelegate imagePickerDelegate;
    protected ShareOptionsDelegate shareOptionsDelegate;
    protected TitleSaveHelper titleSaveHelper;

    protected PlayerRemark playerRemark;
    protected String contentText;
    protected int opusType;
    protected int extraCategory;

    // ========== Topic/Location State ==========
    protected int topicType;
    protected String topicText;
    /**
     * Index of the '#' that begins the topic being typed, or -1 when findTopicStart found none;
     * insertTopic replaces text from here to the end.
     */
    protected int topicStart;
    protected String city;
    protected double longitude;
    protected double latitude;
    protected float poiLongitude;
    protected float poiLatitude;
    protected String poiId;
    protected String locationAddress;
    protected ArrayList<TangAoiinfo> aoiList;
    private LocationResolver locationResolver;
    /**
     * Set by each resolveLocation call and read by locationCallback to decide whether to request
     * the AOI list after resolving.
     */
    private boolean updateAoiList = true;
    /**
     * Filled by the text hooks during one edit: start and removed length of the change, and
     * whether a topic span existed before it. onAfterTextChangedHook and findTopicStart read them.
     */
    private int changeStart = -1;
    private int changeBefore = 0;
    private boolean hadTopicSpan = false;
    private final OnClickListener clickListener = new OnClickListener() {

        // Routes clicks by view id. The share button and the title back view are registered here
        // but have no branch of their own, so they reach the subclass through onOtherClick.
        void handleClick(View v) {
            int id = v.getId();
            if (id == R.id.ktv_emotion_btn) {
                toggleEmoticon();
            } else if (id == R.id.ktv_share_textview) {
                // Tapping the text box while emoticons are shown switches back to the keyboard;
                // otherwise the tap does nothing here.
                if (emoticonShown) {
                    showKeyboard();
                }
            } else if (id == R.id.ktv_location_layout) {
                // On grant the location picker opens; on denial checkLocationService only acts
                // when the device location service itself is off.
                PermissionRequester.requestLocationPermission(
                        EditFragment.this,
                        new com.zaltatro.common.permission.Action() {
                            @Override
                            public void onAction(Object o) {
                                onGranted((List<String>) o);
                            }

                            public void onGranted(List<String> permissions) {
                                openLocationPicker();
                            }
                        },
                        new com.zaltatro.common.permission.Action() {
                            @Override
                            public void onAction(Object o) {
                                onDenied((List<String>) o);
                            }

                            public void onDenied(List<String> permissions) {
                                checkLocationService();
                            }
                        },
                        TAG, true);
            } else if (id == R.id.ktv_upload_location_close_img) {
                // Clearing the location turns off the show flag, posts an empty PoiItem to the
                // LocationEvent handler so its empty-address branch resets the fields and chip,
                // and then clears the last-show flag so no hint appears on the next visit.
                KtvPreferences.putBoolean("keyOpusUploadLocationShowTag", false);
                onEventMainThread(new LocationEvent(new PoiItem()));
                KtvPreferences.putBoolean("keyOpusUploadLocationLastShowTag", false);
            } else if (id == R.id.ktv_keyboard_camera_btn) {
                if (imagePickerDelegate != null) {
                    // With nothing selected the picker dialog gets false, and with one to eight
                    // images it gets true. At nine a toast is shown and the picker stays closed.
                    int selectedCount = imagePickerDelegate.getSelectedCount();

                        if (selectedCount >= maxSelectCount) {
                            ToastUtils.show(activity,"最多选择"+maxSelectCount+"张图片");
                            return;
                        }


                    imagePickerDelegate.showPickerDialog(selectedCount > 0);
                }
            } else {
                onOtherClick(v.getId());
            }
        }

        @Override
        public void onClick(View v) {/*点击*/
            // Click tracking is wrapped so that any failure in it is swallowed and the click is
            // still handled.
            try {
                DataCollector.getInstance().trackClick(v);
            } catch (Throwable t) {
            }
            handleClick(v);
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            EditFragment.this.beforeTextChangedHook(s, start, count, after);
        }



        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            EditFragment.this.onTextChangedHook(s, start, before, count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Counts every character in the box, topic text included; for example 12 characters
            // display as "12/140". The counter is updated before the subclass hook runs.
            remainingWordsView.setText(shareEditText.getText().toString().length() + "/" + maxLength);
            onAfterTextChangedHook(s);
        }
    };

    LocationResolver.Callback locationCallback = new LocationResolver.Callback() {
        @Override
        public void onLocationResolved(String locationName, String address, LatLng location) {
            // The resolved name and address are applied only with a position. When requested, the
            // AOI list is fetched on success and failure alike, using the stored longitude,
            // latitude and city fields.
            if (location != null) {
                applyLocation(locationName, address, location);
            }
            if (updateAoiList) {
                fetchAoiList(locationName, longitude, latitude, city);
            }
        }

        // On failure no location is applied, and the AOI request is sent without a location name.
        @Override
        public void onLocationFailed() {
            if (updateAoiList) {
                fetchAoiList(null, longitude, latitude, city);
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Example: with density 3, 185dp is 555px; a 144px title bar leaves 411, and on KitKat or
        // later a 72px top inset leaves 339.
        scrollThreshold = (int) (CommonUtils.dpToPx(activity, 185.0f) - CommonUtils.getTitleBarHeight(activity));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            scrollThreshold -= CommonUtils.getActivityTopInset(activity);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_share_edit_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initSlideBack();
        // Resize mode keeps the input above the soft keyboard, and the hidden state stops the
        // keyboard from popping up when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        SkinManager2 skinManager = SkinManager2.getInstance();
        tabColor = skinManager.getColor(SkinColorType.TAB);
        textPrimaryColor = skinManager.getColor(SkinColorType.PRIMARY_TEXT);
        basicWidgetColor = skinManager.getColor(SkinColorType.BASIC_WIDGET);

        // 主题服务初始化
        initTopicHelper(view);

        // 初始化图标
        initDrawables();

        // 初始化基础视图
        bindViews(view);

        // 子类特有的视图初始化（调用模板方法）
        initSubclassViews();

        // 事件绑定
        bindListeners(view);

        if (KtvPreferences.getBoolean("keyOpusUploadLocationLastShowTag", false)) {
            showLocationHint();
        }

        locationResolver = new LocationResolver(activity);
        locationResolver.setCallback(locationCallback);
        // Shows the topic guide 400 ms after the view is created; the isAlive check skips it if
        // the fragment has gone by then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAlive()) {
                    return;
                }
                showTopicGuide();
            }
        }, 400);
    }

    @Override
    public void onInitSoftInputMode() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    // ========== Initialization ==========
    private void initTopicHelper(View view) {
        topicHelper = new TopicHelper(EditFragment.this);
        topicHelper.setViewStub((ViewStub) view.findViewById(R.id.ktv_share_edit_topic_viewstub));
    }

    private void initDrawables() {
        // mutate gives this drawable its own state so that the tint below does not change other
        // drawables loaded from the same resource. locationIconOn keeps its own colours.
        locationIconOff = getResources().getDrawable(R.drawable.ktv_share_location_icon_no);
        locationIconOff.mutate();
        locationIconOn = getResources().getDrawable(R.drawable.ktv_share_location_on);
        tintDrawable(locationIconOff, SkinColorType.SECONDARY_TEXT);
    }

    private void bindViews(View view) {
        // 滚动视图
        initSlideBack();
        scrollView = (ObservableScrollView) view.findViewById(R.id.ktv_upload_scroll_view);
        // 标题栏
        titleBarView = view.findViewById(R.id.ktv_common_title_bar);
        titleText = (TextView) view.findViewById(R.id.ktv_ktv_title_text);

        // 输入区
        emotionBtn = (SkinSecondImageView) view.findViewById(R.id.ktv_emotion_btn);
        emotionBtn.setSkinColorType(SkinColorType.BASIC_WIDGET);
        keyboardCameraBtn = (SkinSecondImageView) view.findViewById(R.id.ktv_keyboard_camera_btn);
        keyboardCameraBtn.setSkinColorType(SkinColorType.BASIC_WIDGET);
        shareEditText = (KtvShareEditText) view.findViewById(R.id.ktv_share_textview);
        shareButton = (Button) view.findViewById(R.id.ktv_share_btn);
        titleBackView = (ImageView) view.findViewById(R.id.ktv_share_title_back);

        // 位置相关
        locationLayout = view.findViewById(R.id.ktv_location_layout);
        locationIconView = (ImageView) view.findViewById(R.id.ktv_location_icon);
        locationDetailView = (TextView) view.findViewById(R.id.ktv_location_detail);

        locationCloseView = (ImageView) view.findViewById(R.id.ktv_upload_location_close_img);

        // 标签相关
        qingchangNameView = (TextView) view.findViewById(R.id.ktv_qingchang_opus_name_et);
        qingchangLine = view.findViewById(R.id.ktv_share_qingchang_line);
        addCharacterTagView = (TextView) view.findViewById(R.id.ktv_add_character_tag_tv);
        labelImageView = (ImageView) view.findViewById(R.id.ktv_label_image);
        // 默认状态
        locationIconView.setImageDrawable(locationIconOff);
        // Starts as the empty-location chip; the LocationEvent handler and applyLocation swap it
        // for the filled look.
        locationLayout.setBackgroundDrawable(createPanelBackground(false));

        // 初始化Delegates
        opusCoverDelegate = new OpusCoverDelegate(this, view);
        addDelegate(opusCoverDelegate);

        imagePickerDelegate = new ImagePickerDelegate(this, view);
        addDelegate(imagePickerDelegate);

        shareOptionsDelegate = new ShareOptionsDelegate(this, view);
        addDelegate(shareOptionsDelegate);

        addDelegate(topicHelper);

        // 表情页
        emoticonLayout = (LinearLayout) view.findViewById(R.id.ktv_emoticon_layout);
        // The emoticon layout is registered here and unregistered in onDestroyView, so the two
        // calls must stay paired.
        addIgnoredView(emoticonLayout);

        emoticonPageView = view.findViewById(R.id.ktv_emoticon_page);
        // Connects the emoticon page to shareEditText through CommentInputDialog.attach.
        CommentInputDialog.attach(activity, emoticonPageView, shareEditText);

        shareEditText.addTextChangedListener(textWatcher);
        remainingWordsView = (TextView) view.findViewById(R.id.ktv_remaining_words);

        titleSaveHelper = new TitleSaveHelper(this, shareButton);
        addDelegate(titleSaveHelper);

        // 调用子类初始化额外视图
        initViews(view);

        // Tints the tag button's own background only when it is a GradientDrawable, using the same
        // 14% comment-name colour as the filled location chip.
        final Drawable bg = addCharacterTagView.getBackground();
        if (bg instanceof GradientDrawable) {
            int color = SkinManager2.getInstance().getColor(SkinColorType.COMMENT_NAME);
            ((GradientDrawable) bg).setColor(SkinColorUtils.adjustAlpha(color, 0.14f));
        }

        keyboardHeightDelegate = new KeyboardHeightDelegate(getActivity(), view);

        onStatusChanged(false);
        setIsUseForOpusUpload(true);
        updateCameraVisibility();
    }

    /**
     * Returns the filled chip (comment-name colour at 14% alpha) when hasContent is true,
     * otherwise the empty chip (secondary-text colour at 8% alpha). Both have a 50dp corner
     * radius. The filled one is built even on the first call with false.
     */
    private GradientDrawable createPanelBackground(boolean hasContent) {
        if (commentBg == null) {
            commentBg = new GradientDrawable();
            int color = SkinManager2.getInstance().getColor(SkinColorType.COMMENT_NAME);
            commentBg.setColor(SkinColorUtils.adjustAlpha(color, 0.14f));
            commentBg.setCornerRadius(CommonUtils.dpToPx(activity, 50.0f));

        }
        if (!hasContent) {
            if (secondaryBg == null) {
                secondaryBg = new GradientDrawable();
                int color = SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT);
                secondaryBg.setColor(SkinColorUtils.adjustAlpha(color,0.08f));
                secondaryBg.setCornerRadius(CommonUtils.dpToPx(activity, 50.0f));
            }
            return secondaryBg;
        }
        return commentBg;
    }
    public void updateCameraVisibility(){
       // A config value of 0, which is also the default when the key is missing, shows the camera
       // button; any other value hides it.
       int isVisible = MainConfigManager.getInstance().getInt(KtvUrlConfigKeys.songUploadImgSelectableKey,0);
       if(isVisible==0){
           keyboardCameraBtn.setVisibility(View.VISIBLE);

       }else {
           keyboardCameraBtn.setVisibility(View.GONE);
       }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Moves the cursor to the end of any existing text when the screen comes back.
        String text = shareEditText.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            shareEditText.setSelection(text.length());
        }

    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // clearFocus makes the focus listener run its not-focused branch, which also hides the
        // keyboard through the activity.
        CommonUtils.hideSoftInput(activity, shareEditText);
        if (shareEditText != null) {
            shareEditText.clearFocus();
        }
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public boolean canSlide() {
        return false;
    }

    /**
     * 子类初始化额外的视图
     */
    private void  initSubclassViews(){
      onSetupViews();
    }

    protected abstract void initViews(View view);

    protected abstract void onSetupViews();

    /**
     * Gets the id of every click clickListener does not handle itself, including the share button
     * and the title back view.
     */
    protected abstract void onOtherClick(int viewId);

    private void bindListeners(View view) {
        shareButton.setOnClickListener(clickListener);
        view.findViewById(R.id.ktv_share_title_back).setOnClickListener(clickListener);
        emotionBtn.setOnClickListener(clickListener);
        keyboardCameraBtn.setOnClickListener(clickListener);
        shareEditText.setOnClickListener(clickListener);
        shareEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While the fragment is paused, gaining focus is treated like losing it and the
                // keyboard is hidden.
                if (hasFocus && !EditFragment.this.paused) {
                    String text = shareEditText.getText().toString();
                    if (!TextUtils.isEmpty(text)) {
                        shareEditText.setSelection(text.length());
                    }
                    scrollToInput();
                    // The keyboard is held back while the chorus guide is still due, so the two do
                    // not overlap.
                    if (!GuidePopup.shouldShow("KTV_GUIDE_SONG_SHARE_CHORUS_GUIDE")) {
                        CommonUtils.showSoftInput(activity, shareEditText);
                    }
                } else {
                    CommonUtils.hideSoftInputFromActivity(activity);
                }
            }
        });
        locationLayout.setOnClickListener(clickListener);
        locationCloseView.setOnClickListener(clickListener);

        // 键盘高度监听
        keyboardHeightDelegate.setKeyboardListener(new KeyboardHeightDelegate.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                if (LogUtils.isDebug) {
                    LogUtils.debug("onKeyBoardShow" + " and keyboardHeight = " + keyboardHeight);
                }
                emoticonLayout.setVisibility(View.VISIBLE);
                LayoutParams layoutParams = emoticonLayout.getLayoutParams();
                layoutParams.width = LayoutParams.MATCH_PARENT;
                // Sizes the emoticon layout to the keyboard plus 38dp. For example, an 800px
                // keyboard at density 3 gives 914px, so switching to emoticons keeps the same
                // height.
                layoutParams.height = keyboardHeight + CommonUtils.dpToPx(activity, 38.0f);
                emoticonLayout.setLayoutParams(layoutParams);
            }

            @Override
            public void onKeyboardHidden() {
                if (LogUtils.isDebug) {
                    LogUtils.debug("onKeyBoardHide");
                }
                // With emoticons chosen, the layout stays visible at its natural height after the
                // keyboard goes; otherwise it is hidden along with the keyboard.
                if (emoticonShown) {
                    emoticonLayout.setVisibility(View.VISIBLE);
                    LayoutParams layoutParams = emoticonLayout.getLayoutParams();
                    layoutParams.width = LayoutParams.MATCH_PARENT;
                    layoutParams.height = LayoutParams.WRAP_CONTENT;
                    emoticonLayout.setLayoutParams(layoutParams);
                } else {
                    emoticonLayout.setVisibility(View.GONE);
                }
            }
        });
        OnClickListener mOnClickListener = new View.OnClickListener() {

            public void showShareMenu(View v) {
                // The menu dialog is created once and reused, and it is shown only if not already
                // showing, so repeated taps do not stack it.
                if (shareMenuDialog == null) {
                    shareMenuDialog = new ShareMenuDialog(activity);
                }
                if (shareMenuDialog.isShowing() == false) {
                    shareMenuDialog.showFromBottom();
                }
            }

            @Override
            public void onClick(View v) {/*点击*/
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable t) {
                }
                showShareMenu(v);
            }
        };
        addCharacterTagView.setOnClickListener(mOnClickListener);
        labelImageView.setOnClickListener(mOnClickListener);
        qingchangNameView.setOnClickListener(new OnClickListener() {

            public void openSearchSong(View view) {
                startFragment(SearchSingleTitleFragment.class, null);
            }

            @Override
            public void onClick(View v) {/*点击*/
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable t) {
                }
                openSearchSong(v);
            }
        });
        scrollView.setScrollListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldX, int oldY) {
                // Negative offsets are ignored. per is the scroll offset as a fraction of the
                // title bar height, capped at 1; if the height is 0 it stays 0.
                if (y < 0) {
                    return;
                }
                float titleBarHeight = CommonUtils.getTitleBarHeight(activity);
                float per = 0.0f;
                if (titleBarHeight > 0) {
                    per = Math.abs(y) * 1.0f / titleBarHeight;
                }
                if (per > 1.0f) {
                    per = 1.0f;
                }
                // A fresh, mutated close icon is loaded on every scroll event so that setting or
                // clearing its filter does not affect other copies of the drawable.
                Drawable backDrawable = getResources().getDrawable(R.drawable.ktv_close_btn);
                backDrawable.mutate();
                SkinManager2.getInstance();
                ColorFilter colorFilter = SkinManager2.getColorFilter(basicWidgetColor);
                // Example: with a 150px title bar, y = 90 gives per 0.6, so the share text takes
                // the primary colour at 60% alpha and the back icon is tinted. At y = 60 (0.4) the
                // text is white and the icon untinted. The bar's tab colour alpha follows per in
                // both cases.
                if (per > 0.5f) {
                    shareButton.setTextColor(SkinColorUtils.adjustAlpha(textPrimaryColor, per));
                    backDrawable.clearColorFilter();
                    backDrawable.setColorFilter(colorFilter);
                } else {
                    shareButton.setTextColor(getResources().getColor(R.color.ktv_white));
                    backDrawable.clearColorFilter();
                }
                titleBackView.setImageDrawable(backDrawable);
                titleBarView.setBackgroundColor(SkinColorUtils.adjustAlpha(tabColor, per));
                scrollY = y;
            }
        });
        imagePickerDelegate.setPickerListener(new ImagePickerDelegate.ImagePickerListener() {
            @Override
            public void onPickerOpen() {
                // Only the emoticon layout is hidden; emoticonShown stays true, so the
                // keyboard-hidden callback can still treat the emoticon page as active.
                if (emoticonShown && emoticonLayout.isShown()) {
                    // 关闭表情面板
                    emoticonLayout.setVisibility(View.GONE);
                }
            }
        });
    }



    final void checkLocationService() {
        // Called after location permission is denied. It only acts when the system location
        // service is off: it shows a toast and opens the permission settings screen.
        boolean locationOpen = ActionLogHelper.isLocationOpen(activity);
        if (!locationOpen) {
            ToastUtils.show(activity, R.string.ktv_location_service_no_open_msg);
            KGPermission.with(activity).runtime().setting().start();
        }
    }

    final void openLocationPicker() {
        CommonUtils.hideSoftInput(activity, shareEditText);
        Bundle bundle = new Bundle();
        // City and coordinates are always passed, and the address and AOI list only when
        // non-empty. Setting the last-show flag makes onViewCreated call showLocationHint the next
        // time this screen opens.
        bundle.putString("key_city", city);
        bundle.putDouble("key_longitude", longitude);
        bundle.putDouble("key_latitude", latitude);
        if (!TextUtils.isEmpty(locationAddress)) {
            bundle.putString("key_location_address", locationAddress);
        }
        if (CollectionUtils.isNotEmpty(aoiList)) {
            bundle.putParcelableArrayList("key_aoi_list", aoiList);
        }
        startFragment(AddPoiLocationFragment.class, bundle);
        KtvPreferences.putBoolean("keyOpusUploadLocationLastShowTag", true);
    }

    private void scrollToInput() {
        int scrollY = this.scrollY;
        int scrollThreshold = this.scrollThreshold;
        // Only scrolls down to the threshold; if the user has already scrolled past it, the
        // position is left alone.
        if (scrollY < scrollThreshold) {
            scrollView.scrollTo(0, scrollThreshold);
        }
    }

    private void tintDrawable(Drawable drawable,SkinColorType colorType){
        drawable.setColorFilter(SkinManager2.getColorFilter(SkinManager2.getInstance().getColor(colorType)));
    }
    private void tintText(TextView view,SkinColorType colorType){
        view.setTextColor(SkinManager2.getInstance().getColor(colorType));
    }

    // ==================== Public API ====================
    public void setOpusType(int opusType) {
        this.opusType = opusType;
        // The song-name field and its divider appear only for QINGCHANG works. The delegate gets
        // the current extraCategory, so that field must be set before this call.
        qingchangNameView.setVisibility(opusType == OpusType.QINGCHANG.getValue() ? View.VISIBLE : View.GONE);
        qingchangLine.setVisibility(opusType == OpusType.QINGCHANG.getValue() ? View.VISIBLE : View.GONE);
        if (shareOptionsDelegate != null) {
            shareOptionsDelegate.setContentType(opusType, extraCategory);
        }
    }

    public int getShareType() {
        return ShareTypeUtils.getShareType(opusType);
    }

    public int getChorusAllowValue() {
        // When the delegate has not been created yet, these getters fall back to fixed values:
        // chorus allowed, public, comments on, null cover URLs and images, and cover source 0.
        return shareOptionsDelegate != null
                ? shareOptionsDelegate.getChorusState()
                : ChorusAllow.CHORUS_ALLOW.getValue();
    }

    public boolean isPublicOpus() {
        return shareOptionsDelegate != null ? shareOptionsDelegate.isPublic() : true;
    }

    public boolean isCommentEnabled() {
        return shareOptionsDelegate != null ? shareOptionsDelegate.isCommentEnabled() : true;
    }

    public String getCoverDisplayUrl() {
        return opusCoverDelegate != null ? opusCoverDelegate.getDisplayedUrl() : null;
    }

    public String getOriginalCoverUrl() {
        return opusCoverDelegate != null ? opusCoverDelegate.getOriginalCoverUrl() : null;
    }

    public int getCoverSource() {
        return opusCoverDelegate != null ? opusCoverDelegate.getCoverSource() : 0;
    }

    public ArrayList<AlbumPhoto> getSelectedImages() {
        return imagePickerDelegate != null ? imagePickerDelegate.getSelectedImages() : null;
    }

    public void setForceNoChorus(boolean force) {
        if (shareOptionsDelegate != null) {
            shareOptionsDelegate.forceNoChorus(force);
        }
    }

    // ==================== Emoticon Handling ====================
    private void toggleEmoticon() {
        // The button icon always shows the mode a tap will switch to: the keyboard icon while
        // emoticons are shown, and the emoticon icon while the keyboard is in use.
        if (emoticonShown) {
            showKeyboard();
        } else {
            showEmoticon();
        }
    }

    private void showKeyboard() {
        emoticonShown = false;
        Drawable drawable = getResources().getDrawable(R.drawable.ktv_share_emotion_icon_selector);
        tintDrawable(drawable,SkinColorType.BASIC_WIDGET);
        emotionBtn.setImageDrawable(drawable);
        CommonUtils.showSoftInput(activity, shareEditText);
        // The emoticon layout stays visible and only its page is hidden, so the input bar remains
        // while the keyboard is up.
        emoticonLayout.setVisibility(View.VISIBLE);
        emoticonPageView.setVisibility(View.GONE);
    }

    private void showEmoticon() {
        emoticonShown = true;
        Drawable drawable = getResources().getDrawable(R.drawable.ktv_share_keyboard_icon_selector);
        tintDrawable(drawable,SkinColorType.BASIC_WIDGET);
        emotionBtn.setImageDrawable(drawable);
        CommonUtils.hideSoftInput(activity, shareEditText);
        emoticonLayout.setVisibility(View.VISIBLE);
        emoticonPageView.setVisibility(View.VISIBLE);
    }

    // ==================== Lifecycle ====================
    @Override
    public void onDestroyView() {
        // The ignored view, the keyboard listener and any open guide popup are torn down before
        // super.onDestroyView.
        removeIgnoredView(emoticonLayout);
        keyboardHeightDelegate.release();
        if (topicGuidePopup != null && topicGuidePopup.isShowing()) {
            topicGuidePopup.dismiss();
        }

        super.onDestroyView();
    }

    // ==================== Event Handling ====================
    public void onEventMainThread(final RemarkEvent event) {
        // A null event or remark, or a dead fragment, clears playerRemark but leaves the tag views
        // as they are.
        if (event == null || event.remark == null || !isAlive()) {
            playerRemark = null;
            return;
        }
        playerRemark = event.remark;
        // A remark without an image URL shows the text tag button; one with a URL loads the image
        // into labelImageView through Glide, with a loading placeholder, and hides the text
        // button.
        if (TextUtils.isEmpty(playerRemark.getImgUrl())) {
            labelImageView.setVisibility(View.GONE);
            addCharacterTagView.setVisibility(View.VISIBLE);
        } else {
            Glide.with(activity)
                    .load(ImageUrlUtils.getImageUrl(playerRemark.getImgUrl()))
                    .placeholder(R.drawable.ktv_label_loading_default)
                    .into(labelImageView);
            labelImageView.setVisibility(View.VISIBLE);
            addCharacterTagView.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(final TopicChangeEvent event) {
        // Empty text is ignored. Otherwise the song name, its 16-unit text size and the input hint
        // are set together.
        if (!TextUtils.isEmpty(event.text)) {
            if (qingchangNameView != null) {
                qingchangNameView.setText(event.text);
                qingchangNameView.setTextSize(16);
                shareEditText.setHint(ShareContent.getHintText(event.text));
            }
        }
    }

    public void onEventMainThread(final LocationEvent event) {
        if (event == null || !isAlive()) {
            return;
        }
        PoiItem poi = event.poi;
        // An empty address, as sent by the close button, clears every poi field and restores the
        // empty chip. Otherwise the poi coordinates are stored as floats and the filled chip is
        // shown.
        if (TextUtils.isEmpty(poi.getAddress())) {
            poiLongitude = 0;
            poiLatitude = 0;
            poiId = null;
            locationAddress = null;

            locationDetailView.setText(getString(R.string.ktv_upload_edit_add_location));
            locationIconView.setImageDrawable(locationIconOff);
            tintText(locationDetailView, SkinColorType.SECONDARY_TEXT);
            locationLayout.setBackgroundDrawable(createPanelBackground(false));
            locationCloseView.setVisibility(View.GONE);
        } else {
            poiLongitude = (float) poi.getLongitude();
            poiLatitude = (float) poi.getLatitude();
            poiId = poi.getPoiId();
            locationAddress = poi.getAddress();

            locationDetailView.setText(locationAddress);
            locationIconView.setImageDrawable(locationIconOn);
            locationLayout.setBackgroundDrawable(createPanelBackground(true));
            tintText(locationDetailView, SkinColorType.COMMENT_NAME);
            locationCloseView.setVisibility(View.VISIBLE);
        }
        // Asks for a new layout pass so that the chip fits the text it now shows.
        locationDetailView.requestLayout();
    }

    public void onEventMainThread(TopicEvent event) {
        if (event != null && isAlive()) {
            insertTopic(event.type, event.text);
        }
    }

    /**
     * Replaces everything from topicStart to the end of the text with the topic. Example:
     * topicStart 130 and a 12-character topic reach 142, over 140, so a toast is shown and nothing
     * changes. topicType is set before the edit, so the TextWatcher sees topic mode and hides
     * suggestions instead of recomputing them.
     */
    protected void insertTopic(int type, String topic) {
        if (topic == null) {
            return;
        }
        Editable editable = shareEditText.getText();
        if (topicStart + topic.length() > maxLength) {
            ToastUtils.show(activity, "请不要输入超过140个字");
            return;
        }

        this.topicType = type;
        this.topicText = topic;

        editable.replace(topicStart, editable.length(), topicText);
        shareEditText.insertTopicSpan(topicStart, topicText);
    }

    // ==================== Location ====================
    protected void fetchAoiList(final String locationName,
                                double longitude, double latitude, String city) {
        // A successful reply replaces aoiList only when its list is non-empty. Failures are
        // ignored, so an earlier list stays in place for openLocationPicker.
        new AoiInfoRequest(activity).request(locationName, longitude, latitude,
                new AoiInfoRequest.AoiInfoCallback() {
                    @Override
                    public void onSuccess(GetAoiInfoList result) {
                        if (result != null
                                && !CollectionUtils.isEmpty(result.getAoiInfoList())) {
                            ArrayList<TangAoiinfo> list = result.getAoiInfoList();
                            EditFragment.this.aoiList = list;
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage, ProtocolError error) {
                    }
                });
    }

    /**
     * The chip is filled only when both name and address are non-empty and the show flag is on,
     * and the location name is stored as poiId. Otherwise only locationAddress is cleared; poiId
     * and the poi coordinates keep their earlier values.
     */
    private void applyLocation(String locationName, String locationAddress, LatLng location) {
        boolean isLocationShow = KtvPreferences.getBoolean("keyOpusUploadLocationShowTag", false);
        if (!TextUtils.isEmpty(locationName) && !TextUtils.isEmpty(locationAddress) && isLocationShow) {
            poiId = locationName;
            if (null != location) {
                poiLongitude = (float) location.getLongitude();
                poiLatitude = (float) location.getLatitude();
            }
            this.locationAddress = locationAddress;

            locationDetailView.setText(this.locationAddress);
            locationLayout.setBackgroundDrawable(createPanelBackground(true));
            tintText(locationDetailView,SkinColorType.COMMENT_NAME);
            locationCloseView.setVisibility(View.VISIBLE);
            locationIconView.setImageDrawable(locationIconOn);

        } else {
            this.locationAddress = null;
            locationIconView.setImageDrawable(locationIconOff);
            locationDetailView.setText(getString(R.string.ktv_upload_edit_add_location));
            locationLayout.setBackgroundDrawable(createPanelBackground(false));
            tintText(locationDetailView,SkinColorType.SECONDARY_TEXT);
            locationCloseView.setVisibility(View.GONE);
        }
    }

    protected void resolveLocation(double longitude, double latitude, boolean updateAoiList) {
        // The flag is stored even when locationResolver is still null, that is before
        // onViewCreated, in which case no resolution starts.
        this.updateAoiList = updateAoiList;
        if (locationResolver != null) {
            locationResolver.resolveLocation(longitude, latitude);
        }
    }


    @Override
    protected void onBitmapResult(Bitmap bitmap) {
        super.onBitmapResult(bitmap);
        if (opusCoverDelegate != null) {
            // Each picked bitmap goes to the cover delegate for upload after the base class has
            // processed it.
            opusCoverDelegate.uploadCover(bitmap);
        }
    }

    // ==================== Topic Guide ====================
    private void showTopicGuide() {
        // The preference records that the guide has already been shown, so it appears at most
        // once; it is written only after a successful show.
        boolean isNeedShowTopicGuide = KtvPreferences.getBoolean("ktv_add_topic_guide_show", false);
        if (isNeedShowTopicGuide || !isAlive()) {
            return;
        }

        View contentView = activity.getLayoutInflater()
                .inflate(R.layout.ktv_add_topic_guide_popup_window_layout, null);
        topicGuidePopup = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // An empty background drawable together with outside-touchable lets a tap outside the
        // popup dismiss it.
        topicGuidePopup.setBackgroundDrawable(new BitmapDrawable());
        topicGuidePopup.setFocusable(true);
        topicGuidePopup.setOutsideTouchable(true);
        topicGuidePopup.setTouchable(true);

        if (topicGuidePopup.getContentView() != null) {
            topicGuidePopup.getContentView().findViewById(R.id.ktv_topic_img_close)
                    .setOnClickListener(new OnClickListener() {


                        void dismissTopicGuide(View v) {
                            if (topicGuidePopup != null && topicGuidePopup.isShowing()) {
                                topicGuidePopup.dismiss();
                            }
                        }

                        @Override
                        public void onClick(View v) {/*点击*/
                            try {
                                DataCollector.getInstance().trackClick(v);
                            } catch (Throwable t) {
                            }
                            dismissTopicGuide(v);
                        }
                    });

            // Places the popup 35dp below the top of the text box in window coordinates, falling
            // back to 260dp when the position is unknown or 0 or less, with a 15dp left offset.
            int topicBtnY = 0;
            try {
                int[] location = new int[2];
                shareEditText.getLocationInWindow(location);
                topicBtnY = location[1] + CommonUtils.dpToPx(activity, 35.0f);
            } catch (Exception e) {
                if (LogUtils.isDebug()) {
                    LogUtils.debug(TAG, "what's wrong with mAddTopicPopWindow? " + topicGuidePopup);
                }
                LogUtils.error(e);
            }
            if (topicBtnY <= 0) {
                topicBtnY = CommonUtils.dpToPx(activity, 260.0f);
            }
            topicGuidePopup.showAtLocation(
                    shareEditText.getRootView(),
                    Gravity.NO_GRAVITY,
                    CommonUtils.dpToPx(activity, 15.0f),
                    topicBtnY);

            KtvPreferences.putBoolean("ktv_add_topic_guide_show", true);
        }
    }


    public KtvShareEditText getShareEditText() {
        return shareEditText;
    }

    /**
     * Records the start and removed length of each edit for onAfterTextChangedHook and
     * findTopicStart; changeBefore above 0 means text was removed.
     */
    protected void onTextChangedHook(CharSequence s, int start, int before, int count) {
        changeStart = start;
        changeBefore = before;

    }

    /**
     * Records whether a topic span existed before the edit, so the after-hook can tell when a
     * deletion removed it.
     */
    protected void beforeTextChangedHook(CharSequence s, int start, int count, int after) {
        hadTopicSpan = getShareEditText().hasTopicSpan();
    }

    protected void onAfterTextChangedHook(Editable s) {
        // In free-typing mode, the text from the '#' to the end is sent as the query; for example
        // "hi #ka" gives topicStart 3 and query "#ka". Without an open '#', suggestions are
        // hidden.
        if (topicType <= 0) {
            topicStart = findTopicStart(s);
            if (topicStart >= 0) {
                CharSequence subSequence = s.subSequence(topicStart, s.length());
                topicHelper.showTopicSuggestions(getShareEditText(), subSequence);
            } else {
                topicHelper.hideTopicSuggestions();
            }
        } else {
            // In topic mode only deletions are checked. If the span bounds are valid and (spanEnd
            // - spanStart) is less than spanCount, the whole span is deleted and the state reset;
            // the state is also reset if a span existed before the edit and none does now.
            if (changeBefore > 0) {
                int spanStart = getShareEditText().getSpanStart();
                int spanEnd = getShareEditText().getSpanEnd();
                int spanCount = getShareEditText().getSpanCount();
                // 判断spanStart和spanEnd是否有效，确保删除范围正确
                if (spanStart >= 0 && spanEnd >= 0 && (spanEnd - spanStart) < spanCount) {
                    s.delete(spanStart, spanEnd);
                    resetTopicState();
                }
                // 如果之前有TopicSpan但现在没有了，重置状态
                if (hadTopicSpan && spanStart < 0 && spanEnd < 0) {
                    resetTopicState();
                }
            }
            topicHelper.hideTopicSuggestions();
        }

    }

    /**
     * Returns the index of the last '#' when the count of '#' is odd, the edit began at or after
     * it, and no topic span exists; otherwise -1. Example: "a#b#c#d" has three, the last at 5, so
     * an edit at 6 gives 5, while "#x#" has two and gives -1.
     */
    public int findTopicStart(Editable editable) {
        int count = 0;
        int index = -1;
        for (int i = 0; i < editable.length(); i++) {
            if (editable.charAt(i) == '#') {
                count++;
                index = i;
            }
        }
        boolean matchTopic = (count % 2 == 1 && changeStart >= index);
        return matchTopic && !shareEditText.hasTopicSpan() ? index : -1;
    }

    protected void resetTopicState() {
        // Returns to free-typing mode, so the next edit runs the '#' search again.
        topicType = 0;
        topicText = "";
        topicStart = 0;
    }

    /**
     * Empty hook called from onViewCreated when the last-show location flag is set; subclasses
     * override it to show their hint.
     */
    protected void showLocationHint() {

    }
}
