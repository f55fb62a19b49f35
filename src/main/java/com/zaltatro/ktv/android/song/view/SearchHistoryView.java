package com.zaltatro.ktv.android.song.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.song.songs.SearchRecList;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页打开时、输入框清空时显示的面板：上面是热门推荐（话题、主题，从点歌页热点搜索接口取，
 * K 房搜索不显示），下面是搜索历史和“清除历史”。点一项交给 SearchHistoryListener。
 */
public class SearchHistoryView {

    public interface SearchHistoryListener {
        void onHistoryClick(String text);

        void onClearHistory();

        void onRecommendClick(SearchRecList.SearchRecInfo hot);
    }

    private final KtvBaseFragment fragment;
    private final Context context;
    private final LinearLayout panel;
    private final LinearLayout recommendLayout;
    private final LinearLayout historyLayout;
    private final TextView clearView;
    private final int comeFrom;
    private int searchType;
    private boolean kroomMode;
    private boolean recommendShown;
    private List<String> historyList = new ArrayList<>();
    private SearchHistoryListener listener;

    public SearchHistoryView(KtvBaseFragment fragment, View root, int searchType, int comeFrom) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.searchType = searchType;
        this.comeFrom = comeFrom;
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        recommendLayout = new LinearLayout(context);
        recommendLayout.setOrientation(LinearLayout.VERTICAL);
        recommendLayout.setVisibility(View.GONE);
        historyLayout = new LinearLayout(context);
        historyLayout.setOrientation(LinearLayout.VERTICAL);
        clearView = createRow("清除历史");
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClearHistory();
                }
            }
        });
        panel.addView(recommendLayout);
        panel.addView(historyLayout);
        panel.addView(clearView);
        addAboveResults(root, panel);
    }

    /** 把面板加到页面里搜索结果区的前面（同一个父布局里）；找不到结果区时加到根布局 */
    static void addAboveResults(View root, View child) {
        View result = root.findViewById(R.id.ktv_search_result_layout);
        if (result != null && result.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) result.getParent();
            parent.addView(child, parent.indexOfChild(result), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (root instanceof ViewGroup) {
            ((ViewGroup) root).addView(child, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private TextView createRow(String text) {
        TextView row = new TextView(context);
        row.setPadding(32, 20, 32, 20);
        row.setText(text);
        return row;
    }

    public void setSearchHistoryListener(SearchHistoryListener listener) {
        this.listener = listener;
    }

    /** K 房搜索：不显示热门推荐 */
    public void setKRoomMode(boolean kroomMode) {
        this.kroomMode = kroomMode;
        if (kroomMode) {
            hideRecommend();
        }
    }

    /** 搜索类型，取热门推荐时带上 */
    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void showRecommend() {
        recommendShown = !kroomMode;
        recommendLayout.setVisibility(recommendShown && recommendLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    public void hideRecommend() {
        recommendShown = false;
        recommendLayout.setVisibility(View.GONE);
    }

    /** 取热门推荐（话题、主题）；取到后在显示推荐时列出 */
    public void loadRecommend() {
        if (kroomMode) {
            return;
        }
        new HotSearchRequest(context).load(searchType, comeFrom, this);
    }

    private void setRecommendList(List<SearchRecList.SearchRecInfo> list) {
        recommendLayout.removeAllViews();
        if (list != null) {
            for (final SearchRecList.SearchRecInfo info : list) {
                if (info == null) {
                    continue;
                }
                TextView row = createRow(info.getContent());
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onRecommendClick(info);
                        }
                    }
                });
                recommendLayout.addView(row);
            }
        }
        recommendLayout.setVisibility(recommendShown && recommendLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /** 换上新的历史；面板正在显示时马上重新列出 */
    public void setHistoryList(List<String> list) {
        historyList = list != null ? list : new ArrayList<String>();
        if (isShown()) {
            refreshView();
        }
    }

    /** 按当前的历史重新列出，并显示面板 */
    public void refreshView() {
        historyLayout.removeAllViews();
        for (final String text : historyList) {
            TextView row = createRow(text);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onHistoryClick(text);
                    }
                }
            });
            historyLayout.addView(row);
        }
        clearView.setVisibility(historyList.isEmpty() ? View.GONE : View.VISIBLE);
        panel.setVisibility(View.VISIBLE);
    }

    /** 回到刚打开时的样子：重新列出历史，推荐按原来的开关显示 */
    public void resetView() {
        refreshView();
        if (recommendShown) {
            showRecommend();
        }
    }

    public void hide() {
        panel.setVisibility(View.GONE);
    }

    /** 面板正在显示 */
    public boolean isShown() {
        return panel.getVisibility() == View.VISIBLE;
    }

    /** 点歌页热点搜索（话题、主题） */
    private static class HotSearchRequest extends BaseProtocol {

        HotSearchRequest(Context context) {
            super(context);
        }

        void load(int searchType, int comeFrom, final SearchHistoryView view) {
            putParam("searchType", searchType);
            putParam("comeFrom", comeFrom);
            ConfigKey configKey = KtvUrlConfigKeys.ktvHotSearchUrl;
            super.request2(configKey, ConfigUrls.getApiUrl(configKey), new ResponseHandler<SearchRecList>(SearchRecList.class) {
                @Override
                public void onSuccess(SearchRecList result, boolean fromCache) {
                    if (view.fragment.isAlive() && result != null) {
                        view.setRecommendList(result.getList());
                    }
                }

                @Override
                public void onFailure(int code, String msg, ProtocolError error) {
                }
            });
        }
    }
}
