/*
 * Drives post-processing of video frames for transcoding. A single TranscodingFilterGroup holds a
 * fixed chain of effect filters. Each effect setter turns caller-supplied nodes into the matching
 * param object and passes it to the group under an integer key. init must succeed before the
 * setters that check mIsInit do anything: it builds the resource and lyric helpers, sizes the
 * output from the texture and surface, adds the filters and seeds several params with the surface
 * size. Frames then enter through either render overload, which loads one reused MediaData and
 * hands it to the group, while destroy releases the resource loader and the group, after which
 * render and the checked setters return at once.
 */
package com.zaltatro.shortvideo.media.effect;

import android.opengl.EGLContext;
import android.opengl.Matrix;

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
import com.zaltatro.shortvideo.media.common.EffectParam;
import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.effect.lyric.DynamicLyricFilter;
import com.zaltatro.shortvideo.media.effect.lyric.DynamicLyricParam;
import com.zaltatro.shortvideo.media.effect.lyric.DynamicLyricShakeFilter;
import com.zaltatro.shortvideo.media.effect.lyric.LyricLoad;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 后期处理
 *
 */
public class TranscodingFilterGroupManager {

    private final String TAG = TranscodingFilterGroupManager.class.getSimpleName();
    /**
     * Created in the constructor and set to null by destroy; both render methods and every setter
     * go through it.
     */
    private TranscodingFilterGroup mTranscodingFilterGroup = null;
    /**
     * Set only when init has passed its size checks and cleared by destroy. Both render methods
     * and most setters return early while it is false.
     */
    private boolean mIsInit = false;
    /**
     * Output size computed by scaleTextureSize during init. It stays 0 until then, and setLyric
     * copies it into the lyric param.
     */
    private int mScaledTextureWidth = 0;
    private int mScaledTextureHeight = 0;

    private ResourceLoad mResourceLoad = null;
    /**
     * Null unless the constructor found an existing lyric file; the two dynamic lyric filters
     * receive it even when it is null.
     */
    private LyricLoad mLyricLoad = null;
    private MediaaEffectContext mMediaEffectContext = null;
    /**
     * One MediaData reused for every frame by both render methods, so fields set by one overload
     * stay in it for the other.
     */
    private MediaData mMediaData;

    /**
     * 后期处理构造函数
     * @param lyricPath 歌词绝对路径
     */
    public TranscodingFilterGroupManager(String lyricPath) {
        this.mTranscodingFilterGroup = new TranscodingFilterGroup();
        this.mMediaData = new MediaData();

        // The lyric loader is created only for a non-null, non-empty path that names an existing
        // file; otherwise mLyricLoad stays null.
        if ((lyricPath != null) && (!lyricPath.equals("")) && (true == FileUtils.isFileExist(lyricPath))) {
            mLyricLoad = new LyricLoad(lyricPath);
        }
    }

    /**
     * Fits the texture inside the surface while keeping its aspect ratio, shrinking but never
     * enlarging. Both sides are divided by the larger of the two overflow ratios. A 2000x1000
     * texture on a 1000x1000 surface gives scaleX 2 and scaleY 1, so the result is 1000x500. An
     * 800x1200 texture on the same surface gives 666x1000, because the int cast truncates 666.67.
     */
    private void scaleTextureSize(int textureWidth, int textureHeight, int surfaceWidth, int surfaceHeight) {
        mScaledTextureWidth = textureWidth;
        mScaledTextureHeight = textureHeight;

        // A texture that already fits keeps its own size, even when it is smaller than the
        // surface.
        if ((textureWidth <= surfaceWidth )&& (textureHeight <= surfaceHeight)) {
            ;
        } else {
            float scaleX = (float)textureWidth / surfaceWidth;
            float scaleY = (float)textureHeight / surfaceHeight;

            if (scaleX > scaleY) {
                mScaledTextureWidth = (int)(textureWidth / scaleX);
                mScaledTextureHeight = (int)(textureHeight / scaleX);
            } else {
                mScaledTextureWidth = (int)(textureWidth / scaleY);
                mScaledTextureHeight = (int)(textureHeight / scaleY);
            }
        }
    }

