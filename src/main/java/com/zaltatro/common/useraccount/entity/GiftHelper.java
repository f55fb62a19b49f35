package com.zaltatro.common.useraccount.entity;

/**
 * 头像上传的结果：success，失败时 message 为服务器给的说明（可能为空）。
 */
public class GiftHelper {
    public boolean success;
    public String message;
}
