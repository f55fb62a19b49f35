package com.zaltatro.ktv.android.singer.activity;

import android.os.Bundle;

import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;

/**
 * 歌手与分类歌曲页的基类：点歌入口把下载方式（DownloadOptionType：0 普通，1、2、3 由入口指定）传给打开的歌曲列表
 */
public abstract class AbsSingerFragment extends KtvBaseTitleFragment {

    public static int getDownloadOptionType(Bundle arguments) {
        return arguments == null ? 0 : arguments.getInt("DownloadOptionType", 0);
    }
}