    /**
     * 后期处理初始化函数
     * @param context 纹理上下文
     * @param textureWidth 视频宽
     * @param textureHeight 视频高
     * @param surfaceWidth 绘制窗口宽
     * @param surfaceHeight 绘制窗口高
     */
    public void init(EGLContext context, int textureWidth, int textureHeight, int surfaceWidth, int surfaceHeight) {
        // A null group or any non-positive size makes init do nothing. mIsInit then stays false,
        // so the guarded setters and render stay inactive.
        if ((mTranscodingFilterGroup != null)
            && (textureWidth > 0) && (textureHeight > 0)
            && (surfaceWidth > 0) && (surfaceHeight > 0)) {
            mResourceLoad = new ResourceLoad(context);

            if (mLyricLoad != null) {
                mLyricLoad.init(context, surfaceWidth, surfaceHeight);
            }

            mMediaEffectContext = new MediaaEffectContext();
            mMediaEffectContext.init();

            // The scaled size must be computed before the group is initialised, because the group
            // receives both the original and the scaled dimensions.
            scaleTextureSize(textureWidth, textureHeight, surfaceWidth, surfaceHeight);
            mTranscodingFilterGroup.init(textureWidth, textureHeight, mScaledTextureWidth, mScaledTextureHeight);

            // Filters are added to the group in this order. Each is constructed without sizes,
            // after the group's init has already been given the dimensions.
            LookupFilter mLookupFilter = new LookupFilter();
            mTranscodingFilterGroup.addFilter(mLookupFilter);

            UnityPictureDynamicFilter mUnityPictureDynamicfilter = new UnityPictureDynamicFilter();
            mTranscodingFilterGroup.addFilter(mUnityPictureDynamicfilter);

            UnityTimeEffectFilter mUnityTimeEffectfilter = new UnityTimeEffectFilter();
            mTranscodingFilterGroup.addFilter(mUnityTimeEffectfilter);

            SplitScreenFilter mSplitScreenFilter = new SplitScreenFilter();
            mTranscodingFilterGroup.addFilter(mSplitScreenFilter);

            GifBackFilter mGifBackFilter = new GifBackFilter();
            mTranscodingFilterGroup.addFilter(mGifBackFilter);

            PictureFilter mPictureFilter = new PictureFilter();
            mTranscodingFilterGroup.addFilter(mPictureFilter);

            // The animation filter and the two dynamic lyric filters take the loaders and effect
            // context built above, so those must exist before these constructors run.
            AnimationFilter mAnimationFilter = new AnimationFilter(mResourceLoad);
            mTranscodingFilterGroup.addFilter(mAnimationFilter);

            DynamicLyricFilter mDynamicLyricFilter = new DynamicLyricFilter(mMediaEffectContext, mLyricLoad);
            mTranscodingFilterGroup.addFilter(mDynamicLyricFilter);

            DynamicLyricShakeFilter mDynamicLyricShakeFilter = new DynamicLyricShakeFilter(mMediaEffectContext, mLyricLoad);
            mTranscodingFilterGroup.addFilter(mDynamicLyricShakeFilter);

            LyricFilter mLyricFilter = new LyricFilter();
            mTranscodingFilterGroup.addFilter(mLyricFilter);

            TranslateFilter mTranslateFilter = new TranslateFilter();
            mTranscodingFilterGroup.addFilter(mTranslateFilter);

            LogoFilter mLogoFilter = new LogoFilter();
            mTranscodingFilterGroup.addFilter(mLogoFilter);

            // These params are seeded with the surface size. The setters for keys 107, 108, 100
            // and 111 read them back with getParam and only rebuild their entries, so the surface
            // dimensions survive later updates.
            GifBackParam gifBackParam = new GifBackParam();
            gifBackParam.mSurfaceWidth = surfaceWidth;
            gifBackParam.mSurfaceHeight = surfaceHeight;
            mTranscodingFilterGroup.updateParam(107, gifBackParam);

            AnimationParam animationParam = new AnimationParam();
            animationParam.mSurfaceWidth = surfaceWidth;
            animationParam.mSurfaceHeight = surfaceHeight;
            mTranscodingFilterGroup.updateParam(108, animationParam);

            PictureParam pictureParam = new PictureParam();
            pictureParam.mSurfaceWidth = surfaceWidth;
            pictureParam.mSurfaceHeight = surfaceHeight;
            mTranscodingFilterGroup.updateParam(100, pictureParam);

            ReadPixelsParam readPixelsParam = new ReadPixelsParam();
            readPixelsParam.mSurfaceWidth = surfaceWidth;
            readPixelsParam.mSurfaceHeight = surfaceHeight;
            mTranscodingFilterGroup.updateParam(103, readPixelsParam);

            SplitScreenParam splitScreenParam = new SplitScreenParam();
            splitScreenParam.mSurfaceWidth = surfaceWidth;
            splitScreenParam.mSurfaceHeight = surfaceHeight;
            mTranscodingFilterGroup.updateParam(111, splitScreenParam);

            MediaEffectLog.i(TAG, "init"
                    + " textureWidth=" + textureWidth
                    + " textureHeight=" + textureHeight
                    + " surfaceWidth=" + surfaceWidth
                    + " outputHeight=" + surfaceHeight);

            this.mIsInit = true;
        }
    }

