/*
 * Owns one RecordFilterGroup and exposes it to callers as a small API. init sizes the group and
 * then adds six effect filters in a fixed order: beauty, lookup, 2D sticker, 3D sticker, big eye
 * and thin face. Each setter builds a fresh parameter object and passes it to the group's
 * updateParam together with an integer key. processData forwards frames only between init and
 * destroy. After destroy the group reference is null, so every later call on this manager does
 * nothing.
 */
package com.zaltatro.shortvideo.media.effect;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;

public class RecordFilterGroupManager {
    
    private final String TAG = RecordFilterGroupManager.class.getSimpleName();
    
    /**
     * Created once in the constructor and nulled by destroy, so a destroyed manager cannot be
     * initialized again and a new instance is needed.
     */
    private RecordFilterGroup mRecordFilterGroup = null;
    
    /**
     * Gates processData and destroy only; the setters check just the group reference, so they can
     * be called before init.
     */
    private boolean mIsInit = false;
    
    public RecordFilterGroupManager() {
        mRecordFilterGroup = new RecordFilterGroup();
    }
    
    public void init(int textureWidth, int textureHeight) {
        if (mRecordFilterGroup != null) {
            // The group is initialized first, so its MediaEffectAPI and texture size exist before
            // the six filters below are added.
            mRecordFilterGroup.init(textureWidth, textureHeight);
            
            BeautyFaceFilter beautyFaceFilter = new BeautyFaceFilter();
            mRecordFilterGroup.addFilter(beautyFaceFilter);
            
            LookupFilter lookupFilter = new LookupFilter();
            mRecordFilterGroup.addFilter(lookupFilter);
            
            Sticker2DFilter sticker2DFilter = new Sticker2DFilter();
            mRecordFilterGroup.addFilter(sticker2DFilter);
            
            Sticker3DFilter sticker3DFilter = new Sticker3DFilter();
            mRecordFilterGroup.addFilter(sticker3DFilter);
            
            BigEyeFilter bigEyeFilter = new BigEyeFilter();
            mRecordFilterGroup.addFilter(bigEyeFilter);
            
            ThinFaceFilter tfFilter = new ThinFaceFilter();
            mRecordFilterGroup.addFilter(tfFilter);
            
            // Set only when the group exists, so it becomes true only when the filters above have
            // been added.
            mIsInit = true;
            
            MediaEffectLog.i(TAG, "init textureWidth=" + textureWidth + " textureHeight=" + textureHeight);
        }
    }
    
    public void destroy() {
        // Does nothing before init, and a second call also does nothing because the group
        // reference is already null.
        if (mRecordFilterGroup != null && true == mIsInit) {
            mRecordFilterGroup.destory();
            mRecordFilterGroup = null;
            mIsInit = false;
            
            MediaEffectLog.i(TAG, "destroy");
        }
    }
    
    public void setBeautyFaceParam(float blur, float white, String lookupImagePath) {
        if (mRecordFilterGroup != null) {
            // A new param object is built on every call rather than mutating a shared one, so each
            // updateParam receives its own instance.
            BeautyFaceParam beautyFaceParam = new BeautyFaceParam();
            beautyFaceParam.blur = blur;
            beautyFaceParam.white = white;
            beautyFaceParam.lookupImagePath = lookupImagePath;
            
            // The integer keys passed to updateParam differ per setter (14, 19, 20, 18, 21, 23)
            // and must stay paired with the matching param class.
            mRecordFilterGroup.updateParam(14, beautyFaceParam);
            
            MediaEffectLog.i(TAG, "setBeautyFaceParam blur=" + blur + " white=" + white
                                    + " lookupImagePath=" + lookupImagePath);
        }
    }
    
    public void setBigEyeParam(float range) {
        if (mRecordFilterGroup != null) {
            BigEyeParam bigEyeParam = new BigEyeParam();
            bigEyeParam.range = range;
            
            mRecordFilterGroup.updateParam(19, bigEyeParam);
            
            MediaEffectLog.i(TAG, "setBigEyeParam range=" + range);
        }
    }
    
    public void setThinFaceParam(float range) {
        if (mRecordFilterGroup != null) {
            ThinFaceParam thinFaceParam = new ThinFaceParam();
            thinFaceParam.range = range;
            
            mRecordFilterGroup.updateParam(20, thinFaceParam);
            
            MediaEffectLog.i(TAG, "setThinFaceParam range=" + range);
        }
    }
    
    public void filterSwitch(String firPath, float firStrength,
                String secPath, float secStrength, float slideValue) {
        if (mRecordFilterGroup != null) {
            // One param carries both lookup images with their strengths plus the slide value, so
            // both sides of the switch are updated in a single call.
            LookupParam lookupParam = new LookupParam();
            lookupParam.path = firPath;
            lookupParam.range = firStrength;
            lookupParam.path1 = secPath;
            lookupParam.range1 = secStrength;
            lookupParam.slideValue = slideValue;

            mRecordFilterGroup.updateParam(18, lookupParam);
            
            MediaEffectLog.i(TAG, "filterSwitch firstPath=" + firPath + " firstStrength=" + firStrength
                    + " secondPath=" + secPath + " secondStrength=" + secStrength + " slideValue=" + slideValue);
        }
    }
    
    public void setSticker2DFilter(String jsonPath, String jsonParentPath) {
        if (mRecordFilterGroup != null) {
            Sticker2DParam sticker2DParam = new Sticker2DParam();
            sticker2DParam.jsonPath = jsonPath;
            sticker2DParam.jsonParentPath = jsonParentPath;
            
            mRecordFilterGroup.updateParam(21, sticker2DParam);
            
            MediaEffectLog.i(TAG, "setSticker2DFilter jsonPath=" + jsonPath + " jsonParentPath=" + jsonParentPath);
        }
    }
    
    public void setSticker3DFilter(String jsonPath, String jsonParentPath) {
        if (mRecordFilterGroup != null) {
            Sticker3DParam sticker3DParam = new Sticker3DParam();
            sticker3DParam.jsonPath = jsonPath;
            sticker3DParam.jsonParentPath = jsonParentPath;
            
            mRecordFilterGroup.updateParam(23, sticker3DParam);
            
            MediaEffectLog.i(TAG, "setSticker3DFilter jsonPath=" + jsonPath + " jsonParentPath=" + jsonParentPath);
        }
    }
    
    public void processData(MediaData mediaData) {
        // Frames that arrive before init or after destroy are dropped without any log.
        if (mRecordFilterGroup != null && true == mIsInit) {
            mRecordFilterGroup.processData(mediaData);
        }
    }
}
