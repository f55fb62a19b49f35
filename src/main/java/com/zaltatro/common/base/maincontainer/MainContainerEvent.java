package com.zaltatro.common.base.maincontainer;

/**
 * 主页面容器的状态变化，转给主界面各tab
 */
public class MainContainerEvent {
}
