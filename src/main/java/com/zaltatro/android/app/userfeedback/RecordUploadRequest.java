package com.zaltatro.android.app.userfeedback;

import android.net.Uri;

import com.zaltatro.android.common.entity.RecognitionRecord;
import com.zaltatro.common.network.protocol.RequestPackage;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

/**
 * 反馈"听歌识曲"问题时上传一条没识别出的录音：录音文件传到文件存储服务（bucket为recognition），
 * 文件名带录音的指纹id。
 */
public class RecordUploadRequest extends RequestPackage {

    private final RecognitionRecord recording;

    public RecordUploadRequest(RecognitionRecord recording) {
        this.recording = recording;
    }

    public String getFpid() {
        return recording.getFpid();
    }

    @Override
    public String getUrl() {
        return ConfigUrls.getApiUrl(KtvConfigKeys.imageUploadStream);
    }

    @Override
    public String getGetRequestParams() {
        return "bucket=recognition&extendname=" + Uri.encode(FileUtils.getExtension(recording.getFilePath()))
                + "&fpid=" + Uri.encode(recording.getFpid());
    }

    @Override
    public Header[] getHttpHeaders() {
        return null;
    }

    @Override
    public HttpEntity getPostRequestEntity() {
        byte[] data = FileUtils.readFileBytes(recording.getFilePath());
        if (data == null) {
            return null;
        }
        ByteArrayEntity entity = new ByteArrayEntity(data);
        entity.setContentType("application/octet-stream");
        return entity;
    }

    @Override
    public String getRequestModuleName() {
        return "RecordUploadRequest";
    }

    @Override
    public String getRequestType() {
        return "POST";
    }
}
