package com.lannefen.qmethod.pandoraex.c;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

/**
 * Monitored entry points for sensors: each hands the call on to the platform API it stands for.
 */
public final class n {

    private n() {
    }

    public static List<Sensor> a(SensorManager sm, int type) {
        return sm.getSensorList(type);
    }

    public static boolean a(SensorManager sm, SensorEventListener listener, Sensor sensor, int delay) {
        return sm.registerListener(listener, sensor, delay);
    }
}
