package com.zaltatro.ktv.android.dynamic.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.dto.sing.event.DynamicNearbyEventInfo;
import com.zaltatro.dto.sing.event.DynamicPeopleListEventInfo;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.dto.sing.nearby.NearbyDynamicEntity;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.dynamic.delegate.DynamicNearbyPeopleDelegate;
import com.zaltatro.ktv.android.dynamic.delegate.DynamicRecommendItemDelegate;
import com.zaltatro.ktv.android.dynamic.delegate.HotLiveDelegate;
import com.zaltatro.ktv.android.dynamic.delegate.ItemDelegate;
import com.zaltatro.ktv.android.dynamic.delegate.KingPkDelegate;
import com.zaltatro.ktv.android.dynamic.delegate.KtvOpusItemDelegate;
import com.zaltatro.ktv.avatar.KRoomUserStatusDelegate;
import com.zaltatro.ktv.android.song.helper.SongHelper;
import com.zaltatro.ktv.framework.common.util.TimeFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态列表（动态页的关注、热门、附近，个人主页的动态、作品页签）：有作品的动态由作品行 KtvOpusItemDelegate
 * 画（头像、昵称、作品、图片、评论、赞和送礼），其它动态是一行作品名（转发的动态是转发语）和发布时间、收听数，
 * 点一行播放这条动态的作品。itemType 2 是主页动态，10 是只列作品。
 */
public class DynamicAdapter extends BaseListAdapter2<EventInfo> {

    private final KtvBaseFragment fragment;
    private final int itemType;
    private final KtvPullToRefreshListView listView;
    private SongHelper songHelper;
    private KRoomUserStatusDelegate userStatusDelegate;
    private final KtvOpusItemDelegate opusDelegate;
    private DynamicNearbyPeopleDelegate nearbyPeopleDelegate;
    private DynamicRecommendItemDelegate recommendDelegate;
    private KingPkDelegate kingPkDelegate;
    private HotLiveDelegate hotVideoDelegate;

    public DynamicAdapter(KtvBaseFragment fragment, int itemType, KtvPullToRefreshListView listView) {
        super(fragment.getActivity());
        this.fragment = fragment;
        this.itemType = itemType;
        this.listView = listView;
        this.opusDelegate = new KtvOpusItemDelegate(fragment, this, itemType, listView);
    }

    public void setSongHelper(SongHelper songHelper) {
        this.songHelper = songHelper;
        opusDelegate.setSongHelper(songHelper);
    }

    public void setUserStatusDelegate(KRoomUserStatusDelegate delegate) {
        this.userStatusDelegate = delegate;
        opusDelegate.setStatusListener(delegate);
    }

    private boolean isOpusRow(int position) {
        return delegateFor(position) != null;
    }

    /**
     * 行的画法：附近的人（203）、推荐关注的人的卡片（110）、歌王 PK 记录（111，可试听记录的作品）、热门视频卡片（114，HotLiveDelegate），有作品的动态是作品行；
     * 其余为 null（一行文字）
     */
    private ItemDelegate<EventInfo> delegateFor(int position) {
        EventInfo event = getItemT(position);
        if (event instanceof DynamicPeopleListEventInfo) {
            if (nearbyPeopleDelegate == null) {
                nearbyPeopleDelegate = new DynamicNearbyPeopleDelegate(fragment, this, itemType, listView);
                nearbyPeopleDelegate.setStatusListener(userStatusDelegate);
            }
            return nearbyPeopleDelegate;
        }
        if (event != null && event.getEventType() == 110 && event.getExtra() != null) {
            if (recommendDelegate == null) {
                recommendDelegate = new DynamicRecommendItemDelegate(fragment, this, itemType, listView);
            }
            return recommendDelegate;
        }
        if (event != null && event.getEventType() == 111 && event.getExtra() != null && event.getExtra().getPkRecord() != null) {
            if (kingPkDelegate == null) {
                kingPkDelegate = new KingPkDelegate(fragment, this, itemType);
                kingPkDelegate.setPkTagBinder(userStatusDelegate);
            }
            return kingPkDelegate;
        }
        if (event != null && event.getEventType() == 114 && event.getExtra() != null && event.getExtra().getCardVideoInfo() != null) {
            if (hotVideoDelegate == null) {
                hotVideoDelegate = new HotLiveDelegate(fragment, this, itemType);
            }
            return hotVideoDelegate;
        }
        return event != null && event.getOpusBaseInfo() != null ? opusDelegate : null;
    }

