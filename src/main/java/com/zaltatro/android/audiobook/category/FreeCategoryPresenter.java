package com.zaltatro.android.audiobook.category;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.android.audiobook.contract.FreeCategoryContract;
import com.zaltatro.android.audiobook.entity.AudioVipTagsEntity;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import java.nio.charset.Charset;
import java.util.HashMap;

/**
 * 限时免费页的标签：GET 配置项 FREE_TAGS_URL 的地址（没有配置时用默认地址），在后台线程上等页面首次启动后发出。
 * 有标签时显示内容，没有标签时显示空，没有回答或读不了时显示重试。
 */
public class FreeCategoryPresenter {
    public static final ConfigKey FREE_TAGS_URL = new ConfigKey("audiobook.free_tags_url");
    private static final String DEFAULT_URL = "http://audiobook.music.example/v1/free/tags";

    private final FreeCategoryContract.IView view;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public FreeCategoryPresenter(FreeCategoryContract.IView view) {
        this.view = view;
    }

    public void loadTags() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                view.waitForStart();
                final AudioVipTagsEntity entity = request();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (entity == null) {
                            view.showRefresh();
                        } else if (entity.getData().isEmpty()) {
                            view.showEmpty();
                        } else {
                            view.showContent();
                            view.onDataLoaded(entity);
                        }
                    }
                });
            }
        }).start();
    }

    private static AudioVipTagsEntity request() {
        String url = MainConfigManager.getInstance().getString(FREE_TAGS_URL);
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_URL;
        }
        try {
            KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(true, FREE_TAGS_URL, url, new HashMap<String, Object>());
            if (response == null || response.getResponseBytes() == null) {
                return null;
            }
            AudioVipTagsEntity entity = new Gson().fromJson(new String(response.getResponseBytes(), Charset.forName("UTF-8")), AudioVipTagsEntity.class);
            return entity != null && entity.isValid() ? entity : null;
        } catch (Exception e) {
            // an unreadable answer is a failed request
            return null;
        }
    }
}
