package com.zaltatro.ktv.android.app.jump;

import android.os.Bundle;

import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.app.handler.StringTypeJumpHandler;
import com.zaltatro.ktv.android.singer.activity.SingerSongListFragment;
import com.zaltatro.ktv.framework.common.entity.SingerLocal;

import java.util.Map;

/**
 * 歌手的歌曲页（type 3）：singerid、singername
 */
public class SingerJump extends StringTypeJumpHandler {

    private int singerId;
    private String singerName;

    public SingerJump() {
        super("3");
    }

    @Override
    protected void parseParams(Map<String, String> params) {
        singerId = StringUtils.parseInt(params.get("singerid"), 0);
        singerName = params.get("singername");
    }

    @Override
    protected void execute() {
        if (singerId <= 0) {
            return;
        }
        SingerLocal singer = new SingerLocal();
        singer.singerId = singerId;
        singer.singerName = singerName == null ? "" : singerName;
        Bundle bundle = new Bundle();
        bundle.putParcelable("SINGER_KEY", singer);
        FragmentLauncher.startFragment(SingerSongListFragment.class, bundle);
    }
}
