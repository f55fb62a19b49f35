/*
 * Carries one page of a comment list as filled from a response: the normal, hot and top comment
 * lists, paging counters, labels and display flags. Nearly all fields are public and filled from
 * outside, and the methods only derive yes/no answers from them. The count checks parse the string
 * commentCount on each call and treat a missing or non-numeric value as zero. hasMorePages assumes
 * 20 comments per page, measured against pageNum.
 */
package com.zaltatro.android.app.common.comment.entity;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.ArrayList;

public class CommentListResponse {
    public int encounter = 0;
    public String requestTopTag;
    public ArrayList<CommentTopLabelTagEntity> tag;
    public int hotState;
    public int topState;
    public String tipText;
    public String status;
    public String weightListTopLabel;
    public String weightListFullLabel, weightListFullApi;
    public int msgtype;
    public int sortMode;
    // 列表头文本
    public String hotTitle;
    public String returnserver;
    public int total_page;
    public String shareUrl;

    public int listType;// 标记列表类型
    public String bannerUrl;
    public int topTagCount;
    public int newReplyCount;


    public int god_total_page;
    public int sign_count;
    public String title;
    public String[] signurls;
    public String godk;
    public int showOpposeButton;// 是否显示点歌反对按钮
    public CmtContributeBean contribute;// 贡献榜
    public String contributionVal;
    public int firstShowNum;
    public String lastId;

    public ArrayList<CommentEntity> normalComments;
    public ArrayList<CommentEntity> hotComments;
    public ArrayList<CommentTopBannerEntity> topad;
    public ArrayList<CommentEntity> topComments;

    public boolean isLoaded;

    public String commentCount;
    public String showHot;
    public String showCountText;
    public int showcount;
    public String cover;
    public String session;
    public String recommentTitle;// 翻弹列表推荐头文本
    public String code;
    public int pageNum;
    public int pageSize;

    /**
     * Any non-zero topTagCount counts as having top tags, including a negative one. hasNewReply
     * treats newReplyCount the same way.
     */
    public boolean hasTopTag() {
        return this.topTagCount != 0;
    }

    public boolean hasNewReply() {
        return this.newReplyCount != 0;
    }

    /**
     * Only the value 1 counts as top, so 0, 2 or any other value returns false. isHotSort below
     * follows the same rule for sortMode.
     */
    public boolean isTop() {
        return this.topState == 1;
    }

    public boolean isHotSort() {
        return this.sortMode == 1;
    }

    /**
     * Parses commentCount on every call. A null or non-numeric string is logged and leaves the
     * count at 0. So "abc" gives true, "0" or "-3" give true, and "5" gives false.
     */
    public boolean isCountEmpty() {
        int commentNum = 0;
        try {
            String e_temp = commentCount;
            commentNum = Integer.parseInt(e_temp);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return (commentNum < 1);
    }

    /**
     * @return 评论数是否超过当前页数乘以每页20条
     */
    public boolean hasMorePages() {
        int commentNum = 0;
        try {
            String e_temp = commentCount;
            commentNum = Integer.parseInt(e_temp);
        } catch (Exception e) {
        }
        // Example: commentCount "45" with pageNum 2 compares 45 > 40 and returns true, while
        // pageNum 3 compares 45 > 60 and returns false. An unparseable count is silently treated
        // as 0, so the result is then false for any pageNum of 0 or more.
        return commentNum > 20 * pageNum;
    }

    public boolean hasNormalComments() {
        return CollectionUtils.isNotEmpty(normalComments);
    }

    public boolean hasHotComments() {
        return CollectionUtils.isNotEmpty(hotComments);
    }

}
