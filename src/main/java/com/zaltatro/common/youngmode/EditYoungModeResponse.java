package com.zaltatro.common.youngmode;

/**
 * 开启或关闭青少年模式的应答：status为1表示成功，失败时error_code为错误码，data为服务端的说明。
 */
public class EditYoungModeResponse {

    private int status;
    private int error_code;
    private String data;

    public int getStatus() {
        return status;
    }

    public int getError_code() {
        return error_code;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "EditYoungModeResponse{status=" + status + ", error_code=" + error_code + ", data=" + data + "}";
    }
}
