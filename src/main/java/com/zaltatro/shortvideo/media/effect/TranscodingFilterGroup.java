/*
 * Runs a transcoding chain of GPU effects over decoded frames using a MediaEffectAPI that this
 * group creates and owns. init must come first. It sets the global resource folders, initializes
 * every filter already registered, and builds three fixed helpers: an OES-texture transform, an
 * NV21-to-texture converter, and a pixel reader. processTextureData runs the frame through the
 * transform, then the registered filters, then the reader. processYuvData first converts the I420
 * input to NV21, then runs the converter, the same filters and the reader. destory releases
 * everything, with the API released last.
 */
package com.zaltatro.shortvideo.media.effect;

import android.util.Log;

import com.zaltatro.shortvideo.media.record.utils.FileUtils;
import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.dyres.SvResManager;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

import java.util.Map;

public class TranscodingFilterGroup extends FilterGroup {

    private final String TAG = TranscodingFilterGroup.class.getSimpleName();

    private OESTextureTransformFilter mOesTextureTransformFilter;
    private ReadPixelsFilter          mReadPixelsFilter;
    private NV21ToTextureFilter       mNv21ToTextureFilter;

    public TranscodingFilterGroup() {
        super();

        MediaEffectLog.i(TAG, "TranscodingFilterGroup()");
    }

    /**
     * The source size applies only to the NV21 converter. Every other filter works at the target
     * textureWidth by textureHeight.
     */
    public void init(int srcTextureWidth, int srcTextureHeight, int textureWidth, int textureHeight) {
        OpenGlUtils.checkGlError(TAG + " init begin");

        mTextureWidth = textureWidth;
        mTextureHeight = textureHeight;
        // A new API instance is created and initialized here. Every filter below is bound to it
        // and releases its native filter through it.
        mMediaEffectAPI = new MediaEffectAPI();
        mMediaEffectAPI.init();

        String lookupPath = FileUtils.buildDirPath(SvResManager.getInstance().getLookupDir());
        String watermarkPath = SvResManager.getInstance().getWatermarkDir();
        String rootPath = SvResManager.getInstance().getTempRootPath();
        // 4: lookup table dir, 8: watermark dir, 0: temp root dir
        mMediaEffectAPI.setGlobalFilePath(4, lookupPath);
        mMediaEffectAPI.setGlobalFilePath(8, watermarkPath);
        mMediaEffectAPI.setGlobalFilePath(0, rootPath);

        MediaEffectLog.i(TAG, "init lookupDir=" + lookupPath + " watermark=" + watermarkPath + " rootPath=" + rootPath);

        if (mFilterList != null) {
            for (Map.Entry<Integer, BaseFilter> entry : mFilterList.entrySet()) {
                BaseFilter baseFilter = entry.getValue();
                // Filters that are already initialized are left alone, so filters added before
                // this call are set up once at the target size.
                if (baseFilter == null || baseFilter.getIsInit()) continue;
                baseFilter.init(mTextureWidth, mTextureHeight, mMediaEffectAPI);
            }
        }

        mOesTextureTransformFilter = new OESTextureTransformFilter();
        mOesTextureTransformFilter.init(textureWidth, textureHeight, mMediaEffectAPI);

        mReadPixelsFilter = new ReadPixelsFilter();
        mReadPixelsFilter.init(textureWidth, textureHeight, mMediaEffectAPI);

        mNv21ToTextureFilter = new NV21ToTextureFilter();
        mNv21ToTextureFilter.init(srcTextureWidth, srcTextureHeight, mMediaEffectAPI);

        // The converter reads frames at source size and is told to scale its output to the target
        // size used by the rest of the chain.
        NV21ToTextureParam nv21ToTextureParam = new NV21ToTextureParam();
        nv21ToTextureParam.mScaledTextureWidth = textureWidth;
        nv21ToTextureParam.mScaledTextureHeight = textureHeight;
        mNv21ToTextureFilter.updateParam(nv21ToTextureParam);

        OpenGlUtils.checkGlError(TAG + " init end");
        MediaEffectLog.i(TAG, "init srcTextureWidth=" + srcTextureWidth + " srcTextureHeight=" + srcTextureHeight + " mMediaEffectAPI=" + mMediaEffectAPI);
    }

