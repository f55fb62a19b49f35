package com.zaltatro.ktv.android.kroom.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Layout;
import android.text.Selection;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.zaltatro.android.R;
import com.zaltatro.android.app.setting.SettingDelegate;
import com.zaltatro.android.common.imagecrop.CropImage;
import com.zaltatro.android.gallery.GalleryPicker;
import com.zaltatro.android.gallery.MimeType;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.widget.SkinTextWithDrawable;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.BitmapUtils;
import com.zaltatro.common.utils.ImageUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StoragePathFile;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.scrollview.MaxHeightScrollView;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.dialog.MessageDialog;
import com.zaltatro.ktv.android.common.helper.CharValidator;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.helper.ImageUploader;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.helper.StoragePermissionUtil;
import com.zaltatro.ktv.android.common.widget.KRoomDougeButton;
import com.zaltatro.ktv.android.kroom.config.RoomConfigManager;
import com.zaltatro.ktv.android.kroom.entity.CoverPictureInfo;
import com.zaltatro.ktv.android.kroom.entity.KRoomConfig;
import com.zaltatro.ktv.android.kroom.entity.KTVConfigure;
import com.zaltatro.ktv.android.kroom.entity.KidConsumePrivacyConfig;
import com.zaltatro.ktv.android.kroom.entity.RoomStatus;
import com.zaltatro.ktv.android.kroom.entity.RoomTagBean;
import com.zaltatro.ktv.android.kroom.event.RoomTicketEvent;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.CreateRoomLocationDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.RoomSharePanel;
import com.zaltatro.ktv.android.kroom.looplive.entity.PurchaseTicketRet;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomInfo;
import com.zaltatro.ktv.android.kroom.looplive.helper.ProgressDialogHelper;
import com.zaltatro.ktv.android.kroom.looplive.helper.SongLoader;
import com.zaltatro.ktv.android.kroom.looplive.helper.SoundDownloadManager;
import com.zaltatro.ktv.android.kroom.request.CreateRoomRequest;
import com.zaltatro.ktv.android.kroom.request.PurchaseTicketRequest;
import com.zaltatro.ktv.android.kroom.request.RoomStatusRequest;
import com.zaltatro.ktv.android.kroom.request.RoomTagRequest;
import com.zaltatro.ktv.android.kroom.support.RoomUtils;
import com.zaltatro.ktv.android.kroom.view.SkinShareCheckbox;
import com.zaltatro.ktv.android.kroom.view.dialog.KroomDougeSelectModeDialog;
import com.zaltatro.ktv.android.kroom.view.dialog.PasswordInputDialog;
import com.zaltatro.ktv.android.kroom.view.dialog.RoomPermissionDialog;
import com.zaltatro.ktv.android.kroom.view.dialog.RoomTicketDialog;
import com.zaltatro.ktv.android.kroom.view.flowlayout.FlowLayout;
import com.zaltatro.ktv.android.kroom.view.flowlayout.TagAdapter;
import com.zaltatro.ktv.android.kroom.view.flowlayout.TagFlowLayout;
import com.zaltatro.ktv.android.live.enitity.AgreeLiveProtocolStatus;
import com.zaltatro.ktv.android.live.enitity.RealAuthSwitch;
import com.zaltatro.ktv.android.live.protocol.AgreeProtocolRequest;
import com.zaltatro.ktv.android.live.protocol.GetAgreeStatusProtocol;
import com.zaltatro.ktv.android.live.protocol.GetRealAuthProtocol;
import com.zaltatro.ktv.android.live.protocol.RealAuthSwitchProtocol;
import com.zaltatro.ktv.android.live.view.NameClickSpan;
import com.zaltatro.ktv.android.live.widget.KtvLiveCheckbox;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.sendgift.MyPropertyFragment;
import com.zaltatro.ktv.android.sendgift.help.RealAuthDialog;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 创建房间页面
 */
@com.zaltatro.common.base.page.PageId(id = 109135419)
public class CreateRoomFragment extends KtvBaseTitleFragment implements View.OnClickListener {
    /**
     * Shows the chosen cover. Its id, R.id.ktv_ib_open_upload, is also the click target that opens
     * the cover picker through handleClick.
     */
    private KGImageView coverImage;
    /**
     * Hint overlay on the cover. Each path that sets a cover bitmap makes it visible; no shown
     * path hides it again.
     */
    private View coverHintView;
    private View rootView;
    /**
     * Click dispatcher keyed on view id, reached through onClick after click tracking. A view
     * whose id matches no branch, such as the agreement checkbox, does nothing here.
     */
    public void handleClick(View v) {
    	int viewId = v.getId();
    	if (viewId == R.id.ktv_ib_open_upload) {
             // Opens the cover picker from the Runnable handed to the storage permission helper,
             // so the picker depends on that helper running the Runnable; the trailing null
             // supplies no second callback.
             StoragePermissionUtil.requestStoragePermissionWithOptions(activity, com.zaltatro.common.R.string.comm_rational_camera_storage_content_ktv, false, new Runnable() {
                
                @Override
                public void run() {
                    showCoverPicker();
                }
        }, null);
        } else if (viewId == R.id.titlebar_left) {
            DeviceUtils.hideSoftInput(getActivity());
            finish();
        } else if (viewId == R.id.ktv_btn_ok) {//完成
            // OK with free rooms uses create type 1, which later becomes statType "1". For
            // roomMode 0 the mode-select dialog asks first; its listener in initViews sets micMode
            // and then calls validateAndCreate with the type it reports back.
            if (freeRoomAmount > 0) {
                if (roomMode == 0) {
                    if (modeSelectDialog != null) {
                        modeSelectDialog.showWithMode(1);
                    } else {
                        validateAndCreate(1);
                    }
                } else {
                    validateAndCreate(1);
                }
            } else {
                // Without free rooms the ticket dialog opens instead of creating. The first
                // constructor argument is 1 when at least one ticket remains and 2 when none
                // remain, so the dialog can offer different actions.
                if (ticketAmount > 0) {
                    RoomTicketDialog dialog = new RoomTicketDialog(getActivity(), 1, ticketAmount);
                    dialog.showDialog();
                } else {
                    RoomTicketDialog dialog = new RoomTicketDialog(getActivity(), 2, ticketAmount);
                    dialog.showDialog();
                }
            }
        } else if (viewId == R.id.ktv_btn_buy_ticket) {
			// When purchases are disabled the same restricted-consumption event is logged, with
			// value "5" here and "4" in validateAndCreate, so the two entry points can be told
			// apart, and nothing else happens.
			if (DeviceUtils.isPurchaseDisabled()) {
				UmsAgent.onEvent(activity,
						"ktv_consume_restricted_modal_show", "5");
				return;
			}
            UmsAgent.onSimpleEvent(KGCommonApplication.getContext(), "ktv_kroom_open_buy_roomticket_click_v130");
            RoomTicketDialog dialog = new RoomTicketDialog(getActivity(), 3, ticketAmount);
            dialog.showDialog();
        } else if (viewId == R.id.ktv_room_permission_view) {
            showPermissionDialog();
        } else if (viewId == R.id.ktv_room_type_view) {
            // The keyboard is hidden before the tag page opens. That page gets the current
            // selection and the full tag bean. A RoomTag posted on the EventBus is applied by
            // onEventMainThread(RoomTag).
            DeviceUtils.hideSoftInput(getActivity());
            Bundle bundle = new Bundle();
            bundle.putParcelable("extras_selected_tag", getSelectedTag());
            bundle.putParcelable("extras_initial_tag_list", tagBean);
            startFragment(KRoomRoomTagFragment.class, bundle);
        } else if (viewId == R.id.ktv_room_mode_view) {
            showModeDialog();
        }
    }


	/**
	 * One fixed file holds every local cover. saveCoverBitmap overwrites it and stores its path
	 * under "room_cover", which initViews reads to restore the cover on the next visit.
	 */
	public final String tempCoverPath = KtvConfig.cacheDir + "/kroom_create_room_temp.png";

    /**
     * Log tag used by the debug messages for real-name results, protocol status and the blurred
     * background.
     */
    private String logTag = "CreateRoomFragment";