    /**
     * 后期处理销毁函数
     */
    public void destroy() {
        // The resource loader is released whether or not init completed. The group is destroyed
        // only when init had succeeded.
        if (mResourceLoad != null) {
            mResourceLoad.release();
            mResourceLoad = null;
        }

        if ((mTranscodingFilterGroup != null) && (true == mIsInit)) {
            mTranscodingFilterGroup.destory();
            // With the group reference null and mIsInit false, later render calls and the guarded
            // setters return without doing anything.
            mTranscodingFilterGroup = null;

            mIsInit = false;

            MediaEffectLog.i(TAG, "destroy");
        }
    }

    /**
     * 设置时间特效参数
     * @param timeEffectParamArrayList 时间特效参数列表
     */
    public void setTimeEffectParam(ArrayList<EffectParam> timeEffectParamArrayList) {
        // A null or empty list returns without touching the group.
        if ((timeEffectParamArrayList != null) && (timeEffectParamArrayList.size() > 0))  {
            ;
        } else {
            return;
        }
        // One param collects every entry and is passed to the group under key 102 on each pass.
        // After the loop, the last call carries the whole list; three effects, for example, give
        // calls with one, two and then three entries.
        UnityTimeEffectParam unityTimeEffectParam = new UnityTimeEffectParam();

        UnityTimeEffectParam.UnityTimeEffectInternalParam unityTimeEffectInternalParam = null;

        for (int i = 0; i < timeEffectParamArrayList.size(); i++) {
            unityTimeEffectInternalParam = new UnityTimeEffectParam.UnityTimeEffectInternalParam();
            unityTimeEffectInternalParam.startTime = timeEffectParamArrayList.get(i).getmStartTime();
            unityTimeEffectInternalParam.endTime = timeEffectParamArrayList.get(i).getmEndTime();
            unityTimeEffectInternalParam.filterType = timeEffectParamArrayList.get(i).getmEffectType();
            unityTimeEffectParam.mUnityTimeEffectInternalParams.add(unityTimeEffectInternalParam);
            mTranscodingFilterGroup.updateParam(102, unityTimeEffectParam);

            MediaEffectLog.i(TAG, "setTimeEffectParam"
                            + " startTime=" + unityTimeEffectInternalParam.startTime
                            + " endTime=" + unityTimeEffectInternalParam.endTime
                            + " filterType=" + unityTimeEffectInternalParam.filterType
            );
        }
    }

