/*
 * Keeps the latest value of every editing effect setting and forwards each one to an
 * EditPlayerGLManager once one is attached. Each setter stores its arguments first and forwards
 * them only when the manager is non-null. init attaches the manager and replays the whole cache,
 * so settings made before init are applied then. A template JSON file is turned into background
 * colour nodes, one per video source, and per-frame sticker animation nodes. These reach the
 * manager through the same background and animation setters. The video duration and source list
 * are read while the template is built, so they must be set before it.
 */
package com.zaltatro.shortvideo.media.api.player;

import com.zaltatro.shortvideo.media.api.effect.AnimationParamNode;
import com.zaltatro.shortvideo.media.api.effect.GifBackParamNode;
import com.zaltatro.shortvideo.media.api.effect.PictureDynamicParamNode;
import com.zaltatro.shortvideo.media.api.effect.PictureParamNode;
import com.zaltatro.shortvideo.media.api.effect.SplitScreenParamNode;
import com.zaltatro.shortvideo.media.api.effect.TranslateParamNode;
import com.zaltatro.svplayer.media.common.SourceInfo;
import com.zaltatro.shortvideo.media.player.EditPlayerGLManager;
import com.zaltatro.shortvideo.media.record.utils.FileUtils;
import com.zaltatro.ktv.android.common.helper.JsonUtils;
import com.zaltatro.shortvideo.media.utils.Indexs;
import com.zaltatro.shortvideo.media.utils.JsonRootBean;
import com.zaltatro.shortvideo.media.utils.Rgb;
import com.zaltatro.shortvideo.media.utils.Stickers;

import java.util.ArrayList;
import java.util.List;

public class EditEffectWrapper {
    /**
     * -1 and the zero or null values are what init replays for any setting whose setter was never
     * called.
     */
    private int mTimeEffectType = -1;
    private float mBlur = 0f;
    private float mWhite = 0f;
    /**
     * filterSetOnlyOne stores a null second path with strength 0 and slide 0; filterSwitch stores
     * all five values as given.
     */
    private String mFirstPath = null;
    private float mFirstStrength;
    private String mSecondPath = null;
    private float mSecondStrength;
    private float mSlideValue;
    private PictureParamNode mPictureParamNode = null;
    private List<TranslateParamNode> mTranslateParamNodeList = null;
    private List<GifBackParamNode> mGifBackParamNodeList = null;
    private List<AnimationParamNode> mAnimationParamNodeList = null;
    private String mTemplateJsonfileParentPath = null;
    private String mTemplateJsonfilePath = null;
    private List<PictureDynamicParamNode> mPictureDynamicParamNodeList = null;
    private List<SplitScreenParamNode> mSplitScreenParamNodeList = null;
    private int mLyricShowMode = -1;
    private long mLyricOffetPts = 0L;
    private boolean mLyricIsShow = false;


    /**
     * Null until init; while null, every setter only updates the cache.
     */
    private EditPlayerGLManager mEditPlayerGLManager = null;
    /**
     * Used as the end of the sticker timeline, which is compared against frame times computed in
     * milliseconds.
     */
    private long mVideoDuration = 0;
    /**
     * Gives the number of background nodes a template produces; if it is unset or empty, the
     * template yields an empty background list.
     */
    private List<SourceInfo> mVideoSourceInfoList = null;

    public EditEffectWrapper() {
    }

    /**
     * Replaying after attaching is what carries earlier settings over; a second init replays the
     * same cache onto the new manager.
     */
    public void init(EditPlayerGLManager editPlayerGLManager) {
        this.mEditPlayerGLManager = editPlayerGLManager;
        setCacheEffect();
    }

    public void setVideoDuration(long duration) {
        mVideoDuration = duration;
    }

    public void setVideoSourceInfoList(List<SourceInfo> srcInfoList) {
        mVideoSourceInfoList = srcInfoList;
    }

    public void setTimeEffect(int mode) {
        mTimeEffectType = mode;
        if (null != mEditPlayerGLManager) {
            mEditPlayerGLManager.setEffectType(mode);
        }
    }

