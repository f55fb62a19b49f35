package com.zaltatro.ktv.android.dynamic.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.dto.sing.nearby.NearbyDynamicEntity;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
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
        EventInfo event = getItemT(position);
        return event != null && event.getOpusBaseInfo() != null;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isOpusRow(position) ? 1 : 0;
    }

    /** 附近的动态转成列表的动态：作品、类型、时间和送礼的人 */
    public List<EventInfo> convert(List<NearbyDynamicEntity> entities) {
        List<EventInfo> events = new ArrayList<>();
        if (entities == null) {
            return events;
        }
        for (NearbyDynamicEntity entity : entities) {
            EventInfo event = new EventInfo();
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
        notifyDataSetChanged();
    }

    /** 页面销毁：不再持有列表 */
    public void release() {
        opusDelegate.release();
        songHelper = null;
        userStatusDelegate = null;
        clear();
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        if (isOpusRow(position)) {
            return opusDelegate.createView(inflater, getItemT(position));
        }
        return inflater.inflate(android.R.layout.simple_list_item_2, listView != null ? listView.getRefreshableView() : null, false);
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        if (isOpusRow(position)) {
            return opusDelegate.getViewIds();
        }
        return new int[]{android.R.id.text1, android.R.id.text2};
    }

    @Override
    public void renderData(int position, View convertView, ViewHolder holder) {
        if (isOpusRow(position)) {
            opusDelegate.bindView(holder, getItemT(position), position);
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
