/*
 * Builds a registry of handlers from the kanchang and page packages, registering one new instance
 * of each in the constructor. The registry is exposed through a static instance field inherited
 * from JumpRegistryBase.
 */
package com.zaltatro.ktv.android.app.handler;

import com.zaltatro.ktv.android.app.kanchang.AchievementJump;
import com.zaltatro.ktv.android.app.kanchang.AuditionMainJump;
import com.zaltatro.ktv.android.app.kanchang.AuditionRadioJump;
import com.zaltatro.ktv.android.app.kanchang.ClueCardJump;
import com.zaltatro.ktv.android.app.kanchang.InvitePkJump;
import com.zaltatro.ktv.android.app.kanchang.LiveRoomJump;
import com.zaltatro.ktv.android.app.kanchang.MatchAuditionJump;
import com.zaltatro.ktv.android.app.kanchang.OpusDetailJump;
import com.zaltatro.ktv.android.app.kanchang.PassThroughJump;
import com.zaltatro.ktv.android.app.kanchang.StarChatJump;
import com.zaltatro.ktv.android.app.page.ChorusJump;
import com.zaltatro.ktv.android.app.page.InviteSongJump;
import com.zaltatro.ktv.android.app.page.KanchangInviteSongJump;
import com.zaltatro.ktv.android.app.page.LoopLiveRoomJump;
import com.zaltatro.ktv.android.app.page.NoopIdJump2016;
import com.zaltatro.ktv.android.app.page.NoopIdJump2017;
import com.zaltatro.ktv.android.app.page.PageIdJump;
import com.zaltatro.ktv.android.app.page.PlayOpusDetailJump;
import com.zaltatro.ktv.android.app.page.RecordRoomFilterJump;
import com.zaltatro.ktv.android.app.page.SongDetailJump;
import com.zaltatro.ktv.android.app.page.SongMainFragmentJump;
import com.zaltatro.ktv.android.app.page.ThemeListJump;
import com.zaltatro.ktv.android.app.page.ThemeSongJump;
import com.zaltatro.ktv.android.app.page.WholeInviteSongJump;

public class JumpRegistry extends JumpRegistryBase {
    public static JumpRegistryBase instance() {
        // The instance field is shared with ProtocolJumpRegistry, so if it holds that registry it
        // is replaced. Calling the two instance() methods alternately builds a new registry, with
        // new handlers, every time.
        if (instance == null || !(instance instanceof JumpRegistry)) {
            instance = new JumpRegistry();
        }
        return instance;
    }

    /**
     * Public, unlike the ProtocolJumpRegistry constructor, so callers can also build a separate
     * registry outside instance().
     */
    public JumpRegistry() {
        // The kanchang handlers are the page package's id handlers (2001 opus, 2003 song main,
        // 2004/2005 themes, 2006 sub page, 2008 song (record room), 2010/2013 invite song, 2012 song detail, 2015 chorus,
        // 2011 whole invite song list, 2016/2017 no-op, 2037 loop room); the first-commit names of another version pointed there.
        this.register(new SongMainFragmentJump());
        this.register(new PlayOpusDetailJump());
        this.register(new ChorusJump());
        this.register(new ThemeSongJump());
        this.register(new ThemeListJump());
        this.register(new NoopIdJump2016());
        this.register(new NoopIdJump2017());
        // Each kanchang handler here claims one kanchangid: OpusDetailJump 2002, AchievementJump
        // 2018, LiveRoomJump 2020, ClueCardJump 2021, AuditionRadioJump 2022, AuditionMainJump
        // 2023, MatchAuditionJump 2025, PassThroughJump 2033, InvitePkJump 2034 and StarChatJump
        // 2045.
        this.register(new OpusDetailJump());
        this.register(new KanchangInviteSongJump());
        this.register(new RecordRoomFilterJump());
        this.register(new SongDetailJump());
        this.register(new PageIdJump());
        this.register(new InviteSongJump());
        this.register(new WholeInviteSongJump());
        // Each handler object is created once per registry, so the fields it parses stay on it
        // between calls unless the handler resets them. AuditionRadioJump and ClueCardJump reset
        // after executing, and InvitePkJump resets before parsing.
        this.register(new LiveRoomJump());
        this.register(new AchievementJump());
        this.register(new ClueCardJump());// 领取线索卡
        this.register(new AuditionRadioJump());// 跳转精彩唱响(电台播放状态)
        this.register(new AuditionMainJump());// 跳转精彩唱响(主页)
        this.register(new MatchAuditionJump());// 跳转参赛者湖心
        this.register(new PassThroughJump());// 全局协议透传
        this.register(new InvitePkJump());// 语音PK
        this.register(new LoopLiveRoomJump());// 群聊房间
        this.register(new StarChatJump());// 星聊房间
    }
}
