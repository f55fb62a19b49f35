/*
 * Holds a task-screen payload: top flower counters, a download URL, two lists of TaskItem, one
 * single TaskItem and an update timestamp. It only stores values through getters and setters.
 * getTaskList never returns null, while getActivityTaskList can.
 */
package com.zaltatro.dto.sing.task;

import java.util.ArrayList;
import java.util.List;

public class TaskEntity {

    private int isDraw;// 是否可以点亮顶部花朵
    private int topFlowers; // 顶部花朵数
    private String changDownloadUrl;// 下载k歌的url
    private List<TaskItem> taskList;// 应用内任务
    private List<TaskItem> activityTaskList;// 活动任务
    private TaskItem task;

    /**
     * The backing field is declared below these accessors. It stays 0 until set, and nothing in
     * the class compares or updates it.
     */
    public long getUpdateTimestamp() {
        return updateTimestamp;
    }

    public void setUpdateTimestamp(long updateTimestamp) {
        this.updateTimestamp = updateTimestamp;
    }

    private long updateTimestamp;

    public int getIsDraw() {
        return isDraw;
    }

    public void setIsDraw(int isDraw) {
        this.isDraw = isDraw;
    }

    public int getTopFlowers() {
        return topFlowers;
    }

    public void setTopFlowers(int topFlowers) {
        this.topFlowers = topFlowers;
    }

    public String getChangDownloadUrl() {
        return changDownloadUrl;
    }

    public void setChangDownloadUrl(String changDownloadUrl) {
        this.changDownloadUrl = changDownloadUrl;
    }

    /**
     * Returns a new empty list when no list was set, so adding to that result stores nothing. Once
     * a list is set, the same list object is returned.
     */
    public List<TaskItem> getTaskList() {
        if (taskList == null) {
            return new ArrayList<>();
        }
        return taskList;
    }

    public void setTaskList(List<TaskItem> taskList) {
        this.taskList = taskList;
    }

    /**
     * Unlike getTaskList, this returns null when no activity list has been set.
     */
    public List<TaskItem> getActivityTaskList() {
        return activityTaskList;
    }

    public void setActivityTaskList(List<TaskItem> activityTaskList) {
        this.activityTaskList = activityTaskList;
    }

    public TaskItem getTask() {
        return task;
    }

    public void setTask(TaskItem task) {
        this.task = task;
    }
}
