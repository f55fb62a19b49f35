/*
 * Holds one popup configuration item, as deserialized by Gson from the server's JSON or the local
 * cache. Several text fields pack alternatives separated by '/', and one of them is picked at
 * random on each call. The feedback link switches to fsurl for users listed in kids. isValid
 * checks that the fields the drawer relies on are present for the current user.
 */
package com.zaltatro.android.app.virtualmodel;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.utils.StringUtils;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;

/**
 * 飘窗信息
 */
public class VirtualModelEntity {
    @SerializedName("id")
    private long id = 0;

    @SerializedName("storeid")
    private String storeId = null;

    @SerializedName("head")
    private String head = null;

    @SerializedName("get")
    private String get = null;

    @SerializedName("getnew")
    private String getNew = null;

    @SerializedName("robot")
    private String robot = null;

    @SerializedName("rurl")
    private String rurl = null;

    @SerializedName("furl")
    private String furl = null;

    @SerializedName("fresult")
    private String fresult = null;

    @SerializedName("closetip")
    private String closeTip = null;

    @SerializedName("kids")
    private String kids = null;

    @SerializedName("fsurl")
    private String fsurl = null;

    @SerializedName("hidedays")
    private String hideDays = null;

    @SerializedName("resetdate")
    private String resetDate = null;

    /**
     * Parses resetdate as yyyy-MM-dd HH:mm:ss in the device's default time zone. An empty or
     * unparseable value gives 0, which never counts as newer than a stored positive hide time.
     */
    public long getResetTimeMillis() {
        if (TextUtils.isEmpty(resetDate)) {
            return 0;
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long result = 0;
        try {
            result = format.parse(resetDate).getTime();
        } catch (Exception ignored) {
        }

        return result;
    }

    /**
     * Converts days to milliseconds; for example "3" gives 3 * 86400 * 1000 = 259200000. The
     * fallback passed for a value that does not parse is 0 days.
     */
    public long getHideMillis() {
        long days = StringUtils.parseLong(hideDays, 0L);
        return days * 86400 * 1000;
    }

    public long getId() {
        return id;
    }

    public String getHead() {
        return head;
    }

    /**
     * Prefers a random alternative from getnew, then the whole get string, and never returns null.
     */
    public String getTip() {
        String text = pickRandom(getNew);
        if (TextUtils.isEmpty(text)) {
            text = get;
        }

        return TextUtils.isEmpty(text) ? "" : text;
    }

    public String getRobot() {
        return robot;
    }

    public String getRobotTip() {
        return pickRandom(robot);
    }

    public String getCloseTip() {
        return closeTip;
    }

    public String getCloseTipRandom() {
        return pickRandom(closeTip);
    }

    /**
     * Splits on '/' and picks one part uniformly, so "hi/hello/hey" yields each part with one
     * chance in three. split drops trailing empty parts, so "/" gives no parts and the result is
     * an empty string, as for empty input.
     */
    private static String pickRandom(String text) {
        if (!TextUtils.isEmpty(text)) {
            String[] strings = text.split("/");
            if (strings != null && strings.length > 0) {
                return strings[new SecureRandom().nextInt(strings.length)];
            }
        }

        return "";
    }

    public String getRurl() {
        return rurl;
    }

    /**
     * kids lists user ids separated by '#'. With kids "12#34", logged-in user 34 gets fsurl when
     * it is set. Ids that do not parse or are not positive never match, and without a match furl
     * is returned, possibly null.
     */
    public String getFurlForCurrentUser() {
        if (!TextUtils.isEmpty(kids)) {
            String[] array = kids.split("#");
            if (array != null && array.length > 0) {
                for (String item : array) {
                    long kid = StringUtils.parseLong(item, 0L);
                    if (kid > 0 && kid == UserEnvironment.getUserId()) {
                        if (!TextUtils.isEmpty(fsurl)) {
                            return fsurl;
                        }
                    }
                }
            }
        }

        return furl;
    }

    /**
     * Requires a positive id, storeid, head, rurl, a feedback link for the current user, and at
     * least one of get or getnew. Because of the link check, the result can differ by logged-in
     * user.
     */
    public boolean isValid() {
        return id > 0
                && !TextUtils.isEmpty(storeId)
                && !TextUtils.isEmpty(head)
                && !TextUtils.isEmpty(rurl)
                && !TextUtils.isEmpty(getFurlForCurrentUser())
                && hasGetText();
    }

    private boolean hasGetText() {
        return !TextUtils.isEmpty(get) || !TextUtils.isEmpty(getNew);
    }

    public String getFresult() {
        return fresult;
    }
}
