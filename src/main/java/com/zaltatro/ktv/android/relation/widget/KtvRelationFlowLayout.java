/*
 * Shows each first-level relation from RelationConfigCache as a tappable rounded text item and
 * tracks which ids the user has picked. populate rebuilds the items and clears the picks. Each
 * click is tracked, then toggleSelection flips the item's style and its id in selectedIds, and the
 * callback is told. Whether one or many picks are allowed follows the flag passed to populate. The
 * getters turn the picked ids into a list, an id string or a name string, and refreshSelection
 * clears the picks shown.
 */
package com.zaltatro.ktv.android.relation.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.dto.sing.news.RelationFirst;
import com.zaltatro.ktv.android.common.helper.RelationConfigCache;
import com.zaltatro.ktv.android.common.widget.RoundRectTextView;
import com.zaltatro.ktv.android.kroom.view.flowlayout.FlowLayout;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * select条目选择条件控件
 */
public class KtvRelationFlowLayout extends FlowLayout implements View.OnClickListener{

    private Context mContext;
    private boolean singleSelect; // true:代表可多选, false:只能选一项
    private Set<Integer> selectedIds; //元素是:一级标签ID
    /**
     * Told after every click on an item whose tag is an Integer, once the selection has already
     * changed.
     */
    private ItemClickCallback itemClickCallback;
    
	private boolean isSingleSelect() {
    	return singleSelect;
    }
	
	public void setItemClickCallback(ItemClickCallback itemClickCallback){
		this.itemClickCallback = itemClickCallback;
	}
	
	public interface ItemClickCallback{
		void onItemClick();
	}
	