    /**
     * 设置滤镜参数
     * @param lookupPath 滤镜绝对路径
     * @param lookupRange 滤镜强度
     */
    public void setLookupParam(String lookupPath, float lookupRange) {
            // Only the first lookup path and its strength are used. The second path, its strength
            // and slideValue are set to null and zero.
            LookupParam lookupParam = new LookupParam();
            lookupParam.path = lookupPath;
            lookupParam.range = lookupRange;
            lookupParam.path1 = null;
            lookupParam.range1 = 0;
            lookupParam.slideValue = 0;
            mTranscodingFilterGroup.updateParam(18, lookupParam);

            MediaEffectLog.i(TAG, "setLookupParam"
                            + " lookupParam.path=" + lookupParam.path
                            + " lookupParam.range=" + lookupParam.range
            );
    }

    /**
     * 设置歌词参数
     * @param lyricEnable 歌词是否有效
     * @param lyricPath 歌词绝对路径
     * @param lyricOffsetTime 歌词偏移时间
     */
    public void setLyric(int lyricEnable, String lyricPath, int lyricOffsetTime) {
        // Only lyricEnable equal to 1 configures lyrics; any other value makes no call to the
        // group.
        if (1 == lyricEnable) {
            LyricParam lyricParam = new LyricParam();
            lyricParam.path = lyricPath;
            lyricParam.offsettime = lyricOffsetTime;
            // The lyric strip spans the scaled output width with a fixed height of 100 at offset
            // 0,0, and its background matches the scaled output size. These values come from init,
            // and are 0 before it has run.
            lyricParam.w = mScaledTextureWidth;
            lyricParam.h = 100;
            lyricParam.ox = 0;
            lyricParam.oy = 0;
            lyricParam.bgWidth = mScaledTextureWidth;
            lyricParam.bgHeight = mScaledTextureHeight;

            mTranscodingFilterGroup.updateParam(8, lyricParam);

            MediaEffectLog.i(TAG, "setLyric"
                            + " lyricParam.path=" + lyricParam.path
                            + " lyricParam.offsettime=" + lyricParam.offsettime
                            + " lyricParam.w=" + lyricParam.w
                            + " lyricParam.h=" + lyricParam.h
                            + " lyricParam.ox=" + lyricParam.ox
                            + " lyricParam.oy=" + lyricParam.oy
                            + " lyricParam.bgWidth=" + lyricParam.bgWidth
                            + " lyricParam.bgHeight=" + lyricParam.bgHeight
            );
        }
    }


    /**
     * 设置水印参数
     * @param waterEnable 水印是否有效
     * @param waterPath 水印绝对路径
     * @param waterID 水印ID
     */
    public void setWaterParam(int waterEnable, String waterPath, String waterID) {
        // Only waterEnable equal to 1 sends a logo param under key 22; other values make no call.
        if (1 == waterEnable) {
            LogoParam logoParam = new LogoParam();
            logoParam.path = waterPath;
            logoParam.id = waterID;
            mTranscodingFilterGroup.updateParam(22, logoParam);

            MediaEffectLog.i(TAG, "setWaterParam"
                    + " waterPath=" + waterPath
                    + " waterID=" + waterID
            );
        }
    }

