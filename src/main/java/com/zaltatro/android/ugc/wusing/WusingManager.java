package com.zaltatro.android.ugc.wusing;

/**
 * 舞唱应用的连接：舞唱不在这个应用里，网页逻辑只留着它的位置。
 */
public class WusingManager {
}
