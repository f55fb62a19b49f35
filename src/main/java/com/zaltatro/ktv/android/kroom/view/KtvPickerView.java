package com.zaltatro.ktv.android.kroom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class KtvPickerView extends View {

    private OnSelectListener onSelectListener;

    /**
     * 选项的高度
     */
    protected float itemHeight = 80;
    /**
     * 文字大小，也用作相邻项间距的基准
     */
    protected float textSize = 40;
    /**
     * 选中项的透明度
     */
    protected float maxAlpha = 255;
    /**
     * 非选中项的透明度
     */
    protected float minAlpha = 120;

    /**
     * View的宽
     */
    private int viewWidth;
    /**
     * View的高
     */
    private int viewHeight;


    /**
     * 数据项
     */
    protected List<String> items;

    /**
     * 选中项（上方的第一项）与中间截线的距离
     */
    protected float scrollOffset = 0;
    /**
     * 选中项在数据项中的索引
     */
    protected int selectedIndex;

    /**
     * 上一个touch的Y坐标
     */
    protected float lastTouchY;

    private Paint selectedPaint, secondaryPaint;

    /**
     * 是否测量完成
     */
    private boolean ready = false;

    private String maxValue;
    private String minValue;
    /**
     * 标题
     */
    private String label = "";
    private int minTextSize;
    private int maxTextSize;

    protected Timer timer;
    protected ScrollTask scrollTask;

    private AccessibilityManager accessibilityManager = null;

    public interface OnSelectListener {
        void onSelected(String item);
    }

    public KtvPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPaints(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PickerView);
        try {
            label = a.getString(0);
        } finally {
            a.recycle();
        }
    }

    public void setOnSelectListener(OnSelectListener p) {
        this.onSelectListener = p;
    }

    public String getCurItem() {
        return items.get(selectedIndex);
    }

    private void notifySelectChanged() {
        String selectItem = items.get(selectedIndex);
        if (onSelectListener != null)
            onSelectListener.onSelected(selectItem);

        if (Build.VERSION.SDK_INT >= 21) {
            if (isAccessibilityFocused()) {
                String announcedContent = String.format("", selectItem, label);
                sendAccessibilityText(announcedContent);
            }
        } else {
            String announcedContent = String.format("", selectItem, label);
            sendAccessibilityText(announcedContent);
        }

    }

    public void setData(List<String> datas) {
        this.items = datas;
        selectedIndex = datas.size() / 4;
        invalidate();
    }

    /**
     * 设置选中的index
     *
     * @param index
     */
    public void setSelected(int index) {
        selectedIndex = index;
        int distance = items.size() / 2 - selectedIndex;
        if (distance < 0) {
            for (int i = 0; i < -distance; i++) {
                moveFirstToEnd();
                selectedIndex--;
            }
        } else if (distance > 0) {
            for (int i = 0; i < distance; i++) {
                moveLastToFront();
                selectedIndex++;
            }
        }

        invalidate();
    }

    /**
     * 设置选中的值
     *
     * @param selected
     */
    public void setSelected(String selected) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(selected)) {
                setSelected(i);
                return;
            }
        }
    }

    /**
     * 循环向前滚动指定的次数
     *
     * @param offset
     */
    private void rotateForward(int offset) {
        for (int i = 0; i < offset; i++) {
            moveFirstToEnd();
        }
    }

    /**
     * 将第一个元素加入到数据源的末尾
     */
    private void moveFirstToEnd() {
        String firstItem = items.get(0);
        items.remove(0);
        items.add(firstItem);
    }


    /**
     * 向后循环滚动指定的次数
     *
     * @param offset
     */
    private void rotateBackward(int offset) {
        for (int i = 0; i < offset; i++) {
            moveLastToFront();
        }
    }

    /**
     * 将最后一个元素加入到数据源的开头
     */
    private void moveLastToFront() {
        String lastItem = items.get(items.size() - 1);
        items.remove(items.size() - 1);
        items.add(0, lastItem);
    }

    private int configuredMinTextSize = 0;
    private int configuredMaxTextSize = 0;

    public void setMaxTextsize(int maxTextSize) {
        this.configuredMaxTextSize = maxTextSize;
    }

    public void setMinTextsize(int minTextSize) {
        this.configuredMinTextSize = minTextSize;
    }

    public void setSelectedColor(int color) {
        if (selectedPaint != null) {
            selectedPaint.setColor(color);
        }
    }

    public void setMaxValue(String max) {
        this.maxValue = max;
    }

    public void setMinValue(String min) {
        this.minValue = min;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // 根据布局大小分别平分各部分布局大小
        itemHeight = viewHeight / 7f;

        maxTextSize = configuredMaxTextSize > 0 ? configuredMaxTextSize : DeviceUtils.dip2px(getContext(), 18);
        minTextSize = configuredMinTextSize > 0 ? configuredMinTextSize : DeviceUtils.dip2px(getContext(), 14);
        textSize = itemHeight / 2.2f;
        // 控件初始化完成，控件绘制执行ondraw方法前也会先走measure方法
        // 增加ready标志位，只有测量完成后才进行绘制
        ready = true;
        invalidate();
    }

    protected void initPaints(Context context) {
        timer = new Timer();
        items = new ArrayList<String>();

        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setTextSize(CommonUtils.dpToPx(context, 16));
        selectedPaint.setColor(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT));

        secondaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondaryPaint.setColor(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT));
        secondaryPaint.setStyle(Paint.Style.FILL);
        secondaryPaint.setTextSize(CommonUtils.dpToPx(context, 15));
        secondaryPaint.setTextAlign(Paint.Align.CENTER);

        accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (ready) {
            drawSelectedItem(canvas);
        }
    }

    /**
     * 绘制选中的Item，以及其上下相邻的item
     *
     * @param canvas
     */
    private void drawSelectedItem(Canvas canvas) {
        float f = calcAlpha(viewHeight / 4f, scrollOffset);

        selectedPaint.setAlpha((int) (minAlpha + f * (maxAlpha - minAlpha)));
        double drawX = viewWidth / 2d;
        double drawY = viewHeight / 2d + scrollOffset;
        Paint.FontMetricsInt fmi = selectedPaint.getFontMetricsInt();
        double offset = fmi.bottom / 2d + fmi.top / 2d;
        drawY -= offset;
        canvas.drawText(items.get(selectedIndex), (float) drawX, (float) drawY, selectedPaint);

        if (!items.get(selectedIndex).equals(minValue)) {//最小值上边不画其他的数字了
            lastAboveValue = -1;
            for (int i = 1; (selectedIndex - i) >= 0; i++) {
                drawNeighbor(canvas, i, -1);
            }
        }

        if (!items.get(selectedIndex).equals(maxValue)) {//最大值下边不画其他的数字了
            lastBelowValue = -1;
            for (int i = 1; (selectedIndex + i) < items.size(); i++) {
                drawNeighbor(canvas, i, 1);
            }
        }
    }

    int lastAboveValue = -1;
    int lastBelowValue = -1;

    /**
     * 按一定方向(上/下)绘制相邻的项
     *
     * @param canvas
     * @param i
     * @param direction (-1表示上方，1表示下方)
     */
    private void drawNeighbor(Canvas canvas, int i, int direction) {
        float baseOffset = textSize * 2.8f * i;
        float extraOffset = direction * scrollOffset;
        float distanceToCenter = baseOffset + extraOffset;
        secondaryPaint.setAlpha((int) minAlpha);
        double drawY = direction * distanceToCenter;
        Paint.FontMetricsInt fmi = secondaryPaint.getFontMetricsInt();
        double offset = fmi.bottom / 2d + fmi.top / 2d;
        drawY -= offset;
        drawY += viewHeight / 2d;
        float vCenter = (float) drawY;
        String text = items.get(selectedIndex + direction * i);
        if (direction == -1) {
            if (lastAboveValue > Integer.parseInt(text) || lastAboveValue == -1) {
                text = items.get(selectedIndex + direction * i);
                canvas.drawText(text, (float) (viewWidth / 2d), vCenter, secondaryPaint);
                lastAboveValue = Integer.parseInt(text);
            }
        } else if (direction == 1) {
            if (lastBelowValue < Integer.parseInt(text) || lastBelowValue == -1) {
                text = items.get(selectedIndex + direction * i);
                canvas.drawText(text, (float) (viewWidth / 2d), vCenter, secondaryPaint);
                lastBelowValue = Integer.parseInt(text);
            }

        }

    }

    /**
     * 按照选择框的位置以及滚动的偏移量来计算选择器在该位置的透明度
     */
    private float calcAlpha(float distanceToCenter, float scrollDistance) {
        float p = (float) (scrollDistance / distanceToCenter);
        float alpha = (float) (1d - Math.pow(p, 2));

        return alpha < 0 ? 0 : alpha;
    }


    /**
     * touch事件消费在这部
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
        }
        return true;
    }

    /**
     * 手指刚接触屏幕的处理方法
     */
    private void onTouchDown(MotionEvent event) {
        // 如果滚动尚未停止，则手动停止
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        lastTouchY = event.getY();
    }

    /**
     * 手指在屏幕上滑动的处理方法
     */
    protected void onTouchMove(MotionEvent event) {
        float deltaY = event.getY() - lastTouchY;
        scrollBy(deltaY);

        lastTouchY = event.getY();
    }

    /**
     * 以指定的步长滚动
     *
     * @param distance
     */
    protected void scrollBy(float distance) {
        scrollOffset += distance;

        float p = textSize * 2.8f;//触发选中的滚动距离
        //手指移动了一半距离就开始滚动
        int itemOffset = (int) ((Math.abs(scrollOffset) + p / 2f) / p);

        if (itemOffset > 0 && scrollOffset > 0) {
            // 向下拉超过一个条目，则选中项设为上一个
            if (TextUtils.equals(items.get(selectedIndex), minValue)) {
                return;
            }
            rotateBackward(itemOffset);
            scrollOffset -= textSize * 2.8f * itemOffset;
        } else if (itemOffset > 0 && scrollOffset < 0) {
            // 向上拉超过一个条目，则选中项设为下一个
            if (TextUtils.equals(items.get(selectedIndex), maxValue)) {
                return;
            }
            rotateForward(itemOffset);
            scrollOffset += textSize * 2.8f * itemOffset;
        }
        invalidate();
    }

    /**
     * 手指抬起的处理方法
     */
    protected void onTouchUp(MotionEvent event) {
        // 滚动选择器,使选中的选项显示在中间
        if (Math.abs(scrollOffset) < 0.0001) {
            scrollOffset = 0;
            return;
        }

        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        scrollTask = new ScrollTask(scrollHandler);
        timer.schedule(scrollTask, 0, 10);
    }

    Handler scrollHandler = new SafeHandler() {
        @Override
        public void handleMessage(Message msg) {

            if (Math.abs(scrollOffset) < 2f) {
                scrollOffset = 0;
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                    notifySelectChanged();
                }
            } else {
                scrollOffset -= scrollOffset / Math.abs(scrollOffset) * 2;
            }
            invalidate();
        }
    };

    private boolean canScroll = true;

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (canScroll) {
            return super.dispatchTouchEvent(event);
        } else {
            return false;
        }
    }

    private void sendAccessibilityText(String text) {
        if (accessibilityManager == null || !accessibilityManager.isEnabled()) {
            return;
        }
        AccessibilityEvent e = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT);
        e.setPackageName(getContext().getPackageName());
        e.setClassName(this.getClass().getName());
        e.setSource(this);
        e.getText().add(text);
        getParent().requestSendAccessibilityEvent(this, e);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        CharSequence cc = info.getContentDescription();
        String item = items.get(selectedIndex);
        info.setContentDescription(cc.toString() + "当前已选中：" + item);
    }

    class ScrollTask extends TimerTask {

        Handler handler;

        public ScrollTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage());
        }

    }
}
