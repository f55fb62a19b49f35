package com.zaltatro.android.userCenter;

import com.zaltatro.common.userCenter.FriendItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 按首字母排好的好友列表，和每个首字母在列表里第一次出现的位置（字母索引条用）。
 */
public class FriendIndexResult {
    private ArrayList<FriendItem> friends = new ArrayList<FriendItem>();
    private HashMap<String, Integer> indexer = new HashMap<String, Integer>();

    public ArrayList<FriendItem> getFriends() {
        return friends;
    }

    public void setFriends(ArrayList<FriendItem> friends) {
        this.friends = friends;
    }

    public HashMap<String, Integer> getIndexer() {
        return indexer;
    }

    public HashMap<String, Integer> getIndexMap() {
        return indexer;
    }

    public void setIndexer(HashMap<String, Integer> indexer) {
        this.indexer = indexer;
    }
}
