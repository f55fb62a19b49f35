package com.zaltatro.android.app.flexowebview;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera.CameraInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.KGApplication;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.flexowebview.event.CallbackEvent;
import com.zaltatro.android.app.flexowebview.upload.CustomMultiPartEntity;
import com.zaltatro.android.app.flexowebview.uploadvideo.VideoUploader;
import com.zaltatro.android.app.flexowebview.video.VideoRecorderActivity;
import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.FragmentListDelegate;
import com.zaltatro.android.msgcenter.MessageSystemFragment;
import com.zaltatro.android.ugc.wusing.WusingManager;
import com.zaltatro.android.userCenter.UserInfosMainFragment;
import com.zaltatro.android.userCenter.ktvapp.KtvAddFriendFragment;
import com.zaltatro.android.useraccount.UserAccountSettingActivity;
import com.zaltatro.android.useraccount.event.PlayerStateListener;
import com.zaltatro.common.appinfo.AppInfo2;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dynamic.loader.PluginClassLoader;
import com.zaltatro.common.msgcenter.MsgCenterApi;
import com.zaltatro.common.player.callback.PlayerCallback;
import com.zaltatro.common.useraccount.ViperAtomsController;
import com.zaltatro.common.useraccount.app.RetrieveByMobileVerdifyActivity;
import com.zaltatro.common.useraccount.utils.Base64Utils;
import com.zaltatro.common.userinfo.ModifyOrSetBindEmailActivity;
import com.zaltatro.common.userinfo.ModifyPasswordActivity;
import com.zaltatro.common.userinfo.SetOrBindPhoneActivity;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.web.BaseWebInterface;
import com.zaltatro.common.web.PageVisibilityListener;
import com.zaltatro.framework.netmusic.core.NetMusicManager;
import com.zaltatro.framework.service.callback.PlaybackCallback;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.zaltatro.ktv.android.zone.fragment.KtvModifyUserInfoActivity;
import com.zaltatro.ktv.avatar.KtvModuleRouter;

