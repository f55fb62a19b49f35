/*
 * Event whose int code selects between showing an invite dialog (1) and confirming an invite (2),
 * with the related PkComment attached.
 */
package com.zaltatro.ktv.android.kingpk.event;

import com.zaltatro.dto.sing.kingpk.PkComment;

public class DougeRelationInviteEvent {
	
	public static final int EVENT_SHOW_INVITE_DIALOG = 1;
	public static final int EVENT_CONFIRM_INVITE = 2;
	
	public int event;
	public PkComment pkComment;
	
	public DougeRelationInviteEvent(int event,PkComment pkComment){
		this.event = event;
		this.pkComment = pkComment;
	}
	
}
