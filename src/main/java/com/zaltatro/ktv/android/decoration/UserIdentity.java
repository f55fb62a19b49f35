/*
 * An identity over a list of user ids that serves as both a single and a multi identity, with kind
 * fixed at 3 and an enabled flag. The static factories pull user ids out of room users, players,
 * message entities or plain ids, skip null items and null ids, and return null for null or empty
 * input. matches tests whether one set of user ids contains another, and equals and hashCode
 * compare ids, kind and flag, which DecorationLoader's pending map relies on. The matcher is
 * created on first use and then kept.
 */
package com.zaltatro.ktv.android.decoration;

import com.zaltatro.common.msgcenter.entity.MsgCenterEntity;
import com.zaltatro.dto.sing.scommon.IKRoomUsers;
import com.zaltatro.dto.sing.scommon.PlayerBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import static com.zaltatro.ktv.android.decoration.DecorationUtils.equalsSafe;
import static com.zaltatro.ktv.android.decoration.DecorationUtils.hashOf;

/**
 * 用户式身份标识。
 * <p/>
 * 实现单身份标识{@link SingleIdentity}与多身份标识{@link MultiIdentity}接口。
 *
 */
public class UserIdentity implements MultiIdentity, SingleIdentity
{
	// pojo: start
	private List<Long> userIds = new ArrayList<Long>();
	/**
	 * No code changes kind after this, so every UserIdentity uses kind 3, the kind DecorationCache
	 * seeds.
	 */
	private int kind = 3;
	/**
	 * The public constructors leave this false; the unflagged factories set it to true.
	 */
	private boolean enabled;
	// pojo: end

	private IdentityMatcher matcher;

	/**
	 * Used by buildFrom, which fills userIds itself.
	 */
	private UserIdentity()
	{
		super();
	}

	public UserIdentity(long userId)
	{
		this.userIds.add(userId);
	}

	public UserIdentity(List<Long> userIds)
	{
		// Copies the given ids; a null list makes ArrayList.addAll throw a NullPointerException.
		this.userIds.addAll(userIds);
	}

	@Override
	public int getKind()
	{
		return kind;
	}

	@Override
	public boolean isEnabled()
	{
		return enabled;
	}

	@Override
	public long getUserId()
	{
		// Gives -1 when there are no ids; with several ids only the first counts.
		return userIds.isEmpty() ? -1 : userIds.get(0);
	}

	@Override
	public List<Long> getUserIds()
	{
		// Returns the live list, not a copy, so changing it changes equals, hashCode and matching.
		return userIds;
	}

	/**
	 * 获取匹配器。
	 *
	 * @return 匹配器
	 */
	@Override
	public IdentityMatcher getMatcher()
	{
		// Created on first use and kept afterwards; without synchronization two threads may each
		// build one, and the two are equal because they wrap the same identity.
		if (matcher == null)
		{
			matcher = new MultiIdentityMatcher(this);
		}
		return matcher;
	}

