/*
 * Compound input view that inflates an EditText and a clear button into itself, hides the button
 * unless the field has text and has focus (or always-show is set), and empties the field when the
 * button is clicked. The constructors inflate nothing: a caller picks a layout by calling one of
 * the init methods, and getEditText falls back to the default layout if none was called yet. After
 * any layout is inflated, initCommonView wires focus, text and click callbacks back into this
 * object, so all later visibility changes flow through onFocusChange and onTextChanged.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skinutils.SkinColorUtils;

/**
 * 编辑框加删除图标
 */
public class KtvClearEditText extends LinearLayout implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {

    private Context context;
    private EditText mEditText;
    private View mClearDrawable;
    /**
     * Last focus state reported by onFocusChange; onTextChanged reads it because it gets no focus
     * argument of its own.
     */
    private boolean hasFoucs;

    private boolean isHideDivider = false; // 隐藏分割线
    private boolean isAlwaysShowDelIcon = false; // 总是显示删除图标

    private OnTextCleanListener onTextCleanListener;

    public interface OnTextCleanListener {
        void onTextClean();
    }

    public KtvClearEditText(Context context) {
        super(context);
        this.context = context;
    }

    public KtvClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


	private void init(){
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.ktv_search_edit_text_layout, this);
        mClearDrawable = (View) findViewById(R.id.ktv_search_delete_btn);
	    mEditText = (EditText)findViewById(R.id.ktv_et_search);
	    mEditText.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT));
        initCommonView();

    }

	public void initSearchSongView(){
        LayoutInflater.from(context).inflate(R.layout.ktv_search_song_edit_text_layout, this);
        mEditText = (EditText)findViewById(R.id.ktv_search_et);
        mClearDrawable = (View) findViewById(R.id.ktv_search_delete_btn);
        initCommonView();
	}

	public void initNewSearchView(){
        LayoutInflater.from(context).inflate(R.layout.ktv_search_song_edit_text_layout, this);
        mEditText = (EditText)findViewById(R.id.ktv_search_et);
        mClearDrawable = (View) findViewById(R.id.ktv_search_delete_btn);
        if (SkinManager2.isDarkSkin()){
            mEditText.setHintTextColor(Color.parseColor("#7FFFFFFF"));
        } else {
            mEditText.setHintTextColor(SkinColorUtils.adjustAlpha(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT), 0.3f));
        }
        initCommonView();
	}

	public void initAccompanyFeedbackView(){
        LayoutInflater.from(context).inflate(R.layout.ktv_accompany_feedback_edit_text_layout, this);
        mEditText = (EditText)findViewById(R.id.ktv_et_feedback);
        mClearDrawable = (View) findViewById(R.id.ktv_feedback_delete_btn);
        initCommonView();
	}

	public void initCommonView(){
		// Starts with the button hidden; the null checks below allow layouts that lack either
		// view.
		setClearIconVisible(false);
	    if(mEditText != null){
	    	mEditText.setOnFocusChangeListener(this);
	        mEditText.addTextChangedListener(this);
	    }
	    if(mClearDrawable != null){
	    	mClearDrawable.setOnClickListener(this);
	    }
	}
	

    public void onFocusChange(View v, boolean hasFocus) {
    	hasFoucs = hasFocus;
        // When always-show is set, losing focus keeps the button visible as long as the field has
        // text.
        if(hasFocus || isAlwaysShowDelIcon) {
        	setClearIconVisible(mEditText.getText().length() > 0);
        } else {
        	setClearIconVisible(false);
        }
    }

    /**设置清除图标的显示与隐藏
     */
    public void setClearIconVisible(boolean visible) {
    	if(mClearDrawable == null){
    		return;
    	}
    	mClearDrawable.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

	public void setOnTextCleanListener(OnTextCleanListener textCleanListener) {
        onTextCleanListener = textCleanListener;
    }

    
    /**当输入框里面内容发生变化的时候回调的方法*/
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // Without focus or always-show the visibility is left as is, so text set by code while
        // unfocused does not show the button.
        if(hasFoucs || isAlwaysShowDelIcon) {
        	setClearIconVisible(s.length() > 0);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
    	String text = getEditText().getText().toString();
        // Fires on every change that leaves the field empty, whether by the clear button or by
        // deleting characters.
        if (TextUtils.isEmpty(text) && null != onTextCleanListener) {
        	onTextCleanListener.onTextClean();
        }
    }
    
    public void setHideDivider(boolean flag) {
    	this.isHideDivider = flag;
    }

    public void setAlwaysShowDelIcon(boolean flag) {
    	this.isAlwaysShowDelIcon = flag;
    }

    // 移动的动画
    public void setShakeAnimation() {
    	this.setAnimation(shakeAnimation(5));
    }

    // CycleTimes动画重复的次数
    public static Animation shakeAnimation(int CycleTimes) {
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        // CycleInterpolator outputs sin(2π·cycles·t), between -1 and 1, so the 10 px target
        // becomes a swing from -10 to +10 px; with 5 cycles over 1000 ms each full swing takes 200
        // ms.
        translateAnimation.setInterpolator(new CycleInterpolator(CycleTimes));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    public EditText getEditText(){
    	// Lazily inflates the default layout, so call any other init method before the first
    	// getEditText call.
    	if(mEditText == null){
    		init();
    	}
        return mEditText;
    }
    
    public View getClearDrawable(){
        return mClearDrawable;
    }
    
    /**
     * 清空输入框内容的方法
     */
    public void onClickImplOnKtvClearEditText(View view) {
        // Setting empty text runs onTextChanged, which hides the button, and afterTextChanged,
        // which notifies the clean listener.
        mEditText.setText("");
    }

	@Override
	public void onClick(View v) {
		// Tracking errors are swallowed so a failure there never stops the field from being
		// cleared.
		try {
			DataCollector.getInstance().trackClick(v);
		} catch (Throwable e) {
		}
		onClickImplOnKtvClearEditText(v);
	}

}
