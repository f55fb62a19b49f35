/*
 * Front end for the edit effect chain. It owns an EditFilterGroup together with a resource loader,
 * an optional lyric loader and an effect context, and turns the API node lists into param objects
 * sent to the group by numeric key. The lifecycle is constructor, then init with an EGL context,
 * then setters and processData, then destroy. mIsInit gates processData and each setter that sends
 * params, so those calls do nothing outside that window. Setters that start from getParam keep the
 * surface size set by init or setSurfaceSize, while setters that build a fresh param send only
 * what the call supplies.
 */
package com.zaltatro.shortvideo.media.effect;

import android.opengl.EGLContext;

import com.zaltatro.shortvideo.media.AnimationFilter;
import com.zaltatro.shortvideo.media.AnimationParam;
import com.zaltatro.shortvideo.media.ResourceLoad;
import com.zaltatro.shortvideo.media.api.effect.AnimationParamNode;
import com.zaltatro.shortvideo.media.api.effect.GifBackParamNode;
import com.zaltatro.shortvideo.media.api.effect.PictureDynamicParamNode;
import com.zaltatro.shortvideo.media.api.effect.PictureParamNode;
import com.zaltatro.shortvideo.media.api.effect.SplitScreenParamNode;
import com.zaltatro.shortvideo.media.api.effect.TranslateParamNode;
import com.zaltatro.shortvideo.media.record.utils.FileUtils;
import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.effect.lyric.DynamicLyricFilter;
import com.zaltatro.shortvideo.media.effect.lyric.DynamicLyricParam;
import com.zaltatro.shortvideo.media.effect.lyric.DynamicLyricShakeFilter;
import com.zaltatro.shortvideo.media.effect.lyric.LyricLoad;

import java.util.List;

public class EditFilterGroupManager {
    private final String TAG = EditFilterGroupManager.class.getSimpleName();
    private EditFilterGroup mEditFilterGroup = null;
    /**
     * Set at the end of init and cleared by destroy. processData and the param setters check it,
     * so calls made before init or after destroy are dropped silently.
     */
    private boolean mIsInit = false;
    /**
     * Created in init from the EGL context. setAnimationParam hands it each animation param before
     * the filter receives it, and destroy releases it.
     */
    private ResourceLoad mResourceLoad = null;
    /**
     * Null unless the constructor found the lyric file. Both lyric filters get this reference
     * either way, and init, setSurfaceSize and setDynamicLyricParam touch it only when it is
     * non-null.
     */
    private LyricLoad mLyricLoad = null;
    private MediaaEffectContext mMediaEffectContext = null;

    /**
     * The group is created here but not initialized. A lyric loader is made only when the path is
     * non-null, non-empty and names an existing file.
     */
    public EditFilterGroupManager(String lyricPath) {

        mEditFilterGroup = new EditFilterGroup();
         if(null != lyricPath && !lyricPath.equals("") && true == FileUtils.isFileExist(lyricPath)) {
            mLyricLoad = new LyricLoad(lyricPath);
        }
    }

