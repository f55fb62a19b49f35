package com.zaltatro.android.netmusic.discovery.flow.zone.moments.ui.player;

import android.support.v4.app.Fragment;
import android.widget.Toast;

/**
 * The page side of the inline player: where the videos are played from and the tips it shows.
 */
public class MomentsVideoView {
    private final Fragment fragment;
    private final String sourcePath;

    public MomentsVideoView(Fragment fragment, String sourcePath) {
        this.fragment = fragment;
        this.sourcePath = sourcePath;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void showTip(String tip) {
        if (fragment.isAdded()) {
            Toast.makeText(fragment.getContext(), tip, Toast.LENGTH_SHORT).show();
        }
    }
}
