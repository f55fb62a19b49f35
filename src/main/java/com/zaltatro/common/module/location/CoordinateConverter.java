/*
 * Converts GCJ-02 coordinates back to approximate WGS-84. wgs84ToGcj02 returns only the offset at
 * a point, built from two series in the distance from a reference point (105, 35) and then scaled
 * to degrees using the current latitude. gcj02ToWgs84 evaluates that offset twice and subtracts it
 * from the input.
 */
package com.zaltatro.common.module.location;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class CoordinateConverter {
    private static final double PI = 3.141592653589793d;
    private static final double SEMI_MAJOR_AXIS = 6378245.0d;
    private static final double ee = 0.006693421622965946d;

    // Approximates WGS-84 from GCJ-02 by subtracting an offset refined once
    public static LatLng gcj02ToWgs84(double latitude, double longitude) {
        LatLng temp = wgs84ToGcj02(latitude, longitude);
        // The second offset is taken at the first estimate of the WGS-84 point, which sits closer
        // to where the offset was applied, so it is the one subtracted.
        temp = wgs84ToGcj02(latitude - temp.getLatitude(), longitude - temp.getLongitude());
        return new LatLng(latitude - temp.getLatitude(), longitude - temp.getLongitude());
    }

    // Returns the GCJ-02 offset (latitude, longitude) at the given point, zero outside China
    private static LatLng wgs84ToGcj02(double latitude, double longitude) {
        // Outside the box the offset is zero, so gcj02ToWgs84 returns the input unchanged; for
        // example, latitude 50 and longitude 150 fail longitude > 137.8347 and come back as (50,
        // 150).
        if (isOutOfChina(latitude, longitude)) {
            return new LatLng(0.0d, 0.0d);
        }
        // The series are evaluated on offsets from the reference point, e.g. latitude 39 and
        // longitude 116 give x = 11 and y = 4.
        double x = longitude - 105.0d;
        double y = latitude - 35.0d;
        double dLatitude = transformLatitude(x, y);
        double dLongitude = transformLongitude(x, y);
        double radLatitude = latitude / 180.0d * PI;
        double sinLatitude = Math.sin(radLatitude);
        double magic = 1.0d - ee * sinLatitude * sinLatitude;
        double sqrtMagic = Math.sqrt(magic);
        // The longitude term is divided by SEMI_MAJOR_AXIS / sqrt(magic) * cos(latitude) and
        // multiplied by 180 / PI; the box keeps the latitude at or below 55.8271, so the cosine
        // never reaches zero.
        double offsetLongitude = dLongitude * 180.0d / (SEMI_MAJOR_AXIS / sqrtMagic * Math.cos(radLatitude) * PI);
        // The latitude term is scaled the same way, but its divisor is the other constant over
        // magic to the power 1.5.
        return new LatLng(dLatitude * 180.0d / (6335552.717000426d / (magic * sqrtMagic) * PI), offsetLongitude);
    }

    private static double transformLatitude(double x, double y) {
        double doubleX = x * 2.0d;
        // A polynomial in x and y plus sine terms of x; Math.abs keeps the square root defined
        // when the point is west of the reference, where x is negative.
        double result = -100.0d + doubleX + y * 3.0d + y * 0.2d * y + 0.1d * x * y + Math.sqrt(Math.abs(x)) * 0.2d
                + (Math.sin(6.0d * x * PI) * 20.0d + Math.sin(doubleX * PI) * 20.0d) * 2.0d / 3.0d;
        double yPi = y * PI;
        return result + (Math.sin(yPi) * 20.0d + Math.sin(y / 3.0d * PI) * 40.0d) * 2.0d / 3.0d
                + (Math.sin(y / 12.0d * PI) * 160.0d + Math.sin(yPi / 30.0d) * 320.0d) * 2.0d / 3.0d;
    }

    private static double transformLongitude(double x, double y) {
        double tenthX = x * 0.1d;
        return x + 300.0d + y * 2.0d + tenthX * x + tenthX * y + Math.sqrt(Math.abs(x)) * 0.1d
                + (Math.sin(6.0d * x * PI) * 20.0d + Math.sin(x * 2.0d * PI) * 20.0d) * 2.0d / 3.0d
                + (Math.sin(x * PI) * 20.0d + Math.sin(x / 3.0d * PI) * 40.0d) * 2.0d / 3.0d
                + (Math.sin(x / 12.0d * PI) * 150.0d + Math.sin(x / 30.0d * PI) * 300.0d) * 2.0d / 3.0d;
    }

    /**
     * A rectangle in degrees; every point outside it gets a zero offset.
     */
    private static boolean isOutOfChina(double latitude, double longitude) {
        return longitude < 72.004d || longitude > 137.8347d || latitude < 0.8293d || latitude > 55.8271d;
    }
}
