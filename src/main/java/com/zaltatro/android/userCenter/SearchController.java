package com.zaltatro.android.userCenter;

import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

/**
 * 好友/关注列表的搜索：点列表头的搜索条进入搜索，搜索框的文字变了就交给监听者筛选，
 * 退出时清空文字并收起搜索框。
 */
public class SearchController {

    public interface SearchListener {
        void onTextChanged(CharSequence keyword);

        void onSearchModeChanged(boolean searching);

        void onClear();

        void onCancel();
    }

    private final Fragment fragment;
    private View searchBar;
    private EditText input;
    private SearchListener listener;
    private BaseAdapter adapter;
    private boolean searching;
    private boolean muted;

    public SearchController(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * @param searchBar    搜索框（EditText，或含一个 EditText 的布局），不搜索时收起
     * @param searchButton 列表头里进入搜索的按钮
     */
    public void bindViews(View searchBar, View searchButton) {
        this.searchBar = searchBar;
        if (searchBar instanceof EditText) {
            input = (EditText) searchBar;
        } else if (searchBar instanceof ViewGroup) {
            input = findEditText(searchBar);
        }
        if (searchBar != null) {
            searchBar.setVisibility(View.GONE);
        }
        if (input != null) {
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (muted || listener == null) {
                        return;
                    }
                    // 清空的文字也交给筛选：监听者的筛选把空关键字当作全部
                    listener.onTextChanged(s.toString());
                }
            });
        }
        if (searchButton != null) {
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterSearch();
                }
            });
        }
    }

    public void setHint(String hint) {
        if (input != null) {
            input.setHint(hint);
        }
    }

    public void setSearchListener(SearchListener listener) {
        this.listener = listener;
    }

    /** 筛选后刷新的列表 */
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    public String getKeyword() {
        return input == null ? "" : input.getText().toString();
    }

    private void enterSearch() {
        if (searching) {
            return;
        }
        searching = true;
        if (searchBar != null) {
            searchBar.setVisibility(View.VISIBLE);
            searchBar.requestFocus();
        }
        if (listener != null) {
            listener.onSearchModeChanged(true);
        }
    }

    /** 退出搜索：清空文字，收起搜索框，列表回到全部 */
    public void exitSearch() {
        reset();
        if (listener != null) {
            listener.onSearchModeChanged(false);
            listener.onCancel();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** 列表数据变了，用当前的关键字重新筛选 */
    public void refreshSearch() {
        String keyword = getKeyword();
        if (searching && listener != null && !TextUtils.isEmpty(keyword)) {
            listener.onTextChanged(keyword);
        }
    }

    /** 不通知监听者地回到不搜索的状态 */
    public void reset() {
        searching = false;
        if (input != null) {
            muted = true;
            input.setText("");
            muted = false;
        }
        if (searchBar != null) {
            searchBar.setVisibility(View.GONE);
        }
        if (fragment != null && fragment.getActivity() != null && searchBar != null) {
            android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                    fragment.getActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
            }
        }
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
