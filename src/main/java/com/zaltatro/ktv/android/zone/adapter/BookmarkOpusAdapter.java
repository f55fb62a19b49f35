/*
 * Shows a list of bookmarked works, each row with the owner's round avatar, work name, nickname
 * with a gender icon, short creation time, a star or fx badge and a type badge. Extra pages go
 * through addData, which appends only works whose id is not already listed and then redraws the
 * list. The base adapter calls getLayout and getFindViewByIDs to build a row, then renderData to
 * fill it. Taps on the avatar open the owner's zone page, and taps or long presses on the row go
 * to the registered OnItemActionListener with the row position.
 */
package com.zaltatro.ktv.android.zone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.msgcenter.helper.TimeFormatUtil;
import com.zaltatro.dto.sing.rank.LBSOpus;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.FeatureFlags;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.icon.IconManager;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Row data is held in the inherited mList and read back by position through getItemT.
 */
public class BookmarkOpusAdapter extends BaseListAdapter2<LBSOpus> {
    private boolean favoriteMode = false;

    public void setFavoriteMode(boolean favoriteMode) {
        this.favoriteMode = favoriteMode;
    }

    public BookmarkOpusAdapter(Context context) {
        super(context);
    }

    /**
     * Callback for row taps and long presses; the position passed is the adapter position the row
     * had when it was last rendered.
     */
    public interface OnItemActionListener {

        /**
         * 长按处理
         * @param position
         */
        public void onItemLongClick(int position);

        /**
         * 点击处理
         * @param position
         */
        public void onItemClick(int position);
    }

    /**
     * Left null until setListener is called; while it is null, row taps and long presses are only
     * tracked and do nothing else.
     */
    public OnItemActionListener listener;

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Merges a further page into the list, keyed by opus id. An empty or null page changes nothing
     * and does not redraw.
     */
    @Override
    public void addData(List<LBSOpus> list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }

        // With no current data the page is copied in whole, with no duplicate check.
        if (CollectionUtils.isEmpty(mList)) {
            mList = new ArrayList<LBSOpus>(list);
        } else {
            // The map holds only ids that were present before this call, so two entries sharing an
            // id inside list are both appended. Example: current ids [1,2] and incoming [2,3,3]
            // give [1,2,3,3].
            Map<Long, LBSOpus> opusMap = new HashMap<Long, LBSOpus>();
            int size = mList.size();
            for (int i=0; i<size; i++) {
                LBSOpus opus = mList.get(i);
                opusMap.put(opus.getOpusId(), opus);
            }

            int size2= list.size();
            for (int i=0; i<size2; i++) {
                LBSOpus opus = list.get(i);
                if (!opusMap.containsKey(opus.getOpusId())) {
                    mList.add(opus);
                }
            }
            opusMap.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        // Each id here must match a lookup in renderData, because holder.getView finds only the
        // views listed here.
        int[] ids = new int[] {
                R.id.ktv_bookmark_item_head_img,
                R.id.ktv_bookmark_opus_name,
                R.id.ktv_bookmark_opus_user,
                R.id.ktv_auth_icon_fx,
                R.id.ktv_auth_icon_star,
                R.id.ktv_bookmark_time,
                R.id.ktv_favorite_flag,
        };
        return ids;
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.ktv_bookmark_item, null);
    }

    @Override
    public void renderData(final int position, View convertView, ViewHolder holder) {
        ImageView headView = (ImageView) holder.getView(R.id.ktv_bookmark_item_head_img);
        TextView opusName = (TextView) holder.getView(R.id.ktv_bookmark_opus_name);
        TextView opusUser = (TextView) holder.getView(R.id.ktv_bookmark_opus_user);
        TextView timeText = (TextView) holder.getView(R.id.ktv_bookmark_time);
        ImageView fxIcon = (ImageView) holder.getView(R.id.ktv_auth_icon_fx);
        ImageView starIcon = (ImageView) holder.getView(R.id.ktv_auth_icon_star);
        ImageView favoriteFlag = (ImageView) holder.getView(R.id.ktv_favorite_flag);

        // A row is filled only when the work has a PlayerBase; otherwise the views and listeners
        // are not touched at all.
        LBSOpus opus = getItemT(position);
        PlayerBase playerBase = opus.getPlayerBase();
        if (playerBase != null) {
            final long ownerId = playerBase.getPlayerId();
            String name = opus.getOpusName();
            long time = opus.getCreateTime();
            // The star badge takes precedence. The fx badge shows only when both fx flags are one,
            // and at most one of the two badges is visible.
            boolean isStar = FeatureFlags.isValueOne(playerBase.getIsStar());
            if (isStar) {
                starIcon.setVisibility(View.VISIBLE);
                fxIcon.setVisibility(View.GONE);
            } else if (FeatureFlags.isBothOne(playerBase.getIsFx(),
                    playerBase.getShowFxIcon())) {
                fxIcon.setVisibility(View.VISIBLE);
                starIcon.setVisibility(View.GONE);
            } else {
                fxIcon.setVisibility(View.GONE);
                starIcon.setVisibility(View.GONE);
            }

            // Chooses the type badge in a fixed order: the opus type checks come first, then the
            // snippet flag, then an activity status of 0 or 1. The first match wins, and the
            // numbers passed to IconManager are icon ids.
            if(opus.getOpusType() == 3){
                favoriteFlag.setVisibility(View.VISIBLE);
                favoriteFlag.setImageDrawable(IconManager.getInstance().getIcon(mContext, 196642));
            }else if(opus.getOpusType() == -10000){
                favoriteFlag.setVisibility(View.VISIBLE);
                favoriteFlag.setImageDrawable(IconManager.getInstance().getIcon(mContext, 196644));
            }else if(opus.getOpusType() == 4){
                favoriteFlag.setVisibility(View.VISIBLE);
                favoriteFlag.setImageDrawable(IconManager.getInstance().getIcon(mContext, 196646));
            }else if(opus.getIsSnippet() == 1){
                favoriteFlag.setVisibility(View.VISIBLE);
                favoriteFlag.setImageDrawable(IconManager.getInstance().getIcon(mContext, 196645));
            }else if(opus.getActivityStatus() == 0 || opus.getActivityStatus() == 1){
                favoriteFlag.setVisibility(View.VISIBLE);
                favoriteFlag.setImageDrawable(IconManager.getInstance().getIcon(mContext, 196641));
            } else {
                // INVISIBLE rather than GONE keeps the badge's space, so rows with and without a
                // badge line up.
                favoriteFlag.setVisibility(View.INVISIBLE);
            }

            String time2 = TimeFormatUtil.formatShortTime(time);
            loadHeadImage(headView, playerBase.getHeadImg());
            opusName.setText(name);
            opusUser.setText(playerBase.getNickname());
            // A sex of 1 picks the male icon and 0 the female icon. Any other value clears the
            // drawable so a recycled row does not keep an old icon.
            if (playerBase.getSex() == 1) {
                opusUser.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ktv_male_icon, 0);
            } else if (playerBase.getSex() == 0) {
                opusUser.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ktv_female_icon, 0);
            } else {
                opusUser.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            timeText.setText(time2);

            // Listeners are set again on every render because rows are recycled. Each one captures
            // this row's position and owner id.
            headView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable e) {
                        // tracking failures must not block the click
                    }
                    openPlayerHome(ownerId);
                }

            });
            convertView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    try {
                        DataCollector.getInstance().trackLongClick(v);
                    } catch (Throwable e) {
                        // tracking failures must not block the click
                    }
                    if (listener != null) {
                        listener.onItemLongClick(position);
                    }
                    // Returning true consumes the long press, so the row's tap listener does not
                    // also fire.
                    return true;
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable e) {
                        // tracking failures must not block the click
                    }
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });

        }

    }

    /**
     * Loads the avatar through Glide, cropped to a circle, with the default singer image shown
     * while it loads.
     */
    private void loadHeadImage(ImageView imageView, String url) {
        Glide.with(mContext).load(ImageUrlUtils.getImageUrl(url))
                .placeholder(R.drawable.icon_singer_image_default)
                .transform(new BitmapTransformation[] { new GlideCircleTransform(mContext) })
                .into(imageView);
    }

    private void openPlayerHome(long playerId) {
        FragmentStartHelper.openZonePage(playerId);
    }
}