    /**
     * Nothing happens when the group is null. The group is initialized before any addFilter, so
     * the nine filters added here are not set up by the group's own init loop. The surface size is
     * pushed to keys 107, 108, 100, 106 and 111 only after their filters are in place, and mIsInit
     * is set only at the very end.
     */
    public void init(EGLContext eglContext, int textureWidth, int textureHeight, int surfaceWidth, int surfaceHeight) {
        if(null != mEditFilterGroup) {
            mResourceLoad = new ResourceLoad(eglContext);
            if(null != mLyricLoad) {
                mLyricLoad.init(eglContext, surfaceWidth, surfaceHeight);
            }
            mMediaEffectContext = new MediaaEffectContext();
            mMediaEffectContext.init();

            mEditFilterGroup.init(textureWidth, textureHeight);

            LookupFilter lookupFilter = new LookupFilter();
            mEditFilterGroup.addFilter(lookupFilter);

            UnityPictureDynamicFilter unityPictureDynamicFilter = new UnityPictureDynamicFilter();
            mEditFilterGroup.addFilter(unityPictureDynamicFilter);

            SplitScreenFilter splitScreenFilter = new SplitScreenFilter();
            mEditFilterGroup.addFilter(splitScreenFilter);

            GifBackFilter gifBackFilter = new GifBackFilter();
            mEditFilterGroup.addFilter(gifBackFilter);

            PictureFilter pictureFilter = new PictureFilter();
            mEditFilterGroup.addFilter(pictureFilter);

            AnimationFilter animationFilter = new AnimationFilter(mResourceLoad);
            mEditFilterGroup.addFilter(animationFilter);

            // Both lyric filters share the effect context and the lyric loader, which may be null
            // when no lyric file was found.
            DynamicLyricFilter dynamicLyricFilter = new DynamicLyricFilter(mMediaEffectContext, mLyricLoad);
            mEditFilterGroup.addFilter(dynamicLyricFilter);

            DynamicLyricShakeFilter dynamicLyricShakeFilter = new DynamicLyricShakeFilter(mMediaEffectContext, mLyricLoad);
            mEditFilterGroup.addFilter(dynamicLyricShakeFilter);

            TranslateFilter translateFilter = new TranslateFilter();
            mEditFilterGroup.addFilter(translateFilter);

            // Each initial param carries only the surface size. Later gif, animation, picture and
            // split-screen setters start from what getParam returns for their key, so these sizes
            // stay across content updates.
            GifBackParam gifBackParam= new GifBackParam();
            gifBackParam.mSurfaceWidth = surfaceWidth;
            gifBackParam.mSurfaceHeight = surfaceHeight;
            mEditFilterGroup.updateParam(107, gifBackParam);

            AnimationParam animationParam = new AnimationParam();
            animationParam.mSurfaceWidth = surfaceWidth;
            animationParam.mSurfaceHeight = surfaceHeight;
            mEditFilterGroup.updateParam(108, animationParam);

            PictureParam pictureParam = new PictureParam();
            pictureParam.mSurfaceWidth = surfaceWidth;
            pictureParam.mSurfaceHeight = surfaceHeight;
            mEditFilterGroup.updateParam(100, pictureParam);

            ScreenParam screenParam = new ScreenParam();
            screenParam.mSurfaceWidth = surfaceWidth;
            screenParam.mSurfaceHeight = surfaceHeight;
            // Key 106 is taken by the group's own screen filter, not by a filter in the map.
            mEditFilterGroup.updateParam(106, screenParam);

            SplitScreenParam splitScreenParam = new SplitScreenParam();
            splitScreenParam.mSurfaceWidth = surfaceWidth;
            splitScreenParam.mSurfaceHeight = surfaceHeight;
            mEditFilterGroup.updateParam(111, splitScreenParam);

            mIsInit = true;
            MediaEffectLog.i(TAG, "init textureWidth=" + textureWidth + " textureHeight=" + textureHeight +
                    " surfaceWidth=" + surfaceWidth + " surfaceHeight=" + surfaceHeight);
        }
    }

    /**
     * Forwards to the group without checking mIsInit or the size values.
     */
    public void setTextureSize(int textureWidth, int textureHeight) {
        if(null != mEditFilterGroup) {
            mEditFilterGroup.setTextureSize(textureWidth, textureHeight);
        }
    }

    /**
     * The resource loader and the effect context are released whether or not init completed. The
     * group is torn down only after a successful init, and clearing mIsInit then blocks
     * processData and the param setters.
     */
    public void destroy() {
        if(null != mResourceLoad) {
            mResourceLoad.release();
            mResourceLoad = null;
        }
        if(null != mMediaEffectContext) {
            mMediaEffectContext.destroy();
            mMediaEffectContext = null;
        }
        if(null != mEditFilterGroup && true == mIsInit) {
            mEditFilterGroup.destory();
            mIsInit = false;
            MediaEffectLog.i(TAG, "destroy");
        }
    }

