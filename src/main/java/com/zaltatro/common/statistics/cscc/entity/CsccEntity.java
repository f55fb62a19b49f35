package com.zaltatro.common.statistics.cscc.entity;

/**
 * 经 CSCC 通道发送的一条统计记录: 配置项的 key (其值为上报地址)、请求方式、GET 查询串、POST 请求体,
 * 是否不看联网模式、是否允许发送, 以及结果回执。
 */
public class CsccEntity {

    private final String configKey;
    private final String requestType;
    private final String getParams;
    private final byte[] postBody;
    private final boolean ignoreNetMode;
    private final boolean canSend;
    private boolean skip;
    private CsccResultHolder callback;

    public CsccEntity(String configKey, CsccResultHolder callback, String requestType, String getParams,
                      byte[] postBody, boolean ignoreNetMode, boolean canSend) {
        this.configKey = configKey;
        this.callback = callback;
        this.requestType = requestType;
        this.getParams = getParams;
        this.postBody = postBody;
        this.ignoreNetMode = ignoreNetMode;
        this.canSend = canSend;
    }

    public String getConfigKey() {
        return configKey;
    }

    public String getRequestType() {
        return requestType;
    }

    public String getGetParams() {
        return getParams;
    }

    public byte[] getPostBody() {
        return postBody;
    }

    public boolean isIgnoreNetMode() {
        return ignoreNetMode;
    }

    public boolean isCanSend() {
        return canSend;
    }

    public boolean isSkip() {
        return skip;
    }

    public void setSkip(boolean skip) {
        this.skip = skip;
    }

    public CsccResultHolder getCallback() {
        return callback;
    }

    public void setCallback(CsccResultHolder callback) {
        this.callback = callback;
    }
}
