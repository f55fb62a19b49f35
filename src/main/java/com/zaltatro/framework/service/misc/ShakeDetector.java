/*
 * Watches the accelerometer and skips to the next track when the phone is shaken while music
 * plays. start() registers the listener once and loads the shake threshold from AppConfig; stop()
 * unregisters it and clears the threshold. Both lock on the instance. Each sensor reading is first
 * filtered by playback state, then compared per axis with the readings stored at the last detected
 * shake.
 */
package com.zaltatro.framework.service.misc;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.zaltatro.common.prefs.AppConfig;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.lannefen.qmethod.pandoraex.c.n;

import java.util.List;

public class ShakeDetector {
    private Context context = null;
    private boolean registered = false;
    /**
     * The minimum quiet gap, in milliseconds, between shakes before another skip is allowed.
     */
    private final int minIntervalMillis = 1500;

    private float lastX = 0;
    private float lastY = 0;
    private float lastZ = 0;
    private long lastShakeTime = 0;

    /**
     * -1 means the threshold is not loaded yet. The sensor callback loads it on first use.
     */
    private int sensitivity = -1;


    private SensorEventListener sensorListener = new SensorEventListener() {
        public void onSensorChanged(SensorEvent se) {
            // Readings are ignored while runner mode or a group listening room is active, or when
            // nothing is playing.
            if (PlaybackServiceUtil.isRunnerRunning()) {
                return;
            }

            //是否正在酷群听歌房
            if (PlaybackServiceUtil.isKuqunPlaying()) {
                return;
            }

            // 是否在播放音乐
            if (!PlaybackServiceUtil.isPlaying()) {
                return;
            }

            if (sensitivity == -1) {
                sensitivity = AppConfig.getInstance().getShakeSensitivity();
            }

            float x = se.values[0];
            float y = se.values[1];
            float z = se.values[2];

            // a shake needs a large change on at least two axes
            if ((Math.abs(x - lastX) > sensitivity) &&
                    ((Math.abs(y - lastY) > sensitivity) || (Math.abs(z - lastZ) > sensitivity)) ||
                    (Math.abs(y - lastY) > sensitivity) &&
                            ((Math.abs(x - lastX) > sensitivity) || (Math.abs(z - lastZ) > sensitivity)) ||
                    (Math.abs(z - lastZ) > sensitivity) &&
                            ((Math.abs(x - lastX) > sensitivity) || (Math.abs(y - lastY) > sensitivity))) {

                // The baselines move only when a shake is detected. Each reading is therefore
                // compared with the last shake's values, which start as zeros. For example, with
                // sensitivity 10, deltas x=12, y=3, z=11 trigger a shake because x and z both
                // pass.
                lastX = x;
                lastY = y;
                lastZ = z;

                long now = System.currentTimeMillis();
                // lastShakeTime is updated even when no skip happens, so steady shaking keeps
                // pushing the window forward. Shakes at 1000 and 2000 ms give 2000-1000=1000,
                // which is not above 1500, so no skip.
                if (now - lastShakeTime > minIntervalMillis) {
                    PlaybackServiceUtil.playNext(2);
                }
                lastShakeTime = now;
            }

        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public ShakeDetector(Context context) {
        this.context = context;
    }

    /**
     * Registers at most once, but reloads the threshold on every call so a changed setting takes
     * effect.
     */
    public void start() {
        synchronized (this) {
            if (!registered) {
                SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                List<Sensor> accSensors = n.a(sm, Sensor.TYPE_ACCELEROMETER);
                if (accSensors != null && accSensors.size() > 0) {
                    // registered takes the call's boolean result, so a failed registration leaves
                    // it false and the next start() tries again.
                    registered = n.a(sm, sensorListener, accSensors.get(0),
                            SensorManager.SENSOR_DELAY_NORMAL);
                }
            }

            sensitivity = AppConfig.getInstance().getShakeSensitivity();

        }
    }

    public void stop() {
        synchronized (this) {
            if (registered) {
                registered = false;
                SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                if (sm != null) {
                    sm.unregisterListener(sensorListener);
                }
            }

            // Reset so the next reading reloads the threshold after a restart.
            sensitivity = -1;

        }
    }


}