    /**
     * Calls with a width or height of zero or below are ignored. The gif, picture, animation and
     * split-screen params are fetched by key and updated in place, so their other fields carry
     * over, while the screen param is built fresh with just the two sizes. Example:
     * setSurfaceSize(720, 1280) after setGifBackParam keeps the gif entries and changes only the
     * two size fields before resending key 107.
     */
    public void setSurfaceSize(int width, int height) {
        if(mIsInit && null != mEditFilterGroup) {
            if(width > 0 && height > 0) {
                GifBackParam gifBackParam = (GifBackParam)mEditFilterGroup.getParam(107);
                if(null == gifBackParam) {
                    gifBackParam = new GifBackParam();
                }
                gifBackParam.mSurfaceWidth = width;
                gifBackParam.mSurfaceHeight = height;
                mEditFilterGroup.updateParam(107, gifBackParam);

                PictureParam pictureParam = (PictureParam) mEditFilterGroup.getParam(100);
                if(null == pictureParam) {
                    pictureParam = new PictureParam();
                }
                pictureParam.mSurfaceWidth = width;
                pictureParam.mSurfaceHeight = height;
                mEditFilterGroup.updateParam(100, pictureParam);

                AnimationParam animationParam = (AnimationParam)mEditFilterGroup.getParam(108);
                if(null == animationParam) {
                    animationParam = new AnimationParam();
                }
                animationParam.mSurfaceWidth = width;
                animationParam.mSurfaceHeight = height;
                mEditFilterGroup.updateParam(108, animationParam);

                ScreenParam screenParam = new ScreenParam();
                screenParam.mSurfaceWidth = width;
                screenParam.mSurfaceHeight = height;
                mEditFilterGroup.updateParam(106, screenParam);

                SplitScreenParam splitScreenParam = (SplitScreenParam)mEditFilterGroup.getParam(111);
                if(null == splitScreenParam) {
                    splitScreenParam = new SplitScreenParam();
                }
                splitScreenParam.mSurfaceWidth = width;
                splitScreenParam.mSurfaceHeight = height;
                mEditFilterGroup.updateParam(111, splitScreenParam);

                // The lyric loader follows the new size as well, so lyric layout matches the
                // surface.
                if(null != mLyricLoad) {
                    mLyricLoad.setSurfaceSize(width, height);
                }
                MediaEffectLog.i(TAG, "setSurfaceSize width=" + width + " height=" + height);
            }
        }
    }

    /**
    *description:设置时光特效
    *param1 filterType range:-1~5, -1 means none
    **/
    public void setTimeEffectType(int filterType) {
        // Values outside -1 to 5 are ignored. The time-effect filter under key 102 is added lazily
        // on the first type other than -1. A -1 sent before that does nothing, while a -1 sent
        // after it goes out as a normal entry. Example: setTimeEffectType(3) adds the filter and
        // sends one entry of type 3, and a later setTimeEffectType(-1) reuses that filter and
        // sends one entry of type -1. Each call builds a new param holding exactly one entry with
        // start and end times of -1.0f.
        if(mIsInit && null != mEditFilterGroup) {
            if(filterType >= -1 &&
                    filterType <= 5) {
                if(-1 != filterType
                        && false == mEditFilterGroup.checkIsAddFilter(102)) {
                    UnityTimeEffectFilter unityTimeEffectFilter = new UnityTimeEffectFilter();
                    mEditFilterGroup.addFilter(unityTimeEffectFilter);
                }

                if(true == mEditFilterGroup.checkIsAddFilter(102)) {
                    UnityTimeEffectParam unityTimeEffectParam = new UnityTimeEffectParam();
                    UnityTimeEffectParam.UnityTimeEffectInternalParam unityTimeEffectInternalParam =
                            new UnityTimeEffectParam.UnityTimeEffectInternalParam();
                    unityTimeEffectInternalParam.startTime = -1.0f;
                    unityTimeEffectInternalParam.endTime = -1.0f;
                    unityTimeEffectInternalParam.filterType = filterType;

                    unityTimeEffectParam.mUnityTimeEffectInternalParams.add(unityTimeEffectInternalParam);
                    mEditFilterGroup.updateParam(102, unityTimeEffectParam);

                    MediaEffectLog.i(TAG, "setTimeEffectType startTime=" + unityTimeEffectInternalParam.startTime + " endTime=" + unityTimeEffectInternalParam.endTime +
                                    " filterType=" + unityTimeEffectInternalParam.filterType);
                }
            }
        }
    }

    // No-op.
    public void setBeautyFaceParam(float whiteFaceLevel, float softFaceLevel) {
    }


