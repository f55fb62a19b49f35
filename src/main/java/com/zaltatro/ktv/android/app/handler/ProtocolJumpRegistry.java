/*
 * Builds the registry of handlers from the jump package and hands it out through the static
 * instance field it shares with JumpRegistry. Several of these class names match kanchang or page
 * handlers, but they are different classes.
 */
package com.zaltatro.ktv.android.app.handler;

import com.zaltatro.ktv.android.app.jump.AlbumJump;
import com.zaltatro.ktv.android.app.jump.AuditionMainJump;
import com.zaltatro.ktv.android.app.jump.AuditionRadioJump;
import com.zaltatro.ktv.android.app.jump.ChatRoomJump;
import com.zaltatro.ktv.android.app.jump.ClueCardJump;
import com.zaltatro.ktv.android.app.jump.CommentJump;
import com.zaltatro.ktv.android.app.jump.ContributeJump;
import com.zaltatro.ktv.android.app.jump.H5PageJump;
import com.zaltatro.ktv.android.app.jump.InviteSongJump;
import com.zaltatro.ktv.android.app.jump.KingPkInviteJump;
import com.zaltatro.ktv.android.app.jump.KtvMainEnterJump;
import com.zaltatro.ktv.android.app.jump.LiveRoomJump;
import com.zaltatro.ktv.android.app.jump.MatchAuditionJump;
import com.zaltatro.ktv.android.app.jump.NoopJump;
import com.zaltatro.ktv.android.app.jump.NoticeJump;
import com.zaltatro.ktv.android.app.jump.OpusUserJump;
import com.zaltatro.ktv.android.app.jump.PhotoJump;
import com.zaltatro.ktv.android.app.jump.PkEventJump;
import com.zaltatro.ktv.android.app.jump.PlayOpusJump;
import com.zaltatro.ktv.android.app.jump.PlayerProfileJump;
import com.zaltatro.ktv.android.app.jump.ProtocolHelperJump;
import com.zaltatro.ktv.android.app.jump.RadioJump;
import com.zaltatro.ktv.android.app.jump.RecordRoomJump;
import com.zaltatro.ktv.android.app.jump.SearchSongJump;
import com.zaltatro.ktv.android.app.jump.ShareActivityJump;
import com.zaltatro.ktv.android.app.jump.SingerJump;
import com.zaltatro.ktv.android.app.jump.SongDetailJump;
import com.zaltatro.ktv.android.app.jump.StarChatJump;
import com.zaltatro.ktv.android.app.jump.TalkDetailJump;
import com.zaltatro.ktv.android.app.jump.TalkJump;
import com.zaltatro.ktv.android.app.jump.TaskCenterJump;
import com.zaltatro.ktv.android.app.jump.VideoJump;
import com.zaltatro.ktv.android.app.jump.ZoneAchievementJump;

public class ProtocolJumpRegistry extends JumpRegistryBase{

	/**
	 * Private, so instance() is the only way to obtain this registry; every handler is constructed
	 * here, once per registry.
	 */
	private ProtocolJumpRegistry(){
		this.register(new PlayOpusJump());
		this.register(new RecordRoomJump());
		this.register(new PlayerProfileJump());
		this.register(new SingerJump());
		this.register(new AlbumJump());
		this.register(new ShareActivityJump());
		// InviteSongJump, LiveRoomJump, ClueCardJump, AuditionRadioJump, AuditionMainJump,
		// MatchAuditionJump, SongDetailJump and StarChatJump come from the jump package here. They
		// are not the kanchang or page classes that JumpRegistry registers.
		this.register(new InviteSongJump());
		this.register(new CommentJump());
		this.register(new NoopJump());
		this.register(new PkEventJump());
		this.register(new KtvMainEnterJump());
		this.register(new ZoneAchievementJump());
		this.register(new LiveRoomJump());
		this.register(new H5PageJump());
		this.register(new ClueCardJump());// 领取线索卡
		this.register(new AuditionRadioJump());// 跳转精彩唱响(电台播放状态)
		this.register(new AuditionMainJump());// 跳转精彩唱响(主页)
		this.register(new RadioJump());
		this.register(new MatchAuditionJump());// 跳转参赛者湖心
		this.register(new VideoJump());
		this.register(new TalkDetailJump());
		this.register(new ChatRoomJump());//群聊房间
		this.register(new ContributeJump());
		this.register(new NoticeJump());
		this.register(new PhotoJump());
		this.register(new TalkJump()); //我的众聊页
		this.register(new OpusUserJump());//二级头像页
		this.register(new TaskCenterJump());//成就中心
		// The kanchang PassThroughJump wraps this same type: it forwards its map to readParams()
		// and then calls execute().
		this.register(new ProtocolHelperJump());//其它跳转方式的辅助兼容，通过协议传
		this.register(new SongDetailJump());//歌曲详情页
		this.register(new SearchSongJump());//歌曲搜索页
		this.register(new KingPkInviteJump());// call 歌王pk
		this.register(new StarChatJump());//星聊房间
	}

	public static JumpRegistryBase instance() {
		// Because the field is shared, asking for this registry after JumpRegistry.instance()
		// discards that registry and builds this one again, and the reverse also holds. Callers
		// that alternate pay a full rebuild each time and lose any state held by the handlers.
		if (instance == null || !(instance instanceof ProtocolJumpRegistry)) {
			instance = new ProtocolJumpRegistry();
		}
		return instance;
	}
}
