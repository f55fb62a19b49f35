package com.zaltatro.android.common.utils.upload;

/** One upload: the host it goes to and the business name it is tracked under (e.g. UPLOAD_PHOTO). */
public class UploadRequest {
    public final String host;
    public final String business;

    public UploadRequest(String host, String business) {
        this.host = host;
        this.business = business;
    }
}
