package com.zaltatro.fanxing.pro.imp;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import java.io.Serializable;

/**
 * 用户资料里的财富等级信息（直播协议的 JSON 对象，随用户资料一起传递）。
 */
public class RichInfo implements PtcBaseEntity, Serializable {
}
