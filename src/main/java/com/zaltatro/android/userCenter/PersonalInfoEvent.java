package com.zaltatro.android.userCenter;

import com.zaltatro.common.userCenter.PersonalInfo;

/**
 * 当前用户的个人资料更新了：好友列表据此重新加载。
 */
public class PersonalInfoEvent {
    public PersonalInfo personalInfo;

    public PersonalInfoEvent(PersonalInfo personalInfo) {
        this.personalInfo = personalInfo;
    }
}
