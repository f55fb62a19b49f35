package com.zaltatro.ktv.android.song.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.dto.sing.song.songs.GuestULike;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;

import java.util.List;

/**
 * "猜你喜欢"的嘉宾推荐：模块建一次，之后每次 setData 换上新的推荐再显示。推荐条目
 * （{@link GuestULike}）在这一版没有字段，弹窗写出推荐了几位。
 */
public class GuestULikeDialog extends BaseKtvDialog {

    private TextView message;

    public GuestULikeDialog(KtvBaseFragment fragment) {
        super(fragment.getActivity());
    }

    public void setData(List<GuestULike> guests) {
        int count = guests == null ? 0 : guests.size();
        message.setText(count > 0 ? "为你推荐了 " + count + " 位嘉宾" : "暂时没有推荐的嘉宾");
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        message = new TextView(inflater.getContext());
        message.setTextColor(0xFF333333);
        root.addView(message);
        Button close = new Button(inflater.getContext());
        close.setText("知道了");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(close);
        return root;
    }
}
