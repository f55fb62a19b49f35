/*
 * Answers decoration requests for a MultiIdentity from the cache first and otherwise from
 * RemoteDecorationSource, keeping at most one in-flight request per matcher in pendingRequests.
 * Remote results and published updates both go to resultSubject, and callers of loadDecorations
 * wait on that subject filtered by identity, so a request covered by a pending one reuses it.
 * subscribe registers a one-shot listener on updateSubject that caches the next published result
 * for the identity, and publish feeds that subject. pendingRequests is guarded by synchronizing on
 * it, and each delivery removes its entry before emitting.
 */
package com.zaltatro.ktv.android.decoration;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

import static com.zaltatro.ktv.android.decoration.DecorationUtils.equalsSafe;

/**
 * 装饰物加载器。
 * <p/>
 * 用来加载装饰物的类。装饰物包含头像框，聊天冒泡等数据。
 * <br/>
 * 装饰物会先从缓存中查询，然后通过网络查询。
 *
 */
public class DecorationLoader
{
	/**
	 * Pairs a result map with the identity it answers, so subject listeners can route it by
	 * matcher.
	 */
	private static class Result
	{
		private MultiIdentity identity;
		private Map<Long, DecorationGroup> decorations;

		private Result(MultiIdentity identity, Map<Long, DecorationGroup> decorations)
		{
			this.identity = identity;
			this.decorations = decorations;
		}
	}

	private DecorationCache cache;
	private RemoteDecorationSource remoteSource;

	// 请求回来的数据
	private Subject<Result, Result> resultSubject;
	// 订阅通道
	private Subject<Result, Result> updateSubject;

	/**
	 * Maps a matcher to the subscription serving it; an entry means data for that identity is on
	 * its way.
	 */
	private final Map<Key, Subscription> pendingRequests;

	public DecorationLoader(RemoteDecorationSource remoteSource,
	                         DecorationCache cache)
	{
		this.remoteSource = remoteSource;
		this.cache        = cache;

		// The serialized wrappers let onNext be called from several threads, and PublishSubject
		// keeps no history, so a listener gets only Results emitted after it subscribes.
		resultSubject = new SerializedSubject<Result, Result>(PublishSubject.<Result>create());
		updateSubject = new SerializedSubject<Result, Result>(PublishSubject.<Result>create());

		pendingRequests = new HashMap<Key, Subscription>();
	}

	/**
	 * Callers must hold the pendingRequests lock.
	 */
	private boolean isPending(MultiIdentity msg)
	{
		if (msg == null)
		{
			return false;
		}

		// This is a scan because containment decides, not just equality: a pending request for
		// users [1, 2, 3] also covers a new request for [2].
		for (Key k : pendingRequests.keySet())
		{
			if (matches(k, msg))
			{
				return true;
			}
		}
		return false;
	}

	private boolean matches(Key k, MultiIdentity identity)
	{
		// True when the matchers are equal or when k's identity contains every user id of the
		// given identity.
		return equalsSafe(k, identity.getMatcher()) ||
				(k instanceof IdentityMatcher &&
						((IdentityMatcher) k).matches(identity.getMatcher()));
	}

	/**
	 * 订阅标识。
	 * <p/>
	 * 订阅身份标识，用于在未来可能的请求更新权威数据。
	 *
	 * @param identity 身份标识
	 */
	void subscribe(final MultiIdentity identity)
	{
		// Skips registration when an equal or covering identity is already pending.
		synchronized (pendingRequests)
		{
			if (!isPending(identity))
			{
				pendingRequests.put(
						identity.getMatcher(),
						updateSubject
								.filter(new Func1<Result, Boolean>()
								{
									@Override
									public Boolean call(Result result)
									{
										// Accepts a published result whose identity contains all
										// of this subscriber's user ids.
										return matches(result.identity.getMatcher(), identity);
									}
								})
								.map(new Func1<Result, Result>()
								{
									@Override
									public Result call(Result result)
									{
										// Stored under the subscriber's kind before delivery, so
										// waiting loads and later cache reads see the same data.
										cache.storeDecorations(identity.getKind(), result.decorations);
										return result;
									}
								})
								.first()
								.subscribe(new Observer<Result>()
								{
									@Override
									public void onNext(Result result)
									{
										deliver(result);
									}

									@Override
									public void onError(Throwable e)
									{
										// On error, waiters still get an empty map, so they
										// complete instead of waiting on.
										deliver(new Result(identity, Collections.<Long, DecorationGroup>emptyMap()));
										LogUtils.error(e);
									}

									@Override
									public void onCompleted()
									{

									}

									public void deliver(Result result)
									{
										// Removes this identity's pending entry and forwards the
										// result to resultSubject.
										DecorationLoader.this.deliver(identity, result);
									}
								})
				);
			}
		}
	}

