/*
 * Static helpers for the decoration code: null-safe equality, hashing and long comparison, a
 * general list converter, quiet unsubscription, and conversion of KingPkMedal maps into
 * DecorationGroup maps.
 */
package com.zaltatro.ktv.android.decoration;

import com.zaltatro.dto.sing.main.KingPkMedal;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public abstract class DecorationUtils
{
	/*
	 * Java Object Helpers
	 */
	public static int hashOf(Object... objects)
	{
		// Arrays.hashCode combines the element hashes in order, with null elements counting as 0.
		return Arrays.hashCode(objects);
	}

	public static boolean equalsSafe(Object a, Object b)
	{
		// True when both are null or when a.equals(b); b may be null.
		return (a == b) || (a != null && a.equals(b));
	}

	public static int compareLongs(long lhs, long rhs)
	{
		// Returns -1, 0 or 1 without subtracting, so extreme values cannot overflow.
		return lhs < rhs ? -1 : lhs == rhs ? 0 : 1;
	}

	/*
	 * Misc Utils
	 */
	public interface Converter<From, To>
	{
		/**
		 * A converter may add zero, one or several outputs to out for each input.
		 */
		void convert(From from, List<To> out);
	}

	/**
	 * Flattens inputs through converter into a new LinkedList in order, returning null for null
	 * inputs; without a converter each input passes through by unchecked cast. Example: [a, null,
	 * b] with ignoreNullInput true and no converter yields [a, b].
	 */
	public static <From, To> List<To> convertList(List<From> inputs,
	                                              boolean ignoreNullInput,
	                                              boolean keepNullOutput,
	                                              Converter<From, To> converter)
	{
		if (inputs == null)
		{
			return null;
		}
		List<To> outputs = new LinkedList<To>();
		List<To> outputCandidates = new LinkedList<To>();
		for (From input : inputs)
		{
			if (input != null || !ignoreNullInput)
			{
				if (converter != null)
				{
					converter.convert(input, outputCandidates);
				}
				else
				{
					outputCandidates.add((To) input);
				}
			}
			// Null outputs are dropped unless keepNullOutput is set; the candidates are cleared
			// after each input, so every output is added only once.
			for (To output : outputCandidates)
			{
				if (output != null || keepNullOutput)
				{
					outputs.add(output);
				}
			}
			outputCandidates.clear();
		}
		return outputs;
	}

	/**
	 * RxJava auxiliary
	 */
	public static void unsubscribeQuietly(Subscription s)
{
	// Null and already-unsubscribed subscriptions are ignored.
	if (s != null && !s.isUnsubscribed())
	{
		s.unsubscribe();
	}
}

	/**
	 * Build a map(m) from pieces of KingPkMedal(kpm):
	 * <pre>
	 * {@code
	 * <br/> m[key] = DecorationGroup(kpm.headImgFrame, kpm.chatBubble)
	 * }
	 * </pre>
	 *
	 * @param medals pieces of {@link KingPkMedal}
	 * @return <b>NEVER</b> {@code null}
	 */
	static Map<Long, DecorationGroup> buildDecorationMap(Map<Long, KingPkMedal> medals)
	{
		// A fresh mutable map, because RemoteDecorationSource then adds entries for users the
		// server left out.
		Map<Long, DecorationGroup> result = new HashMap<Long, DecorationGroup>();
		if (medals == null || medals.isEmpty())
		{
			return result;
		}
		for (Map.Entry<Long, KingPkMedal> entry : medals.entrySet())
		{
			KingPkMedal medal = entry.getValue();
			// A null medal gives no entry for that user.
			if (medal == null)
			{
				continue;
			}
			// Every medal yields both decorations, each with a null URL when the medal lacks that
			// part, so getBestByType(1) can return a frame whose URL is null.
			List<Decoration> list = new ArrayList<Decoration>(2);
			HeadFrameDecoration headFrame = new HeadFrameDecoration();
			ChatBubbleDecoration bubble = new ChatBubbleDecoration();
			if (medal.getHeadImgFrame() != null)
			{
				headFrame.setImageUrl(ImageUrlUtils.getImageUrl(medal.getHeadImgFrame()));
			}
			if (medal.getChatBubble() != null)
			{
				bubble.setImageUrl(ImageUrlUtils.getImageUrl(medal.getChatBubble()));
			}
			list.add(headFrame);
			list.add(bubble);
			result.put(entry.getKey(), new DecorationGroup(list));
		}
		return result;
	}
}
