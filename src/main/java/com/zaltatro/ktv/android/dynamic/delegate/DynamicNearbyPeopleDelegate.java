/*
 * Renders the nearby-people feed row from a DynamicPeopleListEventInfo, showing at most the first
 * three LBSOpus entries in a LinearListView. The list adapter comes from a component provider that
 * KtvModuleRouter loads asynchronously on the first bind of a list view; later binds reuse the
 * adapter already on it. Taps on the 'all' view go through OnlineCheckClickListener into
 * onItemClick, which opens the nearby main page. Taps on list items branch on event type to play
 * an opus or enter a live room, each through a provider loaded again by the router. A failed load
 * hides the section on first bind and goes to DexLoadErrorAction on a click.
 */
package com.zaltatro.ktv.android.dynamic.delegate;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.dto.sing.event.DynamicPeopleListEventInfo;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.dto.sing.rank.LBSOpus;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.widget.LinearListView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.decoration.DecorationManager;
import com.zaltatro.ktv.android.decoration.UserIdentity;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;
import com.zaltatro.ktv.avatar.KtvComponentProvider;
import com.zaltatro.ktv.avatar.KtvModuleRouter;
import com.zaltatro.ktv.avatar.KtvTarget;
import com.zaltatro.ktv.avatar.LbsOpusAdapter;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.List;

import rx.functions.Action1;

public class DynamicNearbyPeopleDelegate extends KtvOpusItemDelegate {

    /**
     * Replaced on each bind, either by the new adapter from the provider or by the one already on
     * the list, so it refers to the last bound row.
     */
    private LbsOpusAdapter nearbyAdapter;

    public DynamicNearbyPeopleDelegate(KtvBaseFragment fragment, BaseListAdapter2 adapter, int itemType, KtvPullToRefreshListView innerTouchListView) {
        super(fragment, adapter, itemType, innerTouchListView);
    }

    @Override
    public View createView(LayoutInflater inflater, EventInfo info) {
        return inflater.inflate(R.layout.ktv_dynamic_nearby_head_people_layout, null);
    }

    @Override
    public int[] getViewIds() {
        return new int[]{R.id.ktv_dynamic_nearby_people, R.id.ktv_dynamic_nearby_people_all, R.id.ktv_dynamic_nearby_people_tips, R.id.ktv_dynamic_nearby_people_list};
    }

