/*
 * Common base of identities: a kind, which DecorationCache uses to pick a cache, and an enabled
 * flag.
 */
package com.zaltatro.ktv.android.decoration;

public interface Target2
{
	int getKind();

	boolean isEnabled();
}
