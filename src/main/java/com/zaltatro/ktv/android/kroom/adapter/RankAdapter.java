/*
 * Binds TotalRank entries into rank list rows whose content depends on listMode. Mode 0 shows room
 * entries with a 热房值 figure and an enter button, and modes 1 and 2 show user entries with a follow
 * button and a singing label. renderData fills each recycled row and tags the row and its two
 * buttons with the TotalRank. It then attaches click listeners that createClickListeners builds
 * once and every row shares. Those listeners read the entry back from the view tag and route it to
 * the RankActionListener given to setListener. setRankType changes numbering, backgrounds and the
 * divider, so it takes effect for rows rendered after it is called.
 */
package com.zaltatro.ktv.android.kroom.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.widget.KGTransTextView;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.widget.UserLevelInfoView;
import com.zaltatro.ktv.android.kroom.entity.TotalRank;
import com.zaltatro.ktv.android.live.view.KRoomRankAvatarView;
import com.zaltatro.ktv.framework.common.util.FormatUtil;

import java.util.List;

public class RankAdapter extends BaseListAdapter2<TotalRank> {
    private KtvBaseFragment fragment;
    /**
     * The listener fields start null and are filled on the first renderData call, then reused by
     * every row; they find the row's data through view tags instead of capturing it.
     */
    private View.OnClickListener itemClickListener;
    private View.OnClickListener followClickListener;
    private View.OnClickListener enterClickListener;
    private View.OnAttachStateChangeListener attachListener;

    /**
     * Chooses what renderData draws and how the row listener routes clicks; the shown code handles
     * the values 0, 1 and 2.
     */
    private int listMode;
    private RankActionListener listener;
    private int sourceType;
    /**
     * Value 0 numbers rows from 4 and draws the ranked backgrounds with a divider; any other value
     * numbers from 1 with no background image and no divider.
     */
    private int rankType;

    public interface RankActionListener {
        void onRankItemClick(TotalRank rank);

        void onFollowClick(TotalRank rank);

        /**
         * isRank is true when the whole row was clicked and false when the enter button was
         * clicked.
         */
        void onRoomClick(TotalRank rank, boolean isRank);
    }

    @Override
    public Object getItem(int position) {
        // Delegates to getRank, so the base adapter receives the TotalRank at that position.
        return getRank(position);
    }

    public RankAdapter(KtvBaseFragment fragment, List<TotalRank> data, int listMode, int sourceType) {
        super(fragment.getActivity());
        this.fragment = fragment;
        // The caller's list is kept as mList by reference, so entries the caller adds or changes
        // are seen on the next render; listMode is fixed for the adapter's life.
        this.mList = data;
        this.listMode = listMode;
        this.sourceType = sourceType;
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        // renderData reads each of these ids back through viewHolder.getView, so this array must
        // list every view it touches.
        return new int[]{
                R.id.ktv_kroom_rank_title,
                R.id.ktv_kroom_avatar,
                R.id.ktv_kroom_nickname,
                R.id.ktv_user_level_info_view,
                R.id.ktv_kroom_content,
                R.id.ktv_kroom_label_singing,
                R.id.ktv_kroom_label_online,
                R.id.ktv_kroom_follow_btn,
                R.id.ktv_kroom_enter_room_btn,
                R.id.ktv_kroom_divider,
                R.id.ktv_kroom_item_bg,
        };
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        // Inflated with no parent, so the row's root layout params are not resolved against a
        // container here.
        return inflater.inflate(R.layout.ktv_kroom_rank_item, null);
    }

