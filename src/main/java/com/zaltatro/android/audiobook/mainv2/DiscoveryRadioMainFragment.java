package com.zaltatro.android.audiobook.mainv2;

/**
 * 电台主页的共享状态：限时免费一栏的标题（电台主页取到后放在这里，限时免费页用它作标题；
 * 本应用没有电台主页，没取到时为 null，限时免费页用自己的默认标题）。
 */
public class DiscoveryRadioMainFragment {
    public static String freeTitle;
}
