package com.zaltatro.android.userCenter;

/**
 * 用户等级页：等级升级的消息点开后打开的网页。
 */
public class UserGradeConfig {
    public static final String GRADE_PAGE = "http://activity.example/user/grade.html";
}
