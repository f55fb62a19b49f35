/*
 * Shows a title followed by an optional count, with the count drawn at a smaller size. The
 * constructor reads the title and small size from XML attributes. setNum, setTitleText and
 * updateSkin all rebuild the text through refreshText.
 */
package com.zaltatro.common.userCenter.wid;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.Skinnable;

public class SkinGuestHeadTextView extends TextView implements Skinnable {

    protected String titleText;
    protected int smallTextSize;
    private int num;

    public SkinGuestHeadTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SkinGuestHeadTextView, 0, 0);
            titleText = typedArray.getString(R.styleable.SkinGuestHeadTextView_title_text);
            if (titleText == null) {
                titleText = "";
            }
            // If no small size is given in XML, it defaults to the current text size, so the count
            // looks the same as the title.
            smallTextSize = typedArray.getDimensionPixelSize(R.styleable.SkinGuestHeadTextView_small_size, (int) getTextSize());
            typedArray.recycle();
        }
    }

    @Override
    public void updateSkin() {
        refreshText();
    }

    public void setNum(int newNum) {
        num = newNum;
        refreshText();
    }

    protected void refreshText() {
        String rowText;
        if (num > 0) {
            rowText = titleText + " " + formatCount(num);
        } else {
            rowText = titleText;
        }
        SpannableString sp = new SpannableString(rowText);
        // The span runs from the end of the title to the end of the text, covering the space and
        // count. With the title "Guests" and num 12345, the text is "Guests 1.2万" and only " 1.2万"
        // is drawn at smallTextSize. When num is 0 or less the span is empty.
        sp.setSpan(new AbsoluteSizeSpan(smallTextSize, false), titleText.length(), sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(sp);
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
        refreshText();
    }

    /**
     * Below 10000 the count is printed as is. Below 100000000 it is divided by 10000 with one
     * decimal and the 万 suffix, so 12345 becomes "1.2万". Larger values are divided by 100000000
     * with the 亿 suffix, so 150000000 becomes "1.5亿".
     */
    private String formatCount(int count) {
        if (count < 0){
            count = 0;
        }
        if (count < 10000) {
            return String.valueOf(count);
        } else if (count < 100000000) {
             float value= count/10000f;
            return String.format("%.1f" + "万", value);
        } else {
            float value= count/100000000f;
            return String.format("%.1f" + "亿", value);
        }
    }
}
