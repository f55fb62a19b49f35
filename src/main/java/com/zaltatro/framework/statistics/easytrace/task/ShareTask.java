/*
 * Writes a share event report from a TraceEvent, choosing the r label and any song or video fields
 * by share type. Category and event name always come from EasyTraceEvents.SHARE. fo, ft and svar5
 * are added for every share type once a TraceEvent is present.
 */
package com.zaltatro.framework.statistics.easytrace.task;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.statistics.core.task.StatisticsEvent;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.entity.TraceEvent;

public class ShareTask extends StatisticsEvent {

    private TraceEvent shareInfo;

    public ShareTask(Context context, TraceEvent info) {
        super(context);
        shareInfo = info;
    }

    @Override
    protected void assembleKeyValueList() {
        // With a null TraceEvent nothing at all is written, not even the category keys.
        if (shareInfo != null) {
            mKeyValueList.put("a", EasyTraceEvents.SHARE.getCategory());
            mKeyValueList.put("b", EasyTraceEvents.SHARE.getEventName());
            // Types 2, 4 and 7 add only a label, and type 2 may also add cus; type 3 adds video
            // fields. Any other value, including unknown ones, is handled as a single song.
            if (shareInfo.getShareType() == 2) {//歌单
                mKeyValueList.put("r", "分享歌单");
                if (!TextUtils.isEmpty(shareInfo.getCustom())) {
                    mKeyValueList.put("cus", shareInfo.getCustom());
                }
            } else if (shareInfo.getShareType() == 3) {//mv
                mKeyValueList.put("r", "分享MV");
                mKeyValueList.put("sty", "视频");
                mKeyValueList.put("sn", shareInfo.getSongName());
                mKeyValueList.put("sh", shareInfo.getHash());
                mKeyValueList.put("ivar", shareInfo.getIvar());
                if (!TextUtils.isEmpty(shareInfo.getIvar3())) {
                    mKeyValueList.put("ivar3", shareInfo.getIvar3());
                }

            } else if (shareInfo.getShareType() == 4) {//专辑
                mKeyValueList.put("r", "分享专辑");
            } else if (shareInfo.getShareType() == 7) {//新歌预约页
                mKeyValueList.put("r", "分享新歌预约页");
            } else {//单曲
                mKeyValueList.put("r", "分享单曲");
                mKeyValueList.put("sty", "音频");
                mKeyValueList.put("sn", shareInfo.getSongName());
                mKeyValueList.put("sh", shareInfo.getHash());
                mKeyValueList.put("ivar", shareInfo.getIvar());
                // scid_albumid is written unconditionally here, unlike cus and svar1, which need
                // non-empty values.
                mKeyValueList.put("scid_albumid", shareInfo.getAlbumId());
                if (!TextUtils.isEmpty(shareInfo.getCustom())) {
                    mKeyValueList.put("cus", shareInfo.getCustom());
                }
                if (!TextUtils.isEmpty(shareInfo.getSvar1())) {
                    mKeyValueList.put("svar1", shareInfo.getSvar1());
                }
            }
            mKeyValueList.put("fo", shareInfo.getFo());
            mKeyValueList.put("ft", shareInfo.getFt());

            // svar5 is sent as the string "1" or "0".
            mKeyValueList.put("svar5", shareInfo.isSvar5() ? "1" : "0");

        }
    }
}
