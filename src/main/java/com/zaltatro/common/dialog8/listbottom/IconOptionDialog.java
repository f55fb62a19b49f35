package com.zaltatro.common.dialog8.listbottom;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.BaseDialog2;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.widget.SkinCommonImageView;

import java.util.ArrayList;

/**
 * 有标题的，选中项显示图标的选项列表底部对话框
 */
public class IconOptionDialog extends BaseDialog2 {

    public static class OptionItem {

        public String text;
        public int iconResId;
        public boolean checked;//是否被选中
    }

    static class IconHolder {
        TextView textView;
        SkinCommonImageView iconView;
    }

    private class IconAdapter extends BaseAdapter {

        private ArrayList<OptionItem> items = new ArrayList<OptionItem>();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IconHolder holder = null;
            if (convertView == null) {
                holder = new IconHolder();
                convertView = getLayoutInflater().inflate(
                        R.layout.common_dialog_option_row_with_icon,
                        null);
                holder.textView = (TextView) convertView
                        .findViewById(R.id.common_optionhint);
                holder.iconView = (SkinCommonImageView) convertView
                        .findViewById(R.id.common_option_iv);
                holder.textView.setTextColor(SkinManager2.getInstance()
                        .getColor(SkinColorType.PRIMARY_TEXT));

                convertView.setTag(holder);

            } else {
                holder = (IconHolder) convertView.getTag();
            }
            if (items.get(position).checked) {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView
                        .setImageResource(items.get(position).iconResId);
                holder.iconView.updateSkin();

            } else {
                holder.iconView.setVisibility(View.INVISIBLE);
            }
            holder.textView.setText(items.get(position).text);
            return convertView;
        }

    }

    private View titleLayout;
    private View listLayout;
    private ListView listView;
    private IconAdapter adapter;

    @Override
    protected View createTitleView() {
        titleLayout = this.getLayoutInflater().inflate(
                R.layout.comm_bottom_dialog_title, null);
        return titleLayout;
    }

    @Override
    protected View[] createBodyViews() {
        listLayout = this.getLayoutInflater().inflate(
                R.layout.comm_bottom_list_dialog_layout, null);
        listView = (ListView) (listLayout
                .findViewById(R.id.common_dialog_list));
        adapter = new IconAdapter();
        listView.setAdapter(adapter);
        return new View[] { listLayout };
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    protected IconOptionDialog() {
        super(null);
    }

}
