/*
 * Wraps a single PreviewRender built in the constructor and passes each preview, camera,
 * face-effect, filter and sticker setting through to it. Every forwarding method first checks that
 * the renderer still exists. After destroy() every setter does nothing, and getSurfaceTexture
 * returns null.
 */
package com.zaltatro.shortvideo.media.record;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.zaltatro.shortvideo.media.filter.costar.CostarDataCallback;

public class RecordEffectWrapper {

    private final String TAG = "RecordEffectWrapper";

    /**
     * The only state, set in the constructor and cleared by destroy(); the null checks in every
     * method depend on that.
     */
    private PreviewRender mRenderer;

    public RecordEffectWrapper(Context context, MVController mvController, GLSurfaceView glSurfaceView) {

        mRenderer = new PreviewRender(context, mvController, glSurfaceView);
        Log.d(TAG, "RecordEffectWrapper construct is ok");
    }

    /**
     * 数据尺寸，负值会被忽略
     */
    public void setPreviewDataSize(int width, int height) {

        // Only negative sizes are dropped; zero passes, so (0, 720) is still forwarded.
        if (null != mRenderer && width >= 0 && height >= 0) {
            mRenderer.setPreviewDataSize(width, height);
        }
    }


    public void destroy() {
        if (null != mRenderer) {
            mRenderer.destroy();
            // Clearing the field makes a second destroy() call do nothing and turns every later
            // setter into a no-op.
            mRenderer = null;
        }
    }


    public SurfaceTexture getSurfaceTexture() {
        // Callers must handle null here once destroy() has run.
        return (null != mRenderer) ? mRenderer.getSurfaceTexture() : null;
    }


    /**
     * Returns null after destroy(); a caller using the renderer directly goes around the null
     * guards of this wrapper.
     */
    public PreviewRender getRender() {
        return mRenderer;
    }


    public void setCostarCallback(final CostarDataCallback costarDataCallback) {

        if (null != mRenderer) {
            mRenderer.setCostarCallback(costarDataCallback);
        }

    }


    public void setOrientation(int orientation) {

        if (null != mRenderer) {
            mRenderer.setOrientation(orientation);
        }
    }


    public void setCameraID(final int cameraId) {

        if (null != mRenderer) {
            mRenderer.setCameraID(cameraId);
        }
    }

    /**
     * 特效初始化
     *
     * @param modelDir
     * @param isPlay
     * @param licenseDirectory license路径
     */
    public void initSenseTimeTraker(String modelDir, boolean isPlay, String licenseDirectory) {
        if (null != mRenderer) {
            // Forwards to the renderer's initHumanAction with the same three arguments.
            mRenderer.initHumanAction(modelDir, isPlay, licenseDirectory);
        }
    }

    public void setBeautyFace(float smoothValue, float whitenValue, String license) {
        if (null != mRenderer) {
            mRenderer.setBeautyFace(smoothValue, whitenValue, license);
        }
    }

    /**
     * 大眼
     */
    public void setBigEye(float progress) {
        if (null != mRenderer) {
            mRenderer.setBigEye(progress);
        }
    }

    /**
     * 瘦脸
     */
    public void setThinFace(float progress) {
        if (null != mRenderer) {
            mRenderer.setThinFace(progress);
        }
    }

    public void filterSetOnlyOne(String filterName, float filterNameValue) {
        if (null != mRenderer) {
            // Single-filter form of filterSwitch: the second filter is null and its value and
            // interval are zero.
            mRenderer.filterSwitch(filterName, filterNameValue, null, 0.0f, 0);
        }
    }

    public void filterSwitch(String filterName, float filterNameValue, String abnormalFilterName, float abnormalValue, float abnormalInterval) {
        if (null != mRenderer) {
            mRenderer.filterSwitch(filterName, filterNameValue, abnormalFilterName, abnormalValue, abnormalInterval);
        }
    }


    public void setSticker2DFilter(String name, String licensePath) {
        if (null != mRenderer) {
            mRenderer.setSticker2DFilter(name, licensePath);
        }
    }

    public void setSticker3DFilter(String name, String licensePath) {
        if (null != mRenderer) {
            mRenderer.setSticker3DFilter(name, licensePath);
        }
    }
}
