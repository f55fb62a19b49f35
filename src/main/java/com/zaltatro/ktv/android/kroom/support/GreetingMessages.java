package com.zaltatro.ktv.android.kroom.support;

import android.text.TextUtils;

import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kroom.socket.entity.LiveRoomInfo;

import java.util.Random;

public class GreetingMessages {

	public static final String[] GREETINGS = new String[] {
			"欢迎@%1$s，来上麦唱首歌吧！",
			"@%1$s 你终于来啦，等你很久啦",
			"@%1$s 来都来了，和大伙打个招呼吧~",
			"", 
			"@%1$s 你来啦，我们都在等你呢~", 
			"@%1$s 终于等到你，还好我没放弃~",
			"@%1$s 等星星，等月亮，终于等到你~", 
			"", 
			"@%1$s 别走啦，这里有很多有趣的人", 
			"欢迎@%1$s，和大伙一起排麦唱歌吧"};
	
	public static int lastGreetingIndex = 0;
	
	public static LiveRoomInfo createTextMessage(String nickname,String content){
		LiveRoomInfo ret = new LiveRoomInfo();
		ret.setMsg_type(1000);
		ret.setNick_name(nickname);
		ret.setMsg_data(content);
		ret.setSystemMessage(nickname, content);
		return ret;
	}
	
	public static LiveRoomInfo createUserJoinMessage(String nickname,long userid,String headurl,String content){
		LiveRoomInfo ret = new LiveRoomInfo();
		ret.setMsg_type(1016);
		ret.setUser_id(userid);
		ret.setNick_name(nickname);
		ret.setAvatar_url(headurl);
		ret.setMsg_data(content);
		ret.setSystemMessage(nickname, content);
		return ret;
	}
	
	public static String randomGreeting(){
		String nickname = GlobalUser.getNickname();
		Random rand = new Random();
		if(TextUtils.isEmpty(nickname)){
			nickname = "";
		}
		String greeting ;
		int index = rand.nextInt(GREETINGS.length);
		lastGreetingIndex=index+1;
		greeting = String.format(GREETINGS[index], nickname);
		return greeting;
	}
	
	public static LiveRoomInfo createGreetingMessage(String nickName,long userId,String avatarUrl){
		LiveRoomInfo ret = new LiveRoomInfo();
		ret.setMsg_type(1000);
		ret.setUser_id(userId);
		ret.setNick_name(nickName);
		ret.setAvatar_url(avatarUrl);
		String content = randomGreeting();
		ret.setMsg_data(content);
		ret.setSystemMessage(nickName, content);
		return ret;
	}
}
