package com.zaltatro.ktv.android.decoration;

/**
 * 单身份标识。
 * <p/>
 * 持有单个身份标识、用户请求更新该身份标识对应的数据源。
 *
 */
public interface SingleIdentity extends Target2
{
	/**
	 * 用户身份id。
	 *
	 * @return 用户id
	 */
	long getUserId();
}
