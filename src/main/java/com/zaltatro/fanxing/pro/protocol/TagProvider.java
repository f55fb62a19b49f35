package com.zaltatro.fanxing.pro.protocol;

/**
 * 给请求打标签的页面：同一标签的请求可以一起取消（RequestManager）。
 */
public interface TagProvider {
    String getRequestTag();
}
