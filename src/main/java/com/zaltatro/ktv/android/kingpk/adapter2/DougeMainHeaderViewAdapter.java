/*
 * Adapts a list of recommended masonry feed items to a RecyclerView, rendering image items and
 * video items with two renderers and handling praise toggles and avatar taps on them. Both
 * renderers share one render method, which fills the text, praise and player views and then calls
 * bindMedia; the video renderer overrides bindMedia to autoplay a video, show an animated webp or
 * load a cover. A praise tap sends a network request through togglePraise. On success the item's
 * praise fields change, a needRefresh flag is cleared so the next bind skips reloading media, and
 * refreshItem asks the RecyclerView to rebind that one item. Video players are kept per list index
 * in a map, and only one item at a time is tracked as the current video, so starting a different
 * one stops the previous one.
 */
package com.zaltatro.ktv.android.kingpk.adapter2;

import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.dto.sing.kingpk.DougeMasonryRecommendList;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.adapter.recycler.BaseRecyclerAdapter;
import com.zaltatro.ktv.android.common.adapter.recycler.holder.ViewHolder;
import com.zaltatro.ktv.android.common.adapter.recycler.item.ItemRenderer;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.icon.widget.RoundTextView;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.kingpk.event2.DougeVideoPlayer;
import com.zaltatro.ktv.android.kingpk.view.DougeSvPlayerView;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.opus.CancelPraiseProtocol;
import com.zaltatro.ktv.android.protocol.opus.PraiseOpusProtocol;
import com.zaltatro.ktv.android.protocol.opus.VideoInfoProtocol;
import com.zaltatro.ktv.android.protocol.opus.VideoMhpackProtocol;
import com.zaltatro.ktv.android.record.helper.SongScoreHelper;
import com.zaltatro.ktv.android.zone.adapter.ShareDescFormatter;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.shortvideo.widget.SVResizeImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用瀑布流
 *
 */
