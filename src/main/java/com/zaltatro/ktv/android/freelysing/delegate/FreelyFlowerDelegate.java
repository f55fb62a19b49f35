/*
 * Shows a one-time flower SVGA animation on the freely-sing screen, at most once per calendar day
 * per user, and only when the server reports that the user has no opus. requestFlowerStatus checks
 * a local flag and a per-user timestamp in KtvPreferences, then asks CheckOpusProtocol; a result
 * whose getHad() is 0 calls showFlower and stores today's time. showFlower makes the containers
 * visible and hands loading to a background executor. That executor copies the bundled asset into
 * KtvConfig.svgaDir, decodes it with SvgaManager, and posts playback to the handler. The end of
 * the animation, or any failure, goes through hideFlower, which hides the container and notifies
 * the listener. setView must run before showFlower, or the null containers make showFlower hide at
 * once.
 */
package com.zaltatro.ktv.android.freelysing.delegate;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.dto.sing.opus.CheckOpusResult;
import com.zaltatro.fanxing.allinone.base.animationrender.core.svga.loader.SvgaManager;
import com.zaltatro.fanxing.allinone.base.animationrender.core.svga.loader.SvgaPlayOptions;
import com.zaltatro.fanxing.allinone.base.animationrender.core.svga.loader.SvgaResult;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.opus.CheckOpusProtocol;
import com.zaltatro.ktv.android.sendgift.help.AnimationEvents;
import com.zaltatro.ktv.android.sendgift.help.AnimationPlayer;
import com.zaltatro.ktv.android.sendgift.help.GiftHelper;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FreelyFlowerDelegate extends KtvBaseDelegate {
    private RelativeLayout mContainer;
    private RelativeLayout mAnimateContainer;
    private AnimationPlayer svgaAnimator;
    /**
     * Starts as the constructor's value and gates requestFlowerStatus; a successful server check
     * replaces it with getHad() == 0.
     */
    private boolean canShowFlower;
    private FlowerStateListener listener;
    /**
     * The asset is saved under this name in KtvConfig.svgaDir, and loading reads the same path, so
     * both steps must agree on it.
     */
    private String fileName = "flower.svga";

    /**
     * onFlowerHidden fires on every hideFlower call, even when the flower never appeared;
     * onStatusChanged fires only after a non-null server result.
     */
    public interface FlowerStateListener {
        void onFlowerHidden();
        void onStatusChanged(boolean canShowFlower);
    }

    public FreelyFlowerDelegate(KtvBaseFragment fragment, boolean canShowFlower) {
        super(fragment);
        this.canShowFlower = canShowFlower;
    }

    public void setListener(FlowerStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void setView(View rootView) {
        // The views are looked up first because initAnimator passes mAnimateContainer to the
        // AnimationPlayer.
        initView(rootView);
        initAnimator();
    }

    private void initView(View rootView) {
        mContainer = (RelativeLayout) rootView.findViewById(R.id.ktv_animate_container);
        mAnimateContainer = (RelativeLayout) rootView.findViewById(R.id.ktv_animate_view);

        // The animation box spans the full screen width and the parent's height, centred both
        // ways, so the FIT_CENTER scaling set before playback fits the animation inside this box.
        int screenWidth = CommonUtils.getScreenWidth(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mAnimateContainer.setLayoutParams(layoutParams);
    }

    private void initAnimator() {
        svgaAnimator = new AnimationPlayer(activity, mAnimateContainer);
        svgaAnimator.setAnimationListener(new AnimationEvents.AnimationListener2() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd() {
                // Playback runs with a count of 1, so the flower hides and the listener is
                // notified as soon as the single run ends.
                hideFlower();
            }
        });
    }

    public void showFlower() {
        // If setView has not run yet, the method hides and notifies instead of throwing on the
        // null views.
        if (mContainer == null || mAnimateContainer == null) {
            hideFlower();
            return;
        }
        try {
            // The containers become visible before the asynchronous load; any later failure hides
            // them again through showFallback.
            mContainer.setVisibility(View.VISIBLE);
            mAnimateContainer.setVisibility(View.VISIBLE);
            loadFlowerAnimation(fileName);
        } catch (Exception e) {
            hideFlower();
        }
    }

    private void loadFlowerAnimation(final String name) {
        // Copying and decoding run off the calling thread; only the view work (scale type and
        // play) is posted back to the handler.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The copy happens once; later calls find the existing file and go straight to
                    // loading it.
                    boolean result = copyAssetToSdcard("ktv_freely_sing_flower_animation.svga", name);
                    if (result) {
                        SvgaPlayOptions options = new SvgaPlayOptions();
                        options.mode = GiftHelper.isCompatMode() ? 2 : 0;
                        // This loads the file that copyAssetToSdcard wrote into KtvConfig.svgaDir
                        // under the same name.
                        final SvgaResult svgaResult = SvgaManager.getInstance().load(KtvConfig.svgaDir + name, options);
                        // The fallback is taken when the load reports no success together with a
                        // non-null error.
                        if (!svgaResult.success && svgaResult.error != null) {
                            showFallback();
                            return;
                        }
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // This runnable runs later on the handler, so the player is
                                // checked again before it is used.
                                if (svgaAnimator != null) {
                                    svgaAnimator.getImageView().setScaleType(ImageView.ScaleType.FIT_CENTER);
                                    svgaAnimator.play(svgaResult.videoItem, svgaResult.dynamicItem, 1);
                                }
                            }
                        });
                    } else {
                        showFallback();
                    }
                } catch (Exception e) {
                    showFallback();
                }
            }
        });
    }

    private void showFallback() {
        // This is reached from the background thread, so hiding and releasing the player are
        // posted to the handler.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                hideFlower();
                if (svgaAnimator != null) {
                    svgaAnimator.reset();
                    svgaAnimator.release();
                }
            }
        });
    }

    /**
     * It can be called repeatedly, and each call invokes onFlowerHidden whether or not the
     * container was visible.
     */
    public void hideFlower() {
        if (mContainer != null) {
            mContainer.setVisibility(View.GONE);
        }
        if (listener != null) {
            listener.onFlowerHidden();
        }
    }

    /**
     * Returns true if the target file already exists or the copy finishes. It returns false if the
     * file cannot be created, if directory or file creation throws, or if reading or writing
     * fails.
     */
    private boolean copyAssetToSdcard(String assetPath, String targetFileName) {
        try {
            String targetDir = KtvConfig.svgaDir;
            if (!FileUtils.isDirExists(targetDir)) {
                FileUtils.createDirectory(targetDir, 0);
            }
            File targetFile = new File(targetDir, targetFileName);
            if (targetFile.exists()) {
                return true;
            }
            // createNewFile returns false when the file already exists or cannot be made, and the
            // copy is then abandoned.
            boolean created = targetFile.createNewFile();
            if (!created) {
                return false;
            }
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = KGCommonApplication.getContext().getAssets().open(assetPath);
                fos = new FileOutputStream(targetFile);
                // The asset is streamed in 1024-byte chunks until read returns -1.
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
                is.close();
                fos.close();
                return true;
            } catch (IOException e) {
                closeQuietly(is);
                closeQuietly(fos);
                // The partial file is deleted, so the exists check above will not treat a broken
                // copy as complete on the next call.
                targetFile.delete();
                return false;
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Close errors are swallowed, so cleanup on the failure path cannot replace the false result
     * with an exception.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    public void requestFlowerStatus() {
        // The timestamp key is per user, and the default 0 is never the same day as now. Example:
        // stored yesterday at 23:00 and checked today at 08:00, isSameDay is false and the server
        // is asked.
        if (!canShowFlower || DateUtils2.isSameDay(KtvPreferences.getLong("freelyFlowerTime" + GlobalUser.getUserId(), 0L), System.currentTimeMillis())) {
            hideFlower();
            return;
        }
        CheckOpusProtocol protocol = new CheckOpusProtocol(KGCommonApplication.getContext());
        protocol.checkOpus(GlobalUser.getUserId(), new CheckOpusProtocol.CheckOpusCallback() {
            @Override
            public void onSuccess(CheckOpusResult opusResult) {
                if (opusResult == null) {
                    hideFlower();
                    return;
                }
                // A had value of 0 enables the flower; any other value records
                // isPlayerHasUploadOpus and hides it.
                canShowFlower = opusResult.getHad() == 0;
                if (listener != null) {
                    listener.onStatusChanged(canShowFlower);
                }
                if (!canShowFlower) {
                    KtvPreferences.putBoolean("isPlayerHasUploadOpus", true);
                    hideFlower();
                } else {
                    showFlower();
                    // The day's timestamp is written right after showFlower starts, so even a
                    // failed animation load uses up that day's showing.
                    KtvPreferences.putLong("freelyFlowerTime" + GlobalUser.getUserId(), System.currentTimeMillis());
                }
            }

            @Override
            public void onFailure(int errorCode, String msg, ProtocolError error) {
                hideFlower();
            }
        });
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        // Releases the animation player when the delegate is destroyed.
        if (svgaAnimator != null) {
            svgaAnimator.release();
        }
    }
}
