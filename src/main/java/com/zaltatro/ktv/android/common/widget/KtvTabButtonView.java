/*
 * Builds a vertical, centered tab cell whose content depends on the ktv_tab_index attribute.
 * Indexes 0 to 4 get a 60dp square DougeTabButtonView; otherwise the text goes to mTabView when it
 * is a MainTabSingView, or to a plain TextView. init reads attributes and applies defaults, then
 * calls initTabImage before initTextView. That order matters, because initTextView picks its
 * target from whichever child initTabImage created. adjustLayout gives the tab view and the
 * fallback label the same index-dependent side margins, and setSelected passes the selection state
 * to every child that exists.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.ktv.android.common.widget.maintab.AbsMainTabView;
import com.zaltatro.ktv.android.common.widget.maintab.MainTabSingView;

/**
 * 唱歌界面底部Tab导航
 */
public class KtvTabButtonView extends LinearLayout {

    /**
     * Icon placement modes for setDrawable; init stores MODE_BOTTOM unless the attribute gives
     * another value.
     */
    private final int MODE_NORMAL = 1;
    private final int MODE_RIGHT = 2;
    private final int MODE_BOTTOM = 3;

    private int mTextMode = MODE_BOTTOM;

    private Context mContext;
    private String mPrimaryText;
    private int mNormalColor;
    private int mSelectedColor;
    private int mTextSize;
    private int mPadding;
    private Drawable mDrawable;
    private TextView mTextView;
    private AbsMainTabView mTabView;
    private DougeTabButtonView mDougeTabButtonView;
    private ImageView mImage;
    /**
     * Position of this cell in the tab bar, 0 when the attribute is absent; it decides the child
     * type and the side margins.
     */
    private int mTabIndex;
    /**
     * Side margins from dimension resources, truncated to whole pixels by the int casts in init.
     */
    private int mBorderMargin;
    private int mMidMargin;

    public KtvTabButtonView(Context context) {
        super(context);
        mContext = context;
        init(null);
    }

