package com.zaltatro.framework.musicfees.config;

/**
 * 付费配置里的标记：带特殊标签（special_tag）的歌曲/专辑实体实现 PlayerEventListener，由它接收标签值
 */
public class PartyPlayer {

	public interface PlayerEventListener {
		void setSpecial_tag(int special_tag);
	}
}
