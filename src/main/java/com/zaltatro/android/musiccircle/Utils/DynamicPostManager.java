package com.zaltatro.android.musiccircle.Utils;

import com.zaltatro.android.app.msgchat.image.entity.ImageItem;
import com.zaltatro.android.app.player.comment.topic.entity.TopicMediaInfo;
import com.zaltatro.android.common.utils.upload.PhotoUploadUtils;
import com.zaltatro.android.common.utils.upload.UploadTracker;
import com.zaltatro.android.musiccircle.bean.DynamicEntity;
import com.zaltatro.android.musiccircle.event.DynamicUploadEvent;
import com.zaltatro.android.musiczone.request.MusicZoneParams;
import com.zaltatro.android.musiczone.request.MusicZoneRequest;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import okhttp3.ResponseBody;

/**
 * 发一条音乐圈动态：先在列表顶部放一条上传中的动态（DynamicUploadEvent 新建），在后台逐张上传图片（进度），
 * 再把文字、媒体、图片名发到发布地址（ktv.musiczone.url.dynamic_publish），结果以成功或失败告诉列表。
 */
public class DynamicPostManager {
    private static final int MAX_IMAGE_BYTES = 1024 * 1024;
    private static final DynamicPostManager INSTANCE = new DynamicPostManager();

    public static DynamicPostManager getInstance() {
        return INSTANCE;
    }

    public void publish(final String content, final TopicMediaInfo topic, final List<ImageItem> images,
                        final String pageSource, final boolean allowRcmd) {
        final DynamicEntity entity = new DynamicEntity();
        entity.isUploading = true;
        EventBus.getDefault().post(new DynamicUploadEvent(DynamicUploadEvent.RESULT_CODE_NEW, entity, 0, content));
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(entity, content, topic, images, pageSource, allowRcmd);
            }
        }, "DynamicPostManager").start();
    }

    private void upload(DynamicEntity entity, String content, TopicMediaInfo topic, List<ImageItem> images,
                        String pageSource, boolean allowRcmd) {
        JSONArray imageNames = new JSONArray();
        int total = images == null ? 0 : images.size();
        UploadTracker tracker = new UploadTracker("musiczone_dynamic", "image");
        for (int i = 0; i < total; i++) {
            String name = PhotoUploadUtils.upload(images.get(i).getPath(), MAX_IMAGE_BYTES, "musiczone", tracker);
            if (name == null) {
                EventBus.getDefault().post(new DynamicUploadEvent(DynamicUploadEvent.RESULT_CODE_FAILED, entity, 0, "图片上传失败"));
                return;
            }
            imageNames.put(name);
            EventBus.getDefault().post(new DynamicUploadEvent(DynamicUploadEvent.RESULT_CODE_PROCESS_UPDATE, entity,
                    (i + 1) * 90 / total, null));
        }
        Map<String, Object> params = MusicZoneParams.getBaseParams();
        params.put("kugouid", UserEnvironment.getUserId());
        params.put("token", UserEnvironment.getToken());
        Map<String, Object> body = new HashMap<>();
        body.put("content", content);
        body.put("images", imageNames);
        body.put("source", pageSource);
        body.put("allow_rcmd", allowRcmd ? 1 : 0);
        if (topic != null) {
            body.put("media_id", topic.mediaId);
            body.put("media_hash", topic.hash);
            body.put("media_type", topic.getType());
        }
        try {
            ResponseBody response = (ResponseBody) MusicZoneRequest.post(
                    new String[]{ConfigUrls.getApiUrl(KtvConfigKeys.musicZoneDynamicPublish)},
                    MusicZoneParams.sign(params, body), body, getClass().getName()).toBlocking().first();
            JSONObject json = new JSONObject(response.string());
            if (json.optInt("error_code", -1) == 0) {
                JSONObject data = json.optJSONObject("data");
                entity.fileid = data != null ? data.optString("fileid") : null;
                EventBus.getDefault().post(new DynamicUploadEvent(DynamicUploadEvent.RESULT_CODE_SUCCESS, entity, 100, null));
                return;
            }
            EventBus.getDefault().post(new DynamicUploadEvent(DynamicUploadEvent.RESULT_CODE_FAILED, entity, 0, json.optString("msg")));
        } catch (Exception e) {
            LogUtils.error(e);
            EventBus.getDefault().post(new DynamicUploadEvent(DynamicUploadEvent.RESULT_CODE_FAILED, entity, 0, "发布失败"));
        }
    }
}
