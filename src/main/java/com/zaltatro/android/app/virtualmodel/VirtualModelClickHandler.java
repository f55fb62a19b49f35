/*
 * Loads a digital-human head image off the main thread, shows it with a close button, and routes
 * taps on the image, the close button and the tip bubble. show checks the entity, then loadImage
 * fetches the bitmap on an IO thread through Glide and hands it back on the main thread to
 * showImage, which sets this handler as the click listener. Tapping the image toggles between the
 * drawer and the tip. Closing either shows a close tip and dismisses after a delay, or dismisses
 * at once, and each dismissal saves the close time and close count for the entity id.
 */
package com.zaltatro.android.app.virtualmodel;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bumptech.glide.Glide;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.Future;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 数字人视图的图片加载与点击处理
 */
public class VirtualModelClickHandler implements View.OnClickListener {

    /**
     * Target decode size for the head image, in pixels converted from 65 by 95 dp.
     */
    private static final int IMAGE_WIDTH = DeviceUtils.dip2px(65.0F);
    private static final int IMAGE_HEIGHT = DeviceUtils.dip2px(95.0F);

    private VirtualModelView view;
    private VirtualModelEntity model;
    private String text;
    /**
     * Delayed dismiss posted by showTips, kept so that a later call can cancel the earlier timer
     * before it posts a new one.
     */
    private Runnable pendingDismiss;

    public VirtualModelClickHandler(VirtualModelView view, VirtualModelEntity entity, String text) {
        this.view = view;
        this.model = entity;
        this.text = text;
    }

    /**
     * Does nothing when canShow fails; otherwise the image appears later, once the asynchronous
     * load finishes.
     */
    public void show() {
        if (!canShow())
            return;

        // 异步读取图片
        loadImage();
    }

    private void loadImage() {
        // The subscriber reaches the handler only through this weak reference, so if the handler
        // has been collected the loaded bitmap is dropped instead of shown.
        final WeakReference<VirtualModelClickHandler> ref = new WeakReference<>(this);
        rx.Observable.just(model)
                .observeOn(Schedulers.io())
                .map(new Func1<VirtualModelEntity, Bitmap>() {
                    @Override
                    public Bitmap call(VirtualModelEntity virtualModelEntity) {
                        try {
                            // Blocks this IO thread until Glide delivers the bitmap at IMAGE_WIDTH
                            // by IMAGE_HEIGHT; any exception, including interruption, turns into a
                            // null result.
                            Future<Bitmap> future = Glide.with(KGCommonApplication.getContext())
                                    .load(model.getHead())
                                    .asBitmap()
                                    .into(IMAGE_WIDTH, IMAGE_HEIGHT);

                            return future.get();
                        } catch (Exception e) {
                            return null;
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        // A failed load arrives as null and is skipped, so nothing is shown and no
                        // listeners are set.
                        if (bitmap == null)
                            return;

                        VirtualModelClickHandler handler = ref.get();
                        if (handler != null)
                            handler.showImage(bitmap);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.error(throwable);
                    }
                });
    }

    private void showImage(Bitmap bitmap) {
        if (!isReady()) {
            return;
        }

        view.setVirtualModelEntity(model);          // 保存模型信息
        view.getImageViewImage().setImageBitmap(bitmap);    // 显示模型
        view.getImageViewClose().setVisibility(View.VISIBLE);  // 显示关闭按钮

        // 添加点击监听
        view.getImageViewImage().setOnClickListener(this);
        // Both views route to this handler's onClick, and handleClick tells them apart by
        // comparing view instances.
        view.getImageViewClose().setOnClickListener(this);

        // 是否有提示文案
        if (hasTips()) {
            view.setVirtualModelEntity(model); // 重复一次, 更新数据

            // The tip is shown with no start callback. The end callback sets the robot click
            // listener, so a robot tap reaches onImageTapped through this handler only after the
            // tip has finished.
            view.showRobotWithCallback(null, new Runnable() {
                @Override
                public void run() {
                    // 提示显示结束后, 添加点击监听
                    view.getRobotController().setClickListener(new RobotController.RobotClickListener() {
                        @Override
                        public void onRobotClick() {
                            onImageTapped();
                        }
                    });
                }
            });

        }
    }

    /**
     * 点击图片
     */
    private void onImageTapped() {
        // Works as a toggle: an open drawer is closed, otherwise the tip is hidden and the drawer
        // is shown through showWithDelay. A null drawer controller counts as closed.
        if (view.getDrawerController() != null && view.getDrawerController().isVisible()) {
            // 正在显示抽屉, 收起抽屉
            view.hideDrawer();
        } else {
            // 收起提示
            view.hideRobot();

            // 显示抽屉
            view.showWithDelay();
        }
    }

    public void handleClick(View v) {
        if (v == view.getImageViewImage()) {
            onImageTapped();
        } else if (v == view.getImageViewClose()){
            // A close tip is shown only when the entity has one and the random pick is non-empty.
            // The view then stays for 5000 ms and the showTips timer removes it, so this tap does
            // not dismiss directly.
            if (model != null && !TextUtils.isEmpty(model.getCloseTip())) {
                // 显示关闭提示
                String closeTip = model.getCloseTipRandom();
                if (!TextUtils.isEmpty(closeTip)) {
                    showTips(closeTip, 5 * 1000);
                    return;
                }
            }

            // 移除数字人
            dismiss();
        }
    }

    /**
     * 移除数字人
     */
    private void dismiss() {
        // The view is removed only when its parent is a ViewGroup, but the close time and count
        // are recorded for the entity id either way.
        ViewParent parent = view.getParent();
        if (parent != null && parent instanceof ViewGroup)
            ((ViewGroup) parent).removeView(view); // remove视图

        AppPreferences.getInstance().setLastCloseTime(
                model.getId(),
                System.currentTimeMillis());  // 保存消失时间

        // Read-then-write increment of the stored count, e.g. a count of 2 becomes 3 for this id.
        AppPreferences.getInstance().setCloseCount(
                model.getId(),
                AppPreferences.getInstance().getCloseCount(model.getId()) + 1
        ); // 关闭次数加一
    }

    public void showTips(String text, long time) {
        if (view.getRobotController() != null) {
            // Cancels any scheduled hide of the robot before the new text is shown.
            view.getRobotController().cancelHide();
        }

        view.showRobot(text);
        // Cancels the previous pending dismiss so repeated calls leave a single timer. For
        // example, two quick calls with time 5000 remove the view 5000 ms after the second call.
        view.removeCallbacks(pendingDismiss);
        pendingDismiss = new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        };
        view.postDelayed(pendingDismiss, time);
    }

    /**
     * 是否能够显示
     * @return
     */
    private boolean canShow() {
        // Needs a view, an entity and the entity's own validity check; if any of these is missing,
        // show stops here.
        if (view == null || model == null || !model.isValid())
            return false;

        return true;
    }

    private boolean hasTips() {
        return !TextUtils.isEmpty(model.getRobot());
    }

    private boolean isReady() {
        return true;
    }

    @Override
    public void onClick(View v) {
        try {
            // Tracking errors are swallowed, so a failure there never blocks the click handling
            // below.
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable throwable) {
        }
        handleClick(v);
    }
}
