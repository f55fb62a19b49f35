/*
 * Turns a tap on a KtvMainBanner into navigation. The route is chosen by the banner's type and,
 * for type 3, by a module id parsed from a string. Destinations are web pages, fragments started
 * through the asynchronously loaded module router, FragmentStartHelper pages, a song detail
 * fetched over the network first, games, external links, a live room, a VIP page and a mini
 * program. Several routes need a signed-in user; for those the login flow starts and the route is
 * abandoned. Most parse and launch failures are caught and logged, so a malformed banner usually
 * does nothing.
 */
package com.zaltatro.ktv.android.dynamic.delegate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.share.model.WeixinShare;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.KGProgressDialog;
import com.zaltatro.dto.sing.main.KtvMainBanner;
import com.zaltatro.dto.sing.song.songs.RespSongSpecify;
import com.zaltatro.framework.musicfees.VipJumpUtils;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.DougeAppJumper;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.song.SongSpecifyProtocol;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;
import com.zaltatro.ktv.avatar.KtvComponentProvider;
import com.zaltatro.ktv.avatar.KtvModuleRouter;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class KtvBannerJumpDelegate {

    private Context context;
    private KGProgressDialog progressDialog;

    public KtvBannerJumpDelegate(Context ct) {
        this.context = ct;
        progressDialog = new KGProgressDialog(context);
    }

    /**
     * Returns true after starting the login flow so the caller can stop, and false when a user is
     * already signed in.
     */
    private boolean redirectIfNotLogin() {
        if (!GlobalUser.isLoggedIn()) {
            LoginLauncher.runAfterLogin(context, "KingPkDougeMainFragment.onClick", null);
            return true;
        }
        return false;
    }

    /**
     * A null banner, and any type without a case here (such as 9 or 11), does nothing.
     */
    public void handleBanner(KtvMainBanner bannerInfo, boolean flag) {
        if (bannerInfo == null)
            return;
        switch (bannerInfo.getType()) {
            case 1:
                String url = bannerInfo.getGoUrl();
                openWebPage(url);
                break;
            case 2:
                try {
                    // A non-numeric theme type throws, is caught, and is logged only in debug
                    // builds, so no page opens.
                    int themeId = Integer.parseInt(bannerInfo.getThemeType());
                    Bundle b = new Bundle();
                    b.putInt("themeId", themeId);
                    startFragment3("ThemeSongFragment", b);
                } catch (Exception e) {
                    if (LogUtils.isDebug)
                        LogUtils.debug(e.getMessage());
                }
                break;

            case 3:
                try {
                    int id = Integer.parseInt(bannerInfo.getModuleId());
                    if (id == 1) {
                        // Module ids 1 and 2 take the same route: the property page on tab 1 with
                        // portal "5", gated on login by gotoRecharge.
                        gotoRecharge("5", 1);
                    } else if (id == 2) {
                        gotoRecharge("5", 1);
                    } else if (id == 3) {
                        // The configured link is opened only if it is non-empty, because
                        // openWebPage ignores empty URLs.
                        String link = ConfigUrls.getConfigValueOrDefault(KtvConfigKeys.staticKsonggameList);
                        openWebPage(link);
                    } else if (id == 4) {
                        if (!GlobalUser.isLoggedIn()) {
                            LoginLauncher.runAfterLogin(context, "KtvHandleBannerJumpDelegate", null);
                            return;
                        }
                        startFragment3("InviteSongMainFragment", null);
                    } else if (id == 5) {
                        openMatchMain();
                    } else if (id == 6) {
                        Bundle ranking = new Bundle();
                        // Setting the day to 1 and then stepping back one day lands on the last
                        // day of the previous month. Formatting that as yyyyMM therefore always
                        // gives the month before the current one, including across a year
                        // boundary.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.DAY_OF_MONTH, 1);
                        calendar.add(Calendar.DAY_OF_WEEK, -1);
                        String ymd = sdf.format(calendar.getTime());
                        ranking.putString("yearMonth", ymd);
                        startSecondFragment2(context, "MatchRankingFragment", ranking);
                    } else if (id == 7) {
                        startFragment3("JudgesMainFragment", null);
                    } else if (id == 8) {
                        // The old audition page's name is the second module's (it opens the room
                        // centre); the KTV module's table has no such name, so nothing opened.
                        startSecondFragment2(context, "MatchAuditionFragment", null);
                    } else if (id == 9) {
                        startFragment3("LiveRoomHotFragment", null);
                    } else if (id == 10 || id == 11) {
                        // Offline, both ids open the King PK main page. Online, id 10 opens it
                        // directly, while id 11 prefers the installed Douge app, then the banner's
                        // goUrl, and only then the King PK page.
                        if (NetworkUtils.isNetworkAvailable() && id == 10) {
                            FragmentStartHelper.startKingPkMain(context);
                        } else if (NetworkUtils.isNetworkAvailable() && id == 11) {
                            if (DougeAppJumper.getInstance().isDougeInstalled(context)) {
                                DougeAppJumper.getInstance().jumpToDefault(context);
                            } else {
                                if (!FormatUtil.isEmptyOrNull(bannerInfo.getGoUrl())) {
                                    openWebPage(bannerInfo.getGoUrl());
                                } else {
                                    FragmentStartHelper.startKingPkMain(context);
                                }
                            }
                        } else {
                            FragmentStartHelper.startKingPkMain(context);
                        }
                    } else if (id == 12) {
                        UmsAgent.trackEvent(KGCommonApplication.getContext(), "ktv_singerpk_homepage_rank_entrance_click");
                        startSecondFragment2(context, "DougeRankingFragment", new Bundle());
                    } else if (id == 13) {
                        // This event is recorded before the login check. For a signed-in user
                        // openRelationTopicList records the same event again with value "1".
                        UmsAgent.trackEventWithValue(context, "ktv_singerpk_relation_center_entrance_click", "3");
                        if (redirectIfNotLogin()) {
                           return;
                        }
                        openRelationTopicList();
                    }
                } catch (Exception e1) {
                    if (LogUtils.isDebug)
                        LogUtils.warn("KtvHandleBannerJumpDelegate", Arrays.toString(e1.getStackTrace()));
                }
                break;
            case 4:
                // Types 4 to 8 and 12 require non-empty data and return early without it.
                if (TextUtils.isEmpty(bannerInfo.getData())) return;
                try {
                    Bundle args = new Bundle();
                    // Non-numeric data makes Long.valueOf throw; the error is logged and nothing
                    // opens.
                    args.putLong("PLAY_OPUS_ID_KEY", Long.valueOf(bannerInfo.getData()));
                    startFragment3("PlayOpusFragment", args);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                break;
            case 5:
                if (TextUtils.isEmpty(bannerInfo.getData())) return;
                try {
                    // Unparsable data falls back to 0. If the parsed id equals the signed-in
                    // user's id, the user's own zone opens through the module router; any other id
                    // goes to openZonePage.
                    long playerId = FormatUtil.parseLongOrDefault(bannerInfo.getData(), 0L);
                    if (playerId == GlobalUser.getUserId()) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("zone_player_id", playerId);
                        startFragment3("ZoneHomeFragment", bundle);
                    } else {
                        FragmentStartHelper.openZonePage(playerId);
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                break;
            case 6:
                if (TextUtils.isEmpty(bannerInfo.getData())) return;
                try {
                    // openSongDetail also ignores ids of 0 or less, so "0" or a negative number
                    // does nothing.
                    int id = Integer.parseInt(bannerInfo.getData());
                    openSongDetail(id, "0");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                break;
            case 7:
                if (TextUtils.isEmpty(bannerInfo.getData())) return;
                // The data is used as the game URL, with page id 0, an empty title and game type
                // 9.
                enterGameActivity(bannerInfo.getData(), 0, "", 9);
                break;
            case 8:
                if (TextUtils.isEmpty(bannerInfo.getData())) return;
                DeviceUtils.openLink(context, bannerInfo.getData());
                break;
            case 10:
                openWebPage(bannerInfo.getGoUrl());
                break;
            case 12:  // 直播
                if (TextUtils.isEmpty(bannerInfo.getData())) return;
                // The room opens only once the router delivers its provider; load failures go to
                // DexLoadErrorAction.
                KtvModuleRouter.load("Ktvmainfragment:bannerTYPE_LIVE_ROOM").subscribe(new Action1<KtvComponentProvider>() {
                    @Override
                    public void call(KtvComponentProvider arg) {
                        handleProvider(arg);
                    }
                    public void handleProvider(KtvComponentProvider arg) {
                        // The room id is parsed when the provider arrives, defaulting to 0, and
                        // the same value is passed for both room arguments.
                        int roomId = FormatUtil.parseIntOrDefault(bannerInfo.getData(), 0);
                        arg.getKtvTarget().gotoLiveRoom(context, roomId, roomId, 12, false);
                    }
                }, new DexLoadErrorAction());
                break;
            case 13:
                openVipInfo(bannerInfo.getGoUrl());
                break;
            case 14:
                UmsAgent.trackEventWithValue(context, "ktv_click_video_tap_teach", "1");
                // Unlike the other fragment routes here, this one has no login check and does not
                // use the module router.
                FragmentStartHelper.startFragment2("VideoTeachMainFragment", null);
                break;
            case 15:
                String jsonData = bannerInfo.getData();
                if(TextUtils.isEmpty(jsonData)){
                    return;
                }
                String miniProgramId = "";
                String miniProgramPath = "";
                try {
                    // Malformed JSON is logged and leaves the id empty. A missing key gives an
                    // empty string from optString; with an empty id the check below skips the
                    // launch, while the path may stay empty.
                    JSONObject jsonObject = new JSONObject(jsonData);
                    miniProgramId = jsonObject.optString("miniProgramId");//小程序ID
                    miniProgramPath = jsonObject.optString("miniProgramPath");
                }catch(Exception e){
                    LogUtils.error(e);
                }
                if(!TextUtils.isEmpty(miniProgramId)){
                    shareToWeixin(context, miniProgramId, miniProgramPath);
                }
                break;
            case 16:
                // There is no empty check here: empty or unparsable data becomes room id 0.
                FragmentStartHelper.startKRoom(null,
                        FormatUtil.parseLongOrDefault(bannerInfo.getData(), 0L), "30");
                break;
        }
    }

    /**
     * If the Weixin app is not installed, a toast is shown instead of opening the mini program.
     */
    private void shareToWeixin(Context context, String miniProgramId, String miniProgramPath) {
        if(TextUtils.isEmpty(miniProgramId)){
            return;
        }
        WeixinShare weixinShareTo = new WeixinShare();
        if(!weixinShareTo.isWeixinInstalled()){
            ToastUtils.show(context, context.getResources().getString(R.string.share_lyric_no_weixin));
            return;
        }
        weixinShareTo.openMiniProgram(miniProgramId,miniProgramPath);
    }

    private void openVipInfo(String url) {
        try {
            if(TextUtils.isEmpty(url)) return;
            // The page class is looked up by name at run time. If the lookup fails, the exception
            // is logged and nothing opens.
            Class VIPInfoFragment = Class.forName("com.zaltatro.android.useraccount.VIPInfoFragment");
            Intent intent = new Intent(context, VIPInfoFragment);
            VipJumpUtils.getInstance().setIntent(intent).setUrl(url).setTitle("会员特权").start(context);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    private void openWebPage(String bannerUrl) {
        if (TextUtils.isEmpty(bannerUrl)) return;
        Bundle bundle = new Bundle();
        bundle.putString("web_url", bannerUrl);
        // Tells the web page to use its cache, keep the cache when it is destroyed, skip waiting
        // for the fragment's first start, and allow back navigation inside the web view.
        bundle.putBoolean("kg_felxo_web_fragment_no_cache_mode", false);
        bundle.putBoolean("kg_felxo_web_fragment_destroy_clear_cache", false);
        bundle.putBoolean("kg_felxo_web_fragment_is_waitfor_fragmentfirststart", false);
        bundle.putBoolean("can_back_web", true);
        ActivityJumper.openUrl(bannerUrl, bundle);
    }

    /**
     * The fragment starts only when KtvModuleRouter delivers the component, possibly after this
     * method returns, so callers cannot catch failures of the start itself. Load errors go to
     * DexLoadErrorAction.
     */
    private void startFragment3(final String moduleClassName, final Bundle arguments) {
        KtvModuleRouter.load("KtvMainFragment#startFragment").subscribe(new Action1<KtvComponentProvider>() {
            @Override
            public void call(KtvComponentProvider arg) {
                handleProvider(arg);
            }
            public void handleProvider(KtvComponentProvider arg) {
                arg.getKtvTarget().startFragment(moduleClassName, arguments);
            }
        }, new DexLoadErrorAction());
    }

    /**
     * Same asynchronous pattern as startFragment3, but calls startSecondFragment with the given
     * context.
     */
    private void startSecondFragment2(final Context context, final String moduleClassName, final Bundle arguments) {
        KtvModuleRouter.load("KtvMainFragment#startFragment").subscribe(new Action1<KtvComponentProvider>() {
            @Override
            public void call(KtvComponentProvider arg) {
                handleProvider(arg);
            }

            public void handleProvider(KtvComponentProvider arg) {
                arg.getKtvTarget().startSecondFragment(context, moduleClassName, arguments);
            }
        }, new DexLoadErrorAction());
    }

    /**
     * The context must be an AbsFrameworkActivity. Otherwise the cast throws, the exception is
     * caught and logged, and no game starts.
     */
    private void enterGameActivity(String url, int pageId, String title, int type) {
        try {
            String gameParams = buildGameJson(url, pageId, title, type);
            if (LogUtils.isDebug) LogUtils.info("enterGameActivity", "game json:" + gameParams);
            if (!TextUtils.isEmpty(gameParams)) {
                com.zaltatro.common.module.game.GameLauncher.startGame((AbsFrameworkActivity) context, gameParams, false, 0);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Builds one flat JSON object; for a type 7 banner it holds game_type 9, game_page_id 0, an
     * empty game_title and the banner data as game_url.
     */
    private String buildGameJson(String url, int gamePageId, String gameTitle, int type) throws JSONException {
        JSONObject baseMsg = new JSONObject();
        baseMsg.put("game_type", type);
        baseMsg.put("game_page_id", gamePageId);
        baseMsg.put("game_title", gameTitle);
        baseMsg.put("game_url", url);
        return baseMsg.toString();
    }

    /**
     * A signed-out user gets the login flow instead, with no follow-up action, so the property
     * page does not open afterwards.
     */
    public void gotoRecharge(String portal, int tab) {
        if (!GlobalUser.isLoggedIn()) {
            LoginLauncher.runAfterLogin(context, "KtvHandleBannerJumpDelegate.gotoRecharge", null);
            return;
        }

        try {
            Bundle bundle = new Bundle();
            bundle.putInt("tab_index", tab);
            bundle.putString("EXTRA_PORTAL", portal);
            startFragment3("MyPropertyFragment", bundle);
        } catch (Exception e) {
            // Only synchronous failures reach this tip, because startFragment3 finishes its work
            // later inside the router callback.
            com.zaltatro.common.tips.ErrorTip.with(context).show();
        }

    }

    private void openSongDetail(int opusId, final String portal) {
        if (opusId <= 0)return;
        new SongSpecifyProtocol(context).request(opusId, new SongSpecifyProtocol.SongSpecifyCallback() {
            @Override
            public void onSuccess(RespSongSpecify respSongSpecify) {
                // The detail page opens only when the response carries a song; the song, its scid
                // and the portal are passed along.
                if (respSongSpecify != null && respSongSpecify.getSong() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("SONG_FLAG", respSongSpecify.getSong());
                    bundle.putInt("scid", respSongSpecify.getSong().getScid());
                    bundle.putString("portal", portal);
                    startFragment3("SongDetailFragment", bundle);
                }
            }

            @Override
            public void onFail(int errorCode, String byte2json, ProtocolError error) {
                // Failures are only logged, and only in debug builds, so the user sees nothing.
                if (LogUtils.isDebug) LogUtils.debug(byte2json + errorCode);
            }
        });
    }

    private void openRelationTopicList() {
        UmsAgent.trackEventWithValue(context, "ktv_singerpk_relation_center_entrance_click", "1");
        Bundle bundle = new Bundle();
        // fromType 1 is passed to the topic list page, and the event above is tracked with value
        // "1".
        bundle.putInt("fromType", 1);
        FragmentStartHelper.startFragment2("RelationTopicListFragment", bundle);
    }

    private void openMatchMain() {
        Bundle args = new Bundle();
        // The match page opens on its first swipe tab, index 0.
        args.putInt("ktvSwipeTabCurrentIndex", 0);
        startFragment3("MatchMainFragment", args);
    }
}
