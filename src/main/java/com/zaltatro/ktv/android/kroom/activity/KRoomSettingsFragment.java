/*
 * Room settings screen that reads the room id, owner, cover, name, notice and mic settings from
 * the fragment arguments and shows or hides rows by the viewer's role. Name, cover, category tag
 * and notice changes each end in saveRoomInfo. That method first uploads a pending local cover
 * file, then sends the whole room state in one update request and mirrors name, tag and cover path
 * into KtvPreferences. Cover images arrive through gallery, camera and crop activity results or a
 * recommended picture event, and all are written to one temp file. EventBus handlers take edits
 * made on child screens (tag, notice, mode, manager and blacklist counts) and fold them back into
 * the shared fields.
 */
package com.zaltatro.ktv.android.kroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaltatro.android.R;
import com.zaltatro.android.common.imagecrop.CropImage;
import com.zaltatro.android.gallery.GalleryPicker;
import com.zaltatro.android.gallery.MimeType;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.utils.InlineBitmapUtils;
import com.zaltatro.common.utils.CameraHelper;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.BitmapUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.StoragePathFile;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.ImageUploader;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.helper.StoragePermissionUtil;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.kroom.entity.CoverPictureInfo;
import com.zaltatro.ktv.android.kroom.entity.KTVConfigure;
import com.zaltatro.ktv.android.kroom.entity.RedPacketSettings;
import com.zaltatro.ktv.android.kroom.entity.RoomAudienceInfo;
import com.zaltatro.ktv.android.kroom.entity.RoomManagerAndBlackList;
import com.zaltatro.ktv.android.kroom.entity.RoomTagBean;
import com.zaltatro.ktv.android.kroom.event.IntPairEvent;
import com.zaltatro.ktv.android.kroom.event.IntValueEvent;
import com.zaltatro.ktv.android.kroom.event.StringValueEvent;
import com.zaltatro.ktv.android.kroom.looplive.activity.LoopLiveRoomFragment;
import com.zaltatro.ktv.android.kroom.looplive.entity.MicListRefreshEvent;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.android.kroom.looplive.helper.ProgressDialogHelper;
import com.zaltatro.ktv.android.kroom.request.ManagerBlackListRequest;
import com.zaltatro.ktv.android.kroom.request.RedPacketSettingsRequest;
import com.zaltatro.ktv.android.kroom.request.RedPacketStatusRequest;
import com.zaltatro.ktv.android.kroom.request.RoomTagRequest;
import com.zaltatro.ktv.android.kroom.request.UpdateRoomRequest;
import com.zaltatro.ktv.android.kroom.view.KRoomSwitch;
import com.zaltatro.ktv.android.kroom.view.dialog.RoomNameDialog;
import com.zaltatro.ktv.android.kroom.view.dialog.RoomPermissionDialog;
import com.zaltatro.ktv.android.kroom.view.flowlayout.FlowLayout;
import com.zaltatro.ktv.android.kroom.view.flowlayout.TagAdapter;
import com.zaltatro.ktv.android.kroom.view.flowlayout.TagFlowLayout;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 房间设置页
 */
@FragmentId(value = 315388116)
public class KRoomSettingsFragment extends KtvBaseTitleFragment implements View.OnClickListener {

    /**
     * Shows loading and error states while the red packet settings load; its retry button reloads
     * only those settings.
     */
    private KtvEmptyView emptyView;
    /**
     * Holds all setting rows and stays hidden until loadRedPacketSettings succeeds.
     */
    private View containerView;

    private RelativeLayout roomNameLayout;
    private RelativeLayout coverLayout;
    private RelativeLayout paySwitchLayout;
    private RelativeLayout modeView;
    private View noticeView;//房间公告
    private View managerView;//房间管理员
    private View modeDivider;
    private View forbiddenView;//黑名单
    private View feedbackView;//问题反馈
    private View typeView;//房间分类
    /**
     * Its checked state is set only in request callbacks from the server, never by the click
     * itself.
     */
    private KRoomSwitch paySwitch;

    private TextView roomNameView;
    private TextView coverArrowView;
    private TextView managerCountView;
    private TextView blacklistCountView;
    private TextView selectedTagView;
    private ImageView coverImage;

    private TagFlowLayout tagLayout;

    /**
     * Up to four recommended tags shown in tagLayout, at most two from each of the first two tag
     * groups; cleared and refilled on each tag load.
     */
    private List<RoomTagBean.RoomTag> recommendTags = new ArrayList<>(4);

    private String roomName;
    /**
     * Cover from the arguments; used only for display, through ImageUrlUtils.getFullUrl, when no
     * local cover path is cached.
     */
    private String roomCover;
    private String localCoverPath;
    /**
     * True means the file at localCoverPath has not been uploaded yet, so the next saveRoomInfo
     * uploads it before the update request.
     */
    private boolean hasNewCover;

