package com.zaltatro.android.app.tabting.x.helper;

import android.support.v4.app.Fragment;

import com.zaltatro.android.app.fanxing.spv.bean.MvCardData;
import com.zaltatro.android.app.tabting.x.adapter.RecAdapter;
import com.zaltatro.android.mv.event.MvFollowEvent;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.userCenter.FollowResult;
import com.zaltatro.common.userCenter.FollowedSingerInfo;
import com.zaltatro.common.userCenter.FollowedSingerRepository;
import com.zaltatro.common.userCenter.FriendListRepository;
import com.zaltatro.common.userCenter.chat.FollowUserProtocol;

import de.greenrobot.event.EventBus;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Follow state and follow action of the author of the MV that plays on a recommend card. The
 * state comes from the locally kept follow lists (users: friend list type 1, singers: the followed
 * singers); following asks the relation service (source 7, the recommend tab) for the user, or for
 * the first singer's account.
 */
public class MvFollowHelper {
    private static final int SOURCE = 7;

    private final Fragment fragment;
    private final RecAdapter adapter;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private String content;

    public MvFollowHelper(Fragment fragment, RecAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    public void bindContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void loadUserFollowState(MvCardData data) {
        long owner = UserEnvironment.getUserId();
        data.setFollowed(owner > 0 && FriendListRepository.loadFriend(owner, 1, data.getUserId()) != null);
        adapter.notifyDataSetChanged();
    }

    public void loadSingerFollowState(MvCardData data) {
        boolean followed = false;
        if (data.getSingers() != null && !data.getSingers().isEmpty()) {
            long singerId = data.getSingers().get(0).getId();
            for (FollowedSingerInfo info : FollowedSingerRepository.queryAll(UserEnvironment.getUserId())) {
                followed |= info.getSingerId() == singerId;
            }
        }
        data.setFollowed(followed);
        adapter.notifyDataSetChanged();
    }

    public void followUser(MvCardData data, boolean fromPlayer) {
        follow(data, data.getUserId());
    }

    public void followSinger(MvCardData data) {
        if (data.getSingers() != null && !data.getSingers().isEmpty()) {
            follow(data, data.getSingers().get(0).getId());
        }
    }

    private void follow(final MvCardData data, final long userId) {
        Subscription s = Observable.just(userId).map(new Func1<Long, FollowResult>() {
            @Override
            public FollowResult call(Long id) {
                return new FollowUserProtocol().request(SOURCE, id);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<FollowResult>() {
            @Override
            public void call(FollowResult result) {
                if (result != null && result.isSuccess()) {
                    data.setFollowed(true);
                    adapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new MvFollowEvent(userId, true, SOURCE));
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
        subscriptions.add(s);
    }

    public void release() {
        subscriptions.unsubscribe();
    }
}
