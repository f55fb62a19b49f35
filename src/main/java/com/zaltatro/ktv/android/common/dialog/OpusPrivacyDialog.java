package com.zaltatro.ktv.android.common.dialog;

import android.content.Context;
import android.widget.ListView;

import com.zaltatro.common.dialog8.listbottom.OptionListDialog;

/**
 * 作品公开/私密选择弹窗：第 0 项公开，第 1 项私密，当前的选择打勾。
 */
public class OpusPrivacyDialog extends OptionListDialog {

    public OpusPrivacyDialog(Context context) {
        super(context);
        setHeaderText("作品可见范围");
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        setOptions(new CharSequence[]{"公开作品", "私密作品"});
    }

    public void setSelection(int position) {
        listView.setItemChecked(position, true);
    }

    public void showWithSelection(int position) {
        setSelection(position);
        show();
    }
}
