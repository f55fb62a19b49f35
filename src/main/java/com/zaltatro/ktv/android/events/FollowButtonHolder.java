/*
 * Wraps a DymaticFollowButton reference in a public field so it can be passed as one object.
 */
package com.zaltatro.ktv.android.events;

import com.zaltatro.ktv.android.dynamic.widget.DymaticFollowButton;

/** 关注按钮容器
 **/
public class FollowButtonHolder {

	public DymaticFollowButton button;
	
	public FollowButtonHolder(DymaticFollowButton button) {
		this.button = button;
	}

}
