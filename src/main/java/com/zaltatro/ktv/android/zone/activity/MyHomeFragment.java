/*
 * Shows the user's home tab: a profile card with nickname, round head image and two badge icons,
 * counts fetched from the server, counts read from local storage, and entries that open other
 * pages. `onResume` and `onFragmentResume` both call `refreshPage`. It loads server and local data
 * when a player id exists, or starts a login when the user is logged in without one;
 * `onLoginSuccess` then repeats the loads. `personalInfo` is read from the bundle handed to
 * `setFragmentArguments`, and the card update, the head-image refresh and several click handlers
 * share it. The server result is kept in `myHomeInfo` by the network callback and drawn by
 * `updateInfoViews`, while local record counting runs on an io thread and is posted back to the
 * main thread.
 */
package com.zaltatro.ktv.android.zone.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.userCenter.LogoutLayout;
import com.zaltatro.common.userCenter.PersonalInfo;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.player.MyHomeInfoEntity;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.helper.FeatureFlags;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.user.KtvPlayerInfoEntity;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.common.user.UserTabPage;
import com.zaltatro.ktv.android.invitesong.ReceiveInviteSongParentFragment;
import com.zaltatro.ktv.android.invitesong.SendInviteSongParentFragment;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.player.MyHomeInfoProtocol;
import com.zaltatro.ktv.android.sendgift.tools.RechargeUtil;
import com.zaltatro.ktv.android.song.activity.DownloadSongTitleFragment;
import com.zaltatro.ktv.android.song.activity.LocalSongTitleFragment;
import com.zaltatro.ktv.android.song.entity.LocalSongInfo;
import com.zaltatro.ktv.framework.common.entity.ChorusOpus;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.util.LocalDbHelper;
import com.zaltatro.ktv.framework.dao.LocalSongDao;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的
 */
public class MyHomeFragment extends KtvBaseTitleFragment implements View.OnClickListener, UserTabPage {

    /**
     * Scrolled back to the top by `onLazyLoad` each time the tab is shown again.
     */
    private ScrollView scrollView;

    /** 余额 */
    private TextView songCoinBalance;

    /** 可用礼物 */
    private TextView giftAvailable;

    /** 照片 */
    private TextView photoNum;

    /** 作品 */
    private TextView opusNum;

    /** 已点歌曲 */
    private TextView selectedSongNum;

    /** 录音数量 */
    private TextView recordNum;

    /** 达成项目 */
    private TextView achievementNum;

    /** 用户头像 */
    private ImageView headImage;

    /** 昵称 */
    private TextView cardNickname;

    /** fx认证 */
    private View fxAuthIcon;

    /** 明星认证 */
    private View starAuthIcon;

    /** 送歌消息 */
    private TextView sendSongMsg;

    /** 收歌消息 */
    private TextView receiveSongMsg;

    /**
     * Read from the arguments under the key "personalInfo" in `onViewCreated` and
     * `onFragmentResume`, so it stays null when no arguments were set. `syncPlayerInfo` overwrites
     * its nickname and head image URL, and the card, settings and achievement pages receive it.
     */
    PersonalInfo personalInfo;

    /**
     * Set through `setFragmentArguments`. It must be set before `onViewCreated` for `personalInfo`
     * to be available on the first `onResume`.
     */
    private Bundle arguments;
    private LogoutLayout logoutLayout;
    private LocalSongDao localSongDao;
    /**
     * Mirrors the last `onHiddenChanged` value; while true, `onResume` skips every refresh.
     */
    private boolean tabHidden = false;
    /**
     * Set true just before the login request and cleared in both its success and failure
     * callbacks.
     */
    private boolean loggingIn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container; the fragment framework attaches the
        // returned view.
        return inflater.inflate(R.layout.ktv_userinfo_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Marks the global user as in sing mode each time this view is created.
        GlobalUser.setInSingModel(true);
        // `initViews` has to run before any refresh or update method, since those write to the
        // view fields it assigns.
        initViews(view);
        bindClickListeners(view);
        // The DAO obtained here is what `loadLocalRecordCount` queries; that method falls back to
        // an empty count while this field is still null.
        this.localSongDao = LocalSongDao.getInstance(getActivity());

        if (this.arguments != null) {
            personalInfo = (PersonalInfo) arguments.getSerializable("personalInfo");
        }

    }

