package com.zaltatro.common.userCenter;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索用户结果的一页：关键词、页码、这一页的用户和是否还有下一页；请求失败的一页无效
 */
public class SearchPage {

    private final String keyword;
    private final int page;
    private final boolean success;
    private final boolean more;
    private List<SearchUser> users;

    public SearchPage(String keyword, int page, boolean success, List<SearchUser> users, boolean more) {
        this.keyword = keyword;
        this.page = page;
        this.success = success;
        this.users = users == null ? new ArrayList<SearchUser>() : users;
        this.more = more;
    }

    /** 请求成功的一页 */
    public static boolean isValid(SearchPage page) {
        return page != null && page.success;
    }

    public List<SearchUser> getUsers() {
        return users;
    }

    public void setUsers(List<SearchUser> users) {
        this.users = users == null ? new ArrayList<SearchUser>() : users;
    }

    public boolean isEmpty() {
        return users.isEmpty();
    }

    public boolean hasMore() {
        return more;
    }

    public boolean isFirstPage() {
        return page <= 1;
    }

    /** 这一页是不是按 keyword 搜出来的 */
    public boolean matchesKeyword(String keyword) {
        return TextUtils.equals(this.keyword, keyword);
    }
}