    @Override
    public void bindView(ViewHolder holder, EventInfo info, final int position) {
        // The cast throws if some other EventInfo subtype reaches this delegate; a null item
        // leaves the row as it was.
        final DynamicPeopleListEventInfo dynamicPeopleListEventInfo = (DynamicPeopleListEventInfo) info;
        if (dynamicPeopleListEventInfo == null) {
            return;
        }
        final View ktv_dynamic_nearby_people = (View) holder.getView(R.id.ktv_dynamic_nearby_people);
        final View ktv_dynamic_nearby_people_all = (View) holder.getView(R.id.ktv_dynamic_nearby_people_all);
        final LinearListView linearListView = (LinearListView) holder.getView(R.id.ktv_dynamic_nearby_people_list);

        final List<LBSOpus> opusInfo = dynamicPeopleListEventInfo.getOpusInfo();
        //加载挂件
        DecorationManager.getInstance().loadDecorationsForUsers(UserIdentity.ofRoomUsers(opusInfo).getUserIds(), null);
        if (CollectionUtils.isNotEmpty(opusInfo)) {
            ktv_dynamic_nearby_people.setVisibility(View.VISIBLE);
            final List<LBSOpus> displayData;
            // subList(0, 3) is a view backed by opusInfo, not a copy; with five entries, entries 0
            // to 2 are shown.
            if (opusInfo.size() > 3) {
                displayData = opusInfo.subList(0, 3);
            } else {
                displayData = opusInfo;
            }
            // No adapter yet means this list view is bound for the first time, so the adapter is
            // built inside the load callback and the list stays empty until that callback runs.
            if (linearListView.getAdapter() == null) {
                KtvModuleRouter.load("DynamicNearbyPID").
                        subscribe(new Action1() {
                            @Override
                            public void call(Object object) {
                                KtvComponentProvider provider = (KtvComponentProvider) object;
                                // The callback captures displayData and position from this bind,
                                // so a slow load fills the list with the data of the bind that
                                // started it.
                                nearbyAdapter = provider.getLbsNearbyPeopleAdapter(fragment);
                                nearbyAdapter.setSelectable(true);
                                nearbyAdapter.setRefreshing(true);
                                nearbyAdapter.onOpusClick(statusListener);
                                linearListView.setAdapter(nearbyAdapter);
                                nearbyAdapter.setList(displayData);
                                setItemClickListener(linearListView, nearbyAdapter);
                                ktv_dynamic_nearby_people_all.setOnClickListener(new OnlineCheckClickListener(DynamicNearbyPeopleDelegate.this, position));
                            }
                        }, new Action1() {
                            @Override
                            public void call(Object throwable) {
                                // A failed module load hides the whole nearby section for this
                                // row.
                                ktv_dynamic_nearby_people.setVisibility(View.GONE);
                            }
                        });
            } else {
                // A reused adapter is cast back to LbsOpusAdapter; any exception from setList
                // hides the section and skips the click wiring.
                this.nearbyAdapter = (LbsOpusAdapter) linearListView.getAdapter();
                try {
                    this.nearbyAdapter.setList(displayData);
                } catch (Exception e) {
                    LogUtils.error(e);
                    ktv_dynamic_nearby_people.setVisibility(View.GONE);
                    return;
                }

                // Listeners are set again on every bind so they capture this bind's adapter and
                // position.
                setItemClickListener(linearListView, nearbyAdapter);
                ktv_dynamic_nearby_people_all.setOnClickListener(new OnlineCheckClickListener(DynamicNearbyPeopleDelegate.this, position));
            }
        } else {
            ktv_dynamic_nearby_people.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onItemClick(View view, int position) {
        // Only the 'all' view acts here; its bundle asks LBSNearbyMainFragment for tab index 1 and
        // page type 2, and the fragment starts once the provider has loaded.
        if (view.getId() == R.id.ktv_dynamic_nearby_people_all) {//附近动态
            UmsAgent.trackEvent(context, "Ktv_feed_lbs_people");

            final Bundle bundle = new Bundle();
            bundle.putInt("ktvSwipeTabCurrentIndex", 1);
            bundle.putInt("key_pageType", 2);
            KtvModuleRouter.load("DynamicNearbyPeopleItemDelegate").
                    subscribe(new Action1() {
                        @Override
                        public void call(Object object) {
                            ((KtvComponentProvider) object).getKtvTarget().startFragment("LBSNearbyMainFragment", bundle);
                        }
                    }, new DexLoadErrorAction());

        }
    }

    private void setItemClickListener(final LinearListView linearListView, final LbsOpusAdapter opusAdapter) {
        // Each item click is tracked first, with any error ignored, then handled by
        // handleItemClick, which reads the tapped LBSOpus from opusAdapter.
        linearListView.setOnItemClickListener(new LinearListView.OnItemClickListener() {

            @Override
            public void onItemClick(LinearListView parent, View view, int position, long id) {
                try {
                    DataCollector.getInstance().trackItemClick(parent, view, position, id);
                } catch (Throwable e) {
                }
                handleItemClick(parent, view, position, id);
            }

            public void handleItemClick(LinearListView parent, View view, final int position, long id) {
                // Position here is the row inside the LinearListView (0 to 2 at most), not the
                // feed position; a null item ends the click.
                final LBSOpus itemT = (LBSOpus) opusAdapter.getItemT(position);
                if (itemT == null) {
                    return;
                }
                if (!DeviceUtils.isClickAllowed(context)) {
                    return;
                }
                // Event type 0 plays an opus and 1 opens a live room; any other type does nothing.
                if (itemT.getEventType() == 0) {            //唱歌
                    UmsAgent.trackEvent(context, "ktv_click_lbs_people_song_view");
                    // The bundle carries the opus id, name and hash, the owner id only when a
                    // player is present, and source value 1 for statistics.
                    final Bundle b = new Bundle();
                    b.putLong("PLAY_OPUS_ID_KEY", itemT.getOpusId());
                    b.putString("PLAY_OPUS_NAME_KEY", itemT.getOpusName());
                    b.putString("PLAY_OPUS_HASH_KEY", itemT.getOpusHash());
                    if (itemT.getPlayerBase() != null) {
                        b.putLong("PLAY_OWNER_ID_KEY", itemT.getPlayerBase().getPlayerId());
                    }
                    b.putInt("PLAY_OPUS_PAGE_FROM_FOR_UMS", 1);
                    // The adapter is read from the list view again at click time, so a list with
                    // no adapter ignores the tap.
                    final LbsOpusAdapter adapter = (LbsOpusAdapter) linearListView.getAdapter();
                    if (adapter != null) {

                        KtvModuleRouter.load("DynamicNearbyPID").
                                subscribe(new Action1() {
                                    @Override
                                    public void call(Object object) {
                                        playOpus((KtvComponentProvider) object);
                                    }

                                    public void playOpus(KtvComponentProvider ktvComponentProvider) {
                                        KtvTarget ktvTarget = ktvComponentProvider.getKtvTarget();
                                        // All items of the adapter are appended to the play list,
                                        // starting at the tapped position, before PlayOpusFragment
                                        // opens; the cast needs context to be an Activity.
                                        ktvTarget.appendAndPlayList((Activity) DynamicNearbyPeopleDelegate.this.context, adapter.getItems(), position);
                                        ktvTarget.startFragment("PlayOpusFragment", b);
                                    }
                                }, new DexLoadErrorAction());
                    }
                } else if (itemT.getEventType() == 1) {    //房间
                    final long roomId = itemT.getRoomId();

                    final PlayerBase playerBase = itemT.getPlayerBase();
                    // Entering a room needs a positive room id and a player with a positive id;
                    // otherwise the click is dropped before any module load.
                    if (roomId <= 0 || playerBase == null || playerBase.getPlayerId() <= 0) {
                        return;
                    }

                    KtvModuleRouter.load("DynamicNearbyPID").
                            subscribe(new Action1() {
                                @Override
                                public void call(Object object) {
                                    openLiveRoom((KtvComponentProvider) object);
                                }

                                public void openLiveRoom(KtvComponentProvider ktvComponentProvider) {
                                    ktvComponentProvider.getKtvTarget().gotoLiveRoom(context, roomId, playerBase.getPlayerId(), 7, false);
                                }
                            }, new DexLoadErrorAction());

                }
            }

        });
    }
}