    /**
     * 设置图像风格化特效参数
     * @param pictureEffectParamNode 风格化特效参数
     */
    public void setPictureParam(PictureParamNode pictureEffectParamNode) {
        if (!mIsInit) {
            return;
        }

        if (null != mTranscodingFilterGroup) {

            // Starts from the param stored under key 100, which init seeded with the surface size,
            // and falls back to a new one if none is stored. A null node resends the stored param
            // unchanged.
            PictureParam pictureParam = (PictureParam) mTranscodingFilterGroup.getParam(100);

            if (null == pictureParam) {
                pictureParam = new PictureParam();
            }

            if (null != pictureEffectParamNode) {
                pictureParam.pictureEffectMode = pictureEffectParamNode.pictureEffectMode;
                pictureParam.localPicPath = pictureEffectParamNode.localPicPath;
                pictureParam.gaussParam = pictureEffectParamNode.gaussParam;

                // RGB is copied into a new three-element array rather than shared, so the source
                // must hold at least three values or System.arraycopy throws
                // IndexOutOfBoundsException. A null RGB leaves the stored colour in place.
                if (null != pictureEffectParamNode.RGB) {
                    pictureParam.RGB = new float[3];
                    System.arraycopy(pictureEffectParamNode.RGB, 0, pictureParam.RGB, 0, pictureParam.RGB.length);
                }

                MediaEffectLog.i(TAG, "setPictureEffect"
                                + " pictureEffectMode=" + pictureEffectParamNode.pictureEffectMode
                                + " localPicPath=" + pictureEffectParamNode.localPicPath
                                + " gaussParam=" + pictureEffectParamNode.gaussParam
                );
            }
            mTranscodingFilterGroup.updateParam(100, pictureParam);
        }
    }

    /**
     * 设置gif背景特效参数
     * @param gifBackParamNodeList gif背景特效参数
     */
    public void setGifBackParam(List<GifBackParamNode> gifBackParamNodeList) {
        if (!mIsInit) {
            return;
        }

        if (null != mTranscodingFilterGroup) {
            // Reuses the stored key 107 param so its surface size survives, then clears its list.
            // A null or empty node list therefore sends a param with no entries.
            GifBackParam gifBackParam = (GifBackParam) mTranscodingFilterGroup.getParam(107);

            if (null == gifBackParam) {
                gifBackParam = new GifBackParam();
            }

            GifBackParam.GifBackInternalParam gifBackInternalParam = null;
            gifBackParam.mGifBackInternalParamList.clear();

            if (null != gifBackParamNodeList) {
                for (int i = 0; i < gifBackParamNodeList.size(); i++) {
                    gifBackInternalParam = new GifBackParam.GifBackInternalParam();
                    GifBackParamNode gifBackParamNode = gifBackParamNodeList.get(i);
                    gifBackInternalParam.imagePath = gifBackParamNode.imagePath;

                    // The copy length is the source's length into a three-element array. A source
                    // longer than three values makes System.arraycopy throw
                    // IndexOutOfBoundsException, and a shorter one leaves the remaining elements
                    // at 0.
                    if (null != gifBackParamNode.RGB) {
                        gifBackInternalParam.RGB = new float[3];
                        System.arraycopy(gifBackParamNode.RGB, 0, gifBackInternalParam.RGB, 0, gifBackParamNode.RGB.length);
                    }

                    gifBackInternalParam.sourceIndex = gifBackParamNode.sourceIndex;
                    gifBackParam.mGifBackInternalParamList.add(gifBackInternalParam);

                    MediaEffectLog.i(TAG, "setGifBackParam"
                            + " imagePath=" + gifBackParamNode.imagePath
                            + " sourceIndex=" + gifBackParamNode.sourceIndex
                    );
                }
            }
            mTranscodingFilterGroup.updateParam(107, gifBackParam);
        }
    }

    /**
     * 设置移动参数
     * @param translateParamNodeList 移动参数
     */
    public void setTranslateParam(List<TranslateParamNode> translateParamNodeList) {
        if (!mIsInit) {
            return;
        }

        if (null != mTranscodingFilterGroup) {
            // A fresh param is built on every call, so no earlier entries are carried in this
            // object. Key 105 is the type TranslateFilter reports, and that filter copies the
            // values in its updateParam.
            TranslateParam translateParam = new TranslateParam();
            translateParam.mTranslateInternalParamList.clear();
            TranslateParam.TranslateInternalParam translateInternalParam = null;

            if (null != translateParamNodeList) {
                for (int i = 0; i < translateParamNodeList.size(); i++) {
                    translateInternalParam = new TranslateParam.TranslateInternalParam();
                    TranslateParamNode translateParamNode = translateParamNodeList.get(i);

                    // filterType selects one of TranslateFilter's three filters and only takes
                    // effect when it is 0, 1 or 2. The times are seconds, compared with the frame
                    // timestamp divided by 1000.
                    translateInternalParam.filterType = translateParamNode.filterType;
                    translateInternalParam.startTime = translateParamNode.startTime;
                    translateInternalParam.endTime = translateParamNode.endTime;

                    translateParam.mTranslateInternalParamList.add(translateInternalParam);
                }
            }
            mTranscodingFilterGroup.updateParam(105, translateParam);
        }
    }