    private EditText nameEdit;
    private EditText noticeEdit;//房间公告
    private TextView noticeCountText;
    private LinearLayout shareLayout;
    private TextView ticketTimesText;
    private TextView buyTicketButton;
    private KRoomDougeButton okButton;
    private ImageView bgPictureView;
    /**
     * Share channel for the new room: 0 means none, and ShareCheckListener sets 2 to 5 from the
     * four checkbox ids. A nonzero value opens the share panel after creation, and 0 asks the room
     * page to offer sharing instead.
     */
    private int shareType;
    private View permissionView;
    private TextView protocolText;
    private PasswordInputDialog passwordDialog;
    private RoomPermissionDialog permissionDialog;
    private RoomPermissionDialog modeDialog;
    private SkinTextWithDrawable permissionContent;
    private SkinTextWithDrawable modeContent;
    private RoomPermissionDialog photoSourceDialog;

    //封面相关
    private boolean isLocalCover;
    /**
     * Holds either a local file path, when isLocalCover is true, or a remote image URL.
     * doCreateRoom uploads a local path and swaps in the returned URL before it sends the request.
     */
    private String coverUrl;

    /**
     * Null until the permission dialog is used. It becomes "" after choosing public and the
     * submitted text after choosing private. Null or empty gives pwdType 0.
     */
    private String roomPassword;
    private RoomTagBean tagBean;
    /**
     * Tag sent with the create request; null means no category. A tag event with tag_id -1 clears
     * it.
     */
    private RoomTagBean.RoomTag selectedRoomTag;
    private TextView selectedTagText;
    private TagFlowLayout tagLayout;
    private CreateRoomLocationDelegate roomDelegate;


     private SkinTextWithDrawable arrowRight;
    private SkinShareCheckbox shareWechatBox;
    private SkinShareCheckbox sharePyqBox;
    private SkinShareCheckbox shareQqBox;
    private SkinShareCheckbox shareQzoneBox;

    /**
     * Dismissed if it is showing and then cleared in onDestroy.
     */
    private Dialog currentDialog;

    /**
     * Counts start from the fragment arguments and are refreshed by ticket events and
     * fetchRoomStatus. They choose the OK branch and feed updateTicketInfo.
     */
    private int freeRoomAmount = 0;
    private int ticketAmount = 0;

    /**
     * Quick-pick tags shown in the flow layout: at most four, the first two tags of each of the
     * first two server groups.
     */
    private List<RoomTagBean.RoomTag> tagList = new ArrayList<RoomTagBean.RoomTag>(4);
    
    /**
     * Index picked in the mode dialog, 0 or 1. Value 1 forces micType 1, and value 0 makes OK show
     * the mode-select dialog first.
     */
    private int roomMode;//（0是麦序房，1是抢麦房）
    
    /**
     * Set by the mode-select dialog, which maps choice 0 to 2, choice 1 to 1 and choice 2 to 0. It
     * stays 0 when that dialog is never used, and it is sent with the create request.
     */
    private int micMode = 0;

    /**
     * Minor-consumption notice settings taken from the room config. While null,
     * shouldShowPrivacyTip returns false and no notice is shown.
     */
    private KidConsumePrivacyConfig privacyConfig;
    private Dialog agreeDialog;
    /**
     * Records whether the open protocol dialog also contains the notice text, so that its agree
     * button logs the notice-agree event only in that case.
     */
    private boolean kidPrivacyShown = false;
    private KtvLiveCheckbox agreeCheckbox;
    private NameClickSpan protocolSpan;
    /**
     * Set when the user leaves for real-name auth from the dialog. onFragmentResume then checks
     * again, and fetchRealAuthResult resets it after each result or error.
     */
    private boolean pendingRealAuth;
    private RealAuthDialog realAuthDialog;
    /**
     * Create type, 0 or 1, saved so that a check resumed in onFragmentResume continues with the
     * same type.
     */
    private int pendingType;
    private KroomDougeSelectModeDialog modeSelectDialog;
    private AgreeLiveProtocolStatus protocolStatus;
    /**
     * Set when the protocol link inside the agree dialog opens the protocol page. On the next
     * resume the dialog is rebuilt for pendingType.
     */
    private boolean resumeProtocolFlag;
    private View modeView;
    private View roomTypeView;
    /**
     * Computed in validateAndCreate and read again after success, both for the create request and
     * for the ROOM_CREATED bundle.
     */
    private int micType;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, and the root is kept so that findView can look up children;
        // findView fails until this has run.
        rootView = inflater.inflate(R.layout.ktv_kroom_create_room_fragment,null,false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments must be non-null. Both counts default to 0, which means no free room and no
        // tickets. They must be read before initViews, because initViews calls updateTicketInfo
        // with them.
        freeRoomAmount = getArguments().getInt("free_room_amount", 0);
        ticketAmount = getArguments().getInt("ticket_amount", 0);
        initViews();
        // The location delegate is created after initViews and receives the whole view, and
        // getLocation is later read from it in doCreateRoom.
        roomDelegate = new CreateRoomLocationDelegate(this);
        addDelegate(roomDelegate);
        roomDelegate.setView(view);

        // Three independent asynchronous loads follow: the room config, which gives privacyConfig;
        // the room tags; and the protocol status, which is applied to the agreement checkbox
        // because true is passed.
        loadKRoomConfig();

        loadRoomTags();

        loadAgreeProtocolStatus(true);
    }