    @Override
    public void setFragmentArguments(Bundle bundle) {
        this.arguments = bundle;
    }


    @Override
    public void onResume() {
        super.onResume();
        // When the tab is hidden, resuming does nothing; `onHiddenChanged` refreshes the head
        // image when the tab is shown.
        if (tabHidden) {
            return;
        }
        // Counts are refreshed before the card so the card can still be drawn from `personalInfo`
        // when no player id exists.
        refreshPage();

        // 更新概要信息
        if (personalInfo != null) {
            String nickname = personalInfo.getNickname();
            String headImgUrl = personalInfo.getHeadImgUrl();
            // An empty nickname switches both nickname and head image to the defaults, even when a
            // head image URL was present. For example, nickname "" with a set URL still draws the
            // default image URL.
            if (StringUtils.isEmpty(nickname)) {
                nickname = personalInfo.getDefaultNickname();
                headImgUrl = personalInfo.getDefaultHeadImgUrl();
            }
            // Work count, song count and age are passed on because `updateUserInfo` uses them to
            // choose which badge icon to show.
            updateUserInfo(nickname, headImgUrl, personalInfo.getWorkCount(), personalInfo.getSongCount(), personalInfo.getAge());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        tabHidden = hidden;
        // Only the showing transition does work: it logs the tab event, redraws the head image
        // from `personalInfo` and scrolls to the top.
        if (!hidden) {
            UmsAgent.trackEvent(activity, "ktv_ting_click_ktvspace_tab");
            refreshHeadImage();
            onLazyLoad();
        }
    }

    @Override
    public void onLazyLoad() {
        // The null check covers calls made before `onViewCreated` has assigned the view.
        if (scrollView != null)
            scrollView.scrollTo(0, 0);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // `personalInfo` is read again from the arguments on every resume; `syncPlayerInfo` then
        // lays the global player's nickname and image over it.
        if (this.arguments != null) {
            personalInfo = (PersonalInfo) arguments.getSerializable("personalInfo");
        }

        refreshPage();
        syncPlayerInfo();
    }

    /**
     * Three cases. With a player id, all three loads run. Logged in without an id, a login starts
     * and the loads wait for `onLoginSuccess`. Not logged in, nothing runs and the views keep
     * their previous values.
     */
    private void refreshPage() {
        if (GlobalUser.hasPlayerId()) {
            loadMyHomeInfo();
            updateSongCount();
            loadLocalRecordCount();
        } else {
            if (GlobalUser.isLoggedIn() && !GlobalUser.hasPlayerId()) {
                // 已登录，但是没有playerId
                startLogin();
            }
        }
    }

    private void startLogin() {
        // Without a network the user gets a toast and the card is left untouched.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.show(activity, R.string.comm_no_network);
            return;
        }
        // Nickname and head image stay hidden until `updateUserInfo` or `loadHeadImage` make them
        // visible again.
        cardNickname.setVisibility(View.GONE);
        headImage.setVisibility(View.GONE);
        this.loggingIn = true;
        GlobalUser.login(activity, "MyHomeFragment.doLoginAction", new GlobalUser.LoginCallback() {
            @Override
            public void onSuccess() {
                loggingIn = false;
            }

            @Override
            public void onFailure(String failMsg) {
                loggingIn = false;
            }
        });
    }

    /**
     * Reloads the same data as `refreshPage` once the login completes.
     */
    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();