    public KtvRelationFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }
    
    /**
     * 添加name项
     * @param single  true时可多选
     * @param w
     * @param margin
     */
    public void populate(boolean single,int w,int margin) {
    	// A missing or empty cache returns before anything changes, so earlier items and picks
    	// stay as they were.
    	SparseArray<RelationFirst> dataList = RelationConfigCache.getFirstLevels();
        if(dataList == null || dataList.size() == 0){
            return;
        }
        this.singleSelect = single;
        // The set is created on the first populate that finds data; before that the selection
        // helpers see null and treat nothing as picked.
        if(selectedIds == null)
        	selectedIds = new HashSet<Integer>();
        if(selectedIds != null)
        	selectedIds.clear();
        
        removeAllViews();
        for(int i = 0;i < dataList.size();i++){
        	RelationFirst data = dataList.valueAt(i);
        	if(data != null)
        		addNameItem(data,w,(i + 1) % 3 == 0 ? 0 : margin);
        }
    }
    
    /**
     * 参数详见:{@link #populate(boolean, int, int)}
     * @param data
     * @param w
     * @param margin
     */
    private void addNameItem(RelationFirst data,int w,int margin){
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        view = inflater.inflate(R.layout.ktv_relation_name_item, null);
        RoundRectTextView nTv = (RoundRectTextView) view;
        nTv.setText(data.getfName());
        // The first-level id, narrowed to int, is stored as the tag; clicks and refreshSelection
        // read the id back from it.
        nTv.setTag(Integer.valueOf((int) data.getfId()));
        setItemStyle(nTv,false);
        // Each item has the fixed width w, a height of 34dp and a 13dp gap below it.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, CommonUtils.dpToPx(mContext, 34.0F));
        lp.setMargins(0, 0, margin, CommonUtils.dpToPx(mContext, 13.0F));
        nTv.setLayoutParams(lp);
        nTv.setOnClickListener(this);
        this.addView(nTv);
    }
    
    private void setItemStyle(RoundRectTextView tv,boolean select){
        if(tv == null)
            return;
        // Picked items get the red skin fill with white text; unpicked ones get a white fill with
        // grey text.
        if(select){
            tv.setNormalColor(mContext.getResources().getColor(com.zaltatro.common.R.color.skin_douge_red));
            tv.setTextColor(Color.WHITE);
            tv.setDrawStrokeColor(mContext.getResources().getColor(com.zaltatro.common.R.color.skin_color_se2));
        }else{
            tv.setNormalColor(Color.WHITE);
            tv.setTextColor(Color.parseColor("#888888"));
            tv.setDrawStrokeColor(Color.parseColor("#3326272B"));
        }
    }
    
    /** View tag就为地id,直接传入个id进来判断即可 */
    private boolean isSelected(int id){
    	if(selectedIds != null)
    		return selectedIds.contains(id);
    	return false;
    }
    
    private void addSelectedId(int id){
    	if(selectedIds != null)
    		selectedIds.add(id);
    }
    
	public void handleClick(View v) {
		Object tag = v.getTag();
		// Views without an Integer tag are ignored and do not trigger the callback.
		if(tag instanceof Integer){
			toggleSelection(v);
			if (itemClickCallback != null)
				itemClickCallback.onItemClick();
		}
    }
    
    /**
     * 改变被点击的Item样式
     * @param item
     */
    private void toggleSelection(View item){
    	RoundRectTextView tv = null;
    	if(item instanceof RoundRectTextView){
    		tv = (RoundRectTextView) item;
    	}
    	if(tv == null)
    		return;
    	
    	// The tag is parsed through its string form; a tag that does not parse yields 0.
    	int id = StringUtils.parseInt(""+item.getTag(), 0);
    	// A false flag means at most one pick: picking an item unstyles every other item and
    	// empties the set first, while tapping the picked item leaves nothing picked.
    	if(!isSingleSelect()){ //只能选一项
    		if(isSelected(id)){
    			if(selectedIds != null)
    				selectedIds.remove(id);
    			setItemStyle(tv,false);
    		}else{
    			for(int i = 0 ;i < getChildCount();i++){
    				View child = getChildAt(i);
    				if(!(child instanceof RoundRectTextView))
    					continue;
    				if(child != tv){
    					setItemStyle((RoundRectTextView)child,false);
    				}
    			}
    			setItemStyle(tv,true);
    			if(selectedIds != null)
    				selectedIds.clear();
    			addSelectedId(id);
    		}
    	}else{// 可多选
    		// With the flag true each tap just flips that one item and its id.
    		if(isSelected(id)){
    			if(selectedIds != null)
    				selectedIds.remove(id);
    			setItemStyle(tv,false);
    		}else{
    			setItemStyle(tv,true);
    			addSelectedId(id);
    		}
    	}
    }
    
    /** 返回:一级标签id列表 */
    public List<Integer> getFIds(){
    	// No picks gives null, not an empty list; the list order follows HashSet iteration, not
    	// the order of the items.
    	if(CollectionUtils.isEmpty(selectedIds))
    		return null;
    	List<Integer> ids = new ArrayList<Integer>();
    	for (Integer i : selectedIds)
			ids.add(i);
    	return ids;
    }
    
    /** 一级标签id拼成字串,每项后跟, */
    public String getFIdsForStr(){
    	if(CollectionUtils.isEmpty(selectedIds))
    		return null;
    	
    	// Every id is followed by a comma, the last one included: picks 3 and 7 give "3,7," or
    	// "7,3,".
    	StringBuffer sb = new StringBuffer();
    	for (Integer i : selectedIds){
    		sb.append(i).append(",");
    	}
    	return sb.toString();
    }
    
	/** 返回:由所选标签对应的类型名组成的字串,中间用,隔开 */
    public String getFTypeStr(){
    	if(CollectionUtils.isEmpty(selectedIds))
    		return null;
    	StringBuffer sb = new StringBuffer();
    	for (Integer i : selectedIds){
    		String s = RelationConfigCache.getFirstName(i.intValue());
    		// Ids whose name is empty are skipped, so the result can hold fewer names than there
    		// are picks.
    		if(!StringUtils.isEmpty(s))
    			sb.append(s).append(",");
    	}
    	
    	// Drops the final comma, so names A and B give "A,B"; if every name was empty the result
    	// is "" rather than null.
    	return StringUtils.isEmpty(sb.toString()) ? "" : sb.substring(0, sb.length() - 1);
    }

    /** 清除所有已选项并恢复为未选样式 */
	public void refreshSelection(){
		for(int i = 0; i < getChildCount(); i++){
			View child = getChildAt(i);
			if(!(child instanceof RoundRectTextView))
				continue;
			RoundRectTextView tv = (RoundRectTextView) child;
			int id = StringUtils.parseInt(""+tv.getTag(), 0);
			// Only ids that match a shown item are removed; an id in the set with no matching item
			// stays.
			if(isSelected(id)){
				if(selectedIds != null)
					selectedIds.remove(id);
				setItemStyle(tv, false);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Any failure while tracking is swallowed so the click still reaches handleClick.
		try {
			DataCollector.getInstance().trackClick(v);
		} catch (Throwable e) {
		}
		handleClick(v);
	}
}