    @Override
    public int getStatusBarActionType() {
        return 2;
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
       // Clears focus from the name field 250 ms after each resume, through the base class
       // handler, with a null check in case the view is gone.
       handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (nameEdit != null) {
                    nameEdit.clearFocus();
                }
            }
        },250L);


        // A pending protocol dialog takes precedence over a pending real-name recheck; the recheck
        // runs only on a resume where the flag was not set.
        if (resumeProtocolFlag) {
            resumeProtocolFlag = false;
            showProtocolDialog(pendingType);
        } else if (pendingRealAuth){
            checkRealAuth(pendingType);
        }
    }

    /**
     * Looks up children of the inflated root only, so it must not be called before onCreateView.
     */
    private View findView(int resId) {
        return rootView.findViewById(resId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results, including a cancelled crop, leave the current cover
        // untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // Request code 11 comes from the gallery picker and code 12 from the camera; both lead
            // to startCropImage. Code 13 is the crop result.
            case 11://选择相册中的图片结果
                if (data != null) {
                    Uri originalUri = data.getData();
                    startCropImage(originalUri);
                }
                break;
            case 13: //裁剪后图片路径
                if (data != null) {
                    if (LogUtils.isDebug) {
                        LogUtils.debug("crop image ", "result path: "
                                + data.getStringExtra("data"));
                    }

                    Bitmap bitmap = null;
                    String action = data.getAction();

                    // The crop screen returns either a file path in the "data" extra, when the
                    // action is empty or "inline-data", or a content URI string in the action
                    // itself, which is read through the content resolver.
                    if (TextUtils.isEmpty(action) || "inline-data".equals(action)) {
                        String path = data.getStringExtra("data");
                        if (!TextUtils.isEmpty(path)) {
                            bitmap = BitmapUtils.decodeFile(path);
                        }
                    } else {
                        Uri originalUri = Uri.parse(action);
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(
                                    getActivity().getContentResolver(), originalUri);
                        } catch (FileNotFoundException e) {
                            if (LogUtils.isDebug) {
                                LogUtils.debug(e.getMessage());
                            }
                        } catch (IOException e) {
                            if (LogUtils.isDebug) {
                                LogUtils.debug(e.getMessage());
                            }
                        }
                    }
                    // If decoding failed, bitmap is null and the previous cover is kept.
                    if (bitmap != null) {
                        // The cropped bitmap is marked local and saved to tempCoverPath, and
                        // coverUrl points at that saved copy, so a later submit uploads the file
                        // on disk rather than the in-memory bitmap.
                        isLocalCover = true;
                        coverImage.setImageBitmap(bitmap);
                        coverHintView.setVisibility(View.VISIBLE);
                        saveCoverBitmap(bitmap);
                        coverUrl = tempCoverPath;
                        //设置模糊背景
                        setBlurredBackground(bitmap);
                    }
                }
                break;
            case 12:
                // Camera results are signalled by static DeviceUtils state rather than by the
                // Intent. The flag is cleared after the crop starts so the same photo is not
                // handled twice.
                if (DeviceUtils.hasCameraResult && FileUtils.isFileExist(DeviceUtils.cameraPhotoPath)) {
                    StoragePathFile photoFile = new StoragePathFile(DeviceUtils.cameraPhotoPath);
                    startCropImage(KGPermission.getFileUri(getActivity(), photoFile));//启动裁剪
                    DeviceUtils.hasCameraResult = false;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Ticket events. TICKET_BOUGHT_CREATE_ROOM refreshes the count and then continues creation
     * with type 0, the ticket path, which gives statType "2". TICKET_BOUGHT only refreshes the
     * count.
     */
    public void onEventMainThread(RoomTicketEvent event) {
        if (event.type == RoomTicketEvent.TICKET_BOUGHT_CREATE_ROOM) {
            Bundle bundle = (Bundle) event.data;
            if (bundle != null) {
                ticketAmount = bundle.getInt("user_ticket_num", 0);
                updateTicketInfo(freeRoomAmount, ticketAmount);
            }

            // Same routing as the OK button: room mode 0 goes through the mode-select dialog when
            // it exists.
            if (roomMode == 0) {
                if (modeSelectDialog != null) {
                    modeSelectDialog.showWithMode(0);
                } else {
                    validateAndCreate(0);
                }
            } else {
                validateAndCreate(0);
            }
        } else if (event.type == RoomTicketEvent.TICKET_BOUGHT) {
            Bundle bundle = (Bundle) event.data;
            if (bundle != null) {
                ticketAmount = bundle.getInt("user_ticket_num", 0);
                updateTicketInfo(freeRoomAmount, ticketAmount);
            }
        } else if (event.type == RoomTicketEvent.BALANCE_NOT_ENOUGH) {//余额不足
            // Balance dialog from a failed purchase. Its positive button opens the property page
            // on tab 1, and both buttons dismiss it.
            DialogHelper.showDialog(false, activity, null, CoinBeanResolver.resolve("唱币不足，请先充值"), "去充值",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openPropertyPage();
                            dialog.dismiss();
                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        } else if (event.type == RoomTicketEvent.LOAD_ROOM_SOUNDS) {
            downloadRoomSounds();
        } else if (event.type == RoomTicketEvent.PURCHASE_TICKET) {
            purchaseTicket();
        } else if (event.type == RoomTicketEvent.PURCHASE_TICKET_TOAST) {
            purchaseTicketWithToast();
        }
    }

    /**
     * Fetches the room config, passing false where loadKRoomConfig passes true, and hands the two
     * sound resources to the sound manager under ids 100 and 101. Nothing happens if the config is
     * null.
     */
    private void downloadRoomSounds() {
        RoomConfigManager.getInstance().requestConfig(false, new RoomConfigManager.RoomConfigCallback() {
            @Override
            public void onConfigLoaded(KRoomConfig kRoomConf, boolean loadedFromNet) {
                //加载房间音效
                if (kRoomConf != null) {
                    SoundDownloadManager.getInstance().play(getActivity(), kRoomConf.mic_notice_resource, 100, false);
                    SoundDownloadManager.getInstance().play(getActivity(), kRoomConf.applause_resource, 101, false);
                }
            }
        });
    }

    private void openPropertyPage() {
        Bundle sc = new Bundle();
        sc.putInt(MyPropertyFragment.EXTRA_TAB, 1);
        FragmentLauncher.startFragment(MyPropertyFragment.class, sc);
    }

    /**
     * Cover chosen elsewhere. Locality and URL are taken from the event as is. Both listener
     * methods return false, so Glide's default handling still runs and the bitmap reaches the
     * SimpleTarget. That target also saves the bitmap to tempCoverPath and rewrites the
     * "room_cover" preference, while coverUrl keeps the event's URL.
     */
    public void onEventMainThread(CoverPictureInfo coverInfo) {
        isLocalCover = coverInfo.isLocal;
        coverUrl = coverInfo.url;
        Glide.with(getActivity()).load(coverUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(new RequestListener<String, Bitmap>() {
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
                coverImage.setImageBitmap(resource);
                coverHintView.setVisibility(View.VISIBLE);
                saveCoverBitmap(resource);
                //设置模糊背景
                setBlurredBackground(resource);
            }
        });
    }

    /**
     * tag_id -1 means no tag. When the adapter exists, every index checked before the match resets
     * the selection to empty and the matching index is then selected, so an unknown tag ends with
     * nothing selected. If tagList is empty the loop does not run and the earlier selection stays
     * while the text changes.
     */
    public void onEventMainThread(RoomTagBean.RoomTag tag) {
        if (tag.tag_id != -1) {
            selectedRoomTag = tag;
        } else {
            selectedRoomTag = null;
        }
        TagAdapter tagAdapter = tagLayout.getAdapter();
        if (tagAdapter != null) {
            if (tag.tag_id != -1) {
                selectedTagText.setText(tag.name);
                for (int i = 0; i < tagList.size(); i++) {
                    if (tagList.get(i).equals(tag)) {
                        tagAdapter.setSelectedList(new int[]{i});
                        break;
                    } else {
                        tagAdapter.setSelectedList(new HashSet<Integer>());
                    }
                }
            } else {
                tagAdapter.setSelectedList(new HashSet<Integer>());
                selectedTagText.setText("请选择分类");
            }
        } else {
            if (tag.tag_id != -1) {
                selectedTagText.setText(tag.name);
            } else {
                selectedTagText.setText("请选择分类");
            }
        }
    }

    /**
     * 启动图片裁剪
     *
     * @param uri 图片地址
     */
    private void startCropImage(Uri uri) {
        // Crop is requested at 510 by 510 with module id 1, and its result returns under request
        // code 13 to onActivityResult.
        Intent intent = new Intent(getActivity(),
                CropImage.class);
		intent.putExtra("moduleId", 1);
        intent.putExtra("outputX", 510);
        intent.putExtra("outputY", 510);
        intent.setData(uri);
        startActivityForResult(intent, 13);
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Focuses the name field and opens the keyboard after 500 ms, giving the view time to
        // attach; it uses the view's own post queue rather than the fragment handler.
        nameEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                nameEdit.requestFocus();
                DeviceUtils.showSoftInput(nameEdit);
            }
        },500L);
    }

    /**
     * Order matters: the restricted-consumption check comes first, and the stats event is logged
     * before validation, so clicks that later fail validation are still counted.
     */
    private void validateAndCreate(int type) {
		// 消费受限时不允许开房
		if (DeviceUtils.isPurchaseDisabled()) {
			UmsAgent.onEvent(activity,
					"ktv_consume_restricted_modal_show", "4");
			return;
		}
		// micType is 1 for room mode 1; otherwise 0 when the mic-mode switch is off and micMode is
		// 0, and 3 in every other case. For example, roomMode 0 with the switch on and micMode 2
		// gives 3, and roomMode 0 with the switch off and micMode 0 gives 0.
		boolean canDefineMic = KTVConfigure.kRoomConfig != null
				&& KTVConfigure.kRoomConfig.mic_mode_switch == 1;
		micType = (roomMode == 1 ? 1
				: ((!canDefineMic && (micMode == 0)) ? 0
						: 3));
		String statType = type > 0 ? "1" : "2";
		int shitSongStatus = SongLoader.mapSongStatus(micMode, micType);
		// The second stat value is the mapped status from SongLoader.mapSongStatus, or roomMode
		// when the mapping returns a negative number.
		String tag2 = String.valueOf(shitSongStatus < 0 ? roomMode
				: shitSongStatus);
		if (!TextUtils.isEmpty(roomPassword)) {
			UmsAgent.onEvent(KGCommonApplication.getContext(),
					"ktv_kroom_open_privateroom_click_v130",
					statType, tag2);
		} else {
			UmsAgent.onEvent(KGCommonApplication.getContext(),
					"ktv_kroom_open_commonroom_click_v130",
					statType, tag2);
		}

        // The name must not be blank after trimming and must have at least 2 characters. The
        // length test uses the untrimmed text, so " a" passes both checks.
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            ToastUtils.show(getActivity(), R.string.create_room_name_null);
            return;
        } else if (nameEdit.getText().length() < 2) {
            ToastUtils.show(getActivity(), R.string.create_room_nameLimit);
            return;
        }

        // Rejects names that CharValidator flags, with a toast, before the network check.
        if (CharValidator.containsXmlChar(nameEdit.getText().toString())) {
            ToastUtils.show(getActivity(), "请勿输入表情");
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(activity))
        {
            ToastUtils.show(getActivity(), "创建房间失败，请检查网络");
            return;
        }


		// Gate order: an unchecked agreement box shows the protocol dialog, which may also hold
		// the notice. A checked box shows the notice dialog when its frequency allows. Otherwise
		// the protocol is recorded as agreed and the real-name check runs; every path ends in
		// checkRealAuth once the user accepts.
		if (!agreeCheckbox.isChecked()) {
			showProtocolDialog(type);
		} else {
			// 是否显示防沉迷弹框
			if (shouldShowPrivacyTip(false)) {
				showKidPrivacyDialog(type);
			} else {
				agreeProtocol();
				checkRealAuth(type);
			}
		}
    }


    /**
     * The dialog is created once, and its go-auth callback sets pendingRealAuth so that the next
     * resume checks again. The confirm callback is set on each call so that it captures the
     * current type and skip; confirm creates the room only when skip is true.
     */
    private void showRealAuthDialog(final int type, final boolean skip) {
        if(realAuthDialog == null) {
            realAuthDialog = new RealAuthDialog(activity);
            realAuthDialog.setAuthCallback(new RealAuthDialog.RealAuthCallback() {
                @Override
                public void onGoAuth() {
                    pendingRealAuth = true;
                }
            });
            realAuthDialog.setMessage("应国家相关部门要求，开房前请先完成实名认证");
        }

        realAuthDialog.setConfirmCallback(new RealAuthDialog.RealAuthConfirmCallback() {
            @Override
            public void onConfirm() {
                if (skip) {
                    submitCreateRoom(type);
                }
            }
        });
        realAuthDialog.show();
    }

    /**
     * Asks the server whether real-name checking is on. check == 1 fetches the user's status, with
     * skip allowed when skip == 1, and any other value submits directly. A failed switch request
     * still fetches the status, with skipping disallowed.
     */
    private void checkRealAuth(final int type) {
		new RealAuthSwitchProtocol(activity).request(
				new RealAuthSwitchProtocol.RealAuthSwitchCallback() {
					@Override
					public void onSuccess(RealAuthSwitch object) {
						if (object.check == 1) {
							boolean skipAble = object.skip == 1;
							fetchRealAuthResult(type, skipAble);
						} else {
							submitCreateRoom(type);
						}
                    }

					@Override
					public void onFailure(int livetype, String msg,
							ProtocolError error) {
						fetchRealAuthResult(type, false);
                    }
                });
	}

    /**
     * The request runs on an IO thread and the results are handled on the main thread. real_auth
     * == 2 counts as verified and submits. Otherwise the dialog is shown only when this is not a
     * resume after going to auth, so a user who returns still unverified sees no dialog.
     * pendingRealAuth is reset in both result and error.
     */
    public void fetchRealAuthResult(final int type, final boolean skipAble) {
        new GetRealAuthProtocol().getRealAuthStatus(GlobalUser.getUserId())
                .subscribeOn(Schedulers.io())// 在io线程去请求
                .observeOn(AndroidSchedulers.mainThread())// 在主线程更新ui
                .subscribe(new Action1<GetRealAuthProtocol.GetDataResult>() {
					@Override
					public void call(GetRealAuthProtocol.GetDataResult result) {
						dismissProgressDialog();
						LogUtils.debug(logTag,
								"real auth result:" + (result != null ? result.toString() : ""));
						if (result != null && result.getData() != null && result.getData().getReal_auth() == 2) {
							submitCreateRoom(type);
						} else {
							if (!pendingRealAuth) {
								pendingType = type;
								showRealAuthDialog(type, skipAble);
							}
                        }
						//恢复标志
						pendingRealAuth = false;
						
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable e) {
						dismissProgressDialog();
						LogUtils.error(e);
						ToastUtils.show(activity, "服务异常，请稍后重试");
						//恢复标志
						pendingRealAuth = false;
                    }
                });
    }

    /**
     * The name is saved under "room_name" before sending, so initViews pre-fills it next time even
     * if creation fails. pwdType is 1 when a password is set.
     */
    private void submitCreateRoom(final int type) {
        final int pwdType = !TextUtils.isEmpty(roomPassword) ? 1 : 0;
        final String name = nameEdit.getText().toString();
        KtvPreferences.putString("room_name", name);
        final String notice = noticeEdit.getText().toString();

        doCreateRoom(name, pwdType, roomPassword, type, notice);
    }

    /**
     * Shows loading, then uploads a local cover first. On upload success coverUrl becomes the
     * remote URL and isLocalCover false, and the method calls itself, so the second pass skips the
     * upload and sends the request. An upload error dismisses loading and stops the chain.
     */
    private void doCreateRoom(final String name, final int pwdType, final String roomPwd, final int type, final String notice) {
        final String statType = type > 0 ? "1" : "2";
        ProgressDialogHelper.getInstance(activity).showLoading(this);
        if (isLocalCover && !StringUtils.isEmpty(coverUrl)) {
            //上传本地封面到服务器
            ImageUploader uploader = new ImageUploader(getActivity(), "sing_img");
            uploader.uploadFile(coverUrl, new ImageUploader.UploadCallback() {
                @Override
                public void onSuccess(String imageUrl) {
                	coverUrl = ImageUrlUtils.getImageUrl(imageUrl);
                    isLocalCover = false;
                    doCreateRoom(name, pwdType, roomPwd, type, notice);
                }

                @Override
                public void onError(String errorMsg, ProtocolError error) {
                    ToastUtils.show(getActivity(), "上传图片失败");
                    ProgressDialogHelper.getInstance(getActivity()).dismissLoading();
                }
            });
            return;
        }
        // The location comes from the delegate. selectedRoomTag may be null, and micType is the
        // value computed in the last validateAndCreate call.
        new CreateRoomRequest(getActivity())
                .createRoom(name,
                		pwdType,
                        roomPwd, coverUrl, type, roomMode, roomDelegate.getLocation(), selectedRoomTag,
                        notice, micMode,pwdType,micType, new CreateRoomRequest.CreateRoomCallback()
                        {
                    @Override
                    public void onSuccess(RoomInfo roomInfo) {
                        // With a share channel chosen, the share panel opens over the new room and
                        // a stats event is logged per channel, with 35 and roomMode as values.
                        if (shareType != 0) {
                            Initiator initiator = Initiator.fromPageKey(getPageKey());
                            RoomSharePanel panel = new RoomSharePanel(getActivity(), shareType);
                            panel.setShareContent(RoomUtils.buildShareInfo(roomInfo));
                            panel.showShare(getActivity(), initiator);
                            // 分享渠道统计
                            switch (shareType) {
                                case 2:
                                    UmsAgent.onEvent(KGCommonApplication.getContext(),
                                            "ktv_click_share_weixin", String.valueOf(35), String.valueOf(roomMode));
                                    break;
                                case 3:
                                    UmsAgent.onEvent(KGCommonApplication.getContext(),
                                            "ktv_click_share_friend", String.valueOf(35), String.valueOf(roomMode));
                                    break;
                                case 4:
                                    UmsAgent.onEvent(KGCommonApplication.getContext(),
                                            "ktv_click_share_qq", String.valueOf(35), String.valueOf(roomMode));
                                    break;
                                case 5:
                                    UmsAgent.onEvent(KGCommonApplication.getContext(),
                                            "ktv_click_share_qqspace", String.valueOf(35), String.valueOf(roomMode));
                                    break;
								case 6:
									UmsAgent.onEvent(KGCommonApplication.getContext(),
											"ktv_click_share_sina", String.valueOf(35), String.valueOf(roomMode));
									break;
								default:
                                    break;
                            }
                        }

                        // The chosen tag's id and name are stored in preferences after success.
                        if (selectedRoomTag != null) {
                            KtvPreferences.putInt("room_tag_id", selectedRoomTag.tag_id);
                            KtvPreferences.putString("room_tag_name", selectedRoomTag.name);
                        }
                        DeviceUtils.hideSoftInput(getActivity());
                        ProgressDialogHelper.getInstance(getActivity()).dismissLoading();
                        // ROOM_CREATED passes room id, password, cover, mic settings and source
                        // "7" to listeners. room_need_show_share_dialog is true only when no share
                        // channel was chosen here.
                        RoomTicketEvent event = new RoomTicketEvent(RoomTicketEvent.ROOM_CREATED);
                        Bundle bundle = new Bundle();
                        bundle.putLong("room_id", roomInfo.room_id);
                        bundle.putString("room_pwd", roomPwd);
                        bundle.putInt("room_needAuth", 1);
                        bundle.putString("room_cover", roomInfo.image);
                        bundle.putInt("mic_type", micType);
                        bundle.putString("room_source", "7");
                        bundle.putBoolean("room_need_show_share_dialog", shareType == 0);
                        bundle.putInt("room_mic_mode", micMode);
                        if (LogUtils.isDebug()){ LogUtils.debug("abc mMicMode:"+ micMode);}
                        event.data = bundle;
                        EventBus.getDefault().post(event);

                        int shitSongStatusSuc = SongLoader.mapSongStatus(micMode, micType);
                        String tag2Suc = String.valueOf(shitSongStatusSuc < 0 ? roomMode : shitSongStatusSuc);
                        if(!TextUtils.isEmpty(roomPwd)) {
                            UmsAgent.onEvent(KGCommonApplication.getContext(), "ktv_kroom_open_privateroom_success_v130", statType,tag2Suc);
                        } else {
                            UmsAgent.onEvent(KGCommonApplication.getContext(), "ktv_kroom_open_commonroom_success_v130", statType,tag2Suc);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg, ProtocolError error) {
                        ToastUtils.show(getActivity(), msg);
                        // For error code 17009, fetchRoomStatus takes over and dismisses loading
                        // itself; every other error dismisses loading here after the toast.
                        if (errorCode == 17009) {
                            fetchRoomStatus();
                        } else {
                            ProgressDialogHelper.getInstance(getActivity()).dismissLoading();
                        }
                    }
                });
    }

    /**
     * Reloads the user's room status. With privilege 1 and forbidden 1 it shows a toast. With
     * privilege 1 and any other forbidden value it refreshes the free and ticket counts. Any other
     * privilege shows the server message. Each outcome dismisses loading.
     */
    private void fetchRoomStatus() {
        new RoomStatusRequest(getActivity())
                .loadRoomStatus(new RoomStatusRequest.RoomStatusCallback() {
                    @Override
					public void onSuccess(RoomStatus status) {

                        ProgressDialogHelper.getInstance(getActivity()).dismissLoading();
                        if (status.privilege == 1) {
                            //被禁开房
                            if (status.forbidden == 1) {
                                ToastUtils.show(getActivity(), "被禁开房，请联系管理员");
                            } else {
                                freeRoomAmount = status.free_room_amount;
                                ticketAmount = status.ticket_amount;
                                updateTicketInfo(freeRoomAmount, ticketAmount);
                            }
                        } else {
                            ToastUtils.show(getActivity(), status.pri_msg);
                        }
                    }

					@Override
					public void onFailure(int errorCode, String errorMsg,
							ProtocolError error) {
                                ProgressDialogHelper.getInstance(getActivity()).dismissLoading();
                        ToastUtils.show(getActivity(), errorMsg);
                    }
                });
    }

    /**
     * Binds every view and listener. It runs before the async loads start, so fields it sets, such
     * as agreeCheckbox, exist by the time their callbacks run.
     */
    private void initViews() {
        initTitleDelegate();
        getTitleBar().refreshSkin();
        // Makes the title bar transparent and hides its title and right menu, and the back button
        // gets a close icon.
        getTitleBar().setBackgroundColor(0);
        getTitleBar().setTitleVisible(false);
        getTitleBar().setRightMenuVisible(false);
        ImageView leftView = (ImageView) getTitleBar().getBackButton();
        leftView.setImageResource(com.zaltatro.common.R.drawable.douge_close_icon);
        shareWechatBox = (SkinShareCheckbox) findView(R.id.ktv_checkbox_share_wechat);
        sharePyqBox = (SkinShareCheckbox) findView(R.id.ktv_checkbox_share_pyq);
        shareQqBox = (SkinShareCheckbox) findView(R.id.ktv_checkbox_share_qq);
        shareQzoneBox = (SkinShareCheckbox) findView(R.id.ktv_checkbox_share_qzone);
        roomTypeView = findView(R.id.ktv_room_type_view);
        tagLayout = (TagFlowLayout) findView(R.id.ktv_room_tag_layout);
        permissionView = findView(R.id.ktv_room_permission_view);
        permissionContent = (SkinTextWithDrawable) findView(R.id.ktv_room_permission_content);
        modeView = findView(R.id.ktv_room_mode_view);

        modeContent = (SkinTextWithDrawable) findView(R.id.ktv_room_mode_content);
        arrowRight=(SkinTextWithDrawable) findView(R.id.arrow_right);
        selectedTagText = (TextView) findView(R.id.selected_tag);
        nameEdit = (EditText) findView(R.id.ktv_edit_open_room_name);
        shareLayout = (LinearLayout) findView(R.id.ktv_radio_share);
        coverImage = (KGImageView) findView(R.id.ktv_ib_open_upload);
        coverHintView = findView(R.id.change_image_hint);
        ticketTimesText = (TextView) findView(R.id.ktv_cream_room_times);
        buyTicketButton = (TextView) findView(R.id.ktv_btn_buy_ticket);
        buyTicketButton.setOnClickListener(this);
        bgPictureView = (ImageView) findView(R.id.ktv_iv_open_pic_bg);
        okButton = (KRoomDougeButton) findView(R.id.ktv_btn_ok);
        noticeEdit = (EditText) findView(R.id.ktv_edit_open_room_notice);
        noticeCountText = (TextView) findView(R.id.ktv_edit_room_notice_count);
        // Caps the notice scroller at 120 dp and keeps touches inside it from being taken by
        // parent scrolling.
        MaxHeightScrollView scrollView = (MaxHeightScrollView) findView(R.id.ktv_edit_scollview);
        scrollView.setMaxHeight(CommonUtils.dip2px(activity, 120f));
        scrollView.setDisallowIntercept(true);
        shareWechatBox.setNormalDrawable(getResources().getDrawable(R.drawable.ktv_kroom_open_icon_wechat_n));
        shareWechatBox.setPressDrawable(getResources().getDrawable(R.drawable.ktv_kroom_open_icon_wechat_s));
        sharePyqBox.setNormalDrawable(getResources().getDrawable(R.drawable.ktv_kroom_open_icon_pyq_n));
        sharePyqBox.setPressDrawable(getResources().getDrawable(R.drawable.ktv_kroom_open_icon_pyq_s));
        shareQqBox.setNormalDrawable(getResources().getDrawable(R.drawable.ktv_kroom_open_icon_qq_n));
        shareQqBox.setPressDrawable(getResources().getDrawable(R.drawable.ktv_kroom_open_icon_qq_s));
        shareQzoneBox.setNormalDrawable(getResources().getDrawable(R.drawable.ktv_kroom_open_icon_qzone_n));
        shareQzoneBox.setPressDrawable(getResources().getDrawable(R.drawable.ktv_kroom_open_icon_qzone_s));

        permissionContent.setSkinColorType(SkinColorType.SECONDARY_TEXT);
        modeContent.setSkinColorType(SkinColorType.SECONDARY_TEXT);
        arrowRight.setSkinColorType(SkinColorType.SECONDARY_TEXT);


        // The dialog's mode indices map to micMode values in reverse order: mode 0 becomes micMode
        // 2 and mode 2 becomes micMode 0. Any other mode leaves micMode unchanged before
        // validateAndCreate runs.
        modeSelectDialog = new KroomDougeSelectModeDialog(activity);
        modeSelectDialog.setModeListener(new KroomDougeSelectModeDialog.ModeSelectListener() {
            @Override
            public void onModeChosen(int mode, int type) {
                if (mode == 0) {
                    micMode = 2;
                } else if (mode == 1) {
                    micMode = 1;
                } else if (mode == 2) {
                    micMode = 0;
                }
                validateAndCreate(type);
            }
        });
        // Restores the last saved cover only if its file still exists. It is marked local, so the
        // next submit uploads it again.
        String coverPath = KtvPreferences.getString("room_cover", null);
        if (coverPath != null) {
            File image = new File(coverPath);
            if (image.exists()) {
                coverUrl = coverPath;
                isLocalCover = true;
                Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath());
                coverImage.setImageBitmap(bitmap);
                coverHintView.setVisibility(View.VISIBLE);
                //设置模糊背景
                setBlurredBackground(bitmap);
            }
        }
        
        //初始房间名称
        nameEdit.setText(KtvPreferences.getString("room_name", null));
        // Puts the cursor after the restored name so typing appends to it.
        Selection.setSelection(nameEdit.getEditableText(), nameEdit.getEditableText().length());
        // 编辑框里面的内容改变时
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateCreateButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        
        // Sets the initial button state for the restored name, since the watcher fires only on
        // later edits.
        updateCreateButton();

        findView(R.id.ktv_ib_open_upload).setOnClickListener(this);
        findView(R.id.ktv_btn_ok).setOnClickListener(this);
        permissionView.setOnClickListener(this);
        modeView.setOnClickListener(this);
        roomTypeView.setOnClickListener(this);

        // Every child of the share row is cast to CheckBox, so the layout must hold only
        // checkboxes; each gets its own listener bound to that box.
        for (int i = 0; i < shareLayout.getChildCount(); i++) {
            CheckBox box = (CheckBox) shareLayout.getChildAt(i);
            box.setOnCheckedChangeListener(new ShareCheckListener(box));
        }
        // Shows the counts read from the arguments, before any server refresh.
        updateTicketInfo(freeRoomAmount, ticketAmount);

        noticeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNoticeCount(noticeEdit.getText().toString());
            }
        });

        protocolText = (TextView) findView(R.id.ktv_create_k_room_protocol);
        String agreeProtocolInfo = getResources().getString(R.string.ktv_kroom_open_room_protocol);
        SpannableString spannableString = new SpannableString(agreeProtocolInfo);
        protocolSpan = new NameClickSpan(false);
        protocolSpan.setColor(SkinManager2.getInstance().getColor(SkinColorType.HEADLINE_TEXT));
        protocolSpan.setOnClickListener(new NameClickSpan.OnClickListener() {
            @Override
            public void onNameClick(View name) {
                openProtocolPage();
            }
        });
        // The clickable span covers the protocol string from index 11 to its end, so the resource
        // text must put its link part there; a string shorter than 11 characters makes setSpan
        // throw.
        spannableString.setSpan(protocolSpan, 11, agreeProtocolInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps to the span.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        protocolText.setText(spannableString);

        agreeCheckbox = (KtvLiveCheckbox) findView(R.id.ktv_k_live_agree_cb);
        // Uses the same secondary text color for both checkbox states.
        int color = SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT);
        agreeCheckbox.setColors(color, color);
        agreeCheckbox.setOnClickListener(this);
    }

    /**
     * Shows the current length out of 140, for example "5/140" for five characters. It only
     * counts; it does not stop longer input.
     */
    private void updateNoticeCount(String text) {
        noticeCountText.setText(String.valueOf(text.length())+"/140");
    }

    /**
     * 选择封面图片
     */
    final void showCoverPicker() {
        DeviceUtils.hideSoftInput(getActivity());
        if (photoSourceDialog == null) {
            List<RoomPermissionDialog.OptionItem> list = new ArrayList<RoomPermissionDialog.OptionItem>(2);
            list.add(new RoomPermissionDialog.OptionItem(
                    getResources().getString(R.string.create_room_photo_local), ""));
            list.add(new RoomPermissionDialog.OptionItem(
                    getResources().getString(R.string.create_room_photo_recommend), ""));
            photoSourceDialog = new RoomPermissionDialog(getActivity(), "上传相册", list);
            photoSourceDialog.setOnItemClickListener(new RoomPermissionDialog.OnItemClickListener() {
                @Override
                public void onItemClick(int index, RoomPermissionDialog.OptionItem item) {
                    if (index == 0) {
                        // If KTVConfigure.kRoomConfig is still null, or the picker fails, the
                        // exception is caught here and a toast is shown.
                        try {
                            if (KTVConfigure.kRoomConfig.getUse_default_image() == 1) {
                                ToastUtils.show(getActivity(), "暂不支持本地相册，请使用推荐图");
                                return;
                            }
                            Bundle param = new Bundle();
                            param.putInt("RequestCode", 11);
                            GalleryPicker.from(CreateRoomFragment.this)
                                    .mimeTypes(MimeType.ofImage())
                                    .create().startForResult(11, param);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.show(getActivity(), "获取图片出错");
                        }
                    } else if (index == 1) {
                        startFragment(CoverPictureFragment.class, null);
                    }
                }
            });
        }
        photoSourceDialog.show();
    }


    /**
     * Dismisses any tracked dialog, releases the mode-select dialog and detaches the protocol
     * span's listener, so no callback runs after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        currentDialog = null;
        EventBus.getDefault().unregister(CreateRoomFragment.class.getName());
        DeviceUtils.hideSoftInput(getActivity());
        if (modeSelectDialog != null) {
            modeSelectDialog.release();
            modeSelectDialog = null;
        }
        if (protocolSpan != null) {
            protocolSpan.setOnClickListener(null);
            protocolSpan = null;
        }
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        handleClick(v);
    }

    /**
     * Makes the share checkboxes act like a radio group that can also be cleared. The listener is
     * bound to one box, and the net result is either only that box checked, with shareType taken
     * from its id, or nothing checked with shareType 0.
     */
    private class ShareCheckListener implements CompoundButton.OnCheckedChangeListener {

        private CheckBox checkBox;

        public ShareCheckListener(CheckBox checkBox) {
            this.checkBox = checkBox;
        }

        /**
         * All boxes are unchecked first and this box is checked again. Android's CompoundButton
         * does not notify a button's listener again from inside that button's own listener, so
         * unchecking this box here does not recurse into this method. The other boxes' listeners
         * run with false and set shareType to 0 before this call sets the final value.
         */
        public void updateShareSelection(CompoundButton buttonView, boolean isChecked) {
            for (int i = 0; i < shareLayout.getChildCount(); i++) {
                ((CheckBox) shareLayout.getChildAt(i)).setChecked(false);
            }

            if (!isChecked) {
                shareType = 0;
            } else {
                checkBox.setChecked(true);
                int id = checkBox.getId();
                if (id == R.id.ktv_checkbox_share_wechat) {
                    shareType = 2;
                } else if (id == R.id.ktv_checkbox_share_pyq) {
                    shareType = 3;
                } else if (id == R.id.ktv_checkbox_share_qq) {
                    shareType = 4;
                } else if (id == R.id.ktv_checkbox_share_qzone) {
                    shareType = 5;
                }
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                DataCollector.getInstance().trackCheck(buttonView, isChecked);
            } catch (Throwable e) {
            }
            updateShareSelection(buttonView, isChecked);
        }
    }

    /**
     * The local agreement flag is always stored. The server is told only when its status has
     * loaded and says not yet passed, so with no status loaded there is no server call.
     */
    private void agreeProtocol() {
        KtvPreferences.putBoolean("keyKtvHaveAgreeKRoomProtocol", true);
        if(protocolStatus != null && !protocolStatus.isPass()) {
            //如果尚未同意过 则调用协议
            new AgreeProtocolRequest(activity).agree(protocolStatus.getId());
        }
    }

    /**
     * Builds a new dialog each call so the link and the agree button capture this call's type. The
     * link dismisses the dialog and sets resumeProtocolFlag, so onFragmentResume shows it again
     * after the protocol page. Agree continues to checkRealAuth.
     */
    private void showProtocolDialog(final int type) {
        kidPrivacyShown = false;
        String agreeProtocolInfo = getResources().getString(R.string.ktv_kroom_open_room_protocol);
        SpannableString spannableString = new SpannableString(agreeProtocolInfo);
        NameClickSpan span = new NameClickSpan(false);
        span.setColor(SkinManager2.getInstance().getColor(SkinColorType.HEADLINE_TEXT));
        span.setOnClickListener(new NameClickSpan.OnClickListener() {
            @Override
            public void onNameClick(View name) {
                if (agreeDialog != null && agreeDialog.isShowing()) {
                    agreeDialog.dismiss();
                }
                pendingType = type;
                resumeProtocolFlag = true;
                openProtocolPage();
            }
        });
        spannableString.setSpan(span, 11, agreeProtocolInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Bold and centering cover only the protocol text. The notice text appended afterwards
        // falls outside these exclusive spans and keeps its default style.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        SpannableStringBuilder builder = new SpannableStringBuilder(spannableString);
        // Passing true ignores the frequency, so the notice is added whenever it is enabled and
        // has content. This path does not record a show time.
        if (shouldShowPrivacyTip(true)) {
            builder.append("\n\n").append(privacyConfig.douge_content);
            kidPrivacyShown = true;
            UmsAgent.onEvent(activity, "ktv_nonage_consumption_tips_popup", "1");
        }
        agreeDialog = DialogHelper.create(activity,
                "",
                builder,
                "同意",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (kidPrivacyShown) {
                            UmsAgent.onEvent(activity, "ktv_nonage_consumption_tips_popup_agree_click", "1");
                        }
                        dialog.dismiss();
                        agreeProtocol();
                        checkRealAuth(type);
                    }
                },
                getString(R.string.ktv_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        if (agreeDialog instanceof MessageDialog) {
            MessageDialog dialog = (MessageDialog) agreeDialog;
            // Without this movement method, the protocol link inside the dialog does not respond
            // to taps.
            dialog.setMessageMovementMethod(LinkMovementMethod.getInstance());
            ((MessageDialog) agreeDialog).setContentGravity(Gravity.LEFT);
        }
    }

    /**
     * Single-button notice dialog. Accepting stores the show time, which starts the show_frequency
     * wait in shouldShowPrivacyTip, then records agreement and runs the real-name check.
     */
    private void showKidPrivacyDialog(final int type) {
        UmsAgent.onEvent(activity, "ktv_nonage_consumption_tips_popup", "1");
        Dialog dialog = DialogHelper.showDialog(true, true, true, activity
                , "", privacyConfig.douge_content,
                "知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            UmsAgent.onEvent(activity, "ktv_nonage_consumption_tips_popup_agree_click", "1");
                            KtvPreferences.putLong("key_last_kid_consume_privacy_show_time_for_kroom", System.currentTimeMillis());
                            dialog.dismiss();
                            agreeProtocol();
                            checkRealAuth(type);
                        }
                    }
                }, "", null);

        if (dialog instanceof MessageDialog) {
            ((MessageDialog) dialog).setContentGravity(Gravity.LEFT);
        }
    }

    /**
     * Requires a loaded config with show_status not 0 and non-empty content. With checkForShow
     * false it also needs show_frequency days since the last recorded show. For example, frequency
     * 3 with a last show 2 days ago gives false, and frequency 0 gives true on each call.
     */
    private boolean shouldShowPrivacyTip(boolean checkForShow) {
        if (privacyConfig != null &&
                privacyConfig.show_status != 0 &&
                !TextUtils.isEmpty(privacyConfig.douge_content)) {
            if (checkForShow) {
                return true;
            }
            long lastShowTime = KtvPreferences.getLong("key_last_kid_consume_privacy_show_time_for_kroom", 0L);
            long now = System.currentTimeMillis();
            int daysGap = DateUtils2.daysBetween(lastShowTime, now);
            return daysGap >= privacyConfig.show_frequency;
        }
        return false;
    }

    /**
     * Only the notice config is kept from the room config. Until this callback runs, privacyConfig
     * stays null and no notice appears.
     */
    private void loadKRoomConfig() {
        RoomConfigManager.getInstance().requestConfig(true, new RoomConfigManager.RoomConfigCallback() {
            @Override
            public void onConfigLoaded(KRoomConfig kRoomConf, boolean loadedFromNet) {
                    if (kRoomConf != null) {
                        privacyConfig = kRoomConf.immaturity_cfg;
                    }
            }
        });
    }

    /**
     * Opens the URL from the server's protocol status when one was loaded and is non-empty, and
     * otherwise the configured room-rule URL.
     */
    private void openProtocolPage() {
    	String defaultUrl = ConfigUrls.getUrl(KtvUrlConfigKeys.createLiveroomRuleUrl);
    	String url = (protocolStatus != null && !TextUtils.isEmpty(protocolStatus
				.getUrl())) ? protocolStatus.getUrl() : defaultUrl;
    	ActivityJumper.openUrl(url);
    }

    /**
     * A null result is ignored and a failure is only logged, so protocolStatus may stay null.
     * agreeProtocol and openProtocolPage both handle that case.
     */
    private void loadAgreeProtocolStatus(final boolean applyStatus) {
        new GetAgreeStatusProtocol(activity).request(1
                , new GetAgreeStatusProtocol.GetAgreeStatusCallback() {
					@Override
					public void onSuccess(AgreeLiveProtocolStatus object) {
						if (object == null) {
							return;
                        }
                        protocolStatus = object;
						if (applyStatus) {
							applyProtocolStatus(protocolStatus);
                        }
                    }

					@Override
					public void onFailure(int errCode, String errMsg,
							ProtocolError error) {
						LogUtils.debug(logTag,
								"get AgreeLiveProtocolStatus fail:" + errCode
										+ " " + errMsg);
					}
        });
    }

    /**
     * The box starts checked only when the server reports a pass and this device has the local
     * agreement flag; either one alone leaves it unchecked.
     */
    private void applyProtocolStatus(AgreeLiveProtocolStatus status) {
        boolean didAgreeProtocol = status.isPass() && KtvPreferences.getBoolean("keyKtvHaveAgreeKRoomProtocol", false);
        agreeCheckbox.setChecked(didAgreeProtocol);
    }

    /**
     * 保存封面图
     */
    private void saveCoverBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            File file = new File(tempCoverPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            FileUtils.deleteFile(tempCoverPath);
            BitmapUtils.saveBitmap(getActivity(), bitmap, tempCoverPath);
            KtvPreferences.putString("room_cover", tempCoverPath);
        }
    }

    /**
     * Example: with 2 free rooms the count text appears and the button reads as a limited free
     * opening; with 0 the count text is empty and the button reads as a normal opening. The last
     * four characters of the ticket line, its buy link, take the headline color whatever the
     * ticket count is.
     */
    private void updateTicketInfo(int freeRoomAmount, int ticketAmount) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (freeRoomAmount > 0) {
            builder.append("当前平台可免费开" + freeRoomAmount + "间房");
            builder.append("      ");
            okButton.setText("限时免费开房");
        } else {
            okButton.setText("开房");
        }
        ticketTimesText.setText(builder);

        String ticketTip = "剩余" + ticketAmount + "张开房券  购买 >";
        SpannableString spannableString = new SpannableString(ticketTip);
        spannableString.setSpan(new ForegroundColorSpan(SkinManager2.getInstance().getColor(SkinColorType.HEADLINE_TEXT)), ticketTip.length() - 4, ticketTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        buyTicketButton.setText(spannableString);
    }

    /**
     * On success it posts TICKET_BOUGHT_CREATE_ROOM, which refreshes the count and continues room
     * creation. purchaseTicketWithToast below differs by posting TICKET_BOUGHT, which only
     * refreshes, and by showing a success toast.
     */
    private void purchaseTicket() {
        ProgressDialogHelper.getInstance(activity).showLoading(this);
        new PurchaseTicketRequest(getActivity())
                .purchaseTicket("ccktv-android", GlobalUser
                                .getUserId(), new PurchaseTicketRequest.PurchaseTicketCallback() {
					@Override
					public void onSuccess(PurchaseTicketRet purchaseTicket) {
                        ProgressDialogHelper.getInstance(getActivity()).dismissLoading();
                        // A response is treated as success only when it is non-null with a
                        // positive ticket_amount, and that amount becomes the user's ticket count.
                        if (purchaseTicket != null && purchaseTicket.ticket_amount > 0) {
                            RoomTicketEvent event = new RoomTicketEvent(RoomTicketEvent.TICKET_BOUGHT_CREATE_ROOM);
                            Bundle bundle = new Bundle();
                            bundle.putInt("user_ticket_num", purchaseTicket.ticket_amount);
                            event.data = bundle;
                            EventBus.getDefault().post(event);
                        } else {
                            ToastUtils.show(getActivity(), "购买失败");
                        }
                    }

					@Override
					public void onFailure(int errorCode, String errorMsg,
							ProtocolError error) {
                                ProgressDialogHelper.getInstance(getActivity()).dismissLoading();
                                // Error code 17005 is turned into a BALANCE_NOT_ENOUGH event,
                                // which the event handler above shows as the recharge dialog;
                                // other errors show the server message.
                                if (errorCode == 17005) {
                                    RoomTicketEvent event = new RoomTicketEvent(RoomTicketEvent.BALANCE_NOT_ENOUGH);
                                    EventBus.getDefault().post(event);
                        } else {
                            ToastUtils.show(getActivity(), errorMsg);
                        }
                    }
                });
    }

    /**
     * Same purchase as purchaseTicket, but success only updates the ticket count and does not
     * continue room creation.
     */
    private void purchaseTicketWithToast() {
        ProgressDialogHelper.getInstance(activity).showLoading(this);
        new PurchaseTicketRequest(getActivity())
                .purchaseTicket("ccktv-android", GlobalUser
                                .getUserId(), new PurchaseTicketRequest.PurchaseTicketCallback() {
					@Override
					public void onSuccess(PurchaseTicketRet purchaseTicket) {
                        ProgressDialogHelper.getInstance(getActivity()).dismissLoading();
                        if (purchaseTicket != null && purchaseTicket.ticket_amount > 0) {
                            ToastUtils.show(getActivity(), "购买成功");
                            RoomTicketEvent event = new RoomTicketEvent(RoomTicketEvent.TICKET_BOUGHT);
                            Bundle bundle = new Bundle();
                            bundle.putInt("user_ticket_num", purchaseTicket.ticket_amount);
                            event.data = bundle;
                            EventBus.getDefault().post(event);
                        } else {
                            ToastUtils.show(getActivity(), "购买失败");
                        }
                    }

					@Override
					public void onFailure(int errorCode, String errorMsg,
							ProtocolError error) {
                                ProgressDialogHelper.getInstance(getActivity()).dismissLoading();
                                if (errorCode == 17005) {
                                    RoomTicketEvent event = new RoomTicketEvent(RoomTicketEvent.BALANCE_NOT_ENOUGH);
                                    EventBus.getDefault().post(event);
                        } else {
                            ToastUtils.show(getActivity(), errorMsg);
                        }
                    }
                });
    }

    /**
     * Shows loading until the tags arrive. The quick-pick layout is set up only when the server
     * returns at least two groups, and each group adds its first two tags only if it has two or
     * more. The full bean is kept for the tag page.
     */
    private void loadRoomTags() {
        ProgressDialogHelper.getInstance(activity).showLoading(this);
        new RoomTagRequest(getActivity()).loadRoomTags(new RoomTagRequest.RoomTagCallback() {
            @Override
            public void onSuccess(final RoomTagBean tags) {
                ProgressDialogHelper.getInstance(getActivity()).dismissLoading();
                tagBean = tags;
                tagList.clear();
                // 前两组各取前两个标签展示
                if (tags.tag_list.size() >= 2) {
                    RoomTagBean.RoomTagWrapper recommend = tags.tag_list.get(0);
                    if (recommend.tag_list.size() >= 2) {
                        tagList.addAll(recommend.tag_list.subList(0, 2));
                    }
                    RoomTagBean.RoomTagWrapper style = tags.tag_list.get(1);
                    if (style.tag_list.size() >= 2) {
                        tagList.addAll(style.tag_list.subList(0, 2));
                    }
                    final LayoutInflater inflater = LayoutInflater.from(getActivity());
                    // Allows at most one selected tag, which lets getSelectedTag take the first
                    // element of the selected set.
                    tagLayout.setMaxSelectCount(1);
                    tagLayout.setAdapter(new TagAdapter<RoomTagBean.RoomTag>(tagList) {
                        @Override
                        public View getView(FlowLayout parent, int position, RoomTagBean.RoomTag item) {
                            final TextView tv = (TextView) inflater.inflate(R.layout.ktv_kroom_item_room_tag_small,
                            		parent, false);
                            tv.setText(item.name);
                            return tv;
                        }

                    });
                    tagLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                        @Override
                        public void onSelected(Set<Integer> selectPosSet) {
                            // The selected tag is read back through the adapter rather than from
                            // the position set passed in, and an empty selection clears
                            // selectedRoomTag.
                            RoomTagBean.RoomTag tag = getSelectedTag();
                            if (tag != null) {
                                selectedRoomTag = tag;
                                selectedTagText.setText(tag.name);
								UmsAgent.onSimpleEvent(activity,
										"ktv_kroom_open_recommend_classify_choose_click");
                            } else {
                                selectedRoomTag = null;
                                selectedTagText.setText("请选择分类");
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, ProtocolError error) {
                ProgressDialogHelper.getInstance(getActivity()).dismissLoading();
            }
        });
    }

    /**
     * Returns null when there is no adapter, no items or no selection; otherwise the adapter item
     * at the first selected position.
     */
    private RoomTagBean.RoomTag getSelectedTag() {
        TagAdapter adapter = tagLayout.getAdapter();
        if (adapter == null || adapter.getCount() <= 0) {
            return null;
        }
        Set<Integer> selectedList = tagLayout.getSelectedList();
        if (selectedList.size() <= 0) {
            return null;
        }
        int position = selectedList.iterator().next();
        return (RoomTagBean.RoomTag) adapter.getItem(position);
    }

    /**
     * Option 0 clears the password and marks the room public. Option 1 opens the password dialog,
     * and the label changes to private only after a password is submitted, so cancelling keeps the
     * previous state.
     */
    private void showPermissionDialog() {
        DeviceUtils.hideSoftInput(getActivity());
        if (permissionDialog == null) {
            List<RoomPermissionDialog.OptionItem> list = new ArrayList<RoomPermissionDialog.OptionItem>(2);
            list.add(new RoomPermissionDialog.OptionItem("公开", "所有人可加入"));
            list.add(new RoomPermissionDialog.OptionItem("私密", "输入密码可加入"));
            permissionDialog = new RoomPermissionDialog(getActivity(), "房间权限", list);
            permissionDialog.setOnItemClickListener(new RoomPermissionDialog.OnItemClickListener() {
                @Override
                public void onItemClick(int index, RoomPermissionDialog.OptionItem item) {
                    if (index == 0) {
                        roomPassword = "";
                        permissionContent.setText("公开");
                    } else {
                        showPasswordDialog();
                    }
                }
            });
        }
        permissionDialog.show();
    }

    /**
     * The option index becomes roomMode directly, so the list order here defines 0 and 1.
     */
    private void showModeDialog() {
        DeviceUtils.hideSoftInput(getActivity());
        if (modeDialog == null) {
            List<RoomPermissionDialog.OptionItem> list = new ArrayList<RoomPermissionDialog.OptionItem>(2);
            list.add(new RoomPermissionDialog.OptionItem("排麦房", "按照麦序依次上麦"));
            list.add(new RoomPermissionDialog.OptionItem("抢麦房", "抢麦序，更好玩"));
            modeDialog = new RoomPermissionDialog(getActivity(), "房间分类", list);
            modeDialog.setOnItemClickListener(new RoomPermissionDialog.OnItemClickListener() {
                @Override
                public void onItemClick(int index, RoomPermissionDialog.OptionItem item) {
                    modeContent.setText(item.title);
                    roomMode = index;
                }
            });
        }
        modeDialog.show();
    }

    /**
     * The dialog is reused, and its input is cleared before each show so that an earlier password
     * is not shown again.
     */
    private void showPasswordDialog() {
        if (passwordDialog == null) {
            passwordDialog = new PasswordInputDialog(getActivity());
            passwordDialog.setSubmitListener(new PasswordInputDialog.PasswordSubmitListener() {
                @Override
                public void onSubmit(String password) {
                    roomPassword = password;
                    permissionContent.setText("私密");
                }
            });
        }
        passwordDialog.clearInput();
        passwordDialog.show();
    }

    /**
     * Blurs off the main thread with radius 55 and posts the result back through the fragment
     * handler. isAlive stops it from touching views after the fragment is gone. Out-of-memory
     * errors and exceptions are caught, which leaves the old background in place.
     */
    public void setBlurredBackground(final Bitmap bitmap) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap blurBitmap = ImageUtils.blur(bitmap, 55, false);
                    if (handler != null && blurBitmap != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isAlive()) {
                                    LogUtils.debug(logTag, "setBlurBitmap blurBitmap != null");
                                    bgPictureView.setBackgroundDrawable(null);
                                    bgPictureView.setImageBitmap(blurBitmap);
                                }
                            }
                        });
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Enables OK only when the trimmed name is non-empty; the minimum length is checked later in
     * validateAndCreate.
     */
    private void updateCreateButton() {

        if (!StringUtils.isEmpty(nameEdit.getText().toString().trim())) {
            okButton.setEnabled(true);
        } else {
            okButton.setEnabled(false);
        }
    }

}