        loadMyHomeInfo();
        if (handler != null) {
            // The local record count is posted to run on a later message of the handler, and is
            // skipped entirely when there is no handler; the other two loads run right away.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadLocalRecordCount();
                }
            });
        }
        updateSongCount();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Looks up every view the update methods write to. It also rewrites the balance caption
     * through `CoinBeanResolver` so it shows the configured coin name.
     */
    private void initViews(View view) {
        scrollView = (ScrollView) view.findViewById(R.id.ktv_my_home_scrollview);
        songCoinBalance = (TextView) view.findViewById(R.id.ktv_my_home_song_coin_balance);
        giftAvailable = (TextView) view.findViewById(R.id.ktv_my_home_gift_available);
        TextView balanceDescTv = (TextView) view.findViewById(R.id.ktv_my_home_song_coin_balance_desc);
        balanceDescTv.setText(CoinBeanResolver.replaceCoinName(getResources().getString(R.string.ktv_my_home_song_coin)));

        photoNum = (TextView) view.findViewById(R.id.ktv_my_home_photo_num);
        opusNum = (TextView) view.findViewById(R.id.ktv_my_home_opus_num);
        selectedSongNum = (TextView) view.findViewById(R.id.ktv_my_home_selected_song_num);
        recordNum = (TextView) view.findViewById(R.id.ktv_my_home_record_num);
        achievementNum = (TextView) view.findViewById(R.id.ktv_my_home_achievement_num);

        headImage = (ImageView) view.findViewById(R.id.ktv_my_home_head_image);
        cardNickname = (TextView) view.findViewById(R.id.ktv_my_home_card_nickname);
        fxAuthIcon = view.findViewById(R.id.ktv_auth_icon_fx);
        starAuthIcon = view.findViewById(R.id.ktv_auth_icon_star);

        sendSongMsg = (TextView) view.findViewById(R.id.ktv_my_home_send_song_msg);
        receiveSongMsg = (TextView) view.findViewById(R.id.ktv_my_home_receive_song_msg);

        // The logout layout comes from the common resource package and is bound to the parent
        // fragment, not to this one.
        logoutLayout = (LogoutLayout) view.findViewById(com.zaltatro.common.R.id.btn_login_out_layout);
        logoutLayout.setCurFragment(getParentFragment());
        // The send and receive messages and the head image start hidden; they are shown only once
        // server data or a head image load arrives.
        sendSongMsg.setVisibility(View.GONE);
        receiveSongMsg.setVisibility(View.GONE);

        headImage.setVisibility(View.GONE);
    }

    private void bindClickListeners(View view) {
        // Each layout listed here is routed through `onClick`, which dispatches on the view id in
        // `handleClick`.
        view.findViewById(R.id.ktv_my_home_zone_layout).setOnClickListener(this);
        view.findViewById(R.id.ktv_my_home_card_layout).setOnClickListener(this);
        view.findViewById(R.id.ktv_my_home_photo_layout).setOnClickListener(this);
        view.findViewById(R.id.ktv_my_home_song_coin_layout).setOnClickListener(this);
        view.findViewById(R.id.ktv_my_home_selected_song_layout).setOnClickListener(this);
        view.findViewById(R.id.ktv_my_home_local_work_layout).setOnClickListener(this);
        view.findViewById(R.id.ktv_my_home_send_song_layout).setOnClickListener(this);
        view.findViewById(R.id.ktv_my_home_receive_song_layout).setOnClickListener(this);
        view.findViewById(R.id.ktv_my_home_setting_layout).setOnClickListener(this);
        view.findViewById(R.id.ktv_my_home_gift_layout).setOnClickListener(this);
        view.findViewById(R.id.ktv_my_home_achievement_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 点击数据埋点
        try {
            // Any error thrown by click tracking is swallowed, so tracking can never stop the
            // click from being handled.
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }

        handleClick(v);
    }

    /**
     * Each branch logs an analytics event, then opens a page. The coin, downloaded-song and
     * local-work entries open directly; the rest are wrapped in `runAfterLogin` with a distinct
     * tag. The player id is read inside each runnable, so the id available after any login is
     * used.
     */
    public void handleClick(View v) {
        int id = v.getId();
        if (id == R.id.ktv_my_home_zone_layout) {
            /* 我的空间 */
            UmsAgent.trackEvent(activity, "ktv_click_myinfo_myspace");
            LoginLauncher.runAfterLogin(activity, "MyHomeFragment.1", new Runnable() {
                @Override
                public void run() {
                    FragmentStartHelper.openZonePage(GlobalUser.getPlayerId());
                }
            });
        } else if (id == R.id.ktv_my_home_card_layout) {
            /* 名片 */
            UmsAgent.trackEvent(activity, "ktv_click_myinfo_namecard");
            LoginLauncher.runAfterLogin(activity, "MyHomeFragment.2", new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    // `personalInfo` is passed as it stands, including null when no arguments
                    // supplied it.
                    bundle.putParcelable("playerinfo", personalInfo);
                    startFragment(MyCardSettingFragment.class, bundle);
                }
            });
        } else if (id == R.id.ktv_my_home_photo_layout) {
            /* 照片 */
            UmsAgent.trackEvent(activity, "ktv_click_myinfo_photos");
            LoginLauncher.runAfterLogin(activity, "MyHomeFragment.3", new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    bundle.putInt("AlbumType", 0);
                    bundle.putLong("play_id", GlobalUser.getPlayerId());
                    startFragment(ZoneHomeAlbumFragment.class, bundle);
                }
            });
        } else if (id == R.id.ktv_my_home_song_coin_layout) {
            /* 余额充值 */
            UmsAgent.trackEvent(activity, "ktv_click_myinfo_mykcoin");
            // Recharge opens straight away with fixed arguments, without the login wrapper the
            // other account entries use.
            RechargeUtil.gotoRecharge(getActivity(), "1", 1);
        } else if (id == R.id.ktv_my_home_selected_song_layout) {
            /* 已下载歌曲 */
            UmsAgent.trackEvent(activity, "ktv_click_myinfo_downloadacc");
            Bundle bundle = new Bundle();
            startFragment(DownloadSongTitleFragment.class, bundle);
        } else if (id == R.id.ktv_my_home_local_work_layout) {
            /* 本地作品 */
            UmsAgent.trackEvent(activity, "ktv_click_myinfo_localrecord");
            Bundle bundle = new Bundle();
            startFragment(LocalSongTitleFragment.class, bundle);
        } else if (id == R.id.ktv_my_home_send_song_layout) {
            /* 我送的歌 */
            UmsAgent.trackEvent(activity, "ktv_click_myinfo_iinvitsong");
            LoginLauncher.runAfterLogin(activity, "MyHomeFragment.4", new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    bundle.putLong("playerId", GlobalUser.getPlayerId());
                    startFragment(SendInviteSongParentFragment.class, bundle);
                }
            });

        } else if (id == R.id.ktv_my_home_receive_song_layout) {
            /* 我收的歌 */
            UmsAgent.trackEvent(activity, "ktv_click_myinfo_ireceivesong");
            LoginLauncher.runAfterLogin(activity, "MyHomeFragment.5", new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    bundle.putLong("playerId", GlobalUser.getPlayerId());
                    startFragment(ReceiveInviteSongParentFragment.class, bundle);
                }
            });

        } else if (id == R.id.ktv_my_home_setting_layout) {
            /* 设置 */
            UmsAgent.trackEvent(activity, "ktv_click_myinfo_setting");
            LoginLauncher.runAfterLogin(activity, "MyHomeFragment.6", new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("playerinfo", personalInfo);
                    startFragment(ZoneSettingFragment.class, bundle);
                }
            });

        } else if (id == R.id.ktv_my_home_gift_layout) {
            /* 礼物仓库 */
            UmsAgent.trackEvent(activity, "ktv_click_myinfo_warehouse");
            LoginLauncher.runAfterLogin(activity, "MyHomeFragment.7", new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    bundle.putLong("playerId", GlobalUser.getPlayerId());
                    // Passes the gift count text as currently set. `updateInfoViews` rewrites it
                    // only for a nonzero count, so a count of zero leaves the earlier text in
                    // place.
                    bundle.putString("giftAvailable", giftAvailable.getText().toString());
                    startFragment(MyWarehouseFragment.class, bundle);
                }
            });

        } else if (id == R.id.ktv_my_home_achievement_layout) {
            /* 达成项 */
            UmsAgent.trackEvent(activity, "ktv_click_myinfo_honor");
            LoginLauncher.runAfterLogin(activity, "MyHomeFragment.8", new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    // Does nothing when personalInfo is null.
                    if (personalInfo == null) {
                        return;
                    }
                    // The entity is filled from `personalInfo`, with the head image URL stored in
                    // `signature`. This is the same field that `syncPlayerInfo` reads back as the
                    // head image.
                    KtvPlayerInfoEntity playerInfo = new KtvPlayerInfoEntity();
                    playerInfo.nickname = personalInfo.getNickname();
                    playerInfo.signature = personalInfo.getHeadImgUrl();
                    playerInfo.gender = personalInfo.getGender();
                    playerInfo.songCount = personalInfo.getSongCount();
                    playerInfo.workCount = personalInfo.getWorkCount();
                    playerInfo.city = personalInfo.getCity();
                    playerInfo.age = personalInfo.getAge();
                    playerInfo.playerId = personalInfo.getPlayerId();
                    bundle.putParcelable("playerInfo", playerInfo);
                    startFragment(ZoneAchievementFragment.class, bundle);
                }
            });
        }
    }

    /**
     * 用全局玩家信息刷新个人资料
     */
    public void syncPlayerInfo() {
        // Copies the global player's nickname and `signature` (used as the head image URL) into
        // `personalInfo`, then redraws the card. Badges are still driven by `personalInfo`'s own
        // counts and age. Nothing happens when either object is null.
        KtvPlayerInfoEntity playerInfo = GlobalUser.getPlayerInfo();
        if (playerInfo != null && personalInfo != null) {
            personalInfo.setNickname(playerInfo.nickname);
            personalInfo.setHeadImgUrl(playerInfo.signature);
            updateUserInfo(playerInfo.nickname, playerInfo.signature, personalInfo.getWorkCount(), personalInfo.getSongCount(),
                    personalInfo.getAge());
        }
    }

    /**
     * 获取个人更多信息
     */
    public void loadMyHomeInfo() {
        // Requests home data for the current player id. A non-null result is stored and drawn, and
        // a null one is ignored. A failure shows the server's message, or the built-in text when
        // that message is empty.
        MyHomeInfoProtocol infoProtocol = new MyHomeInfoProtocol(getActivity());
        infoProtocol.getMyHomeInfo(GlobalUser.getPlayerId(), new MyHomeInfoProtocol.MyHomeInfoCallback() {
            @Override
            public void onSuccess(MyHomeInfoEntity entity) {
                if (entity != null) {
                    myHomeInfo = entity;
                    updateInfoViews();
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg, ProtocolError protocolError) {
                ToastUtils.show(getActivity(), TextUtils.isEmpty(errMsg) ? "获取用户信息失败" : errMsg);
            }
        });

    }

    /**
     * Latest server result, assigned only in the success callback before `updateInfoViews` runs.
     */
    private MyHomeInfoEntity myHomeInfo;

    /**
     * Each count hides its view when zero and shows formatted text otherwise. For example, an
     * album count of 3 shows the photo label formatted with 3, while 0 hides it. The coin balance
     * is always shown, even at zero.
     */
    public void updateInfoViews() {
        if (myHomeInfo.getAlbumNum() == 0) {
            photoNum.setVisibility(View.GONE);
        } else {
            photoNum.setVisibility(View.VISIBLE);
            photoNum.setText(activity.getString(R.string.ktv_my_home_photo_num, myHomeInfo.getAlbumNum()));
        }
        if (myHomeInfo.getOpusNum() == 0) {
            opusNum.setVisibility(View.GONE);
        } else {
            opusNum.setVisibility(View.VISIBLE);
            opusNum.setText(activity.getString(R.string.ktv_my_home_opus_num, myHomeInfo.getOpusNum()));
        }
        songCoinBalance.setVisibility(View.VISIBLE);
        songCoinBalance.setText(String.valueOf(myHomeInfo.getTotalKb()));
        if (myHomeInfo.getGiftStorageNum() == 0) {
            giftAvailable.setVisibility(View.GONE);
        } else {
            giftAvailable.setText(String.valueOf(myHomeInfo.getGiftStorageNum()));
            giftAvailable.setVisibility(View.VISIBLE);
        }
        if (myHomeInfo.getAchievementNum() == 0) {
            achievementNum.setVisibility(View.GONE);
        } else {
            achievementNum.setText(String.valueOf(myHomeInfo.getAchievementNum()));
            achievementNum.setVisibility(View.VISIBLE);
        }
        if (myHomeInfo.getInitiateSong() != 0) {
            sendSongMsg.setVisibility(View.VISIBLE);
            sendSongMsg.setText(activity.getString(R.string.ktv_my_home_send_song_msg, myHomeInfo.getInitiateSong()));
        } else {
            sendSongMsg.setVisibility(View.GONE);
        }
        if (myHomeInfo.getReceivedSong() != 0) {
            receiveSongMsg.setVisibility(View.VISIBLE);
            receiveSongMsg.setText(activity.getString(R.string.ktv_my_home_receive_song_msg, myHomeInfo.getReceivedSong()));
        } else {
            receiveSongMsg.setVisibility(View.GONE);
        }
    }

    private void updateUserInfo(String nickname, String headImgUrl, int workCount, int songCount, int age) {
        cardNickname.setVisibility(View.VISIBLE);
        cardNickname.setText(nickname);
        // The URL is reduced to its small form here, and `loadHeadImage` then converts it again to
        // its large form before loading.
        headImgUrl = ImageUrlUtils.getSmallImageUrl(headImgUrl);
        loadHeadImage(headImgUrl);

        // The star check wins. If it holds, the fx icon is hidden; if only the fx check holds,
        // the star icon is hidden. Both are hidden when neither holds.
        if (FeatureFlags.isValueOne(workCount)) {// 明星认证
            starAuthIcon.setVisibility(View.VISIBLE);
            fxAuthIcon.setVisibility(View.GONE);
        } else {
            if (FeatureFlags.isBothOne(songCount, age)) {// fx认证
                fxAuthIcon.setVisibility(View.VISIBLE);
                starAuthIcon.setVisibility(View.GONE);
            } else {
                fxAuthIcon.setVisibility(View.GONE);
                starAuthIcon.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The count is the number of stored songs plus downloaded chorus works, with a null list
     * counting as zero. For example, 5 songs and 2 chorus works show "7", and a total of zero
     * shows empty text. The database is read on the calling thread.
     */
    private void updateSongCount() {//更新已点歌曲数量
        List<SongInfo> songInfoList = LocalDbHelper.getAllSongs();
        List<ChorusOpus> downloadedChorusList = LocalDbHelper.getDownloadedChorusOpusList();
        int songCount = 0;
        if (songInfoList != null) {
            songCount = songInfoList.size();
        }
        if (downloadedChorusList != null) {
            songCount += downloadedChorusList.size();
        }
        selectedSongNum.setText(songCount == 0 ? "" : String.valueOf(songCount));
    }

    private void loadLocalRecordCount() {//更新本地作品数量
        // The database query runs on the io scheduler and the text is set on the main thread. Any
        // error clears the record count text.
        Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        String count = "";
                        // Starting from an empty list means a missing DAO yields an empty count. A
                        // null or empty result also yields "", and any other result yields its
                        // size, e.g. 4 records give "4".
                        List<LocalSongInfo> localRecordList = new ArrayList<LocalSongInfo>();
                        if (localSongDao != null) {
                            localRecordList = localSongDao.getAllLocalSongList();
                        }
                        count = localRecordList == null || localRecordList.size() == 0 ? "" : String.valueOf(localRecordList.size());
                        subscriber.onNext(count);
                        subscriber.onCompleted();
                    }
                }
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                recordNum.setText("");
            }

            @Override
            public void onNext(String recordCount) {
                recordNum.setText(recordCount);
            }
        });
    }

    /**
     * 切从别的tag tab回到我的tab的时候，重新设置头像
     */
    private void refreshHeadImage() {
        // Runs only with both a player id and `personalInfo`. It passes the stored URL directly,
        // without the small-image conversion that `updateUserInfo` applies.
        if (GlobalUser.hasPlayerId() && personalInfo != null) {
            loadHeadImage(personalInfo.getHeadImgUrl());
        }
    }

    private void loadHeadImage(String headImgUrl) {

        // Without a network the view is not touched, so a head image hidden by `initViews` or
        // `startLogin` stays hidden.
        if (!NetworkUtils.isNetworkAvailable(activity)) return;

        // 先用空地址重置头像
        Glide.with(this)
                .load("")
                .transform(new GlideCircleTransform(getActivity()))
                .into(headImage);
        // The view is shown before the source is chosen. An empty URL shows the default drawable;
        // otherwise the large image is loaded with a circular crop.
        headImage.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(headImgUrl)) {
            headImage.setImageResource(R.drawable.icon_user_image_default);
        } else {
            headImgUrl = ImageUrlUtils.getLargeImageUrl(headImgUrl);
            Glide.with(this)
                    .load(headImgUrl)
                    .transform(new GlideCircleTransform(getActivity()))
                    .into(headImage);
        }
    }
}
