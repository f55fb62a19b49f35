/*
 * Shows the competition, area-rank and live-room recommendation rows on the opus play page and
 * routes clicks on them. On each refresh event that arrives while not paused, it clears per-opus
 * state, lazily finds and hides the pk works view, and asks AreaRankProtocol for rank and live
 * info for the current opus. It then posts an OpusDataQueryEvent. The protocol callback stores the
 * result and binds two rows, inflating the live row from a ViewStub on first use. One click
 * listener dispatches by view id: portraits open a zone page or another opus, the rank row opens
 * song detail, the live row enters a room, and the close image hides the recommendation through a
 * static flag shared by all instances.
 */
package com.zaltatro.ktv.android.playopus.delegate;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.prefs.AppConfig;
import com.zaltatro.common.skinpro.widget.SkinSecondaryIconText;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.dto.sing.match.OpusCompetitionInfo;
import com.zaltatro.dto.sing.opus.AreaRankAndLiveInfo;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.dto.sing.opus.SGetOpusInfo_V3;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.helper.OpusBadgeHelper;
import com.zaltatro.ktv.android.live.helper.GotoLiveRoomHelper;
import com.zaltatro.ktv.android.playopus.PlayOpusFragment;
import com.zaltatro.ktv.android.playopus.PlayOpusInfoProvider;
import com.zaltatro.ktv.android.playopus.event.OpusDataQueryEvent;
import com.zaltatro.ktv.android.playopus.event.OpusInfoRefreshEvent;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.opus.AreaRankProtocol;
import com.zaltatro.ktv.android.song.activity.SongDetailFragment;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.analytics.AppStatHelper;

import de.greenrobot.event.EventBus;

/**
 * View fields are looked up lazily from the host's container layout and cached, so each lookup
 * happens once per instance. They stay null until their bind method runs, which is why handlers
 * test them for null.
 */
