package com.zaltatro.ktv.android.playopus.delegate;

import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.playopus.PlayOpusInfoProvider;
import com.zaltatro.ktv.android.song.helper.SongHelper;

/**
 * The floating tab bar of the play page (comments, praises, other opus: ktv_playopus_floattab_layout).
 * Its height bounds the page's scroll range; after a load the page's song is handed to the shared
 * {@link SongHelper}, which asks the song's limits for the page's other parts.
 */
public class PlayOpusTabDelegate extends KtvBaseDelegate {

    private final PlayOpusInfoProvider opusHost;
    private View tabLayout;
    private SongHelper songHelper;

    public PlayOpusTabDelegate(KtvBaseFragment fragment, PlayOpusInfoProvider opusHost) {
        super(fragment);
        this.opusHost = opusHost;
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        tabLayout = view == null ? null : view.findViewById(R.id.ktv_playopus_floattab_layout);
    }

    public void setSongHelper(SongHelper songHelper) {
        this.songHelper = songHelper;
    }

    public int getTabHeight() {
        return tabLayout == null ? 0 : tabLayout.getHeight();
    }

    public void refresh() {
        OpusBaseInfo baseInfo = opusHost.getBaseInfo();
        if (songHelper != null && baseInfo != null && baseInfo.getSongId() > 0) {
            songHelper.setSongId(baseInfo.getSongId());
        }
        if (tabLayout != null) {
            tabLayout.requestLayout();
        }
    }
}