    @Override
    public void destory() {
        OpenGlUtils.checkGlError(TAG + " destroy begin");

        if (mFilterList != null) {
            for (Map.Entry<Integer, BaseFilter> entry : mFilterList.entrySet()) {
                BaseFilter baseFilter = entry.getValue();
                if (baseFilter != null && true == baseFilter.getIsInit()) {
                    baseFilter.destroy();
                }
            }
            // Setting the list to null makes later process calls log an error and return before
            // touching the helpers nulled below.
            mFilterList.clear();
            mFilterList = null;
        }
        if (mOesTextureTransformFilter != null) {
            mOesTextureTransformFilter.destroy();
            mOesTextureTransformFilter = null;
        }
        if (mReadPixelsFilter != null) {
            mReadPixelsFilter.destroy();
            mReadPixelsFilter = null;
        }
        if (mNv21ToTextureFilter != null) {
            mNv21ToTextureFilter.destroy();
            mNv21ToTextureFilter = null;
        }
        // Destroyed last because each filter's destroy calls destroyFilter on this API.
        if (mMediaEffectAPI != null) {
            mMediaEffectAPI.destroy();
            mMediaEffectAPI = null;
        }

        OpenGlUtils.checkGlError(TAG + " destroy end");
        MediaEffectLog.i(TAG, "destroy");
    }

    @Override
    public boolean updateParam(int filterType, BaseParam param) {
        // 103: read pixels filter, handled by this group directly
        if (103 == filterType && mReadPixelsFilter != null) {
            mReadPixelsFilter.updateParam(param);
            return true;
        } else {
            // Type 103 is also passed to the parent when the reader does not exist yet, such as
            // before init.
            return super.updateParam(filterType, param);
        }
    }

    public boolean processTextureData(MediaData mediaData) {
        OpenGlUtils.checkGlError(TAG + " processData begin");
        if (mFilterList != null && mediaData != null) {
            BaseFilter baseFilter = null;
            // Any texture ID change made by a filter is carried in mediaData, so each stage reads
            // the previous stage's output. The helpers exist only after init, so this method
            // requires init to have run.
            mOesTextureTransformFilter.processData(mediaData);
            for (Map.Entry<Integer, BaseFilter> entry : mFilterList.entrySet()) {
                baseFilter = entry.getValue();
                if (baseFilter == null) {
                    Log.e(TAG, "processTextureData baseFilter is null");
                    // A null entry stops the remaining filters, but the pixel reader still runs on
                    // whatever has been rendered so far.
                    break;
                }
                baseFilter.processData(mediaData);
            }
            mReadPixelsFilter.processData(mediaData);
        } else {
            Log.e(TAG, "processTextureData error mFilterList is null");
        }

        OpenGlUtils.checkGlError(TAG + " processTextureData end");
        // The result is false on every path, so callers learn about failures only through the
        // logs.
        return false;
    }

    public boolean processYuvData(MediaData mediaData) {
        OpenGlUtils.checkGlError(TAG + " processYuvData begin");
        if (mFilterList != null && mediaData != null) {
            // The I420 input is written as NV21 into mOutputNV21Array using width, height and
            // strides. The buffer's arrayOffset is passed along so conversion starts at the
            // buffer's first element.
            mMediaEffectAPI.i420ToNV21(mediaData.mInputYuvBuffer.array(),mediaData.mInputYuvBuffer.arrayOffset(), mediaData.mWidth, mediaData.mHeight, mediaData.mStrideWidth, mediaData.mStrideHeight, mediaData.mOutputNV21Array);

            BaseFilter baseFilter = null;
            // The NV21 converter runs first so the registered filters receive a texture instead of
            // raw YUV.
            mNv21ToTextureFilter.processData(mediaData);
            for (Map.Entry<Integer, BaseFilter> entry : mFilterList.entrySet()) {
                baseFilter = entry.getValue();
                if (baseFilter == null) {
                    Log.e(TAG, "processYuvData baseFilter is null");
                    break;
                }
                baseFilter.processData(mediaData);
            }

            // The reader runs after all the filters, so it captures the fully processed frame.
            mReadPixelsFilter.processData(mediaData);
        } else {
            Log.e(TAG, "processYuvData error mFilterList is null");
        }
        OpenGlUtils.checkGlError(TAG + " processYuvData end");
        return false;
    }
}
