package com.zaltatro.ktv.android.match.helper;

/**
 * 星数换算: 每 {@link #STARS_PER_LEVEL} 颗星升一级, 从 1 级起; 当前级内已得的星数用于星级条。
 */
public class StarRatingHelper {
    public static final int STARS_PER_LEVEL = 5;

    public static int getLevel(int starNum) {
        return Math.max(starNum, 0) / STARS_PER_LEVEL + 1;
    }

    public static int getStarCount(int starNum) {
        return Math.max(starNum, 0) % STARS_PER_LEVEL;
    }
}
