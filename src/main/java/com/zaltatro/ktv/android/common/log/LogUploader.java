package com.zaltatro.ktv.android.common.log;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.FileUploadProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @description 日志上传入口
 */
public class LogUploader {

    public static void uploadLogs(final List<String> list, final Runnable mUploadedRunnable) {
        if (MainConfigManager.getInstance().getBoolean(KtvConfigKeys.kingpkSwitchLogUpload, true)) {

            BackgroundExecutor.getInstance().execute(() -> uploadZipFiles(mUploadedRunnable, list));
        } else {
            mUploadedRunnable.run();
        }
    }


    /**
     * 上传zip文件
     */
    private static void uploadZipFiles(final Runnable mRunnable, final List mUploadedNames) {
        List<File> files = LogHelper.getInstance().collectFeedbackZips(GlobalUser.getUserId());
        if (files == null || files.isEmpty()) {
            if (LogUtils.isDebug) {
                LogUtils.debug("jdoe no log should upload");
            }
            mRunnable.run();
            return;
        }
        final AtomicInteger count = new AtomicInteger(files.size());
        for (final File file : files) {
            byte[] fileBytes = FileUtils.readFileBytes(file.getAbsolutePath());
            if (fileBytes == null || fileBytes.length == 0) {
                // 说明文件空,没读到,直接计数
                if (count.decrementAndGet() <= 0) {
                    // 说明传完一批了
                    mRunnable.run();
                }
                continue;
            }
            new FileUploadProtocol(KGCommonApplication.getContext())
                    .upload("sing_zip", "zip", fileBytes, new FileUploadProtocol.UploadCallback() {
                        @Override
                        public void onSuccess(String uploadResult) {
                            mUploadedNames.add(uploadResult);
                            finishOne();
                        }

                        @Override
                        public void onFailure(String arg, ProtocolError error) {
                            finishOne();
                        }

                        private void finishOne() {
                            if (!file.delete()) {
                                file.deleteOnExit();
                            }
                            if (count.decrementAndGet() <= 0) {
                                // 说明传完一批了
                                mRunnable.run();
                            }
                        }
                    });
        }
    }

}
