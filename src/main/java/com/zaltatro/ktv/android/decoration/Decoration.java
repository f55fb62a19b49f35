/*
 * The two implementations shown return type 1 for head frames and 2 for chat bubbles.
 */
package com.zaltatro.ktv.android.decoration;

public interface Decoration
{
	String getImageUrl();

	long getTimestamp();

	long getPriority();

	int getType();
}
