/*
 * Holds two image names, a small picture and an avatar, and turns each into a full URL when read.
 * Each getter passes its stored name to a builder that joins a prefix read from the main config, a
 * fixed size segment, the name's first eight characters and the name itself.
 */
package com.zaltatro.ktv.android.protocol.kugou.entity;

import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.MainConfigManager;

public class AvatarPicEntity {
    private String avatarUrl;
    private String smallPicUrl;

    public AvatarPicEntity(String smallPicUrl, String avatarUrl) {
        this.smallPicUrl = smallPicUrl;
        this.avatarUrl = avatarUrl;
    }

    public String getAvatarUrl() {
        return getMobileHeadUrl(this.avatarUrl);
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getSmallPicUrl() {
        return getMobilePicUrl(this.smallPicUrl);
    }

    public void setSmallPicUrl(String smallPicUrl) {
        this.smallPicUrl = smallPicUrl;
    }

    /**
     * A null or empty name gives null. For a name N the result is prefix/480/first eight
     * characters of N/N. A name shorter than eight characters makes substring throw
     * StringIndexOutOfBoundsException.
     */
    private String getMobilePicUrl(String picName) {
        if (TextUtils.isEmpty(picName)) {
            return null;
        }
        String prefix = picName.substring(0, 8);
        return MainConfigManager.getInstance().getString(ConfigKeys.smallPicUrlPrefix) + "/" + "480" + "/" + prefix + "/" + picName;
    }

    /**
     * Same layout as getMobilePicUrl, but with the headPicUrlPrefix key and the 200 segment.
     */
    private String getMobileHeadUrl(String picName) {
        if (TextUtils.isEmpty(picName)) {
            return null;
        }
        String prefix = picName.substring(0, 8);
        return MainConfigManager.getInstance().getString(ConfigKeys.headPicUrlPrefix) + "/" + "200" + "/" + prefix + "/" + picName;
    }
}
