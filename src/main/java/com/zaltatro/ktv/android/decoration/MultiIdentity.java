package com.zaltatro.ktv.android.decoration;

import java.util.List;

/**
 * 多身份标识。
 * <p/>
 * 持有多个身份标识、用于批量查询数据。
 *
 */
public interface MultiIdentity extends Target2
{
	/**
	 * 是否匹配标识。
	 *
	 * @param target 比较标识
	 * @return {@code true}表示包含比较标识，反之表示不包含
	 */
	boolean matches(Target2 target);

	/**
	 * 用户身份列表。
	 *
	 * @return 用户id列表
	 */
	List<Long> getUserIds();

	/**
	 * 获取标识匹配器。
	 *
	 * @return 匹配器
	 * @see IdentityMatcher
	 */
	IdentityMatcher getMatcher();
}
