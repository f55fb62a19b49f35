package com.zaltatro.ktv.android.match.helper;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;

/**
 * PK赛首页列表的页脚: 加到列表底部, 首页刷新时回到初始的提示, 换肤时重新着色。
 */
public class FooterHelper extends KtvBaseDelegate {

    private final TextView footerText;

    public FooterHelper(KtvBaseFragment fragment, View footerView, ListView listView) {
        super(fragment);
        footerText = (TextView) footerView.findViewById(R.id.ktv_match_footer_text);
        listView.addFooterView(footerView, null, false);
        reset();
        updateSkin();
    }

    public void reset() {
        footerText.setText("没有更多了");
    }

    public void updateSkin() {
        footerText.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT));
    }
}
