package com.zaltatro.android.app.minigame.achievement;

import android.view.View;

import com.zaltatro.common.datacollect.DataCollector;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Follow button handler, installed only on a visitor's page.
 */
class GameLifeFragment$11 implements View.OnClickListener {
    final GameLifeFragment fragment;

    GameLifeFragment$11(GameLifeFragment fragment) {
        this.fragment = fragment;
    }

    public void onFollowClick(View v) {
        // kugouId must parse as an int. GameLifeFragment$11$2 sends the request and
        // GameLifeFragment$11$1 handles the returned code.
        Observable.just(Integer.valueOf(Integer.parseInt(this.fragment.kugouId))).subscribeOn(Schedulers.io()).map(new GameLifeFragment$11$2(this))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new GameLifeFragment$11$1(this));
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable ignored) {
        }

        this.onFollowClick(v);
    }
}
