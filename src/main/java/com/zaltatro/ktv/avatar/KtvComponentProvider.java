/*
 * Factory contract of getters for the KTV feature's collaborators, among them the
 * RecordPlayerController, KtvTarget, GiftAnimationHelper and CloudSongFetcher types declared in
 * this package. As an interface it holds no state and imposes no call order. Several getters take
 * an Activity, Context, fragment, layout or Handler as input. Whether a call yields a new or a
 * shared instance is left to the implementation.
 */
package com.zaltatro.ktv.avatar;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.msgcenter.activity.MsgCenterListener;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.song.recommend.KtvPlaySongDelegate;
import com.zaltatro.ktv.android.song.recommend.KtvPlaySongViewDelegate;
import com.zaltatro.ktv.android.song.recommend.PlayerCallback;
import com.zaltatro.ktv.localsong.LocalSongStore;
import com.zaltatro.ktv.localsong.MsgFilter;
import com.zaltatro.ktv.framework.dao.SongManagerDao;

public interface KtvComponentProvider {
    public MsgFilter getNotificationMsgDao();

    /**
     * This method has no public modifier, unlike its neighbours, but interface methods are
     * implicitly public and abstract, so nothing differs.
     */
    LocalSongStore getLocalSongDao();

    public SongManagerDao getSongManagerDao();

    public AbsFrameworkFragment getMyHomeFragment();

    public CommentMenu getCommentLongClickPopupWindow(Context context);

    public GiftAnimationHelper getSendGiftAnimationHelper(Activity mThis, RelativeLayout layGiftAnim, Handler mhandler);

    public UpgradeAnimationHelper getUpgradeAnimationHelper(KtvBaseFragment parentFragment);

    /**
     * Takes the room id and target user id as longs, plus an int screen direction and a boolean
     * flag, and returns a KtvBaseController.
     */
    public KtvBaseController getSendGiftDelegate(Activity mContext, int mActivityFrom,
                                                 long mMtvKroomId, long mTargetUserId, int mScreenDirection, boolean mSupportSuperGift);

    public RecordPlayerController getPlayersManager();

    public MsgCenterListener getMsgCenterListener();

    public KtvTarget getKtvTarget();

    public LbsOpusAdapter getLbsNearbyPeopleAdapter(KtvBaseFragment fragment);

    public IWXAPIEventHandler getWXAPIEventHandler();

    public CloudSongFetcher getKtvImp();

    public GlobalPlayDelegate getGlobalPlayDelegate(Activity activity);

    public GlobalPlayDelegate getGlobalPlayDelegateWithContext(Context activity);

    KtvPlaySongDelegate getKtvPlaySongDelegate(Activity activity);


    KtvPlaySongViewDelegate getKtvPlaySongViewDelegate(Activity activity, PlayerCallback playerCallback);
}
