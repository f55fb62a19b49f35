/*
 * Lays out a row of small round avatars for players waiting to PK, with a score under each, and
 * sizes them from the screen width and the column count. setColumnCount derives the avatar size,
 * gap and edge padding in pixels, and the getters expose the gap and padding. The constructor
 * calls it with 8 before setting the renderer. Slots with player id 0 show a loading animation
 * instead of a score. The list can be replaced through setPlayers or edited one slot at a time,
 * and needsFullRefresh tells which path fits.
 */
package com.zaltatro.ktv.android.kingpk.adapter2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.zaltatro.android.R;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.dto.sing.kingpk.WaitToPkPlayerInfo;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.adapter.recycler.BaseRecyclerAdapter;
import com.zaltatro.ktv.android.common.adapter.recycler.item.ItemRenderer;
import com.zaltatro.ktv.android.common.adapter.recycler.holder.ViewHolder;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.widget.KtvPointLoadingView;

import java.util.List;

public class WaitToPkAdapter extends BaseRecyclerAdapter<WaitToPkPlayerInfo> implements View.OnClickListener {

    private int columnCount = 8;
    private int itemSize;
    private int itemPadding;
    private int itemGap;

    public WaitToPkAdapter(Context context) {
        super(context);
        setColumnCount(columnCount);
        setRenderer(new ItemRenderer<WaitToPkPlayerInfo>() {
            @Override
            public void render(ViewHolder holder, WaitToPkPlayerInfo data, int position) {
                if (data == null) {
                    return;
                }
                ImageView headImageView = (ImageView) holder.getView(R.id.ktv_head_img);
                TextView scoreTextView = (TextView) holder.getView(R.id.ktv_douge_pk_score);
                KtvPointLoadingView loadingView = ((KtvPointLoadingView) holder.getView(R.id.ktv_douge_loading));
                View mineHeadImgTag = holder.getView(R.id.ktv_mine_head_img_tag);
                View headImgArea = holder.getView(R.id.ktv_head_img_area);
                View headImgLayout = holder.getView(com.zaltatro.common.R.id.ktv_head_img_layout);

                scoreTextView.setText(String.valueOf(data.getScore()));
                // The size is read from itemSize at bind time. After a column-count change, rows
                // already bound keep the old size until they are rebound.
                headImgLayout.getLayoutParams().width = itemSize;
                headImgLayout.getLayoutParams().height = itemSize;
                RequestManager requestManager = Glide.with(WaitToPkAdapter.this.context);
                requestManager.load(ImageUrlUtils.getThumbUrl(data.getHeadImg())).transform(new GlideCircleTransform(WaitToPkAdapter.this.context)).placeholder(R.drawable.skin_img_navigation_logout_default)
                        .error(R.drawable.skin_img_navigation_logout_default).into(headImageView);
                // The marker shows only on the slot whose id equals the logged-in user's id.
                if (data.getPlayerId() == GlobalUser.getUserId()) {
                    mineHeadImgTag.setVisibility(View.VISIBLE);
                } else {
                    mineHeadImgTag.setVisibility(View.GONE);
                }

                // Id 0 marks a slot with no player yet: the loading view runs and the score is
                // hidden. Other ids reverse this, which is needed because holders are recycled.
                if (data.getPlayerId() == 0L) {
                    loadingView.setVisibility(View.VISIBLE);
                    scoreTextView.setVisibility(View.GONE);
                    loadingView.loading();
                } else {
                    loadingView.setVisibility(View.GONE);
                    scoreTextView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public int getLayoutId() {
                return R.layout.douge_rise_to_rank_player_item;
            }

            @Override
            public boolean accept(WaitToPkPlayerInfo data, int position) {
                return true;
            }
        });
    }

    public void setColumnCount(int count) {
        columnCount = count;
        // 32 dp is the default avatar size; only the branch for 8 or more columns replaces it.
        itemSize = CommonUtils.dpToPx(context, 32);
        // Every count of 8 or more uses the 8-column formula and keeps that count. Example: on a
        // 1080 px screen where the 76 dp margin is 228 px, areaWidth is (1080 - 228) / 8 = 106,
        // itemSize is ceil(106 * 32 / 38.4) = 89, and itemGap is floor(106 / 6) = 17.
        if (columnCount >= 8) {
            int marginWidth = CommonUtils.dpToPx(context, (16 + 8 + 8 + 24 + 20));
            itemPadding = CommonUtils.dpToPx(context, 14);
            int areaWidth = (int) ((CommonUtils.getScreenWidth(context) - marginWidth) / 8f);
            itemSize = (int) Math.ceil(areaWidth * (32f / 38.4f));
            itemGap = (int) Math.floor(areaWidth * 0.16666667f);

        } else if (columnCount == 6) {
            int marginWidth = CommonUtils.dpToPx(context, (24 + 24 + 229));
            itemPadding = CommonUtils.dpToPx(context, 24);
            itemGap = (int) ((CommonUtils.getScreenWidth(context) - marginWidth) / 6f);
        } else if (columnCount == 3) {
            int marginWidth = CommonUtils.dpToPx(context, (14 + 14 + 300));
            itemPadding = CommonUtils.dpToPx(context, 14);
            itemGap = (int) ((CommonUtils.getScreenWidth(context) - marginWidth) / 3f);
        } else if (columnCount == 2) {
            int marginWidth = CommonUtils.dpToPx(context, (36 + 36 + 256));
            itemPadding = CommonUtils.dpToPx(context, 36);
            itemGap = (int) ((CommonUtils.getScreenWidth(context) - marginWidth) / 2f);
        } else if (columnCount == 1) {
            // A single column divides the leftover width by 2 and uses that value for the padding
            // as well.
            int marginWidth = CommonUtils.dpToPx(context, (120 + 120 + 2));
            itemGap = (int) ((CommonUtils.getScreenWidth(context) - marginWidth) / 2f);
            itemPadding = itemGap;
        } else {
            // Any other count resets columnCount to 0, but the gap and padding still use count.
            // Example: count 4 on a 1080 px screen, with a 162 px margin and 96 px items, gives
            // areaWidth (1080 - 162 - 384) / 4 = 133, so gap and padding are 66. With columnCount
            // at 0, needsFullRefresh returns true for every list.
            columnCount = 0;
            int marginWidth = CommonUtils.dpToPx(context, 24 + 15 + 15);
            int areaWidth = (CommonUtils.getScreenWidth(context) - marginWidth - count * itemSize) / count;
            itemGap = areaWidth / 2;
            itemPadding = areaWidth / 2;
        }
    }

    /** 整体替换玩家列表 */
    public void setPlayers(List<WaitToPkPlayerInfo> players) {
        setData(players);
    }

    /**
     * The incremental merge keeps one slot per column, so a list that is empty or whose size no
     * longer matches the column count has to be replaced as a whole.
     */
    public boolean needsFullRefresh() {
        return items.isEmpty() || items.size() != columnCount;
    }

    public void insertPlayer(int position, WaitToPkPlayerInfo info) {
        // Edits the list in place and notifies only this slot. The position must lie between 0 and
        // the current size inclusive, or the list throws IndexOutOfBoundsException.
        items.add(position, info);
        notifyItemInserted(position);
    }

    public void removePlayer(int position) {
        // The position must name an existing slot.
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Returns 0 after a count other than 1, 2, 3, 6, or 8 or more.
     */
    public int getColumnCount() {
        return columnCount;
    }

    public int getItemGap() {
        return itemGap;
    }

    public int getItemPadding() {
        return itemPadding;
    }
}
