package com.zaltatro.android.userCenter.recommend.entity;

/**
 * 社交初始化时推荐关注的一位用户。
 */
public class SocialRecommendEntity {

    public long userid;
    public String nickname;
    public String pic;
}
