/*
 * A decoration of type 2; buildDecorationMap gives it the medal's chat bubble image URL.
 */
package com.zaltatro.ktv.android.decoration;

public class ChatBubbleDecoration extends BaseDecoration
{
	public static final ChatBubbleDecoration INSTANCE = new ChatBubbleDecoration();

	@Override
	public int getType()
	{
		return 2;
	}
}
