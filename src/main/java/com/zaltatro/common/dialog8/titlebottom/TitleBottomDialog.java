package com.zaltatro.common.dialog8.titlebottom;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.playlist.PlaylistDialog;

/**
 * 带标题的底部对话框
 */
public class TitleBottomDialog extends PlaylistDialog implements AdapterView.OnItemClickListener {
	private View titleLayout;
	private TextView titleText=null;
    @Override
    protected View createTitleView() {
        titleLayout = this.getLayoutInflater().inflate(R.layout.comm_bottom_dialog_title_layout, null);
        titleText = ((TextView)titleLayout.findViewById(R.id.common_botton_dialog_titleview));
        return titleLayout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    protected TitleBottomDialog() { super(null); }

}
