/*
 * Keeps five timestamps from one real-time splash pick, in milliseconds, in one lazily created
 * instance shared by the whole process. Code can read them only through toString. The selection
 * path sets the first three together, and sets the last two only when it goes on to download a
 * returned splash.
 */
package com.zaltatro.android.app.splash;

public class RealTimeDoter {

    private long point0,   //请求开始
            point1, //已下载判断完成,请求接口开始
            point2, //请求接口完成
            point3, //下载图片开始
            point4; //下载图片结束

    private static volatile RealTimeDoter instance = null;

    /**
     * Double-checked locking: the volatile field lets the first unlocked check see only a fully
     * built instance. The second check inside the lock stops two threads that both saw null from
     * each creating one.
     */
    public static RealTimeDoter getInstance() {
        if (instance == null) {
            synchronized (RealTimeDoter.class) {
                if (instance == null) {
                    instance = new RealTimeDoter();
                }
            }
        }
        return instance;
    }

    public void setPoint0(long point0) {
        this.point0 = point0;
    }

    public void setPoint1(long point1) {
        this.point1 = point1;
    }

    public void setPoint2(long point2) {
        this.point2 = point2;
    }

    public void setPoint3(long point3) {
        this.point3 = point3;
    }

    public void setPoint4(long point4) {
        this.point4 = point4;
    }

    @Override
    public String toString() {
        return "RealTimeDoter{" +
                "point0=" + point0 +
                ", point1=" + point1 +
                ", point2=" + point2 +
                ", point3=" + point3 +
                ", point4=" + point4 +
                '}';
    }
}
