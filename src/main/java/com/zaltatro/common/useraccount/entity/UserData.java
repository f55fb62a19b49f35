package com.zaltatro.common.useraccount.entity;

import java.io.Serializable;

/**
 * 登录/拉取用户信息接口返回的账号资料。userId、token 在父类里，UserEnvironment 持有的当前用户就是它。
 */
public class UserData extends com.zaltatro.common.userinfo.entity.UserData implements Serializable {
    private int status;
    private int errorCode;
    private String userName;
    private String password;
    private String nickName;
    private String pic;
    private String photoUrl;
    private int gender;
    private String birthday;
    private String province;
    private String city;
    private String signature;
    private String accountExtra;
    private String collectId;
    private String jumpUrl;
    private String securityUrl;
    private String verifyUrl;
    private String verifyToken;
    private String nativeToken;
    private String serviceKey;
    private String serviceKeyV2;
    private String uniOpenId;
    private int newUserState;
    private int registerState;
    private int packageLevel;
    private int playlistVersion;
    private int vipType;
    private int yearVomType;
    private int musicType;
    private String vipEndTime;
    private String musicEndTime;
    private String musicResetTime;
    private String vipInfo;
    private String simplifiedVipInfo;
    private boolean realNameDone;

    public int getStatus() {
        return status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPic() {
        return pic;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getSignature() {
        return signature;
    }

    public String getAccountExtra() {
        return accountExtra;
    }

    public String getCollectId() {
        return collectId;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getSecurityUrl() {
        return securityUrl;
    }

    public String getVerifyUrl() {
        return verifyUrl;
    }

    public String getVerifyToken() {
        return verifyToken;
    }

    public String getNativeToken() {
        return nativeToken;
    }

    public String getServiceKey() {
        return serviceKey;
    }

    public String getServiceKeyV2() {
        return serviceKeyV2;
    }

    public String getUniOpenId() {
        return uniOpenId;
    }

    public int getNewUserState() {
        return newUserState;
    }

    public int getRegisterState() {
        return registerState;
    }

    public int getPackageLevel() {
        return packageLevel;
    }

    public int getPlaylistVersion() {
        return playlistVersion;
    }

    public int getVipType() {
        return vipType;
    }

    public int getYearVomType() {
        return yearVomType;
    }

    public int getMusicType() {
        return musicType;
    }

    public String getVipEndTime() {
        return vipEndTime;
    }

    public String getMusicEndTime() {
        return musicEndTime;
    }

    public String getMusicResetTime() {
        return musicResetTime;
    }

    public String getVipInfo() {
        return vipInfo;
    }

    public String getSimplifiedVipInfo() {
        return simplifiedVipInfo;
    }

    public void setRealNameDone(boolean realNameDone) {
        this.realNameDone = realNameDone;
    }

    public long getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public static UserData create() {
        return new UserData();
    }

    /** 按登录接口应答的字段名读入资料；status、errorCode 来自应答外层 */
    void read(int status, int errorCode, org.json.JSONObject data) {
        this.status = status;
        this.errorCode = errorCode;
        if (data == null) {
            return;
        }
        userId = data.optLong("userid", userId);
        token = data.optString("token", token);
        userName = data.optString("username", userName);
        nickName = data.optString("nickname", nickName);
        pic = data.optString("pic", pic);
        photoUrl = data.optString("photo", photoUrl);
        gender = data.optInt("sex", gender);
        birthday = data.optString("birthday", birthday);
        province = data.optString("province", province);
        city = data.optString("city", city);
        signature = data.optString("descri", signature);
        accountExtra = data.optString("account_extra", accountExtra);
        collectId = data.optString("collect_id", collectId);
        jumpUrl = data.optString("jump_url", jumpUrl);
        securityUrl = data.optString("security_url", securityUrl);
        verifyUrl = data.optString("verify_url", verifyUrl);
        verifyToken = data.optString("verify_token", verifyToken);
        nativeToken = data.optString("t1", nativeToken);
        serviceKey = data.optString("servicekey", serviceKey);
        serviceKeyV2 = data.optString("servicekey_v2", serviceKeyV2);
        uniOpenId = data.optString("unionid", uniOpenId);
        newUserState = data.optInt("is_new", newUserState);
        registerState = data.optInt("reg_state", registerState);
        packageLevel = data.optInt("m_type", packageLevel);
        playlistVersion = data.optInt("list_ver", playlistVersion);
        vipType = data.optInt("vip_type", vipType);
        yearVomType = data.optInt("y_type", yearVomType);
        musicType = data.optInt("music_type", musicType);
        vipEndTime = data.optString("vip_end_time", vipEndTime);
        musicEndTime = data.optString("m_end_time", musicEndTime);
        musicResetTime = data.optString("m_reset_time", musicResetTime);
        vipInfo = data.optString("vip_info", vipInfo);
        simplifiedVipInfo = data.optString("vip_simple", simplifiedVipInfo);
    }
}
