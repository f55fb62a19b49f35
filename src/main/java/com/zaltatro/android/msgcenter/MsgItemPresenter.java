package com.zaltatro.android.msgcenter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.flexowebview.KugouWebUtils;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.msgcenter.commonui.adapter.MsgBaseAdapter;
import com.zaltatro.common.msgcenter.commonui.presenter.ItemPresenter;
import com.zaltatro.common.msgcenter.entity.MsgSystemEntity;
import com.zaltatro.common.msgcenter.helper.TimeFormatUtil;

/**
 * 系统消息的一行：标题、正文和时间；带链接的消息点开是它的网页。
 */
public class MsgItemPresenter<T extends MsgSystemEntity> implements ItemPresenter {

    private final AbsFrameworkFragment fragment;
    private final MsgBaseAdapter<T> adapter;

    public MsgItemPresenter(AbsFrameworkFragment fragment, MainFragmentContainer container, MsgBaseAdapter<T> adapter,
                            int msgType) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.kg_msg_system_item, parent, false);
        }
        final T entity = adapter.getItem(position);
        TextView title = (TextView) convertView.findViewById(R.id.kg_msg_system_item_title);
        title.setText(entity.title);
        title.setVisibility(TextUtils.isEmpty(entity.title) ? View.GONE : View.VISIBLE);
        ((TextView) convertView.findViewById(R.id.kg_msg_system_item_content)).setText(entity.content);
        ((TextView) convertView.findViewById(R.id.kg_msg_system_item_time))
                .setText(entity.addtime > 0 ? TimeFormatUtil.formatShortTime(entity.addtime * 1000L) : "");
        convertView.setOnClickListener(TextUtils.isEmpty(entity.url) ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KugouWebUtils.startWebActivity(fragment.getActivity(), entity.title, entity.url);
            }
        });
        return convertView;
    }
}
