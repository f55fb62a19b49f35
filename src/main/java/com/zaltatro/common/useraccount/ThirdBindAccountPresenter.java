package com.zaltatro.common.useraccount;

import java.io.Serializable;

/**
 * 第三方登录后要绑定/注册帐号时的数据：授权得到的第三方身份，以及拉取到的第三方昵称与性别
 */
public class ThirdBindAccountPresenter {

    /** 第三方身份：openId、accessToken、微信授权码 thirdCode 与 unionId，随 Intent 传给绑定页面 */
    public static class SimpleThirdEntity implements Serializable {
        private final String openId;
        private final String accessToken;
        private final String thirdCode;
        private final String unionId;
        private String nickname;
        private int sex;

        public SimpleThirdEntity(String openId, String accessToken, String thirdCode, String unionId) {
            this.openId = openId;
            this.accessToken = accessToken;
            this.thirdCode = thirdCode;
            this.unionId = unionId;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }
    }
}