    public void filterSetOnlyOne(String path, float intensity) {
        mFirstPath = path;
        mFirstStrength = intensity;
        mSecondPath = null;
        mSecondStrength = 0;
        mSlideValue = 0;
        if (null != mEditPlayerGLManager) {
            mEditPlayerGLManager.filterSwitch(mFirstPath, mFirstStrength, mSecondPath, mSecondStrength, mSlideValue);
        }
    }

    public void filterSwitch(String firstPath, float firstStrength, String secondPath, float secondStrength, float scroll) {
        mFirstPath = firstPath;
        mFirstStrength = firstStrength;
        mSecondPath = secondPath;
        mSecondStrength = secondStrength;
        mSlideValue = scroll;

        if (null != mEditPlayerGLManager) {
            mEditPlayerGLManager.filterSwitch(firstPath, firstStrength, secondPath, secondStrength, scroll);
        }
    }

    public void setBeautyFace(float blurValue, float whiteValue) {
        mBlur = blurValue;
        mWhite = whiteValue;

        if (null != mEditPlayerGLManager) {
            mEditPlayerGLManager.setBeautyFace(blurValue, whiteValue);
        }
    }

    public void setPictureParam(PictureParamNode pictureParamNode) {
        mPictureParamNode = pictureParamNode;

        if (null != mEditPlayerGLManager) {
            mEditPlayerGLManager.setPictureParam(pictureParamNode);
        }
    }

    public void setGifBackParam(List<GifBackParamNode> gifNodeList) {
        mGifBackParamNodeList = gifNodeList;

        if (null != mEditPlayerGLManager) {
            mEditPlayerGLManager.setGifBackParam(gifNodeList);
        }
    }

    public void setAnimationParam(List<AnimationParamNode> animationNodeList) {
        mAnimationParamNodeList = animationNodeList;

        if (null != mEditPlayerGLManager) {
            mEditPlayerGLManager.setAnimationParam(animationNodeList);
        }
    }

    public void setTranslateParam(List<TranslateParamNode> translateNodeList) {
        mTranslateParamNodeList = translateNodeList;

        if (null != mEditPlayerGLManager) {
            mEditPlayerGLManager.setTranslateParam(translateNodeList);
        }
    }

