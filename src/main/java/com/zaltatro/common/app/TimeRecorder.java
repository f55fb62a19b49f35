package com.zaltatro.common.app;

import android.os.SystemClock;

import java.util.ArrayList;

public class TimeRecorder {

    public static class TimePoint {
        public long time;
        public String label;
        public int tag;
        public int index;

        public TimePoint(int tag, int index, String label, long time) {
            this.tag = tag;
            this.index = index;
            this.label = label;
            this.time = time;
        }
    }

    private ArrayList<TimePoint> points;
    private final int tag;
    private int stepIndex = -1;
    private long startTime;
    private long endTime;
    private boolean finished = false;

    public TimeRecorder(int tag) {
        this.tag = tag;
        this.points = new ArrayList<TimePoint>();
    }

    public  void start() {
        mark("start");
        startTime = SystemClock.elapsedRealtime();
    }

    public void stop() {
        mark("end");
        endTime = SystemClock.elapsedRealtime();
    }

    public void mark(String point) {
        stepIndex++;
        points.add(new TimePoint(tag, stepIndex, point, SystemClock.elapsedRealtime()));
    }

    /**
     * 记录暂停点（如闪屏离开前台）
     */
    public void pause() {
        mark("pause");
    }

    public long getElapsed() {
        return endTime - startTime;
    }

    public void markFinished() {
        finished = true;
    }

}