    /**
     * 设置动画特效参数
     * @param animationParamNodeList 动画特效参数
     */
    public void setAnimationParam(List<AnimationParamNode> animationParamNodeList) {
        if (!mIsInit) {
            return;
        }

        if (null != mTranscodingFilterGroup) {
            // Reuses the key 108 param seeded in init and replaces its entry list; a null node
            // list leaves the list empty.
            AnimationParam animationParam = (AnimationParam) mTranscodingFilterGroup.getParam(108);

            if (null == animationParam) {
                animationParam = new AnimationParam();
            }

            AnimationParam.AnimationInternalParam animationInternalParam = null;
            animationParam.mAnimationInternalParamList.clear();

            if (null != animationParamNodeList) {
                for (int i = 0; i < animationParamNodeList.size(); i++) {
                    animationInternalParam = new AnimationParam.AnimationInternalParam();
                    AnimationParamNode animationParamNode = animationParamNodeList.get(i);

                    animationInternalParam.startTime = animationParamNode.startTime;
                    animationInternalParam.endTime = animationParamNode.endTime;
                    animationInternalParam.path = animationParamNode.path;

                    animationParam.mAnimationInternalParamList.add(animationInternalParam);

                    MediaEffectLog.i(TAG, "setAnimationParam"
                            + " startTime=" + animationParamNode.startTime
                            + " endTime=" + animationParamNode.endTime
                            + " path=" + animationParamNode.path
                    );
                }
            }
            // The param is handed to the resource loader before the group receives the new
            // entries.
            mResourceLoad.AddResource(animationParam);
            mTranscodingFilterGroup.updateParam(108, animationParam);
        }
    }

    /**
     * 设置图片的动态参数
     * @param unityPictureDynamicParamNodeList 图片的动态参数
     */
    public void setPictureDynamicParam(List<PictureDynamicParamNode> unityPictureDynamicParamNodeList) {
        if (!mIsInit) {
            return;
        }

        if (null != mTranscodingFilterGroup) {
            // Key 110 is not seeded in init, so a fresh param is built on each call and carries
            // only the entries from this list.
            UnityPictureDynamicParam pictureDynamicParam = new UnityPictureDynamicParam();
            pictureDynamicParam.mUnityPictureDynamicInternalParamList.clear();

            if (null != unityPictureDynamicParamNodeList) {
                for (int i = 0; i < unityPictureDynamicParamNodeList.size(); i++) {
                    UnityPictureDynamicParam.UnityPictureDynamicInternalParam unityPictureDynamicInternalParam = new UnityPictureDynamicParam.UnityPictureDynamicInternalParam();
                    PictureDynamicParamNode pictureDynamicParamNode = unityPictureDynamicParamNodeList.get(i);

                    unityPictureDynamicInternalParam.type = pictureDynamicParamNode.type;
                    unityPictureDynamicInternalParam.speed = pictureDynamicParamNode.speed;
                    unityPictureDynamicInternalParam.duration = pictureDynamicParamNode.duration;

                    pictureDynamicParam.mUnityPictureDynamicInternalParamList.add(unityPictureDynamicInternalParam);
                    MediaEffectLog.i(TAG, "setPictureDynamicParamInternal"
                            + " type=" + pictureDynamicParamNode.type
                            + " speed=" + pictureDynamicParamNode.speed
                            + " duration=" + pictureDynamicParamNode.duration
                    );
                }
            }

            mTranscodingFilterGroup.updateParam(110, pictureDynamicParam);
        }
    }

