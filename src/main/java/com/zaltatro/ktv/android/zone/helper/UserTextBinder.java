/*
 * Fills a TextView with a formatted count taken from a friend-list request run off the main
 * thread. The current user's own id goes to FriendPageApi, and any other id goes to FriendListApi
 * together with that id. Both paths then format FriendListResult.getCount through NumberFormatter
 * on the main thread.
 */
package com.zaltatro.ktv.android.zone.helper;

import android.widget.TextView;

import com.zaltatro.common.userCenter.FriendListResult;
import com.zaltatro.common.userCenter.chat.FriendListApi;
import com.zaltatro.common.userCenter.chat.FriendPageApi;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.NumberFormatter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UserTextBinder {

    /**
     * Returns at once; the text changes later, or not at all if the request fails or yields null.
     * The subscription is not kept, so the caller cannot cancel it.
     */
    public static void bindUserText(final long userId, final TextView textView) {
        if (userId == GlobalUser.getUserId()) {
            // The emitted item only starts the chain; map ignores it and runs the network call on
            // the io scheduler chosen by subscribeOn.
            Observable.just("")
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, FriendListResult>() {
                    @Override
                    public FriendListResult call(String s) {
                        FriendPageApi friendPageApi = new FriendPageApi();
                        return friendPageApi.getFriendPage(0, 2, "", 1, 30);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FriendListResult>() {
                    @Override
                    public void call(FriendListResult result) {
                        if(result != null && textView != null){
                            textView.setText(NumberFormatter.formatCount(result.getCount()));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only printed, so the text keeps whatever it showed before.
                        throwable.printStackTrace();
                    }
                });
            return;
        }
        // For another user the id is passed into the request itself, unlike the branch above,
        // which sends no user id.
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, FriendListResult>() {
                    @Override
                    public FriendListResult call(String s) {
                        FriendListApi friendListApi = new FriendListApi();
                        return friendListApi.getFriendList(userId, 1, 2, 2);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FriendListResult>() {
                    @Override
                    public void call(FriendListResult result) {
                        if(result != null && textView != null){
                            textView.setText(NumberFormatter.formatCount(result.getCount()));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

    }
}
