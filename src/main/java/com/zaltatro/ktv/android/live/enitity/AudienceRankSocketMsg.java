/*
 * Socket chat message holding a message type, a room id and a list of KRoomSocketUserBean entries.
 * The list can be passed to the constructor.
 */
package com.zaltatro.ktv.android.live.enitity;

import java.util.List;

public class AudienceRankSocketMsg extends BaseChatMsg  {

	public int msg_type;
	public long room_id;
	public List<KRoomSocketUserBean> msg_data;

	public AudienceRankSocketMsg(){

	}

	public AudienceRankSocketMsg(List<KRoomSocketUserBean> msg_data){
		this.msg_data = msg_data;
	}
}
