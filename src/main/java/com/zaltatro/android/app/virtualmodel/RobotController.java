/*
 * Shows and hides a small robot speech bubble whose text appears after one delay and which hides
 * itself after another. Both delays are handler messages, what 2 for show text and what 1 for
 * hide. Scheduling a new message of either kind replaces the pending one of that kind. The handler
 * holds the controller only weakly, so queued messages do not keep it alive. Taps on the text are
 * logged and forwarded to an optional RobotClickListener.
 */
package com.zaltatro.android.app.virtualmodel;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;

import java.lang.ref.WeakReference;

public class RobotController {
    /**
     * Static, so it holds no implicit reference to the controller; once the controller is
     * collected, queued messages are dropped silently.
     */
    private static class RobotMessageHandler extends Handler {
        private final WeakReference<RobotController> controllerRef;

        public RobotMessageHandler(RobotController controller) {
            if (controller == null) {
                controllerRef = null;
            } else {
                controllerRef = new WeakReference<RobotController>(controller);
            }
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (controllerRef == null) {
                return;
            }

            RobotController controller = controllerRef.get();
            if (controller == null) {
                return;
            }

            switch (message.what) {
                case 1:
                    controller.hide();
                    break;

                case 2:
                    // A null obj becomes an empty string, which showText then replaces with a
                    // random robot tip.
                    String text = "";
                    if (message.obj != null) {
                        text = (String) message.obj;
                    }
                    controller.showText(text);
                    break;
            }
        }
    }

    private VirtualModelEntity entity;
    private View view;
    private TextView textView;
    /**
     * The no-arg Handler binds to the Looper of the thread constructing this controller, which
     * must have one, and every message is handled there.
     */
    private Handler handler = new RobotMessageHandler(this);

    public RobotController(VirtualModelEntity entity, View view) {
        this.entity = entity;
        this.view = view;

        this.textView = (TextView) view.findViewById(R.id.tv_robot_message);
    }

    public void showTextDelayed(String text, long delay) {
        Message message = Message.obtain();
        message.obj = text;
        message.what = 2;
        // Removing earlier text messages first means only the last requested text appears; two
        // calls within the delay show just the second.
        handler.removeMessages(2);
        handler.sendMessageDelayed(message, delay);
    }

    public void cancelPendingText() {
        if (this.handler != null) {
            this.handler.removeMessages(2);
        }
    }

    /**
     * Empty text falls back to a random entry of the entity's robot tips. If that is empty too,
     * the method returns without touching the view.
     */
    public void showText(String text) {
        if (TextUtils.isEmpty(text)) {
            text = entity.getRobotTip();
            if (TextUtils.isEmpty(text)) {
                return;
            }

            textView.setText(text);
        } else {
            textView.setText(text);
        }

        view.setVisibility(View.VISIBLE);

        // Fades in over 1000 ms, overriding whatever duration the fade_in resource sets.
        final Animation animation = AnimationUtils.loadAnimation(KGCommonApplication.getContext(), R.anim.fade_in);
        animation.setDuration(1000);
        view.startAnimation(animation);

        // Installed again on every call. It reads callback only when tapped, so a listener set
        // later still receives the click.
        textView.setOnClickListener(new View.OnClickListener() {
            public void handleClick(View view) {
                if (callback != null) {
                    callback.onRobotClick();
                }
            }

            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {
                }

                handleClick(view);
            }
        });
    }

    public void cancelHide() {
        handler.removeMessages(1);
    }

    /**
     * Replaces any pending hide, so the timeout counts from the latest call.
     */
    public void hideDelayed(long timeout) {
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, timeout);
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }

    private RobotClickListener callback;

    public interface RobotClickListener {
        void onRobotClick();
    }

    public void setClickListener(RobotClickListener callback) {
        this.callback = callback;
    }
}
