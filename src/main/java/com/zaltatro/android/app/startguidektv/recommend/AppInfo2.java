/*
 * Plain holder for one recommended app's metadata, read by the download and notification code;
 * toString lists every field except status.
 */
package com.zaltatro.android.app.startguidektv.recommend;

public class AppInfo2 {

    public int id;

    public int type;

    public String name;

    public String url;

    public String imgUrl;

    public String packageName;

    public int level;//等级

    /**
     * A status equal to 1 sets RecommendConfig.highLevel.
     */
    public int status;

    public String iconUrl;

    @Override
    public String toString() {
        return "AppInfo [id=" + id +
                ", type=" + type +
                ", name=" + name +
                ", url=" + url +
                ", imgUrl=" + imgUrl +
                ", packageName=" + packageName +
                ", level=" + level +
                ", iconUrl=" + iconUrl + "]";
    }
}
