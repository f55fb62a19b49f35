/*
 * Builds a vertical, centered tab button from one TextView that can carry a compound icon. The
 * text, both colors, the text size, the icon padding and the icon position come from the
 * ktvTabButton styleable attributes. Each constructor passes those attributes, or null, to init,
 * which fills in defaults and then calls initTextView to create the label, place the icon and add
 * the label as the only child. Selection later recolors the label and tints the icon through
 * setSelected.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.R;

/**
 * Description: 唱歌界面底部Tab导航
 */
public class KtvTabButton extends LinearLayout{

    /**
     * Icon placement modes matched against the ktv_tab_text_mode attribute; MODE_BOTTOM is used
     * when the attribute is absent.
     */
    private final int MODE_NORMAL = 1;
    private final int MODE_RIGHT = 2;
    private final int MODE_BOTTOM = 3;

    private int mTextMode = MODE_BOTTOM;

    private TextView mTextView;
    private Context mContext;
    private String mPrimaryText;
    private int mNormalColor;
    private int mSelectedColor;
    private int mTextSize;
    private int mPadding;
    private Drawable mDrawable;

    public KtvTabButton(Context context) {
        super(context);
        mContext = context;
        init(null);
    }

    public KtvTabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // The TypedArray is recycled inside init, so it must not be touched after init returns.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ktvTabButton);
        init(typedArray);
    }

    public KtvTabButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ktvTabButton);
        init(typedArray);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // mTextView is null until initTextView has run, so a call that arrives before that only
        // updates the base selected state.
        if(null!=mTextView){
            if (selected) {
                mTextView.setTextColor(mSelectedColor);
                if (null != mDrawable) {
                    // SRC_IN keeps the icon's alpha shape and fills it with the selected color;
                    // clearing the filter in the other branch restores the icon's own colors.
                    mDrawable.setColorFilter(mSelectedColor, PorterDuff.Mode.SRC_IN);
                }
            } else {
                mTextView.setTextColor(mNormalColor);
                if (null != mDrawable) {
                    mDrawable.setColorFilter(null);
                }
            }
        }
    }

    private void init(TypedArray array) {
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        mTextSize = getResources().getDimensionPixelSize(R.dimen.ktv_textsize_10);
        String normalColorStr = null;
        String selectedColorStr = null;
        if(null!=array){
            try {
                mDrawable = array.getDrawable(R.styleable.ktvTabButton_ktv_tab_icon);
                normalColorStr = array.getString(R.styleable.ktvTabButton_ktv_tab_normal_color);
                selectedColorStr = array.getString(R.styleable.ktvTabButton_ktv_tab_selected_color);
                mTextMode = array.getInt(R.styleable.ktvTabButton_ktv_tab_text_mode, MODE_BOTTOM);
                // A missing padding attribute yields 8 raw pixels, not 8dp.
                mPadding = array.getDimensionPixelSize(R.styleable.ktvTabButton_ktv_tab_icon_padding, 8);
                mPrimaryText = array.getString(R.styleable.ktvTabButton_ktv_tab_button_text);
                mTextSize = array.getDimensionPixelSize(R.styleable.ktvTabButton_ktv_tab_button_text_size, mTextSize);
            } catch (Exception e) {
            }finally {
                // Recycled in finally, so the array is returned even if a read throws; a read that
                // throws leaves its field and all later ones at their defaults.
                array.recycle();
            }
        }
        // An explicit padding of 0 is also replaced by 8 pixels, so the icon gap is never zero.
        if(0==mPadding){
            mPadding = 8;
        }
        if(TextUtils.isEmpty(mPrimaryText)) {
            mPrimaryText = "...";
        }
        if(null!=mDrawable){
            // setCompoundDrawables uses the drawable's existing bounds, so they are set here from
            // its minimum width and intrinsic height.
            mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getIntrinsicHeight());
        }

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and this
        // runs outside the try block, so a malformed color attribute fails construction; empty or
        // missing strings fall back to grey and red.
        mNormalColor = Color.parseColor(TextUtils.isEmpty(normalColorStr) ? "#808080" : normalColorStr);
        mSelectedColor = Color.parseColor(TextUtils.isEmpty(selectedColorStr) ? "#FF3B47" : selectedColorStr);

        initTextView();
    }

    private void initTextView() {
        mTextView = new TextView(mContext);
        mTextView.setText(mPrimaryText);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mTextView.setTextColor(mNormalColor);
        mTextView.setCompoundDrawablePadding(mPadding);
        mTextView.setGravity(Gravity.CENTER);
        setDrawable(mTextMode);
        addView(mTextView);
    }

    private void setDrawable(int textMode) {
        if(null==mTextView) return;
        // Only MODE_BOTTOM puts the icon in the top slot, above the text; every other value,
        // unknown ones included, puts it in the left slot.
        switch (textMode){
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


    public void updateSkin() {


    }
}
