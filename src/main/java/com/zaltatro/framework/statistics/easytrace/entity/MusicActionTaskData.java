package com.zaltatro.framework.statistics.easytrace.entity;

/**
 * 批量上报歌曲操作时每首歌的一条数据（MusicActionTask.buildTaskList 填写）：歌曲 hash、名字、音乐类型、
 * 来源路径、自定义值、时长，以及歌曲带的来源类型、开始结束时间、附加数据、结果码、操作名和值、状态与标记。
 */
public class MusicActionTaskData {
    public String taskId;
    public String taskName;
    public int taskType;
    public String packageName;
    public String pageName;
    public long durationMs;
    public int sourceType;
    public long beginTime;
    public String extraData;
    public int resultCode;
    public long endTime;
    public String actionName;
    public int taskStatus;
    public String actionValue;
    public int retryTimes;
    public int flag;
}
