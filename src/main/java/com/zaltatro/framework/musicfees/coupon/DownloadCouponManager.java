package com.zaltatro.framework.musicfees.coupon;

/**
 * Stand-in for the music app's download coupons (a billing service this app does not hold): the
 * user holds no coupon, so there is no coupon batch number ("").
 */
public class DownloadCouponManager {

    public static String getBatchNumber() {
        return "";
    }
}
