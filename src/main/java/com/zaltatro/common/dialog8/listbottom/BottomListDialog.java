package com.zaltatro.common.dialog8.listbottom;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.BaseDialog2;

/**
 * 有标题的，用于“单选列表”的底部对话框
 */
public class BottomListDialog extends BaseDialog2 {
	private static final int baseLayoutRes = R.layout.douge_base_bottom_dialog_layout;
    private static final int rowLayoutRes = R.layout.douge_dialog_option_row_bottom;
	protected ListView listView = null;
	protected CharSequence[] descriptions = null;
	protected CharSequence[] items = null;
	protected int selectedIndex = 0;
    protected BaseAdapter adapter;

    private int textGravity = Gravity.NO_GRAVITY;

    @Override
    protected int onCreateLayout() {
    	return baseLayoutRes ;
    };

    @Override
    protected int getRowLayoutId() {
    	return rowLayoutRes ;
    }

    protected View titleLayout;

    @Override
    protected View createTitleView() {
        titleLayout = getLayoutInflater().inflate(R.layout.comm_bottom_dialog_title_layout, null);
        return titleLayout;
    }

    protected TextView titleText= (TextView)(titleLayout.findViewById(R.id.common_botton_dialog_titleview));


    public void setHeaderText(CharSequence text){
        titleText.setText(text);
    }


    /**
     * 此界面构造函数
     */
    public BottomListDialog(Context context,CharSequence[] items,CharSequence[] descriptions,int selelctIndex) {
        super(context);

        View contentView = this.getLayoutInflater().inflate(R.layout.comm_bottom_list_dialog_layout, null);
        addBodyViews(new View[]{contentView});
        listView = (ListView)contentView.findViewById(R.id.common_dialog_list);
        this.items = items;
        this.descriptions = descriptions;
        this.adapter = createAdapter();
        this.listView.setAdapter(adapter);
        selectedIndex = selelctIndex;
        ViewCompat.setOverScrollMode(listView, ViewCompat.OVER_SCROLL_NEVER);
    }

    protected BaseAdapter createAdapter(){
    	return new ItemAdapter();
    }


    private class ItemAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return items.length;
        }
        @Override
        public Object getItem(int position) {
            return items[position];
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ItemHolder holder = null;
            if(convertView==null){
                holder = new ItemHolder();
                convertView = getLayoutInflater().inflate(R.layout.douge_list_buttom_dialog_item, null);
                holder.textView = (TextView)convertView.findViewById(R.id.item_title);
                holder.radioButton = (ImageButton)convertView.findViewById(R.id.item_rb);
                holder.divider = convertView.findViewById(R.id.kg_list_dialog_divider);
                convertView.setTag(holder);
            }else{
                holder= (ItemHolder)convertView.getTag();
            }
            holder.textView.setText(items[position]);
            if(textGravity!=Gravity.NO_GRAVITY ) {
                holder.textView.setGravity(textGravity);
            }

            holder.radioButton.setTag(new Integer(position));
            if(selectedIndex == position){
                holder.radioButton.setVisibility(View.VISIBLE);
                holder.textView.setContentDescription(holder.textView.getText()+"");
            }else{
                holder.radioButton.setVisibility(View.GONE);
                holder.textView.setContentDescription(holder.textView.getText()+"");
            }
            if(position == items.length-1){
                holder.divider.setVisibility(View.GONE);
            }else{
                holder.divider.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }
    static class ItemHolder{
        ImageButton radioButton;
        TextView textView;
        View divider;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        this.listView.setOnItemClickListener(listener);
    }

    public void setSelectedIndex(int index){
        selectedIndex = index;
        adapter.notifyDataSetChanged();
    }

    public TextView getTitleText() {
        return titleText;
    }

    @Override
    public boolean isListStyle() {
        return true;
    }

}