    /**
     * 设置分屏参数
     * @param splitScreenParamNodeList 分屏参数
     */
    public void setSplitScreenParam(List<SplitScreenParamNode> splitScreenParamNodeList) {
        if (!mIsInit) {
            return;
        }

        if (null != mTranscodingFilterGroup) {
            // Reuses the key 111 param seeded with the surface size in init, then rebuilds its
            // entry list from the nodes.
            SplitScreenParam splitScreenParam = (SplitScreenParam) mTranscodingFilterGroup.getParam(111);

            if (null == splitScreenParam) {
                splitScreenParam = new SplitScreenParam();
            }

            SplitScreenParam.SplitScreenInternalParam splitScreenInternalParam = null;
            splitScreenParam.mSplitScreenInternalParamList.clear();

            if (null != splitScreenParamNodeList) {
                for (int i = 0; i < splitScreenParamNodeList.size(); i++) {
                    splitScreenInternalParam = new SplitScreenParam.SplitScreenInternalParam();
                    SplitScreenParamNode splitScreenParamNode = splitScreenParamNodeList.get(i);

                    splitScreenInternalParam.partCount = splitScreenParamNode.partCount;
                    splitScreenInternalParam.anchorPointX = splitScreenParamNode.anchorPointX;
                    splitScreenInternalParam.anchorPointY = splitScreenParamNode.anchorPointY;
                    splitScreenInternalParam.scale = splitScreenParamNode.scale;

                    splitScreenParam.mSplitScreenInternalParamList.add(splitScreenInternalParam);

                    MediaEffectLog.i(TAG, "setSplitScreenParam"
                            + " partCount=" + splitScreenParamNode.partCount
                            + " anchorPointX=" + splitScreenParamNode.anchorPointX
                            + " anchorPointY=" + splitScreenParamNode.anchorPointY
                            + " scale=" + splitScreenParamNode.scale
                    );
                }
            }
            mTranscodingFilterGroup.updateParam(111, splitScreenParam);
        }
    }

    /**
     * 设置动态歌词参数
     * @param lyricShowMode 动态歌词显示模式
     * @param lyricOffsetPts 动态歌词显示偏移时间
     * @param lyricIsShow 动态歌词是否显示
     */
    public void setDynamicLyricParam(int lyricShowMode, long lyricOffsetPts, boolean lyricIsShow) {
        if (!mIsInit) {
            return;
        }

        if (null != mTranscodingFilterGroup) {
            if (mLyricLoad != null) {
                // The loader's show mode is updated even for modes the switch below does not
                // handle.
                mLyricLoad.setShowMode(lyricShowMode);
            }
            // Both dynamic lyric keys first receive a newly constructed param. The switch then
            // fills it and sends it again, to key 30 for modes 0 to 2 or to key 31 for mode 3. Any
            // other mode leaves both keys with the unfilled param and logs nothing.
            DynamicLyricParam dynamicLyricParam = new DynamicLyricParam();
            mTranscodingFilterGroup.updateParam(30, dynamicLyricParam);
            mTranscodingFilterGroup.updateParam(31, dynamicLyricParam);

            switch (lyricShowMode) {
                case 0:
                case 1:
                case 2:
                    dynamicLyricParam.mLyricShowMode = lyricShowMode;
                    dynamicLyricParam.mLyricOffsetPts = lyricOffsetPts;
                    dynamicLyricParam.mLyricIsShow = lyricIsShow;
                    MediaEffectLog.i(TAG, "setDynamicLyricParam"
                            + " lyricShowMode=" + lyricShowMode
                            + " lyricOffsetPts=" + lyricOffsetPts
                            + " lyricIsShow=" + lyricIsShow
                    );
                    mTranscodingFilterGroup.updateParam(30, dynamicLyricParam);
                    break;
                case 3:
                    dynamicLyricParam.mLyricShowMode = lyricShowMode;
                    dynamicLyricParam.mLyricOffsetPts = lyricOffsetPts;
                    dynamicLyricParam.mLyricIsShow = lyricIsShow;
                    MediaEffectLog.i(TAG, "setDynamicLyricParam"
                            + " lyricShowMode=" + lyricShowMode
                            + " lyricOffsetPts=" + lyricOffsetPts
                            + " lyricIsShow=" + lyricIsShow
                    );
                    mTranscodingFilterGroup.updateParam(31, dynamicLyricParam);
                    break;
            }
        }
    }