public class DougeMainHeaderViewAdapter extends BaseRecyclerAdapter<DougeMasonryRecommendList.DougeMasonryRecommend> implements View.OnClickListener {
    /**
     * Passed to each new DougeVideoPlayer and used as the context for the item show event.
     */
    private KtvBaseFragment fragment;
    private RecyclerView recyclerView;
    /**
     * The video item most recently started; the video renderer's bindMedia stops its player when a
     * different item starts, and resetState clears it.
     */
    private DougeMasonryRecommendList.DougeMasonryRecommend currentVideoRecommend;
    /**
     * One flag for the whole adapter: while any praise or cancel request is pending, further
     * toggles on any item are ignored. Each success and failure callback of those requests sets it
     * back to false.
     */
    private boolean praiseInProgress = false;
    /**
     * Number of header views ahead of the list; render subtracts it from the adapter position so
     * that recommend.position is a list index.
     */
    private int headerCount = 0;
    /**
     * Players keyed by the list index stored in recommend.position; entries are created on first
     * play and removed only by clearVideoPlayers.
     */
    private Map<Integer, DougeVideoPlayer> videoPlayers = new HashMap<>();
    /**
     * Shared listener for the avatar image and the nickname layout, both of which render tags with
     * the item's PlayerBase.
     */
    private View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tracking call is wrapped so that anything thrown by the data collector does not
            // stop the click from being handled.
            try {
                DataCollector.getInstance().trackClick(view);
            } catch (Throwable e) {
            }
            handleClick(view);
        }

        private void handleClick(View v) {
            // Without a network connection only a toast is shown and no page opens.
            if (!CommonUtils.isNetworkConnected(KGCommonApplication.getContext())) {
                ToastUtils.show(KGCommonApplication.getContext(), "似乎没有网络哦");
                return;
            }
            // Views without a PlayerBase tag are ignored.
            if (v.getTag() != null && v.getTag() instanceof PlayerBase) {
                FragmentStartHelper.openZonePage(((PlayerBase) v.getTag()).getPlayerId());
            }
        }
    };

    public DougeMainHeaderViewAdapter(final KtvBaseFragment fragment, final RecyclerView recyclerView,
                                      List<DougeMasonryRecommendList.DougeMasonryRecommend> list) {
        super(fragment.getContext());
        this.items = list; // the feed's own list: the delegate adds pages to it
        this.fragment = fragment;
        this.recyclerView = recyclerView;
        // Items are split by type through accept: type 1 goes to VideoItemDelegate and every other
        // type goes to ImageItemDelegate.
        addRenderer(new ImageItemDelegate()); // the recycler adapter's item renderers (were addDelegate)
        addRenderer(new VideoItemDelegate());
    }

    /**
     * Must be set before items bind, since render reads it on every bind to compute the list
     * index.
     */
    public void setHeaderCount(int num) {
        this.headerCount = num;
    }

    /**
     * After the base class binds the row, a show event is reported with the item's type as its
     * value; if getItem returns null, nothing is reported.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        DougeMasonryRecommendList.DougeMasonryRecommend item = getItem(position);
        if (item != null) {
            UmsAgent.trackEventWithValue(fragment.getContext(), "ktv_singerpk_mainpage_masonry_item_show", String.valueOf(item.getType()));
        }
    }

    /**
     * Receives taps on the praise layout, which render tags with its item.
     */
    @Override
    public void onClick(View v) {
        // Tracking failures are swallowed so that the praise still runs.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        onPraiseClick(v);
    }

    /**
     * Checks the network and the tag, then passes the toggle to LoginLauncher.runAfterLogin as a
     * Runnable under a fixed key.
     */
    public void onPraiseClick(View v) {
        if (!CommonUtils.isNetworkConnected(KGCommonApplication.getContext())) {
            ToastUtils.show(KGCommonApplication.getContext(), "似乎没有网络哦");
            return;
        }
        // The tag must be the item itself, as set on the praise layout in render.
        if (v.getTag() == null || !(v.getTag() instanceof DougeMasonryRecommendList.DougeMasonryRecommend)) {
            return;
        }
        // Captured as final so the Runnable can read it when it runs later.
        final DougeMasonryRecommendList.DougeMasonryRecommend tag = (DougeMasonryRecommendList.DougeMasonryRecommend) v.getTag();
        LoginLauncher.runAfterLogin(this.context, "DougeMainHeaderViewAdapter.onPraiseOpus", new Runnable() {
            @Override
            public void run() {
                DougeMainHeaderViewAdapter.this.togglePraise(tag);
            }
        });
    }

    /**
     * Chooses the request from the item's current state: isPraise 1 means the item is already
     * praised, so it is cancelled; any other value sends a praise.
     */
    private void togglePraise(DougeMasonryRecommendList.DougeMasonryRecommend recommend) {
        if (this.praiseInProgress) {
            return;
        }
        // Set before the request is sent, so a second tap during the round trip returns at the
        // check above.
        this.praiseInProgress = true;
        if (recommend.getIsPraise() == 1) {
            cancelPraise(recommend);
        } else {
            praise(recommend);
        }
    }

    /**
     * Type 0 items use PraiseOpusProtocol with the author's player id and the item id; type 1
     * items use VideoMhpackProtocol with the id as an int.
     */
    private void praise(final DougeMasonryRecommendList.DougeMasonryRecommend recommend) {
        if (recommend.getType() == 0) {
            // A type 0 praise needs the author's player id; without it the flag is released and
            // nothing is sent.
            if (recommend.getPlayerInfo() == null) {
                this.praiseInProgress = false;
                return;
            }
            // The id string is parsed to a long with 0L given as the fallback, so for example
            // "123" is sent as 123.
            new PraiseOpusProtocol(this.context).request(recommend.getPlayerInfo().getPlayerId(), StringUtils.parseLong(recommend.getId(), 0L), 0, 1, new PraiseOpusProtocol.Callback() {
                @Override
                public void onSuccess(HashMap map) {
                    // Released first, so the user can toggle again whether or not the response is
                    // accepted.
                    DougeMainHeaderViewAdapter.this.praiseInProgress = false;
                    if (DougeMainHeaderViewAdapter.this.isResponseOk(map)) {
                        // Local state changes only after the server accepts; for example,
                        // praiseNum 9 becomes 10 and isPraise becomes 1.
                        recommend.setIsPraise(1);
                        recommend.setPraiseNum(recommend.getPraiseNum() + 1);
                        // Cleared so that the rebind triggered by refreshItem skips reloading the
                        // image; bindMedia sets it back to true.
                        recommend.needRefreshImage = false;
                        DougeMainHeaderViewAdapter.this.refreshItem(recommend);
                        return;
                    }
                    // A response without a true flag leaves the item unchanged and shows a failure
                    // toast.
                    ToastUtils.show(KGCommonApplication.getContext(), "点赞失败");
                }

                @Override
                public void onFailure(int code, String reason, ProtocolError protocolErr) {
                    DougeMainHeaderViewAdapter.this.praiseInProgress = false;
                    // The reason from the protocol is shown as it is.
                    ToastUtils.show(DougeMainHeaderViewAdapter.this.context, reason);
                }
            });
        } else if (recommend.getType() == 1) {
            // The id is parsed to an int with 0 as the fallback, and an empty string is passed as
            // the second argument.
            new VideoMhpackProtocol(this.context).queryVideoMhpack(StringUtils.parseInt(recommend.getId(), 0), "", new VideoMhpackProtocol.VideoMhpackCallback() {
                @Override
                public void onSuccess(HashMap map) {
                    DougeMainHeaderViewAdapter.this.praiseInProgress = false;
                    // Unlike the type 0 branch, a response without a true flag returns silently,
                    // with no toast.
                    if (map == null || !map.containsKey("flag") || !((Boolean) map.get("flag")).booleanValue()) {
                        return;
                    }
                    recommend.setIsPraise(1);
                    recommend.setPraiseNum(recommend.getPraiseNum() + 1);
                    // Cleared so the rebind updates only the praise views: the video renderer's
                    // bindMedia then returns early and resets the flag to true.
                    recommend.needRefreshVideo = false;
                    DougeMainHeaderViewAdapter.this.refreshItem(recommend);
                }

                @Override
                public void onFailure(int code, String reason, ProtocolError protocolErr) {
                    DougeMainHeaderViewAdapter.this.praiseInProgress = false;
                    ToastUtils.show(DougeMainHeaderViewAdapter.this.context, reason);
                }
            });
        }
    }

    /**
     * Looks up the player stored for that list index and returns true only when that player also
     * reports the index as its current one and is playing.
     */
    public boolean isVideoPlaying(int position) {
        DougeVideoPlayer player = this.videoPlayers.get(position);
        if (player != null && player.isCurrentPosition(position)) {
            return player.isPlaying();
        }
        return false;
    }

    /**
     * Gated by the same checks as isVideoPlaying, so a player that is not playing, or is bound to
     * another index, is left alone.
     */
    public void stopVideo(int position) {
        DougeVideoPlayer player = this.videoPlayers.get(position);
        if (player != null && player.isCurrentPosition(position) && player.isPlaying()) {
            player.showFirstFrame();
            player.stopAndRelease();
        }
    }


    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    /**
     * A new first page: every player is stopped and dropped, and no video counts as current.
     */
    public void resetState() {
        // Stopping runs before clearing, because stopAllVideos walks the map and would find
        // nothing after it is cleared.
        stopAllVideos();
        clearVideoPlayers();
        currentVideoRecommend = null;
    }

    /**
     * Drops the references only; players that are still playing are not stopped here, which is why
     * resetState calls stopAllVideos first.
     */
    public void clearVideoPlayers() {
        this.videoPlayers.clear();
    }

    public void stopAllVideos() {

        // Entries stay in the map after stopping; each one is stopped only if it is playing and
        // still bound to its key index.
        for (Integer pos : videoPlayers.keySet()) {
            DougeVideoPlayer player = videoPlayers.get(pos);
            if (player != null && player.isCurrentPosition(pos) && player.isPlaying()) {
                player.showFirstFrame();
                player.stopAndRelease();
            }

        }
    }

    /**
     * RecyclerView throws if notifyItemChanged is called while it computes a layout, so in that
     * case the notification is posted to run later.
     */
    public void refreshItem(final DougeMasonryRecommendList.DougeMasonryRecommend recommend) {
        if (this.recyclerView.isComputingLayout()) {
            this.recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // If a layout is still being computed when the posted task runs, the update is
                    // dropped rather than posted again.
                    if (!DougeMainHeaderViewAdapter.this.recyclerView.isComputingLayout()) {
                        notifyRecommendChanged(recommend);
                    }
                }
            });
            return;
        }
        notifyRecommendChanged(recommend);
    }

    /**
     * recommend.position is the list index set in render; an index outside 0 to size minus one is
     * ignored, so with 10 items, position 10 does nothing.
     */
    public void notifyRecommendChanged(DougeMasonryRecommendList.DougeMasonryRecommend recommend) {
        int position = recommend.position;
        if (position >= 0 && position < CollectionUtils.size(items)) {
            this.notifyItemChanged(position);
        }
    }

    /**
     * Mirrors praise: type 0 uses CancelPraiseProtocol with the item id alone, and type 1 uses
     * VideoInfoProtocol with the id as an int.
     */
    private void cancelPraise(final DougeMasonryRecommendList.DougeMasonryRecommend recommend) {
        if (recommend.getType() == 0) {
            new CancelPraiseProtocol(this.context).request(StringUtils.parseLong(recommend.getId(), 0L), 0, 1, new CancelPraiseProtocol.Callback() {
                @Override
                public void onSuccess(HashMap map) {
                    DougeMainHeaderViewAdapter.this.praiseInProgress = false;
                    if (DougeMainHeaderViewAdapter.this.isResponseOk(map)) {
                        recommend.setIsPraise(0);
                        // The count does not drop below zero; praiseNum 0 stays 0 while isPraise
                        // becomes 0.
                        if (recommend.getPraiseNum() > 0) {
                            recommend.setPraiseNum(recommend.getPraiseNum() - 1);
                        }
                        recommend.needRefreshImage = false;
                        DougeMainHeaderViewAdapter.this.refreshItem(recommend);
                        return;
                    }
                    // A response without a true flag keeps the item as it was and shows a
                    // cancel-failure toast.
                    ToastUtils.show(KGCommonApplication.getContext(), "取消赞失败");
                }

                @Override
                public void onFailure(int code, String reason, ProtocolError protocolErr) {
                    DougeMainHeaderViewAdapter.this.praiseInProgress = false;
                    ToastUtils.show(DougeMainHeaderViewAdapter.this.context, reason);
                }
            });
        } else if (recommend.getType() == 1) {
            new VideoInfoProtocol(this.context).queryVideoInfo(StringUtils.parseInt(recommend.getId(), 0), new VideoInfoProtocol.VideoInfoCallback() {
                @Override
                public void onSuccess(HashMap map) {
                    DougeMainHeaderViewAdapter.this.praiseInProgress = false;
                    // As in the video praise branch, a response without a true flag returns
                    // silently.
                    if (map == null || !map.containsKey("flag") || !((Boolean) map.get("flag")).booleanValue()) {
                        return;
                    }
                    recommend.setIsPraise(0);
                    if (recommend.getPraiseNum() > 0) {
                        recommend.setPraiseNum(recommend.getPraiseNum() - 1);
                    }
                    recommend.needRefreshVideo = false;
                    DougeMainHeaderViewAdapter.this.refreshItem(recommend);
                }

                @Override
                public void onFailure(int code, String reason, ProtocolError protocolErr) {
                    DougeMainHeaderViewAdapter.this.praiseInProgress = false;
                    ToastUtils.show(DougeMainHeaderViewAdapter.this.context, reason);
                }
            });
        }
    }

    /**
     * True only for a non-null map that holds "flag" mapped to Boolean true; a null map or a
     * missing key gives false.
     */
    private boolean isResponseOk(HashMap map) {
        return map != null && map.containsKey("flag") && ((Boolean) map.get("flag")).booleanValue();
    }

    /**
     * Renders every item whose type is not 1; VideoItemDelegate extends it and reuses render,
     * changing only accept, bindMedia and the layout.
     */
    class ImageItemDelegate implements ItemRenderer<DougeMasonryRecommendList.DougeMasonryRecommend> {
        @Override
        public boolean accept(DougeMasonryRecommendList.DougeMasonryRecommend obj, int position) {
            return obj.getType() != 1;
        }

        /**
         * 绑定瀑布流条目数据
         */
        @Override
        public void render(ViewHolder holder, DougeMasonryRecommendList.DougeMasonryRecommend recommend, int position) {
            if (recommend == null) {
            } else {
                // For example, with headerCount 2 an item at adapter position 5 gets position 3,
                // the index used by notifyRecommendChanged and by the player map.
                recommend.position = position - DougeMainHeaderViewAdapter.this.headerCount; //每次刷新索引的位置都要变化

                TextView themeTextView = (TextView) holder.getView(R.id.ktv_douge_main_masonry_item_txt);
                TextView songNameTextView = (TextView) holder.getView(R.id.ktv_douge_main_masonry_item_songname);
                RoundTextView tagNameTextView = (RoundTextView) holder.getView(R.id.ktv_douge_main_masonry_item_tag);
                ImageView scoreLevelImageView = (ImageView) holder.getView(R.id.ktv_douge_main_masonry_item_level);
                TextView praiseNumTextView = (TextView) holder.getView(R.id.ktv_douge_main_masonry_item_praise);

                ImageView headImageView = (ImageView) holder.getView(R.id.ktv_head_img);
                TextView nickTextView = (TextView) holder.getView(R.id.ktv_nick_name);
                ImageView sexImageView = (ImageView) holder.getView(R.id.ktv_sex_img);

                ImageView praiseImg = (ImageView) holder.getView(R.id.ktv_douge_main_masonry_item_praise_img);
                View praiseLayout = holder.getView(R.id.ktv_douge_main_masonry_item_praise_layout);

                View nickLayout = holder.getView(R.id.ktv_douge_main_masonry_nick_layout);
                // The song name and the tag are hidden with INVISIBLE so they keep their space,
                // while the score level below uses GONE and frees it.
                if (!TextUtils.isEmpty(recommend.getSongName())) {
                    songNameTextView.setVisibility(View.VISIBLE);
                    songNameTextView.setText(recommend.getSongName());
                } else {
                    songNameTextView.setVisibility(View.INVISIBLE);
                }

                // If ShareDescFormatter throws, the raw description is shown instead; an empty
                // description sets no text.
                if (!TextUtils.isEmpty(recommend.getDesc())) {
                    try {
                        themeTextView.setText(ShareDescFormatter.format(context, recommend.getDesc()));
                    } catch (Exception e) {
                        themeTextView.setText(recommend.getDesc());
                    }
                }

                if (!TextUtils.isEmpty(recommend.getTagName())) {
                    tagNameTextView.setVisibility(View.VISIBLE);
                    tagNameTextView.setText(recommend.getTagName());
                } else {
                    tagNameTextView.setVisibility(View.INVISIBLE);
                }

                if (!TextUtils.isEmpty(recommend.getScoreLevel())) {
                    scoreLevelImageView.setImageResource(SongScoreHelper.getLevelForSmallIconRest(0f, recommend.getScoreLevel()));
                    scoreLevelImageView.setVisibility(View.VISIBLE);
                } else {
                    scoreLevelImageView.setVisibility(View.GONE);
                }

                //点赞只对类型0和1显示
                if (recommend.getType() == 0 || recommend.getType() == 1) {
                    praiseLayout.setVisibility(View.VISIBLE);
                    // A count of zero shows an empty label rather than a number.
                    praiseNumTextView.setText(recommend.getPraiseNum() > 0 ? FormatUtil.formatCountWanDecimal(recommend.getPraiseNum()) : "");
                    // With the tag and this adapter as listener, a tap on the praise layout
                    // reaches onPraiseClick with this item.
                    praiseLayout.setTag(recommend);
                    praiseLayout.setOnClickListener(DougeMainHeaderViewAdapter.this);

                    if (recommend.getIsPraise() == 1) {
                        praiseImg.setImageResource(com.zaltatro.common.R.drawable.ktv_douge_main_praised_icon_hm);
                    } else {
                        praiseImg.setImageResource(com.zaltatro.common.R.drawable.ktv_douge_main_no_praise_icon_hm);
                    }
                } else {
                    praiseLayout.setVisibility(View.GONE);
                }

                // The avatar, nickname and sex icon are set only when player info exists.
                if (recommend.getPlayerInfo() != null) {
                    PlayerBase playerBase = recommend.getPlayerInfo();
                    Glide.with(context).load(ImageUrlUtils.getImageUrl(playerBase.getHeadImg()))
                            .error(R.drawable.icon_singer_image_default).into(headImageView);
                    headImageView.setTag(playerBase);
                    headImageView.setOnClickListener(DougeMainHeaderViewAdapter.this.avatarClickListener);

                    nickLayout.setTag(playerBase);
                    nickLayout.setOnClickListener(DougeMainHeaderViewAdapter.this.avatarClickListener);
                    nickTextView.setText(playerBase.getNickname());

                    //性别设置
                    int gender = playerBase.getSex();
                    // Sex 1 picks the male icon and 0 the female icon; any other value leaves the
                    // id at 0, so the icon is hidden.
                    int sexResId = 0;
                    if (gender == 1) {
                        sexResId = R.drawable.ktv_male_icon;
                    } else if (gender == 0) {
                        sexResId = R.drawable.ktv_female_icon;
                    }
                    if (sexResId > 0) {
                        sexImageView.setVisibility(View.VISIBLE);
                        sexImageView.setImageResource(sexResId);
                    } else {
                        sexImageView.setVisibility(View.GONE);
                    }
                }

                // Called last, so an override already sees the position set above.
                bindMedia(holder, recommend);
            }
        }

        /**
         * Sizes the image by aspect ratio, then loads the url unless a praise update cleared
         * needRefreshImage.
         */
        protected void bindMedia(ViewHolder holderGlobal, final DougeMasonryRecommendList.DougeMasonryRecommend recommend) {
            final ImageView holder = (ImageView) holderGlobal.getView(R.id.ktv_douge_main_masonry_item_img);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.getLayoutParams();
            if (layoutParams != null) {
                String oldDimensionRatio = layoutParams.dimensionRatio;
                // For example, width 720 and height 960 give "720:960"; a fixed-size item, or one
                // missing either dimension, falls back to "1:1".
                if (recommend.getIsFixedSize() != 1 && recommend.getWidth() > 0 && recommend.getHeight() > 0) {
                    layoutParams.dimensionRatio = recommend.getWidth() + ":" + recommend.getHeight();
                } else {
                    layoutParams.dimensionRatio = "1:1";
                }

                if (recommend.getType() == 1) {
                    layoutParams.dimensionRatio = "3:4";
                }

                // Layout is requested only when the ratio string changed, so rebinding the same
                // item causes no extra layout pass.
                if (!TextUtils.equals(oldDimensionRatio, layoutParams.dimensionRatio)) {
                    holder.requestLayout();
                }
            }

            // False only right after a praise change, in which case the image already shown is
            // kept.
            if (recommend.needRefreshImage) {
                final String url = recommend.getUrl();
                // The url is kept as the view's tag, and the load is skipped when ViewUtils.hasTag
                // matches it, so rebinding the same url does not restart the load.
                if (!ViewUtils.hasTag(holder, url)) {
                    holder.setTag(url);
                    Glide.with(DougeMainHeaderViewAdapter.this.context).load(url).placeholder(R.drawable.ktv_song_ablum_image_default)
                            .error(R.drawable.ktv_song_no_ablum_url_image)
                            .into(new com.bumptech.glide.request.target.SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                        @Override
                        public void onLoadStarted(Drawable drawable) {
                            // Shows the placeholder while the load runs.
                            if (drawable != null) {
                                holder.setImageDrawable(drawable);
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable drawable) {
                            // Shows the error drawable when the load fails.
                            if (drawable != null) {
                                holder.setImageDrawable(drawable);
                            }
                        }

                        @Override
                        public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable drawable,
                                com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {
                            if (drawable != null) {
                                holder.setImageDrawable(drawable);
                                // The drawable is delivered to a custom target rather than
                                // straight into the view, so an animated GIF is started here.
                                if (drawable instanceof com.bumptech.glide.load.resource.gif.GifDrawable && drawable.isAnimated()) {
                                    drawable.start();
                                }
                            }
                        }
                    });
                }
            }
            //重置参照
            recommend.needRefreshImage = true;
        }

        @Override
        public int getLayoutId() {
            return R.layout.ktv_douge_main_masonry_item;
        }
    }

    class VideoItemDelegate extends ImageItemDelegate {
        /**
         * Half the screen width after 53dp of margins; on a 1080px screen where 53dp is 159px this
         * gives (1080 - 159) / 2 = 460 with integer division.
         */
        final int itemWidth = (CommonUtils.getScreenWidth(context) - CommonUtils.dpToPx(context, 53.0F)) / 2;
        /**
         * The height is 7/5 of the width, so a width of 460 gives 644.
         */
        final int itemHeight = itemWidth * 7 / 5;

        @Override
        public boolean accept(DougeMasonryRecommendList.DougeMasonryRecommend obj, int position) {
            return obj.getType() == 1;
        }

        /**
         * Returns at once when a praise update cleared needRefreshVideo, leaving the player and
         * cover as they are; otherwise it hides all three media views first and then shows the one
         * that applies.
         */
        @Override
        protected void bindMedia(ViewHolder holderGlobal, final DougeMasonryRecommendList.DougeMasonryRecommend recommend) {
            if (!recommend.needRefreshVideo) {
                recommend.needRefreshVideo = true;
                return;
            }
            recommend.needRefreshVideo = true;
            final SVResizeImageView holder = (SVResizeImageView) holderGlobal.getView(R.id.ktv_douge_main_masonry_item_img);
            ImageView webpImg = (ImageView) holderGlobal.getView(R.id.ktv_douge_main_masonry_item_webp);
            DougeSvPlayerView sfv = (DougeSvPlayerView) holderGlobal.getView(R.id.ktv_douge_sfv);
            sfv.setTag(recommend);
            sfv.setVisibility(View.INVISIBLE);
            webpImg.setVisibility(View.INVISIBLE);
            holder.setVisibility(View.INVISIBLE);
            holder.setFixSize(false);

            View roundImgView = holderGlobal.getView(R.id.ktv_douge_main_masonry_item_round);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) roundImgView.getLayoutParams();
            if (layoutParams != null) {
                String oldDimensionRatio = layoutParams.dimensionRatio;
                if (recommend.getIsFixedSize() != 1 && recommend.getWidth() > 0 && recommend.getHeight() > 0) {
                    layoutParams.dimensionRatio = recommend.getWidth() + ":" + recommend.getHeight();
                } else {
                    layoutParams.dimensionRatio = "1:1";
                }

                if (recommend.getType() == 1) {
                    // For type 1, which covers every item this renderer accepts, the ratio becomes
                    // the item box, for example "460:644", whatever was chosen above.
                    layoutParams.dimensionRatio = itemWidth + ":" + itemHeight;
                }
                if (!TextUtils.equals(oldDimensionRatio, layoutParams.dimensionRatio)) {
                    roundImgView.requestLayout();
                }
            }

            //有视频地址且允许播放时播放视频
            if (!TextUtils.isEmpty(recommend.getVideoUrl()) && recommend.playVideo) {
                // Only one video is current: a different current item, compared by id, is stopped
                // at its own list index before this one starts.
                if (currentVideoRecommend != null && !TextUtils.equals(recommend.getId(), currentVideoRecommend.getId())) {
                    stopVideo(currentVideoRecommend.position);
                }
                sfv.setContainerDimen(3, itemWidth, itemHeight);
                sfv.setVisibility(View.VISIBLE);
                holder.setVisibility(View.VISIBLE);
                // One player per list index, created on first use and reused on later binds.
                DougeVideoPlayer player = videoPlayers.get(recommend.position);
                if (player == null) {
                    player = new DougeVideoPlayer(fragment);
                    videoPlayers.put(recommend.position, player);
                }
                player.bindPlayer(sfv, holder);
                player.playUrl(recommend.getVideoUrl());
                // Recorded so that the next different item to play can stop this one.
                currentVideoRecommend = recommend;
            } else if (!TextUtils.isEmpty(recommend.getVideoWebp())) {//否则播放webp
                webpImg.setVisibility(View.VISIBLE);
                //瀑布流动图播放上报
                UmsAgent.trackEvent(context, "ktv_video_autoplay");
                // The animated webp is loaded without the memory cache, and its source data is
                // cached on disk.
                Glide.with(KGCommonApplication.getContext()).load(recommend.getVideoWebp()).skipMemoryCache(true)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                        .into(webpImg);
            }
            // When only the praise changed on the cover (needRefreshImage false), the reload below
            // is skipped and the flag is reset.
            if (!recommend.needRefreshImage) {
                recommend.needRefreshImage = true;
                return;
            }
            recommend.needRefreshImage = true;

            // The cover is loaded only when there is no webp; with a webp, the cover view stays
            // hidden.
            if (TextUtils.isEmpty(recommend.getVideoWebp())) {
                holder.setVisibility(View.VISIBLE);
                final String url = recommend.getUrl();
                // Uses the same url-tag check as the image renderer to avoid restarting a load for
                // the same url.
                if (!ViewUtils.hasTag(holder, url)) {
                    holder.setTag(url);
                    Glide.with(DougeMainHeaderViewAdapter.this.context)
                            .load(url).placeholder(R.drawable.ktvcom_no_video_url_image)
                            .error(R.drawable.ktvcom_no_video_url_image)
                            .into(new com.bumptech.glide.request.target.SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                        @Override
                        public void onLoadStarted(Drawable drawable) {
                            if (drawable != null) {
                                // The cover view is resized to the item box from the drawable's
                                // intrinsic size before the drawable is shown.
                                holder.resize(3, itemWidth, itemHeight, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                holder.setImageDrawable(drawable);
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable drawable) {
                            if (drawable != null) {
                                holder.setImageDrawable(drawable);
                            }
                        }

                        @Override
                        public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable drawable,
                                com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {
                            if (drawable != null) {
                                holder.resize(3, itemWidth, itemHeight, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                holder.setImageDrawable(drawable);
                                // Unlike the image renderer, any GIF is started and reported as an
                                // autoplay, with no isAnimated check.
                                if (drawable instanceof com.bumptech.glide.load.resource.gif.GifDrawable) {
                                    //瀑布流动图播放上报
                                    UmsAgent.trackEvent(context, "ktv_video_autoplay");
                                    drawable.start();
                                }
                            }
                        }
                    });
                }
            }
        }

        @Override
        public int getLayoutId() {
            return R.layout.ktv_douge_main_masonry_video_item;
        }
    }
}
