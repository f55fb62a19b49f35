package com.zaltatro.android.splash.model.entity;

import android.graphics.Bitmap;
import android.graphics.Movie;
import android.text.TextUtils;

import com.zaltatro.android.splash.helper.SplashFileNames;
import com.zaltatro.common.constant.StoragePaths;

import org.json.JSONObject;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 一条闪屏：闪屏协议下发的字段（fromJson），本地资源路径，以及展示次数、时间和资源的状态。
 * type：0 无闪屏，1 图片，2 动图，3、4 互动（4 带一闪图片），5 视频。
 */
public class SplashData {

    /** 每天最多展示的次数 */
    private static final int DAY_SHOW_LIMIT = 6;

    private int id;
    private int type;
    private int effectType;
    private int imageType;
    private String clickType;
    private String imageUrl;
    private String audioUrl;
    private String videoUrl;
    private String trackInfo;
    /** 点击跳转的参数（Base64的JSON，广告跳转按redirect的类型读它） */
    private String unifiedUrl;
    private int jumpType;
    private int weight = 1;
    private int showTime;
    private long waitTime = 3000;
    private long startTime;
    private long endTime;
    private long timestamp;
    private int showCount;
    private boolean hidden;
    private boolean blocked;
    private boolean downloaded;
    private boolean cached;
    private boolean expired;
    private boolean resourceReady;
    private boolean overFrequency;
    private OneShotConfig oneShotConfig;
    private String shotImageUrl;
    private ShotInfo shotInfo;
    /** 协议下发的原始JSON，缓存闪屏时存下它 */
    private String json;

    /** 解码后交给闪屏卡片显示的内容 */
    public final Content content = new Content();
    /** 本地资源文件的路径，未下载的为null */
    public final Resource resource = new Resource();

    public static class Content {
        public String url;
        public Movie movie;
        public Bitmap bitmap;
    }

    public static class Resource {
        public String video;
        public String image;
        public String animation;
    }

    /** 一闪广告的配置 */
    public static class OneShotConfig {
        public String resourceUrl;
    }

    /** 一闪广告的图片：单图（imageUrl），或前后两张图 */
    public static class ShotInfo {
        public String imageUrl;
        private String firstImageUrl;
        private String secondImageUrl;
        private boolean preload;

        public boolean isDualImage() {
            return !TextUtils.isEmpty(firstImageUrl) || !TextUtils.isEmpty(secondImageUrl);
        }

        public boolean isDualImageReady() {
            return !TextUtils.isEmpty(firstImageUrl) && !TextUtils.isEmpty(secondImageUrl);
        }

        public String getFirstImageUrl() {
            return firstImageUrl;
        }

        public String getSecondImageUrl() {
            return secondImageUrl;
        }

        public boolean isPreloadEnabled() {
            return preload;
        }
    }

    /** 没有闪屏 */
    public static SplashData empty() {
        return new SplashData();
    }

    /** 开机时只表示已有缓存的闪屏，不用于展示 */
    public static SplashData ofCached(boolean cached) {
        SplashData data = empty();
        data.cached = cached;
        return data;
    }

    public static SplashData fromJson(JSONObject json) {
        SplashData data = new SplashData();
        data.json = json.toString();
        data.id = json.optInt("id");
        data.type = json.optInt("type");
        data.effectType = json.optInt("effect_type", data.type);
        data.imageType = json.optInt("image_type", data.type);
        data.clickType = json.optString("redirect");
        data.imageUrl = json.optString("image");
        data.audioUrl = json.optString("audio");
        data.videoUrl = json.optString("video");
        data.trackInfo = json.optString("track_info");
        data.unifiedUrl = json.optString("unified_url");
        data.jumpType = json.optInt("jump_type");
        data.weight = json.optInt("weight", 1);
        data.showTime = json.optInt("show_time");
        data.waitTime = json.optLong("wait_time", 3000);
        data.startTime = parseTime(json.optString("start_time"));
        data.endTime = parseTime(json.optString("end_time"));
        data.hidden = json.optInt("hidden") == 1;
        JSONObject oneShot = json.optJSONObject("oneshot");
        if (oneShot != null) {
            data.oneShotConfig = new OneShotConfig();
            data.oneShotConfig.resourceUrl = oneShot.optString("resource_url");
        }
        data.shotImageUrl = json.optString("shot_image");
        JSONObject shot = json.optJSONObject("shot_info");
        if (shot != null) {
            data.shotInfo = new ShotInfo();
            data.shotInfo.imageUrl = shot.optString("image");
            data.shotInfo.firstImageUrl = shot.optString("first_image");
            data.shotInfo.secondImageUrl = shot.optString("second_image");
            data.shotInfo.preload = shot.optInt("preload") == 1;
        }
        data.content.url = data.imageUrl;
        data.updateResourceState();
        return data;
    }