    private int redPacketStatus;//开关状态，1 为开启
    private RoomPermissionDialog coverChooserDialog;

    /**
     * Managers from the last successful loadManagers call; replaced only when the response carries
     * a non-empty list.
     */
    public ArrayList<RoomAudienceInfo> managerList = new ArrayList<>();
    /**
     * Single shared file for every cover bitmap: crop results and downloaded recommended covers
     * both overwrite it, and this path is what gets cached under the room_cover preference.
     */
    public final String tempCoverPath = KtvConfig.cacheDir + "/kroom_create_room_temp.png";
    /**
     * Tag id sent with each room update; -1 means no category.
     */
    private int tagId;
    private long roomId;
    /**
     * Compared with 1 in updateVisibility; together with micType and ownership it decides whether
     * the pay switch row shows.
     */
    private int topType;
    private int topPayCanBonus;
    private boolean isRoomManager;
    private boolean isRoomOwner;
    private RoomTagBean tagBean;
    private RoomTagBean.RoomTag selectedTag;
    /**
     * Manager cap from loadManagers, reused when IntPairEvent updates the count and passed to the
     * manager list screen; stays 0 until that load succeeds.
     */
    private int managerLimit;
    /**
     * Value 3 shows the mic mode row; value 1 hides the pay switch row.
     */
    private int micType;
    private String initialRoomName;
    private String notice;
    private TextView modeText;
    /**
     * Mic mode sent with every room update; 1 and 0 have their own labels in showModeText, and any
     * other value falls to the third label.
     */
    private int micMode;
    /**
     * Created on first use and reused; dismissed in onDestroyView so it does not outlive the view.
     */
    private RoomNameDialog settingsDialog;
    /**
     * Cover URL sent with each room update. It is assigned only after an upload succeeds or a
     * recommended picture arrives, never from roomCover, so it stays null until one of those
     * happens.
     */
    private String coverUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_k_room_settings_fragment, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read before initViews because bindRoomInfo and updateVisibility use
        // roomCover, micMode, topType, micType and the ownership flag.
        if (getArguments() != null) {
            roomId = getArguments().getLong("room_id");
            topType = getArguments().getInt("extras_top_type");
            topPayCanBonus = getArguments().getInt("extras_top_pay_can_bonus");
            isRoomManager = getArguments().getBoolean("is_room_manager");
            // Ownership comes from comparing the room owner id with the current player id; a
            // missing room_owner_id reads as 0.
            isRoomOwner = getArguments().getLong("room_owner_id") == GlobalUser.getPlayerId();
            roomCover = getArguments().getString("room_cover");
            initialRoomName = getArguments().getString("room_name", "");
            micType = getArguments().getInt("mic_type", 0);
            notice = getArguments().getString("room_notice","");
            micMode = getArguments().getInt("room_mic_mode", 0);
        }
        initViews(view);

