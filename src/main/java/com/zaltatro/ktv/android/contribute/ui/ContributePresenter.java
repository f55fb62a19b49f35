/*
 * Drives the original-song promotion flow for one sung work. setOpusInfo supplies the work, and
 * selectOpus fetches its original song or reuses it from a per-work cache. showOpusDialog then
 * opens a selection dialog whose clicks come back through onCommentClick, onHotClick and
 * onVipClick. Those handlers send online non-VIP users to a VIP upsell dialog. Otherwise they
 * query the user's remaining promotion count through one shared status request: when some remain
 * they jump to the song's comment list or open the contribute popup, and otherwise they fall back
 * to the upsell or a used-up notice. VIP purchases open a page whose source_id depends on the
 * current VIP type.
 */
package com.zaltatro.ktv.android.contribute.ui;

import android.text.TextUtils;

import com.zaltatro.android.app.player.AnnualVipDialog;
import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.useraccount.vippage.VipPageConstants;
import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.dto.sing.ads.MyStatusResult;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.dto.sing.opus.PBOpusInfo;
import com.zaltatro.dto.sing.opus.SGetAblum;
import com.zaltatro.framework.musicfees.VipPageLauncher;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.zaltatro.framework.statistics.kpi.FunnelStatisticsTask;
import com.zaltatro.framework.statistics.kpi.KpiTaskExecutor;
import com.zaltatro.framework.statistics.kpi.entity.FunnelEntity;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.contribute.dialog.ContributeOpusDialog;
import com.zaltatro.ktv.android.contribute.select.ContributeSelectDialog;
import com.zaltatro.ktv.android.protocol.ads.MyStatusProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.opus.AlbumProtocol;
import com.zaltatro.ktv.framework.common.util.KtvNetworkUtil;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 原唱管理弹窗 + 广告券逻辑
 */
public class ContributePresenter extends KtvBaseDelegate implements ContributeSelectDialog.OnContributeSelectListener {

    // 广告券状态
    private MyStatusProtocol statusRequest;
    // 原唱相关
    private SGetAblum album;
    /**
     * Created on the first showOpusDialog call and reused after that; onPause dismisses it and
     * onResume refreshes its VIP state.
     */
    private ContributeSelectDialog opusDialog;
    /**
     * Created on the first successful quota check in showContributeDialog and reused; its data is
     * reset from opus, albumUrl and source before each show.
     */
    private ContributeOpusDialog popupDialog;
    /**
     * Each selectOpus load gets its own callback, and the latest one is held here. Its pendingId
     * holds the id of that load, and a result is cached under that id.
     */
    private AlbumLoadCallback albumCallback = new AlbumLoadCallback();
    // Vip购买相关
    private AnnualVipDialog playerDialog;
    // 作品相关
    public OpusBaseInfo opus;
    /**
     * Forwarded as the album URL both in the PBOpusInfo handed to the comment list and to the
     * contribute popup; it stays null if never set.
     */
    private String albumUrl;
    /**
     * Stored by setOpusInfo and only forwarded to the contribute popup.
     */
    private int source;

    // 原唱缓存 Map<作品id, 原唱歌曲>
    private Map<Integer, SGetAblum> albumCache = new HashMap<Integer, SGetAblum>();
    private Set<Long> requestedIds = new HashSet<Long>();

    public ContributePresenter(KtvBaseFragment context) {
        super(context);
    }

    /**
     * Must run before the dialog flow: showOpusDialog does nothing, and the comment and hot
     * handlers only toast, while opus is null.
     */
    public void setOpusInfo(OpusBaseInfo opus, int source) {
        this.opus = opus;
        this.source = source;
    }

    public boolean isOpusMissing() {
        return opus == null;
    }

    public void setAlbumUrl(String albumUrl) {
        this.albumUrl = albumUrl;
    }

    /**
     * Keeps an already non-empty URL, so a value set by setAlbumUrl wins over this fallback; null
     * and empty both count as unset.
     */
    public void setAlbumUrlIfEmpty(String url) {
        if (!TextUtils.isEmpty(albumUrl)) {
            return;
        }
        this.albumUrl = url;
    }

    public void setAlbum(SGetAblum album) {
        this.album = album;
    }

