/*
 * Turns a flat BaseAdapter into a grid inside a list. setAdapter wraps it in GridAdapter, which
 * reports ceil(items / columns) rows and builds each row as a horizontal LinearLayout of item
 * views sized to split the display width. Spacing, side margins, column count and listeners come
 * from KGGridListView attributes and are copied into the GridAdapter when it is created. Cell
 * clicks and long clicks are logged via DataCollector, then passed to the grid listeners with the
 * item's flat index.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.datacollect.view.KgListView;
import com.zaltatro.common.utils.LogUtils;

public class KGGridListView extends KgListView {
	public interface OnGridItemClickListener {
		public void onGridItemClick(int position);
	}
	public interface OnGridItemLongClickListener {
		public void onGridItemLongClick(int position);
	}
	private Context context;
	private int horizontalSpacing = 0;
	private int verticalSpacing = 0;
    /**
     * Left margin of the first cell in each row; it and rightSpacing are both subtracted from the
     * width shared by the cells.
     */
    private int leftSpacing = 0;
    private int rightSpacing = 0;
	private int numColumns = 1;
	private GridAdapter adapter;
	private OnGridItemClickListener itemClickListener;
	private OnGridItemLongClickListener itemLongClickListener;
    /**
     * When true and there are 3 columns, fillRow widens each cell by one pixel over the plain
     * quotient.
     */
    private boolean resetScreenWidth;
	
	public KGGridListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KGGridListView);
		horizontalSpacing = a.getDimensionPixelSize(R.styleable.KGGridListView_horizontalSpacing,0);
		verticalSpacing = a.getDimensionPixelSize(R.styleable.KGGridListView_verticalSpacing,0);
		leftSpacing = a.getDimensionPixelSize(R.styleable.KGGridListView_leftSpacing,0);
		rightSpacing = a.getDimensionPixelSize(R.styleable.KGGridListView_rightSpacing,0);
		numColumns = a.getInt(R.styleable.KGGridListView_kg_numColumns,1);
		a.recycle();
	}
	
	/**
	 * The adapter's copy is updated and rows are rebound, but new margins are applied only to rows
	 * that get rebuilt.
	 */
	public void setHorizontalSpacing(int horizontalSpacing){
		this.horizontalSpacing = horizontalSpacing;
		if(adapter != null){
			adapter.setHorizontalSpacing2(horizontalSpacing);
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Only the adapter's column count changes; getNumColumns still returns the attribute value. It
	 * does nothing until an adapter is set.
	 */
	public void setNumColumns(int numColumns){
		if(adapter != null){
			adapter.setColumns(numColumns);
		}
	}
	public int getNumColumns(){
		return numColumns;
	}

	public void setResetScreenWidth(boolean b)
	{
		resetScreenWidth = b;
	}

	public boolean isResetScreenWidth()
	{
		return resetScreenWidth;
	}
	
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
	 * When false, every bound row is cleared and rebuilt with fresh layout params, even if it
	 * already holds columns cells.
	 */
	private boolean reflowOnConfigChange = true;
	public void setConfigChange(boolean reflow) {
		this.reflowOnConfigChange = reflow;
	}
    
    /**
     * Height given to each cell's layout params; it is applied only when a row is built or
     * rebuilt.
     */
    private int itemVerticalSize = ViewGroup.LayoutParams.WRAP_CONTENT;
    
    public void setItemVerticalSize(int size){
    	itemVerticalSize = size;
    }
    private int getItemVerticalSize(){
    	return itemVerticalSize;
    }
	/**
	 * Shows the adapter's items numColumns to a row, with the spacing and listeners set on this view.
	 */
	public void setAdapter(BaseAdapter wrappedAdapter){
		// A new GridAdapter is made on each call and takes a snapshot of the current spacing,
		// column count and listeners.
		adapter = new GridAdapter<BaseAdapter>(wrappedAdapter);
		super.setAdapter(adapter);
	}
	/**
	 * Presents the wrapped adapter's items as rows of columns cells. Its spacing, column and
	 * listener fields are its own copies, changed only through its setters.
	 */
	public class GridAdapter<T extends BaseAdapter> extends BaseAdapter implements View.OnClickListener,View.OnLongClickListener{

		KGGridListView listView;
	    private Context context;
	    private int horizontalSpacing;
	    private int verticalSpacing;
        private int leftSpacing;
        private int rightSpacing;
	    private int columns;
	    private T wrappedAdapter;
	
	
	    private OnGridItemClickListener itemClickListener;
		private OnGridItemLongClickListener itemLongClickListener;

	    public GridAdapter(T wrappedAdapter) {
	            this.listView = KGGridListView.this;
	            this.context = KGGridListView.this.context;
	            this.wrappedAdapter = wrappedAdapter;
	            this.columns = numColumns;
	            this.horizontalSpacing = KGGridListView.this.horizontalSpacing;
	            this.verticalSpacing = KGGridListView.this.verticalSpacing;
	            this.leftSpacing = KGGridListView.this.leftSpacing;
	            this.rightSpacing = KGGridListView.this.rightSpacing;
	            this.itemClickListener = KGGridListView.this.itemClickListener;
	            this.itemLongClickListener = KGGridListView.this.itemLongClickListener;
	    }

	    /**
	     * With one column each item is its own row, so the row and flat positions are the same.
	     */
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	            if(columns == 1){
		            View view = wrappedAdapter.getView(position, convertView, parent);
		            setClickTags(view, position, position);
		            setLongClickTags(view, position, position);
		            return view;
	            }
	            return createItemView(position,convertView, parent);
	    }
	    protected View createItemView(int position,View convertView, ViewGroup parent) {
	            ViewGroup rowView;
	            if (convertView != null && convertView instanceof ViewGroup) {
	                rowView = (ViewGroup) convertView;
	            } else {
	                rowView = createRowLayout();
	                rowView.setClickable(false);
	                rowView.setFocusable(false);
	            }

	            return fillRow(rowView,position);
	    }
	    /**
	     * position is a row index, and cell i shows item columns * position + i. With 3 columns
	     * and 10 items, row 3 shows item 9, then hits index 10 and trims the other two slots.
	     */
	    protected ViewGroup fillRow(ViewGroup parent, int position) {
	            int itemCount = wrappedAdapter.getCount();
	            int childCount = parent.getChildCount();

	            for (int i = 0; i < columns; i++) {
	                int index = columns * position + i;
	                if(index == itemCount){
	                	//remove unused views of the last row
	                	removeUnusedViews(parent, index);
	                	return parent;
	                }
	                else if(index > itemCount){
	                	throw new UnknownError("unknowError");
	                }
	                // The cell in slot i is offered for reuse. Full rows that are not rebuilt keep
	                // this view only if the wrapped adapter fills it in place. After the clear at
	                // i == 0, later slots receive null.
	                View child = wrappedAdapter.getView(index, parent.getChildAt(i), parent);
	                setClickTags(child, position, index);
	                setLongClickTags(child, position, index);

	                // Checks if the layout needs to be rebuilt
	                if (childCount != columns || !listView.reflowOnConfigChange) {
	                    // Clear the row before rebuilding it
	                    if (i == 0 && childCount != 0) parent.removeAllViews();

	                    // Set the view layout
	                    LinearLayout.LayoutParams params;
	                    // Example: display 1080, spacing 10, side spacing 20 each, 3 columns gives
	                    // (1080 - 20 - 20 - 20) / 3 = 340.
	                    int itemContentWidth = (context.getResources().getDisplayMetrics().widthPixels - (columns - 1)
                                * horizontalSpacing - this.leftSpacing - rightSpacing) / columns;

						// The widened width makes the remaining space an exact multiple of 3,
						// giving one pixel more than before in every case. With a 1080 display and
						// 40 pixels of fixed spacing, 1040 % 3 = 2, so the width becomes 1081 and
						// each cell is (1081 - 40) / 3 = 347 instead of 346.
						if (listView.isResetScreenWidth() && columns == 3)
						{
							int width = context.getResources().getDisplayMetrics().widthPixels;

							width = width + columns - (width - (columns - 1)
										* horizontalSpacing - this.leftSpacing - rightSpacing) % columns;

							itemContentWidth = (width - (columns - 1)
										* horizontalSpacing - this.leftSpacing - rightSpacing) / columns;
						}
						
	                    // The last cell ends the row with rightSpacing and the others are
	                    // separated by horizontalSpacing. Every cell gets verticalSpacing below
	                    // it, and the first also gets leftSpacing.
	                    if (i == columns - 1) {
		                    params = new LinearLayout.LayoutParams(itemContentWidth, listView.getItemVerticalSize());
	                    	params.rightMargin = rightSpacing;
	                    } else {
		                	params = new LinearLayout.LayoutParams(itemContentWidth, listView.getItemVerticalSize());
		                	params.rightMargin = horizontalSpacing;
	                    }
	                	params.bottomMargin = verticalSpacing;
                        
                    if (i == 0) {
                    	params.leftMargin = this.leftSpacing;
                    } 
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
	     * itemCount is the index where the items end. With 3 columns and 10 items, (10 - 1) % 3 =
	     * 0, so slots 2 and 1 are removed.
	     */
	    private void removeUnusedViews(ViewGroup parent, int itemCount) {
	            int remainCount = columns - 1 - (itemCount - 1) % columns;
	            for(int j =0;j < remainCount;j ++){
	            	View child = (View) parent.getChildAt(columns - 1 - j);
	            	if(child != null){
	            		parent.removeView(child);
	            	}
	            }
	    }
	
	    /**
	     * No padding is set here; the outer spacing comes from the first and last cells' margins.
	     */
	    protected ViewGroup createRowLayout() {
	            LinearLayout rowLayout = new LinearLayout(context);
	            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
	            rowLayout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	            return rowLayout;
	    }
	
	    /**
	     * Stores both the row and the flat index; dispatch reads only the flat index. Cells bound
	     * while no listener is held get no handler.
	     */
	    private boolean setClickTags(View child, int position, int realPosition) {
	        if (itemClickListener == null) {
	            return false;
	        }

	        child.setOnClickListener(this);
	        child.setTag(R.id.kggrid_item_pos, position);
	        child.setTag(R.id.kggrid_item_realPos, realPosition);

	        return true;
	    }
	    private boolean setLongClickTags(View child, int position, int realPosition) {
	        if (itemLongClickListener == null) {
	            return false;
	        }

	        child.setOnLongClickListener(this);
	        child.setTag(R.id.kggrid_item_pos, position);
	        child.setTag(R.id.kggrid_item_realPos, realPosition);
	        LogUtils.debug("BLUE","after setTag(a,b), the tagObject would be " + String.valueOf(child.getTag()));

	        return true;
	    }
	    public void setItemClickListener(OnGridItemClickListener itemClickListener) {
	            this.itemClickListener = itemClickListener;
	    }
	    public void setItemLongClickListener(OnGridItemLongClickListener itemLongClickListener) {
	            this.itemLongClickListener = itemLongClickListener;
	    }
	    /**
	     * Rows round up: 10 items in 3 columns give 4 rows, and an empty adapter gives 0.
	     */
	    @Override
	    public int getCount() {
            return (int) Math.ceil((double)(wrappedAdapter.getCount())/columns);
	    }
	
	    @Override
	    public Object getItem(int position) {
	            return wrappedAdapter.getItem(position);
	    }
	
	    @Override
	    public long getItemId(int position) {
	            return wrappedAdapter.getItemId(position);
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
	    public boolean isEnabled(int position) {
	            return wrappedAdapter.isEnabled(position);
	    }
	
	    @Override
	    public int getItemViewType(int position) {
	            return wrappedAdapter.getItemViewType(position);
	    }
	
	    @Override
	    public int getViewTypeCount() {
	            return wrappedAdapter.getViewTypeCount();
	    }
	
	    @Override
	    public boolean isEmpty() {
	            return wrappedAdapter.isEmpty();
	    }
	    
	    public T getAdapter(){
	    	return wrappedAdapter;
	    }
	    public void dispatchItemClick(View view) {
	        OnGridItemClickListener listener = itemClickListener;
	        int position = (Integer)view.getTag(R.id.kggrid_item_realPos);
	        itemClickListener.onGridItemClick(position);
	    }
	    /**
	     * Nothing is refreshed here. Rows whose cell count differs from the new value are rebuilt
	     * when next bound, e.g. full 3-cell rows after a change to 4.
	     */
	    public void setColumns(int cols){
	    	columns = cols;
	    }
	    /**
	     * Only stores the value; callers refresh the list, as setHorizontalSpacing does.
	     */
	    public void setHorizontalSpacing2(int horizontalSpacing){
	    	this.horizontalSpacing = horizontalSpacing;
	    }
	    /**
	     * Returning false reports the long click as not handled to the framework.
	     */
	    public boolean dispatchItemLongClick(View view) {
	    	OnGridItemLongClickListener listener = itemLongClickListener;
	        int position = (Integer)view.getTag(R.id.kggrid_item_realPos);
	    	itemLongClickListener.onGridItemLongClick(position);
	    	return false;
	    }

        /**
         * Tracking failures are swallowed so the grid listener still gets the click.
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
