package com.zaltatro.shortvideo.media.detect.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Which way the phone is held, from the accelerometer, for face detection: 0 upright, 1 turned
 * 90 degrees clockwise, 2 upside down, 3 turned 270 degrees.
 */
public class Accelerometer implements SensorEventListener {
    private static volatile int sDirection = 0;

    private final SensorManager mSensorManager;
    private boolean mListening;

    public Accelerometer(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public static int getDirection() {
        return sDirection;
    }

    public void start() {
        if (mListening || mSensorManager == null) {
            return;
        }
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            mListening = true;
        }
    }

    public void stop() {
        if (mListening) {
            mSensorManager.unregisterListener(this);
            mListening = false;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        sDirection = directionOf(event.values[0], event.values[1]);
    }

    /** The side gravity pulls to most: y down is upright, x left is 90, y up 180, x right 270. */
    static int directionOf(float x, float y) {
        if (Math.abs(x) > Math.abs(y)) {
            return x > 0 ? 1 : 3;
        }
        return y > 0 ? 0 : 2;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
