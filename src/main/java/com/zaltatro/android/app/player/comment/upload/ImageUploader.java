/*
 * Uploads an image as a multipart POST and returns the URL taken from the JSON reply. uploadBitmap
 * first saves a bitmap as a JPEG to a fixed path and then takes the same route as uploadFile. The
 * inner request class builds the multipart body from the file, and reports progress when the outer
 * listener is set.
 */
package com.zaltatro.android.app.player.comment.upload;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.zaltatro.android.app.fanxing.protocol.error.ApiException;
import com.zaltatro.android.app.flexowebview.upload.CustomMultiPartEntity;
import com.zaltatro.android.app.player.comment.MeetingImagePath;
import com.zaltatro.android.common.utils.mime.MimeUtils;
import com.zaltatro.android.share.countersign.protocol.ResponseHolder;
import com.zaltatro.android.splash.exception.UploadException;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.request.RequestBase;
import com.zaltatro.common.utils.BitmapUtils;
import com.zaltatro.common.utils.StoragePathFile;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.Header;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONObject;

public class ImageUploader {
    /**
     * When non-null, the multipart body is built as a CustomMultiPartEntity that reports upload
     * progress to this listener.
     */
    CustomMultiPartEntity.ProgressListener progressListener;

    /**
     * Every call writes to the same path from MeetingImagePath, so calls made at the same time
     * share one file. A failed save is reported as FileNotFoundException.
     */
    public String uploadBitmap(Bitmap image) throws Exception {
        String path = MeetingImagePath.getImagePath();
        if (!BitmapUtils.saveBitmap(image, path, Bitmap.CompressFormat.JPEG)) {
            throw new FileNotFoundException();
        }
        return uploadFile(new File(path));
    }

    /**
     * Rejects a null file, a directory or a missing file before any network work. After execute
     * returns, the body is read from the holder.
     */
    public String uploadFile(File imageFile) throws Exception {
        if (imageFile == null || imageFile.isDirectory() || !imageFile.exists()) {
            throw new FileNotFoundException();
        }

        ImageUploadRequest request = new ImageUploadRequest(imageFile);
        ResponseHolder responseHolder = new ResponseHolder(null, null, null);

        NetworkManager.getInstance().execute(request, responseHolder);

        String responseContent = responseHolder.getBody();

        // An empty body raises UploadException.
        if (TextUtils.isEmpty(responseContent)) {
            throw new UploadException("Response JSON Cannot be Empty");
        } else {
            JSONObject response = new JSONObject(responseContent);
            // optInt returns 0 for a missing status, so a reply without status counts as a
            // failure; the reply's error_code and message are carried in ApiException.
            if (response.optInt("status") != 1) {
                int errorCode = response.optInt("error_code");
                String message = response.optString("message");

                throw new ApiException(errorCode, message);
            } else {
                // optString yields an empty string when the reply has no url field.
                return response.optString("url");
            }
        }
    }

    private class ImageUploadRequest extends RequestBase {
        private File imageFile;

        public ImageUploadRequest(File imageFile) {
            this.imageFile = imageFile;
        }

        @Override
        public String getUrl() {
            return "http://upload.example/node/node_song_report/uploadImg";
        }

        @Override
        public String getRequestType() {
            return "POST";
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            // The file is checked again here because the body is built when the request runs; a
            // missing file yields a null entity.
            if (imageFile == null || imageFile.isDirectory() || !imageFile.exists()) {
                return null;
            }

            MultipartEntity mpEntity;
            if (progressListener != null) {
                mpEntity = new CustomMultiPartEntity(progressListener);
            } else {
                mpEntity = new MultipartEntity();
            }

            String fieldName = "img";
            FormBodyPart part = new FormBodyPart(fieldName, new FileBody(
                    new StoragePathFile(imageFile.getPath())));

            // Replaces the part's default Content-Type with one derived from the file extension
            // through MimeUtils.
            Header header = part.getHeader();
            if (header != null) {
                header.removeFields("Content-Type");
                String cType = MimeUtils.getMimeType(
                        MimeUtils.getExtension(imageFile.getPath()));
                part.addField("Content-Type", cType);
            }

            mpEntity.addPart(part);

            return mpEntity;
        }

        @Override
        public String getRequestModuleName() {
            return "UploadAccMeetingImageProtocol";
        }
    }
}
