package com.zaltatro.android.common.delegate;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.zaltatro.android.app.process.EnvManager;

/**
 * 列表的编辑（多选）状态：是否在编辑模式、是否已全选。选中项记在 {@link EnvManager} 里。
 */
public class ContentDelegate extends BaseDelegate {

    public interface Callback {
    }

    private final Callback callback;
    private final ListDelegate listDelegate;
    private boolean editMode;
    private boolean allSelected;

    public ContentDelegate(DelegateFragment fragment, Callback callback, ListDelegate listDelegate) {
        super(fragment);
        this.callback = callback;
        this.listDelegate = listDelegate;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) {
            allSelected = false;
        }
    }

    /**
     * 选中的条数不少于列表的数据条数（不算表头表尾）时为全选
     */
    public boolean isAllSelected() {
        ListView listView = listDelegate == null ? null : listDelegate.getListView();
        ListAdapter adapter = listView == null ? null : listView.getAdapter();
        if (adapter == null) {
            return false;
        }
        int count = adapter.getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
        int selected = EnvManager.getSelectedIds().length;
        return count > 0 && selected >= count;
    }

    public void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
    }

    /**
     * 选中项变化后刷新全选状态
     */
    public void refreshEditState() {
        allSelected = editMode && isAllSelected();
    }
}
