/*
 * Hosts the popup: an image with a close button inflated up front, plus a drawer panel and a robot
 * bubble inflated from ViewStubs on first use. DrawerController and RobotController drive those
 * two. Showing one hides the other, and an optional ShowContentDelayCallback can defer the drawer
 * through runAfterShow and the robot through runAfterHide. The entity, and for the drawer also fo,
 * must be set before the first show, because each controller receives them once when its stub is
 * inflated. The adjustHitRect methods shrink the touch area to the visible content measured from
 * the right edge.
 */
package com.zaltatro.android.app.virtualmodel;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.widget.ViewUtils;

public class VirtualModelView extends FrameLayout {
    public interface ShowContentDelayCallback {
        void runAfterShow(Runnable runnable);

        void runAfterHide(Runnable runnable);
    }

    private VirtualModelEntity virtualModelEntity = null;

    private ViewStub drawerStub = null;
    private ViewStub robotStub = null;
    private View drawerView = null;
    private View robotView = null;
    private DrawerController drawerController = null;
    private RobotController robotController = null;
    private ImageView closeImage = null;
    private ImageView contentImage = null;
    private String fo;

    private ShowContentDelayCallback delayCallback;

    public VirtualModelView(Context context) {
        super(context);
        initViews();
    }

    public VirtualModelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VirtualModelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_virtual_model, this, true);

        contentImage = (ImageView) findViewById(R.id.iv_image);
        closeImage = (ImageView) findViewById(R.id.iv_close);
    }

    public void setFo(String str) {
        fo = str;
    }

    public void setVirtualModelEntity(VirtualModelEntity entity) {
        virtualModelEntity = entity;
    }

    public void showWithDelay() {
        if (delayCallback != null) {
            delayCallback.runAfterShow(new Runnable() {
                @Override
                public void run() {
                    showDrawer();
                }
            });
        } else {
            showDrawer();
        }
    }

    private void showDrawer() {
        ensureDrawer();
        ViewUtils.setGone(new View[]{robotView});
        // Posted to the drawer's queue, so show() runs on a later pass of the UI thread after the
        // inflate has finished.
        drawerView.post(new Runnable() {
            public void run() {
                drawerController.show();
            }
        });
    }

    public void hideDrawer() {
        if (drawerController != null) {
            drawerController.slideOut();
        }
    }

    public void showRobot(String message) {
        showRobotWithCallback(message, null);
    }

    public void showRobotWithCallback(String message, Runnable callback) {
        if (delayCallback != null) {
            delayCallback.runAfterHide(new Runnable() {
                @Override
                public void run() {
                    showRobotNow(message, callback);
                }
            });
        } else {
            showRobotNow(message, callback);
        }
    }

    private void showRobotNow(String message, Runnable callback) {
        ensureRobot();
        // Both views are set GONE, the robot included. The bubble reappears only when its text is
        // shown one second later and hides six seconds after this call, so it is up for about five
        // seconds. If there is no text and no robot tip, it stays hidden.
        ViewUtils.setGone(new View[]{drawerView, robotView});
        robotController.showTextDelayed(message, 1000);
        robotController.hideDelayed(6000);
        // The callback runs right away, not when the text appears.
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * Stops a pending text and hides now; a pending hide message stays queued and only sets GONE
     * again.
     */
    public void hideRobot() {
        if (robotController != null) {
            robotController.cancelPendingText();
            robotController.hide();
        }
    }

    private void ensureDrawer() {
        if (drawerView == null) {
            drawerStub = (ViewStub) findViewById(R.id.vs_drawer);
            drawerView = drawerStub.inflate();
            // An empty listener makes the drawer consume taps, so touches on its background do not
            // reach views beneath it.
            drawerView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });

            drawerController = new DrawerController(virtualModelEntity, drawerView, fo);
        }
    }

    private void ensureRobot() {
        if (robotView == null) {
            robotStub = (ViewStub) findViewById(R.id.vs_robot);
            robotView = robotStub.inflate();

            robotController = new RobotController(virtualModelEntity, robotView);
        }
    }

    public ImageView getImageViewClose() {
        return closeImage;
    }

    public ImageView getImageViewImage() {
        return contentImage;
    }

    public DrawerController getDrawerController() {
        return this.drawerController;
    }

    public RobotController getRobotController() {
        return this.robotController;
    }

    /**
     * Sets outRect to this view's hit rect, then moves its left edge so only the visible content,
     * measured from the right edge, counts. Example: with width 1080, a 600px drawer and a 150px
     * image, left moves by 330. For the robot or the image alone, left also moves 20dp further out
     * to take in a margin.
     */
    public void adjustHitRectForDrawer(Rect outRect) {
        if (outRect == null) {
            return;
        }

        getHitRect(outRect);
        if (ViewUtils.isVisible(this.drawerView)) {
            int drawerVisibleWidth = this.drawerView.getWidth();
            outRect.left += getWidth() - (drawerVisibleWidth + this.contentImage.getWidth());
        } else if (ViewUtils.isVisible(this.robotView)) {
            int glowWidth = 20;
            outRect.left += getWidth() - (robotView.getWidth() + contentImage.getWidth());
            outRect.left -= DeviceUtils.dip2px(glowWidth);
        } else {
            int glowWidth = 20;
            outRect.left += getWidth() - contentImage.getWidth();
            outRect.left -= DeviceUtils.dip2px(glowWidth);
        }
    }

    /**
     * Same as the drawer case but with a fixed 240dp panel. Where 240dp comes to 720px, with width
     * 1080 and image 150, left moves by 1080 - (720 + 150) = 210.
     */
    public void adjustHitRectFor240(Rect outRect) {
        if (outRect == null) {
            return;
        }

        getHitRect(outRect);
        int drawerVisibleWidth = 240;
        outRect.left += getWidth() - (DeviceUtils.dip2px(drawerVisibleWidth) + this.contentImage.getWidth());
    }

    /**
     * Fixed 132dp panel plus a 20dp margin. Where 132dp is 396px and 20dp is 60px, with width 1080
     * and image 150, left moves by 1080 - (396 + 150) - 60 = 474.
     */
    public void adjustHitRectFor132(Rect outRect) {
        if (outRect == null) {
            return;
        }

        getHitRect(outRect);
        int drawerVisibleWidth = 132;
        outRect.left += getWidth() - (DeviceUtils.dip2px(drawerVisibleWidth) + this.contentImage.getWidth());
        outRect.left -= DeviceUtils.dip2px(20.0f);
    }

    public void setShowContentDelayCallback(ShowContentDelayCallback delayCallback) {
        this.delayCallback = delayCallback;
    }
}