    public SGetAblum getAlbum() {
        return album;
    }

    /**
     * 加载作品下的原唱歌曲
     */
    public void loadAlbum(int opusId, final AlbumProtocol.AlbumCallback callback) {
        new AlbumProtocol(KGCommonApplication.getContext()).requestAlbum(opusId, new AlbumProtocol.AlbumCallback() {
            @Override
            public void onAlbumLoaded(SGetAblum result) {
                // A result that arrives after the delegate stops being alive is dropped, leaving
                // album and the caller's callback untouched.
                if (!alive) return;
                album = result;
                if (callback != null) {
                    callback.onAlbumLoaded(result);
                }
            }

            @Override
            public void onAlbumError(int errCode, String errMsg, ProtocolError error) {
                // Errors skip the alive check: album is cleared so no song from an earlier lookup
                // remains, and the error is forwarded when a callback was given.
                album = null;
                if (callback != null) {
                    callback.onAlbumError(errCode, errMsg, error);
                }
            }
        });
    }

    /**
     * Returns false, so ContributeViewDelegate dims its contribute button and stops contribute
     * clicks at the version toast.
     */
    public boolean isSupportedVersion() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the selection and VIP dialogs are closed on pause; popupDialog is left as it is.
        if (null != opusDialog && opusDialog.isShowing()) {
            opusDialog.dismiss();
        }
        if (playerDialog != null && playerDialog.isShowing()) {
            playerDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != opusDialog) {
            // Re-reads VIP state into the selection dialog on return, since it may have changed
            // while paused, for example after the purchase page that onVipClick opens.
            opusDialog.updateVipState();
        }
    }

    /**
     * 显示Vip开通选择窗
     */
    private void showPlayerDialog(boolean openContribute) {
        // The upsell dialog is built once and reused; openContribute picks its publish-to-dynamic
        // variant, and false picks its publish-to-comments variant.
        if (playerDialog == null) {
            playerDialog = new AnnualVipDialog(activity, true);
        }
        if (openContribute) {
            playerDialog.showPublishToDynamic();
        } else {
            playerDialog.showPublishToComments();
        }

        // One FunnelEntity serves two records: it is sent now as an exposure with page and source
        // ids, then set to non-exposed with the buy button id and handed to the dialog as its
        // listener.
        FunnelEntity entity = new FunnelEntity();
        entity.setPageId(getPromoteStatId());
        entity.setSourceId(getStatIdForMode(openContribute));
        entity.setExposed(true);
        KpiTaskExecutor.execute(new FunnelStatisticsTask(entity));

        entity.setExposed(false);
        entity.setButtonId(getBuyStatId());

        playerDialog.setListener(entity);

        playerDialog.show();
    }

    /**
     * Maps VIP type to a statistics page id: type 2 gives 3070, type 3 or 4 gives 307001, and any
     * other type falls back to the type 2 value. The sibling id methods below follow the same
     * three-way split.
     */
    private int getPromoteStatId() {
        int vipType = AnnualVipDialog.getVipType();
        if (vipType == 2) {
            return 3070;
        } else if (vipType == 3 || vipType == 4) {
            return 307001;
        }
        return 3070;
    }

    /**
     * 统计对应的投稿、置顶、会员页面的sourceId
     */
    private int getStatIdForMode(boolean openContribute) {
        // For example, type 3 with openContribute true yields 20980701, and type 2 with false
        // yields 209806.
        int vipType = AnnualVipDialog.getVipType();
        if (vipType == 2) {
            return openContribute ? 209807 : 209806;
        } else if (vipType == 3 || vipType == 4) {
            return openContribute ? 20980701 : 20980601;
        }
        return openContribute ? 209807 : 209806;
    }

    /**
     * 开通会员的sourcId
     */
    private int getVipStatId() {
        // Used by openVipPurchase when the purchase does not come from the ticket card.
        int vipType = AnnualVipDialog.getVipType();
        if (vipType == 2) {
            return 209808;
        } else if (vipType == 3 || vipType == 4) {
            return 20980801;
        }
        return 209808;
    }

    /**
     * 开通超级会员的sourceId
     */
    private int getSvipStatId() {
        // Used by openVipPurchase for ticket-card clicks.
        int vipType = AnnualVipDialog.getVipType();
        if (vipType == 2) {
            return 209809;
        } else if (vipType == 3 || vipType == 4) {
            return 20980901;
        }
        return 209809;
    }

    private int getBuyStatId() {
        // Button id stored on the entity that showPlayerDialog hands to the upsell dialog.
        int vipType = AnnualVipDialog.getVipType();
        if (vipType == 2) {
            return 4000;
        } else if (vipType == 3 || vipType == 4) {
            return 400001;
        }
        return 4000;
    }

    @Override
    public void onCommentClick(SGetAblum album) {
        // The null album and missing opus checks must come before traceOpusAction, which reads
        // fields of opus.
        if (!alive) return;
        if (null == album) {
            ToastUtils.show(KGCommonApplication.getContext(), "暂时找不到原唱歌曲哦~");
            return;
        }
        if (opus == null) {
            ToastUtils.show(KGCommonApplication.getContext(), "作品未加载");
            return;
        }
        traceOpusAction("1");
        if (opusDialog != null) {
            opusDialog.dismiss();
        }
        // Online non-VIP users always see the upsell first. The remaining branches are reached by
        // VIP users or by offline non-VIP users, and the latter land on the upsell again when the
        // song has a hash.
        if (!UserEnvironment.isVip() && NetworkUtils.isNetworkAvailable()) {
            showPlayerDialog(false);
        } else if (!TextUtils.isEmpty(album.getHash())) {
            if (UserEnvironment.isVip()) {
                submitAdvertise(album);
            } else {
                showPlayerDialog(false);
            }
            if (opusDialog != null && opusDialog.isShowing()) {
                opusDialog.dismiss();
            }

        } else {
            ToastUtils.show(KGCommonApplication.getContext(), "参数异常");
        }
    }

    /**
     * 获取位点总数
     */
    public void submitAdvertise(final SGetAblum album) {
        // Does nothing without a positive user id; the status request is created once and shared
        // with showContributeDialog.
        long userId = GlobalUser.getUserId();
        if (userId <= 0) {
            return;
        }
        if (statusRequest == null) {
            statusRequest = new MyStatusProtocol(activity);
        }
        statusRequest.request(userId, new MyStatusProtocol.StatusCallback() {
            @Override
            public void onResult(MyStatusResult result) {
                // A null result or a delegate that is no longer alive ends the callback silently.
                if (result == null || !alive) return;
                // A positive remaining count lets the promotion go ahead. Zero or less goes to the
                // upsell for VIP type 2 when online, and otherwise to the used-up notice.
                if (result.getNumLeftUser() > 0) {
                    PBOpusInfo pbOpusInfo = new PBOpusInfo();
                    pbOpusInfo.setBaseInfo(opus);
                    pbOpusInfo.setAlbumURL(albumUrl);
                    // The display name falls back to author and original title joined by a dash;
                    // for example, author A and title B give A-B.
                    String name = album.getLocal_display();
                    if (TextUtils.isEmpty(name)) {
                        name = album.getAuthor_name() + "-" + album.getOri_audio_name();
                    }
                    // 统计投歌手稿的推广次数
                    UmsAgent.trackEventWithValue(activity, "ktv_advertise_works", "1");
                    BackgroundServiceUtil.trace(new BaseTask(KGCommonApplication.getContext(), EasyTraceEvents.CONTRIBUTE_ADVERTISE_COMMENT).setSvar1("1"));
                    KGSystemUtil.jumpToCommentListFragmentFromKtv(album.getHash(), name, album.getSizable_cover(), pbOpusInfo);
                } else {
                    if (AnnualVipDialog.getVipType() == 2
                            && NetworkUtils.isNetworkAvailable()) {
                        showPlayerDialog(false);
                    } else {
                        showNoMoreDialog();
                    }
                }
            }

            @Override
            public void onError(int errCode, String errMsg, ProtocolError error) {
                // Errors surface only as a toast of the returned message.
                ToastUtils.show(KGCommonApplication.getContext(), errMsg);
            }
        });
    }

    /**
     * A single-button notice saying today's promotion count is used up.
     */
    private void showNoMoreDialog() {
        DialogHelper.create(getActivity2(), "抱歉", "\n今日推广次数已经用完，明天再来哦~",
                "我知道了", null, null, null);
    }

    /**
     * Callers pass 1 for comment promotion, 2 for hot promotion and 3 for VIP clicks; opus must be
     * non-null because its id, name and score are read.
     */
    private void traceOpusAction(String action) {
        BaseTask task = new BaseTask(KGCommonApplication.getContext(),
                EasyTraceEvents.CONTRIBUTE_OPUS_ACTION);
        task.setSvar1(action);
        task.setIvar1(String.valueOf(opus.getOpusId()));
        task.setIvar2(opus.getOpusName());
        task.setIvar3(opus.getScore());
        task.setSvar4(String.valueOf(AnnualVipDialog.getVipType()));
        BackgroundServiceUtil.trace(task);
    }

    @Override
    public void onHotClick() {
        if (!alive) return;
        if (opus == null) {
            ToastUtils.show(KGCommonApplication.getContext(), "作品未加载");
            return;
        }
        traceOpusAction("2");
        if (opusDialog != null) {
            opusDialog.dismiss();
        }
        // Online non-VIP users get the contribute variant of the upsell. VIP users and offline
        // users go on to the quota check in showContributeDialog.
        if (!UserEnvironment.isVip() && NetworkUtils.isNetworkAvailable()) {
            showPlayerDialog(true);
            return;
        }
        showContributeDialog();
    }

    /**
     * 获取位点总数
     */
    public void showContributeDialog() {
        long userId = GlobalUser.getUserId();
        if (userId <= 0) {
            return;
        }
        if (statusRequest == null) {
            statusRequest = new MyStatusProtocol(activity);
        }
        statusRequest.request(userId, new MyStatusProtocol.StatusCallback() {
            @Override
            public void onResult(MyStatusResult result) {
                if (result == null || !alive) return;
                // Same quota check as submitAdvertise, but a positive count opens the contribute
                // popup instead of the comment list.
                if (result.getNumLeftUser() > 0) {
                    if (popupDialog == null) {
                        popupDialog = new ContributeOpusDialog(getActivity2());
                    }
                    // Data is set on every show, so a reused popup reflects the current opus,
                    // album URL and source.
                    popupDialog.setData(opus, albumUrl, source);
                    popupDialog.show();
                } else {
                    if (AnnualVipDialog.getVipType() == 2
                            && NetworkUtils.isNetworkAvailable()) {
                        showPlayerDialog(true);
                    } else {
                        showNoMoreDialog();
                    }
                }
            }

            @Override
            public void onError(int errCode, String errMsg, ProtocolError error) {
                ToastUtils.show(KGCommonApplication.getContext(), errMsg);
            }
        });
    }

    @Override
    public void onVipClick() {
        // Takes the plain VIP source id path (ticket false), which also dismisses the selection
        // dialog.
        traceOpusAction("3");
        openVipPurchase(false);
    }

    public void showOpusDialog() {
        // Without an opus nothing is shown, and this also applies when a load callback calls in
        // here.
        if (opus == null) {
            return;
        }
        if (opusDialog == null) {
            opusDialog = new ContributeSelectDialog(getActivity2());
        }
        // A show event is traced on every call, carrying the opus id, name, score and VIP type.
        BaseTask task = new BaseTask(KGCommonApplication.getContext(),
                EasyTraceEvents.CONTRIBUTE_OPUS_DIALOG_SHOW);
        task.setIvar1(String.valueOf(opus.getOpusId()));
        task.setIvar2(opus.getOpusName());
        task.setIvar3(opus.getScore());
        task.setSvar4(String.valueOf(AnnualVipDialog.getVipType()));
        BackgroundServiceUtil.trace(task);
        opusDialog.setListener(this);
        // album may be null after a failed lookup; the dialog is still shown, and onCommentClick
        // then reports the missing song.
        opusDialog.setAblum(album);
        opusDialog.show();
    }

    /**
     * 作品的歌曲：取这首歌的原唱，然后打开原唱管理弹窗（推广到评论区、动态区）
     */
    public void setSongId(int songId) {
        // Passes the given id to selectOpus as a work id, so both entry points share the same
        // cache and load.
        selectOpus(songId);
    }

    public void selectOpus(int opusId) {
        // Only non-null albums are cached, so a work whose lookup failed or came back empty is
        // requested again next time.
        if (albumCache.get(opusId) != null) {
            album = albumCache.get(opusId);
            showOpusDialog();
        } else {
            if (activity != null && activity instanceof AbsFrameworkActivity) {
                AbsFrameworkActivity baseActivity = (AbsFrameworkActivity) activity;
                // The progress dialog appears only for AbsFrameworkActivity hosts;
                // AlbumLoadCallback hides it through hideProgress whether the load succeeds or
                // fails.
                baseActivity.showProgressDialog();
            }
            // A fresh callback per load ties each result to the id it was requested for, so the
            // cache entry goes under that work even if another selectOpus call starts meanwhile.
            albumCallback = new AlbumLoadCallback();
            albumCallback.setPendingId(opusId);
            loadAlbum(opusId, albumCallback);
        }
    }

    private class AlbumLoadCallback implements AlbumProtocol.AlbumCallback {
        public int pendingId;

        public void setPendingId(int pendingId) {
            this.pendingId = pendingId;
        }

        @Override
        public void onAlbumLoaded(SGetAblum album) {
            // Reached only after loadAlbum's wrapper saw the delegate alive; it sets album again
            // and caches non-null results under the requested id.
            hideProgress();
            ContributePresenter.this.album = album;

            if (album != null) {
                albumCache.put(pendingId, album);
            }
            showOpusDialog();
        }

        @Override
        public void onAlbumError(int errCode, String errMsg, ProtocolError error) {
            // Failure still opens the selection dialog, with a null album.
            hideProgress();
            ContributePresenter.this.album = null;
            showOpusDialog();
        }
    }

    /**
     * Mirrors the progress handling in selectOpus and does nothing for other host types.
     */
    public void hideProgress() {
        if (activity != null && activity instanceof AbsFrameworkActivity) {
            AbsFrameworkActivity baseActivity = (AbsFrameworkActivity)
                    activity;
            baseActivity.dismissProgressDialog();
        }
    }

    /**
     * 打开Vip购买页面
     *
     * @param ticket 是否是点击弹券卡打开
     */
    public void openVipPurchase(boolean ticket) {
        // Without network a toast ends the call. With network but EnvManager reporting offline,
        // network settings are opened instead.
        if (!NetworkUtils.isNetworkAvailable(KGCommonApplication.getContext())) {
            ToastUtils.show(KGCommonApplication.getContext(), R.string.no_network);
            return;
        } else {
            if (!EnvManager.isOnline()) {
                DeviceUtils.openNetworkSettings(KGCommonApplication.getContext());
                return;
            }
        }

        if (null != opusDialog && opusDialog.isShowing()) {
            opusDialog.dismiss();
        }

        // The funnel record is a click, not an exposure, and carries the super VIP source id for
        // ticket clicks and the VIP one otherwise.
        FunnelEntity entity = new FunnelEntity();
        if (ticket) {
            entity.setSourceId(getSvipStatId());
        } else {
            entity.setSourceId(getVipStatId());
        }
        entity.setExposed(false);
        KpiTaskExecutor.execute(new FunnelStatisticsTask(entity));

        String url = "";
        // A configured page in VipPageConstants.hasScore wins over the built-in default page.
        if (TextUtils.isEmpty(VipPageConstants.hasScore)) {
            url = "http://m.musicapp.example/vip/v2/y_svip.html";
        } else {
            url = VipPageConstants.hasScore;
        }
        // source_id is appended with & when the URL already has a query and with ? otherwise. For
        // example, VIP type 2, a non-ticket click and a URL without a query add ?source_id=209808.
        if (-1 != url.indexOf("?")) {
            url = url + "&source_id=" + entity.getSourceId();
        } else {
            url = url + "?source_id=" + entity.getSourceId();
        }
        int vipType = AnnualVipDialog.getVipType();
        // Type 2 opens the URL built above, types 3 and 4 open the VIP page by source id alone,
        // and any other type opens nothing after the funnel event is sent.
        if (vipType == 2) {
            VipPageLauncher.openVipUrl(activity, url, "");
        } else if (vipType == 3 || vipType == 4) {
            VipPageLauncher.openVipPage(activity, "", entity.getSourceId(), "", null, "");
        }
    }
}
