/*
 * Fills each row of a pull-to-refresh list of chorus-invite opus items and keeps each row's play
 * checkbox in step with a shared global player. The player provider and its play delegate arrive
 * through the module router in the constructor, and every play action first checks that they are
 * present. A tap on the album image runs handlePlayClick, onPlayClicked and startPlayAt, then
 * either playOpusAt or resumePlayback. Player status callbacks and refreshPlayingState then check
 * or clear the matching row. Two indexes into the adapter's items, selectedPosition and
 * pendingPosition, carry the current and paused rows between these calls, with -1 meaning none.
 */
package com.zaltatro.ktv.android.dynamic.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.widget.SkinButtonCornerView;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.news.InviteChorusOpusInfo;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.helper.OpusConverter;
import com.zaltatro.ktv.android.common.helper.PlayerInfoBinder;
import com.zaltatro.ktv.android.common.stats.PlayCountTracker;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.dynamic.delegate.InviteChorusHelper;
import com.zaltatro.ktv.android.record.helper.SongScoreHelper;
import com.zaltatro.ktv.android.song.entity.KtvGenericOpus;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;
import com.zaltatro.ktv.avatar.GlobalPlayDelegate;
import com.zaltatro.ktv.avatar.KtvComponentProvider;
import com.zaltatro.ktv.avatar.KtvModuleRouter;
import com.zaltatro.ktv.avatar.PlayerAvatarBinder;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.common.util.TimeFormatUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.functions.Action1;

/**
 * Play taps are handled here against the global player; taps on the join button and on the song
 * info area are passed on to clickListener.
 */
public class InviteChorusOpusDelegate extends BaseListAdapter2<InviteChorusOpusInfo> {
    /**
     * Row of the paused or stopped item, copied from selectedPosition by markPending. When a tap
     * lands on this row, startPlayAt resumes instead of starting a new list. -1 means none, and
     * playOpusAt, resumePlayback and resetSelection all set it back to -1.
     */
    private int pendingPosition = -1;
    /**
     * Adapter index of the row last started, or of the row found to hold the current opus by
     * updatePlayButton or findPositionByOpusId. setPlayButtonChecked acts only on this row. -1
     * means none.
     */
    private int selectedPosition = -1;
    private InviteChorusHelper inviteHelper;
    /**
     * Index of the first row of the second group, or -1 for a single group; renderData uses it to
     * pick the header labels and the divider.
     */
    private int recommendPosition = -1;
    /**
     * Stays null until the module router delivers a provider; checkPlayerReady reports this to
     * every play action.
     */
    private KtvComponentProvider ktvPlayer;
    protected KtvPullToRefreshListView listView;
    private AbsFrameworkFragment fragment;
    public OpusClickListener clickListener;
    /**
     * Set together with ktvPlayer in the constructor callback; refreshPlayingState and
     * onPlayInviteOpus do nothing while it is null.
     */
    protected GlobalPlayDelegate playDelegate;
    public interface OpusClickListener {
        void onOpusClick(int position, InviteChorusOpusInfo item);

        void onJoinChorusClick(InviteChorusOpusInfo item);
    }

    /**
     * Returns true when the provider has not arrived yet, so callers read true as a signal to
     * stop. With showToast set it also shows the loading tip. It returns false once ktvPlayer is
     * set.
     */
    private boolean checkPlayerReady(boolean showToast) {
        if (ktvPlayer == null) {
            if (showToast) {
                ToastUtils.show(mContext, mContext.getString(R.string.ktv_dex_loading_tips));
            }
            return true;
        }
        return false;
    }

    @Override
    public View getLayout(LayoutInflater layoutInflater, int viewType) {
        // Inflates with no parent, so the row root gets no layout params from the list at this
        // step.
        return layoutInflater.inflate(R.layout.ktvcom_message_invite_item, null);
    }

    public void setRecommendPosition(int position) {
        recommendPosition = position;
    }