	/**
	 * 发布身份的装饰物。
	 * <p/>
	 * 用来更新订阅标识的权威数据。
	 *
	 * @param identity    身份标识
	 * @param decorations 权威数据
	 */
	void publish(MultiIdentity identity, Map<Long, DecorationGroup> decorations)
	{
		// Null decorations become an empty map, so a publish always reaches matching listeners.
		updateSubject.onNext(
				new Result(identity, decorations == null ?
						Collections.<Long, DecorationGroup>emptyMap() :
						decorations
				)
		);
	}

	private void deliver(MultiIdentity identity, Result result)
	{
		synchronized (pendingRequests)
		{
			// Removal uses matcher equality, so only the entry registered for this exact identity
			// is removed; the result is emitted after the lock is released.
			pendingRequests.remove(identity.getMatcher());
		}
		resultSubject.onNext(result);
	}

	private Map<Long, DecorationGroup> fetchFromCacheOrRemote(final MultiIdentity identity)
	{
		// try fetch from cache
		Map<Long, DecorationGroup> decorations = null;
		try
		{
			// Blocking costs little here because the cache Observable computes on this thread.
			decorations = cache.getDecorations(identity).toBlocking().first();
		}
		catch (Throwable e)
		{
			LogUtils.error(e);
		}

		// An empty map means a miss, including a partial miss.
		if (!CollectionUtils.isEmpty(decorations))
		{
			return decorations;
		}

		// network query
		final Subscription subscription = remoteSource
				.fetchDecorations(identity)
				.map(new Func1<Map<Long, DecorationGroup>, Map<Long, DecorationGroup>>()
				{
					@Override
					public Map<Long, DecorationGroup> call(Map<Long, DecorationGroup> medals)
					{
						// Caching happens on the io thread, before the results move to the main
						// thread.
						cache.storeDecorations(identity.getKind(), medals);
						return medals;
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Map<Long, DecorationGroup>>()
				{
					@Override
					public void onNext(Map<Long, DecorationGroup> result)
					{
						deliver(result);
					}

					@Override
					public void onError(Throwable e)
					{
						// A failed fetch still delivers an empty map so that waiting
						// loadDecorations callers complete.
						DecorationLoader.this.deliver(identity, new Result(identity, Collections.<Long, DecorationGroup>emptyMap()));
						LogUtils.error(e);
					}

					@Override
					public void onCompleted()
					{
						/* nothing */
					}

					public void deliver(Map<Long, DecorationGroup> parts)
					{
						DecorationLoader.this.deliver(identity, new Result(identity, parts));
					}
				});
		// The caller holds the lock, and deliver takes the same lock, so deliver can remove this
		// entry only after it has been put.
		pendingRequests.put(identity.getMatcher(), subscription);

		// Null tells loadDecorations to wait on resultSubject.
		return null;
	}

	/**
	 * 加载身份标识对应的装饰物。
	 * <p/>
	 * 依次从缓存和网络查询数据。
	 *
	 * @param identity 身份标识
	 * @return 数据源
	 */
	public Observable<Map<Long, DecorationGroup>> loadDecorations(final MultiIdentity identity)
	{
		// A null identity is answered with an empty map at once.
		if (identity == null)
		{
			return Observable.just(Collections.<Long, DecorationGroup>emptyMap());
		}
		synchronized (pendingRequests)
		{
			// Only the first request for a set of users starts work; covered requests go straight
			// to waiting.
			if (!isPending(identity))
			{
				Map<Long, DecorationGroup> decorations = fetchFromCacheOrRemote(identity);
				if (!CollectionUtils.isEmpty(decorations))
				{
					return Observable.just(decorations);
				}
			}
			// Waits for the first result whose identity contains all of this identity's users, and
			// first() completes the caller after that one map.
			return resultSubject
					.filter(new Func1<Result, Boolean>()
					{
						@Override
						public Boolean call(Result result)
						{
							return matches(result.identity.getMatcher(), identity);
						}
					})
					.map(new Func1<Result, Map<Long, DecorationGroup>>()
					{
						@Override
						public Map<Long, DecorationGroup> call(Result result)
						{
							return result.decorations;
						}
					})
					.first();
		}
	}
}
