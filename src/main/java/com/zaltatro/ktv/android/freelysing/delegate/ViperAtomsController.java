package com.zaltatro.ktv.android.freelysing.delegate;

/**
 * 随心唱当前的页面类型：最后建的上传代理写入它的 type。
 */
class ViperAtomsController {

    static int currentType;
}