    /**
     * Always sends a new lookup param under key 18. It carries both the local and the cloud table
     * with their own strengths, plus the slide value. Null paths are passed through as they are.
     */
    public void filterSwitch(String localFilterPath, float strength,  String cloudFilterPath, float cloudStrength, float slideValue) {
        if(mIsInit && null != mEditFilterGroup) {
            LookupParam lookupParam = new LookupParam();
            lookupParam.path = localFilterPath;
            lookupParam.range = strength;
            lookupParam.path1 = cloudFilterPath;
            lookupParam.range1 = cloudStrength;
            lookupParam.slideValue = slideValue;
            mEditFilterGroup.updateParam(18, lookupParam);

            MediaEffectLog.i(TAG, "filterSwitch firstPath=" + localFilterPath + " firstStrength=" + strength +
                    " secondPath=" + cloudFilterPath + " secondStrength=" + cloudStrength + " slideValue=" + slideValue);
        }
    }

    /**
     * Starts from the stored picture param so the surface size is kept. A null node still resends
     * that param unchanged. RGB is replaced only when the node has one, and the node's array must
     * then hold at least three values, because three are copied.
     */
    public void setPictureParam(PictureParamNode pictureParamNode) {
        if(mIsInit && null != mEditFilterGroup) {
            PictureParam pictureParam = (PictureParam)mEditFilterGroup.getParam(100);
            if(null == pictureParam) {
                pictureParam = new PictureParam();
            }
            if(null != pictureParamNode) {
                pictureParam.pictureEffectMode = pictureParamNode.pictureEffectMode;
                pictureParam.localPicPath = pictureParamNode.localPicPath;
                pictureParam.gaussParam = pictureParamNode.gaussParam;
                if(null != pictureParamNode.RGB) {
                    pictureParam.RGB = new float[3];
                    System.arraycopy(pictureParamNode.RGB, 0, pictureParam.RGB, 0, pictureParam.RGB.length);
                }

                MediaEffectLog.i(TAG, "setPictureEffect pictureEffectMode=" + pictureParamNode.pictureEffectMode +
                        " localPicPath=" + pictureParamNode.localPicPath + " gaussParam=" + pictureParamNode.gaussParam);
            }

            mEditFilterGroup.updateParam(100, pictureParam);
        }

    }

    /**
     * Replaces the whole gif list. The stored entries are cleared first, so a null or empty input
     * leaves none, and new entries keep the input order. Each node's RGB is copied at its own
     * length into a three-element array, so it must hold at most three values.
     */
    public void setGifBackParam(List<GifBackParamNode> gifBackParamNodes) {
        if(mIsInit && null != mEditFilterGroup) {
            GifBackParam gifBackParam = (GifBackParam)mEditFilterGroup.getParam(107);
            if(null == gifBackParam) {
                gifBackParam = new GifBackParam();
            }
            gifBackParam.mGifBackInternalParamList.clear();

            if(null != gifBackParamNodes) {
                for (int i = 0; i < gifBackParamNodes.size(); i++) {
                    GifBackParam.GifBackInternalParam gifBackInternalParam = new GifBackParam.GifBackInternalParam();
                    GifBackParamNode gifBackParamNode = gifBackParamNodes.get(i);
                    gifBackInternalParam.imagePath = gifBackParamNode.imagePath;
                    if(null != gifBackParamNode.RGB) {
                        gifBackInternalParam.RGB = new float[3];
                        System.arraycopy(gifBackParamNode.RGB, 0, gifBackInternalParam.RGB, 0, gifBackParamNode.RGB.length);
                    }
                    gifBackInternalParam.sourceIndex = gifBackParamNode.sourceIndex;
                    gifBackParam.mGifBackInternalParamList.add(gifBackInternalParam);

                    MediaEffectLog.i(TAG, "setGifBackParam imagePath=" + gifBackParamNode.imagePath + " sourceIndex=" + gifBackParamNode.sourceIndex);
                }
            }
            mEditFilterGroup.updateParam(107, gifBackParam);
        }
    }

