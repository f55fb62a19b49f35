package com.zaltatro.android.audiobook.category;

import android.os.Handler;
import android.os.Looper;

import com.zaltatro.android.audiobook.contract.GuessLikeContract;
import com.zaltatro.android.audiobook.entity.AduioGuessLikeDataBean;
import com.zaltatro.android.audiobook.entity.AudioVipTagsEntity;
import com.zaltatro.common.config.ConfigKey;

import java.util.HashMap;
import java.util.Map;

/**
 * VIP 标签页的“猜你喜欢”：GET 配置项 GUESS_LIKE_URL 的地址（没有配置时用默认地址），按页带上标签与
 * 是否只要 VIP 专辑（vip=1，全部时 0）。请求在后台线程上等页面首次启动后发出，结果回到主线程。
 * 没有回答时第一页整页失败，之后的页失败显示在列表底部；读得出的回答都交给页面（无效的显示为空）。
 */
public class GuessLikePresenterImpl implements GuessLikeContract.GuessLikePresenter {
    public static final ConfigKey GUESS_LIKE_URL = new ConfigKey("audiobook.vip_guess_like_url");
    private static final String DEFAULT_URL = "http://audiobook.music.example/v1/vip/guess_like";

    private final GuessLikeContract.GuessLikeView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int page = 1;
    private boolean hasNext = true;
    private boolean loading;
    private volatile boolean destroyed;

    public GuessLikePresenterImpl(GuessLikeContract.GuessLikeView view) {
        this.view = view;
    }

    @Override
    public void loadData(AudioVipTagsEntity.TagDataBean tag, boolean defaultMode, boolean refresh) {
        if (loading || destroyed) {
            return;
        }
        loading = true;
        if (refresh) {
            page = 1;
            hasNext = true;
        }
        final int requestPage = page;
        if (requestPage == 1) {
            view.showLoading();
        }
        final Map<String, Object> query = new HashMap<String, Object>();
        query.put("tag_id", tag.getTag_id());
        query.put("vip", defaultMode ? 0 : 1);
        query.put("page", requestPage);
        query.put("pagesize", CategoryPresenter.PAGE_SIZE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                view.awaitFirstStart();
                final AduioGuessLikeDataBean data = request(query);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoaded(requestPage, data);
                    }
                });
            }
        }).start();
    }

    private static AduioGuessLikeDataBean request(Map<String, Object> query) {
        return CategoryPresenter.requestJson(GUESS_LIKE_URL, DEFAULT_URL, query, AduioGuessLikeDataBean.class);
    }

    private void onLoaded(int requestPage, AduioGuessLikeDataBean data) {
        loading = false;
        if (destroyed) {
            return;
        }
        boolean first = requestPage == 1;
        if (data == null) {
            if (first) {
                view.showFailure();
            } else {
                view.showLoadMoreError(0, "加载失败");
            }
            return;
        }
        view.onDataLoaded(data);
        if (data.isValid()) {
            hasNext = data.getData().hasNext();
            page = requestPage + 1;
            view.showContent();
            view.setLoadMoreState(hasNext, first);
        } else {
            hasNext = false;
        }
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
