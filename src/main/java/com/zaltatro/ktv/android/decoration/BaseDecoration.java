/*
 * Shared state for decorations: an image URL, a timestamp and a priority, read through Decoration,
 * while subclasses add only getType; only imageUrl has a setter here.
 */
package com.zaltatro.ktv.android.decoration;

public abstract class BaseDecoration implements Decoration
{
	// pojo: begin
	protected String imageUrl;
	protected long timestamp;
	protected long priority;
	// pojo: end

	@Override
	public String getImageUrl()
	{
		return imageUrl;
	}

	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}

	@Override
	public long getTimestamp()
	{
		return timestamp;
	}

	@Override
	public long getPriority()
	{
		return priority;
	}
}
