package com.zaltatro.android.app.minigame.achievement;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.app.miniapp.route.GameRouteEntity;
import com.zaltatro.android.app.minigame.MiniGameLauncher;
import com.zaltatro.android.app.minigame.achievement.api.AchieveUserApi;
import com.zaltatro.android.app.minigame.achievement.api.AchieveUserEntity;
import com.zaltatro.android.app.minigame.achievement.view.GameClickCallbacks;
import com.zaltatro.android.app.minigame.entity.AppItem;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.utils.LogUtils;

import java.util.Collections;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/** The "成就" tab of the game life page: the games the shown user has played, from the profile request. */
public class GameLifeSubFragment extends DelegateFragment implements GameLifeTab {
    private RecyclerView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new RecyclerView(inflater.getContext());
        listView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        return listView;
    }

    @Override
    public void bindUser(String kugouId, int tab) {
        String selfId = String.valueOf(UserEnvironment.getUserId());
        AchieveUserApi.getUser(selfId, selfId.equals(kugouId) ? "" : kugouId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AchieveUserEntity>() {
                    @Override
                    public void call(AchieveUserEntity entity) {
                        if (listView == null) {
                            return;
                        }
                        listView.setAdapter(new GameLifeAdapter(new GameClickCallbacks.OnGameClickListener() {
                            @Override
                            public void onGameClick(int sourceType, int id, AppItem game) {
                                MiniGameLauncher.launch(getContext(), game, new GameRouteEntity());
                            }
                        }, entity != null && entity.getData() != null && entity.getData().getGamelist() != null
                                ? entity.getData().getGamelist()
                                : Collections.<AchieveUserEntity.DataBean.GamelistBean>emptyList()));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.error(throwable);
                    }
                });
    }

    @Override
    public View getScrollableView() {
        return listView;
    }
}
