/*
 * Runs each camera frame through a fixed GPU chain for recording: an OES transform filter, then
 * every filter held in mFilterList in map iteration order, then a copy filter. init must run
 * first. It creates the MediaEffectAPI, registers three resource directories on it, and
 * initializes the two helper filters plus any listed filter that is not yet initialized, all with
 * that one API instance. destory releases everything in the reverse grouping and nulls the list.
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
import java.util.Map.Entry;

public class RecordFilterGroup extends FilterGroup {
    
    private final String TAG = RecordFilterGroup.class.getSimpleName();
    
    /**
     * Held outside mFilterList, so it is created in init, always runs before the listed filters,
     * and needs its own release in destory.
     */
    private OESTextureTransformFilter mOesTextureTransformFilter = null;
    private CopyFilter mCopyFilter = null;
    
    public RecordFilterGroup() {
        super();
        MediaEffectLog.i(TAG, "EditFilterGroup()");
    }
    
    public void init(int width, int height) {
        OpenGlUtils.checkGlError(TAG + " init begin");
        
        mTextureWidth = width;
        mTextureHeight = height;
        
        // A new API instance is made per init and shared by every filter initialized below;
        // destory releases it only after all of them.
        mMediaEffectAPI = new MediaEffectAPI();
        mMediaEffectAPI.init();
       
        String strLookupDir = SvResManager.getInstance().getLookupDir();
        strLookupDir = FileUtils.buildDirPath(strLookupDir);
        String strWaterMarkPath = SvResManager.getInstance().getWatermarkDir();
        String strRootPath = SvResManager.getInstance().getTempRootPath();
        // The directories are registered before any filter is initialized, so filters can read
        // them during their own init.
        mMediaEffectAPI.setGlobalFilePath(4, strLookupDir);
        mMediaEffectAPI.setGlobalFilePath(8, strWaterMarkPath);
        mMediaEffectAPI.setGlobalFilePath(0, strRootPath);
        MediaEffectLog.i(TAG, "init lookupDir=" + strLookupDir + " watermark=" + strWaterMarkPath + " rootPath=" + strRootPath);
         
        if (mFilterList != null) {
            Iterator<Entry<Integer, BaseFilter>> iter = mFilterList.entrySet().iterator();
            while (iter.hasNext()) {
                Entry<Integer, BaseFilter> entry = iter.next();
                BaseFilter baseFilter = entry.getValue();
                if (baseFilter != null) {
                    // The getIsInit check skips filters that are already set up, so calling init
                    // again does not initialize a filter twice.
                    if (false == baseFilter.getIsInit()) {
                        baseFilter.init(mTextureWidth, mTextureHeight, mMediaEffectAPI);
                    }
                }
            }
        }
        
        mOesTextureTransformFilter = new OESTextureTransformFilter();
        mOesTextureTransformFilter.init(mTextureWidth, mTextureHeight, mMediaEffectAPI);
        
        mCopyFilter = new CopyFilter();
        mCopyFilter.init(mTextureWidth, mTextureHeight, mMediaEffectAPI);
        
        OpenGlUtils.checkGlError(TAG + " init end");
        MediaEffectLog.i(TAG, "init textureWidth=" + mTextureWidth + " textureHeight=" + mTextureHeight
                + " mMediaEffectAPI=" + mMediaEffectAPI);
    }
    
    public void destory() {
        OpenGlUtils.checkGlError(TAG +" destroy begin");

        // Only initialized filters are destroyed; the list is then cleared and nulled, so a later
        // processData takes the error branch and does nothing.
        if (mFilterList != null) {
            Iterator<Entry<Integer, BaseFilter>> iter = mFilterList.entrySet().iterator();
            while (iter.hasNext()) {
                Entry<Integer, BaseFilter> entry = iter.next();
                BaseFilter baseFilter = entry.getValue();
                if (baseFilter != null && true == baseFilter.getIsInit()) {
                    baseFilter.destroy();
                }
            }
            mFilterList.clear();
            mFilterList = null;
        }

        if (mOesTextureTransformFilter != null) {
            mOesTextureTransformFilter.destroy();
            mOesTextureTransformFilter = null;
        }

        if (mCopyFilter != null) {
            mCopyFilter.destroy();
            mCopyFilter = null;
        }

        if (mMediaEffectAPI != null) {
            mMediaEffectAPI.destroy();
            mMediaEffectAPI = null;
        }

        OpenGlUtils.checkGlError(TAG + " destroy end");
        MediaEffectLog.i(TAG, "destroy");
    }
    
    public boolean processData(MediaData mediaData) {
        OpenGlUtils.checkGlError(TAG + " processData begin");

        // Once mFilterList exists, the transform and copy filters are used without a null check,
        // so this relies on init having run.
        if (mFilterList != null && mediaData != null) {
            mOesTextureTransformFilter.processData(mediaData);
            
            Iterator<Entry<Integer, BaseFilter>> iter = mFilterList.entrySet().iterator();
            while (iter.hasNext()) {
                Entry<Integer, BaseFilter> entry = iter.next();
                BaseFilter baseFilter = entry.getValue();
                if (baseFilter != null) {
                    baseFilter.processData(mediaData);
                } else {
                    Log.e(TAG, "processData baseFilter is null");
                    // A null entry stops the remaining listed filters for this frame, but the copy
                    // filter below still runs.
                    break;
                }
            }
            
            mCopyFilter.processData(mediaData);
        } else {
            Log.e(TAG, "processData error mFilterList is null");
        }

        OpenGlUtils.checkGlError(TAG + " processData end");
        // Every path returns false, whatever the filters did.
        return false;
    }
}