    public TotalRank getRank(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public void renderData(int position, final View itemView, ViewHolder viewHolder) {
        TotalRank rankInfo = mList.get(position);
        // A null entry returns before any view is touched, so the recycled row keeps what it last
        // showed.
        if(rankInfo == null){
            return;
        }

        TextView rankTitle = viewHolder.getView(R.id.ktv_kroom_rank_title);
        KRoomRankAvatarView avatarView = viewHolder.getView(R.id.ktv_kroom_avatar);
        TextView nicknameView = viewHolder.getView(R.id.ktv_kroom_nickname);
        UserLevelInfoView levelInfoView = viewHolder.getView(R.id.ktv_user_level_info_view);
        TextView contentView = viewHolder.getView(R.id.ktv_kroom_content);
        ImageView singingLabelView = viewHolder.getView(R.id.ktv_kroom_label_singing);
        ImageView onlineLabelView = viewHolder.getView(R.id.ktv_kroom_label_online);
        final KGTransTextView followBtn = viewHolder.getView(R.id.ktv_kroom_follow_btn);
        final KGTransTextView enterBtn = viewHolder.getView(R.id.ktv_kroom_enter_room_btn);
        View divider = viewHolder.getView(R.id.ktv_kroom_divider);
        ImageView bgView = viewHolder.getView(R.id.ktv_kroom_item_bg);

        // showVal only controls whether the value line is shown; its text is still set by the mode
        // below.
        if (rankInfo.showVal) {
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }
        // Only the first call builds listeners; later calls find them non-null and do nothing.
        createClickListeners();

        switch (listMode) {
            // Room mode: name and image come from the room fields, the online label follows
            // is_online, the singing label is hidden and only the enter button shows.
            case 0:
                nicknameView.setText(rankInfo.title);
                onlineLabelView.setVisibility(rankInfo.is_online ? View.VISIBLE : View.INVISIBLE);
                // Removing before adding keeps a recycled label from collecting one copy of the
                // listener per bind.
                onlineLabelView.removeOnAttachStateChangeListener(this.attachListener);
                onlineLabelView.addOnAttachStateChangeListener(this.attachListener);
                singingLabelView.setVisibility(View.INVISIBLE);
                contentView.setText("热房值 " + FormatUtil.formatDoubleW(rankInfo.room_receive_coin));

                levelInfoView.setWeekRankLevelInfo(rankInfo);

                avatarView.attachAvatarView();
                avatarView.setAvatarUrl(rankInfo.image);
                avatarView.setAvatarEffectUrl(rankInfo.f_wrank_lvid);

                followBtn.setVisibility(View.GONE);
                enterBtn.setVisibility(View.VISIBLE);
                break;
            // Modes 1 and 2 differ only in the text before val. Both use nick_name and img_url,
            // show the singing label when room_id is non-zero, and show the follow button.
            case 1:
                nicknameView.setText(rankInfo.nick_name);
                onlineLabelView.setVisibility(View.INVISIBLE);
                singingLabelView.setVisibility(rankInfo.room_id != 0 ?
                        View.VISIBLE : View.INVISIBLE);
                contentView.setText("热力值 " + FormatUtil.formatDoubleW(rankInfo.val));

                levelInfoView.setWeekRankLevelInfo(rankInfo);

                avatarView.attachAvatarView();
                avatarView.setAvatarUrl(rankInfo.img_url);
                avatarView.setAvatarEffectUrl(rankInfo.f_wrank_lvid);

                followBtn.setVisibility(View.VISIBLE);
                // A followed entry shows 已关注 and is disabled so it can't be tapped again; the
                // follow listener also returns early on isFollowed.
                followBtn.setText(rankInfo.isFollowed ? "已关注" : "关注");
                followBtn.setEnabled(!rankInfo.isFollowed);
                enterBtn.setVisibility(View.GONE);
                break;
            case 2:
                nicknameView.setText(rankInfo.nick_name);
                onlineLabelView.setVisibility(View.INVISIBLE);
                singingLabelView.setVisibility(rankInfo.room_id != 0 ?
                        View.VISIBLE : View.INVISIBLE);
                contentView.setText("人气值 " + FormatUtil.formatDoubleW(rankInfo.val));

                levelInfoView.setWeekRankLevelInfo(rankInfo);

                avatarView.attachAvatarView();
                avatarView.setAvatarUrl(rankInfo.img_url);
                avatarView.setAvatarEffectUrl(rankInfo.f_wrank_lvid);

                followBtn.setVisibility(View.VISIBLE);
                followBtn.setText(rankInfo.isFollowed ? "已关注" : "关注");
                followBtn.setEnabled(!rankInfo.isFollowed);
                enterBtn.setVisibility(View.GONE);
                break;
        }

        // With rankType 0, position 0 shows 4 and position 2 shows 6; with any other rankType,
        // position 0 shows 1.
        rankTitle.setText(String.valueOf(rankType == 0 ? position + 4 : position + 1));
        if(rankType == 0) {
            // In rankType 0 only the first row gets the first-place background.
            if(position == 0) {
                bgView.setImageResource(R.drawable.ktv_kroom_rank_list_item_first_bg);
            }else {
                bgView.setImageResource(R.drawable.ktv_kroom_rank_list_item_other_bg);
            }

            divider.setVisibility(View.VISIBLE);
        }else {
            // Resource id 0 clears the image so a recycled row does not keep a ranked background.
            bgView.setImageResource(0);
            divider.setVisibility(View.GONE);
        }

        // The row uses a keyed tag while the buttons use the plain tag; the listeners read them
        // the same way, so the two sides must stay paired.
        itemView.setTag(R.id.ktv_kroom_item_view, rankInfo);
        itemView.setOnClickListener(itemClickListener);
        followBtn.setTag(rankInfo);
        followBtn.setOnClickListener(followClickListener);
        enterBtn.setTag(rankInfo);
        enterBtn.setOnClickListener(enterClickListener);
    }

    public void setRankType(int type) {
        this.rankType = type;
    }

    /**
     * Every click listener first reports the view to DataCollector and swallows any Throwable, so
     * tracking failures never block the action.
     */
    private void createClickListeners() {
        if (itemClickListener == null) {
            itemClickListener = new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable e) {

                    }
                    // A row without a TotalRank under the keyed tag is ignored.
                    if (!(v.getTag(R.id.ktv_kroom_item_view) instanceof TotalRank)) {
                        return;
                    }

                    TotalRank rankInfo = (TotalRank)v.getTag(R.id.ktv_kroom_item_view);
                    switch (listMode) {
                        case 0:
                            // 热房排行榜
                            if (listener != null) {
                                listener.onRoomClick(rankInfo, true);
                            }
                            break;
                        case 1:
                        case 2:
                            // 热力值、人气值
                            if (rankInfo.room_id != 0) {
                                if (listener != null) {
                                    listener.onRoomClick(rankInfo, true);
                                }
                            } else {
                                if (listener != null) {
                                    listener.onRankItemClick(rankInfo);
                                }
                            }
                            break;
                    }
                }
            };
        }
        if (followClickListener == null) {
            followClickListener = new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable e) {

                    }
                    if (!(v.getTag() instanceof TotalRank)) {
                        return;
                    }

                    TotalRank rankInfo = (TotalRank)v.getTag();
                    // Already-followed entries are ignored here as well as by the disabled button.
                    if (rankInfo.isFollowed) {
                        return;
                    }

                    if (listener != null) {
                        listener.onFollowClick(rankInfo);
                    }
                }
            };
        }
        if (enterClickListener == null) {
            enterClickListener = new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable e) {

                    }
                    if (!(v.getTag() instanceof TotalRank)) {
                        return;
                    }

                    TotalRank rankInfo = (TotalRank)v.getTag();
                    if (listener != null) {
                        // The enter button passes isRank false, unlike a row click in mode 0.
                        listener.onRoomClick(rankInfo, false);
                    }
                }
            };
        }

        if (attachListener == null) {
            // On attach, a visible label's AnimationDrawable is started if not already running and
            // a hidden label's is stopped; detaching does nothing. Views that are not an ImageView
            // holding an AnimationDrawable are ignored.
            attachListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (!(v instanceof ImageView)) {
                        return;
                    }
                    ImageView iv = (ImageView) v;
                    if (!(iv.getDrawable() instanceof AnimationDrawable)) {
                        return;
                    }
                    AnimationDrawable ad = (AnimationDrawable) iv.getDrawable();
                    if (v.getVisibility() == View.VISIBLE) {
                        if (!ad.isRunning()) {
                            ad.start();
                        }
                    } else {
                        ad.stop();
                    }
                }
                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            };
        }
    }

    public void setListener(RankActionListener listener) {
        // While this is null, every click is tracked but no callback runs.
        this.listener = listener;
    }
}
