package com.dalvatec.record.video.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import com.zaltatro.android.R;

import java.util.ArrayList;
import java.util.List;

public class TitleViewPager extends Gallery {
    private final String tag = "TitleViewPager";
    private TitleAdapter adapter;
    private int anchorX, baseX, minX, itemStep;
    private int itemWidth, itemHeight;
    private ColorStateList textColor;
    private float textSize = 10;
    private Paint indicatorPaint;
    //cornerRadius 不大于0时，不显示游标
    private int cornerRadius = 0;
    RectF indicatorRect = new RectF();
    private boolean shadowEnabled = true;

    public TitleViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAdapter();
    }

    public TitleViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAdapter() {
        adapter = new TitleAdapter();
        setAdapter(adapter);

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
    }

    public void setTabs(String[] tabs, float textSize, int itemWidth,
                        int itemHeight, ColorStateList textColor, int spacing, int cornerRadius,
                        int indicatorColor) {

        if (tabs != null) {
            adapter.clearItems();
            for (int i = 0; i < tabs.length; i++) {
                adapter.addItem(tabs[i]);
            }
        }
        setSpacing(spacing);

        this.textColor = textColor;
        this.textSize = textSize;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.cornerRadius = cornerRadius;

        indicatorPaint.setColor(indicatorColor);
    }

    public void setTextColor(ColorStateList textColor) {
        this.textColor = textColor;
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public void setRoundColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (getChildCount() > 1) {
            float firstItem = getChildAt(0).getX();
            if (anchorX == 0) {
                itemStep = (int) (getChildAt(1).getX() - firstItem);
                baseX = getWidth() / 2 - itemWidth / 2;
                minX = baseX - itemStep;
                anchorX = (baseX + minX) / 2;
            }

            int first = anchorX
                    - (int) ((baseX - firstItem) / itemStep) * itemStep;

            int offset = (itemStep / 2) - (int) (Math.abs(firstItem - first));
            offset += cornerRadius * 4;

            if(cornerRadius > 0) {
                indicatorRect.set(getWidth() / 2 - offset / 2, getHeight() - cornerRadius * 2,
                        getWidth() / 2 + offset / 2, getHeight());
                canvas.drawRoundRect(indicatorRect, cornerRadius,cornerRadius, indicatorPaint);
            }

        }
    }

    private class TitleAdapter extends BaseAdapter {
        private List<String> items = new ArrayList<String>();

        public void addItem(String item) {
            items.add(item);
            notifyDataSetChanged();
        }

        public void clearItems() {
            items.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = new TextView(parent.getContext());
                convertView.setLayoutParams(new Gallery.LayoutParams(itemWidth, itemHeight));
                ((TextView) convertView).setGravity(Gravity.CENTER_HORIZONTAL);
            }
            ((TextView) convertView).setText(items.get(position));
            ((TextView) convertView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            ((TextView) convertView).setTextColor(textColor);

            if (shadowEnabled) {
                ((TextView) convertView).setShadowLayer(2, 2, 2, getResources().getColor(R.color.dalvatec_black_20));
            } else {
                ((TextView) convertView).setShadowLayer(0, 0, 0, getResources().getColor(R.color.dalvatec_transparent));
            }

            return convertView;
        }
    }

    public void setShadow(boolean shadow) {
        this.shadowEnabled = shadow;
    }
}
