package com.zaltatro.ktv.android.song;

import com.zaltatro.ktv.android.song.helper.VideoTeachDelegate;

/**
 * A song page that also hands its tabs and rows the teaching-video delegate that plays in place.
 */
public interface SongHelperProvider extends SongsParentFragment {

    VideoTeachDelegate getVideoTeachDelegate();
}
