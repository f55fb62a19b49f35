package com.zaltatro.ktv.android.song;

import com.zaltatro.ktv.android.song.helper.KtvAppGuideHelper;

/**
 * A song page that hosts song lists and hands them its guide helper (download, sing and app guide).
 */
public interface SongsParentFragment {

    KtvAppGuideHelper getAppGuideHelper();
}