public class PlayOpusCompetitionInfoDelegate extends KtvBaseDelegate implements View.OnClickListener { private ImageView areaRankMoreImg;
    private View areaRankLayout;
    private TextView areaRankText;
    private ImageView liveRecommendHeadImg;
    private View liveRecommendLayout;
    private TextView liveRecommendText;
    private ImageView liveRecommendCloseImg;
    private AreaRankAndLiveInfo areaRankAndLiveInfo;
    private long opusId;
    private OpusCompetitionInfo competitionInfo;
    private PlayOpusInfoProvider opusHost;
    private View pkWorksView,voteView;
    private TextView voteNumText;
    private TextView matchStateText;
    private View headImage1,headImage2;
    private View headImg1,headImg2;//head image
    /**
     * Static, so it is shared by every instance. It is set only by a click on the close image and
     * checked before the live row is shown; nothing in this class sets it back to false.
     */
    public static boolean liveRecommendClosed = false;//记录当前歌曲是否被关闭掉（当使用返回键退出的时候，记录关闭状态）
    public PlayOpusCompetitionInfoDelegate(KtvBaseFragment fragment,
            PlayOpusInfoProvider opusHost){
        super(fragment);
        this.opusHost = opusHost;
    }
    /**
     * Runs on the main thread for each opus refresh. It does nothing while the delegate is paused
     * or has no host.
     */
    public void onEventMainThread(OpusInfoRefreshEvent event){
        if(paused||null==opusHost){
            return;
        }
        // bindPkWorksView makes the view visible; the steps below hide it again before any new
        // data arrives.
        if(null == pkWorksView){
            bindPkWorksView();
        }
        if(event.refreshType ==0 && null != pkWorksView){
            this.pkWorksView.setVisibility(View.GONE);
        }
        // Resetting these makes portrait clicks from the previous opus harmless:
        // handlePortraitClick returns when competitionInfo is null, and openPlayerCard ignores an
        // id of 0.
        this.opusId = 0;
        this.competitionInfo = null;
        // Outer head images carry a PlayerBase tag and inner ones carry a matched opus id.
        // Clearing both makes handleViewClick return early until new tags are set.
        if(null != pkWorksView){
            headImage1.setTag(null);
            headImage2.setTag(null);
            headImg1.setTag(null);
            headImg2.setTag(null);
        }
        // With no opus info, neither the rank request nor the data query event below is sent.
        SGetOpusInfo_V3 opusPo = this.opusHost.getOpusInfo();
        if(null == opusPo){
            return;
        }
        OpusBaseInfo baseInfo = opusPo.getBaseInfo();
        // Asynchronous; the rows are updated later in the callback, after this method has
        // returned.
        requestCompetitionInfo(baseInfo);
        int  opusType = 0;
        if(null != baseInfo){
            opusType = baseInfo.getOpusType();
        }
        if (null != pkWorksView) {
            this.pkWorksView.setVisibility(View.GONE);
        }
        //查询作品数据
        EventBus.getDefault().post(new OpusDataQueryEvent(true,false));
    }
    /**
     * Does nothing for null base info. Otherwise it queries by song id, opus id and the current
     * user's id.
     */
    private void requestCompetitionInfo(OpusBaseInfo opusBaseInfo){
        if(null == opusBaseInfo){
            return;
        }
        AreaRankProtocol baseProtocol = new AreaRankProtocol(activity);
        baseProtocol.queryAreaRank(opusBaseInfo.getSongId(), opusBaseInfo.getOpusId(), GlobalUser.getUserId(), new AreaRankProtocol.AreaRankCallback(){
            @Override
            public void onSuccess(AreaRankAndLiveInfo data) {
                // Kept so later clicks on the rank or live row can read the room, player, song and
                // city data.
                areaRankAndLiveInfo = data;
                bindAreaRankAndLive(data);
            }

            @Override
            public void onFailure(int errCode, String error, ProtocolError err) {
                LogUtils.debug("PlayOpusCompetitionInfoDelegate", error);
                // On failure both rows are hidden. They are skipped if they were never bound.
                if(null != areaRankLayout){
                    areaRankLayout.setVisibility(View.GONE);
                }
                if(null != liveRecommendLayout){
                    liveRecommendLayout.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * Binds only when both the data and the host are present. On the first call it looks up the
     * rank row and inflates the live row.
     */
    private void bindAreaRankAndLive(AreaRankAndLiveInfo areaRankAndLiveInfo){
        if(null == areaRankAndLiveInfo||null == opusHost){
            return;
        }
        if(null == areaRankLayout){
            areaRankLayout =opusHost.getContainerLayout().findViewById(R.id.ktv_area_rank_layout);
            areaRankText = (TextView)areaRankLayout.findViewById(R.id.ktv_area_rank_tv);
            areaRankMoreImg = (ImageView)areaRankLayout.findViewById(R.id.ktv_area_rank_more);
            // Tints the "more" arrow once, at lookup time.
            areaRankMoreImg.setColorFilter(Color.parseColor("#FFFF9600"));
            areaRankLayout.setOnClickListener(this);
        }
        if(null == liveRecommendLayout){
            //首次加载
            ViewStub viewStub =  (ViewStub)opusHost.getContainerLayout().findViewById(R.id.ktv_playopus_live_recommend_stub);
            // After inflation the stub leaves the hierarchy, so a later lookup returns null; the
            // inflated layout is then found by its own id.
            if(null != viewStub){
                viewStub.inflate();
            }
            liveRecommendLayout = opusHost.getContainerLayout().findViewById(R.id.ktv_playopus_live_recommend_layout);
            liveRecommendText = (TextView)liveRecommendLayout.findViewById(R.id.ktv_playopus_live_recommend_tv);
            liveRecommendHeadImg = (ImageView)liveRecommendLayout.findViewById(R.id.ktv_head_img);
            liveRecommendCloseImg = (ImageView)liveRecommendLayout.findViewById(R.id.ktv_close_img);
            liveRecommendLayout.setOnClickListener(this);
            liveRecommendCloseImg.setOnClickListener(this);
        }
        // The rank row needs non-empty text and a positive song id, since a click opens song
        // detail for that id.
        if(!TextUtils.isEmpty(areaRankAndLiveInfo.getRankText()) && areaRankAndLiveInfo.getSongId() > 0){
            areaRankLayout.setVisibility(View.VISIBLE);
            // When the config flag is off, every occurrence of "推荐" in the rank text is replaced
            // with "作品" before display.
            areaRankText.setText(AppConfig.getInstance().isRecommendTextEnabled()?areaRankAndLiveInfo.getRankText():areaRankAndLiveInfo.getRankText().replace("推荐", "作品"));
        }else{
            areaRankLayout.setVisibility(View.GONE);
        }
        // The live row needs non-empty room text and must not have been closed by the user.
        if(!TextUtils.isEmpty(areaRankAndLiveInfo.getRoomContext())&&!liveRecommendClosed){
            liveRecommendLayout.setVisibility(View.VISIBLE);
            liveRecommendText.setText(areaRankAndLiveInfo.getRoomContext());
            // A positive room id marks a K-room recommendation with its own background. Otherwise
            // it is a live recommendation, and an appearance stat is sent; the click handler uses
            // the same split.
            if(areaRankAndLiveInfo.getRoomId()>0){
                liveRecommendText.setBackgroundResource(R.drawable.ktv_playopus_k_room_recommend_bg);
            } else {
                liveRecommendText.setBackgroundResource(R.drawable.ktv_playopus_live_recommend_bg);
                UmsAgent.onEvent(activity, "ktv_playpage_live_appear");
            }
            // Loads the recommender's head image cropped to a circle, with a default singer icon
            // shown while loading.
            Glide.with(activity).load(ImageUrlUtils.getImageUrl(areaRankAndLiveInfo.getHeadimg())).placeholder(R.drawable.icon_singer_image_default).transform(new BitmapTransformation[]{new GlideCircleTransform(activity)}).into(liveRecommendHeadImg);
        }else {
            liveRecommendLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Returns early if the container has no pk view, leaving the other pk fields null. Callers
     * test pkWorksView before touching the head images.
     */
    private void bindPkWorksView(){
        //查找pk视图
        pkWorksView = opusHost.getContainerLayout().findViewById(R.id.ktv_playopus_pk_works_view);
        if(null == pkWorksView){
            return;
        }
        //设置可见
        pkWorksView.setVisibility(View.VISIBLE);
        //获取赛事状态TextView
        matchStateText = (TextView)pkWorksView.findViewById(R.id.ktv_match_state_text);
        headImage1 = pkWorksView.findViewById(R.id.ktv_match_result_headimage1);
        headImage2 = pkWorksView.findViewById(R.id.ktv_match_result_headimage2);
        voteNumText = (TextView)pkWorksView.findViewById(R.id.ktv_match_result_vote_num);
        //pk投票按钮
        voteView = pkWorksView.findViewById(R.id.ktv_match_result_vote);
        SkinSecondaryIconText jumpToResultBtn =  (SkinSecondaryIconText)pkWorksView.findViewById(R.id.ktv_jump_mask_match);
        jumpToResultBtn.setOnClickListener(this);
        //点击事件
        headImage1.setOnClickListener(this);
        headImage2.setOnClickListener(this);
        // Both inner images share the id ktv_head_img but are found within different parents, so
        // they are distinct views.
        headImg1 = headImage1.findViewById(R.id.ktv_head_img);
        headImg2 = headImage2.findViewById(R.id.ktv_head_img);
    }

    /**
     * 视图点击事件
     */
    public void handleViewClick(View view) {
        // Clicks judged a rapid repeat are dropped before any dispatch.
        if(AppStatHelper.isRapidRepeat()){
            return;
        }
        int id = view.getId();
        // The jump button has a listener but this branch does nothing.
        if(id == R.id.ktv_jump_mask_match){
            // 该按钮不做处理
        }else if(id == R.id.ktv_match_result_headimage1){
            //作品1点击事件
            PlayerBase playerBase = (PlayerBase)view.getTag();
            // The outer portrait's tag must hold the PlayerBase; without it the click is ignored.
            if(null == playerBase){
                return;
            }
            // A null tag concatenates to the string "null". handlePortraitClick ignores an id at
            // or below zero.
            long clickMatchOpusId = StringUtils.parseLong(headImg1.getTag()+"", 0L);
            // The stat value "1" or "2" records which portrait was tapped.
            UmsAgent.onEventWithValue(activity, "ktv_click_pk_portrait", "1");
            handlePortraitClick(playerBase, clickMatchOpusId);
        }else if(id == R.id.ktv_match_result_headimage2){
            //作品2点击事件
            PlayerBase playerBase = (PlayerBase)view.getTag();
            if(null == playerBase){
                return;
            }
            long clickMatchOpusId = StringUtils.parseLong(headImg2.getTag()+"", 0L);
            UmsAgent.onEventWithValue(activity, "ktv_click_pk_portrait", "2");
            handlePortraitClick(playerBase, clickMatchOpusId);
        }else if(id == R.id.ktv_area_rank_layout){
            // Rank and live clicks depend on data stored by a successful request.
            if(null == this.areaRankAndLiveInfo){
                return;
            }
            this.openSongDetail(areaRankAndLiveInfo);
        }else if(id == R.id.ktv_playopus_live_recommend_layout){
            if(null == this.areaRankAndLiveInfo){
                return;
            }
            // Room id above zero opens a K room with source "9". Otherwise it enters the player's
            // live room and sends a click stat.
            if(areaRankAndLiveInfo.getRoomId()>0){
                GotoLiveRoomHelper.jumpToKRoom(getActivity2(), areaRankAndLiveInfo.getRoomId(),0L,0L,"","","9");
            }else{
                GotoLiveRoomHelper.enterLiveRoom(activity, 0L, areaRankAndLiveInfo.getPlayerId(), 5);
                UmsAgent.onEvent(activity, "ktv_playpage_live_click");
            }
        }else if(id == R.id.ktv_close_img){
            if(null == this.liveRecommendLayout){
                return;
            }
            // Sets the shared flag, so later binds in any instance keep the live row hidden.
            liveRecommendClosed = true;
            liveRecommendLayout.setVisibility(View.GONE);
            UmsAgent.onEvent(activity, "ktv_playpage_live_close");
        }
    }
    /**
     * Takes the opus id from the host when there is one, otherwise from the field.
     */
    private void openSongDetail(AreaRankAndLiveInfo info){
        long opusId = 0;
        if(null != opusHost){
            opusId = opusHost.getOpusId();
        }else{
            opusId = this.opusId;
        }
        int cityCode = info.getCityCode();
        Song song = new Song();
        song.setSongId(info.getSongId());
        // The song's name and hash key are filled only when the rank belongs to the same song as
        // the playing opus. Otherwise the Song carries just its id.
        if(null != opusHost && null != opusHost.getBaseInfo() && opusHost.getBaseInfo().getSongId() == info.getSongId()){
            song.setHashKey(opusHost.getOpusTitle());
            OpusBaseInfo opusBaseInfo = opusHost.getBaseInfo();
            if(null != opusBaseInfo){
                song.setSongName(opusBaseInfo.getOpusName());
            }
        }
        // The rank type is mapped to a badge opus type, and the city code and opus id are passed
        // along with source "10".
        Bundle songDetailBundle = SongDetailFragment.buildArguments(song, "10", OpusBadgeHelper.mapOpusType(info.getRankType()), "",cityCode, opusId);
        FragmentLauncher.startFragment(SongDetailFragment.class, songDetailBundle);

    }

    /**
     * 处理头像点击事件
     */
    private void handlePortraitClick(PlayerBase playerBase, final long matchOpusId){
        // If the tagged player's id equals the stored opusId, a zone page opens for that id.
        // Otherwise the matched opus opens, but only with a positive id and competition info
        // present.
        if(playerBase.getPlayerId() == opusId){
            //打开用户名片
            openPlayerCard(opusId);
        }else{
            if(matchOpusId<=0){
                return;
            }
            // The hash is opusHash1 when the matched id equals opusId1, and opusHash2 otherwise.
            if(null == competitionInfo){
                return;
            }
            //打开其他作品
            openPlayOpus(matchOpusId, competitionInfo.getOpusId1()== matchOpusId?competitionInfo.getOpusHash1():competitionInfo.getOpusHash2(), playerBase.getPlayerId());

        }
    }

    /**
     * 打开用户名片
     */
    private void openPlayerCard(long playerId){
        // Ids below 1 open nothing.
        if(playerId < 1){
            return;
        }
        FragmentStartHelper.openZonePage(playerId);
    }

    /**
     * 打开作品播放页
     */
    private void openPlayOpus(long opusId, String opusHash, long playerId){
        // Always carries the opus and owner ids for the new play page.
        Bundle bundle = new Bundle();
        bundle.putLong("PLAY_OPUS_ID_KEY", opusId);
        bundle.putLong("PLAY_OWNER_ID_KEY", playerId);
        // The hash key is added only when the hash is neither null nor empty.
        if(FormatUtil.isEmptyOrNull(opusHash)){
        }else{
            bundle.putString("PLAY_OPUS_HASH_KEY", opusHash);
        }
        FragmentLauncher.startFragment(PlayOpusFragment.class, bundle);
    }
    @Override
    public void onClick(View v) {
        // Any tracking error is swallowed so that click handling still runs.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        handleViewClick(v);
    }

}
