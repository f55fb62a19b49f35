/*
 * Writes a set of optional report fields, held in public fields that callers assign directly,
 * after BaseTask's keys. The task is then traced like any other BaseTask. Source is set through
 * withSource, and setSource is routed there too. A separate static traceEvent path reports the
 * fixed favoriteEvent through a plain StatisticsCallback and StatisticsReporter, without creating
 * an instance of this class. getMusicName picks a display name for a single selected song.
 */
package com.zaltatro.framework.statistics.easytrace.task;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.statistics.core.task.StatisticsCallback;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;

import java.util.List;

public class FavoriteTask extends BaseTask {

    private static final EasyTraceEvents favoriteEvent = new EasyTraceEvents(12579, "意外收藏", "统计", "BI意外收藏量");
    private MusicActionTask.SelectMode selectMode;
    public String specialId;
    public String albumId;
    public String custom;
    public int notifyBar;
    /**
     * Used only when specialId is non-empty; in that case it replaces specialId as the special_id
     * value.
     */
    public String specialIdOverride;
    public int position;
    public String extra;

    @Override
    protected void assembleKeyValueList() {
        super.assembleKeyValueList();
        // Example: specialId "A" with override "B" writes special_id="B"; an empty specialId
        // writes no special_id even if an override is set.
        if (!TextUtils.isEmpty(specialId)) {
            if (!TextUtils.isEmpty(specialIdOverride)) {
                mKeyValueList
                        .put("special_id", specialIdOverride);
            } else {
                mKeyValueList
                        .put("special_id", specialId);
            }
        }
        if (!TextUtils.isEmpty(albumId)) {
            mKeyValueList
                    .put("scid_albumid", albumId);
        }
        if (!TextUtils.isEmpty(custom)) {
            mKeyValueList
                    .put("cus", custom);
        }
        if (!TextUtils.isEmpty(extra))
            mKeyValueList.put("ivar6", extra);

        if (selectMode != null) {
            switch (selectMode) {
                case Single:
                    mKeyValueList.put("ivar2", "单选");
                    break;
                case Mutil:
                    mKeyValueList.put("ivar2", "多选");
                    break;
                case ALl:
                    mKeyValueList.put("ivar2", "全选");
                    break;
            }
        }
        // Only the value 1 adds svar2; 0, the default, and any other value add nothing.
        if (notifyBar == 1) {
            mKeyValueList.put("svar2", "通知栏");
        }

        // ivar7 is always written, so an unassigned position reports 0.
        mKeyValueList.put("ivar7", position);

    }

    @Override
    public String getFo() {
        return fo;
    }

    /**
     * Calls super.setSource directly; going through this.setSource would re-enter the override
     * below and recurse.
     */
    public FavoriteTask withSource(String source) {
        super.setSource(source);
        return this;
    }

    /**
     * Reports straight through StatisticsReporter instead of BackgroundServiceUtil.trace. saveNum
     * is sent in spt as its decimal string, e.g. 3 becomes "3".
     */
    public static void traceEvent(String svar1, int saveNum, String svar2) {

        StatisticsCallback callback = new StatisticsCallback(KGCommonApplication.getContext(), favoriteEvent);

        callback.setSvar1(svar1);
        callback.setSvar2(svar2);
        callback.setSpt(saveNum + "");
        StatisticsReporter.report(callback);
    }

    /**
     * Returns the song's display name only when the list holds exactly one non-null song. A null
     * list, an empty list, two or more songs or a null element all return the default literal.
     */
    public static String getMusicName(List<KGMusic> musicList) {
        String musicName = "HalloBurone";
        if (musicList != null && musicList.size() == 1) {
            KGMusic musics = musicList.get(0);
            if (musics != null) {
                musicName = musics.getDisplayName();
            }
        }
        return musicName;
    }

    @Override
    public StatisticsCallback setSource(String fromCallback) {
        return this.withSource(fromCallback);
    }

    /**
     * Passes a null builder to the one-argument BaseTask constructor, which supplies the
     * application context.
     */
    public FavoriteTask() {
        super(null);
    }
}
