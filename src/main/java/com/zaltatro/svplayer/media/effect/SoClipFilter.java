package com.zaltatro.svplayer.media.effect;

import android.content.Context;
import android.util.Log;

import com.zaltatro.svplayer.media.common.FrameData;
import com.zaltatro.svplayer.media.effect.soclip.SCAudioInfo;
import com.zaltatro.svplayer.media.effect.soclip.SCProjectSource;
import com.zaltatro.svplayer.media.effect.soclip.ScSkinInfo;
import com.soclip.soclipsdk4.SCException;
import com.soclip.soclipsdk4.SCProject;
import com.soclip.soclipsdk4.SCProjectAudio;
import com.soclip.soclipsdk4.SCProjectSkin;
import com.soclip.soclipsdk4.SCSkinFilter;
import com.soclip.soclipsdk4.SCSyncData;
import com.soclip.soclipsdk4.Size;

import org.json.JSONException;

/**
 * Applies a SoClip skin project to each frame. The effect's timeline follows mSoClipAudioSource's
 * playback position and playing state.
 */
public class SoClipFilter extends BaseFilter {

    private static final String TAG = "SoClipFilter";

    private SCSkinFilter mSCSkinFilter;
    private Context mCtx;
    private SCProjectSource scProjectSource;
    private ISoClipAudioSource mSoClipAudioSource;
    /**
     * Holds the id of the thread that ran init. processData compares the current thread against
     * it.
     */
    private long initThreadName;

    private Runnable mErrorListener;


    public SoClipFilter(Context ctx, ISoClipAudioSource soClipAudioSource) {
        mCtx = ctx;
        this.mSoClipAudioSource = soClipAudioSource;
    }

    /**
     * Must run with a GL context current. scProjectSource must already be set, since makeProject
     * dereferences it. An SCException is reported to the error listener, and the filter is still
     * marked initialized without a project.
     */
    @Override
    public synchronized void init(int wdith, int height) {
        initThreadName = Thread.currentThread().getId();

        if (mSCSkinFilter == null) {
            mSCSkinFilter = new SCSkinFilter(mCtx, SCSkinFilter.MODE.COPY_AND_FLIP_PROCESS);
        }
        mSCSkinFilter.onSurfaceCreated(null, null);

        updateWH(wdith, height);

        try {
            SCProject project = makeProject(scProjectSource);
            mSCSkinFilter.setProject(project);
        } catch (SCException e) {
            e.printStackTrace();
            if (mErrorListener != null) {
                mErrorListener.run();
            }
        }
        mIsInit = true;
    }

    /**
     * Stores the source so a later init rebuilds the project from it. The project is applied now
     * only if the skin filter already exists. Returns false if the skin filter rejects the project.
     */
    public synchronized boolean setScProject(final SCProjectSource scProjectSource) {

        this.scProjectSource = scProjectSource;

        SCProject project = makeProject(scProjectSource);
        if (mSCSkinFilter != null) {
            try {
                mSCSkinFilter.setProject(project);
            } catch (SCException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * If the sync JSON fails to parse, the audio is built with null sync data. If the skin JSON
     * fails, the project has no skin and the error listener is notified. The sync error is not
     * reported to the caller.
     */
    private SCProject makeProject(SCProjectSource scProjectSource) {
        SCProject project = new SCProject();

        SCAudioInfo scAudioInfo = scProjectSource.getSCAudioInfo();
        SCSyncData mSCSyncData = null;
        try {
            mSCSyncData = new SCSyncData(scAudioInfo.mSCSyncJSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SCProjectAudio mSCProjectAudio = new SCProjectAudio(scAudioInfo.path, mSCSyncData);
        mSCProjectAudio.setCutVariant(scAudioInfo.cutVariant);
        mSCProjectAudio.setStartContentTime(scAudioInfo.audioStartContentTime);
        mSCProjectAudio.setEndContentTime(scAudioInfo.audioEndContentTime);


        project.addAudio(mSCProjectAudio);

        ScSkinInfo mScSkinInfo = scProjectSource.getSkinInfo();
        try {
            SCProjectSkin skin = new SCProjectSkin(mScSkinInfo.getSkinProjectJson());
            skin.setLevel(mScSkinInfo.getSkinLevel());
            project.addSkin(skin);
        } catch (JSONException e) {
            e.printStackTrace();
            if (mErrorListener != null) {
                mErrorListener.run();
            }
        }

        project.setLoopMainMedia(scProjectSource.isLoopMedia());

        return project;
    }

    @Override
    public synchronized void processData(FrameData data) {
        // A call from any thread other than the one that ran init is refused. The error listener
        // fires and the frame passes through unchanged.
        if (mIsInit && Thread.currentThread().getId() != initThreadName) {
            if (mErrorListener != null) {
                mErrorListener.run();
            }
            return;
        }


        if (!mIsInit) {
            // 兼容没有设置init的时候
            init(data.width, data.height);
        }

        //尺寸变化时更新
        if (mTextureWidth != data.width || mTextureHeight != data.height) {
            updateWH(data.width, data.height);
        }
        // Without an audio source there is no position to drive the effect, so the texture passes
        // through untouched.
        if (mSCSkinFilter != null && mSoClipAudioSource != null) {
            int textureId = data.textureId;
            float position = mSoClipAudioSource.getCurrentPosition();

            boolean playing = mSoClipAudioSource.isPlaying();
            int process =
                    mSCSkinFilter.process(textureId, new Size(data.width, data.height), position, playing, true);

            data.textureId = process;
        }
    }

    /**
     * Needs mSCSkinFilter to be non-null, which init guarantees before its first call here.
     */
    private void updateWH(int width, int height) {
        Log.d(TAG, "updateWH() called with: width = [" + width + "], height = [" + height + "]");
        mSCSkinFilter.onSurfaceChanged(null, width, height);
        this.mTextureWidth = width;
        this.mTextureHeight = height;
    }

    public void setErrorListener(Runnable run) {
        mErrorListener = run;
    }

    /**
     * mIsInit is cleared only when a skin filter existed. The next processData then re-runs init
     * on its own thread.
     */
    @Override
    public synchronized void destroy() {
        Log.d(TAG, "destroy() called");
        if (mSCSkinFilter != null) {
            mSCSkinFilter.releaseSCSkinFilter();
            mSCSkinFilter = null;
            mIsInit = false;
        }
    }
}