    /**
     * Builds a fresh translate param on every call, so nothing from earlier calls survives, and a
     * null list sends an empty one under key 105. Each entry copies the node's filter type and
     * time range.
     */
    public void setTranslateParam(List<TranslateParamNode> translateParamNodes) {
        if(mIsInit && null != mEditFilterGroup) {
            TranslateParam translateParam = new TranslateParam();
            translateParam.mTranslateInternalParamList.clear();

            if(null != translateParamNodes) {
                for(int i = 0; i < translateParamNodes.size(); i++) {
                    TranslateParam.TranslateInternalParam translateInternalParam = new TranslateParam.TranslateInternalParam();
                    TranslateParamNode translateParamNode = translateParamNodes.get(i);
                    translateInternalParam.filterType = translateParamNode.filterType;
                    translateInternalParam.startTime = translateParamNode.startTime;
                    translateInternalParam.endTime = translateParamNode.endTime;
                    translateParam.mTranslateInternalParamList.add(translateInternalParam);
                }
            }

            mEditFilterGroup.updateParam(105, translateParam);
        }
    }

    /**
     * Also needs the resource loader, so it is skipped until init has created it. The stored
     * animation entries are replaced by the input, kept in order. The loader receives the param
     * before key 108 does, so it has the new paths before the animation filter sees them.
     */
    public void setAnimationParam(List<AnimationParamNode> animationParamNodes) {
        if(mIsInit && null != mEditFilterGroup && null != mResourceLoad) {
            AnimationParam animationParam = (AnimationParam)mEditFilterGroup.getParam(108);
            if(null == animationParam) {
                animationParam = new AnimationParam();
            }
            animationParam.mAnimationInternalParamList.clear();

            if(null != animationParamNodes) {
                for(int i = 0; i < animationParamNodes.size(); i++) {
                    AnimationParam.AnimationInternalParam animationInternalParam = new AnimationParam.AnimationInternalParam();
                    AnimationParamNode animationParamNode = animationParamNodes.get(i);
                    animationInternalParam.startTime = animationParamNode.startTime;
                    animationInternalParam.endTime = animationParamNode.endTime;
                    animationInternalParam.path = animationParamNode.path;
                    animationInternalParam.sourceIndex = animationParamNode.sourceIndex;
                    animationParam.mAnimationInternalParamList.add(animationInternalParam);

                    MediaEffectLog.i(TAG, "setAnimationParam startTime=" + animationParamNode.startTime +
                            " endTime=" + animationParamNode.endTime + " path=" + animationParamNode.path);
                }
            }

            mResourceLoad.AddResource(animationParam);
            mEditFilterGroup.updateParam(108, animationParam);
        }
    }


    /**
     * Builds a fresh param on each call, like setTranslateParam, and sends it under key 110. Each
     * entry copies type, speed and duration, and a null list sends no entries.
     */
    public void setPictureDynamicParam(List<PictureDynamicParamNode> pictureDynamicParamNodes) {
        if(mIsInit && null != mEditFilterGroup) {
            UnityPictureDynamicParam unityPictureDynamicParam = new UnityPictureDynamicParam();
            unityPictureDynamicParam.mUnityPictureDynamicInternalParamList.clear();

            if(null != pictureDynamicParamNodes) {
                for(int i = 0; i < pictureDynamicParamNodes.size(); i++) {
                    UnityPictureDynamicParam.UnityPictureDynamicInternalParam unityPictureDynamicInternalParam =
                            new UnityPictureDynamicParam.UnityPictureDynamicInternalParam();
                    PictureDynamicParamNode pictureDynamicParamNode = pictureDynamicParamNodes.get(i);
                    unityPictureDynamicInternalParam.type = pictureDynamicParamNode.type;
                    unityPictureDynamicInternalParam.speed = pictureDynamicParamNode.speed;
                    unityPictureDynamicInternalParam.duration = pictureDynamicParamNode.duration;
                    unityPictureDynamicParam.mUnityPictureDynamicInternalParamList.add(unityPictureDynamicInternalParam);

                    MediaEffectLog.i(TAG, "setPictureDynamicParamInternal type=" + pictureDynamicParamNode.type
                                    + " speed=" + pictureDynamicParamNode.speed + " duration=" + pictureDynamicParamNode.duration);
                }
            }
            mEditFilterGroup.updateParam(110, unityPictureDynamicParam);
        }
    }