import de.greenrobot.event.EventBus;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class KugouTingWebLogic extends BaseWebInterface implements CustomMultiPartEntity.ProgressListener,
        PageVisibilityListener, AppInfo2, NetMusicManager.NetMusicListener {
    private static final String TAG = KugouTingWebLogic.class.getSimpleName();

    private interface FileCallback {
        void onFileReady(File result);
    }

    private String cachedString;
    int mode;
    private PlaybackCallback serviceHelper;
    private PlayerCallback player;
    private boolean enabled;
    private DelegateFragment mDelegateFragment;
    private Context mContext;

    private BackHandler backHandler;
    private FragmentListDelegate.BackClickListener backClickCallback;
    private boolean canSwipe;

    public boolean autoResume = false;
    private boolean loaded = false;
    private WusingManager wusingManager = null;
    boolean visible = false;
    private VideoUploader uploadHelper;

    private void openSingerQa() {
        Bundle bundle = new Bundle();
        bundle.putString("msg_tag", "singer_qa");
        bundle.putString("msg_title", "歌手问答");
        mDelegateFragment.startFragment(MessageSystemFragment.class, bundle);
    }

    private void sendSingerQaCount(final String content) {
        BackgroundExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String callback = new JSONObject(content).getString("callback");
                    int count = MsgCenterApi.getUnreadCount("singer_qa");
                    JSONObject json = new JSONObject();
                    json.put("count", count);
                    mWebCallback.loadUrl("javascript:" + callback + "(" + json.toString() + ")");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void postCallbackEvent(String callback) {
        try {
            String callbackName = new JSONObject(callback).optString("callback");
            if (!StringUtils.isEmpty(callbackName)) {
                EventBus.getDefault().post(new CallbackEvent(callbackName));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setTitleRedDot(String content) {
        try {
            JSONObject json = new JSONObject(content);
            final boolean isRed = json.optInt("is_red", 0) == 1;
            final String redText = json.optString("red_text", "");
            final String callback = json.optString("callback");
            mDelegateFragment.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mDelegateFragment.getTitleDelegate().setMenuRedDot(isRed, redText);
                    TextView redDotTextView = mDelegateFragment.getTitleDelegate().getMenuRedDotView();
                    if (redDotTextView != null && !StringUtils.isEmpty(callback)) {
                        redDotTextView.setTag(callback);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setTitleMenu(String content) {
        final List<MenuBuilder.MenuItem> menus = new ArrayList<MenuBuilder.MenuItem>();
        final MenuBuilder.MenuCollection menu = new MenuBuilder().createMenu(mDelegateFragment, mWebCallback, menus);
        try {
            JSONArray jsonArray = new JSONObject(content).optJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject item = jsonArray.getJSONObject(i);
                int type = item.optInt("type");
                String title = item.optString("title");
                int size = item.optInt("title_size", 0);
                MenuBuilder.MenuItem menuItem = null;
                if (type == 6) {
                    String base64 = item.optString("icon");
                    if (!StringUtils.isEmpty(base64)) {
                        // drop a data-URI prefix such as "data:image/png;base64,"
                        int pos = base64.indexOf(";base64,");
                        if (pos >= 0) {
                            base64 = base64.substring(pos + ";base64,".length(), base64.length());
                        }
                        byte[] bytes = Base64Utils.decode(base64);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        menuItem = new MenuBuilder.MenuItem(7, title, bitmap, size);
                        menuItem.setCallbackName(item.optString("callbackName"));
                    } else {
                        menuItem = new MenuBuilder.MenuItem(7, R.drawable.ic_title_menu_report_default, title, size);
                    }
                    menu.setOnItemClickListener(i, new MenuBuilder.MenuItemClickListener() {
                        @Override
                        public boolean onItemClick(int itemId, int count) {
                            mWebCallback.loadUrl("javascript:" + item.optString("callbackName"));
                            return true;
                        }
                    });
                } else {
                    menuItem = createMenuItem(type, title);
                }
                if (menuItem != null) {
                    menuItem.setRedDot(item.optInt("is_red", 0) == 1, item.optString("red_text", ""));
                    menuItem.position = i;
                    menus.add(menuItem);
                }
            }
        } catch (Exception exception) {
            LogUtils.e(exception);
        }
        mDelegateFragment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mDelegateFragment.getTitleDelegate().resetMenu();
                    mDelegateFragment.getTitleDelegate().setSingleMenuVisible(false);
                    mDelegateFragment.getTitleDelegate().setMoreMenuVisible(false);
                    if (menus.size() > 0) {
                        if (menus.size() == 1 && !autoResume) {
                            final MenuBuilder.MenuItem item = menus.get(0);
                            if (item != null) {
                                mDelegateFragment.getTitleDelegate().setSingleMenuVisible(true);
                                if (item.iconBitmap != null) {
                                    mDelegateFragment.getTitleDelegate().getMenuIconView().setVisibility(View.VISIBLE);
                                    mDelegateFragment.getTitleDelegate().getMenuIconView().setImageBitmap(item.iconBitmap);
                                    mDelegateFragment.getTitleDelegate().getMenuIconView().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                DataCollector.getInstance().collectClick(v);
                                            } catch (Throwable ignored) {
                                            }
                                            mWebCallback.loadUrl("javascript:" + item.callbackName);
                                        }
                                    });
                                    if (StringUtils.isEmpty(item.title)) {
                                        mDelegateFragment.getTitleDelegate().getMenuTextView().setVisibility(View.GONE);
                                    }
                                }
                                if (!StringUtils.isEmpty(item.title)) {
                                    mDelegateFragment.getTitleDelegate().getMenuTextView().setText(item.title);
                                } else {
                                    mDelegateFragment.getTitleDelegate().getMenuTextView().setText(item.defaultTitle);
                                }
                                if (item.titleSize > 0) {
                                    TextView tv = mDelegateFragment.getTitleDelegate().getMenuTextView();
                                    if (tv.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv
                                                .getLayoutParams();
                                        lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                                        lp.rightMargin = CommonUtils.dpToPx(mContext, 18.0F);
                                        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
                                        tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                                        tv.setLayoutParams(lp);
                                    }
                                    mDelegateFragment.getTitleDelegate().getMenuTextView()
                                            .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                                    CommonUtils.dpToPx(mContext, item.titleSize / 2));
                                }
                                mDelegateFragment.getTitleDelegate().getMenuTextView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            DataCollector.getInstance().collectClick(v);
                                        } catch (Throwable ignored) {
                                        }
                                        menu.performItemClick(item);
                                    }
                                });
                            }
                        } else {
                            mDelegateFragment.getTitleDelegate().setMenu(menu);
                        }
                    }
                } catch (Exception exception) {
                    LogUtils.e(exception);
                }
            }
        });
    }

    public MenuBuilder.MenuItem createMenuItem(int type, String title) {
        MenuBuilder.MenuItem item = null;
        switch (type) {
            case 1:// 分享
                item = new MenuBuilder.MenuItem(4, R.string.web_menu_share, R.drawable.svg_kg_common_ic_share, title);
                break;
            case 2: // 刷新
                item = new MenuBuilder.MenuItem(0, R.string.web_menu_refresh,
                        R.drawable.svg_kg_common_menu_ic_refresh_playlist, title);
                break;
            case 3: // 浏览器打开
                item = new MenuBuilder.MenuItem(1, R.string.web_menu_out_open_url,
                        R.drawable.svg_kg_common_ic_menu_bowser, title);
                break;
            case 4: // 复制链接
                item = new MenuBuilder.MenuItem(2, R.string.web_menu_copy_url,
                        R.drawable.svg_kg_common_ic_copy_link, title);
                break;
            default:
                break;
        }
        return item;
    }

    private void startVideoRecorder() {

        Intent intent = new Intent();
        intent.setClass(mContext, VideoRecorderActivity.class);

        File f = new File(StoragePaths.kugouHaoImagesDir);
        try {
            if (!f.exists()) {
                FileUtils.createDirs(StoragePaths.kugouHaoImagesDir);
            }
            f = new File(StoragePaths.kugouHaoImagesDir, "temp.mp4");
            f.createNewFile();
        } catch (IOException e) {
            LogUtils.e(e);
        }

        intent.putExtra("KEY_SAVE_PATH", f.getPath());
        intent.putExtra("KEY_MAX_DURATION", 5000);
        intent.putExtra("KEY_CAMERA_POSTION", CameraInfo.CAMERA_FACING_FRONT);
        mDelegateFragment.getActivity().startActivityForResult(intent, 4);
    }

    private void setTitleCloseAction(String content) {
        try {
            final String status = new JSONObject(content).optString("status");
            mDelegateFragment.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mDelegateFragment.getTitleDelegate().setCloseVisible("1".equals(status));
                    mDelegateFragment.getTitleDelegate().setOnCloseClickListener(new FragmentListDelegate.ClickListener() {
                        @Override
                        public void onClick(View view) {
                            mDelegateFragment.finish();
                        }
                    });
                }
            });
        } catch (JSONException e) {
            if (LogUtils.DEBUG)
                LogUtils.e(e);
        }
    }

    private void openLinkUrl(String content) {
        try {
            String linkUrl = new JSONObject(content).optString("linkUrl");
            DeviceUtils.openBrowser(mContext, linkUrl);
        } catch (JSONException e) {
            if (LogUtils.DEBUG)
                LogUtils.e(e);
        }
    }

    public void jumpToTingGuestFragment(String content) {
        BackgroundServiceUtil.trace(new BaseTask(KGApplication.getContext(), EasyTraceKeys.TS));
        try {
            JSONObject json = new JSONObject(content);
            LogUtils.d("web-talent", "182 json = " + json.toString());
            long userId = json.optLong("userid", Integer.MIN_VALUE);
            int currentState = json.optInt("type", 0);
            boolean mJumpAbility = json.optBoolean("ability_jump", false);
            String mFlag = json.optString("source", "");
            if (userId == Integer.MIN_VALUE)
                return;
            boolean isNeedToTransform = false;
            if (mDelegateFragment instanceof KGFelxoWebFragment) {
                isNeedToTransform = ((KGFelxoWebFragment) mDelegateFragment).inLiveRoom;
            } else {
                isNeedToTransform = false;
            }
            if (isNeedToTransform) {
                if (currentState == 1) {
                    EventBus.getDefault().post(new PlayerStateListener(1));
                } else if (currentState == 3) {
                    String userName = json.optString("username", "");
                    NavigationUtils.startUserCenter(mDelegateFragment, userName, userId);
                } else if (currentState == 4) {
                    EventBus.getDefault().post(new PlayerStateListener(0));
                }
            } else {
                if (mJumpAbility) {
                    if (currentState == 3) {
                        String userName = json.optString("username", "");
                        NavigationUtils.startUserCenter(mDelegateFragment, userName, userId);
                    } else if (currentState == 5) {
                        jumpToKtvDetails(userId);
                    }
                } else {
                    Bundle args = new Bundle();
                    args.putLong("guest_user_id", userId);
                    if ("article".equals(mFlag)) {
                        args.putString("user_info_source_page", mDelegateFragment.getSourcePath());
                        args.putInt("extra_ucenter_jump_tab", 3);
                    }
                    NavigationUtils.startUserInfoFragment(FragmentLauncher.getCurrentFragment(), args);
                }
            }
        } catch (JSONException e) {
            LogUtils.e(e);
        }
    }

    private void jumpToKtvDetails(final long playerId) {
        if (net.jaltador.small.a.f_2.a(mContext).a(net.jaltador.small.g.ANDROIDKTV)) {
            try {//KTV模块
                Class ktvDetailsFragment = PluginClassLoader.loadClass("com.zaltatro.ktv.android.zone.activity.KtvDetailsPageFragment");
                if (ktvDetailsFragment != null) {
                    Bundle mBundle = new Bundle();
                    mBundle.putLong("zone_player_id", playerId);
                    mDelegateFragment.startFragment(ktvDetailsFragment, mBundle);
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
        } else {
            mDelegateFragment.enableRxLifeDelegate();
            Observable.just(Long.valueOf(playerId)).subscribeOn(Schedulers.io()).map(new Func1<Long, Boolean>() {
                @Override
                public Boolean call(Long id) {
                    return KtvModuleRouter.load("KugouTingWebLogic.java#startChangDetailsPage") != null;
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean hasDetailsPage) {
                    if (hasDetailsPage) {
                        try {//KTV模块
                            Class ktvDetailsFragment = PluginClassLoader.loadClass("com.zaltatro.ktv.android.zone.activity.KtvDetailsPageFragment");
                            if (ktvDetailsFragment != null) {
                                Bundle mBundle = new Bundle();
                                mBundle.putLong("zone_player_id", playerId);
                                mDelegateFragment.startFragment(ktvDetailsFragment, mBundle);
                            }
                        } catch (Exception e) {
                            LogUtils.e(e);
                        }
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                }
            });
        }
    }

    private void jumpToAccountRelateActivity(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            int type = jsonObject.optInt("type", -1);
            if (type == -1) {
                return;
            }
            if (type == 1) {//绑定手机
                Intent intent = new Intent(mDelegateFragment.getContext(), SetOrBindPhoneActivity.class);
                intent.putExtra("is_jump_once", true);
                intent.putExtra("show_bind_mobile_intro", false);
                mDelegateFragment.getActivity().startActivity(intent);
            } else if (type == 2) {//修改密码
                Intent intent = new Intent(mContext, ModifyPasswordActivity.class);
                mDelegateFragment.getActivity().startActivity(intent);
            } else if (type == 3) {//绑定邮箱
                Intent intent = new Intent(mContext, ModifyOrSetBindEmailActivity.class);
                intent.putExtra("is_jump_once", true);
                mDelegateFragment.getActivity().startActivity(intent);
            } else if (type == 4) {
                ViperAtomsController.start(mDelegateFragment.getActivity(), null);
            } else if (type == 5) {//申诉账号
                if (!checkNetWorkAvalid()) {
                    return;
                }
                KugouWebUtils.startAppealWebActivity(mDelegateFragment.getActivity(), mContext.getResources().getString(R.string.account_appeal_title), RetrieveByMobileVerdifyActivity.APPEAL_URL);
            } else if (type == 6) {
                Bundle bundle = new Bundle();
                bundle.putInt(UserInfosMainFragment.KEY_JUMP_TAB, 3);
                FragmentLauncher.startFragment(UserInfosMainFragment.class, bundle, false, false, true);
            } else if (type == 7) {//修改个人信息
                if (!checkNetWorkAvalid()) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(mContext, KtvModifyUserInfoActivity.class);
                mDelegateFragment.getActivity().startActivity(intent);
            } else if (type == 8) {//账号设置
                if (!checkNetWorkAvalid()) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(mContext, UserAccountSettingActivity.class);
                mDelegateFragment.getActivity().startActivity(intent);
            } else if (type == 10) {//添加唱友
                FragmentLauncher.startFragment(KtvAddFriendFragment.class, null, false, false, true);
            }
        } catch (JSONException e) {
            LogUtils.e(e);
        }
    }

    private boolean checkNetWorkAvalid() {
        if (!NetworkUtils.isNetworkAvailable(mDelegateFragment.getActivity())) {
            mDelegateFragment.showToast(R.string.no_network);
            return false;
        }
        if (!EnvManager.isOnline()) {
            DeviceUtils.showOfflineTips(mDelegateFragment.getActivity());
            return false;
        }
        return true;
    }

    private String getNetworkStatusJson() {
        if (!NetworkUtils.isNetworkAvailable(mDelegateFragment.getActivity())) {// 网络没连接
            mDelegateFragment.showToast(R.string.no_network);
            return buildStatusJson(0);
        }
        if (!EnvManager.isOnline()) {// 网络不提供服务
            DeviceUtils.showOfflineTips(mDelegateFragment.getActivity());
            return buildStatusJson(0);
        }
        return buildStatusJson(1);
    }

    private String buildStatusJson(int status) {
        try {
            JSONObject json = new JSONObject();
            json.put("status", status);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    private void jumpToKuqunFragment(String content) {
        try {
            if (TextUtils.isEmpty(content)) {
                return;
            }
            if (!NetworkUtils.isNetworkAvailable(mDelegateFragment.getActivity())) {
                mDelegateFragment.showToast(R.string.no_network);
                return;
            }

            JSONObject json = new JSONObject(content);
            int action = json.optInt("type");

            if (action == 1) {
                if (!EnvManager.isOnline()) {
                    DeviceUtils.showOfflineTips(mDelegateFragment.getActivity());
                    return;
                }
            } else if (action == 2) {
                if (!EnvManager.isOnline()) {
                    DeviceUtils.showOfflineModeDialog(mDelegateFragment.getActivity(), 3);
                    return;
                }
                int id = json.optInt("id");
                if (id > 0) {
                    KuqunJoinHelper helper = new KuqunJoinHelper();
                    helper.join(mContext, new KuqunJoinHelper.JoinCallback() {
                        @Override
                        public void onJoined() {
                        }
                    });
                }
            } else if (action == 3) {
                if (!EnvManager.isOnline()) {
                    DeviceUtils.showOfflineTips(mDelegateFragment.getActivity());
                    return;
                }
            }
        } catch (JSONException e) {
            LogUtils.e(e);
        }
    }

    public void loadingStatus(String json) {
        try {

            JSONObject object = new JSONObject(json);
            final int status = object.optInt("status");
            final String desc = object.optString("desc");
            mDelegateFragment.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (status == 1) {
                        mDelegateFragment.showProgressDialog(false, desc);
                    } else if (status == 2) {
                        mDelegateFragment.dismissProgressDialog();
                    }
                }
            });
        } catch (JSONException e) {
            LogUtils.e(e);
        }
    }
}
