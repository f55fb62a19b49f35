/*
 * Holds one user's decorations and picks among them by type. filterByType collects the decorations
 * whose type matches, and getBestByType orders those by priority and then by timestamp, both
 * descending, and returns the first.
 */
package com.zaltatro.ktv.android.decoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static com.zaltatro.ktv.android.decoration.DecorationUtils.compareLongs;

public class DecorationGroup
{
	// pojo: start
	private final List<Decoration> decorations;
	// pojo: end

	public static final DecorationGroup EMPTY = new DecorationGroup(null);

	public DecorationGroup(List<Decoration> decorations)
	{
		this.decorations = decorations;
	}

	public <T extends Decoration> List<T> filterByType(int type)
	{
		List<T> result = new ArrayList<T>();

		if (null == decorations || decorations.size() <= 0)
		{
			return result;
		}

		for (Decoration decoration : decorations)
		{
			if (type == decoration.getType())
			{
				// The cast is unchecked, so the caller must choose a T that fits the type code it
				// passes.
				result.add((T) decoration);
			}
		}

		return result;
	}

	public <T extends Decoration> T getBestByType(int type)
	{
		List<T> filtered = filterByType(type);

		if (filtered.isEmpty())
		{
			return null;
		}

		if (filtered.size() == 1)
		{
			return filtered.get(0);
		}

		// sort all decorations by priority, then by timestamp
		Collections.sort(filtered, new Comparator<T>()
		{
			@Override
			public int compare(T lhs, T rhs)
			{
				// sort desc
				if (lhs.getPriority() == rhs.getPriority())
				{
					return compareLongs(rhs.getTimestamp(), lhs.getTimestamp());
				}
				else
				{
					return compareLongs(rhs.getPriority(), lhs.getPriority());
				}
			}
		});
		return filtered.get(0);
	}
}