    /**
     * Reuses the stored split-screen param so its surface size stays, and clears only the entry
     * list. A null list therefore sends the param with no entries under key 111.
     */
    public void setSplitScreenParam(List<SplitScreenParamNode> splitScreenParamNodes) {
        if(mIsInit && null != mEditFilterGroup) {
            SplitScreenParam splitScreenParam = (SplitScreenParam) mEditFilterGroup.getParam(111);
            if(null == splitScreenParam) {
                splitScreenParam = new SplitScreenParam();
            }
            splitScreenParam.mSplitScreenInternalParamList.clear();

            if (null != splitScreenParamNodes) {
                for (int i = 0; i < splitScreenParamNodes.size(); i++) {
                    SplitScreenParam.SplitScreenInternalParam splitScreenInternalParam = new SplitScreenParam.SplitScreenInternalParam();
                    SplitScreenParamNode splitScreenParamNode = splitScreenParamNodes.get(i);
                    splitScreenInternalParam.partCount = splitScreenParamNode.partCount;
                    splitScreenInternalParam.anchorPointX = splitScreenParamNode.anchorPointX;
                    splitScreenInternalParam.anchorPointY = splitScreenParamNode.anchorPointY;
                    splitScreenInternalParam.scale = splitScreenParamNode.scale;
                    splitScreenParam.mSplitScreenInternalParamList.add(splitScreenInternalParam);

                    MediaEffectLog.i(TAG, "setSplitScreenParam partCount=" + splitScreenParamNode.partCount +
                            " anchorPointX=" + splitScreenParamNode.anchorPointX + " anchorPointY=" + splitScreenParamNode.anchorPointY +
                            " scale=" + splitScreenParamNode.scale);
                }
            }
            mEditFilterGroup.updateParam(111, splitScreenParam);


        }
    }

    /**
     * When a lyric file exists, the loader's show mode is set first. Both lyric keys then receive
     * the new param with its default fields. The fields are filled afterwards, and only one key
     * gets the param again: modes 0 to 2 go to key 30, mode 3 to key 31. Example: mode 3 with
     * offset 500 updates key 31 with that offset, while key 30 is not sent the filled param again.
     * Any other mode stops after the default updates.
     */
    public void setDynamicLyricParam(int lyricShowMode, long lyricOffsetPts, boolean lyricIsShow) {
        if(mIsInit && null != mEditFilterGroup) {
            if(null != mLyricLoad) {
                mLyricLoad.setShowMode(lyricShowMode);
            }
            DynamicLyricParam dynamicLyricParam = new DynamicLyricParam();
            mEditFilterGroup.updateParam(30, dynamicLyricParam);
            mEditFilterGroup.updateParam(31, dynamicLyricParam);

            switch(lyricShowMode) {
                case 0:
                case 1:
                case 2: {
                    dynamicLyricParam.mLyricShowMode = lyricShowMode;
                    dynamicLyricParam.mLyricOffsetPts = lyricOffsetPts;
                    dynamicLyricParam.mLyricIsShow = lyricIsShow;
                    MediaEffectLog.i(TAG, "setDynamicLyricParam lyricShowMode=" + lyricShowMode + " lyricOffsetPts=" + lyricOffsetPts + " lyricIsShow=" + lyricIsShow);
                    mEditFilterGroup.updateParam(30, dynamicLyricParam);
                }
                break;
                case 3: {
                    dynamicLyricParam.mLyricShowMode = lyricShowMode;
                    dynamicLyricParam.mLyricOffsetPts = lyricOffsetPts;
                    dynamicLyricParam.mLyricIsShow = lyricIsShow;
                    MediaEffectLog.i(TAG, "setDynamicLyricParam lyricShowMode=" + lyricShowMode + " lyricOffsetPts=" + lyricOffsetPts + " lyricIsShow=" + lyricIsShow);
                    mEditFilterGroup.updateParam(31, dynamicLyricParam);
                }
                break;
            }
        }
    }

    /**
     * Frames are dropped without logging until init completes and again after destroy.
     */
    public void processData(MediaData mediaData) {
        if(null != mEditFilterGroup && true == mIsInit) {
            mEditFilterGroup.processData(mediaData);
        }
    }
}
