/*
 * Reports a lyric-related event with details of the song that is playing. The constructor
 * classifies the lyric by how many line types it has. As a side effect of construction, it also
 * records the lyric path in the "lyric" JsonCache at once. assembleKeyValueList then combines the
 * stored fields with values read from PlaybackServiceUtil and KGMusicDao at assembly time, so sh,
 * song name, singer, pt and vt reflect whatever is playing then. The shorter constructor runs the
 * full one with no album id and drops the isc key.
 */
package com.zaltatro.framework.statistics.easytrace.task;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.statistics.core.task.StatisticsEvent;
import com.zaltatro.common.utils.JsonCache;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.StoragePathFile;
import com.zaltatro.framework.database.KGMusicDao;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric.parse.model.LyricLineType;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;

import java.util.List;

public class LyricTask extends StatisticsEvent {

    private EasyTraceEvents statsEvent;

    private String kid;
    private String albumId;
    private String isc;
    private String fileState;
    private boolean highQuality;

    private int lyricType = -1;
    /**
     * False only when built through the shorter constructor; it decides whether the isc key is
     * written.
     */
    private boolean fullMode = true;

    public LyricTask(Context context, EasyTraceEvents item, String lyricPath, LyricData lyric, String kid, String albumID, boolean isc, int fileState, boolean highQuality) {
        super(context);
        this.statsEvent = item;
        this.kid = kid;
        this.albumId = albumID;
        this.highQuality = highQuality;
        // isc is kept as the string "1" or "0" so it can be written as is.
        if (isc) {
            this.isc = "1";
        } else {
            this.isc = "0";
        }
        this.fileState = fileState + "";
        if (lyric != null) {
            List<LyricLineType> types = lyric.getLineTypes();
            // Mapping: no lyric or no line types gives 0, one type gives 1, two types including
            // Translation give 2, two other types give 3, and three or more give 4.
            if (types != null && types.size() > 0) {
                if (types.size() == 1) {
                    lyricType = 1;
                } else if (types.size() == 2) {
                    if (types.contains(LyricLineType.Translation))
                        lyricType = 2;
                    else
                        lyricType = 3;
                } else {
                    lyricType = 4;
                }
            } else {
                lyricType = 0;
            }
        } else {
            this.lyricType = 0;
        }
        // A null or empty path leaves the cached current_lyric_path unchanged.
        if (!StringUtils.isEmpty(lyricPath)) {
            JsonCache.getCache(context, "lyric").put("current_lyric_path", lyricPath);
        }
    }

    public LyricTask(Context context, EasyTraceEvents item, String lyricPath, LyricData lyric, String kid, int fileState, boolean highQuality) {
        this(context, item, lyricPath, lyric, kid, null, false, fileState, highQuality);
        // Set after the delegated call so it overrides the field's default of true.
        this.fullMode = false;
    }

    @Override
    protected void assembleKeyValueList() {
        // statsEvent must be non-null here; both constructors store the passed event without
        // checking it.
        mKeyValueList.put("a", statsEvent.getCategory());
        mKeyValueList.put("b", statsEvent.getEventName());


        // The hash comes from current playback state, not from a value captured in the
        // constructor.
        mKeyValueList.put("sh", PlaybackServiceUtil.getCurrentHashvalue());
        mKeyValueList.put("kid", kid);
        if (fullMode) mKeyValueList.put("isc", isc);
        if (!TextUtils.isEmpty(this.albumId)) {
            mKeyValueList
                .put("scid_albumid", this.albumId);
        }
        mKeyValueList.put("fs", fileState);
        // svar1 is 1 for high quality and 2 otherwise.
        if (highQuality)
            mKeyValueList.put("svar1", 1);
        else
            mKeyValueList.put("svar1", 2);

        // The song is looked up by the current mix song id and hash; if none is found, sn, st, pt
        // and vt are all left out.
        KGMusic music = KGMusicDao.getMusic(PlaybackServiceUtil.getCurrentMixSongId(),
                PlaybackServiceUtil.getCurrentHashvalue());
        if (music != null) {
            mKeyValueList.put("sn", music.getDisplayName());
            mKeyValueList.put("st", music.getSinger());

            StoragePathFile personalFile = new StoragePathFile(StoragePaths.lyricsDir, "/hitlayer/");
            // pt is read from the hitlayer cache under the lyrics directory, keyed by kid; a null
            // or empty entry reports 0.
            String pt = JsonCache.getCache(personalFile).getAsString(kid);
            if (!StringUtils.isEmpty(pt)) {
                mKeyValueList.put("pt", pt.equals("") ? 0 + "" : pt);
            } else {
                mKeyValueList.put("pt", 0);
            }
            mKeyValueList.put("vt", lyricType);

        }


    }

}
