/*
 * Runs the editing filter chain on OpenGL. init creates a shared MediaEffectAPI, points it at the
 * resource directories, sets up any filters already in the inherited filter map, and builds three
 * fixed filters. processData pushes each frame through the OES transform filter, then the filters
 * in the map, then the screen filter. init must run before processData, because the fixed filters
 * are used there without a null check. destory tears everything down with the API last, and leaves
 * the filter map null so later frames only log an error.
 */
package com.zaltatro.shortvideo.media.effect;

import android.util.Log;

import com.zaltatro.shortvideo.media.record.utils.FileUtils;
import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.dyres.SvResManager;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

import java.util.Iterator;
import java.util.Map;

public class EditFilterGroup extends FilterGroup{
    private final String TAG = EditFilterGroup.class.getSimpleName();
    /**
     * The three fixed filters are built in init and released and nulled in destory, so they are
     * null outside that window.
     */
    private OESTextureTransformFilter mOesTextureTransformFilter = null;
    private UpDownFilter mUpDownFilter = null;
    private ScreenFilter mScreenFilter = null;
    public EditFilterGroup() {
        MediaEffectLog.i(TAG, "EditFilterGroup()");
    }

    @Override
    public void init(int textureWidth, int textureHeight) {
        OpenGlUtils.checkGlError(TAG + " init begin");
        mTextureWidth = textureWidth;
        mTextureHeight = textureHeight;

        // Each init makes a new API instance, and every filter initialized below receives this
        // same instance.
        mMediaEffectAPI = new MediaEffectAPI();
        mMediaEffectAPI.init();

        String localLookupPath = FileUtils.buildDirPath(SvResManager.getInstance().getLookupDir());
        String watermarkPath = SvResManager.getInstance().getWatermarkDir();
        String rootPath = SvResManager.getInstance().getTempRootPath();

        // global path slots: 4 = lookup, 8 = watermark, 0 = root
        mMediaEffectAPI.setGlobalFilePath(4, localLookupPath);
        mMediaEffectAPI.setGlobalFilePath(8, watermarkPath);
        mMediaEffectAPI.setGlobalFilePath(0, rootPath);

        MediaEffectLog.i(TAG, "init lookupDir=" + localLookupPath + " watermark=" + watermarkPath + " rootPath=" + rootPath);

        // Only filters already in the map that report not initialized are set up here. Filters
        // added after this call are not reached by this loop.
        if(null != mFilterList) {
            Iterator<Map.Entry<Integer, BaseFilter>> iterator = mFilterList.entrySet().iterator();
            while(iterator.hasNext()) {
                Map.Entry<Integer, BaseFilter> it = iterator.next();
                BaseFilter baseFilter = it.getValue();
                if(baseFilter != null && false == baseFilter.getIsInit()) {
                    baseFilter.init(mTextureWidth, mTextureHeight, mMediaEffectAPI);
                }
            }
        }
        // The fixed filters live outside the map, so setTextureSize and the map loops never touch
        // them and they keep the size given here.
        mOesTextureTransformFilter = new OESTextureTransformFilter();
        mOesTextureTransformFilter.init(mTextureWidth, mTextureHeight, mMediaEffectAPI);

        mUpDownFilter = new UpDownFilter();
        mUpDownFilter.init(mTextureWidth, mTextureHeight, mMediaEffectAPI);

        mScreenFilter = new ScreenFilter();
        mScreenFilter.init(mTextureWidth, mTextureHeight, mMediaEffectAPI);
        OpenGlUtils.checkGlError(TAG + " init end");
        MediaEffectLog.i(TAG, "init textureWidth=" + textureWidth + " textureHeight=" + textureHeight +
                        " mMediaEffectAPI=" + mMediaEffectAPI);
    }

    /**
     * Resizes only the filters in the map, skipping null entries. The three fixed filters keep the
     * size they got in init.
     */
    public void setTextureSize(int textureWidth, int textureHeight) {
        mTextureWidth = textureWidth;
        mTextureHeight = textureHeight;
        if(null != mFilterList) {
            Iterator<Map.Entry<Integer, BaseFilter>> iterator = mFilterList.entrySet().iterator();
            while(iterator.hasNext()) {
                Map.Entry<Integer, BaseFilter> it = iterator.next();
                BaseFilter baseFilter = it.getValue();
                if(null != baseFilter) {
                    baseFilter.setTextureSize(mTextureWidth, mTextureHeight);
                }
            }
        }
    }

    @Override
    public void destory() {
        OpenGlUtils.checkGlError(TAG + " destroy begin");
        if(null != mFilterList) {
            Iterator<Map.Entry<Integer, BaseFilter>> iterator = mFilterList.entrySet().iterator();
            while(iterator.hasNext()) {
                Map.Entry<Integer, BaseFilter> it = iterator.next();
                BaseFilter baseFilter = it.getValue();
                // Only filters that report initialized are destroyed. The map is then emptied and
                // dropped, so processData afterwards logs an error instead of drawing.
                if(null != baseFilter && true == baseFilter.getIsInit()) {
                    baseFilter.destroy();
                }
            }
            mFilterList.clear();
            mFilterList = null;
        }
        if(null != mOesTextureTransformFilter) {
            mOesTextureTransformFilter.destroy();
            mOesTextureTransformFilter = null;
        }
        if(null != mUpDownFilter) {
            mUpDownFilter.destroy();
            mUpDownFilter = null;
        }
        if(null != mScreenFilter) {
            mScreenFilter.destroy();
            mScreenFilter = null;
        }

        // The API is released last, after every filter that was initialized with it.
        if(null != mMediaEffectAPI) {
            mMediaEffectAPI.destroy();
            mMediaEffectAPI = null;
        }
        OpenGlUtils.checkGlError(TAG + " destroy end");
        MediaEffectLog.i(TAG, "destroy");
    }

    @Override
    public boolean updateParam(int key, BaseParam param) {
        // When the screen filter does not exist (before init or after destory), key 106 falls
        // through to the inherited handler like any other key. The result is true whenever the
        // screen filter took the param.
        boolean isUpdate = false;

        // 106: screen param, handled by the screen filter
        if(106 == key && null != mScreenFilter) {
            mScreenFilter.updateParam(param);
            isUpdate = true;
        }else {
            isUpdate = super.updateParam(key, param);
        }
        return isUpdate;
    }


    @Override
    public boolean processData(MediaData mediaData) {
        OpenGlUtils.checkGlError(TAG + " processData begin");
        // A null frame or a dropped map skips all drawing. Otherwise the OES filter runs first and
        // the screen filter last, wrapped around the map's filters.
        if(null != mFilterList && null != mediaData) {
            mOesTextureTransformFilter.processData(mediaData);
            Iterator<Map.Entry<Integer, BaseFilter>> iterator = mFilterList.entrySet().iterator();
            while(iterator.hasNext()) {
                Map.Entry<Integer, BaseFilter> it = iterator.next();
                BaseFilter baseFilter = it.getValue();
                // A null entry ends the loop, so the filters after it are skipped for this frame,
                // but the screen filter still runs.
                if(null == baseFilter) {
                    Log.e(TAG, "processData baseFilter is null");
                    break;
                }
                baseFilter.processData(mediaData);
            }
            mScreenFilter.processData(mediaData);

        }else {
            MediaEffectLog.e(TAG, "processData error mFilterList is null");
        }
        OpenGlUtils.checkGlError(TAG + " processData end");
        // The result is false on every path, whether or not anything was drawn.
        return false;
    }


}