    public KtvTabButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ktvTabButton);
        init(typedArray);
    }

    public KtvTabButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ktvTabButton);
        init(typedArray);
    }

    @Override
    public void setSelected(boolean selected) {
        // Each child is checked for null, because which of them exist depends on mTabIndex and on
        // what init created.
        super.setSelected(selected);
        if (null != mImage) {
            mImage.setSelected(selected);
        }
        if (null!=mTabView) {
            mTabView.setSelect(selected);
        }
        if (null!=mDougeTabButtonView){
            mDougeTabButtonView.setSelected(selected);
        }
        if (null != mTextView) {
            if (selected) {
                mTextView.setTextColor(mSelectedColor);
            } else {
                mTextView.setTextColor(mNormalColor);
            }
        }
    }

    private void init(TypedArray array) {
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);

        // getDimension returns a float; the cast drops the fraction instead of rounding, unlike
        // getDimensionPixelSize.
        mBorderMargin = (int) getResources().getDimension(R.dimen.ktv_main_tab_border_margin);
        mMidMargin = (int) getResources().getDimension(R.dimen.ktv_main_tab_mid_margin);
        mTextSize = getResources().getDimensionPixelSize(R.dimen.ktv_textsize_10);
        String normalColorStr = null;
        String selectedColorStr = null;

        if (null != array) {
            try {
                mDrawable = array.getDrawable(R.styleable.ktvTabButton_ktv_tab_icon);
                normalColorStr = array.getString(R.styleable.ktvTabButton_ktv_tab_normal_color);
                selectedColorStr = array.getString(R.styleable.ktvTabButton_ktv_tab_selected_color);

                mTextMode = array.getInt(R.styleable.ktvTabButton_ktv_tab_text_mode, MODE_BOTTOM);
                mTabIndex = array.getInt(R.styleable.ktvTabButton_ktv_tab_index, 0);
                // A missing padding attribute gives 8 raw pixels; this is the gap above the
                // fallback label or the value handed to MainTabSingView.
                mPadding = array.getDimensionPixelSize(R.styleable.ktvTabButton_ktv_tab_icon_padding, 8);
                mPrimaryText = array.getString(R.styleable.ktvTabButton_ktv_tab_button_text);
                mTextSize = array.getDimensionPixelSize(R.styleable.ktvTabButton_ktv_tab_button_text_size, mTextSize);
            } catch (Exception e) {
                // After a failed read the remaining fields keep their current values, and
                // construction goes on with the defaults applied below.
                e.printStackTrace();
            } finally {
                // Recycled in finally so the array is returned whether or not a read threw.
                array.recycle();
            }
        }

        // Zero, whether read from the attribute or left by a null array, becomes 8 pixels.
        if (0 == mPadding) {
            mPadding = 8;
        }

        if (TextUtils.isEmpty(mPrimaryText)) {
            mPrimaryText = "...";
        }

        if (null != mDrawable) {
            mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getIntrinsicHeight());
        }

        // parseColor runs outside the try block, so a color string it cannot parse throws from the
        // constructor; empty or missing strings use grey and red.
        mNormalColor = Color.parseColor(TextUtils.isEmpty(normalColorStr) ? "#808080" : normalColorStr);
        mSelectedColor = Color.parseColor(TextUtils.isEmpty(selectedColorStr) ? "#FF3B47" : selectedColorStr);

        initTabImage();
        initTextView();
    }

    private void initTabImage() {
        // Indexes 0 through 4 all take the same branch; any other index creates nothing here.
        switch (mTabIndex) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                // Turned off so the 60dp child can draw outside this layout's bounds when the cell
                // is smaller.
                setClipChildren(false);
                mDougeTabButtonView = new DougeTabButtonView(getContext());
                mDougeTabButtonView.setBitmapInfo(mTabIndex);
                // Called after mDougeTabButtonView is assigned, so setTabViewLayout applies the
                // params to it and not to mTabView.
                setTabViewLayout(CommonUtils.dpToPx(getContext(), 60.0F), CommonUtils.dpToPx(getContext(), 60.0F));
                break;
        }
        // At most one tab child is added, and the DougeTabButtonView takes precedence over
        // mTabView.
        if (null!=mDougeTabButtonView){
            addView(mDougeTabButtonView);
        }else if (null!=mTabView){
            addView(mTabView);
        }
    }

    private void setTabViewLayout(int width,int height) {
        // Example: for index 1, params of 60dp by 60dp get rightMargin = mMidMargin from
        // adjustLayout before being applied.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(width,height);
        adjustLayout(layoutParams);
        if (null!=mDougeTabButtonView){
            mDougeTabButtonView.setLayoutParams(layoutParams);
        }else {
            // Reached only when no DougeTabButtonView exists, which requires mTabView to be
            // non-null here.
            mTabView.setLayoutParams(layoutParams);
        }
    }

    private void adjustLayout(LinearLayout.LayoutParams layoutParams) {
        // Indexes 0 and 4 get mBorderMargin and indexes 1 and 3 get mMidMargin, on the right side
        // for the first two and on the left for the last two; index 2 and any other index get no
        // side margin.
        if (mTabIndex==0){
            layoutParams.rightMargin = mBorderMargin;
        }else if (mTabIndex==1){
            layoutParams.rightMargin = mMidMargin;
        }else if (mTabIndex== 3){
            layoutParams.leftMargin = mMidMargin;
        }else if (mTabIndex== 4){
            layoutParams.leftMargin = mBorderMargin;
        }
    }

    private void initTextView() {
        // The DougeTabButtonView receives both colors, the size and the text through its setters,
        // and the early return means no TextView is made.
        if (null!=mDougeTabButtonView){
            mDougeTabButtonView.setBtnTextColor(mNormalColor,mSelectedColor);
            mDougeTabButtonView.setTextSize(mTextSize);
            mDougeTabButtonView.setPrimaryText(mPrimaryText);
            return;
        }
        // A MainTabSingView receives the colors, size, text and padding through its own setters
        // instead of a separate label.
        if (mTabView instanceof MainTabSingView){
            MainTabSingView mainTabSingView = (MainTabSingView) mTabView;
            mainTabSingView.setNormalColor(mNormalColor);
            mainTabSingView.setSelectedColor(mSelectedColor);
            mainTabSingView.setTextSize(mTextSize);
            mainTabSingView.setPrimaryText(mPrimaryText);
            mainTabSingView.setPadding(mPadding);
        }else {
            // Fallback label, added after the tab child so it sits below it in this vertical
            // layout, with mPadding as the gap above.
            mTextView = new TextView(mContext);
            mTextView.setText(mPrimaryText);
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            mTextView.setTextColor(mNormalColor);
            mTextView.setGravity(Gravity.CENTER);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Reusing adjustLayout keeps the label's side margins in line with the tab child above
            // it.
            adjustLayout(params);
            params.topMargin = mPadding;
            mTextView.setLayoutParams(params);
            addView(mTextView);
        }

    }

    private void setDrawable(int textMode) {
        // mTextView exists only on the fallback path of initTextView; otherwise this returns at
        // once.
        if (null == mTextView) {
            return;
        }

        // Only MODE_BOTTOM puts the icon in the top slot; MODE_NORMAL, MODE_RIGHT and any other
        // value use the left slot.
        switch (textMode) {
            case MODE_NORMAL:
                mTextView.setCompoundDrawables(mDrawable, null, null, null);
                break;
            case MODE_RIGHT:
                mTextView.setCompoundDrawables(mDrawable, null, null, null);
                break;

            case MODE_BOTTOM:
                mTextView.setCompoundDrawables(null, mDrawable, null, null);
                break;

            default:
                mTextView.setCompoundDrawables(mDrawable, null, null, null);
                break;

        }
    }
}
