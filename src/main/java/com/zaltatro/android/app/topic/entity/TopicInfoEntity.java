/*
 * Carries one page of a topic's comment data with its paging counters and error fields, generic so
 * list and weightList hold the caller's comment subclass.
 */
package com.zaltatro.android.app.topic.entity;

import com.zaltatro.android.app.common.comment.entity.CommentEntity;
import com.zaltatro.common.apm.netquality.ApmNetResult;

import java.util.ArrayList;

public class TopicInfoEntity<T extends CommentEntity> {

    public int err_code;
    public String desc;
    public String realFirstFileId;
    public String realLastFileId;
    public int isMore;
    public TopicTag tag;
    public int count;
    public int current_page;
    public String ext;
    public ArrayList<T> list;
    public String message;
    public String msg;
    public int status;
    public TopicBaseEntity subject;
    public ApmNetResult netApmData;
    public boolean needUpdatUserRela = false;//需要更新用户关系

    public String descUrl;

    public ArrayList<T> weightList;

    public boolean hasMore() {
        // Counts pages as 20 items each: count 45 at current_page 2 gives 45 > 40, so more remain;
        // at page 3, 45 > 60 is false.
        return count > current_page * 20;
    }
}
