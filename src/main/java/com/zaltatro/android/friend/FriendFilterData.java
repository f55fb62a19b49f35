package com.zaltatro.android.friend;

import java.util.List;

/**
 * 好友/关注列表的搜索请求：关键字和当前列表的全部数据，交给列表的处理线程筛选。
 */
public class FriendFilterData {

    public CharSequence keyword;
    public List<?> items;
}
