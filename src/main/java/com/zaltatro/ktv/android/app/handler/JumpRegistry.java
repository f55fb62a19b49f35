package com.zaltatro.ktv.android.app.handler;

import com.zaltatro.ktv.android.app.kanchang.AchievementJump;
import com.zaltatro.ktv.android.app.kanchang.AuditionMainJump;
import com.zaltatro.ktv.android.app.kanchang.AuditionRadioJump;
import com.zaltatro.ktv.android.app.kanchang.ChorusJump;
import com.zaltatro.ktv.android.app.kanchang.ClueCardJump;
import com.zaltatro.ktv.android.app.kanchang.FollowJump;
import com.zaltatro.ktv.android.app.kanchang.FriendJump;
import com.zaltatro.ktv.android.app.kanchang.GiftJump;
import com.zaltatro.ktv.android.app.kanchang.InvitePkJump;
import com.zaltatro.ktv.android.app.kanchang.KanchangJump;
import com.zaltatro.ktv.android.app.kanchang.LiveRoomJump;
import com.zaltatro.ktv.android.app.kanchang.MatchAuditionJump;
import com.zaltatro.ktv.android.app.kanchang.MatchJump;
import com.zaltatro.ktv.android.app.kanchang.MessageJump;
import com.zaltatro.ktv.android.app.kanchang.OpusDetailJump;
import com.zaltatro.ktv.android.app.kanchang.OpusJump;
import com.zaltatro.ktv.android.app.kanchang.PageJump;
import com.zaltatro.ktv.android.app.kanchang.PassThroughJump;
import com.zaltatro.ktv.android.app.kanchang.RankJump;
import com.zaltatro.ktv.android.app.kanchang.RewardJump;
import com.zaltatro.ktv.android.app.kanchang.RoomChatJump;
import com.zaltatro.ktv.android.app.kanchang.ShareJump;
import com.zaltatro.ktv.android.app.kanchang.SongJump;
import com.zaltatro.ktv.android.app.kanchang.StarChatJump;
import com.zaltatro.ktv.android.app.kanchang.SubPageJump;
import com.zaltatro.ktv.android.app.kanchang.TaskJump;
import com.zaltatro.ktv.android.app.kanchang.ThemeJump;

public class JumpRegistry extends JumpRegistryBase {
    /**
     * instance is the static field from JumpRegistryBase that ProtocolJumpRegistry also uses; if
     * it holds another registry type, a new JumpRegistry replaces it, so the two instance() calls
     * displace each other.
     */
    public static JumpRegistryBase instance() {
        if (instance == null || !(instance instanceof JumpRegistry)) {
            instance = new JumpRegistry();
        }
        return instance;
    }

    /**
     * Each handler is registered once and reused for every link, so a handler must reset or
     * overwrite its own per-jump fields.
     */
    public JumpRegistry() {
        this.register(new PageJump());
        this.register(new OpusJump());
        this.register(new ShareJump());
        this.register(new RankJump());
        this.register(new ChorusJump());
        this.register(new ThemeJump());
        this.register(new MessageJump());
        this.register(new OpusDetailJump());
        this.register(new FollowJump());
        this.register(new GiftJump());
        this.register(new SongJump());
        this.register(new KanchangJump());
        this.register(new SubPageJump());
        this.register(new MatchJump());
        this.register(new FriendJump());
        this.register(new LiveRoomJump());
        this.register(new AchievementJump());
        // These kanchang classes share simple names with the jump-package handlers in
        // ProtocolJumpRegistry; the imports here select the kanchang versions.
        this.register(new ClueCardJump());// 领取线索卡
        this.register(new AuditionRadioJump());// 跳转精彩唱响(电台播放状态)
        this.register(new AuditionMainJump());// 跳转精彩唱响(主页)
        this.register(new RewardJump());
        this.register(new MatchAuditionJump());// 跳转参赛者湖心
        this.register(new TaskJump());
        this.register(new PassThroughJump());// 全局协议透传
        this.register(new InvitePkJump());// 语音PK
        this.register(new RoomChatJump());// 群聊房间
        this.register(new StarChatJump());// 星聊房间
    }
}
