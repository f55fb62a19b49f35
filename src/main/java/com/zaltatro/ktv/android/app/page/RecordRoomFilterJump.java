/*
 * Reads record-room values from the jump parameters and passes them to RecordRoomFilter with
 * from-type 7, but only when kanchangparams parses to a non-zero integer.
 */
package com.zaltatro.ktv.android.app.page;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.app.handler.IdJumpHandler;
import com.zaltatro.ktv.android.record.activity.RecordRoomFilter;
import com.zaltatro.ktv.framework.common.util.FormatUtil;

import java.util.Map;

public class RecordRoomFilterJump extends IdJumpHandler {
    private int kanchangParam = 0;
    private int channelId = 0;
    private long opusId = 0;
    private int isChorus = 0;
    private String channelText;
    private String shareAdsContext;
    public RecordRoomFilterJump() {
        super(2008);
    }

    @Override
    protected void parseParams(Map<String, String> params) {
        try {
            String kanchangStr = params.get("kanchangparams");
            // The FormatUtil parses use 0 as their default. channelText and shareAdsContext are
            // taken as they are and may be null.
            kanchangParam = FormatUtil.parseIntOrDefault(kanchangStr, 0);
            opusId =  FormatUtil.parseLongOrDefault(params.get("opusId"), 0L);
            isChorus = FormatUtil.parseIntOrDefault(params.get("isChorus"), 0);
            channelId = FormatUtil.parseIntOrDefault(params.get("channelId"), 0);
            channelText = params.get("channelText");
            shareAdsContext = params.get("shareAdsContext");
        } catch (Exception e) {
            LogUtils.error(e);
            kanchangParam = 0;
            channelId=0;
            opusId=0;
            isChorus=0;
        }
    }

    @Override
    protected void execute() {
        // Any non-zero value, including a negative one, runs the filter. The last argument is
        // always an empty string.
        if(kanchangParam != 0) {
            RecordRoomFilter filter = new RecordRoomFilter(KGCommonApplication.getContext());
            filter.setFromType(7);
            filter.filter(kanchangParam,opusId,isChorus,channelId,channelText,shareAdsContext,"");
        }
    }
}