    /** 秒数，或协议格式化后的"yyyy-MM-dd HH:mm:ss"，得到毫秒；空为0 */
    private static long parseTime(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Long.parseLong(value) * 1000;
        } catch (NumberFormatException e) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(value).getTime();
            } catch (ParseException e2) {
                return 0;
            }
        }
    }

    private static String localPath(String dir, String name) {
        return TextUtils.isEmpty(name) ? null : dir + name;
    }

    public void updateTimeState() {
        long now = System.currentTimeMillis();
        expired = endTime > 0 && now > endTime;
    }

    /** 资源文件已在本地时记下路径 */
    public void updateResourceState() {
        String image = localPath(StoragePaths.splashDir, SplashFileNames.getFileName(imageUrl));
        String video = localPath(StoragePaths.splashDir, SplashFileNames.getFileName(videoUrl));
        resource.image = image != null && new File(image).exists() ? image : null;
        resource.video = video != null && new File(video).exists() ? video : null;
        resourceReady = resource.image != null || resource.video != null;
        if (resourceReady) {
            downloaded = true;
        }
    }

    public void updateFrequencyState() {
        overFrequency = showCount >= DAY_SHOW_LIMIT;
    }

    public boolean isDisplayable() {
        return !hidden && !expired && !blocked && resourceReady && !overFrequency;
    }

    /** 有id且未过期 */
    public boolean isAvailable() {
        return id > 0 && !isExpired();
    }

    public boolean isExpired() {
        updateTimeState();
        return expired;
    }

    public boolean isCountExhausted() {
        return showCount >= DAY_SHOW_LIMIT;
    }

    public boolean isOverFrequency() {
        return overFrequency;
    }

    public boolean isResourceReady() {
        return resourceReady;
    }

    public boolean hasShowTime() {
        return showTime > 0;
    }

    public String getVideoPath() {
        return resource.video;
    }

    public String getImagePath() {
        return resource.image;
    }

    public String getResourceUrl() {
        return type == 5 && !TextUtils.isEmpty(videoUrl) ? videoUrl : imageUrl;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getEffectType() {
        return effectType;
    }

    public int getImageType() {
        return imageType;
    }

    public String getClickType() {
        return clickType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getTrackInfo() {
        return trackInfo;
    }

    /** 点击的跳转类型名（redirect，如 EmbededPage、Browser；ShowOnly 为只展示），广告跳转按它分派 */
    public String getJumpUrl() {
        return clickType;
    }

    public String getUnifiedUrl() {
        return unifiedUrl;
    }

    public int getJumpType() {
        return jumpType;
    }

    /** 语音闪屏的音频 */
    public String getVoice() {
        return audioUrl;
    }

    public OneShotConfig getOneShotConfig() {
        return oneShotConfig;
    }

    public String getShotImageUrl() {
        return shotImageUrl;
    }

    public ShotInfo getShotInfo() {
        return shotInfo;
    }

    public String toJson() {
        return json;
    }

    public int getWeight() {
        return weight;
    }

    public int getShowTime() {
        return showTime;
    }

    public long getWaitTime() {
        return waitTime;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
