/*
 * A decoration of type 1, the type applyHeadFrame picks to draw a user's head frame.
 */
package com.zaltatro.ktv.android.decoration;

public class HeadFrameDecoration extends BaseDecoration
{
	public final static HeadFrameDecoration INSTANCE = new HeadFrameDecoration();

	@Override
	public int getType()
	{
		return 1;
	}
}
