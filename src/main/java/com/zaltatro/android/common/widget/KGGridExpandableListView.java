/*
 * Shows the children of each expandable-list group as grid rows. A wrapping adapter reports
 * ceil(children / columns) rows per group and builds each row as a horizontal LinearLayout holding
 * up to that many child views taken from the wrapped adapter. Cells are tagged with their group
 * and flat child index. Clicks and long clicks are logged through DataCollector and then handed to
 * grid listeners that receive those two positions. The listener setters on the view forward to the
 * adapter whenever one is held.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;

public class KGGridExpandableListView extends ExpandableListView{
	public interface OnGridItemClickListener {
		public void onGridItemClick(int groupPosition,int childPosition);
	}
	public interface OnGridItemLongClickListener {
		public void onGridItemLongClick(int groupPosition,int childPosition);
	}
	private Context context;
	private int horizontalSpacing = 0;
	private int verticalSpacing = 0;
	private int numColumns = 1;
	private ExpandableGridAdapter adapter;
	private OnGridItemClickListener itemClickListener;
	private OnGridItemLongClickListener itemLongClickListener;
	/**
	 * Serves as both the left and the right padding of each new row and, doubled, is subtracted
	 * from the display width when cells are sized; rows that already exist keep the padding they
	 * were created with.
	 */
	private int childItemMarginLeft = 0;
	
	public KGGridExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KGGridListView);
		horizontalSpacing = a.getDimensionPixelSize(R.styleable.KGGridListView_horizontalSpacing,0);
		verticalSpacing = a.getDimensionPixelSize(R.styleable.KGGridListView_verticalSpacing,0);
		numColumns = a.getInt(R.styleable.KGGridListView_kg_numColumns,1);
		a.recycle();
		// A transparent child divider keeps the list from drawing visible lines between grid rows.
		setChildDivider(context.getResources().getDrawable(R.drawable.transparent));
	}
	
	public void setChildItemMarginLeft(int marginLeft){
		this.childItemMarginLeft = marginLeft;
	}
	/**
	 * Cells bound before a listener exists get no click handler until the adapter binds them
	 * again.
	 */
	public void setOnGridItemClickListener(OnGridItemClickListener itemClickListener){
		this.itemClickListener = itemClickListener;
		if(adapter != null){
			adapter.setItemClickListener(this.itemClickListener);
		}
	}
	public void setOnGridItemLongClickListener(OnGridItemLongClickListener itemLongClickListener){
		this.itemLongClickListener = itemLongClickListener;
		if(adapter != null){
			adapter.setItemLongClickListener(this.itemLongClickListener);
		}
	}
	/**
	 * Wraps an expandable adapter of type T: group calls pass straight through, while each group's
	 * children are regrouped into rows of the configured column count. The adapter is also the
	 * click and long-click handler for every cell it tags.
	 */
	private class ExpandableGridAdapter<T extends BaseExpandableListAdapter> extends BaseExpandableListAdapter implements View.OnClickListener,View.OnLongClickListener {

		KGGridExpandableListView listView;
	    private Context context;
	    private int horizontalSpacing;
	    private int bottomMargin;
	    private int columns;
	    private T wrappedAdapter;

	
	    private OnGridItemClickListener itemClickListener;
		private OnGridItemLongClickListener itemLongClickListener;

		/**
		 * A fresh row is made non-clickable and non-focusable so touches and focus go to its cells
		 * instead of the row.
		 */
		protected View createChildView(int groupPosition, int position,boolean isLastChild, View convertView, ViewGroup parent) {
	            ViewGroup rowView;
	            if (convertView != null && convertView instanceof ViewGroup) {
	                rowView = (ViewGroup) convertView;
	            } else {
	                rowView = createRowLayout();
	                rowView.setClickable(false);
	                rowView.setFocusable(false);
	            }

	            return fillChildRow(rowView,groupPosition, position,isLastChild);
	    }
	    /**
	     * Here position is a row index, and cell i shows child columns * position + i. With 3
	     * columns and 7 children, row 2 fills index 6, then stops at index 7 and trims the row.
	     */
	    protected ViewGroup fillChildRow(ViewGroup parent,int groupPosition, int position, boolean isLastChild) {
	            int itemCount = wrappedAdapter.getChildrenCount(groupPosition);
	            int childCount = parent.getChildCount();

	            for (int i = 0; i < columns; i++) {
	                int index = columns * position + i;
	                // Reaching the child count mid-row means this is a short last row.
	                if(index == itemCount){
	                	//remove unused views of the last row
	                	removeUnusedViews(parent, index);
	                	return parent;
	                }
	                else if(index > itemCount){
	                	throw new UnknownError("unknowError");
	                }
	                // The cell already in slot i is offered for reuse. A row that already holds
	                // exactly columns cells is not re-added to, so the wrapped adapter must fill
	                // that view in place for the new content to show. In a rebuild, the clear at i
	                // == 0 empties the row, so later slots receive null and get fresh views.
	                View child = wrappedAdapter.getChildView(groupPosition, index,isLastChild,parent.getChildAt(i), parent);
	                setClickTags(child, groupPosition, index);
	                setLongClickTags(child,groupPosition, index);

	                // Checks if the layout needs to be rebuilt
	                if (childCount != columns) {
	                    // Clear the row before rebuilding it
	                    if (i == 0 && childCount != 0) parent.removeAllViews();

	                    // Set the view layout
	                    LinearLayout.LayoutParams params;
	                    // Width example: display 1080, margin 30, 3 columns, spacing 15 gives
	                    // (1080 - 60 - 30) / 3 = 330. The last cell gets no margins, so the row
	                    // ends at its padding.
	                    if (i == columns - 1) {
		                	int itemContentWidth = (context.getResources().getDisplayMetrics().widthPixels - 2 * listView.childItemMarginLeft - (columns - 1) * horizontalSpacing) / columns;
		                    params = new LinearLayout.LayoutParams(itemContentWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
	                    } else {
		                	int itemContentWidth = (context.getResources().getDisplayMetrics().widthPixels - 2 * listView.childItemMarginLeft - (columns - 1) * horizontalSpacing) / columns;
		                    params = new LinearLayout.LayoutParams(itemContentWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
	                    	params.rightMargin = horizontalSpacing;
	                    	params.bottomMargin = bottomMargin;
	                    }

	                    // Blocking descendant focus makes the whole cell the focus and click
	                    // target rather than its inner views.
	                    child.setFocusable(true);
	                    child.setClickable(true);
	                    if (child instanceof ViewGroup) {
	                        ((ViewGroup) child).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
	                    }
	                    parent.addView(child, params);
	                }
	            }
	            return parent;
	    }

	    /**
	     * itemCount is the index where the children end. With 3 columns and 7 children, (7 - 1) %
	     * 3 = 0, so two views are removed, from slot 2 then slot 1, leaving slot 0. Removing from
	     * the end keeps the lower slots' indexes valid.
	     */
	    private void removeUnusedViews(ViewGroup parent, int itemCount) {
	            int remainCount = columns - 1 - (itemCount - 1) % columns;
	            for(int j =0;j < remainCount;j ++){
	            	View child = (View)parent.getChildAt(columns - 1 - j);
	            	if(child != null){
	            		parent.removeView(child);
	            	}
	            }
	    }
	
	    /**
	     * Rows fill the list width and are padded on both sides by the list view's child margin.
	     */
	    protected ViewGroup createRowLayout() {
	            LinearLayout rowLayout = new LinearLayout(context);
	            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
	            rowLayout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	            rowLayout.setPadding(listView.childItemMarginLeft, 0, listView.childItemMarginLeft, 0);
	            return rowLayout;
	    }
	
	    /**
	     * The tags hold the group and the flat child index, not the row, so the listener sees
	     * positions in the wrapped adapter. Nothing is set when no listener is held.
	     */
	    private boolean setClickTags(View child, int groupPosition, int realPosition) {
	        if (itemClickListener == null) {
	            return false;
	        }

	        child.setOnClickListener(this);
	        child.setTag(R.id.child_position, realPosition);
	        child.setTag(R.id.group_position, groupPosition);

	        return true;
	    }
	    /**
	     * Writes the same two tags as the click path, so either path alone is enough for dispatch.
	     */
	    private boolean setLongClickTags(View child,int groupPosition, int realPosition) {
	        if (itemLongClickListener == null) {
	            return false;
	        }

	        child.setOnLongClickListener(this);
	        child.setTag(R.id.child_position, realPosition);
	        child.setTag(R.id.group_position, groupPosition);

	        return true;
	    }
	    
	
	    public void setItemClickListener(OnGridItemClickListener itemClickListener) {
	            this.itemClickListener = itemClickListener;
	    }
	    public void setItemLongClickListener(OnGridItemLongClickListener itemLongClickListener) {
	            this.itemLongClickListener = itemLongClickListener;
	    }
	    @Override
	    public boolean hasStableIds() {
	            return wrappedAdapter.hasStableIds();
	    }
	    @Override
	    public void registerDataSetObserver(DataSetObserver set) {
	            wrappedAdapter.registerDataSetObserver(set);
	    }
	    @Override
	    public void unregisterDataSetObserver(DataSetObserver set) {
	            wrappedAdapter.unregisterDataSetObserver(set);
	    }
	
	    @Override
	    public boolean areAllItemsEnabled() {
	            return wrappedAdapter.areAllItemsEnabled();
	    }
	
	    @Override
	    public boolean isEmpty() {
	            return wrappedAdapter.isEmpty();
	    }
	    
	    /**
	     * Reads back the tags written when the cell was bound; the cell only carries this handler
	     * if those tags were set.
	     */
	    public void dispatchItemClick(View view) {
	        OnGridItemClickListener listener = itemClickListener;
	        int groupPosition = (Integer)view.getTag(R.id.group_position);
	        int position = (Integer)view.getTag(R.id.child_position);
	        itemClickListener.onGridItemClick(groupPosition,position);
	    }

	    /**
	     * Returning false reports the long click as not handled to the framework.
	     */
	    public boolean dispatchItemLongClick(View view) {
	    	OnGridItemLongClickListener listener = itemLongClickListener;
	        int groupPosition = (Integer)view.getTag(R.id.group_position);
	        int position = (Integer)view.getTag(R.id.child_position);
	    	itemLongClickListener.onGridItemLongClick(groupPosition,position);
	    	return false;
	    }
		@Override
		public int getGroupCount() {
			return wrappedAdapter.getGroupCount();
		}
		/**
		 * Rows per group round up: 7 children in 3 columns give 3 rows, and a group with no
		 * children gives 0.
		 */
		@Override
		public int getChildrenCount(int groupPosition) {
            return (int) Math.ceil((double)(wrappedAdapter.getChildrenCount(groupPosition))/columns);
		}
		@Override
		public Object getGroup(int groupPosition) {
			return wrappedAdapter.getGroup(groupPosition);
		}
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return wrappedAdapter.getChild(groupPosition, childPosition);
		}
		@Override
		public long getGroupId(int groupPosition) {
			return wrappedAdapter.getGroupId(groupPosition);
		}
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return wrappedAdapter.getChildId(groupPosition, childPosition);
		}
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			return wrappedAdapter.getGroupView(groupPosition, isExpanded, convertView, parent);
		}
		/**
		 * A single column needs no row wrapper, so the child view is returned directly, only
		 * tagged for clicks.
		 */
		@Override
		public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
			if(columns == 1){
				View child = wrappedAdapter.getChildView(groupPosition, childPosition,isLastChild, convertView, parent);
				setClickTags(child,groupPosition, childPosition);
				setLongClickTags(child,groupPosition, childPosition);
				return child;
			}
			return createChildView(groupPosition, childPosition,isLastChild, convertView, parent);
		}
		/**
		 * Children are not selectable through the list itself, so cell input goes only through the
		 * handlers set on each cell.
		 */
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}
		 /**
		  * Tracking failures are swallowed so the grid listener still runs.
		  */
		 @Override
	    public void onClick(View view) {
	        try {
                DataCollector.getInstance().trackClick(view);
            }
            catch (Throwable e) {
                // data collection must not break the click
            }
            dispatchItemClick(view);
	    }
    
	    @Override
	    public boolean onLongClick(View view) {
	        try {
                DataCollector.getInstance().trackLongClick(view);
            }
            catch (Throwable e) {
                // data collection must not break the long click
            }
            return dispatchItemLongClick(view);
	    }
	}
}
