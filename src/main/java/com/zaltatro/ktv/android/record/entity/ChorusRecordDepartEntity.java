package com.zaltatro.ktv.android.record.entity;

/**
 * 合唱分段里的一段：歌词文字、谁来唱（我、他、她、对方、合唱）以及这一段是否显示。
 */
public class ChorusRecordDepartEntity {

    public enum SingType {
        I_SING,
        HE_SING,
        SHE_SING,
        IT_SING,
        CHORUS_SING
    }

    private String title;
    private SingType singType = SingType.CHORUS_SING;
    private boolean visible = true;

    public String getTitle() {
        return title;
    }

    public SingType getSingType() {
        return singType;
    }

    public void setSingType(SingType singType) {
        this.singType = singType;
    }

    public boolean isVisible() {
        return visible;
    }
}