	@Override
	public boolean matches(Target2 target)
	{
		if (target instanceof MultiIdentity)
		{
			// Containment: [1, 2, 3] matches [2, 3] but not [3, 4], and a target with no ids
			// always matches.
			return userIds.containsAll(((MultiIdentity) target).getUserIds());
		}
		else if (target instanceof SingleIdentity)
		{
			// The long id is boxed to Long so that contains compares it by equals.
			return userIds.contains(((SingleIdentity) target).getUserId());
		}
		return false;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null || getClass() != obj.getClass())
		{
			return false;
		}
		UserIdentity that = (UserIdentity) obj;
		// Id order matters because List.equals compares element by element, so [1, 2] and [2, 1]
		// are unequal although each matches the other.
		return enabled == that.enabled &&
				kind == that.kind &&
				equalsSafe(userIds, that.userIds);
	}

	@Override
	public int hashCode()
	{
		// Uses the same three fields as equals.
		return hashOf(userIds, enabled, kind);
	}

	/**
	 * 设置状态。
	 *
	 * @param enable {@code true} 表示激活，反之禁止
	 * @return 对象本身
	 */
	public UserIdentity setEnabled(boolean enable)
	{
		enabled = enable;
		return this;
	}

	//////////////////////
	// 单身份标识转成多身份标识
	//////////////////////
	public static MultiIdentity toMulti(SingleIdentity identity)
	{
		if (identity == null)
		{
			return null;
		}
		// A UserIdentity is already a multi identity and is returned as it is, flag included.
		if (identity instanceof MultiIdentity)
		{
			return (MultiIdentity) identity;
		}
		else
		{
			// Other single identities are copied into a one-id UserIdentity that keeps their
			// enabled flag.
			return new UserIdentity(identity.getUserId()).setEnabled(identity.isEnabled());
		}
	}

	////////////////////////
	// IKRoomUsers to Identity
	////////////////////////
	public static SingleIdentity ofRoomUser(IKRoomUsers user)
	{
		// The unflagged factories enable the identity.
		return ofRoomUserFlagged(user, true);
	}

	public static SingleIdentity ofRoomUserFlagged(IKRoomUsers user, boolean enable)
	{
		return user == null ? null : new UserIdentity(user.getUserId()).setEnabled(enable);
	}

	public static MultiIdentity ofRoomUsers(List<? extends IKRoomUsers> users)
	{
		return ofRoomUsersFlagged(users, true);
	}

	public static MultiIdentity ofRoomUsersFlagged(List<? extends IKRoomUsers> users, boolean enable)
	{
		return buildFrom(users, enable, new Extractor<IKRoomUsers>()
		{
			@Override
			public Long extract(IKRoomUsers user)
			{
				return user.getUserId();
			}
		});
	}

	////////////////////////
	// PlayerBase to Identity
	////////////////////////
	public static SingleIdentity ofPlayer(PlayerBase player)
	{
		return ofPlayerFlagged(player, true);
	}

	public static SingleIdentity ofPlayerFlagged(PlayerBase player, boolean enable)
	{
		return player == null ? null : new UserIdentity(player.getUserId()).setEnabled(enable);
	}

	public static MultiIdentity ofPlayers(List<PlayerBase> players)
	{
		return ofPlayersFlagged(players, true);
	}

	public static MultiIdentity ofPlayersFlagged(List<? extends PlayerBase> players, boolean enable)
	{
		return buildFrom(players, enable, new Extractor<PlayerBase>()
		{
			@Override
			public Long extract(PlayerBase player)
			{
				return player.getUserId();
			}
		});
	}

	////////////////////////
	// MsgCenterEntity to Identity
	////////////////////////
	public static MultiIdentity ofMessageUsers(List<? extends MsgCenterEntity> msgs)
	{
		return ofMessageUsersFlagged(msgs, true);
	}

	public static MultiIdentity ofMessageUsersFlagged(List<? extends MsgCenterEntity> msgs, boolean enable)
	{
		return buildFrom(msgs, enable, new Extractor<MsgCenterEntity>()
		{
			@Override
			public Long extract(MsgCenterEntity msg)
			{
				return msg.uid;
			}
		});
	}

	////////////////////////
	// Ids to Identity
	////////////////////////
	public static MultiIdentity ofUserIds(List<Long> userIds)
	{
		return ofUserIdsFlagged(userIds, true);
	}

	public static MultiIdentity ofUserIdsFlagged(List<Long> userIds, boolean enable)
	{
		return buildFrom(userIds, enable, new Extractor<Long>()
		{
			@Override
			public Long extract(Long userId)
			{
				return userId;
			}
		});
	}

	/////////////////////////////////
	// Common Util to Build UserIdentity
	/////////////////////////////////
	private interface Extractor<T>
	{
		Long extract(T item);
	}

	/**
	 * Returns null, not an empty identity, for null or empty input; input whose items all yield
	 * null ids still returns an identity with no ids, which the cache and remote source answer
	 * with an empty map.
	 */
	private static <T> MultiIdentity buildFrom(Collection<? extends T> objects,
	                                           boolean enable,
	                                           Extractor<T> extractor)
	{
		if (objects == null || objects.isEmpty() || extractor == null)
		{
			return null;
		}
		UserIdentity result = new UserIdentity();
		for (T object : objects)
		{
			if (object == null)
			{
				// Null items are skipped before the extractor sees them.
				continue;
			}
			Long userId = extractor.extract(object);
			if (userId != null)
			{
				result.userIds.add(userId);
			}
		}
		return result;
	}
}