        // The three loads run in parallel. Only the red packet load controls whether the settings
        // container is shown; the other two fill their rows whenever they answer.
        loadRedPacketSettings();
        loadRoomTags();
        loadManagers();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (settingsDialog != null && settingsDialog.isShowing()) {
            settingsDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results of any request code are dropped here, so no case below sees
        // RESULT_CANCELED.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // Request code 11 is the gallery pick started from showCoverChooser; the picked URI
            // goes straight to the crop activity.
            case 11:
                if (data != null) {
                    Uri uri = data.getData();
                    startCrop(uri);
                }
                break;
            case 12:
                // Camera photos are read from CameraHelper's shared path. photoTaken is reset
                // after starting the crop so a later result does not crop the same photo again.
                if (CameraHelper.photoTaken && FileUtils.isFileExist(CameraHelper.photoPath)) {
                    Uri uri = KGPermission.getFileUri(getActivity(), new StoragePathFile(CameraHelper.photoPath));
                    startCrop(uri);
                    CameraHelper.photoTaken = false;
                }
                break;
            // Request code 13 is the crop result from startCrop.
            case 13:
                if (data != null) {
                    Bitmap photo = null;
                    String action = data.getAction();
                    // An "inline-data" action means the cropped image came back Base64-encoded in
                    // the "data" extra, as does a missing one. Any other action is parsed as the URI of the
                    // cropped file.
                    if (TextUtils.isEmpty(action) || "inline-data".equals(action)) {
                        String data64 = data.getStringExtra("data");
                        if (!TextUtils.isEmpty(data64)) {
                            photo = InlineBitmapUtils.decode(data64);
                        }
                    } else {
                        Uri tempFileUri = Uri.parse(data.getAction());
                        try {
                            photo = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), tempFileUri);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A URI that cannot be read as an image ends the handling here, so no
                            // cover flags change and nothing is saved.
                            return;
                        }
                    }
                    // The order matters: the flags point saveRoomInfo at tempCoverPath,
                    // saveCoverBitmap writes the file there, and only then does saveRoomInfo(3)
                    // upload it and send the update.
                    hasNewCover = true;
                    localCoverPath = tempCoverPath;
                    saveCoverBitmap(photo);
                    saveRoomInfo(3);
                }
        }
    }

    /**
     * Dispatches a clicked settings row. The name, type, cover, notice and mode rows first require
     * a network connection and show a toast without one; the manager, blacklist, pay switch and
     * feedback rows skip that check.
     */
    public void handleViewClick(View view) {
        int id = view.getId();
        if ((id == R.id.ktv_room_name_view || id == R.id.ktv_room_type_view
                || id == R.id.ktv_room_cover_view || id == R.id.ktv_room_notice_view || id == R.id.ktv_room_mode_view) && !NetworkUtils.isNetworkAvailable(activity)){
            ToastUtils.show(activity, R.string.ktv_no_network);
            return;
        }
        if (id == R.id.ktv_room_name_view) {
            showRoomNameDialog();
        } else if (id == R.id.ktv_room_cover_view) {
            // The chooser opens only from the Runnable handed to the storage permission helper.
            StoragePermissionUtil.requestStoragePermissionWithOptions(this.activity, com.zaltatro.common.R.string.comm_rational_camera_storage_content_ktv, false, new Runnable() {
                @Override
                public void run() {
                    showCoverChooser();
                }
            }, null);
        } else if (id == R.id.ktv_pay_switch_view) {
            this.togglePaySwitch();
        } else if (id == R.id.ktv_room_type_view) {
            DeviceUtils.hideSoftInput(getActivity());
            Bundle bundle = new Bundle();
            // getSelectedTag reads the flow layout, so it is null when no recommended chip is
            // selected; tagBean is null until loadRoomTags succeeds.
            bundle.putParcelable("extras_selected_tag", getSelectedTag());
            bundle.putParcelable("extras_initial_tag_list", tagBean);
            startFragment(KRoomRoomTagFragment.class, bundle);
        } else if (id == R.id.ktv_room_manager_view) {
            Bundle bundle = new Bundle();
            bundle.putLong("room_id", roomId);
            bundle.putInt("managerLimitNum", managerLimit);
            startFragment(KRoomManagerListFragment.class, bundle);
        } else if (id == R.id.ktv_room_forbidden_view) {
            Bundle bundle = new Bundle();
            bundle.putLong("room_id", roomId);
            startFragment(KRoomForbiddenListFragment.class, bundle);
        } else if (id == R.id.ktv_room_notice_view) {
            Bundle bundle = new Bundle();
            bundle.putString("room_notice", notice);
            startFragment(KRoomModifyNoticeFragment.class, bundle);
        } else if (id == R.id.ktv_room_feedback_view) {
            UmsAgent.onEvent(activity,"ktv_kroom_feedback_click", "1");
            try {
                // The feedback screen is looked up by class name at runtime; if the class is
                // absent the click only logs the exception.
                Class<?> ktvFeedBackFragment = Class.forName("com.zaltatro.android.app.userfeedback.KtvFeedBackFragment");
                Intent intent = new Intent(getContext(), ktvFeedBackFragment);
                intent.putExtra("canSwipe",false);
                intent.putExtra("kroomFromType",1);
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.ktv_room_mode_view) {
            Bundle bundle = new Bundle();
            bundle.putInt("room_mic_mode", micMode);
            startFragment(KRoomModifyModeFragment.class, bundle);
        }
    }

    /**
     * Handles a recommended cover picture. hasNewCover is cleared so saveRoomInfo sends info.url
     * directly instead of uploading, and the bitmap is downloaded only to keep a local copy at
     * tempCoverPath before the update is sent. Both listener callbacks return false, so Glide's
     * own handling goes on unchanged; on a failed load the target's onResourceReady does not run
     * and nothing is saved.
     */
    public void onEventMainThread(CoverPictureInfo info) {
        hasNewCover = false;
        coverUrl = info.url;
        Glide.with(getActivity())
                .load(coverUrl)
                .asBitmap()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                }).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // 本地存一份
                saveCoverBitmap(resource);
                saveRoomInfo(3);
            }
        });
    }

    /**
     * Finds every row, sets the title, and fills cached room data and row visibility before any
     * listener is attached. All row clicks then route through onClick.
     */
    private void initViews(View view) {
        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_empty_view);
        containerView = view.findViewById(R.id.ktv_container_view);

        roomNameLayout = (RelativeLayout) view.findViewById(R.id.ktv_room_name_view);
        roomNameView = (TextView) view.findViewById(R.id.ktv_room_name);

        coverLayout = (RelativeLayout) view.findViewById(R.id.ktv_room_cover_view);
        coverArrowView = (TextView) view.findViewById(R.id.ktv_room_cover_arrow);
        coverImage = (ImageView) view.findViewById(R.id.ktv_room_cover);

        paySwitchLayout = (RelativeLayout) view.findViewById(R.id.ktv_pay_switch_view);

        paySwitch = (KRoomSwitch) view.findViewById(R.id.ktv_pay_switch);

        modeView = (RelativeLayout) view.findViewById(R.id.ktv_room_mode_view);
        modeText = (TextView) view.findViewById(R.id.ktv_room_mode);
        modeDivider = view.findViewById(R.id.ktv_room_mode_bottom_divider);
        noticeView = view.findViewById(R.id.ktv_room_notice_view);
        managerView = view.findViewById(R.id.ktv_room_manager_view);
        forbiddenView = view.findViewById(R.id.ktv_room_forbidden_view);
        feedbackView = view.findViewById(R.id.ktv_room_feedback_view);
        managerCountView = (TextView) view.findViewById(R.id.ktv_room_manager);
        blacklistCountView = (TextView) view.findViewById(R.id.ktv_room_forbidden);

        typeView = view.findViewById(R.id.ktv_room_type_view);
        tagLayout = (TagFlowLayout) view.findViewById(R.id.ktv_room_tag_layout);
        selectedTagView = (TextView) view.findViewById(R.id.selected_tag);
        
        initTitleDelegate();
        getTitleBar().setTitle("房间管理");

        // bindRoomInfo must run after the views are found, since it writes to coverImage,
        // roomNameView and modeText.
        bindRoomInfo();
        updateVisibility();

        roomNameLayout.setOnClickListener(this);
        coverLayout.setOnClickListener(this);
        paySwitchLayout.setOnClickListener(this);
        noticeView.setOnClickListener(this);
        managerView.setOnClickListener(this);
        forbiddenView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        typeView.setOnClickListener(this);
        modeView.setOnClickListener(this);

        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Click tracking is wrapped so any error in it cannot stop the retry.
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                retryLoad(v);
            }

            public void retryLoad(View v) {
                // The retry reloads only the red packet settings, since that is the load that
                // controls the empty view.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.showLong(activity, R.string.ktv_no_network);
                    return;
                }
                loadRedPacketSettings();
            }
        });

    }

    /**
     * Fills cover, name, tag and mode from KtvPreferences first and the arguments second. A stored
     * cover path wins over the argument cover: if its file exists it is shown and marked
     * hasNewCover, so the next saveRoomInfo uploads it first. If a path is stored but the file is
     * gone, neither image is loaded.
     */
    private void bindRoomInfo() {
        String cacheCoverPath = KtvPreferences.getString("room_cover", null);
        if (cacheCoverPath != null) {
            File coverImageFile = new File(cacheCoverPath);
            if (coverImageFile.exists()) {
                localCoverPath = cacheCoverPath;
                hasNewCover = true;
                Bitmap coverBitmap = BitmapUtils.decodeScaledFile(coverImageFile.getAbsolutePath(), 80);
                coverImage.setImageBitmap(coverBitmap);
            }
        } else {
            if (!TextUtils.isEmpty(roomCover)) {
                Glide.with(activity)
                        .load(ImageUrlUtils.getFullUrl(roomCover))
                        .into(coverImage);
            }
        }

        // roomName falls back to the argument name when nothing is stored; the tag defaults to id
        // -1 with an empty name, which selectTag later treats as no category.
        roomName = KtvPreferences.getString("room_name", initialRoomName);
        tagId = KtvPreferences.getInt("room_tag_id", -1);
        selectedTag = new RoomTagBean.RoomTag(tagId);
        selectedTag.name = KtvPreferences.getString("room_tag_name", "");

        roomNameView.setText(roomName);

        showModeText(micMode);
    }

    /**
     * Only 1 and 0 are matched explicitly; every other value, negative ones included, shows the
     * third label.
     */
    private void showModeText(int mode) {
        String modeText;
        if (mode == 1) {
            modeText = "斗歌模式";
        } else if (mode == 0) {
            modeText = "单人排麦模式";
        } else {
            modeText = "标准模式";
        }
        this.modeText.setText(modeText);
    }


    /**
     * Example: topType 1, micType 3 and an owner show the pay switch, name, cover and mode rows.
     * The same room seen by a non-owner shows only the mode row of these four. micType 1 hides the
     * pay switch even for the owner.
     */
    private void updateVisibility() {
        if (topType == 1 && micType != 1) {
            if (isRoomOwner) {
                paySwitchLayout.setVisibility(View.VISIBLE);
            } else {
                paySwitchLayout.setVisibility(View.GONE);
            }
        } else {
            paySwitchLayout.setVisibility(View.GONE);
        }

        if (isRoomOwner) {
            roomNameLayout.setVisibility(View.VISIBLE);
            coverLayout.setVisibility(View.VISIBLE);
        } else {
            roomNameLayout.setVisibility(View.GONE);
            coverLayout.setVisibility(View.GONE);
        }

        if (micType == 3) {
            modeView.setVisibility(View.VISIBLE);
            modeDivider.setVisibility(View.VISIBLE);
        } else {
            modeView.setVisibility(View.GONE);
            modeDivider.setVisibility(View.GONE);
        }
    }

    /**
     * 进入修改房间名称的编辑框
     */
    private void showRoomNameDialog() {
        // The dialog and its listener are built once, and the text is prefilled from the current
        // label each time. Confirming a name stores it in roomName and saves with type 4.
        if (settingsDialog == null) {
            settingsDialog = new RoomNameDialog(activity);
            settingsDialog.setConfirmListener(new RoomNameDialog.NameConfirmListener() {
                @Override
                public void onConfirm(String name) {
                    roomName = name;
                    saveRoomInfo(4);
                }
            });
        }
        settingsDialog.setNameText(roomNameView.getText().toString().trim());
        settingsDialog.show();
    }

    /**
     * The switch is not flipped here. Its current state picks the request, 1 to turn on from off
     * and 0 to turn off, and the switch changes only when updateRoomSequence succeeds.
     */
    private void togglePaySwitch() {
        if (!paySwitch.isChecked()) { // 关 -> 开
            UmsAgent.onSimpleEvent(activity, "ktv_kroom_setting_allow_insert_sequence_click");
            updateRoomSequence(1);
        } else {
            UmsAgent.onSimpleEvent(activity, "ktv_kroom_setting_close_insert_sequence_click");
            updateRoomSequence(0);
        }
    }

    /**
     * Hides the settings and shows loading until the server answers. Status 1 checks the switch
     * and any other value clears it. On failure the container stays hidden, and the error view's
     * retry calls this method again.
     */
    private void loadRedPacketSettings() {
        containerView.setVisibility(View.GONE);
        emptyView.showLoading();
        new RedPacketSettingsRequest(activity)
                .fetchRedPacketSettings(GlobalUser.getPlayerId(), roomId, new RedPacketSettingsRequest.RedPacketSettingsCallback() {
                    @Override
                    public void onSuccess(RedPacketSettings redPacketSettings) {
                        redPacketStatus = redPacketSettings.status;
                        boolean isRoomStarted = redPacketStatus == 1;
                        paySwitch.setChecked(isRoomStarted);
                        emptyView.hideAllView();
                        containerView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(int code, String message, ProtocolError error) {
                        emptyView.setErrorMessage(message);
                        emptyView.showError();
                    }
                });
    }

    /**
     * Sends the new sequence value with two zero arguments. On success redPacketStatus takes the
     * value, and when paySwitch exists it is set to match and a MicListRefreshEvent is posted. On
     * failure only a toast shows and the switch stays as it was.
     */
    private void updateRoomSequence(final int sequence) {
        showProgressDialog();
        new RedPacketStatusRequest(activity)
                .sendRedPacketStatus(GlobalUser.getPlayerId(), roomId, 0, 0, sequence,
                        new RedPacketStatusRequest.RedPacketStatusCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        dismissProgressDialog();
                        if (paySwitch != null) {
                            paySwitch.setChecked(sequence == 1);
                            EventBus.getDefault().post(new MicListRefreshEvent());
                        }
                        redPacketStatus = sequence;
                    }

                    @Override
                    public void onFailure(int code, String message, ProtocolError error) {
                        ToastUtils.show(activity, message);
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Sends the full room state (name, coverUrl, tagId, notice, micMode) in one update, whatever
     * saveType triggered it. saveType only picks the follow-up: 3 (cover) and 4 (name) log a
     * success event, 6 (notice) shows a toast, and 5 (tag) does neither.
     */
    private void saveRoomInfo(int saveType) {
        showProgressDialog();
        // With a pending local cover, the file is uploaded first. On success hasNewCover is
        // cleared and the method calls itself with the same saveType, so the second pass takes the
        // update branch. Example: a crop result calls saveRoomInfo(3), the upload sets coverUrl,
        // then saveRoomInfo(3) sends the update. An upload error stops with a toast and no update.
        if (hasNewCover && !StringUtils.isEmpty(localCoverPath)) {
            new ImageUploader(getActivity(), "sing_img").uploadFile(localCoverPath, new ImageUploader.UploadCallback() {
                @Override
                public void onSuccess(String url) {
                    coverUrl = ImageUrlUtils.getFullUrl(url);
                    hasNewCover = false;
                    saveRoomInfo(saveType);
                }

                @Override
                public void onError(String error, ProtocolError protocolError) {
                    ToastUtils.show(getActivity(), "上传图片失败");
                    dismissProgressDialog();
                }
            });
        } else {
            new UpdateRoomRequest(this.activity).updateRoomInfo(GlobalUser.getPlayerId(), roomId, roomName, coverUrl, tagId, notice, micMode, new UpdateRoomRequest.UpdateRoomCallback() {

                        @Override
                        public void onSuccess(Object o) {
                            // On success the accepted values are mirrored into KtvPreferences so
                            // bindRoomInfo and later visits read them; a null selectedTag stores
                            // -1 and an empty name.
                            KtvPreferences.putString("room_name", roomName);
                            if (selectedTag != null) {
                                KtvPreferences.putInt("room_tag_id", selectedTag.tag_id);
                                KtvPreferences.putString("room_tag_name", selectedTag.name);
                            } else {
                                KtvPreferences.putInt("room_tag_id", -1);
                                KtvPreferences.putString("room_tag_name", "");
                            }
                            if (!TextUtils.isEmpty(coverUrl)) {
                                // The cached cover is the temp file path, not the URL, so
                                // bindRoomInfo shows the local copy next time.
                                KtvPreferences.putString("room_cover", tempCoverPath);
                            }

                            // Event 897 carries the room id, name and notice to other listeners of
                            // room changes.
                            KtvKRoomEvent roomEvent = new KtvKRoomEvent(897);
                            roomEvent.roomId = roomId;
                            roomEvent.obj = roomName;
                            roomEvent.para = notice;
                            EventBus.getDefault().post(roomEvent);

                            if (saveType == 3) {
                                UmsAgent.trackEventWithFourParams(KRoomSettingsFragment.this.activity,"ktv_kroom_set_change_cover_success", "", "", "", "", String.valueOf(LoopLiveRoomFragment.roomId));
                            } else if (saveType == 4) {
                                UmsAgent.trackEventWithFourParams(KRoomSettingsFragment.this.activity,"ktv_kroom_set_change_name_success", "", "", "", "", String.valueOf(LoopLiveRoomFragment.roomId));
                            }
                            if (saveType == 6) {
                                ToastUtils.show(activity, "公告修改成功");
                            }
                            // Rebinding rereads the values just stored, refreshing the name label
                            // and cover image.
                            bindRoomInfo();
                            dismissProgressDialog();
                        }

                        @Override
                        public void onFailure(int code, String message, ProtocolError error) {
                            ToastUtils.show(activity, message);
                            dismissProgressDialog();
                        }
                    });
        }
    }

    /**
     * Opens the crop activity with a 510 by 510 output; its result comes back to onActivityResult
     * with request code 13.
     */
    private void startCrop(Uri uri) {
        Intent intent = CameraHelper.createCropIntent(KRoomSettingsFragment.this.getActivity(), CropImage.class);
        intent.putExtra("moduleId", 1);
        intent.putExtra("outputX", 510);
        intent.putExtra("outputY", 510);
        intent.setData(uri);
        startActivityForResult(intent, 13);
    }

    /**
     * A null bitmap writes nothing. The old temp file is deleted before the new bitmap is written
     * to the same path.
     */
    private void saveCoverBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            File coverFile = new File(tempCoverPath);
            if (!coverFile.exists()) {
                coverFile.mkdirs();
            }
            FileUtils.deleteFile(tempCoverPath);
            BitmapUtils.saveBitmap(getActivity(), bitmap, tempCoverPath);
        }
    }

    /**
     * The two-option dialog is built once and reused. Position 0 opens the image gallery with
     * request code 11, unless the room config demands default images, in which case a toast
     * explains and nothing opens. Position 1 opens the recommended cover screen. Any exception
     * while starting the gallery, including one from reading the config, ends in a toast.
     */
    final void showCoverChooser() {
        DeviceUtils.hideSoftInput(getActivity());
        if (coverChooserDialog == null) {
            ArrayList<RoomPermissionDialog.OptionItem> optionItems = new ArrayList<>(2);
            optionItems.add(new RoomPermissionDialog.OptionItem(getResources().getString(R.string.create_room_photo_local), ""));
            optionItems.add(new RoomPermissionDialog.OptionItem(getResources().getString(R.string.create_room_photo_recommend), ""));
            coverChooserDialog = new RoomPermissionDialog(getActivity(), "上传相册", optionItems);
            coverChooserDialog.setOnItemClickListener(new RoomPermissionDialog.OnItemClickListener() {
                @Override
                public void onItemClick(int position, RoomPermissionDialog.OptionItem item) {
                    if (position == 0) {
                        try {
                            if (KTVConfigure.kRoomConfig.getUse_default_image() == 1) {
                                ToastUtils.show(getActivity(), "暂不支持本地相册，请使用推荐图");
                                return;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putInt("RequestCode", 11);
                            GalleryPicker.from(KRoomSettingsFragment.this)
                                    .mimeTypes(MimeType.ofImage())
                                    .build()
                                    .startForResult(11, bundle);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.show(getActivity(), "获取图片出错");
                        }
                    } else if (position == 1) {
                        startFragment(CoverPictureFragment.class, null);
                    }
                }
            });
        }
        coverChooserDialog.show();
    }

    /**
     * Loads the tag groups and builds the recommended chips. The chips, adapter and select
     * listener are set up only when the response has at least two groups. With fewer, tagLayout
     * keeps no adapter, so getSelectedTag returns null and selectTag only updates the label.
     */
    private void loadRoomTags() {
        ProgressDialogHelper.getInstance(activity).showLoading(this);
        new RoomTagRequest(getActivity()).loadRoomTags(new RoomTagRequest.RoomTagCallback() {
            @Override
            public void onSuccess(RoomTagBean response) {

                ProgressDialogHelper.getInstance(getActivity()).dismissLoading();

                tagBean = response;

                recommendTags.clear();

                // Each of the first two groups gives its first two tags only if it has at least
                // two. Example: groups of sizes 5 and 1 yield two chips, both from the first
                // group; sizes 3 and 4 yield four.
                if (response.tag_list.size() >= 2) {
                    RoomTagBean.RoomTagWrapper wrapper = response.tag_list.get(0);
                    if (wrapper.tag_list.size() >= 2) {
                        recommendTags.addAll(wrapper.tag_list.subList(0, 2));
                    }
                    wrapper = response.tag_list.get(1);
                    if (wrapper.tag_list.size() >= 2) {
                        recommendTags.addAll(wrapper.tag_list.subList(0, 2));
                    }

                    final LayoutInflater inflater = LayoutInflater.from(getActivity());
                    // One selection at most, so getSelectedTag can take the first element of the
                    // selected set.
                    tagLayout.setMaxSelectCount(1);
                    tagLayout.setAdapter(new TagAdapter<RoomTagBean.RoomTag>(recommendTags) {
                        @Override
                        public View getView(FlowLayout parent, int position, RoomTagBean.RoomTag item) {
                            TextView tv = (TextView) inflater.inflate(R.layout.ktv_kroom_item_room_tag_small, parent, false);
                            tv.setText(item.name);
                            return tv;
                        }
                    });
                    tagLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                        @Override
                        public void onSelected(Set<Integer> selectPosSet) {
                            if (!NetworkUtils.isNetworkAvailable(activity)) {
                                ToastUtils.show(activity, R.string.ktv_no_network);
                                return;
                            }
                            // This local shadows the field, hence the qualified assignments below.
                            // An empty selection clears the tag to -1 and shows the placeholder
                            // text.
                            RoomTagBean.RoomTag selectedTag = getSelectedTag();
                            if (selectedTag != null) {
                                tagId = selectedTag.tag_id;
                                KRoomSettingsFragment.this.selectedTag = selectedTag;
                                selectedTagView.setText(selectedTag.name);
                                UmsAgent.onSimpleEvent(activity, "ktv_kroom_open_recommend_classify_choose_click");
                            } else {
                                KRoomSettingsFragment.this.selectedTag = null;
                                selectedTagView.setText("请选择分类");
                                tagId = -1;
                            }
                            // Every change, select or deselect, is saved at once with type 5.
                            saveRoomInfo(5);
                        }
                    });
                    // Restores the chip for the tag that bindRoomInfo read from preferences.
                    selectTag(selectedTag);
                }
            }

            @Override
            public void onFailure(int code, String message, ProtocolError error) {
                ProgressDialogHelper.getInstance(getActivity()).dismissLoading();
            }
        });
    }

    /**
     * Returns the tag at the first selected position, or null when there is no adapter, no chips
     * or no selection.
     */
    private RoomTagBean.RoomTag getSelectedTag() {
        TagAdapter<RoomTagBean.RoomTag> adapter = tagLayout.getAdapter();
        if (adapter!= null && adapter.getCount() > 0) {
            Set<Integer> selectedList = tagLayout.getSelectedList();
            if (selectedList.size() > 0) {
                return adapter.getItem(selectedList.iterator().next());
            }
        }
        return null;
    }

    /**
     * Receives a tag chosen on the tag screen. A null tag or id -1 clears the category, and either
     * way the room is saved with type 5 before the chips are synced. A null tag leaves the chip
     * selection as it was, since selectTag returns on null, while id -1 clears it.
     */
    public void onEventMainThread(RoomTagBean.RoomTag tag) {
        if (tag == null || tag.tag_id == -1) {
            selectedTag = null;
            tagId = -1;
        } else {
            selectedTag = tag;
            tagId = tag.tag_id;
        }
        saveRoomInfo(5);
        selectTag(tag);
    }

    /**
     * Matches by equals against recommendTags; a match selects that single chip and stops. A tag
     * missing from a non-empty recommended list still shows its name in the label but leaves no
     * chip selected.
     */
    private void selectTag(RoomTagBean.RoomTag tag) {
        if (tag == null) {
            return;
        }
        TagAdapter<RoomTagBean.RoomTag> adapter = tagLayout.getAdapter();
        if (adapter != null) {
            if (tag.tag_id != -1) {
                selectedTagView.setText(tag.name);
                for (int i = 0; i < recommendTags.size(); i++) {
                    if (recommendTags.get(i).equals(tag)) {
                        adapter.setSelectedList(new int[]{i});
                        return;
                    } else {
                        adapter.setSelectedList(new HashSet<Integer>());
                    }
                }
            } else {
                adapter.setSelectedList(new HashSet<Integer>());
                selectedTagView.setText("请选择分类");
            }
        } else {
            // Without an adapter only the label is set.
            if (tag.tag_id != -1) {
                selectedTagView.setText(tag.name);
            } else {
                selectedTagView.setText("请选择分类");
            }
        }
    }

    /**
     * Fills the manager count as count against limit, and the blacklist count. A success is
     * ignored once the fragment is no longer alive; a null result or a failure blanks both labels.
     */
    private void loadManagers() {
        new ManagerBlackListRequest(getActivity()).fetchManagerAndBlackList(new ManagerBlackListRequest.ManagerBlackListCallback() {
            @Override
            public void onSuccess(Object response) {
                RoomManagerAndBlackList result = (RoomManagerAndBlackList) response;
                if (!isAlive()) {
                    return;
                }

                if (result != null) {
                    managerLimit = result.managers_number_limit;
                    managerCountView.setText(getResources().getString(R.string.ktv_kroom_set_manager_num, result.managers_number, result.managers_number_limit));
                    blacklistCountView.setText(String.valueOf(result.blacklist_number));
                    if (!CollectionUtils.isEmpty(result.managers)) {
                        managerList = result.managers;
                    }
                } else {
                    managerCountView.setText("");
                    blacklistCountView.setText("");
                }
            }

            @Override
            public void onFailure(int code, String message, ProtocolError error) {
                managerCountView.setText("");
                blacklistCountView.setText("");
            }
        }, roomId);
    }

    /**
     * Counts changed on the manager or blacklist screens. left 1 updates the manager count against
     * the stored managerLimit, left 2 sets the blacklist count, and other values are ignored.
     * Example: left 1 and right 3 with managerLimit 5 formats the manager string with 3 and 5.
     */
    public void onEventMainThread(IntPairEvent event) {
        if (event == null) {
            return;
        }
        if (event.left == 1) {
            managerCountView.setText(getResources().getString(R.string.ktv_kroom_set_manager_num, event.right, managerLimit));
        } else if (event.left == 2) {
            blacklistCountView.setText(String.valueOf(event.right));
        }
    }

    /**
     * A notice from the notice screen is saved with type 6 only when it differs from the current
     * one, so returning an unchanged notice sends no request.
     */
    public void onEventMainThread(StringValueEvent event) {
        if (event == null) {
            return;
        }
        if (!notice.equals(event.name)) {
            notice = event.name;
            saveRoomInfo(6);
        }
    }

    /**
     * Mic mode from the mode screen updates the field and its label but sends no request here; the
     * new value reaches the server with the next saveRoomInfo call.
     */
    public void onEventMainThread(IntValueEvent event) {
        if (event == null) {
            return;
        }
        if (!isAlive()) {
            return;
        }
        if (micMode != event.value) {
            micMode = event.value;
            showModeText(micMode);
        }
    }

    /**
     * Tracking errors are swallowed so every click still reaches handleViewClick.
     */
    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        handleViewClick(v);
    }

}
