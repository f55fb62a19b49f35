package com.zaltatro.android.app.flexowebview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.web.WebCallback;

import java.util.List;

/**
 * 网页标题栏的菜单。菜单项的 id：0 刷新，1 用浏览器打开，2 复制链接，4 分享，5 输入地址（测试用），7 网页自定（点了
 * 调网页给的 callbackName）。MenuCollection 把菜单项和网页页面连起来：点一项时先交给为它的位置设的监听，
 * 没有监听时做这一项自己的事（5 没有自己的事）。
 */
public class MenuBuilder {
    public static final int ID_REFRESH = 0;
    public static final int ID_BROWSER = 1;
    public static final int ID_COPY_URL = 2;
    public static final int ID_SHARE = 4;
    public static final int ID_INPUT_URL = 5;
    public static final int ID_CUSTOM = 7;

    public interface MenuItemClickListener {
        /** 处理了返回 true */
        boolean onItemClick(int itemId, int count);
    }

    public static class MenuItem {
        public final int id;
        public int iconRes;
        public Bitmap iconBitmap;
        /** 网页给的标题，空时显示 defaultTitle */
        public String title;
        public String defaultTitle;
        /** 网页给的字号（像素的两倍），0 为默认 */
        public int titleSize;
        public int position = -1;
        public String callbackName;
        public boolean redDot;
        public String redText;

        public MenuItem(int id, String title, Bitmap icon, int titleSize) {
            this.id = id;
            this.title = title;
            this.iconBitmap = icon;
            this.titleSize = titleSize;
        }

        public MenuItem(int id, int iconRes, String title, int titleSize) {
            this.id = id;
            this.iconRes = iconRes;
            this.title = title;
            this.titleSize = titleSize;
        }

        public MenuItem(int id, int titleRes, int iconRes, String title) {
            this(id, titleRes, iconRes);
            this.title = title;
        }

        public MenuItem(int id, int titleRes, int iconRes) {
            this.id = id;
            this.iconRes = iconRes;
            this.defaultTitle = KGCommonApplication.getContext().getString(titleRes);
        }

        public void setCallbackName(String callbackName) {
            this.callbackName = callbackName;
        }

        public void setRedDot(boolean redDot, String redText) {
            this.redDot = redDot;
            this.redText = redText;
        }
    }

    public static class MenuCollection {
        private final DelegateFragment fragment;
        private final WebCallback webCallback;
        private final List<MenuItem> items;
        private final SparseArray<MenuItemClickListener> listeners = new SparseArray<MenuItemClickListener>();
        private int clickCount;

        MenuCollection(DelegateFragment fragment, WebCallback webCallback, List<MenuItem> items) {
            this.fragment = fragment;
            this.webCallback = webCallback;
            this.items = items;
        }

        public List<MenuItem> getItems() {
            return items;
        }

        public void setOnItemClickListener(int position, MenuItemClickListener listener) {
            listeners.put(position, listener);
        }

        public boolean performItemClick(MenuItem item) {
            if (item == null) {
                return false;
            }
            clickCount++;
            MenuItemClickListener listener = listeners.get(item.position);
            if (listener != null) {
                return listener.onItemClick(item.id, clickCount);
            }
            if (webCallback == null) {
                return false;
            }
            switch (item.id) {
                case ID_REFRESH:
                    webCallback.reFresh();
                    return true;
                case ID_BROWSER:
                    webCallback.openUrlByOuter(webCallback.getCurrentUrl());
                    return true;
                case ID_COPY_URL:
                    return copyUrl(webCallback.getCurrentUrl());
                case ID_SHARE:
                    webCallback.shareContent(webCallback.getCurrentUrl());
                    return true;
                case ID_CUSTOM:
                    if (!TextUtils.isEmpty(item.callbackName)) {
                        webCallback.loadUrl("javascript:" + item.callbackName);
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }

        private boolean copyUrl(String url) {
            Context context = fragment != null && fragment.getActivity() != null
                    ? fragment.getActivity() : KGCommonApplication.getContext();
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard == null || TextUtils.isEmpty(url)) {
                return false;
            }
            clipboard.setPrimaryClip(ClipData.newPlainText("url", url));
            ToastUtils.show(context, "链接已复制");
            return true;
        }
    }

    /** 菜单项列表在之后加进来的也算在菜单里 */
    public MenuCollection createMenu(DelegateFragment fragment, WebCallback webCallback, List<MenuItem> items) {
        return new MenuCollection(fragment, webCallback, items);
    }
}
