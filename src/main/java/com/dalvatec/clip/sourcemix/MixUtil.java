/*
 * Checks free storage and then hands a mix job to VideoEditSupport.mix, passing its progress,
 * success and failure callbacks on to a caller's ProcessListener. start first runs
 * checkSDCardFreeSpace, which shows a tips dialog through SDKManager when space is low; only if
 * that passes does it call onStart and begin the mix. The output file is the output directory
 * joined with the file name.
 */
package com.dalvatec.clip.sourcemix;

import android.util.Log;

import com.dalvatec.clip.config.SDKManager;
import com.dalvatec.record.video.edit.VideoEditSupport;
import com.dalvatec.utils.StorageUtils;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;

import java.io.File;

/**
 * desc:  合成工具类
 */

public class MixUtil {

    ///////////////////////////////////////////////////////////////////////////
    // 常量定义
    ///////////////////////////////////////////////////////////////////////////
    /** 保存至SDcard 内存 最小需要 84M **/
    private static final int MIN_FREE_SPACE_SIZE = 84;

    ///////////////////////////////////////////////////////////////////////////
    // 接口定义
    ///////////////////////////////////////////////////////////////////////////
    public interface ProcessListener {
        void onStart();
        void onProcess(int duration);
        void onFinish();
        void onError();
    }

    /**
     * 检测内存空间是否足够
     */
    public static boolean checkSDCardFreeSpace() {
        // Any Throwable from the storage query is printed and then ignored, so the check returns
        // true and the work goes ahead.
        try {
            if (StorageUtils.getFreeSpaceMb() <= MIN_FREE_SPACE_SIZE) {
                SDKManager.getManager().showSingleTipsDialog("当前存储空间不足，无法正常录制视频，请确保存储空间有足够大小！");
                return false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * 执行合成
     */
    public static boolean start(String videoMixPath, String outputPath, String fileName, final MixUtil.ProcessListener listener, long videoStartTime, long videoEndTime) {
        // On low space it returns false before onStart, so the listener gets no callbacks at all.
        if(!MixUtil.checkSDCardFreeSpace())
            return false;
        Log.e("z", "start!!!!!!!");
        // videoStartTime videoEndTime 合成后视频的起始时间戳
        // int startTime, float duration   float单位秒 int 单位毫秒
        String out = outputPath + File.separator + fileName;
        if (listener != null) {
            listener.onStart();
        }

        // Start is passed as int milliseconds and length as float seconds; for example, start 2000
        // and end 12000 give 2000 and (12000 - 2000) / 1000 = 10.0.
        VideoEditSupport.mix(videoMixPath, out, (int) videoStartTime, (float) (videoEndTime - videoStartTime) / 1000.0f, new IProcessCallback() {
            @Override
            public void onProgress(int progress) {
                if (listener != null) {
                    listener.onProcess(progress);
                }
            }

            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void onFail() {
                if (listener != null) {
                    listener.onError();
                }
            }

            // Cancellation is not forwarded, so the listener receives neither onFinish nor onError
            // in that case.
            @Override
            public void onCancel() {
            }
        });
        // true only means the space check passed and the mix was handed off; the outcome comes
        // through the listener.
        return true;
    }

    public static void stop() {
    }

}
