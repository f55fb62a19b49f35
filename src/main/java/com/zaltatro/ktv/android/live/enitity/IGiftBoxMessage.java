package com.zaltatro.ktv.android.live.enitity;

import java.util.List;

/**
 * 带连赠高清礼物（礼物盒）的送礼消息：礼物列表。
 */
public interface IGiftBoxMessage {

    List<GiftBoxItem> getGiftBoxItemList();
}
