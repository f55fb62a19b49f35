package com.zaltatro.android.audiobook.category;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.android.audiobook.contract.CategoryMainContract;
import com.zaltatro.android.audiobook.entity.CategoryTagsEntity;
import com.zaltatro.android.audiobook.entity.ProgramPartitionsContentBean;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类主页的标签：页面参数带着标签时直接用，否则 GET 配置项 CATEGORY_TAGS_URL 的地址（没有配置时用默认地址）
 * 取分区的标签，在后台线程上等页面首次启动后发出。没有回答或读不了时页面显示重试。
 */
public class CategoryMainPresenter implements CategoryMainContract.IPresenter {
    public static final ConfigKey CATEGORY_TAGS_URL = new ConfigKey("audiobook.category_tags_url");
    private static final String DEFAULT_URL = "http://audiobook.music.example/v1/category/tags";

    private final CategoryMainContract.IView view;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public CategoryMainPresenter(CategoryMainContract.IView view) {
        this.view = view;
    }

    @Override
    public void loadData(final int partitionId, String categoryName, List<ProgramPartitionsContentBean.ProgramTagsBean> tags) {
        if (tags != null && !tags.isEmpty()) {
            view.showContent();
            view.onDataLoaded(new CategoryTagsEntity(tags));
            return;
        }
        view.showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                view.waitForStart();
                final CategoryTagsEntity entity = request(partitionId);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (entity == null) {
                            view.showRefresh();
                        } else {
                            view.showContent();
                            view.onDataLoaded(entity);
                        }
                    }
                });
            }
        }).start();
    }

    private static CategoryTagsEntity request(int partitionId) {
        String url = MainConfigManager.getInstance().getString(CATEGORY_TAGS_URL);
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_URL;
        }
        Map<String, Object> query = new HashMap<String, Object>();
        query.put("partition_id", partitionId);
        try {
            KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(true, CATEGORY_TAGS_URL, url, query);
            if (response == null || response.getResponseBytes() == null) {
                return null;
            }
            CategoryTagsEntity entity = new Gson().fromJson(new String(response.getResponseBytes(), Charset.forName("UTF-8")), CategoryTagsEntity.class);
            return entity != null && entity.isValid() ? entity : null;
        } catch (Exception e) {
            // an unreadable answer is a failed request
            return null;
        }
    }
}
