/*
 * Describes one task by name, type, icon, descriptions, flower rewards and a status code. The int
 * constants name values for taskType and status, but the class only stores whichever int is set
 * and checks none of them.
 */
package com.zaltatro.dto.sing.task;

public class TaskItem {
    /**
     * Negative, so it never collides with the positive in-app or activity type codes below.
     */
    public static final  int DRAW_FLOWER = -1;//自定义type：点亮花朵

    /**
     * In-app task types run from 1 to 7, and the activity constants below reuse 1 to 3. A bare
     * taskType of 1 therefore matches both PUBLISH_OPUS and ACTIVITY_TASK_KINGPK.
     */
    public static final int PUBLISH_OPUS=1;
    public static final int PLAYOPUS_OPUS=2;
    public static final int SHARE_OPUS=3;
    public static final int COMMENT_OPUS=4;
    public static final int SEND_GIFT=5;
    public static final int ORDER_K_ROOM=6;
    public static final int FOLLOW=7;

    /**
     * 活动任务
     */
    public static final int ACTIVITY_TASK_KINGPK = 1;
    public static final int ACTIVITY_OPEN_NOTIFICATION = 2;
    public static final int ACTIVITY_CHAT_WITH_NEWBIE = 3;

    /* 任务的状态--- 0：任务初始化，1：任务完成，2：已领取*/
    public static final int STATUS_INIT = 0;
    /**
     * A newly constructed item has status 0, which is STATUS_INIT, because int fields default to
     * zero.
     */
    public static final int STATUS_COMPLETED = 1;
    public static final int STATUS_HAS_GOT = 2;


    /*任务名称*/
    private String taskName;
    /*任务类型*/
    private int taskType;
    /*任务图标*/
    private String taskImg;
    /*任务描述*/
    private String taskDesc;
    /**
     * These texts are stored independently of taskDesc. No getter falls back from one to another,
     * so each may be null on its own.
     */
    private String taskDescV2;
    private String taskDescChangV2;
    /*奖励鲜花*/
    private int flowers;
    /**
     * A reward count separate from flowers. Both are 0 until set.
     */
    private int flowersChang;

    /*任务状态**/
    private int status;

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public String getTaskImg() {
        return taskImg;
    }

    public void setTaskImg(String taskImg) {
        this.taskImg = taskImg;
    }

    public String getTaskDesc() {
        return taskDesc;
    }

    public void setTaskDesc(String taskDesc) {
        this.taskDesc = taskDesc;
    }

    public int getFlowers() {
        return flowers;
    }

    public void setFlowers(int flowers) {
        this.flowers = flowers;
    }

    public int getFlowersChang() {
        return flowersChang;
    }

    public void setFlowersChang(int flowersChang) {
        this.flowersChang = flowersChang;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTaskDescV2() {
        return taskDescV2;
    }

    public void setTaskDescV2(String taskDescV2) {
        this.taskDescV2 = taskDescV2;
    }

    public String getTaskDescChangV2() {
        return taskDescChangV2;
    }

    public void setTaskDescChangV2(String taskDescChangV2) {
        this.taskDescChangV2 = taskDescChangV2;
    }

}
