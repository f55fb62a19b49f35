package com.zaltatro.android.common.delegate;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/**
 * 标题栏按钮的点击回调，由页面交给标题栏委托
 */
public class FragmentListDelegate {

    public interface BackClickListener {
        void onBackClick(View v);
    }

    public interface TitleClickListener {
        void onTitleClick(View v);
    }

    public interface RightClickListener {
        void onRightClick(View v);
    }

    public interface ClickListener {
        void onClick(View v);
    }

    /**
     * 标题栏菜单键：点中时先 onViewSelected，再由 onCreateMenu 填菜单，选中一项时 onMenuItemClick
     */
    public interface ListDelegateCallback {
        void onCreateMenu(Menu menu);

        void onViewSelected(View view);

        void onMenuItemClick(MenuItem item);
    }
}
