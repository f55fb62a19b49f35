package com.zaltatro.ktv.android.decoration;

/**
 * 标识匹配器。
 * <p/>
 * 支持多种标识判断。
 *
 */
public interface IdentityMatcher extends Key
{
	/**
	 * 是否匹配标识。
	 *
	 * @param key 匹配键值
	 * @return 若匹配标识给出{@code true}
	 */
	boolean matches(Key key);
}
