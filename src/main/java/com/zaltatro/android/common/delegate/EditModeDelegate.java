package com.zaltatro.android.common.delegate;

import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * 列表的编辑（多选）模式：enterEditMode 让列表可多选，exitEditMode 或 setEditable(false) 退出；
 * 进出与标题交给 EditModeListener。
 */
public class EditModeDelegate {

    public interface EditModeListener {
        void onSelectChanged(boolean toWhat);

        void onEditExit();

        void onEditStart();

        void onTitleSet(String title);
    }

    private final EditModeListener listener;
    private boolean editMode;
    private int editType;
    private String title;
    private String sourcePath;
    private ListView listView;

    public EditModeDelegate(EditModeListener listener) {
        this.listener = listener;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditable(boolean editable) {
        if (!editable) {
            exitEditMode();
        }
    }

    public void setEditType(int editType) {
        this.editType = editType;
    }

    public void setTitle(String title) {
        this.title = title;
        if (listener != null) {
            listener.onTitleSet(title);
        }
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public void enterEditMode(BaseAdapter adapter, ListView listView) {
        this.listView = listView;
        editMode = true;
        if (listView != null) {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        }
        if (listener != null) {
            listener.onEditStart();
        }
    }

    public void exitEditMode() {
        if (!editMode) {
            return;
        }
        editMode = false;
        if (listView != null) {
            listView.clearChoices();
            listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        }
        if (listener != null) {
            listener.onEditExit();
        }
    }
}
