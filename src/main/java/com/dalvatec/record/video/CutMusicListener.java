/*
 * Reacts when the music cut panel finishes. It records a statistics event, then writes the chosen
 * begin and end times into the fragment's current song and hands the song back to the fragment
 * through setSongInfo. Nothing happens when the fragment has no song.
 */
package com.dalvatec.record.video;

import com.dalvatec.record.video.widget.CutMusicPanel;
import com.zaltatro.ktv.stat.KtvStatistics;

class CutMusicListener implements CutMusicPanel.OnCutFinishListener {
    final DalvatecMediaRecorderFragment fragment;

    CutMusicListener(DalvatecMediaRecorderFragment cms) {
        this.fragment = cms;
    }

    @Override
    public void onCutFinish(boolean isCut, long beginTime, long endTime) {
        if (this.fragment.songInfo != null) {
            // The event label is "2" for a cut and "1" otherwise.
            if (isCut) {
                KtvStatistics.onEvent(this.fragment.getActivity(), "ktv_click_record_cut_music_finish", "2");
            } else {
                KtvStatistics.onEvent(this.fragment.getActivity(), "ktv_click_record_cut_music_finish", "1");
            }
            // Both segment times are reset before the new range is stored. The long begin and end
            // times are narrowed to the int start_time and end_time fields.
            this.fragment.songInfo.segmentEndTime = 0;
            this.fragment.songInfo.segmentStartTime = 0;
            this.fragment.songInfo.start_time = (int) beginTime;
            this.fragment.songInfo.end_time = (int) endTime;
            this.fragment.setSongInfo(this.fragment.songInfo);
        }
    }
}
