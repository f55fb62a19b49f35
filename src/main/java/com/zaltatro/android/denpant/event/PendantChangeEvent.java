package com.zaltatro.android.denpant.event;

import com.zaltatro.android.denpant.model.AvatorPendantModel;

/**
 * 用户换了头像挂件：挂件和网页给的原始 JSON。
 */
public class PendantChangeEvent {

    private final AvatorPendantModel model;
    private String rawJson;

    public PendantChangeEvent(AvatorPendantModel model) {
        this.model = model;
    }

    public AvatorPendantModel getModel() {
        return model;
    }

    public String getRawJson() {
        return rawJson;
    }

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }
}