    public int getRecommendPosition() {
        return recommendPosition;
    }

    @Override
    public int[] getFindViewByIDs(int viewType) {
        // Row views that the base adapter keeps in each view holder; renderData and the click
        // handlers read them back by these ids.
        return new int[]{
                R.id.ktv_message_head_img_layout,
                R.id.ktv_message_user_name,
                R.id.ktv_message_create_time,
                R.id.ktv_message_opus_img,
                R.id.ktv_message_play_btn,
                R.id.ktv_message_song_name,
                R.id.ktv_message_image_score_level,
                R.id.ktv_message_play_count,
                R.id.ktv_message_joinchorus_btn,
                R.id.ktv_message_opus_info,
                R.id.ktv_message_rec_text,
                R.id.ktv_spread_line
        };
    }

    public InviteChorusOpusDelegate(AbsFrameworkFragment context,
                                    KtvPullToRefreshListView listView) {
        super(context.getActivity());
        this.listView = listView;
        this.fragment = context;

        // The provider is delivered through the callback, not returned here, so until it arrives
        // ktvPlayer and playDelegate stay null and play actions return early. A load failure goes
        // to DexLoadErrorAction and leaves both fields null.
        KtvModuleRouter.load("DynamicKtvOpusItemDelegate#onItemClickHandler")
                .subscribe(new Action1() {
                    @Override
                    public void call(Object provider) {
                        bindProvider((KtvComponentProvider) provider);
                    }

                    public void bindProvider(KtvComponentProvider provider) {
                        InviteChorusOpusDelegate.this.ktvPlayer = provider;
                        InviteChorusOpusDelegate.this.playDelegate =
                                provider.getGlobalPlayDelegate(context.getActivity());
                    }
                }, new DexLoadErrorAction());
        inviteHelper = new InviteChorusHelper(context, this);
    }

