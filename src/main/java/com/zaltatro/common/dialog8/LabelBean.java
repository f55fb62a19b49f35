/*
 * Plain data holder for one filter label: its text, its view type, a checked flag and two tag
 * strings, all shown in the string form produced by toString.
 */
package com.zaltatro.common.dialog8;

public class LabelBean {
    private String label;
    private int type;
    private boolean checked;
    private String tagId;
    private String tagKey;


    public String getLabel() {
        return label;
    }


    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "LabelBean{" +
                "label='" + label + '\'' +
                ", type=" + type +
                ", tagId='" + tagId + '\'' +
                ", tagKey='" + tagKey + '\'' +
                ", isChecked=" + checked +
                '}';
    }

}
