/*
 * Process-wide entry point that connects decoration loading to views. One DecorationLoader, built
 * with its own cache and remote source, serves every call: prefetch registers identities for later
 * publishMedals data, loadWithCallback and loadDecorationsForUsers fetch maps for callers, and
 * applyHeadFrame loads a user's head frame and draws it on a DougeUserHeadLayout. View requests
 * are tied to the layout through two tags. One holds the live subscription, which the next call
 * cancels, and the other holds the user id the layout now expects, so late results for an earlier
 * user are dropped.
 */
package com.zaltatro.ktv.android.decoration;

import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.dto.sing.main.KingPkMedal;
import com.zaltatro.ktv.android.common.helper.WeakRef;
import com.zaltatro.ktv.android.common.widget.DougeUserHeadLayout;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DecorationManager
{
    /**
     * Receives the map, or null when loading fails.
     */
    public interface ResultCallback
    {
        public void onResult(Map<Long, DecorationGroup> result);
    }

    public interface Callback2
    {
        /**
         * Used when loadWithCallback gets a null callback, so the completion path needs no null
         * checks.
         */
        final Callback2 NO_OP = new Callback2()
        {
            @Override
            public void onComplete()
            {

            }
        };

        void onComplete();
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and class
     * initialization runs only once.
     */
    private static class SingletonHolder
    {
        private final static DecorationManager INSTANCE = new DecorationManager();
    }

    private final DecorationLoader loader;

    private DecorationManager()
    {
        // Every caller shares this loader, so its cache and pending requests are shared across the
        // whole process.
        loader = new DecorationLoader(new RemoteDecorationSource(), new DecorationCache());
    }

    public static DecorationManager getInstance()
    {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Example:
     * {@code
     * <br/>  MultiIdentity ident = UserIdentity.ofUserIds(userIds);
     * <br/>  manager.prefetch(ident);
     * }
     *
     * @param identity identity to subscribe
     */
    public void prefetch(MultiIdentity identity)
    {
        if (identity == null)
        {
            return;
        }
        // Only registers interest; nothing is fetched until publishMedals supplies data whose
        // identity covers these users.
        loader.subscribe(identity);
    }

    /**
     * 根据传入的用户身份请求装饰物。
     * <p/>
     * 首先从缓存<b>同步</b>尝试获取，失败才从网络获取。
     * <p/>
     * Example:
     * {@code
     * <br/>  MultiIdentity ident = UserIdentity.ofUserIds(userIds);
     * <br/>  manager.loadWithCallback(ident, new Callback2(){
     * <br/>      public void onComplete(){
     * <br/>          ...
     * <br/>      }
     * <br/>  });
     * }
     *
     * @param identity identity
     * @param callback callback, may be {@code null}
     */
    public void loadWithCallback(MultiIdentity identity, Callback2 callback)
    {
        if (identity == null)
        {
            return;
        }
        // use safe-callback
        final WeakRef.WeakRefHolder<Callback2> holder =
                WeakRef.wrap(callback == null ? Callback2.NO_OP : callback);
        loader.loadDecorations(identity)
                .subscribe(new Observer<Map<Long, DecorationGroup>>()
                {
                    // The map is ignored; the callback only learns that loading ended.
                    @Override
                    public void onNext(Map<Long, DecorationGroup> result)
                    {

                    }

                    @Override
                    public void onCompleted()
                    {
                        // Completion and error both end in onComplete, so callers cannot tell them
                        // apart.
                        holder.consume(new WeakRef.Receiver<Callback2>()
                        {
                            @Override
                            public void onValue(Callback2 callback)
                            {
                                callback.onComplete();
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        holder.consume(new WeakRef.Receiver<Callback2>()
                        {
                            @Override
                            public void onValue(Callback2 callback)
                            {
                                callback.onComplete();
                            }
                        });

                        LogUtils.error(e);
                    }
                });
    }

    /**
     * 发布用户最新的勋章数据。
     * <p/>
     * 你应当传入请求时的身份标识，以便接收数据源能够匹配到正确的数据。
     * Example:
     * {@code
     * <br/>  MultiIdentity request = UserIdentity.ofPlayers(players);
     * <br/>  ...
     * <br/>  manager.publishMedals(request, medals);
     * }
     *
     * @param request identity
     * @param medals  rawData
     */
    public void publishMedals(MultiIdentity request, Map<Long, KingPkMedal> medals)
    {
        if (request == null)
        {
            return;
        }

        // buildDecorationMap never returns null and skips null medals, giving each other user a
        // head frame and a chat bubble.
        loader.publish(request, DecorationUtils.buildDecorationMap(medals));
    }

    /**
     * Looks up the single user's group and returns its best decoration of the type, or null when
     * an input, the user's group or a matching decoration is missing.
     */
    private <T extends Decoration> T pickDecoration(int type,
                                                    Map<Long, DecorationGroup> decorations,
                                                    SingleIdentity identity)
    {
        if (decorations == null || identity == null)
        {
            return null;
        }
        DecorationGroup group = decorations.get(identity.getUserId());
        if (group != null)
        {
            return group.getBestByType(type);
        }
        return null;
    }

    public void applyHeadFrame(DougeUserHeadLayout layout, final SingleIdentity identity)
    {
        if (layout == null)
        {
            return;
        }

        // Cancels any load left on this layout by an earlier call, so each layout has at most one
        // live load.
        DecorationUtils.unsubscribeQuietly((Subscription) layout.getTag(R.id.ktv_tag_decoration_request));
        if (identity == null)
        {
            // A null identity passes a null URL to the layout and starts no load.
            layout.loadHeadFrameImgByUrl(null);
            return;
        }

        final long userId = identity.getUserId();
        // Records the user this layout now expects; the result callback checks this tag so that a
        // late result for an earlier user, such as in a reused list row, is dropped.
        layout.setTag(R.id.ktv_tag_decoration_request_id, userId);

        final WeakRef.WeakRefHolder<DougeUserHeadLayout> holder = WeakRef.wrap(layout);
        // A one-slot array lets the callbacks, which may run before subscribe returns, read and
        // clear the subscription stored after it.
        final Subscription[] subHolder = new Subscription[1];
        // On a cache hit loadDecorations emits synchronously, so the whole callback runs inside
        // this subscribe call.
        Subscription subscription = loader
                .loadDecorations(UserIdentity.toMulti(identity))
                .subscribe(new Action1<Map<Long, DecorationGroup>>()
                {
                    @Override
                    public void call(Map<Long, DecorationGroup> decorations)
                    {
                        // type 1: head frame
                        HeadFrameDecoration decoration =
                                pickDecoration(1, decorations, identity);
                        final HeadFrameDecoration frame = decoration;
                        holder.consume(new WeakRef.Receiver<DougeUserHeadLayout>()
                        {
                            @Override
                            public void onValue(DougeUserHeadLayout layout)
                            {
                                // make sure request is correct
                                Object tag = layout.getTag(R.id.ktv_tag_decoration_request_id);
                                // Example: the layout was rebound to user 42 while this load for
                                // user 7 ran, so the tag 42 is not 7 and nothing is drawn.
                                if (!(tag instanceof Long && (Long) tag == userId))
                                {
                                    return;
                                }
                                // A missing frame, or a frame whose medal had no image, passes a
                                // null URL.
                                layout.loadHeadFrameImgByUrl(frame == null ? null : frame.imageUrl);
                            }
                        });
                        // On a synchronous emit subHolder[0] is still null, so this only
                        // unsubscribes results that arrive later.
                        DecorationUtils.unsubscribeQuietly(subHolder[0]);
                        subHolder[0] = null;
                    }
                }, new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable e)
                    {
                        DecorationUtils.unsubscribeQuietly(subHolder[0]);
                        subHolder[0] = null;
                        LogUtils.error(e);
                    }
                });
        // A load that already finished synchronously, such as a cache hit, has been drawn and
        // needs no tracking.
        if (subscription.isUnsubscribed())
        {
            return;
        }
        // Reached only while the load is still in flight; the subscription is then tagged on the
        // layout so that the next call can cancel it.
        layout.showOrHideHeadFrame(false);
        subHolder[0] = subscription;
        layout.setTag(R.id.ktv_tag_decoration_request, subscription);
    }

    /**
     * Finds the head layout under the given parent and applies the user's frame, returning whether
     * a layout was found; a null identity clears the frame.
     */
    public boolean showHeadFrameInGroup(ViewGroup ground, SingleIdentity identity)
    {
        DougeUserHeadLayout headLayout = DougeUserHeadLayout.findByParentView(ground);
        if (headLayout != null)
        {
            applyHeadFrame(headLayout, identity);
        }
        return headLayout != null;
    }

    /**
     * Same as showHeadFrameInGroup but finds the layout from a view through findByChildView.
     */
    public boolean showHeadFrameOnView(View target, SingleIdentity identity)
    {
        DougeUserHeadLayout headLayout = DougeUserHeadLayout.findByChildView(target);
        if (headLayout != null)
        {
            applyHeadFrame(headLayout, identity);
        }
        return headLayout != null;
    }

    /**
     * Sets a known URL directly without the loader; a load already tagged on the layout is not
     * cancelled.
     */
    public boolean setHeadFrameUrl(View target, String url)
    {
        DougeUserHeadLayout headLayout = DougeUserHeadLayout.findByChildView(target);
        if (headLayout != null)
        {
            headLayout.loadHeadFrameImgByUrl(url);
        }
        return headLayout != null;
    }

    public void loadDecorationsForUsers(List<Long> userIds, final ResultCallback callback)
    {
        // Builds a new UserIdentity on each call; an equal or covering pending request is reused
        // rather than started again.
        loader.loadDecorations(new UserIdentity(userIds))
                .subscribeOn(Schedulers.immediate())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Map<Long, DecorationGroup>>()
                {
                    @Override
                    public void onNext(Map<Long, DecorationGroup> result)
                    {
                        if (callback != null)
                        {
                            // Results reach the callback on the main thread.
                            callback.onResult(result);
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        if (callback != null)
                        {
                            // A null map signals an error, which differs from the empty map the
                            // loader delivers when a fetch fails.
                            callback.onResult(null);
                        }
                    }

                    @Override
                    public void onCompleted()
                    {

                    }
                });
    }
}
