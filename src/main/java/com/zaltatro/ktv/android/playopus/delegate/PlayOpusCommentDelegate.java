package com.zaltatro.ktv.android.playopus.delegate;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.playopus.PlayOpusInfoProvider;
import com.zaltatro.ktv.android.playopus.event.CommentRequestEvent;
import com.zaltatro.ktv.android.playopus.event.OpusInfoRefreshEvent;
import com.zaltatro.ktv.android.playopus.event.OpusSourceEvent;
import com.zaltatro.ktv.android.playopus.event.OpusTagEvent;

import de.greenrobot.event.EventBus;

/**
 * Connects the play page to its comment tab: after an opus is loaded the comment tab learns
 * the page's entry (from type) for its comment requests; the page's "comment" follow-up action
 * ({@link OpusTagEvent}, carrying the page tag the tabs were given) opens the comment input of
 * that page's comment tab.
 */
public class PlayOpusCommentDelegate extends KtvBaseDelegate {

    private static final String COMMENT_HINT = "请输入评论内容";
    /** The comment tab's tag on the page (PlayOpusFragment.initTabItems). */
    private static final String COMMENT_TAB = "fragment_tag_comment";

    private final PlayOpusInfoProvider opusHost;

    public PlayOpusCommentDelegate(KtvBaseFragment fragment, PlayOpusInfoProvider opusHost) {
        super(fragment);
        this.opusHost = opusHost;
    }

    public void onEventMainThread(OpusInfoRefreshEvent event) {
        if (event.refreshType == 1) {
            EventBus.getDefault().post(new OpusSourceEvent(opusHost.getArguments2()));
        }
    }

    public void onEventMainThread(OpusTagEvent event) {
        KtvBaseFragment page = getFragment();
        if (paused || event.tag == null || page == null) {
            return;
        }
        final CommentRequestEvent request = new CommentRequestEvent(event.tag, COMMENT_HINT);
        Fragment tab = page.getChildFragmentManager().findFragmentByTag(COMMENT_TAB);
        if (tab != null && tab.getView() != null) {
            EventBus.getDefault().post(request);
            return;
        }
        // The page asks before its tabs are built: the comment tab hears it once it is created.
        page.getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                if (COMMENT_TAB.equals(f.getTag())) {
                    fm.unregisterFragmentLifecycleCallbacks(this);
                    EventBus.getDefault().post(request);
                }
            }
        }, false);
    }
}