    @Override
    public void renderData(final int position, View view, ViewHolder holder) {
        if (holder == null)
            return;

        final InviteChorusOpusInfo opusInfo = getItemT(position);
        // A row whose item or base info is null is left unchanged, keeping whatever its recycled
        // view showed.
        if (opusInfo == null || opusInfo.getOpusBaseInfo() == null)
            return;

        OpusBaseInfo item = opusInfo.getOpusBaseInfo();
        View userIconLayout = holder.getView(R.id.ktv_message_head_img_layout);
        ImageView userScoreLevel = holder.getView(R.id.ktv_message_image_score_level);
        TextView userName = (TextView) holder.getView(R.id.ktv_message_user_name);
        TextView createTime = (TextView) holder.getView(R.id.ktv_message_create_time);
        ImageView vipMedal = (ImageView) holder.getView(R.id.ktv_vip_player_icon);

        SkinButtonCornerView joinchorusBtn = holder.getView(R.id.ktv_message_joinchorus_btn);
        TextView recText = holder.getView(R.id.ktv_message_rec_text);

        View spreadLine = holder.getView(R.id.ktv_spread_line);

        //设置按钮角度
        joinchorusBtn.setCorner(CommonUtils.dpToPx(mContext, 12.5f));

        // With recommendPosition 3, row 0 shows the first group label, row 3 shows the second, row
        // 2 hides its divider and every other row hides the label. With recommendPosition 0 the
        // divider stays visible on all rows and row 0 takes the first label, because position 0 is
        // tested before recommendPosition.
        if(recommendPosition != -1){
            if(recommendPosition > 0 && position == recommendPosition -1){
                spreadLine.setVisibility(View.GONE);
            }else{
                spreadLine.setVisibility(View.VISIBLE);
            }
            if(position == 0){
                recText.setText("好友邀请");
                recText.setVisibility(View.VISIBLE);
            }else if(position == recommendPosition){
                recText.setText("推荐邀请");
                recText.setVisibility(View.VISIBLE);
            }else{
                recText.setVisibility(View.GONE);
            }
        }else{
            // Without a second group, only row 0 gets a label, and it is the second-group one.
            spreadLine.setVisibility(View.VISIBLE);
            if(position == 0) {
                recText.setText("推荐邀请");
                recText.setVisibility(View.VISIBLE);
            }else{
                recText.setVisibility(View.GONE);
            }
        }

        String score = item.getScore();
        // An empty score hides the level icon. Otherwise decryptAverageScore returns values whose
        // first element picks the small icon, together with the string it writes into
        // lightStar[0].
        if (TextUtils.isEmpty(score)) {
            userScoreLevel.setVisibility(View.GONE);
        } else {
            userScoreLevel.setVisibility(View.VISIBLE);
            String lightStar[] = new String[1];
            userScoreLevel.setImageResource(SongScoreHelper.getLevelForSmallIconRest(
                    SongScoreHelper.decryptAverageScore(score, lightStar)[0],
                    lightStar[0]));
        }


        // Runs before the player fields, so the song name, count, album image and click handlers
        // are set even when the player is missing.
        bindItemViews(position, holder, opusInfo);

        PlayerBase player = item.getPlayer();
        // A missing player hides the avatar and clears the name; the time, play state and
        // join-button listener below are still updated for this row.
        userIconLayout.setVisibility(player == null ? View.INVISIBLE : View.VISIBLE);
        if (player != null) {
            // A new binder is built on every render, with the avatar sized to 35 dp.
            PlayerAvatarBinder playerAvatarBinder = new PlayerAvatarBinder(fragment, userIconLayout);
            playerAvatarBinder.setImageSize(CommonUtils.dpToPx(mContext, 35f));
            playerAvatarBinder.bindPlayer(item.getPlayer(), true);
        }
        createTime.setText(TimeFormatUtils.formatRelativeDateTime(opusInfo.getMsgTime(), false));
        // This can also move selectedPosition to this row when its opus is the one playing.
        updatePlayButton(position, holder, opusInfo);

        //set player name and icon
        userName.setText(player == null ? "" : player.getNickname());
        userName.requestLayout();
        if (player != null) {
            PlayerInfoBinder playerInfoBinder = new PlayerInfoBinder(fragment, userName, vipMedal);
            playerInfoBinder.bind(player);
        }

        // The listener is replaced on each render so that it captures this row's position and
        // item. This button reports onOpusClick, not onJoinChorusClick. Tracking errors are
        // swallowed so they cannot block the callback.
        joinchorusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击统计
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                if (clickListener != null) {
                    clickListener.onOpusClick(position, opusInfo);
                }
            }
        });
    }

    /**
     * Looks for the row of the current opus. If the selected row holds that opus, the router
     * callback decides from the player status: status 5 checks it, and any other status clears the
     * selection and the pending row. If the selected row holds another opus, that row is unchecked
     * and the row holding the current opus is updated instead. With no selection, the current opus
     * row is updated directly.
     */
    public void refreshPlayingState() {
        if (playDelegate == null)
            return;

        KtvGenericOpus curOpus = playDelegate.getCurrentOpus();
        if (curOpus == null)
            return;

        List<InviteChorusOpusInfo> list = getItems();
        if (CollectionUtils.isEmpty((Collection<?>) list))
            return;

        if (selectedPosition > -1) {
            // A selectedPosition past the end of a shrunken list skips the update entirely.
            if (list.size() > selectedPosition) {
                final InviteChorusOpusInfo item = list.get(selectedPosition);
                if (item != null && item.getOpusBaseInfo() != null) {
                    if (item.getOpusBaseInfo().getKtvOpusId() == curOpus.getKtvOpusId()) {
                        KtvModuleRouter.load("KtvInviteMessage")
                                .subscribe(new Action1() {
                                    @Override
                                    public void call(Object provider) {
                                        bindProvider((KtvComponentProvider) provider);
                                    }

                                    public void bindProvider(KtvComponentProvider provider) {
                                        if (provider.getKtvTarget().getPlayStatus() == 5) {
                                            InviteChorusOpusDelegate.this.selectPlayButton();
                                        } else {
                                            InviteChorusOpusDelegate.this.resetSelection();
                                        }
                                    }
                                }, new DexLoadErrorAction());

                    } else {
                        // Unchecking uses the old selectedPosition. updatePlayButtonById then
                        // moves the selection to the row holding the current opus, through
                        // findPositionByOpusId.
                        setPlayButtonChecked(false);
                        updatePlayButtonById(curOpus.getKtvOpusId());
                    }
                }
            }
        } else {
            updatePlayButtonById(curOpus.getKtvOpusId());
        }
    }

    /**
     * 对item作播放点击处理
     */
    protected void handlePlayClick(View clickView, int position) {
        //检查歌曲是否为空
        InviteChorusOpusInfo item = getItemT(position);
        if (item == null || item.getOpusBaseInfo() == null)
            return;

        //do the click logic
        int viewId = clickView.getId();
        // Only the play box and the album image start playback; clicks on any other view are
        // ignored.
        if (viewId == R.id.ktv_message_play_btn || viewId == R.id.ktv_message_opus_img) {
            ViewHolder holder = getHolderAt(position);
            if (holder != null) {
                // The box is unchecked at once. The status callbacks check it again once the
                // player reports status 5 for this opus.
                CheckBox cb = holder.getView(R.id.ktv_message_play_btn);
                if (cb != null)
                    cb.setChecked(false);
            }
            onPlayClicked(position);
        }
    }

    /**
     * Shows the box checked only when the status is 5 and the current opus id equals this row's,
     * and in that case makes this row selectedPosition. With no provider it returns without
     * touching the box, so a recycled row keeps its earlier checked state.
     */
    protected void updatePlayButton(int position, ViewHolder holder, InviteChorusOpusInfo item) {
        if (holder == null) {
            return;
        }

        CheckBox playButton = (CheckBox) holder.getView(R.id.ktv_message_play_btn);
        if (playButton == null) {
            return;
        }

        if (checkPlayerReady(false)) {
            return;
        }

        boolean isPlaying = ktvPlayer.getKtvTarget().getPlayStatus() == 5;
        boolean playStatus = false;

        if (playDelegate != null && isPlaying) {
            KtvGenericOpus curOpus = playDelegate.getCurrentOpus();
            if (curOpus != null && curOpus.getKtvOpusId() == item.getOpusBaseInfo().getKtvOpusId()) {
                playStatus = true;
                selectedPosition = position;
            }
        }

        playButton.setChecked(playStatus);
    }

    /**
     * 播放状态改变回调
     */
    public void onPlayerStatusChanged(int oldState, int newState) {
        // Status 5 re-checks the playing row, 6 records the selected row as pending, and 8 clears
        // both indexes. Any other value changes nothing.
        switch (newState) {
            case 5:
                onPlayInviteOpus();
                break;
            case 6:
                markPending();
                break;
            case 8:
                resetSelection();
                break;
            default:
                break;
        }
    }

    public void refreshOnResume() {
        refreshPlayingState();
    }


    /**
     * A stop is handled like a pause, so tapping the same row again calls play() through
     * resumePlayback instead of appending a new list.
     */
    public void onPlaybackStopped() {
        markPending();
    }


    public void onItemPlayEnded(int position) {
        markPending();
    }

    /**
     * 清除选中及播放位置
     */
    private void resetSelection() {
        // The old row is unchecked first, because setPlayButtonChecked finds it through
        // selectedPosition, which is cleared on the next line.
        setPlayButtonChecked(false);
        selectedPosition = -1;
        pendingPosition = -1;

    }

    /**
     * 标记暂停的播放位置
     */
    private void markPending() {
        // selectedPosition is kept here, so the row stays selected while it is also marked
        // pending.
        pendingPosition = selectedPosition;
        setPlayButtonChecked(false);
    }

    /**
     * 设置播放选中
     */
    private void selectPlayButton() {
        setPlayButtonChecked(true);
    }

    private void setPlayButtonChecked(boolean checked) {
        // Acts only on the selected row, and only while it is on screen; -1 or an off-screen row
        // changes nothing.
        ViewHolder playButtonHolder = getHolderAt(selectedPosition);
        if (playButtonHolder == null)
            return;

        CheckBox playButton = (CheckBox) playButtonHolder.getView(R.id.ktv_message_play_btn);
        if (playButton != null)
            playButton.setChecked(checked);
    }

    private void updatePlayButtonById(long opusId) {
        //更新按钮状态
        ViewHolder holder = findHolderByOpusId(opusId);
        if (holder == null)
            return;

        CheckBox playButton = (CheckBox) holder.getView(R.id.ktv_message_play_btn);
        if (playButton == null)
            return;

        if (checkPlayerReady(false)) {
            return;
        }

        if (ktvPlayer.getKtvTarget().getPlayStatus() == 5) {
            playButton.setChecked(true);
        } else {
            playButton.setChecked(false);
        }
    }

    private void bindItemViews(int position, ViewHolder holder, InviteChorusOpusInfo dto) {
        OpusBaseInfo item = dto.getOpusBaseInfo();

        CheckBox play = (CheckBox) holder.getView(R.id.ktv_message_play_btn);
        // The box itself takes no taps: playback starts from the album image, which carries the
        // box as its tag.
        play.setClickable(false);
        ImageView playIcon_img = (ImageView) holder.getView(R.id.ktv_message_opus_img);

        play.setVisibility(View.VISIBLE);
        playIcon_img.setVisibility(View.VISIBLE);

        TextView songName = (TextView) holder.getView(R.id.ktv_message_song_name);
        songName.setText(item.getOpusName());
        songName.requestLayout();

        final TextView playCount = (TextView) holder.getView(R.id.ktv_message_play_count);
        setListenCount(playCount, dto.getListenNum());

        //bind the icon_url
        final String albumUrl = dto.getAlbumURL();
        // Glide shows the default image while loading and the no-album image on failure; an empty
        // URL gets the no-album image directly.
        if (!TextUtils.isEmpty(albumUrl)) {
            Glide.with(mContext).load(ImageUrlUtils.format(albumUrl)).asBitmap()
                    .placeholder(R.drawable.ktv_song_ablum_image_default)
                    .error(R.drawable.ktv_song_no_ablum_url_image).into(playIcon_img);

        } else {
            playIcon_img.setImageResource(R.drawable.ktv_song_no_ablum_url_image);
        }


        playIcon_img.setTag(play);
        playIcon_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击统计
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                handlePlayClick(v, position);
            }
        });


        //给歌曲信息区域点击事件
        ((View) holder.getView(R.id.ktv_message_opus_info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击统计
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                //如果点击非当前正在播放的item，单曲播放需要停止
                if (position != selectedPosition) {
                    stopPlayback();
                }

                if (clickListener != null) {
                    clickListener.onJoinChorusClick(dto);
                }

            }
        });
    }

    private void setListenCount(TextView playCount, int count) {
        // A count of 0 or less hides the text; a positive count is formatted by FormatUtil and
        // given the listened suffix.
        if (count > 0) {
            playCount.setVisibility(View.VISIBLE);
            playCount.setText(FormatUtil.formatCount(count) + "人听过");
        } else {
            playCount.setVisibility(View.GONE);
        }
    }

    private ViewHolder findHolderByOpusId(long opusId) {
        View view = findPositionByOpusId(opusId);
        if (view == null)
            return null;

        // The holder lives in the row view's tag, and a tag of any other type gives null.
        if ((view.getTag() instanceof ViewHolder)) {
            return (ViewHolder) view.getTag();
        }

        return null;
    }

    private ViewHolder getHolderAt(int position) {
        View view = getChildViewAt(position);
        if (view == null)
            return null;

        if ((view.getTag() instanceof ViewHolder)) {
            return (ViewHolder) view.getTag();
        }

        return null;
    }

    /**
     * Turns an adapter index into a ListView position by adding the header count, then into a
     * child index by subtracting the first visible position. Example: with one header, index 4
     * becomes 5; with positions 3 to 9 visible it returns child 2, and with 6 to 9 visible it
     * returns null. With no headers, index -1 stays negative and gives null.
     */
    private View getChildViewAt(int position) {
        position = position + listView.getRefreshableView().getHeaderViewsCount();
        if (position < 0)
            return null;

        int firstVisiblePosition = listView.getRefreshableView().getFirstVisiblePosition();
        int lastVisiblePosition = listView.getRefreshableView().getLastVisiblePosition();
        if (position < firstVisiblePosition || position > lastVisiblePosition) {
            // 该item不在屏幕上显示
            return null;
        }

        return listView.getRefreshableView().getChildAt(position - firstVisiblePosition);

    }

    /**
     * Scans in order for the first item with rtype 0 whose ktv opus id matches; items of other
     * rtypes are skipped even when the ids match. A match sets selectedPosition whether or not
     * that row is visible.
     */
    private View findPositionByOpusId(long opusId) {
        List<InviteChorusOpusInfo> list = getItems();
        int index = -1;
        if (list != null) {
            for (int i = 0, len = list.size(); i < len; i++) {
                InviteChorusOpusInfo item = list.get(i);
                if (item == null)
                    continue;

                OpusBaseInfo opusInfo = item.getOpusBaseInfo();
                if (opusInfo == null || opusInfo.getRtype() != 0)
                    continue;

                if (opusInfo.getKtvOpusId() == opusId) {
                    index = i;
                    break;
                }
            }
        }

        if (index > -1) {
            selectedPosition = index;
            return getChildViewAt(index);
        }

        return null;
    }

    /**
     * 播放按钮点击
     */
    private void onPlayClicked(int position) {
        if (checkPlayerReady(true)) {
            return;
        }
        // Tapping the row that is already playing pauses it. Any other tap, except one on the
        // paused row, clears the selection and pending position before starting.
        if (ktvPlayer.getKtvTarget().getPlayStatus() == 5
                && selectedPosition == position) {
            ktvPlayer.getGlobalPlayDelegate(fragment.getActivity()).pause();
            return;
        } else {
            if (pendingPosition != position) {
                resetSelection();
            }

            // The network check comes after the reset, so an offline tap on a new row still
            // unchecks and clears the old row.
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                ToastUtils.show(mContext, R.string.ktv_no_network);
                return;
            }

            startPlayAt(position);
        }
    }

    /**
     * 开始播放
     */
    private void startPlayAt(int position) {
        // Example: row 2 was paused, so pendingPosition is 2; tapping row 2 resumes through
        // resumePlayback. Tapping row 4 instead clears pendingPosition in onPlayClicked, so
        // playOpusAt(4) runs.
        selectedPosition = position;

        if (!NetworkUtils.isNetworkAvailable(mContext))
            return;

        if (pendingPosition != selectedPosition) {
            playOpusAt(selectedPosition);
        } else {
            resumePlayback();
        }

    }

    private void stopPlayback() {
        if (checkPlayerReady(false)) {
            return;
        }
        // Asks the provider's delegate for the current activity to stop, not the cached
        // playDelegate.
        ktvPlayer.getGlobalPlayDelegate(fragment.getActivity()).stopPlay();
    }

    /**
     * 播放列表指定位置曲子
     */
    private void playOpusAt(int position) {
        if (checkPlayerReady(false)) {
            return;
        }
        if (position >= 0) {
            final InviteChorusOpusInfo dto = getItemT(position);
            if (dto == null || dto.getOpusBaseInfo() == null) {
                return;
            }
            final OpusBaseInfo curItem = dto.getOpusBaseInfo();
            //有效播放
            PlayCountTracker.countValidPlay(mContext, curItem.getOpusId());
            // Queues this row and the ones after it; appendAndPlay is skipped when the list is
            // null or empty.
            List<KtvGenericOpus> ktvOpusList = getPlayableOpusList(position);
            if (!CollectionUtils.isEmpty((Collection<?>) ktvOpusList)) {
                ktvPlayer.getGlobalPlayDelegate(fragment.getActivity()).appendAndPlay(ktvOpusList);
            }

            //增加听过count记录
            if (curItem.getPlayer() != null) {
                ktvPlayer.getKtvTarget().addTime(curItem.getPlayer().getPlayerId(),
                        curItem.getOpusParentId() > 0 ?
                                curItem.getOpusParentId() : dto.getOpusBaseInfo().getOpusId());
            }
        }
        // The early returns for a missing provider or a null row leave pendingPosition unchanged.
        pendingPosition = -1;

    }

    /**
     * Example: with 12 items and index 5, toIndex 25 is capped to 12, so rows 5 to 11 give at most
     * 7 entries, fewer if some rows are null or fail conversion. Returns null when the list is
     * empty or index is at or past its size. The index must not be negative; playOpusAt checks
     * this.
     */
    public List<KtvGenericOpus> getPlayableOpusList(int index) {
        List<InviteChorusOpusInfo> list = getItems();
        if (list != null && list.size() > 0) {
            int itemSize = list.size();
            if (itemSize > index) {
                List<KtvGenericOpus> songInfoList = new ArrayList<KtvGenericOpus>();

                // 最多取20首
                int toIndex = index + 20;
                if (toIndex >= itemSize) {
                    toIndex = itemSize;
                }
                for (int i = index; i < toIndex; i++) {
                    if (list.get(i) != null && list.get(i).getOpusBaseInfo() != null) {
                        KtvGenericOpus ktvOpus = OpusConverter.convert(list.get(i).getOpusBaseInfo());
                        if (ktvOpus != null) {
                            songInfoList.add(ktvOpus);
                        }
                    }
                }
                return songInfoList;
            }
        }
        return null;
    }

    private void resumePlayback() {
        if (checkPlayerReady(false)) {
            return;
        }
        // play() runs only when a row is selected, but pendingPosition is cleared either way once
        // the provider is present.
        if (selectedPosition >= 0) {
            ktvPlayer.getGlobalPlayDelegate(fragment.getActivity()).play();
        }
        pendingPosition = -1;
    }

    private void onPlayInviteOpus() {
        if (playDelegate == null)
            return;

        // The event is recorded on every status-5 callback, before the current opus is checked.
        UmsAgent.trackEvent(mContext, "ktv_message_invite_play");
        KtvGenericOpus curOpus = playDelegate.getCurrentOpus();
        if (curOpus == null)
            return;

        // If the selected row holds the current opus it is checked; otherwise it is unchecked and
        // the row holding the current opus is updated, which also moves selectedPosition there.
        if (selectedPosition >= 0 && selectedPosition < getCount()) {
            InviteChorusOpusInfo item = (InviteChorusOpusInfo) getItem(selectedPosition);
            if (item.getOpusBaseInfo() != null
                    && item.getOpusBaseInfo().getKtvOpusId() == curOpus.getKtvOpusId()) {
                setPlayButtonChecked(true);
            } else {
                setPlayButtonChecked(false);
                updatePlayButtonById(curOpus.getKtvOpusId());
            }
        } else {
            updatePlayButtonById(curOpus.getKtvOpusId());
        }
    }

    public void setOnOpusClickListener(OpusClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /** The page's view is gone: later refreshes are dropped. */
    public void release() {
        inviteHelper = null;
    }

    public void refreshInviteHelper(){
        // This does nothing after release, because release nulls the helper.
        if(inviteHelper != null){
            inviteHelper.refresh();
        }
    }
}
