package com.zaltatro.android.common.utils.upload;

/**
 * Uploads one file through the photo upload service (PhotoUploadUtils) and gives the stored key.
 */
public class UploadClient {

    public static class UploadResult {
        public String key;
        public String token;
        public String signature;
    }

    /** Null when the upload failed. compress is not used by the photo service. */
    public static UploadResult upload(String path, int maxBytes, boolean compress, String accessKey, UploadRequest request) {
        String key = PhotoUploadUtils.upload(path, maxBytes, accessKey, new UploadTracker(request.host, request.business));
        if (key == null) {
            return null;
        }
        UploadResult result = new UploadResult();
        // The photo service answers only the stored name: token and signature stay empty.
        result.key = key;
        return result;
    }
}
