package com.zaltatro.android.mymusic.localmusic.protocol;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.android.mymusic.model.AlbumDetailInfo;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Asks the album service for the details of albums by id (comma separated album_ids). Blocking;
 * null when there is no readable answer.
 */
public class AlbumDetailProtocol {

    public static final ConfigKey ALBUM_DETAIL_URL = new ConfigKey("localmusic.url.album_detail");
    private static final String DEFAULT_URL = "http://album.music.example/v1/album/detail";

    public static AlbumDetailInfo requestAlbumDetails(int[] albumIds) {
        String url = MainConfigManager.getInstance().getString(ALBUM_DETAIL_URL);
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_URL;
        }
        StringBuilder ids = new StringBuilder();
        for (int id : albumIds) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(id);
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("album_ids", ids.toString());
        KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(false, ALBUM_DETAIL_URL, url, params);
        if (response == null || response.getResponseBytes() == null) {
            return null;
        }
        try {
            return new Gson().fromJson(new String(response.getResponseBytes(), Charset.forName("UTF-8")), AlbumDetailInfo.class);
        } catch (Exception e) {
            return null;
        }
    }
}
