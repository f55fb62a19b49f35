/*
 * Holds the buy-info key string and a buy flag that starts false.
 */
package com.zaltatro.framework.musicfees.config;

public class BuyInfoConfig {
    public static String buyInfoKey = "ku_bi_buy_info";
    private static boolean buyEnabled = false;

    public static boolean getBuyEnabled() {
        return buyEnabled;
    }
}
