/*
 * A Key whose equality and hash come from the wrapped Target2, so wrappers around equal identities
 * are the same HashMap key; the getClass comparison keeps wrappers of different subclasses apart.
 */
package com.zaltatro.ktv.android.decoration;

import static com.zaltatro.ktv.android.decoration.DecorationUtils.equalsSafe;
import static com.zaltatro.ktv.android.decoration.DecorationUtils.hashOf;

public class IdentityWrapper implements Key
{
	//pojo
	protected Target2 target;

	public IdentityWrapper(Target2 target)
	{
		this.target = target;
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
		IdentityWrapper that = (IdentityWrapper) obj;
		return equalsSafe(target, that.target);
	}

	@Override
	public int hashCode()
	{
		return hashOf(target);
	}
}
