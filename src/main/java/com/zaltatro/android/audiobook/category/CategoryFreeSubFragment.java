package com.zaltatro.android.audiobook.category;

import android.os.Bundle;

/**
 * 限时免费页的一个标签页：与分类标签页相同的专辑列表，只列免费专辑。
 */
public class CategoryFreeSubFragment extends CategorySubFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new CategoryPresenter(this, true);
    }
}
