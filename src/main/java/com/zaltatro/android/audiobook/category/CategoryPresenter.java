package com.zaltatro.android.audiobook.category;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.android.audiobook.category.widget.filter.FilterParams;
import com.zaltatro.android.audiobook.contract.CategoryContract;
import com.zaltatro.android.audiobook.entity.AudiobookCategoryModel;
import com.zaltatro.android.audiobook.entity.ProgramPartitionsContentBean;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 分类标签页的专辑：GET 配置项 CATEGORY_ALBUMS_URL 的地址（没有配置时用默认地址），按页（每页 PAGE_SIZE 条）
 * 带上标签、排序与“只看免费”。请求在后台线程上等页面首次启动后发出，结果回到主线程交给页面。
 * 第一页失败时整页显示失败，之后的页失败时显示在列表底部。
 */
public class CategoryPresenter implements CategoryContract.Presenter {
    public static final ConfigKey CATEGORY_ALBUMS_URL = new ConfigKey("audiobook.category_albums_url");
    private static final String DEFAULT_URL = "http://audiobook.music.example/v1/category/albums";
    static final int PAGE_SIZE = 20;

    private final CategoryContract.View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int page = 1;
    private boolean hasNext = true;
    private boolean loading;
    private boolean loadedOnce;
    private int generation;
    private volatile boolean destroyed;
    /** 只取免费专辑（限时免费页） */
    private final boolean freeOnly;

    public CategoryPresenter(CategoryContract.View view) {
        this(view, false);
    }

    public CategoryPresenter(CategoryContract.View view, boolean freeOnly) {
        this.view = view;
        this.freeOnly = freeOnly;
    }

    @Override
    public void loadData(final ProgramPartitionsContentBean.ProgramTagsBean tag, final FilterParams params) {
        if (loading || destroyed) {
            return;
        }
        loading = true;
        final int requestPage = page;
        final int requestGeneration = generation;
        if (!loadedOnce) {
            view.showInitialLoading();
        }
        final Map<String, Object> query = new HashMap<String, Object>();
        query.put("tag_id", tag.getTag_id());
        query.put("sort", params.sort);
        query.put("free", freeOnly || params.freeOnly ? 1 : 0);
        query.put("page", requestPage);
        query.put("pagesize", PAGE_SIZE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                view.awaitFirstStart();
                final AudiobookCategoryModel model = request(query);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoaded(requestGeneration, requestPage, model);
                    }
                });
            }
        }).start();
    }

    private static AudiobookCategoryModel request(Map<String, Object> query) {
        AudiobookCategoryModel model = requestJson(CATEGORY_ALBUMS_URL, DEFAULT_URL, query, AudiobookCategoryModel.class);
        return model != null && model.isValid() ? model : null;
    }

    /** One page of an audiobook list from the configured address (else the default); null when the request fails. */
    static <T> T requestJson(ConfigKey urlKey, String defaultUrl, Map<String, Object> query, Class<T> type) {
        String url = MainConfigManager.getInstance().getString(urlKey);
        if (TextUtils.isEmpty(url)) {
            url = defaultUrl;
        }
        try {
            KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(true, urlKey, url, query);
            if (response == null || response.getResponseBytes() == null) {
                return null;
            }
            return new Gson().fromJson(new String(response.getResponseBytes(), Charset.forName("UTF-8")), type);
        } catch (Exception e) {
            // an unreadable answer is a failed request
            return null;
        }
    }

    private void onLoaded(int requestGeneration, int requestPage, AudiobookCategoryModel model) {
        if (requestGeneration != generation) {
            return;
        }
        loading = false;
        if (destroyed) {
            return;
        }
        boolean first = requestPage == 1;
        if (model == null) {
            if (first) {
                view.showFailure();
            } else {
                view.showLoadMoreError(0, "加载失败");
            }
            return;
        }
        loadedOnce = true;
        hasNext = model.hasNext();
        page = requestPage + 1;
        if (first && model.getAlbumsData().isEmpty()) {
            view.showEmptyResult();
            view.hideLoadMoreFooter();
            return;
        }
        view.onDataLoaded(model);
        view.showContent();
        view.setLoadMoreState(hasNext, first);
    }

    @Override
    public void reset() {
        generation++;
        loading = false;
        page = 1;
        hasNext = true;
    }

    @Override
    public void reload(ProgramPartitionsContentBean.ProgramTagsBean tag, FilterParams params) {
        loadData(tag, params);
    }

    @Override
    public boolean canLoad() {
        return !loading && hasNext && !destroyed;
    }

    @Override
    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
