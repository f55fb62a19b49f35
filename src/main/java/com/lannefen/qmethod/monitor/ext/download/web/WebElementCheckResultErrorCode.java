/*
 * Integer codes passed to onCheckResult: LEGAL when the script finds all information, ILLEGAL for
 * every other result.
 */
package com.lannefen.qmethod.monitor.ext.download.web;

/**
 * 校验结果
 *
 */
public final class WebElementCheckResultErrorCode {

    private WebElementCheckResultErrorCode() {
    }

    public final static WebElementCheckResultErrorCode INSTANCE = new WebElementCheckResultErrorCode();

    //合法
    public final static int LEGAL = 0;
    //校验不合法
    public final static int ILLEGAL = 1;

}
