package com.zaltatro.ktv.model;

/**
 * 网页要求全屏（去掉状态栏）：K 歌网页逻辑关闭当前页后发出，承载网页的页面收到后进入全屏。
 */
public class FullScreenEvent {
}