    @Override
    public int getViewTypeCount() {
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        ItemDelegate<EventInfo> delegate = delegateFor(position);
        return delegate == null ? 0 : delegate == opusDelegate ? 1 : delegate == nearbyPeopleDelegate ? 2 : delegate == recommendDelegate ? 3 : delegate == kingPkDelegate ? 4 : 5;
    }

    /** 附近的动态转成列表的动态：作品（发动态的是作品的演唱者）、类型、时间、距离和送礼的人 */
    public List<EventInfo> convert(List<NearbyDynamicEntity> entities) {
        List<EventInfo> events = new ArrayList<>();
        if (entities == null) {
            return events;
        }
        for (NearbyDynamicEntity entity : entities) {
            DynamicNearbyEventInfo event = new DynamicNearbyEventInfo();
            event.setNearby(entity.getDistance(), entity.getIsTop(), entity.getIsEssence());
            if (entity.getOpusBaseInfo() != null) {
                event.setEventPlayer(entity.getOpusBaseInfo().getPlayer());
            }
            event.setEventType(entity.getEventType());
            event.setExtra(entity.getExtra());
            event.setFeedId(entity.getFeedId());
            event.setOpusBaseInfo(entity.getOpusBaseInfo());
            event.setEventTime(entity.getEventtime());
            event.setSendGiftNum(entity.getSendGiftNum());
            event.setSendGiftPlayer(entity.getSendGiftPlayer());
            events.add(event);
        }
        return events;
    }

    /**
     * 屏幕配置变了（横竖屏、字号）：行是系统的两行布局，随配置自己排版，没有按旧配置算好的尺寸要丢，
     * 调用方接着 notifyDataSetChanged 重画即可
     */
    public void setConfigurationChanged(boolean changed) {
    }

    /** 页面重新可见：按最新的歌曲状态、用户状态重画可见的行 */
    public void onPageVisible() {
        opusDelegate.recoverPlayer();
        if (kingPkDelegate != null) {
            kingPkDelegate.refreshPlayingFeed();
        }
        notifyDataSetChanged();
    }

    /** 页面销毁：不再持有列表 */
    public void release() {
        opusDelegate.release();
        if (nearbyPeopleDelegate != null) {
            nearbyPeopleDelegate.release();
        }
        if (recommendDelegate != null) {
            recommendDelegate.release();
        }
        if (kingPkDelegate != null) {
            kingPkDelegate.onRelease();
        }
        if (hotVideoDelegate != null) {
            hotVideoDelegate.onRelease();
        }
        songHelper = null;
        userStatusDelegate = null;
        clear();
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        if (isOpusRow(position)) {
            return delegateFor(position).createView(inflater, getItemT(position));
        }
        return inflater.inflate(android.R.layout.simple_list_item_2, listView != null ? listView.getRefreshableView() : null, false);
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        if (isOpusRow(position)) {
            return delegateFor(position).getViewIds();
        }
        return new int[]{android.R.id.text1, android.R.id.text2};
    }

    @Override
    public void renderData(int position, View convertView, ViewHolder holder) {
        if (isOpusRow(position)) {
            delegateFor(position).bindView(holder, getItemT(position), position);
            return;
        }
        final EventInfo event = getItemT(position);
        final OpusBaseInfo opus = event != null ? event.getOpusBaseInfo() : null;
        String title = opus != null ? opus.getOpusName() : "";
        if (itemType != 10 && event != null && event.getForwardOpusId() > 0 && !TextUtils.isEmpty(event.getForwardDesc())) {
            title = event.getForwardDesc();
        }
        ((TextView) holder.getView(android.R.id.text1)).setText(title);
        String time = event != null ? TimeFormatUtils.formatRelativeTime(event.getEventTime()) : "";
        ((TextView) holder.getView(android.R.id.text2)).setText(event != null ? time + "  " + event.getListenNum() + "次收听" : time);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (opus == null || (songHelper != null && songHelper.isFiltered(opus.getSongId()))) {
                    return;
                }
                long owner = opus.getPlayer() != null ? opus.getPlayer().getPlayerId() : 0;
                FragmentStartHelper.playOpusDefault(opus.getOpusId(), opus.getOpusName(), owner, opus.getOpusHash());
            }
        });
    }
}
