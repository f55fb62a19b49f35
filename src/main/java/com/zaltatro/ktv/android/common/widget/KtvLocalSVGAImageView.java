/*
 * Plays an SVGA animation stored in the app's assets, caching the extracted data on disk under
 * KtvConfig.svgaDir plus the file name. loadFile checks for moveEntity.txt, imageDatas.txt and at
 * least one .p or .png image; if all are present it plays them right away. Otherwise process, on a
 * background executor, copies the asset "<name>.svga", has SvgaManager parse it, and plays the
 * paths it returns. Disk work in process and preloadFile runs while holding the class lock, so
 * instances do not extract the same file at the same time. Playback goes through SvgaPlayer; a
 * failed or frameless load deletes the cache and reloads once, and innerCallback passes player
 * events on to the caller's callback.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.fanxing.allinone.base.animationrender.core.svga.loader.SvgaManager;
import com.zaltatro.fanxing.allinone.base.animationrender.core.svga.loader.SvgaPlayOptions;
import com.zaltatro.fanxing.allinone.base.animationrender.core.svga.loader.SvgaResult;
import com.zaltatro.fanxing.allinone.base.animationrender.core.svga.core.KtvNewSVGAImageView;
import com.zaltatro.fanxing.allinone.base.animationrender.core.svga.core.SvgaCallback;
import com.zaltatro.fanxing.allinone.base.animationrender.core.svga.core.SvgaDynamicData;
import com.zaltatro.fanxing.allinone.base.animationrender.core.svga.core.SvgaPlayer;
import com.zaltatro.fanxing.allinone.base.animationrender.core.svga.core.VideoItem;
import com.zaltatro.fanxing.allinone.base.animationrender.core.svga.core.SvgaPlayParams;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public class KtvLocalSVGAImageView extends KtvNewSVGAImageView {
    private SvgaDynamicData mSVGADynamicEntity;
    private static final String SUFFIX_P = ".p";
    private static final String SUFFIX_PNG = ".png";
    /**
     * Counts retries; errorRetry reloads only while it is below 1, so each view retries at most
     * once, and only init resets it.
     */
    private int count = 0;

    private KtvLocalSVGACallBack callback;
    private String fileName;
    private VideoItem renderVideoEntity;
    /**
     * Set when the cache is found or parsing succeeds; playAnimation does nothing while it is
     * false. It is written from the background runnable as well as the calling thread.
     */
    private AtomicBoolean loadFileSuccess = new AtomicBoolean(false);

    /**
     * Installed in init through setCallback; it passes player events to the optional outside
     * callback.
     */
    private SvgaCallback innerCallback = new SvgaCallback() {
        @Override
        public void onStart() {
            if (callback != null) {
                callback.onStart();
            }
        }

        @Override
        public void onFinish() {
            // Stops playback and releases the frames before telling the outside callback.
            stopSVGAAnimation();

            if (callback != null) {
                callback.onFinish();
            }
        }

        @Override
        public void onRepeat() {
            if (callback != null) {
                callback.onRepeat();
            }
        }

        @Override
        public void onStep(int frame, double percentage) {
            if (callback != null) {
                callback.onStep(frame, percentage);
            }
        }

        @Override
        public void onError(Throwable e) {
            stopSVGAAnimation();
            if (callback != null) {
                callback.onError(e);
            }
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onPause() {
            if (callback != null) {
                callback.onPause();
            }
        }
    };

    public KtvLocalSVGAImageView(Context context) {
        this(context, null);
    }

    public KtvLocalSVGAImageView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public KtvLocalSVGAImageView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init();
    }

    private void init() {
        count = 0;
        setCallback(innerCallback);
    }

    public void setOutputCallback(KtvLocalSVGACallBack callback) {
        this.callback = callback;
    }

    /***
     *
     * @param fileName svga文件名
     * @param playAfterLoadSuccess 是否直接播放
     * @param loops 循环次数
     */
    public void loadFile(final String fileName, boolean playAfterLoadSuccess, int loops) {
        if (LogUtils.isDebug()) {
            LogUtils.debug("jwh loadFile num:" + loops);
        }

        // For the name "gift" the copied file is <svgaDir>gift/gift.svga and the extracted data
        // sits in <svgaDir>gift/gift/.
        final String outputFileName = KtvConfig.svgaDir + fileName;

        this.fileName = fileName;
        // Reset before the check so a true value left from an earlier file cannot allow playback
        // of this one.
        loadFileSuccess.set(false);

        String moveFileName = outputFileName + "/" + fileName + "/moveEntity.txt";
        String imgFileName = outputFileName + "/" + fileName + "/imageDatas.txt";
        // On a cache hit playback starts on the calling thread without any background work.
        if (checkSvgaFileExist(outputFileName, fileName)) {
            loadFileSuccess.set(true);
            if (playAfterLoadSuccess) {
                playAnimation(moveFileName, imgFileName, loops);
            }
        } else {
            process(fileName, outputFileName, playAfterLoadSuccess, loops);
        }
    }

    /**
     * Extracts without playing; loadFileSuccess is not reset first, and it becomes true only if
     * the background parse succeeds.
     */
    public void justloadFile(String fileName) {
        final String outputFileName = KtvConfig.svgaDir + fileName;

        this.fileName = fileName;

        if (!checkSvgaFileExist(outputFileName, fileName)) {
            process(fileName, outputFileName, false, 0);
        }
    }

    /**
     * Static and view-free: it only copies the .svga asset to disk and does not parse it, so
     * checkSvgaFileExist still reports false afterwards.
     */
    public static void preloadFile(final String fileName) {
        final String outputFileName = KtvConfig.svgaDir + fileName;

        if (!checkSvgaFileExist(outputFileName, fileName)) {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (KtvLocalSVGAImageView.class) {
                        try {
                            boolean useCache = copyAssetAndWrite(fileName + ".svga", outputFileName);
                            if (LogUtils.isDebug()) {
                                LogUtils.debug("jwh preloadFile isSuc:" + useCache);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
        }
    }

    private void process(final String fileName, final String outputFileName,
                         final boolean playAfterLoadSuccess, final int num) {

        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (KtvLocalSVGAImageView.class) {
                        // Checked again under the lock because another thread may have finished
                        // extracting this file while this one waited.
                        if (checkSvgaFileExist(outputFileName, fileName)) {
                            loadFileSuccess.set(true);
                            if (playAfterLoadSuccess) {
                                playAnimation(outputFileName + "/" + fileName + "/moveEntity.txt",
                                        outputFileName + "/" + fileName + "/imageDatas.txt", num);
                            }
                            return;
                        }

                        // The directory is cleared first because copyAssetAndWrite treats an
                        // existing .svga file as a finished copy.
                        FileUtils.deleteFile(outputFileName);
                        boolean isSuccess = copyAssetAndWrite(fileName + ".svga", outputFileName);
                        if (isSuccess) {

                            SvgaPlayOptions options = new SvgaPlayOptions();
                            boolean needReformat = DeviceUtils.isLowEndDevice(getContext());
                            // Mode 2 is chosen on devices that DeviceUtils reports as low end, and
                            // 0 otherwise.
                            options.mode = needReformat ? 2 : 0;

                            SvgaResult result = SvgaManager.getInstance().load(outputFileName + "/" + fileName + ".svga", options);
                            // A result with no error counts as success even when the success flag
                            // is false.
                            if (result.success || result.error == null) {
                                loadFileSuccess.set(true);
                                if (playAfterLoadSuccess) {
                                    playAnimation(result.moveEntityPath, result.imageDataPath, num);
                                }
                            } else {
                                handleResourceError(result.error, fileName);
                            }
                        } else {
                            loadFileSuccess.set(false);
                            // A failed copy has no exception to report, so the callback gets null,
                            // and the directory is deleted.
                            handleResourceError(null, fileName);
                        }
                    }
                } catch (Exception e) {
                    loadFileSuccess.set(false);
                    handleResourceError(e, fileName);
                }
            }
        });
    }

    /**
     * 检查svga结果文件是否已存在
     */
    private static boolean checkSvgaFileExist(String outputFileName, String fileName) {
        // Returns true only if both text files exist and the folder also holds at least one file
        // ending in .p or .png.
        String moveFileName = outputFileName + "/" + fileName + "/moveEntity.txt";
        if (!FileUtils.exists(moveFileName)) {
            return false;
        }

        String imgFileName = outputFileName + "/" + fileName + "/imageDatas.txt";
        if (!FileUtils.exists(imgFileName)) {
            return false;
        }

        String svgaFileDirPath = outputFileName + "/" + fileName;
        final File[] imageFiles = new File(svgaFileDirPath).listFiles();
        if (!CollectionUtils.isEmpty(imageFiles)) {
            for (File imageFile : imageFiles) {
                if (imageFile.getName().endsWith(SUFFIX_P) || imageFile.getName().endsWith(SUFFIX_PNG)) {
                    // 图片资源已存在，使用缓存
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 将asset中的动画文件复制到输出目录中
     *
     * @param fileName
     * @param outPutPath
     */
    private static boolean copyAssetAndWrite(String fileName, String outPutPath) {
        // Returns false on any IOException instead of throwing; an existing target file counts as
        // success without its content being checked.
        try {
            if (!FileUtils.exists(outPutPath)) {
                FileUtils.createDirectory(outPutPath, 0);
            }

            File cacheFile = new File(outPutPath, fileName);
            if (!cacheFile.exists()) {
                boolean isSuccess = cacheFile.createNewFile();
                // If createNewFile returns false, nothing is copied and the method returns false.
                if (!isSuccess) {
                    return false;
                }

                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    is = KGCommonApplication.getContext().getAssets().open(fileName);
                    fos = new FileOutputStream(cacheFile);
                    byte[] buffer = new byte[1024];
                    int byteCount = 0;
                    while ((byteCount = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, byteCount);
                    }
                    fos.flush();
                    is.close();
                    fos.close();
                } catch (IOException e) {
                    closeQuietly(is);
                    closeQuietly(fos);
                    // A partly written file is deleted before the error is rethrown to the outer
                    // catch, so a later call does not take it for a finished copy.
                    cacheFile.delete();
                    throw e;
                }
                return true;
            } else {
                return true;
            }
        } catch (IOException e) {
            return false;
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public void playAnimation(String moveFileName, String imgFileName, final int num) {
        // Nothing plays until a load has marked the files as ready.
        if (!loadFileSuccess.get()) {
            return;
        }
        SvgaPlayParams svgaPlayParams = new SvgaPlayParams();
        // A width and height of 0 and no memory cache are passed to the player as given.
        svgaPlayParams.height = 0;
        svgaPlayParams.width = 0;
        svgaPlayParams.cacheInMemory = false;

        // The loop count is set on the view before the player loads, so it applies when
        // startAnimation runs.
        setLoops(num);
        new SvgaPlayer(getContext()).play(moveFileName, imgFileName, svgaPlayParams, new SvgaPlayer.PlayCallback() {

            @Override
            public void onSuccess(VideoItem videoItem) {
                // A non-null item with zero or fewer frames is handled as a failure; a null item
                // skips this check.
                if (videoItem != null && videoItem.getFrameCount() <= 0) {
                    // 没有帧的动画按加载失败处理
                    errorRetry(null, num);
                    return;
                }

                renderVideoEntity = videoItem;
                if (LogUtils.isDebug()) {
                    LogUtils.debug("jwh svga onComplete");
                }

                // Dynamic data given through setSVGADynamicEntity is applied with the item;
                // otherwise the item is set alone.
                if (mSVGADynamicEntity != null) {
                    setVideoItem(videoItem, mSVGADynamicEntity);
                } else {
                    setVideoItem(videoItem);
                }

                if (callback != null) {
                    callback.onLoadSuccess();
                }

                startAnimation();
            }

            @Override
            public void onFailure(Throwable e) {
                errorRetry(e, num);
            }
        });
    }

    /**
     * 异常的时候重试
     */
    private void errorRetry(Throwable e, int num) {
        // The cache is deleted first, so the retry through loadFile misses the cache and extracts
        // the asset again.
        handleResourceError(e);
        if (count < 1) {
            count++;
            loadFile(fileName, true, num);
        }
    }

    private void handleResourceError(Throwable e) {
        handleResourceError(e, fileName);
    }

    private void handleResourceError(Throwable e, String name) {
        if (callback != null) {
            callback.onLoadSourceError(e);
        }
        // Deletes the whole cache directory for the name, so the next load copies and parses
        // again.
        FileUtils.deleteFile(KtvConfig.svgaDir + name);
    }

    public void stopSVGAAnimation() {
        stopAnimation();
        // Clears the shown frame and releases the last loaded VideoItem.
        setImageDrawable(null);

        if (this.renderVideoEntity != null) {
            this.renderVideoEntity.release();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // needCancel is inherited; only when it is set does detaching stop and release the
        // animation.
        if (needCancel) {
            stopSVGAAnimation();
        }
    }

    public void setSVGADynamicEntity(SvgaDynamicData entity) {
        this.mSVGADynamicEntity = entity;
    }

    public boolean isLoadFileSuccess() {
        return loadFileSuccess.get();
    }

    /**
     * Adds load-result events to the player's callback methods: onLoadSuccess before playback
     * starts, and onLoadSourceError each time the cache is deleted after a failure.
     */
    public interface KtvLocalSVGACallBack extends SvgaCallback {
        void onLoadSuccess();

        void onLoadSourceError(Throwable throwable);
    }

}