    public void setTemplateJsonfilePath(String parentPath, String jsonfilePath) {
        mTemplateJsonfileParentPath = parentPath;
        mTemplateJsonfilePath = jsonfilePath;

        // Clearing both lists first means an empty, unreadable or unparsable template leaves no
        // background or animation from an earlier call behind.
        setGifBackParam(null);
        setAnimationParam(null);

        // The paths are stored before this check, so the template is built later when init replays
        // it through setCacheEffect.
        if (null == mEditPlayerGLManager || null == parentPath || parentPath.equals("") ||
                null == jsonfilePath || jsonfilePath.equals("")) {
            return;
        }

        String jsonData = FileUtils.getFileString(jsonfilePath);
        if (null == jsonData || jsonData.equals("")) {
            return;
        }

        // 将json数据变为类的对象
        JsonRootBean jsonRootBean = JsonUtils.fromJson(jsonData, JsonRootBean.class);
        if (null == jsonRootBean) {
            return;
        }

        // 初始化背景
        {
            // Source 0 always takes colour 0; later sources take colours in order and wrap around
            // to the start of the colour list.
            List<Rgb> jsonRgbList = jsonRootBean.getRgb();
            if (null != jsonRgbList && jsonRgbList.size() > 0) {
                List<GifBackParamNode> gifBackParamNodeList = new ArrayList<>();
                int rgbCount = jsonRgbList.size();
                int rgbIndex = 0;
                if (null != mVideoSourceInfoList && mVideoSourceInfoList.size() > 0) {
                    GifBackParamNode gifBackParamNode = new GifBackParamNode();
                    gifBackParamNode.RGB = new float[3];
                    // Channels are scaled from 0-255 to 0-1; for example, 255 becomes 1.0 and 51
                    // becomes 0.2.
                    gifBackParamNode.RGB[0] = (float) jsonRgbList.get(0).getR() / 255.0f;
                    gifBackParamNode.RGB[1] = (float) jsonRgbList.get(0).getG() / 255.0f;
                    gifBackParamNode.RGB[2] = (float) jsonRgbList.get(0).getB() / 255.0f;
                    gifBackParamNode.sourceIndex = jsonRgbList.get(0).getVideoIndex();
                    gifBackParamNodeList.add(gifBackParamNode);

                    for (int index = 1; index < mVideoSourceInfoList.size(); index++) {
                        // A source whose mIsyclePlay is true reuses the previous colour. With 2
                        // colours and sources A, B (cycle play), C, D, the colours are A 0, B 0, C
                        // 1, D 0.
                        if (false == mVideoSourceInfoList.get(index).mIsyclePlay) {
                            rgbIndex++;
                        }
                        if (rgbIndex >= rgbCount) {
                            rgbIndex = 0;
                        }

                        gifBackParamNode = new GifBackParamNode();
                        gifBackParamNode.RGB = new float[3];
                        gifBackParamNode.RGB[0] = (float) jsonRgbList.get(rgbIndex).getR() / 255.0f;
                        gifBackParamNode.RGB[1] = (float) jsonRgbList.get(rgbIndex).getG() / 255.0f;
                        gifBackParamNode.RGB[2] = (float) jsonRgbList.get(rgbIndex).getB() / 255.0f;
                        gifBackParamNode.sourceIndex = jsonRgbList.get(rgbIndex).getVideoIndex();
                        gifBackParamNodeList.add(gifBackParamNode);
                    }
                }
                setGifBackParam(gifBackParamNodeList);
            }
        }

        // 初始化贴纸
        {
            List<Stickers> jsonStickerList = jsonRootBean.getStickers();
            // Frame length is whole milliseconds from integer division; a frame rate of 25 gives
            // 40.
            int frameRate = jsonRootBean.getFrameRate();
            long frameDuration = 1000 / frameRate;
            long startTime = 0;
            long endTime = mVideoDuration;
            // The loop may emit frames ending up to two frame lengths past the video duration, so
            // the last sticker frame is not cut short.
            long animationMaxInteval = frameDuration * 2;
            String animationName = null;
            if (null != jsonStickerList && jsonStickerList.size() > 0) {
                List<AnimationParamNode> animationNodeList = new ArrayList<>();
                // index, startTime and frameDuration are not reset per sticker, so each sticker
                // continues the timeline where the previous one stopped. A sticker reached after
                // the timeline is full emits no frames.
                int index = 1;
                int startIndex = 0;
                for (int i = 0; i < jsonStickerList.size(); i++) {
                    Stickers sticker = jsonStickerList.get(i);
                    List<Indexs> indexList = sticker.getIndexs();
                    // Skips stickers with no frames, a missing name or type, or a cycle count that
                    // is neither -1, -2 nor positive.
                    if (null == sticker || sticker.getCount() <= 0 || null == sticker.getBaseName() || null == sticker.getType() ||
                            (-1 != sticker.getCycleNum() && -2 != sticker.getCycleNum() && sticker.getCycleNum() <= 0)) {
                        continue;
                    }
                    int cycleNum = 0;
                    int ix = 0;
                    while (frameDuration <= endTime + animationMaxInteval) {
                        // A positive cycle count stops the sticker after exactly that many full
                        // passes; -1 and -2 run until the duration limit.
                        if (sticker.getCycleNum() > 0) {
                            if (cycleNum >= sticker.getCycleNum()) {
                                break;
                            }
                        }

                        AnimationParamNode animationParamNode = new AnimationParamNode();
                        animationParamNode.startTime = startTime;
                        animationParamNode.endTime = frameDuration;
                        // The parent path is concatenated directly with the base name, so it must
                        // end with a separator. Frame files are numbered from 0.
                        animationParamNode.path = mTemplateJsonfileParentPath + sticker.getBaseName() + ix + sticker.getType();
                        // A missing frame file reuses the last path that existed, which stays null
                        // if none has been found yet.
                        if (true == FileUtils.isFileExist(animationParamNode.path)) {
                            animationName = animationParamNode.path;
                        } else {
                            animationParamNode.path = animationName;
                        }

                        // The first Indexs range that contains ix, bounds inclusive, sets the
                        // source. startIndex offsets it, so each pass maps to a fresh block: with
                        // 2 ranges, range 1 in the second pass gives 1 + 2 = 3.
                        if (null != indexList && indexList.size() > 0) {
                            for (int cnt = 0; cnt < indexList.size(); cnt++) {
                                if (ix >= indexList.get(cnt).getStartIndex() && ix <= indexList.get(cnt).getEndIndex()) {
                                    animationParamNode.sourceIndex = cnt + startIndex;
                                    break;
                                }
                            }
                        }
                        index++;
                        startTime = frameDuration;
                        // Computing each boundary from the frame count keeps frames on the true
                        // time grid. At 30 fps the boundaries are 33, 66, 100, not 33, 66, 99 as
                        // repeated addition of 33 would give.
                        frameDuration = 1000 * index / frameRate;

                        ix++;
                        // ix has already been advanced here, so this branch runs on the node for
                        // the sticker's last frame.
                        if (ix >= sticker.getCount()) {
                            if (-2 == sticker.getCycleNum()) {
                                // With -2, ix is never reset, so this branch repeats on every
                                // later frame and each frame holds the last image until the
                                // timeline ends.
                                animationParamNode.path = mTemplateJsonfileParentPath + sticker.getBaseName() + (sticker.getCount() - 1) + sticker.getType();
                            } else {
                                cycleNum++;
                                ix = 0;
                            }
                            // The offset grows by the number of ranges each time this branch runs,
                            // which is what moves later passes onto new source indices.
                            if (null != indexList && indexList.size() > 0) {
                                startIndex += indexList.size();
                            }
                        }
                        animationNodeList.add(animationParamNode);
                    }
                }
                // An empty list is still passed on when every sticker was skipped.
                setAnimationParam(animationNodeList);
            }
        }

    }

