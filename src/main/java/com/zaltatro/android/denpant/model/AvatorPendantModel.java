package com.zaltatro.android.denpant.model;

/**
 * 用户头像挂件：挂件数据（图片、动效、id、名字）、状态（1 为戴上）和用户。
 */
public class AvatorPendantModel {

    private DenpantData data;
    private int status;
    private long user_id;

    public DenpantData getData() {
        return data;
    }

    public void setData(DenpantData data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public static class DenpantData {
        private String url;
        private String dynamic;
        private int pendant_id;
        private String pendant_name;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDynamic() {
            return dynamic;
        }

        public void setDynamic(String dynamic) {
            this.dynamic = dynamic;
        }

        public int getPendant_id() {
            return pendant_id;
        }

        public void setPendant_id(int pendant_id) {
            this.pendant_id = pendant_id;
        }

        public String getPendant_name() {
            return pendant_name;
        }

        public void setPendant_name(String pendant_name) {
            this.pendant_name = pendant_name;
        }
    }
}
