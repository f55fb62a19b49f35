/*
 * Holds three sets of preset comment strings: a general set, and sets for before and after a song
 * is picked. Getters return the stored arrays themselves, so they may be null, and edits to a
 * returned array change this object.
 */
package com.zaltatro.dto.sing.kingpk;

/**
 * 快捷评论列表
 * 
 * 
 */
public class QuickCommentList
{
	private String[] quickComments;
	private String[] beforePickSongComments;
	private String[] afterPickSongComments;

	public String[] getQuickComments()
	{
		return quickComments;
	}

	public void setQuickComments(String[] quickComments)
	{
		this.quickComments = quickComments;
	}

	public String[] getBeforePickSongComments()
	{
		return beforePickSongComments;
	}

	public void setBeforePickSongComments(String[] beforePickSongComments)
	{
		this.beforePickSongComments = beforePickSongComments;
	}

	public String[] getAfterPickSongComments()
	{
		return afterPickSongComments;
	}

	public void setAfterPickSongComments(String[] afterPickSongComments)
	{
		this.afterPickSongComments = afterPickSongComments;
	}
}