    public void setPictureDynamicParam(List<PictureDynamicParamNode> pictureDynamicParamNodeList) {
        mPictureDynamicParamNodeList = pictureDynamicParamNodeList;

        if (null != mEditPlayerGLManager) {
            mEditPlayerGLManager.setPictureDynamicParam(pictureDynamicParamNodeList);
        }
    }

    public void setSplitScreenParam(List<SplitScreenParamNode> splitScreenParamNodeList) {
        mSplitScreenParamNodeList = splitScreenParamNodeList;

        if (null != mEditPlayerGLManager) {
            mEditPlayerGLManager.setSplitScreenParam(splitScreenParamNodeList);
        }
    }

    public void setlyricParam(int showMode, long offetPts, boolean isShow) {
        mLyricShowMode = showMode;
        mLyricOffetPts = offetPts;
        mLyricIsShow = isShow;

        if (null != mEditPlayerGLManager) {
            mEditPlayerGLManager.setlyricParam(mLyricShowMode, mLyricOffetPts, mLyricIsShow);
        }
    }

    /**
     * Each setter stores its own argument again and then forwards it, so replaying through the
     * public setters pushes every cached value to the new manager.
     */
    private void setCacheEffect()
    {
        setTimeEffect(mTimeEffectType);
        setBeautyFace(mBlur, mWhite);
        filterSwitch(mFirstPath, mFirstStrength, mSecondPath, mSecondStrength, mSlideValue);
        setPictureParam(mPictureParamNode);
        setGifBackParam(mGifBackParamNodeList);
        setTranslateParam(mTranslateParamNodeList);
        setAnimationParam(mAnimationParamNodeList);
        // This call comes after the background and animation setters. Its reset and rebuild
        // therefore decide the final values of those two lists.
        setTemplateJsonfilePath(mTemplateJsonfileParentPath, mTemplateJsonfilePath);
        setPictureDynamicParam(mPictureDynamicParamNodeList);
        setSplitScreenParam(mSplitScreenParamNodeList);
        setlyricParam(mLyricShowMode, mLyricOffetPts, mLyricIsShow);
    }
}
