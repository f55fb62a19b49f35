package com.zaltatro.common.dialog8.listbottom;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.common.dialog8.BaseDialog2;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;

/**
 * 有标题的，用于选项列表的底部对话框
 */
public class OptionListDialog extends BaseDialog2 {

	static class OptionHolder {
		TextView textView;
	}

	private class OptionAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return options.length;
		}

		@Override
		public Object getItem(int position) {
			return options[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OptionHolder holder = null;
			if (convertView == null) {
				holder = new OptionHolder();
				convertView = getLayoutInflater().inflate(
						com.zaltatro.common.R.layout.common_dialog_option_row,
						null);
				holder.textView = (TextView) convertView
						.findViewById(com.zaltatro.common.R.id.common_optionhint);
				holder.textView.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT));
				convertView.setTag(holder);
			} else {
				holder = (OptionHolder) convertView.getTag();
			}
			holder.textView.setText(options[position]);
			return convertView;
		}

	}

	 View titleLayout;
	 View listLayout;
	protected ListView listView;
	 OptionAdapter adapter;
	private CharSequence[] options = null;

	public void setOptions(CharSequence[] options) {
		this.options = options;
		listView.setAdapter(this.adapter);
	}

	@Override
	protected View createTitleView() {
		titleLayout = this.getLayoutInflater().inflate(
				com.zaltatro.common.R.layout.comm_bottom_dialog_title, null);
		return titleLayout;
	}

	@Override
	protected View[] createBodyViews() {
		listLayout = this.getLayoutInflater().inflate(
				com.zaltatro.common.R.layout.comm_bottom_list_dialog_layout, null);
		listView = (ListView) listLayout
				.findViewById(com.zaltatro.common.R.id.common_dialog_list);
		adapter = new OptionAdapter();
		return new View[] { listLayout };
	}

	public OptionListDialog(Context context) {
		super(context);
		ViewCompat.setOverScrollMode(listView,ViewCompat.OVER_SCROLL_NEVER);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.listView.setOnItemClickListener(listener);
	}

	TextView titleText = ((TextView) (titleLayout
			.findViewById(com.zaltatro.common.R.id.common_botton_dialog_titleview)));

	public void setHeaderText(CharSequence text) {
		titleText.setText(text);
	}

	public void setHeaderResId(int resid) {
		titleText.setText(getContext().getResources().getText(resid));
	}
}
