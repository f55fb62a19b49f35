/*
 * Reports a statistics event for a tapped opus: it fills a BaseTask from the opus info and the
 * current network type, then passes the task to the background trace service.
 */
package com.zaltatro.ktv.android.dynamic.feed;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents2;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;

public class OpusTraceHelper {
    private KtvBaseFragment fragment;

    public OpusTraceHelper(KtvBaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 上报作品统计，参数无效时提示错误
     */
    public void traceOpus(String songId, OpusBaseInfo opusBaseInfo, int position, int itemType) {
        // A null opus or fragment shows an error toast and sends nothing.
        if (opusBaseInfo == null || fragment == null) {
            ToastUtils.show(KGCommonApplication.getContext(), "作品参数错误");
            return;
        }

        BaseTask task = new BaseTask(KGCommonApplication.getContext(),
                EasyTraceEvents2.adEntryClick);
        // svar1 is the fixed value "2", and the three ivar fields carry the opus ID, name and
        // score.
        task.setSvar1("2");
        task.setIvar1(String.valueOf(opusBaseInfo.getOpusId()));
        task.setIvar2(opusBaseInfo.getOpusName());
        task.setIvar3(opusBaseInfo.getScore());
        task.setSvar4(String.valueOf(NetworkUtils.getNetworkType()));
        BackgroundServiceUtil.trace(task);
    }

}
