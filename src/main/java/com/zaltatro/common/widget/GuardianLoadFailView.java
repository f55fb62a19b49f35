/*
 * Failure-state view that inflates guardian_load_fail_view into itself and styles a second,
 * link-like text with a fixed label, the skin's headline color and a 14dp size. Clicks on that
 * text are reported to DataCollector and then forwarded to an optional IClickListener. The main
 * failure text can be set directly or through setErrorText, and the view reports itself as not
 * retryable.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;

/**
 * 失败状态图.
 *
 */
public class GuardianLoadFailView extends KGLoadFailureCommonViewBase{
    private TextView failureTextView;
    private ImageView failureImageView;
    private TextView secondTextView;

    private IClickListener secondTextClickListener;

    public GuardianLoadFailView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GuardianLoadFailView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the inflated views become children of this view and the
        // findViewById calls below can find them.
        LayoutInflater.from(this.getContext()).inflate(R.layout.guardian_load_fail_view, this, true);
        this.failureTextView = (TextView) this.findViewById(R.id.guardian_load_failure_tv);
        this.failureImageView = (ImageView) this.findViewById(R.id.guardian_load_failure_img);
        this.secondTextView = (TextView) this.findViewById(R.id.guardian_load_failure_tv2);

        //文本内容为“了解豆粉/守护特权”
        secondTextView.setText("了解豆粉/守护特权");

        //字体颜色为主题色
        int linkColor = SkinManager2.getInstance().getColor(SkinColorType.HEADLINE_TEXT);
        // The color is read from SkinManager2 once during initialization and is not fetched again
        // anywhere in this class.
        secondTextView.setTextColor(linkColor);

        //字体大小为14
        secondTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);

        secondTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                    // 统计失败不影响点击处理
                }
                // With no listener set, a click is only tracked.
                if (secondTextClickListener != null) {
                    secondTextClickListener.onSecondTextClick();
                }
            }
        });
    }


    /**
     * Replaces any earlier listener; passing null stops forwarding clicks.
     */
    public void setSecondTextClickListener(IClickListener secondTextClickListener) {
        this.secondTextClickListener = secondTextClickListener;
    }

    /**
     * 设置不能点击重试图片文本.
     *
     * @param text 文本内容
     */
    public void setText(final String text) {
        this.failureTextView.setText(text);
    }

    /**
     * 设置不能点击重试图片文本.
     *
     * @param sourceResId 文本资源id
     */
    public void setText(final int sourceResId) {
    	failureTextView.setText(sourceResId);
    }
    
    @Override
    public void setErrorText(final String errorText) {
        // The base class always receives the text, even when it is empty.
        super.setErrorText(errorText);

        // Null or empty error text leaves the failure text as it was.
        if (!TextUtils.isEmpty(errorText)) {
            this.failureTextView.setText(errorText);
        }
    }

    @Override
    public boolean isRetryable() {
        // Always false, whatever state the view is in.
        return false;
    }


    public interface IClickListener {
        /**
         * 豆粉守护特权的点击事件
         */
        public void onSecondTextClick();
    }
}
