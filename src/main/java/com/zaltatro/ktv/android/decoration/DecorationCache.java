/*
 * Keeps each user's DecorationGroup in memory, with one LRU cache per identity kind and a
 * ten-minute life for each entry. storeDecorations writes entries under a lock on the kind map,
 * and queryCache reads them lazily inside an Observable under the same lock. A lookup counts only
 * if every requested user id has a live entry; otherwise the result is an empty map, which
 * DecorationLoader treats as a miss. The constructor seeds kind 3 with user id 0 mapped to the
 * empty group.
 */
package com.zaltatro.ktv.android.decoration;

import android.os.SystemClock;
import android.support.v4.util.LruCache;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 装饰物缓存。
 * <p/>
 * 按数据类型分别缓存装饰物，每个用户的缓存项在一定时间后过期。
 *
 */
public class DecorationCache
{
	/**
	 * Maps each kind to an LRU cache keyed by user id; every access synchronizes on this map
	 * itself.
	 */
	private final Map<Integer, LruCache<Long, CacheEntry>> cachesByType;

	private static class CacheEntry
	{
		DecorationGroup decorations;
		private long expiresAt;

		CacheEntry(DecorationGroup decorations)
		{
			this.decorations = decorations;
			// elapsedRealtime counts from boot, so wall-clock changes do not move expiry; 10 * 60
			// * 1000 = 600000 ms.
			this.expiresAt = SystemClock.elapsedRealtime() + 10 * 60 * 1000; // 10分钟
		}

		boolean isExpired()
		{
			// Because of <=, an entry is dead from its exact expiry instant onward.
			return expiresAt <= SystemClock.elapsedRealtime();
		}
	}

	/**
	 * With LruCache's default sizeOf each entry counts as 1, so each kind holds at most 6000
	 * users.
	 */
	private static final int CACHE_SIZE = 6000;

	public DecorationCache()
	{
		cachesByType = new HashMap<Integer, LruCache<Long, CacheEntry>>();

		Map<Long, DecorationGroup> defaultDecoration = new HashMap<Long, DecorationGroup>();
		defaultDecoration.put(0l, DecorationGroup.EMPTY); // user id 0 maps to the empty group
		// Kind 3 is the kind UserIdentity carries, so this creates that cache up front.
		storeDecorations(3, defaultDecoration);
	}

	/**
	 * 查询装饰物(权威数据)。
	 * <p/>
	 * 返回的是缓存上的装饰物数据，是权威的不能随意修改。如果需要更改该数据，
	 * 请先拷贝再更改。
	 *
	 * @param identity 标识
	 * @return 不会返回{@code null}
	 */
	public Observable<Map<Long, DecorationGroup>> getDecorations(final MultiIdentity identity)
	{
		return queryCache(identity);
	}

	/**
	 * 存储装饰物数据。
	 *
	 * @param kind        数据类型
	 * @param medals      装饰物数据
	 */
	public void storeDecorations(int kind, Map<Long, DecorationGroup> medals)
	{
		// Null or empty input changes nothing and does not create a cache for the kind.
		if (medals == null || medals.isEmpty())
		{
			return;
		}

		// update each cache with individual element
		synchronized (cachesByType)
		{
			LruCache<Long, CacheEntry> cache = cachesByType.get(kind);
			if (cache == null)
			{
				cache = new LruCache<Long, CacheEntry>(CACHE_SIZE);
				cachesByType.put(kind, cache);
			}
			for (Map.Entry<Long, DecorationGroup> e : medals.entrySet())
			{
				// Each put starts a fresh ten-minute expiry and replaces any earlier entry for the
				// same user.
				cache.put(e.getKey(), new CacheEntry(e.getValue()));
			}
		}
	}

	/**
	 * 内部查询方法。
	 * <p/>
	 * 只有身份的所有id都在缓存中，且每一个缓存都没有过期，
	 * 才能算的上命中。
	 *
	 * @param identity 标识
	 * @return 查询结果，未命中时为空表
	 */
	public Observable<Map<Long, DecorationGroup>> queryCache(final MultiIdentity identity)
{
	// An identity without user ids returns an empty map and never touches the caches.
	if (identity == null || identity.getUserIds() == null || identity.getUserIds().isEmpty())
	{
		return Observable.just(Collections.<Long, DecorationGroup>emptyMap());
	}

	// just plus map defers the lookup until subscription and runs it on the subscriber's thread.
	return Observable.just(identity).
			map(new Func1<MultiIdentity, Map<Long, DecorationGroup>>()
			{
				@Override
				public Map<Long, DecorationGroup> call(MultiIdentity i)
				{
					int kind = i.getKind();
					List<Long> userIds = i.getUserIds();
					synchronized (cachesByType)
					{
						LruCache<Long, CacheEntry> cache = cachesByType.get(kind);
						boolean allOk = true;
						Map<Long, DecorationGroup> result = new HashMap<Long, DecorationGroup>();
						if (cache != null)
						{
							for (Long userId : userIds)
							{
								// LruCache.get also marks the entry as recently used, even when it
								// turns out to be expired.
								CacheEntry medal = cache.get(userId);
								if (medal == null || medal.isExpired())
								{
									// One miss turns the whole query into a miss; the loop keeps
									// going but adds nothing more.
									allOk = false;
									continue;
								}
								// saves work: only set if needed
								if (allOk)
								{
									result.put(userId, medal.decorations);
								}
							}
						}
						// Example: for ids [5, 7] with 5 live and 7 expired, the result is an
						// empty map, not {5=...}; a kind with no cache also yields an empty map.
						return allOk ? result : Collections.<Long, DecorationGroup>emptyMap();
					}
				}
			});
	}
}