    /**
     * 后期处理纹理处理函数
     * @param inputTextureId 输入纹理id
     * @param textureWidth 视频宽
     * @param textureHeight 视频高
     * @param isOESTexture 输入是否是OES纹理
     * @param dataCoordTransformType 坐标系变换类型
     * @param timestampMs 当前帧对应的时间戳
     * @param outputRgbaArray rgba数据
     */
    public void render(int inputTextureId, int textureWidth, int textureHeight, boolean isOESTexture,
                       int dataCoordTransformType, long timestampMs, byte[] outputRgbaArray, int mSourceIndex, int rotateAngle) {

        // Does nothing before init has succeeded or after destroy.
        if ((null != mTranscodingFilterGroup) && (true == mIsInit)) {
            mMediaData.mTextureId = inputTextureId;
            mMediaData.mIsOESTexture = isOESTexture;
            mMediaData.mTimestampMs = timestampMs;
            mMediaData.mOutputRgbaArray = outputRgbaArray;
            mMediaData.mWidth = textureWidth;
            mMediaData.mHeight = textureHeight;
            mMediaData.mSourceIndex = mSourceIndex;
            // The transform is reset to identity on every frame, so no matrix left in the shared
            // MediaData from an earlier frame carries over.
            Matrix.setIdentityM(mMediaData.mTransform, 0);
            mMediaData.mDataCoordTransformType = dataCoordTransformType;
            mMediaData.mRotateAngle = rotateAngle;
            mTranscodingFilterGroup.processTextureData(mMediaData);
        }
    }

    /**
     * 后期处理yuv数据处理函数
     * @param inputYuvBuffer 输入的yuv数据
     * @param timestampMs 当前帧对应的时间戳
     * @param textureWidth 视频宽
     * @param textureHeight 视频高
     * @param strideWidth 对齐宽
     * @param strideHeight 对齐高
     * @param outputRgbaArray 输出rgba数据
     * @param mSourceIndex 输入原始index
     */
    public void render(ByteBuffer inputYuvBuffer, long timestampMs, int textureWidth, int textureHeight,
                       int strideWidth, int strideHeight, byte[] outputRgbaArray, int mSourceIndex, int rotateAngle) {

        // The YUV path fills the stride fields and the NV21 output buffer. It leaves mTextureId,
        // mIsOESTexture, the transform and mDataCoordTransformType as the last call left them.
        if ((null != mTranscodingFilterGroup) && (true == mIsInit)) {
            mMediaData.mInputYuvBuffer = inputYuvBuffer;
            mMediaData.mTimestampMs = timestampMs;
            mMediaData.mOutputRgbaArray = outputRgbaArray;
            mMediaData.mWidth = textureWidth;
            mMediaData.mHeight = textureHeight;
            mMediaData.mStrideWidth = strideWidth;
            mMediaData.mStrideHeight = strideHeight;
            mMediaData.mSourceIndex = mSourceIndex;
            mMediaData.mRotateAngle = rotateAngle;

            // Allocated on the first YUV frame, at the NV21 size width * height * 3 / 2. For
            // example, 1280x720 gives 1,382,400 bytes. Later frames reuse it unless they need more.
            if ((null == mMediaData.mOutputNV21Array)
                    || (mMediaData.mOutputNV21Array.length < textureWidth * textureHeight * 3 / 2)) {
                mMediaData.mOutputNV21Array = new byte[textureWidth * textureHeight * 3 / 2];
            }
            mTranscodingFilterGroup.processYuvData(mMediaData);
        }
    }
}
