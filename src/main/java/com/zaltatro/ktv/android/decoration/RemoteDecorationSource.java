/*
 * Fetches decorations for a MultiIdentity's users through MedalRequest and turns the medals into
 * DecorationGroups. The work is wrapped in an Observable that subscribes on the io scheduler and
 * either emits one map and completes or fails with a DecorationException. Every requested non-null
 * user id gets an entry, with EMPTY for users the server did not return, so a later cache query
 * for the same users counts as a hit.
 */
package com.zaltatro.ktv.android.decoration;

import com.zaltatro.dto.sing.main.KingPkMedal;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.room.MedalRequest;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 远程装饰物数据源。
 * <p/>
 * 通过网络请求的方式获取装饰物列表，再转换成{@link DecorationGroup}。
 * 装饰物本身来自{@link KingPkMedal}。
 * <p/>
 * 根据{@link MultiIdentity}指定的用户，找出这些用户的所有装饰物数据。
 * <p/>
 * 装饰物的数据结构示意图:
 * <pre>
 * {@code
 *   <br/> -- Map[userId] =
 *            DecorationGroup(headFrame, chatBubble), where
 *            headFrame: HeadFrameDecoration{imageUrl}
 *            chatBubble: ChatBubbleDecoration{imageUrl}
 * }
 * </pre>
 *
 */
public class RemoteDecorationSource
{
    public Observable<Map<Long, DecorationGroup>> fetchDecorations(final MultiIdentity multi)
    {
        // No users means no request: an empty map is emitted synchronously.
        if (multi == null || multi.getUserIds() == null || multi.getUserIds().isEmpty())
        {
            return Observable.just(Collections.<Long, DecorationGroup>emptyMap());
        }
        // The id list captured here is used both for the request and for filling gaps in the
        // response.
        final List<Long> userIds = multi.getUserIds();
        return Observable.create(new Observable.OnSubscribe<Map<Long, DecorationGroup>>()
        {
            @Override
            public void call(final Subscriber<? super Map<Long, DecorationGroup>> subscriber)
            {
                subscriber.onStart();
                try
                {
                    MedalRequest p = new MedalRequest(null);
                    // The Observable emits from whichever thread runs this callback.
                    p.requestMedals(userIds, new MedalRequest.MedalCallback()
                    {
                        @Override
                        public void onSuccess(Map<Long, KingPkMedal> medals)
                        {
                            Map<Long, DecorationGroup> result = DecorationUtils.buildDecorationMap(medals);
                            // this is important: always returns results for all identity keys
                            if (result.size() != userIds.size())
                            {
                                for (Long userId : userIds)
                                {
                                    if (userId != null && !result.containsKey(userId))
                                    {
                                        // EMPTY entries make the cache hold these users too, so
                                        // DecorationCache finds every id and does not fetch again
                                        // for ten minutes.
                                        result.put(userId, DecorationGroup.EMPTY);
                                    }
                                }
                            }

                            subscriber.onNext(result);
                            subscriber.onCompleted();
                        }

                        @Override
                        public void onError(int code, String msg, ProtocolError type)
                        {
                            // Server or protocol failures pass their code, message and type into
                            // the exception.
                            subscriber.onError(new DecorationException(code, msg, type));
                        }
                    });
                }
                catch (Throwable e)
                {
                    // A thrown failure becomes code -1 with the client type, and the cause is
                    // kept.
                    subscriber.onError(new DecorationException(e, -1, "unknown", ProtocolError.client));
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
