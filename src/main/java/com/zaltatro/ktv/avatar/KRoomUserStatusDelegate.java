/*
 * Fetches per-user room status and medal data for lists of users, keeps the latest responses in
 * two maps, and draws them onto list rows, a header view or an avatar frame. Each successful load
 * replaces its map, refreshes any adapter that is still reachable and rebinds the bound header
 * users; the bind methods then read the maps. Clicking a bound status view fetches the room type
 * and enters that room through the loaded KTV module, and clicking a medal view opens the medal
 * page, optionally after a confirm dialog. Static helpers draw level badges and share one pending
 * callback list per image URL across waiting views.
 */
package com.zaltatro.ktv.avatar;

import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zaltatro.android.common.widget.ImageLoader;
import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.module.ModuleErrorHandler;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.StringCipher;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.kingpk.KingPkLevelConfig;
import com.zaltatro.dto.sing.main.KingPkMedal;
import com.zaltatro.dto.sing.main.KroomUserStatus;
import com.zaltatro.dto.sing.main.KtvCheckRoomType;
import com.zaltatro.dto.sing.scommon.IKRoomUsers;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.helper.DougeAppJumper;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.decoration.DecorationManager;
import com.zaltatro.ktv.android.decoration.MultiIdentity;
import com.zaltatro.ktv.android.decoration.UserIdentity;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.room.MedalRequest;
import com.zaltatro.ktv.android.protocol.room.RoomTypeRequest;
import com.zaltatro.ktv.android.protocol.room.UserStatusRequest;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.KtvNetworkUtil;
import com.zaltatro.ktv.stat.UmsAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class KRoomUserStatusDelegate implements View.OnClickListener {

    /**
     * Called by ConfirmClickListener after the user accepts the medal confirm dialog; may stay
     * null, in which case nothing is notified.
     */
    public ConfirmListener listener;
    private ImageView levelImageView;
    private TextView levelTextView;
    /**
     * Passed unchanged to gotoKRoom or gotoChatRoom when a status click enters a room;
     * setFromSource replaces this default.
     */
    private String fromSource = "8";

    /**
     * Replaced as a whole by each successful status response and null before the first one, so
     * bindUserStatus hides every status view until data arrives.
     */
    private Map<Long, KroomUserStatus> userStatusMap;
    /**
     * Replaced as a whole by each successful medal response; while it is null, hasMedal returns
     * false for every user.
     */
    private Map<Long, KingPkMedal> medalMap;
    private UserStatusRequest userStatusRequest;
    private MedalRequest medalRequest;
    private MedalRequest.MedalCallback medalCallback;
    private Context context;
    /**
     * Adapters are held weakly so the delegate does not keep a list alive; each success callback
     * refreshes whichever of the two is still reachable.
     */
    private WeakReference<BaseAdapter> adapter;
    private WeakReference<RecyclerView.Adapter> recyclerAdapter;
    /**
     * Set asynchronously by initHost or initWithFragment once the module loads; until then
     * checkHostReady returns true and openMedalPage stops.
     */
    private KtvComponentProvider ktvHost;
    /**
     * When true, status loading and status binding are skipped, but medal loading and binding
     * still run.
     */
    private boolean disabled = false;
    private View headerView;
    private IKRoomUsers roomUsers;
    /**
     * -1 makes medal clicks do nothing, 1 shows a confirm dialog when confirmMessage is not empty,
     * and any other value opens the medal page directly.
     */
    private int confirmType;
    private String confirmMessage;
    /**
     * A value of 3 makes bindMedal show a default level badge for users whose medal level is not
     * above zero; positive values are also sent with the medal click event.
     */
    private int roomType;

    public void setConfirmType(int confirmType) {
        this.confirmType = confirmType;
    }

    public void setConfirmMessage(String confirmMessage) {
        this.confirmMessage = confirmMessage;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setMedalCallback(MedalRequest.MedalCallback medalCallback) {
        this.medalCallback = medalCallback;
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public KRoomUserStatusDelegate(Context context, BaseAdapter adapter) {
        this(context, adapter, null, null, null);
    }

    public KRoomUserStatusDelegate(Context context, View headerView, IKRoomUsers roomUsers) {
        this(context, null, headerView, null, roomUsers);
    }

    /**
     * Both public constructors that reach this one pass a null levelTextView; headerView and
     * roomUsers let a later status success rebind the header without the caller doing it.
     */
    private KRoomUserStatusDelegate(Context context, BaseAdapter adapter, View headerView, TextView levelTextView, IKRoomUsers roomUsers) {
        this.headerView = headerView;
        bindUsers(levelTextView, roomUsers);
        this.context = context;
        userStatusRequest = new UserStatusRequest(context);
        if (adapter != null) {
            this.adapter = new WeakReference<>(adapter);
        }
    }

    /**
     * This path sets levelImageView for avatar frames but leaves roomUsers null, so loadMedals
     * rebinds the frame only after bindUsers has supplied a user.
     */
    public KRoomUserStatusDelegate(Context context, RecyclerView.Adapter adapter, ImageView img) {
        this.context = context;
        this.levelImageView = img;
        userStatusRequest = new UserStatusRequest(context);
        if (adapter != null) {
            this.recyclerAdapter = new WeakReference<>(adapter);
        }

    }

    /**
     * Returns true while the module host is still missing, optionally showing a loading toast, and
     * false once ktvHost is set; callers stop when it returns true.
     */
    boolean checkHostReady(boolean showLog) {
        if (ktvHost == null) {
            if (showLog)
                ToastUtils.show(context, context.getString(R.string.ktv_dex_loading_tips));
            return true;
        }
        return false;
    }

    /**
     * Loads the module asynchronously, stores the host and then sets up the guide delegate for
     * this fragment; a null fragment loads nothing.
     */
    public void initWithFragment(KtvBaseFragment activity) {
        if (activity != null) {
            KtvModuleRouter.load("KRoomUserStatusDelegate#init").subscribe(new Action1<KtvComponentProvider>() {
                @Override
                public void call(KtvComponentProvider ktvComponentProvider) {
                    ktvHost = ktvComponentProvider;
                    ktvComponentProvider.getKtvTarget().initKingPkGuideDelegate(activity);
                }
            }, new DexLoadErrorAction());
        }
    }

    /**
     * Same asynchronous load as initWithFragment, but it only stores the host.
     */
    public void initHost() {
        KtvModuleRouter.load("KRoomUserStatusDelegate#init").subscribe(new Action1<KtvComponentProvider>() {
            @Override
            public void call(KtvComponentProvider ktvComponentProvider) {
                ktvHost = ktvComponentProvider;
            }
        }, new DexLoadErrorAction());
    }

    /**
     * 绑定用户数据
     *
     * @param levelTextView
     * @param userObject
     */
    public void bindUsers(TextView levelTextView, IKRoomUsers userObject) {
        // Both values are read only by the success callbacks of loadUserStatuses and loadMedals,
        // which rebind them after new data arrives; either may be null.
        this.roomUsers = userObject;
        this.levelTextView = levelTextView;
    }


    /**
     * Empties both maps and cancels any requests in flight; after this, hasMedal is false and
     * bindUserStatus hides views until a new load succeeds.
     */
    public void clear() {
        if (userStatusMap != null) {
            userStatusMap.clear();
        }
        if (userStatusRequest != null) userStatusRequest.cancel();

        if (medalMap != null) {
            medalMap.clear();
        }
        if (medalRequest != null) medalRequest.cancel();
    }

    public void loadUserStatuses(List<? extends IKRoomUsers> data) {
        if (disabled) return;
        // Null for null or empty input, so no request is sent.
        List<Long> userIds = collectUserIds(data);
        if (userIds == null) return;
        userStatusRequest.requestStatuses(userIds, new UserStatusRequest.StatusCallback() {
            @Override
            public void onSuccess(Map<Long, KroomUserStatus> map) {
                // A null map keeps the previous statuses; otherwise the map is replaced and
                // adapters are notified so their rows call bindUserStatus again, and the header is
                // rebound directly.
                if (map != null) {
                    userStatusMap = map;
                    if (adapter != null && adapter.get() != null) {
                        adapter.get().notifyDataSetChanged();
                    }
                    if (recyclerAdapter != null && recyclerAdapter.get() != null) {
                        recyclerAdapter.get().notifyDataSetChanged();
                    }
                    if (headerView != null && roomUsers != null) {
                        bindUserStatus(headerView, roomUsers);
                    }
                }
            }

            @Override
            public void onError(int i, String s, ProtocolError protocolError) {

            }
        });
    }

    /** 动态列表里各条动态的发布者：取他们的勋章 */
    public void collectUsers(List<EventInfo> events) {
        loadMedals(eventPlayers(events));
    }

    /** 动态列表里各条动态的发布者：取他们的状态（在唱、在房间） */
    public void queryUserStatus(List<EventInfo> events) {
        loadUserStatuses(eventPlayers(events));
    }

    /**
     * Collects the publisher of each event, skipping null events and events without a publisher;
     * never returns null, so an empty list reaches loadMedals or loadUserStatuses, which then
     * return early.
     */
    private static List<PlayerBase> eventPlayers(List<EventInfo> events) {
        List<PlayerBase> players = new ArrayList<>();
        if (events != null) {
            for (EventInfo event : events) {
                if (event != null && event.getEventPlayer() != null) {
                    players.add(event.getEventPlayer());
                }
            }
        }
        return players;
    }

    public void loadMedals(List<? extends IKRoomUsers> users) {
        List<Long> userList = collectUserIds(users);
        // The guard checks the input list; for empty input collectUserIds returned null, so this
        // return also keeps the add below from running on null.
        if (CollectionUtils.isEmpty(users)) return;
        // The current user's id is always appended, so their medal comes back in the same
        // response; users 10 and 20 request [10, 20, own id].
        userList.add(GlobalUser.getUserId());
        if (medalRequest == null) medalRequest = new MedalRequest(context);
        // The same id list feeds the decoration identity; it is prefetched before the request, and
        // publishMedals receives the map on success or null on error, so DecorationManager gets an
        // answer either way.
        final MultiIdentity identity = UserIdentity.ofUserIds(userList);
        DecorationManager.getInstance().prefetch(identity);
        medalRequest.requestMedals(userList, new MedalRequest.MedalCallback() {
            @Override
            public void onSuccess(Map<Long, KingPkMedal> map) {
                DecorationManager.getInstance().publishMedals(identity, map);
                // A null map leaves the old medals in place and does not call medalCallback;
                // otherwise rows, the header text and the avatar frame are all rebound from the
                // new map.
                if (map != null) {
                    medalMap = map;
                    if (adapter != null && adapter.get() != null) {
                        adapter.get().notifyDataSetChanged();
                    }
                    if (recyclerAdapter != null && recyclerAdapter.get() != null) {
                        recyclerAdapter.get().notifyDataSetChanged();
                    }
                    if (levelTextView != null&&roomUsers!=null) {
                        bindMedalView(levelTextView, roomUsers);
                    }
                    if(levelImageView!=null&&roomUsers!=null){
                        bindAvatarFrame(levelImageView,roomUsers);
                    }
                    // The external callback runs last, after the delegate's own views are updated
                    // from the same map.
                    if (medalCallback != null) medalCallback.onSuccess(map);
                }
            }

            @Override
            public void onError(int i, String s, ProtocolError protocolError) {
                DecorationManager.getInstance().publishMedals(identity, (Map<Long, KingPkMedal>) null);
                if (medalCallback != null) {
                    medalCallback.onError(i, s, protocolError);
                }
            }
        });
    }

    /**
     * Adds each user's id, plus getOriUserId when it is positive and differs: user 10 with
     * original 20 gives [10, 20], with original 0 or 10 just [10].
     */
    private List<Long> collectUserIds(List<? extends IKRoomUsers> data) {
        List<Long> userIds = null;
        if (data != null && data.size() != 0) {
            userIds = new ArrayList<>();
            for (IKRoomUsers iRoomUser : data) {
                userIds.add(iRoomUser.getUserId());
                if (iRoomUser.getOriUserId() > 0 && iRoomUser.getUserId() != iRoomUser.getOriUserId()) {
                    userIds.add(iRoomUser.getOriUserId());
                }
            }
        }
        return userIds;
    }


    public void bindMedalView(TextView view, IKRoomUsers data) {
        bindMedal(view, null, data);
    }


    /**
     * When both views are given, the text view wins and the image is left untouched; the image is
     * used only when view is null.
     */
    public void bindMedal(TextView view, ImageView img, IKRoomUsers data) {
        if (data == null) {
            if (view != null) view.setVisibility(View.GONE);
            return;
        }

        if (hasMedal(data)) {
            // hasMedal can be true while the stored value is null, so both the null check and a
            // level above zero are needed to show a ranked badge.
            KingPkMedal medal = medalMap.get(data.getUserId());
            if (medal != null && medal.getLevel() > 0) {
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                    view.setTag(medal);
                    view.setOnClickListener(this);
                    bindLevelText(view, medal.getLevelInfo());
                } else if (img != null) {
                    // The icon is sized to 17dp high by 20dp wide; only RelativeLayout and
                    // LinearLayout params are resized, and any other params keep their size.
                    int height = DeviceUtils.dip2px(img.getContext(), 17);
                    int width = DeviceUtils.dip2px(img.getContext(), 20);
                    img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    if (img.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        ((RelativeLayout.LayoutParams) img.getLayoutParams()).height = height;
                        ((RelativeLayout.LayoutParams) img.getLayoutParams()).width = width;
                    } else if (img.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                        ((LinearLayout.LayoutParams) img.getLayoutParams()).height = height;
                        ((LinearLayout.LayoutParams) img.getLayoutParams()).width = width;
                    }
                    img.setVisibility(View.VISIBLE);
                    img.setTag(medal);
                    img.setOnClickListener(this);
                    loadHonorIcon(medal.getLevelInfo(), img);
                }
            } else {
                if (view != null) {
                    // With roomType 3 a fixed default label is shown in white. Clearing tag_key
                    // stops a pending badge download from replacing this background, and the
                    // level-1 drawable then replaces the default background while keeping its
                    // padding. The tag may be null, which fails both instanceof checks in
                    // handleClick, so such a click does nothing.
                    if (roomType == 3) {
                        view.setVisibility(View.VISIBLE);
                        view.setText("青铜1");
                        view.setTag(medal);
                        view.setOnClickListener(this);
                        view.setTextColor(0xffffffff);
                        view.setTag(R.id.tag_key, null);
                        applyDefaultBackground(view);
                        view.setBackgroundResource(R.drawable.ktv_kingpk_level1);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }
                if (img != null) img.setVisibility(View.GONE);
            }

        } else {

            if (view != null) view.setVisibility(View.GONE);
        }
    }


    /**
     * Same flow as bindMedal, but height and width are written straight into the layout params, so
     * the caller passes pixels, not dp.
     */
    public void bindMedalSized(TextView view, ImageView img, IKRoomUsers data, int height, int width) {
        if (data == null) {
            if (view != null) view.setVisibility(View.GONE);
            return;
        }

        if (hasMedal(data)) {
            KingPkMedal medal = medalMap.get(data.getUserId());
            if (medal != null && medal.getLevel() > 0) {
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                    view.setTag(medal);
                    view.setOnClickListener(this);
                    bindLevelText(view, medal.getLevelInfo());
                } else if (img != null) {
                    img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    if (img.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        ((RelativeLayout.LayoutParams) img.getLayoutParams()).height = height;
                        ((RelativeLayout.LayoutParams) img.getLayoutParams()).width = width;
                    } else if (img.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                        ((LinearLayout.LayoutParams) img.getLayoutParams()).height = height;
                        ((LinearLayout.LayoutParams) img.getLayoutParams()).width = width;
                    }
                    img.setVisibility(View.VISIBLE);
                    img.setTag(medal);
                    img.setOnClickListener(this);
                    loadHonorIcon(medal.getLevelInfo(), img);
                }
            } else {
                if (view != null) {
                    if (roomType == 3) {
                        view.setVisibility(View.VISIBLE);
                        view.setText("青铜1");
                        view.setTag(medal);
                        view.setOnClickListener(this);
                        view.setTextColor(0xffffffff);
                        view.setTag(R.id.tag_key, null);
                        applyDefaultBackground(view);
                        view.setBackgroundResource(R.drawable.ktv_kingpk_level1);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }
                if (img != null) img.setVisibility(View.GONE);
            }

        } else {

            if (view != null) view.setVisibility(View.GONE);
        }
    }

    /**
     * True only when medals have loaded and the user's id is a key; the mapped value may still be
     * null.
     */
    public boolean hasMedal(IKRoomUsers data) {
        return !(medalMap == null || data == null) && medalMap.containsKey(data.getUserId());
    }

    /**
     * Shows the view only for status 1, copying the row's name and avatar onto the status object
     * so enterRoom can pass them on; returns whether the view is now visible.
     */
    public boolean bindUserStatus(View view, IKRoomUsers data) {
        if (disabled) return false;
        if (view != null && data != null) {
            long userId = data.getUserId();
            KroomUserStatus userStatus = null;
            if (userStatusMap != null && userStatusMap.containsKey(userId)) {
                userStatus = userStatusMap.get(userId);
            }
            if (userStatus != null && userStatus.getStatus() == 1) {
                userStatus.setUsername(data.getUserName());
                userStatus.setAvatarUrl(data.getUserAvatar());
                view.setVisibility(View.VISIBLE);
                view.setTag(userStatus);
                view.setOnClickListener(this);
                return true;
            } else {
                view.setVisibility(View.GONE);
            }
        }
        return false;
    }

    @Override
    public void onClick(final View view) {
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable throwable) {
            // click tracking must never break the click itself
        }
        handleClick(view);

    }

    /**
     * Dispatches on the tag that bindUserStatus or bindMedal stored: a status enters a room, and a
     * medal opens the medal page.
     */
    public void handleClick(final View view) {
        Object tag = view.getTag();
        if (tag instanceof KroomUserStatus) {
            KroomUserStatus userStatus = (KroomUserStatus) view.getTag();
            if (userStatus != null) {
                checkRoomAndEnter(userStatus);
            }
        } else if (tag instanceof KingPkMedal) {
            if (confirmType == -1) return;
            // The dialog path runs only when confirmType is 1 and a message exists; otherwise the
            // page opens at once.
            if (confirmType == 1 && !StringUtils.isEmpty(confirmMessage)) {
                DialogHelper.showConfirmDialog(view.getContext(), confirmMessage, new ConfirmClickListener(this, view, tag), new CancelClickListener(this));
            } else {
                openMedalPage(view, (KingPkMedal) tag);
            }

        }
    }

    /**
     * Tracks the click first: state "2" when DougeAppJumper reports its app installed, otherwise
     * "1", the room type or an empty string, and title "1" for a ranked medal, "2" otherwise.
     * Then, once the host is ready, offline users get the local medal page, and online users are
     * sent to the installed app or to the same page.
     */
    void openMedalPage(View view, KingPkMedal tag) {
        if (tag == null) return;
        if(view!=null){
            String state = DougeAppJumper.getInstance().isDougeInstalled(view.getContext()) ? "2" : "1";
            String roomTypeStr = roomType > 0 ? String.valueOf(roomType) : "";
            String title = tag.getLevel() > 0 ? "1" : "2";
            UmsAgent.trackEventWithTwoParams(view.getContext(), "ktv_singerpk_kugousing_medal_click", state, roomTypeStr, title);
        }

        // Stops here, after a loading toast, while the module host has not loaded.
        if(checkHostReady(true))return;
        if(!NetworkUtils.isNetworkAvailable()){
            FragmentStartHelper.startKingPkMain(context);
            return;
        }
        if (DougeAppJumper.getInstance().isDougeInstalled(view.getContext())) {
            DougeAppJumper.getInstance().jumpToDefault(view.getContext());
        } else {
            FragmentStartHelper.startKingPkMain(context);
        }
    }


    /**
     * Offline clicks only show a toast. Otherwise the room type is fetched; on failure the biz
     * type is set to 0 and the room is still entered.
     */
    private void checkRoomAndEnter(final KroomUserStatus status) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, R.string.ktv_no_network);
            return;
        }
        new RoomTypeRequest(context).fetchRoomType(status.getRoomId(), new RoomTypeRequest.RoomTypeCallback() {

            @Override
            public void onError(int i, String s, ProtocolError protocolError) {
                status.setBizType(0);
                enterRoom(status);
            }

            @Override
            public void onSuccess(KtvCheckRoomType ktvCheckRoomType) {
                status.setBizType(ktvCheckRoomType.getBizType());
                enterRoom(status);
            }
        });
    }

    /**
     * Loads the module and calls onKtvCreate before navigating, then opens a star chat room or a K
     * room for the user's room id with fromSource. An exception during navigation goes to
     * ModuleErrorHandler, and a failed module load shows a short toast.
     */
    private void enterRoom(final KroomUserStatus status) {
        KtvModuleRouter.load("KRoomUserStatusDelegate.java#onClick").subscribe(new Action1<KtvComponentProvider>() {
            @Override
            public void call(KtvComponentProvider ktvComponentProvider) {

                ktvComponentProvider.getKtvTarget().onKtvCreate();
                try {
                    if (status.isStarChatRoom()) {
                        ktvComponentProvider.getKtvTarget().gotoChatRoom(context,
                                status.getRoomId(), 0, status.getUserId(), status.getUsername(),
                                status.getAvatarUrl(), fromSource);
                    } else {
                        ktvComponentProvider.getKtvTarget().gotoKRoom(context,
                                status.getRoomId(), 0, status.getUserId(), status.getUsername(),
                                status.getAvatarUrl(), fromSource);
                    }
                } catch (Exception e) {
                    ModuleErrorHandler.get(context).handle();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ToastUtils.makeText(context, "唱模块加载失败", Toast.LENGTH_SHORT).show();
            }

        });
    }


    public interface ConfirmListener {
        void onConfirmed();
    }

    /**
     * Returns the honor text, or "" for a null config; with an icon view it also loads the third
     * Android image through Glide, using a default placeholder.
     */
    public static String loadHonorIcon(KingPkLevelConfig config, ImageView iconView) {
        if (config == null) return "";
        String content = config.getHonorContent();
        if (iconView != null) {
            Glide.with(iconView.getContext()).load(ImageUrlUtils.getImageUrl(config.getAndroidImg3())).placeholder(R.drawable.ktv_kingpk_level_s_default).into(iconView);
        }
        return content;

    }

    /**
     * Maps an image URL to the callbacks still waiting for it, so one finished download can update
     * every badge that asked for that URL; shared by all instances and created on first use.
     */
    private static volatile Map<String, List<ImageLoader.ImageLoadCallback>> pendingImageCallbacks;
    /**
     * One loader shared by all badges, built from the context of the first text view that needs
     * it.
     */
    private static volatile ImageLoader imageLoader;

    /**
     * Draws a level badge: honor text in the config's second type color, then a nine-patch
     * background downloaded from the second Android image, or the default background when there is
     * no image. A null config hides the text view.
     */
    public static void bindLevelText(final TextView textView, KingPkLevelConfig config) {

        if (config != null && textView != null) {
            textView.setText(loadHonorIcon(config, null));
            int color = 0xFFFFFFFF;
            // Any parse failure, including a missing color, keeps the white default.
            try {
                color = Color.parseColor(config.getTypeColor2());
            } catch (Exception ignored) {

            }
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(color);
            textView.setText(config.getHonorContent());
            textView.setVisibility(View.VISIBLE);

            // Clearing the tag makes any earlier download for this recycled view ignore it.
            if (StringUtils.isEmpty(config.getAndroidImg2())) {
                textView.setTag(R.id.tag_key, null);
                applyDefaultBackground(textView);
                return;
            }

            // Double-checked locking on the volatile fields means at most one loader and one
            // pending map are created, even across threads.
            if (imageLoader == null) {
                synchronized (ImageLoader.class) {
                    if (imageLoader == null) {
                        imageLoader = new ImageLoader(textView.getContext());
                    }
                }
            }

            if (pendingImageCallbacks == null) {
                synchronized (ImageLoader.ImageLoadCallback.class) {
                    if (pendingImageCallbacks == null) {
                        pendingImageCallbacks = new HashMap<String, List<ImageLoader.ImageLoadCallback>>();
                    }
                }
            }

            // The cache file name is the cache directory plus the encrypted image string, so the
            // same image always maps to the same file; the directory is created if it is missing.
            String filePath = KtvConfig.cacheDir + StringCipher.encrypt(config.getAndroidImg2());
            if (!FileUtils.exists(KtvConfig.cacheDir)) {
                FileUtils.createDirectory(KtvConfig.cacheDir, 0);
            }
            final String url = ImageUrlUtils.getImageUrl(config.getAndroidImg2());

            if (imageLoader != null && pendingImageCallbacks != null) {
                // Records the URL this view now expects; imageLoaded applies a bitmap only when
                // this tag still equals the loaded URL.
                textView.setTag(R.id.tag_key, url);

                ImageLoader.ImageLoadCallback callback = new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void imageLoaded(Bitmap loadedBitmap, String loadedUrl) {

                        String viewTag = (String) textView.getTag(R.id.tag_key);
                        if (viewTag != null && viewTag.equals(loadedUrl)) {
                            applyNinePatchBackground(textView, loadedBitmap);
                        }

                        // callbacks notified from here must not notify the pending list again
                        String tag = this.args == null ? null : this.args + "";
                        if (StringUtils.isEmpty(tag) || !"NOTIFY_REFRESH".equals(tag)) {
                            // After the fan-out the URL's list is removed, so later binds for that
                            // URL start a new list.
                            List<ImageLoader.ImageLoadCallback> callbacks = (pendingImageCallbacks != null && pendingImageCallbacks.containsKey(loadedUrl)) ? pendingImageCallbacks.get(loadedUrl) : null;
                            if (CollectionUtils.isEmpty(callbacks)) return;
                            for (ImageLoader.ImageLoadCallback callback : callbacks) {
                                if (callback == null) continue;
                                callback.args = "NOTIFY_REFRESH";
                                callback.imageLoaded(loadedBitmap, loadedUrl);
                            }
                            if (pendingImageCallbacks != null)
                                pendingImageCallbacks.remove(loadedUrl);

                        }
                    }
                };

                // A non-null bitmap is applied at once; for null, the callback is queued under the
                // URL and the default background is shown in the meantime.
                Bitmap bitmap = imageLoader.loadImage(url, filePath, callback);

                if (bitmap == null) {
                    List<ImageLoader.ImageLoadCallback> callbacks = (pendingImageCallbacks != null && pendingImageCallbacks.containsKey(url)) ? pendingImageCallbacks.get(url) : null;
                    if (callbacks == null) callbacks = new ArrayList<>();
                    callbacks.add(callback);
                    pendingImageCallbacks.put(url, callbacks);
                    applyDefaultBackground(textView);
                } else {
                    applyNinePatchBackground(textView, bitmap);
                }
            } else {
                applyDefaultBackground(textView);
                return;
            }

        } else if (textView != null) {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the small icon when an icon view is given and useSmallIcon is 1; otherwise it
     * hides the icon and draws the text badge. A null config hides both views.
     */
    public static void bindLevel(TextView textView, ImageView iconView, KingPkLevelConfig config) {
        if (config == null) {
            if (textView != null) textView.setVisibility(View.GONE);
            if (iconView != null) iconView.setVisibility(View.GONE);
            return;
        } else if (textView == null) {
            return;
        }

        if (iconView != null && config.getUseSmallIcon() == 1) {
            iconView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
            Glide.with(textView.getContext()).load(ImageUrlUtils.getImageUrl(config.getSmallIcon())).placeholder(R.drawable.ktv_kingpk_level_s_default).into(iconView);
        } else {
            if (iconView != null) iconView.setVisibility(View.GONE);
            bindLevelText(textView, config);
        }

    }


    /**
     * Uses the bitmap as a nine-patch background sized by screen class; a missing, recycled or
     * non-nine-patch bitmap falls back to the default background.
     */
    private static void applyNinePatchBackground(TextView textview, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled() || textview == null) {
            if (textview != null) applyDefaultBackground(textview);
            return;
        }

        final byte[] chunk = bitmap.getNinePatchChunk();
        boolean isSmallScreen = isSmallScreen(textview);
        if (NinePatch.isNinePatchChunk(chunk)) {
            NinePatchDrawable drawable = new NinePatchDrawable(textview.getResources(), bitmap, chunk, new Rect(), null);
            final int dpi = textview.getResources().getDisplayMetrics().densityDpi;
            if (LogUtils.isDebug()) {
                LogUtils.debug("lvl densityDpi1:" + dpi + " height:" + drawable.getIntrinsicHeight() + " isSmallScreen:" + isSmallScreen);
            }
            textview.setBackgroundDrawable(drawable);
            // On larger screens only densities of 640 and above are retargeted, to 880, and the
            // padding is 25dp left and 5.5dp right.
            if (!isSmallScreen) {
                if (dpi >= 640) {
                    drawable.setTargetDensity(880);
                }
                textview.setPadding(DeviceUtils.dip2px(textview.getContext(), 25), 0, DeviceUtils.dip2px(textview.getContext(), 5.5f), 0);
            } else {
                textview.setMaxLines(1);
                boolean isPortrait = false;
                int paddingLeft = 36;
                // Small-screen examples: dpi 480 on API 22 gives 260; dpi 320 on API 23 gives 240;
                // dpi 240 on API 19 sets a 30dp height, density 160, a 44dp minimum width and 44dp
                // left padding; dpi 160 on API 21 gives 70.
                if (dpi >= 320 && Build.VERSION.SDK_INT == 22) {
                    drawable.setTargetDensity(260);
                } else if (dpi >= 320 && Build.VERSION.SDK_INT > 19) {
                    drawable.setTargetDensity(240);
                } else if (dpi >= 240) {
                    if (Build.VERSION.SDK_INT <= 19) {
                        if (dpi == 320) {
                            textview.getLayoutParams().height = DeviceUtils.dip2px(textview.getContext(), 30);
                            drawable.setTargetDensity(120);
                            textview.setMinWidth(DeviceUtils.dip2px(textview.getContext(), 44));
                        } else {
                            textview.getLayoutParams().height = DeviceUtils.dip2px(textview.getContext(), 30);
                            drawable.setTargetDensity(160);
                            textview.setMinWidth(DeviceUtils.dip2px(textview.getContext(), 44));
                            paddingLeft = 44;
                        }
                    } else {
                        drawable.setTargetDensity(160);
                    }
                } else if (dpi >= 160 && Build.VERSION.SDK_INT > 19) {
                    drawable.setTargetDensity(70);
                }

                if (LogUtils.isDebug()) {
                    LogUtils.debug("lvl densityDpi2:" + dpi + " height:" + drawable.getIntrinsicHeight());
                }

                // The height-to-width test treats a ratio above 1.8 as portrait: 1080 by 2160
                // gives 2.0, so the left padding becomes 25dp whatever the density branch chose; a
                // zero first value skips the division.
                int[] screen = DeviceUtils.getScreenSize(textview.getContext());

                if (screen[0] <= 0) {
                    isPortrait = false;
                } else {
                    float rate = 1f * screen[1] / screen[0];
                    isPortrait = rate > 1.8f;
                }
                paddingLeft = isPortrait ? 25 : paddingLeft;
                textview.setPadding(DeviceUtils.dip2px(textview.getContext(), paddingLeft), 0, DeviceUtils.dip2px(textview.getContext(), 5.5f), 0);
            }
        } else {
            applyDefaultBackground(textview);
        }
    }

    /**
     * Small means densityDpi of 240 or less, or either pixel dimension under 800; for example 720
     * by 1280 at 320 dpi is small because its width is under 800.
     */
    private static boolean isSmallScreen(TextView textview) {
        if (textview == null) return false;
        DisplayMetrics metrics = textview.getResources().getDisplayMetrics();
        if (metrics == null) return false;

        boolean isSmall = metrics.densityDpi <= 240;
        isSmall = metrics.widthPixels < 800 || metrics.heightPixels < 800 || isSmall;
        return isSmall;
    }

    /**
     * Default badge: 14dp left padding, 4dp right padding and the default level drawable.
     */
    private static void applyDefaultBackground(TextView textView) {
        if (textView != null) {
            textView.setPadding(DeviceUtils.dip2px(textView.getContext(), 14), 0, DeviceUtils.dip2px(textView.getContext(), 4), 0);
            textView.setBackgroundResource(R.drawable.ktv_kingpk_level_default);
        }

    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * DecorationManager gets the first chance to draw a frame; only when it does not is the
     * medal's head frame loaded, and the view is hidden when there is no user, no medal or no
     * frame URL.
     */
    public void bindAvatarFrame(ImageView imageView,IKRoomUsers data){
        if (DecorationManager.getInstance().showHeadFrameOnView( imageView, UserIdentity.ofRoomUser(data))) {
            return;
        }
        if (data == null) {
            if (imageView != null)
                imageView.setVisibility(View.GONE);
            return;
        }
        if (imageView == null) {
            return;
        }

        if(hasMedal(data)){
            KingPkMedal medal = medalMap.get(data.getUserId());
            if(medal!=null&&!StringUtils.isEmpty(medal.getHeadImgFrame())){
                imageView.setVisibility(View.VISIBLE);
                imageView.setTag(medal);
                Glide.with(imageView.getContext()).load(ImageUrlUtils.getImageUrl(medal.getHeadImgFrame())).into(imageView);
            }else {
                imageView.setVisibility(View.GONE);
            }
        }else {
            imageView.setVisibility(View.GONE);
        }
    }
}
