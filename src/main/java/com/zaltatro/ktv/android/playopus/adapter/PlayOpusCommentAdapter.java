/*
 * Feeds a ListView with the comments on one opus. While the comment list is empty it shows a
 * single status row (loading, empty or error) using one shared KtvEmptyView; otherwise it shows
 * one row per CommentData. Callers set the opus id, list mode, source and dialog, then push data
 * with setComments or addComments. The load flags set through setLoadFinished and setLoadFailed
 * take effect only on the next refresh. Each comment row binds the author's avatar, badges,
 * nickname and content, and formatted content is kept in a small soft-referenced cache keyed by
 * the displayed text. Tapping the praise button flips the comment's liked state and count locally,
 * then sends the change through PartyPlayer.
 */
package com.zaltatro.ktv.android.playopus.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.dto.sing.opus.CommentData;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.SysWidgetOveride.EmojiSafeTextView;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import android.widget.BaseAdapter;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.helper.PlayerInfoBinder;
import com.zaltatro.ktv.android.common.helper.PlayerBadgeHelper;
import com.zaltatro.ktv.android.common.helper.SourceTextFormatter;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.RoundRectTextView;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.comment.PartyPlayer;
import com.zaltatro.ktv.android.zone.adapter.ShareDescFormatter;
import com.zaltatro.ktv.avatar.KRoomUserStatusDelegate;
import com.zaltatro.ktv.avatar.PlayerAvatarBinder;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.common.util.TimeFormatUtils;
import com.zaltatro.ktv.framework.common.util.KtvNetworkUtil;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.analytics.AppStatHelper;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class PlayOpusCommentAdapter extends BaseAdapter {

    /**
     * Callback for the button on the status row; it runs only when the constructor set up that
     * button, which happens only if the network was unavailable at construction.
     */
    public interface CommentEmptyClickListener {
        void onEmptyClick();
    }

    private Context context;
    /**
     * Maximum number of formatted content strings kept in textCache; LruCache counts entries here
     * because sizeOf is not overridden.
     */
    private final int cacheSize = 30;
    /**
     * Values are soft references, so the garbage collector can reclaim spans under memory
     * pressure; a hit needs both a cache entry and a reference that has not been cleared.
     */
    private LruCache<String, SoftReference<SpannableString>> textCache;
    private ArrayList<CommentData> comments = new ArrayList<>();
    /**
     * Row view types returned by getItemViewType; the first three are used only for the single
     * status row shown while comments is empty.
     */
    private final int typeLoading = 0, typeEmpty = 1, typeError = 2, typeComment = 3;
    /**
     * One instance serves every status row, so getView returns the same view object for all of
     * them.
     */
    private KtvEmptyView emptyView;
    private RoundRectTextView emptyButton;
    /**
     * loadFinished and loadFailed together choose the status row type; hideEmpty, when true, makes
     * getCount report zero rows for an empty list.
     */
    private boolean loadFinished = false, loadFailed = false, hideEmpty = false;
    /**
     * If set and showing, it is dismissed before navigating away from an avatar or level-icon tap.
     */
    private Dialog dialog;
    /**
     * A value of 2 hides the praise button in bindPraiseView.
     */
    private int listMode = 0;
    /**
     * Must be positive for handlePraiseClick to go on; the default 0 blocks every praise tap until
     * setOpusId is called.
     */
    private long opusId = 0;
    /**
     * Also gates the extra blank area under the last row of long lists in getView.
     */
    private boolean showEmptyButton = true;
    private AbsFrameworkFragment fragment;
    private CommentEmptyClickListener emptyClickListener;
    private KRoomUserStatusDelegate itemBinder;
    private String source;

    /**
     * Needs a fragment that is already attached, since the context comes from getActivity.
     */
    public PlayOpusCommentAdapter(AbsFrameworkFragment fragment) {
        super();
        context = fragment.getActivity();
        this.fragment = fragment;
        textCache = new LruCache<String, SoftReference<SpannableString>>(cacheSize);
        emptyView = new KtvEmptyView(context);
        emptyView.setClickable(false);
        emptyView.setFocusable(false);
        // The status row's button is set up only when the network is unavailable at construction;
        // otherwise it keeps whatever state KtvEmptyView gives it.
        if (!NetworkUtils.isNetworkAvailable()) {
            emptyButton = emptyView.getEmptyButton();
            emptyButton.setText("评论");
            emptyButton.setVisibility(View.VISIBLE);
            emptyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tracking failures are swallowed so they never stop the click from reaching
                    // the listener.
                    try {
                        DataCollector.getInstance().trackClick(view);
                    } catch (Throwable e) {}
                    if (emptyClickListener != null) {
                        emptyClickListener.onEmptyClick();
                    }
                }
            });
        }

    }

    public void setItemBinder(KRoomUserStatusDelegate itemBinder) {
        this.itemBinder = itemBinder;
    }

    public void setEmptyClickListener(CommentEmptyClickListener emptyClickListener) {
        this.emptyClickListener = emptyClickListener;
    }

    public KtvEmptyView getEmptyView() {
        return emptyView;
    }

    /**
     * Chooses the status row that replaces the list: offline gives the error row, online gives the
     * loading row. Example: with no connection, finished and failed are both true, so
     * getItemViewType returns typeError.
     */
    public void clearComments() {
        boolean isNetConect = CommonUtils.isNetworkConnected(context);
        if (!isNetConect) {
            setLoadFinished(true);
            setLoadFailed(true);
        } else {
            setLoadFinished(false);
            setLoadFailed(false);
        }
        comments.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // An empty list still needs one row to carry the status view, unless hideEmpty suppresses
        // it.
        if (comments.size() == 0) {
            return hideEmpty ? 0 : 1;
        } else {
            return comments.size();
        }
    }

    public void hideEmptyView() {
        // Refreshes only when the flag actually changes.
        if (hideEmpty) {
            hideEmpty = false;
            notifyDataSetChanged();
        }
    }

    @Override
    public Object getItem(int i) {
        // Returns null at the status row position, which getView treats as having no comment data.
        if (comments.size() > 0 && i < comments.size()) {
            return comments.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay above the largest type value (typeComment = 3), because ListView requires
        // every type to lie between 0 and count minus 1.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // Position is ignored: when the list is empty, every row (at most one) is a status row;
        // otherwise every row is a comment. Example: an empty list with finished true and failed
        // false gives typeEmpty.
        if (comments.size() == 0) {
            if (isLoadFinished()) {
                if (isLoadFailed()) {
                    return typeError;
                } else {
                    return typeEmpty;
                }
            } else {
                return typeLoading;
            }
        } else {
            return typeComment;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        // Resets the shared status view first, so only the state chosen below is visible.
        if (emptyView != null) {
            emptyView.hideAllView();
        }
        if (viewType == typeComment) {
            CommentViewHolder holder;
            // A recycled view is reused only if it carries a CommentViewHolder; a view without
            // that tag is inflated fresh instead of being bound as a comment.
            if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof CommentViewHolder)) {
                holder = new CommentViewHolder();
                convertView = View.inflate(context, R.layout.ktv_playopus_comment_item, null);
                holder.avatarView = new PlayerAvatarBinder(fragment, convertView);
                holder.avatarView.setImageSize(CommonUtils.dpToPx(context, 44.0f));
                holder.nickname = (TextView) convertView.findViewById(R.id.ktv_nickname);
                holder.province = (TextView) convertView.findViewById(R.id.ktv_create_province);
                holder.content = (EmojiSafeTextView) convertView.findViewById(R.id.ktv_content_text);
                holder.createTime = (TextView) convertView.findViewById(R.id.ktv_create_time);
                holder.praiseCount = (TextView) convertView.findViewById(R.id.ktv_txt_praise_count);
                holder.praiseLayout = convertView.findViewById(R.id.ktv_btn_comment_praise);
                holder.praiseIcon = (ImageView) convertView.findViewById(R.id.ktv_img_praise);
                holder.lastFillBlank = (LinearLayout) convertView.findViewById(R.id.ktv_playopus_comment_last_fill_blank);
                holder.vipIcon = (ImageView) convertView.findViewById(R.id.ktv_vip_player_icon);
                holder.kingPkLevel = ((TextView) convertView.findViewById(R.id.ktv_kingpk_level));
                holder.playerLevelIcon = (ImageView) convertView.findViewById(R.id.ktv_player_level_icon);
                holder.sexIcon = (ImageView) convertView.findViewById(R.id.ktv_sex_img);
                convertView.setTag(holder);

            } else {
                holder = (CommentViewHolder) convertView.getTag();
            }

            final CommentData data = (CommentData) getItem(position);
            if (data != null) {
                // A new PlayerBase is built on each bind from the comment's flat fields; sex and
                // rich level come only from the nested player when it is present.
                final PlayerBase player = new PlayerBase();
                player.setPlayerId(data.getPlayerId());
                player.setHeadImg(data.getPlayerHeadimg());
                player.setNickname(data.getPlayerNick());
                if (data.getPlayer() != null) {
                    player.setSex(data.getPlayer().getSex());
                    player.setRichLevel(data.getPlayer().getRichLevel());
                }
                player.setHonorAuthInfolist(data.getHonorAuthInfolist());
                holder.avatarView.bindPlayer(player, false);
                if (holder.avatarView.getImageView() != null) {
                    // Listeners are reattached on every bind, so a recycled row always opens the
                    // player it now shows.
                    holder.avatarView.getImageView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                DataCollector.getInstance().trackClick(v);
                            } catch (Throwable e) {}
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            FragmentStartHelper.openZonePage(player.getPlayerId());
                        }
                    });
                }
                holder.nickname.setText(data.getPlayerNick());

                // The province line is hidden when it is empty or holds the placeholder value
                // compared here.
                if (TextUtils.isEmpty(data.getProvince()) || TextUtils.equals(data.getProvince(), "未知")) {
                    holder.province.setVisibility(View.GONE);
                } else {
                    holder.province.setText(SourceTextFormatter.formatSourceText(2, data.getProvince()));
                    holder.province.setVisibility(View.VISIBLE);
                }
                // sex: 1 = male, 0 = female, anything else hides the icon
                if (player.getSex() == 1 || player.getSex() == 0) {
                    holder.sexIcon.setVisibility(View.VISIBLE);
                    int res;
                    boolean isSexMale = player.getSex() == 1;
                    if (isSexMale) {
                        res = R.drawable.ktv_male_icon;
                    } else {
                        res = R.drawable.ktv_female_icon;
                    }
                    holder.sexIcon.setImageResource(res);
                } else {
                    holder.sexIcon.setVisibility(View.GONE);
                }

                PlayerBadgeHelper.showPlayerLevelBadge(holder.playerLevelIcon, player,1);
                if (holder.playerLevelIcon != null) {
                    holder.playerLevelIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                DataCollector.getInstance().trackClick(v);
                            } catch (Throwable e) {}
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // Values passed to the level page: the player's id, source 2 and tab
                            // index 0.
                            Bundle data = new Bundle();
                            data.putLong("extras_user_id", player.getPlayerId());
                            data.putInt("extras_source", 2);
                            data.putInt("extras_tab_index", 0);
                            FragmentStartHelper.startKRoomLevel(data, KGCommonApplication.getContext());
                        }
                    });
                }


                String text = data.getContent();
                // A reply prefix is added only when the replied-to player has a positive id and a
                // non-empty nickname.
                if (data.getReplyPlayerBase() != null && data.getReplyPlayerBase().getPlayerId() > 0 && !TextUtils.isEmpty(data.getReplyPlayerBase().getNickname())) {
                    text = "对" + data.getReplyPlayerBase().getNickname() + "说:" + text;
                }
                // The cache key is the full displayed text, prefix included, so the same content
                // replying to two players is formatted and cached twice. A hit also needs the soft
                // reference not to be cleared; otherwise the text is reformatted and the entry
                // replaced.
                if (textCache.get(text) != null && textCache.get(text).get() != null) {
                    SpannableString spannableString = textCache.get(text).get();
                    holder.content.setText(spannableString);
                } else {
                    SpannableString share = ShareDescFormatter.format(context, text);
                    holder.content.setText(share);
                    textCache.put(text, new SoftReference<SpannableString>(share));

                }
                // A judge level overrides the nickname text set above, putting the judge level
                // name in front.
                if (data.getJudgeLevelId() > 0 && !FormatUtil.isEmptyOrNull(data.getJudgeLevelName())) {
                    holder.nickname.setText(data.getJudgeLevelName() + "评委：" + data.getPlayerNick());
                }

                holder.createTime.setText(TimeFormatUtils.formatRelativeTime(data.getTime()));
                // Membership fields are copied only now, after the avatar was bound, and are
                // passed to PlayerInfoBinder together with the nickname and VIP icon views.
                player.setVipType(data.getVipType());
                player.setYearType(data.getYearType());
                player.setMusicpackType(data.getMusicpackType());
                (new PlayerInfoBinder(fragment, holder.nickname, holder.vipIcon)).bind(player);
                bindPraiseView(holder, data);
                // Medal binding happens only when setItemBinder has supplied a delegate.
                if (itemBinder != null) {
                    itemBinder.bindMedalView(holder.kingPkLevel, data);
                }

            }
            // The blank filler appears only on the last row of lists longer than five rows, and
            // only while showEmptyButton is true. Example: 6 comments give getCount 6, so only
            // position 5 shows it.
            if (showEmptyButton && getCount() > 5 && (position == getCount() - 1)) {
                holder.lastFillBlank.setVisibility(View.VISIBLE);
            } else {
                holder.lastFillBlank.setVisibility(View.GONE);
            }
        } else if (viewType == typeEmpty) {
            // Every status row returns the shared emptyView and ignores convertView.
            convertView = emptyView;
            emptyView.setEmptyMessage("还没有人评论,来坐第一个沙发吧");
            emptyView.showEmpty();
        } else if (viewType == typeError) {
            convertView = emptyView;
            emptyView.setErrorMessage("获取评论列表失败！");
            emptyView.showError();
        } else if (viewType == typeLoading) {
            convertView = emptyView;
            emptyView.showLoading();
        } else {
            convertView = emptyView;
            emptyView.hideAllView();
        }
        return convertView;
    }

    /**
     * Runs a chain of guards before toggling a praise and stops at the first that fails: a
     * repeated tap within 800 as judged by AppStatHelper, no opus id, not logged in, then no
     * network.
     */
    private void handlePraiseClick(final View view, final CommentData data) {
        LogUtils.debug("PlayOpusAdapter", "mOpusId:" + opusId);
        if (AppStatHelper.isRepeatWithin(800)) {
            return;
        }

        if (opusId <= 0) {
            return;
        }
        if (!GlobalUser.isLoggedIn()) {
            // The null callback means the praise is not retried after this login.
            LoginLauncher.runAfterLogin(context, "PlayOpusAdapter.praiseEventHandler", null);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            ToastUtils.show(fragment.getActivity(), "没有网络，请稍后重试");
            return;
        }

        // Without a player id, the praise runs in the login callback, so the toggle happens only
        // after login completes.
        if (!GlobalUser.hasPlayerId()) {
            LoginLauncher.runAfterLogin(context, "PlayOpusAdapter.praiseEventHandler2", new Runnable() {
                @Override
                public void run() {
                    doPraise(view, data);
                }
            });
            return;
        } else {
            doPraise(view, data);
        }
    }

    /**
     * Toggles the liked state ahead of the request: the icon, count and CommentData change first,
     * and the callbacks are empty, so nothing changes back when the request returns. The view is
     * the tapped praise layout, which is searched for its icon and count. Nothing at all happens
     * if the icon is not found.
     */
    private void doPraise(View view, final CommentData data) {
        LogUtils.debug("PlayOpusAdapter", "onPraise:" + opusId);
        final ImageView iv = (ImageView) view.findViewById(R.id.ktv_img_praise);
        if (iv != null) {
            // A praise animation that is still running acts as a lock, so quick repeated taps
            // cannot toggle twice during it.
            if (iv.getAnimation() != null && !iv.getAnimation().hasEnded()) {
                LogUtils.debug("PlayOpusAdapter", "Animation is running:" + opusId);
                return;
            }
            TextView tv = (TextView) view.findViewById(R.id.ktv_txt_praise_count);
            int isFavor;
            int currentFavor = data.getStatus();
            // Status 0 becomes 1; any other status becomes 0.
            isFavor = 0;
            if (isFavor == currentFavor) {
                isFavor = 1;
            }

            if (isFavor == 1) {
                showPraised(iv);
                playPraiseAnimation(iv);
            } else {
                showNotPraised(iv);
            }

            int currentTotalFavor = data.getNiceCount();
            // Example: status 0 with 9 praises gives 10; status 1 with 9 gives 8; status 1 with 0
            // gives -1, which is clamped back to 0.
            if (currentFavor == 0) {
                currentTotalFavor++;
            } else {
                currentTotalFavor--;
            }
            if (currentTotalFavor < 0) {
                currentTotalFavor = 0;
            }
            if (tv != null) {
                // Zero shows an empty label, matching bindPraiseView.
                if (currentTotalFavor == 0) {
                    tv.setText("");
                } else {
                    tv.setText(FormatUtil.formatCountWanDecimal(currentTotalFavor));
                }
            }
            // Written back so that later binds of this row show the new state without a reload.
            data.setStatus(isFavor);
            data.setNiceCount(currentTotalFavor);
            // Event value 1 records a praise and 2 an unpraise.
            UmsAgent.trackEventWithValue(fragment.getActivity(), "ktv_click_comment_like", (isFavor == 1 ? 1 : 2) + "");
            PartyPlayer player = new PartyPlayer(context);
            // Sends the raw content, not the reply-prefixed text shown in the row.
            player.praise(opusId, data.getCommentId(), data.getContent(), data.getPlayerId(), GlobalUser.getUserId(),
                    isFavor, source, new PartyPlayer.ResultCallback() {
                        @Override
                        public void onSuccess(Boolean result) {

                        }

                        @Override
                        public void onError(int errorCode, String errorMsg, ProtocolError protocolError) {

                        }
                    });
        }
    }

    private void bindPraiseView(CommentViewHolder holder, final CommentData data) {
        // list mode 2 shows no praise button
        if (listMode == 2) {
            holder.praiseLayout.setVisibility(View.GONE);
        } else {
            holder.praiseLayout.setVisibility(View.VISIBLE);
            // A count of zero or less shows a blank label.
            int count = data.getNiceCount();
            if (count > 0) {
                holder.praiseCount.setText(FormatUtil.formatCountWanDecimal(count));
            } else {
                holder.praiseCount.setText("");
            }
            // Only status 1 shows the praised icon.
            if (data.getStatus() == 1) {
                showPraised(holder.praiseIcon);
            } else {
                showNotPraised(holder.praiseIcon);
            }
            // The listener captures this row's CommentData, so the toggle updates the object the
            // row currently shows.
            holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable e) {}
                   handlePraiseClick(v, data);
                }
            });
        }
    }

    private void showPraised(ImageView iv) {
        iv.setImageResource(R.drawable.ktv_dynamic_btn_praised_icon_hm);
    }

    private void showNotPraised(ImageView iv) {
        iv.setImageResource(R.drawable.ktv_dynamic_btn_no_praise_icon_hm);
    }

    private void playPraiseAnimation(View view) {
        if (context != null && view != null) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.ktv_praise_animation);
            // Not keeping the end state lets the icon return to normal; the animation's hasEnded
            // state also serves as the lock in doPraise.
            animation.setFillAfter(false);
            view.startAnimation(animation);
        }
    }

    public boolean isLoadFinished() {
        return loadFinished;
    }

    /**
     * Does not refresh the list; the new state shows on the next notifyDataSetChanged, for example
     * from setComments or addComments.
     */
    public void setLoadFinished(boolean loadFinished) {
        this.loadFinished = loadFinished;
    }

    public boolean isLoadFailed() {
        return loadFailed;
    }

    public void setLoadFailed(boolean loadFailed) {
        this.loadFailed = loadFailed;
    }

    /**
     * Also controls the filler under the last comment row; rows already on screen update only when
     * they are bound again.
     */
    public void setShowEmptyButton(boolean show) {
        this.showEmptyButton = show;
        if (emptyView != null && emptyView.getEmptyButton() != null) {
            emptyView.getEmptyButton().setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Drops every cached span, so the next bind of each row formats its text again.
     */
    public void clearCache() {
        evictTextCache();
    }

    private void evictTextCache() {
        if (textCache != null) {
            textCache.evictAll();
        }
    }

    /**
     * Replaces the list; null leaves it empty, which brings back the status row.
     */
    public void setComments(List<CommentData> list) {
        comments.clear();
        if (list != null) {
            comments.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setListMode(int listMode) {
        this.listMode = listMode;
    }

    public void setOpusId(long opusId) {
        this.opusId = opusId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Appends and refreshes; a null or empty list only triggers the refresh.
     */
    public void addComments(List<CommentData> list) {
        if (list != null && list.size() > 0) {
            comments.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list; changing it directly skips notifyDataSetChanged, so the
     * caller must refresh.
     */
    public ArrayList<CommentData> getComments() {
        return comments;
    }

    /**
     * Caches a row's child views and is stored as the row tag, so getView can tell comment rows
     * from other views.
     */
    private static class CommentViewHolder {
        com.zaltatro.ktv.avatar.PlayerAvatarBinder avatarView;
        TextView nickname;
        EmojiSafeTextView content;
        TextView createTime;
        TextView praiseCount;
        View praiseLayout;
        ImageView praiseIcon;
        LinearLayout lastFillBlank;
        //KingPk等级
        TextView kingPkLevel;
        ImageView playerLevelIcon;
        ImageView vipIcon, sexIcon;
        TextView province;
    }

}
