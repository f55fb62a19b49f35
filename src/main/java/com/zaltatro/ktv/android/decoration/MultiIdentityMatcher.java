/*
 * Matches a key that wraps a Target2 whose users this wrapped MultiIdentity covers, by delegating
 * to MultiIdentity.matches.
 */
package com.zaltatro.ktv.android.decoration;

public class MultiIdentityMatcher extends IdentityWrapper implements IdentityMatcher
{
	public MultiIdentityMatcher(MultiIdentity target)
	{
		super(target);
	}

	@Override
	public boolean matches(Key key)
	{
		if (target == null)
		{
			return false;
		}
		if (!(key instanceof IdentityWrapper))
		{
			return false;
		}
		return ((MultiIdentity) target).matches(((IdentityWrapper) key).target);
	}
}
