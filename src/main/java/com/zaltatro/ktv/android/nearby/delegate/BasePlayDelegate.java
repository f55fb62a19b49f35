package com.zaltatro.ktv.android.nearby.delegate;

import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.playopus.event.OpusPreparedEvent;
import com.zaltatro.ktv.android.playopus.event.PlayCompletedEvent;
import com.zaltatro.ktv.android.playopus.event.PlayErrorEvent;
import com.zaltatro.ktv.android.playopus.event.PlayInfoEvent;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;
import com.zaltatro.ktv.avatar.GlobalPlayDelegate;
import com.zaltatro.ktv.avatar.KtvComponentProvider;
import com.zaltatro.ktv.avatar.KtvModuleRouter;

import rx.functions.Action1;

/**
 * A page's delegate that plays opuses through the KTV module's global opus player and follows its
 * state: the player's events (prepared, state 2/extra, completion, error) reach the on... hooks on
 * the main thread. The module's component provider and the player are looked up once the module
 * is loaded; until then the delegate is unavailable.
 */
public abstract class BasePlayDelegate extends KtvBaseDelegate {

    protected KtvComponentProvider componentProvider;
    protected GlobalPlayDelegate globalPlayDelegate;

    public BasePlayDelegate(KtvBaseFragment fragment) {
        super(fragment);
        componentProvider = KtvModuleRouter.getModule(getClass().getSimpleName());
        if (componentProvider != null) {
            globalPlayDelegate = componentProvider.getGlobalPlayDelegate(activity);
        }
    }

    /**
     * True while the module (and so the player) is not there; with {@code load} a missing module is
     * loaded, so a later call finds it.
     */
    protected boolean isUnavailable(boolean load) {
        if (componentProvider != null && globalPlayDelegate != null) {
            return false;
        }
        if (load) {
            KtvModuleRouter.load(getClass().getSimpleName())
                    .subscribe(new Action1<KtvComponentProvider>() {
                        @Override
                        public void call(KtvComponentProvider provider) {
                            componentProvider = provider;
                            globalPlayDelegate = provider.getGlobalPlayDelegate(activity);
                        }
                    }, new DexLoadErrorAction());
        }
        return true;
    }

    protected abstract void onPlayPrepared();

    /** A state report of the player; {@code extra} 6 (paused) goes to {@link #onPauseInfo}. */
    protected abstract void onPlayInfo(int what, int extra);

    protected abstract void onPlayCompletion();

    protected abstract void onPauseInfo(int what, int extra);

    protected abstract void onErrorInfo(int what, int extra);

    public void onEventMainThread(OpusPreparedEvent event) {
        if (alive) {
            onPlayPrepared();
        }
    }

    public void onEventMainThread(PlayInfoEvent event) {
        if (!alive || event == null) {
            return;
        }
        if (event.extra == 6) {
            onPauseInfo(event.what, event.extra);
        } else {
            onPlayInfo(event.what, event.extra);
        }
    }

    public void onEventMainThread(PlayCompletedEvent event) {
        if (alive) {
            onPlayCompletion();
        }
    }

    public void onEventMainThread(PlayErrorEvent event) {
        if (alive && event != null) {
            onErrorInfo(event.errorCode, event.errorExtra);
        }
    }
}
