package com.zaltatro.common.widget.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可侧滑出菜单的列表：setMenuCreator 给每一行建菜单，行向左滑时菜单从右侧露出，滑过菜单一半宽度
 * 松手即停在打开状态，否则收回。点菜单项交给 OnMenuItemClickListener（位置不含列表头部）并收回。
 * setDisallowIntercept(true) 时按下就不让父视图拦截触摸。
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private boolean disallowIntercept = true;
    private final int touchSlop;

    private float downX;
    private float downY;
    private boolean swiping;
    private ItemLayout touchedItem;
    private ItemLayout openedItem;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        this.menuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    public void setDisallowIntercept(boolean disallow) {
        this.disallowIntercept = disallow;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
        touchedItem = child instanceof ItemLayout ? (ItemLayout) child : null;
        if (openedItem != null && openedItem != touchedItem) {
            openedItem.close();
            openedItem = null;
        }
        if (disallowIntercept && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (!swiping && touchedItem != null && touchedItem.menuWidth() > 0
                        && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    swiping = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (swiping) {
                    touchedItem.swipeTo(touchedItem.startOffset - dx);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    if (touchedItem.getScrollX() > touchedItem.menuWidth() / 2) {
                        touchedItem.open();
                        openedItem = touchedItem;
                    } else {
                        touchedItem.close();
                    }
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** 一行：内容占满宽度，菜单在右侧，靠 scrollX 露出 */
    private class ItemLayout extends LinearLayout {
        View content;
        final LinearLayout menuView;
        SwipeMenu menu;
        int position;
        float startOffset;

        ItemLayout(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            menuView = new LinearLayout(context);
            menuView.setOrientation(HORIZONTAL);
        }

        void bind(View newContent, SwipeMenu newMenu, int newPosition) {
            position = newPosition;
            if (content != newContent) {
                removeAllViews();
                content = newContent;
                addView(content);
                addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
            menu = newMenu;
            buildMenu();
            scrollTo(0, 0);
            startOffset = 0;
        }

        private void buildMenu() {
            menuView.removeAllViews();
            if (menu == null) {
                return;
            }
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView tv = new TextView(getContext());
                tv.setText(item.getTitle());
                tv.setGravity(Gravity.CENTER);
                if (item.getTitleSize() > 0) {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                }
                tv.setTextColor(item.getTitleColor());
                if (item.getBackground() != 0) {
                    tv.setBackgroundResource(item.getBackground());
                }
                int pad = (int) (12 * getResources().getDisplayMetrics().density);
                tv.setPadding(pad, 0, pad, 0);
                final int index = i;
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onMenuItemClickListener != null) {
                            onMenuItemClickListener.onMenuItemClick(position, menu, index);
                        }
                        close();
                    }
                });
                int width = item.getWidth() > 0 ? item.getWidth() : LayoutParams.WRAP_CONTENT;
                menuView.addView(tv, new LayoutParams(width, LayoutParams.MATCH_PARENT));
            }
        }

        int menuWidth() {
            return menuView.getWidth();
        }

        void swipeTo(float offset) {
            scrollTo((int) Math.max(0, Math.min(offset, menuWidth())), 0);
        }

        void open() {
            scrollTo(menuWidth(), 0);
            startOffset = menuWidth();
        }

        void close() {
            scrollTo(0, 0);
            startOffset = 0;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (content != null) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                content.getLayoutParams().width = width;
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), getMeasuredHeight());
        }
    }

    /** 把每一行包进 ItemLayout，其余交给原适配器 */
    private class MenuAdapter implements ListAdapter {
        private final ListAdapter inner;

        MenuAdapter(ListAdapter inner) {
            this.inner = inner;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemLayout layout = convertView instanceof ItemLayout ? (ItemLayout) convertView : new ItemLayout(parent.getContext());
            View content = inner.getView(position, layout.content, parent);
            if (content.getLayoutParams() == null || !(content.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
                content.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            SwipeMenu menu = null;
            if (menuCreator != null) {
                menu = new SwipeMenu();
                menuCreator.create(menu);
            }
            layout.bind(content, menu, position);
            return layout;
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return inner.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return inner.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return inner.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return inner.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            inner.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            inner.unregisterDataSetObserver(observer);
        }
    }
}
