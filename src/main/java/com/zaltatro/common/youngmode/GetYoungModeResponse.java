package com.zaltatro.common.youngmode;

/**
 * 查询青少年模式状态的应答：status为1表示请求成功；data里status为1表示已开通，
 * pwd为云端保存的密码，expired_at为到期时间（秒），-1为永久。
 */
public class GetYoungModeResponse {

    private int status;
    private int error_code;
    private Data data;

    public int getStatus() {
        return status;
    }

    public int getError_code() {
        return error_code;
    }

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        return "GetYoungModeResponse{status=" + status + ", error_code=" + error_code + ", data=" + data + "}";
    }

    public static class Data {
        private int status;
        private String pwd;
        private long expired_at;

        public int getStatus() {
            return status;
        }

        public String getPwd() {
            return pwd;
        }

        public long getExpired_at() {
            return expired_at;
        }

        @Override
        public String toString() {
            return "{status=" + status + ", expired_at=" + expired_at + "}";
        }
    }
}
