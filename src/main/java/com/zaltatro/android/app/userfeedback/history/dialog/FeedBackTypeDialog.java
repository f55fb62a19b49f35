package com.zaltatro.android.app.userfeedback.history.dialog;

import android.content.Context;
import android.widget.TextView;

import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.dialog8.PopDialog;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;

/**
 * 选反馈类型：每个类型一行，点一行就选中它并关闭；下面只有取消按钮。
 */
public class FeedBackTypeDialog extends PopDialog {

    /** 与反馈页的类型顺序一致，下标即类型 */
    private static final String[] TYPE_LABELS = {"听歌问题", "看直播/MV问题", "K歌问题", "听歌识曲", "其他"};

    public interface OnTypeSelectedListener {
        void onTypeSelected(int feedbackType);
    }

    private OnTypeSelectedListener listener;
    private final int selectedType;

    public FeedBackTypeDialog(Context context, int selectedType) {
        super(context);
        this.selectedType = selectedType;
        setTitle("选择反馈类型");
        for (String label : TYPE_LABELS) {
            addOptionRow(new OptionRow(label));
        }
        setButtonMode(0);
    }

    /** 当前选中的类型用主文字颜色 */
    @Override
    public void bindOptionHint(TextView tv, OptionRow row) {
        super.bindOptionHint(tv, row);
        if (row.getPosition() == selectedType) {
            tv.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT));
        }
    }

    public void setOnTypeSelectedListener(OnTypeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onNegativeBtnClick() {
        cancel();
    }

    @Override
    protected void onOptionRowClick(OptionRow row) {
        if (listener != null) {
            listener.onTypeSelected(row.getPosition());
        }
    }
}
