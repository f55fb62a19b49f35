/*
 * Gson model of a privacy notice: version, title, type and agree/disagree text come from JSON
 * keys, plus a read flag that serialization skips. getAgreeText and toString pass the HTML-bearing
 * texts through cleanHtml, which decodes five entities, drops line breaks and removes spaces
 * outside tags.
 */
package com.zaltatro.common.privacy;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.ktv.framework.common.util.FormatUtil;

public class PrivacyInfo {
    @SerializedName("ver")
    private long version;
    @SerializedName("title")
    private String title;
    @SerializedName("type")
    private int type;

    @SerializedName("agree_text")
    private String agreeText;

    @SerializedName("disagree_text")
    private String disagreeText = "";

    /**
     * Gson skips transient fields, so this flag is set only through the constructor and never
     * travels in JSON.
     */
    private transient boolean read = false;

    public PrivacyInfo(long version, String title, int type, String agreeText, String disagreeText, boolean read) {
        this.version = version;
        this.title = title;
        this.type = type;
        this.agreeText = agreeText;
        this.disagreeText = disagreeText;
        this.read = read;
    }

    public long getVersion() {
        return version;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getAgreeText() {
        return cleanHtml(agreeText);
    }

    public boolean getRead() {
        return read;
    }

    @Override
    public String toString() {
        return "PrivacyInfo{" +
                "version=" + version +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", agreeText='" + cleanHtml(agreeText) + '\'' +
                ", disagreeText='" + cleanHtml(disagreeText) + '\'' +
                '}';
    }

    /**
     * Entities are decoded before the scan, so "&lt;b&gt;" counts as a tag. Only a space is
     * handled specially: it is kept inside tags and dropped elsewhere. For example, "a b <p
     * class=x>c</p>\n" becomes "ab<p class=x>c</p>". Input that FormatUtil.isEmpty reports as
     * empty returns "".
     */
    private String cleanHtml(String html) {
        if (FormatUtil.isEmpty(html)) {
            return "";
        }
        char[] source = html.replace("&amp;", "&").replace("&lt;", "<")
                .replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
                .replace("\n", "").replace("\r\n", "").toCharArray();
        StringBuilder str = new StringBuilder();
        int length = source.length;
        int i = 0;
        boolean html_flag = false;
        while (i < length) {
            char c = source[i];
            if (c == ' ') {
                if (html_flag) {
                    str.append(" ");
                } else {
                    // Appending an empty string adds nothing, so a space outside a tag is dropped.
                    str.append("");
                }
            } else {
                if (c == '<') {
                    html_flag = true;
                    str.append(c);
                } else if (c == '>') {
                    html_flag = false;
                    str.append(c);
                } else {
                    str.append(c);
                }
            }
            i++;
        }
        return str.toString();
    }
}
