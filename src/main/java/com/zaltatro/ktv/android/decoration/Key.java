package com.zaltatro.ktv.android.decoration;

/**
 * 查询键值。
 *
 */
public interface Key
{
}
