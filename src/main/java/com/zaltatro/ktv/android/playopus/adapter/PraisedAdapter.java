/*
 * Backs the list of players who liked an opus, showing one row per like or a single status row for
 * loading, empty or error. Row count and type come from the loading flag, cleared once by
 * stopLoading, and from the loaded and loadError flags set through their setters. All status rows
 * reuse one shared KtvEmptyView. Like rows bind avatar, nickname, gender, time, title and level,
 * plus a medal through the KRoomUserStatusDelegate given to setListener. removeByPlayerId drops
 * one player's like in place.
 */
package com.zaltatro.ktv.android.playopus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.msgcenter.helper.TimeFormatUtil;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.dto.sing.opus.PraiseInfo;
import android.widget.BaseAdapter;
import com.zaltatro.ktv.android.common.helper.PlayerBadgeHelper;
import com.zaltatro.ktv.android.common.helper.PlayerInfoBinder;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.playopus.PlayOpusPraisedFragment;
import com.zaltatro.ktv.avatar.KRoomUserStatusDelegate;
import com.zaltatro.ktv.avatar.PlayerAvatarBinder;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PraisedAdapter extends BaseAdapter {
    final int viewTypeLoading = 0;
    final int viewTypeEmpty = 1;
    final int viewTypeError = 2;
    /**
     * Type ids must stay below getViewTypeCount, 4.
     */
    final int viewTypeItem = 3;

    private Context context;
    private KtvEmptyView emptyView;
    private boolean loaded = false;
    private boolean loadError = false;
    /**
     * Starts true, so an empty list yields no rows until stopLoading runs.
     */
    private boolean loading = true;
    private ArrayList<PraiseInfo> praiseList = new ArrayList<PraiseInfo>();
    private PlayOpusPraisedFragment fragment;
    /**
     * Optional; while it is null, no medal is bound to rows.
     */
    private KRoomUserStatusDelegate listener;

    public PraisedAdapter(PlayOpusPraisedFragment playOpusFragment) {
        context = playOpusFragment.getActivity();
        fragment = playOpusFragment;

        emptyView = new KtvEmptyView(context);
        emptyView.setClickable(false);
        emptyView.setFocusable(false);
    }
    
    public void setListener(KRoomUserStatusDelegate listener) {
        this.listener = listener;
    }

    /**
     * Resets loaded and loadError but leaves loading false once stopLoading has run. An emptied
     * list then shows the loading state until setLoaded(true) is called.
     */
    public void clear() {
        praiseList.clear();
        this.setLoaded(false);
        this.setLoadError(false);
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getCount() {
        // An empty list gives 0 rows while loading and 1 status row afterwards; otherwise there is
        // one row per like.
        return praiseList.size() == 0 ? (loading ? 0 : 1) : praiseList.size();
    }

    public void stopLoading() {
        if (loading) {
            loading = false;
            notifyDataSetChanged();
        }
    }

    @Override
    public Object getItem(int position) {
        if (praiseList.size() > 0 && position < praiseList.size()) {
            return praiseList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return praiseList.size() == 0 ? (this.isLoaded() ? (this.isLoadError() ? viewTypeError : viewTypeEmpty)
                : viewTypeLoading) : viewTypeItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        // The shared empty view is reset on every call because it may still show an earlier state.
        if (null != emptyView) {
            emptyView.hideAllView();
        }
        if (viewType == viewTypeItem) {
            PraiseViewHolder viewHolder;
            // Only views tagged with a PraiseViewHolder are reused; the untagged shared empty view
            // forces a fresh inflate.
            if (convertView != null && convertView.getTag() != null
                    && (convertView.getTag() instanceof PraiseViewHolder)) {
                viewHolder = (PraiseViewHolder) convertView.getTag();
            } else {
                viewHolder = new PraiseViewHolder();
                convertView = View.inflate(context, R.layout.ktv_playopus_praise_item, null);
                // The avatar binder is created once per inflated row with a 40 dp image size and
                // kept in the holder for reuse.
                viewHolder.avatarBinder = new PlayerAvatarBinder(fragment, convertView);
                viewHolder.avatarBinder.setImageSize(CommonUtils.dpToPx(context, 40));
                viewHolder.itemView = convertView.findViewById(R.id.ktv_play_opus_praised_item);
                viewHolder.nickname = (TextView) convertView.findViewById(R.id.ktv_nickname);
                viewHolder.praiseTime = (TextView) convertView.findViewById(R.id.ktv_play_opus_praised_time_text);
                viewHolder.fillBlank = (LinearLayout) convertView.findViewById(R.id.ktv_playopus_praised_last_fill_blank);

                // 达人、KingPk、等级标签.
                viewHolder.vipIcon = (ImageView) convertView.findViewById(R.id.ktv_vip_player_icon);
                viewHolder.kingPkLevel = (TextView) convertView.findViewById(R.id.ktv_kingpk_level);
                viewHolder.levelIcon = (ImageView) convertView.findViewById(R.id.ktv_player_level_icon);
                viewHolder.sexIcon = (ImageView) convertView.findViewById(R.id.ktv_sex_img);

                convertView.setTag(viewHolder);
            }

            PraiseInfo info = (PraiseInfo) getItem(position);
            if (info != null && info.getPlayerBase() != null) {
                viewHolder.avatarBinder.bindPlayer(info.getPlayerBase(), true);

                viewHolder.nickname.setText(info.getPlayerBase().getNickname());

                // 性别显示
                if (info.getPlayerBase().getSex() == 0 || info.getPlayerBase().getSex() == 1) {
                    viewHolder.sexIcon.setVisibility(View.VISIBLE);
                    int res = info.getPlayerBase().getSex() == 1 ? R.drawable.ktv_male_icon : R.drawable.ktv_female_icon;
                    viewHolder.sexIcon.setImageResource(res);
                } else {
                    viewHolder.sexIcon.setVisibility(View.GONE);
                }

                viewHolder.praiseTime.setText(TimeFormatUtil.formatShortTime(info.getPraiseTime()));
                // The nickname colour is reset to the skin's primary text colour before
                // PlayerInfoBinder, which also receives the nickname view, runs.
                viewHolder.nickname.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT));

                if (listener != null) {
					listener.bindMedalView(viewHolder.kingPkLevel, info);
				}

                //头衔
                new PlayerInfoBinder(fragment, viewHolder.nickname, viewHolder.vipIcon).bind(info.getPlayerBase());

                // 等级显示
                PlayerBadgeHelper.showPlayerLevelBadge(viewHolder.levelIcon, info.getPlayerBase(), 1);
            }

            // The filler below the last row shows only when there are more than five rows. With 6
            // likes it appears at position 5; with 5 likes it never appears.
            if (getCount() > 5 && position == getCount() - 1) {
                viewHolder.fillBlank.setVisibility(View.VISIBLE);
            } else {
                viewHolder.fillBlank.setVisibility(View.GONE);
            }
        } else {
            if (viewType == viewTypeEmpty) {
            	// Source 1, source 0 and any other value each pick a different pronoun wording.
            	if(fragment.getPraiseSource() == 1){
            		 emptyView.setEmptyMessage("还没有人点赞,给他送一个吧");
            	} else if(fragment.getPraiseSource() == 0){
            		emptyView.setEmptyMessage("还没有人点赞,给她送一个吧");
            	} else {
            		emptyView.setEmptyMessage("还没有人点赞,给TA送一个吧");
            	}
                emptyView.showEmpty();
            } else if (viewType == viewTypeError) {
                emptyView.setErrorMessage("获取点赞列表失败！");
                emptyView.showError();
            } else if (viewType == viewTypeLoading) {
                emptyView.showLoading();
            } else {
                emptyView.hideAllView();
            }

            // Sharing one view is enough because an empty list counts as a single row.
            convertView = emptyView;
        }
        return convertView;
    }

    static class PraiseViewHolder {
        View itemView;
        PlayerAvatarBinder avatarBinder;
        LinearLayout fillBlank;
        ImageView vipIcon;
        TextView nickname;
        TextView praiseTime;
        TextView kingPkLevel;
        ImageView levelIcon;
        ImageView sexIcon;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isLoadError() {
        return loadError;
    }

    public void setLoadError(boolean loadError) {
        this.loadError = loadError;
    }

    /**
     * Replaces all likes; null empties the list.
     */
    public void setData(List<PraiseInfo> list) {
        praiseList.clear();
        if (list != null) {
            praiseList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Null or empty input adds nothing but still notifies.
     */
    public void appendData(List<PraiseInfo> list) {
        if (list != null && list.size() > 0) {
            praiseList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 根据 playerId 删除数据
     *
     * @param playerId
     */
    public void removeByPlayerId(long playerId) {
        // Removes only the first like whose player id matches, and notifies only then. Removing
        // through the iterator keeps the loop valid.
        if (CollectionUtils.isNotEmpty(praiseList)) {
            Iterator<PraiseInfo> iterator = praiseList.iterator();
            while (iterator.hasNext()) {
                PraiseInfo info = iterator.next();
                if (info.getPlayerBase() != null && info.getPlayerBase().getPlayerId() == playerId) {
                    iterator.remove();
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Returns the backing list itself, so edits made through it do not notify.
     */
    public ArrayList<PraiseInfo> getPraiseList() {
        return praiseList;
    }
}
