package com.zaltatro.android.common.entity;

/**
 * 标记接口：实现它的实体按字段名与服务器的 JSON 对应，字段名不能混淆或改名。
 */
public interface INotObfuscateEntity {
}
