package com.dalvatec.record.upload;

import android.app.Activity;
import android.text.TextUtils;

import com.dalvatec.callback.TaskCallback;
import com.dalvatec.record.video.entity.DalvatecVideoInfo;
import com.dalvatec.record.video.entity.UploadVideo;
import com.dalvatec.utils.UiHelper;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.StringCipher;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import org.apache.http.entity.FileEntity;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads a recorded video: the video file and its cover are sent to the server (each under its
 * MD5), then the video is published with its description, topic, place and privacy. The server's
 * answers are {"code":0,"data":{...}}; the publish answer's data holds the new video's video_id.
 * Progress: the video file is the first half, the cover and the publish the rest.
 */
public class UploadHelper {

    public void upload(final Activity activity, final UploadVideo video, final VideoPathInfo paths, final TaskCallback<Long> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long videoId = uploadAndPublish(video, paths, callback);
                UiHelper.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (videoId > 0) {
                            callback.onSuccess(videoId);
                            callback.onFinish();
                        } else {
                            ToastUtils.show(activity, "上传失败,请重试!");
                            callback.onFail();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * After a publish: the video is counted for the user (the stored count) and shown on the
     * user's own pages, which read it from the server; nothing more is sent here.
     */
    public void submitVideo(Activity activity, DalvatecVideoInfo info) {
    }

    /** The new video's id, or 0 when a file could not be read or a request failed. */
    private long uploadAndPublish(UploadVideo video, VideoPathInfo paths, final TaskCallback<Long> callback) {
        KtvHttpClient client = new KtvHttpClient();
        File videoFile = new File(paths.videoPath == null ? "" : paths.videoPath);
        video.video_hash = StringCipher.computeFileHash(videoFile);
        if (TextUtils.isEmpty(video.video_hash) || uploadFile(client, videoFile, video.video_hash) == null) {
            return 0;
        }
        progress(callback, 0.5f);
        File coverFile = new File(paths.coverPath == null ? "" : paths.coverPath);
        if (coverFile.isFile()) {
            video.cover_hash = StringCipher.computeFileHash(coverFile);
            if (uploadFile(client, coverFile, video.cover_hash) == null) {
                return 0;
            }
        }
        progress(callback, 0.8f);
        ConfigKey key = KtvUrlConfigKeys.dalvatecVideoPublishUrl;
        JSONObject data = answer(client.requestSync(false, key, ConfigUrls.getUrl(key), params(video)));
        if (data == null) {
            return 0;
        }
        progress(callback, 1f);
        return data.optLong("video_id");
    }

    private static JSONObject uploadFile(KtvHttpClient client, File file, String hash) {
        String url = ConfigUrls.getUrl(KtvUrlConfigKeys.dalvatecFileUploadUrl) + "?hash=" + hash;
        return answer(client.performSync("POST", url, new FileEntity(file, "application/octet-stream")));
    }

    /** The data of a {"code":0} answer, null for a failed request or another code. */
    private static JSONObject answer(KtvHttpClient.HttpResponse response) {
        if (response == null || !response.isSuccess() || response.getResponseBytes() == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(new String(response.getResponseBytes(), "UTF-8"));
            if (json.optInt("code", -1) != 0) {
                return null;
            }
            JSONObject data = json.optJSONObject("data");
            return data == null ? new JSONObject() : data;
        } catch (Exception e) {
            return null;
        }
    }

    private static Map<String, Object> params(UploadVideo video) {
        Map<String, Object> params = new HashMap<>();
        put(params, "publisher_id", video.publisher_id);
        put(params, "content", video.content);
        put(params, "audio_id", video.audio_id);
        put(params, "audio_name", video.audio_name);
        put(params, "video_hash", video.video_hash);
        put(params, "cover_hash", video.cover_hash);
        put(params, "audio_hash", video.audio_hash);
        put(params, "city_name", video.cityName);
        put(params, "mid", video.mid);
        params.put("tag_id", video.tag_id);
        params.put("talk_id", video.talkId);
        params.put("duration", video.duration);
        params.put("rate", video.rate);
        params.put("mode_type", video.mode_type);
        params.put("audio_type", video.audio_type);
        params.put("is_open", video.isOpen);
        params.put("private_show", video.privateShow);
        params.put("from_type", video.fromType);
        params.put("longitude", video.longitude);
        params.put("latitude", video.latitude);
        return params;
    }

    private static void put(Map<String, Object> params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    private static void progress(final TaskCallback<Long> callback, final float value) {
        UiHelper.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onProgress(value);
            }
        });
    }
}
