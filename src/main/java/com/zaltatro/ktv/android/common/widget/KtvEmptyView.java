/*
 * A RelativeLayout that inflates one layout holding three child panels, for empty, error and
 * loading states, and shows at most one of them at a time. Each show method stores a state code in
 * mEmptyType and calls changeEmptyType, which sets the visibility of the panels and of this view;
 * the empty and error variants then write the stored message into that panel's text view. Messages
 * start from string resources in setupView and can be replaced by setters before the next show
 * call. Styled attributes applied in initStyle adjust icon size, icon visibility, icon padding,
 * text size and panel size, and the constructor must run setupView first because that styling
 * reads the text views setupView looks up.
 */
package com.zaltatro.ktv.android.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.base.page.PageIdHelper;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.widget.CommonLoadingView;
import com.zaltatro.common.widget.XCommonLoadingLayout;
import com.zaltatro.ktv.android.common.loading.LoadingView;

/**
 * 空view，错误view，加载view
 */
public class KtvEmptyView extends RelativeLayout implements LoadingView {
    //空
    public static final int TYPE_EMPTY = 1;
    //加载中
    public static final int TYPE_LOADING = 2;
    //错误view
    public static final int TYPE_ERROR = 3;

    /**
     * Hides all three panels and this view itself; set by hideAllView.
     */
    public static final int TYPE_HIDE = 4;
    //服务维护
    public static final int TYPE_SERVICE_STOP = 5;

    /**
     * Shown like TYPE_SERVICE_STOP in changeEmptyType: only the error panel is visible, and the
     * second error line keeps whatever visibility it had.
     */
    public static final int TYPE_NET_ERROR = 6;
    /**
     * Message texts that are written into a text view only when the matching show method runs, so
     * a setter called while a state is showing takes effect on the next show call.
     */
    private CharSequence mEmptyText;
    private CharSequence mLoadingText;
    private CharSequence mNetErrorText, mServiceStopText, mFailText;
    /**
     * Kept from setupView so setEmptyViewRes and setLoadingViewRes can inflate replacement panels
     * with this view as parent.
     */
    private LayoutInflater mInflater;
    private View mErrorView;
    private View mEmptyView;
    private View mLoadingView;
    /**
     * Current state code; every show and hide method sets it and then calls changeEmptyType, which
     * reads it to pick the visible panel.
     */
    private int mEmptyType = TYPE_LOADING;
    private TextView mEmptyTextView;
    private RoundRectTextView mEmptyButton;
    private TextView mErrorTextView;
    private TextView mSecondErrorTextView;
    private Button mErrorButton;
    /**
     * Loading message view; setLoadingTimeSpec also treats it as a CommonLoadingView when it is
     * one.
     */
    private XCommonLoadingLayout mLoadingTextView;
    private Button mLoadingButton;

    /**
     * Null unless the loading message view is a KtvCommonLoadingView, in which case
     * setLoadingScaleMultiple and setLoadingTextColor do nothing.
     */
    private KtvCommonLoadingView ktvCommonLoadingView;

    /**
     * Resource ids read once in setupView to seed the messages.
     */
    private static final int DEFAULT_EMPTY_STRING_ID = R.string.ktv_common_empty;
    private static final int DEFAULT_NETERROR_STRING_ID = R.string.ktv_service_error_no_net;
    private static final int DEFAULT_FAIL_STRING_ID = R.string.ktv_service_error;
    private static final int DEFAULT_SERVICE_MAINTAIN_STRING_ID = R.string.ktv_common_service_stop;
    private static final int DEFAULT_KTV_LOADING_TIPS_ID = R.string.ktv_loading_tips;
    /**
     * Gap between icon and text in pixels from the ktv_drawablePadding attribute; 0 when unset,
     * which keeps the layout's own padding.
     */
    private float drawablePadding;
    /**
     * Top icons remembered by setIconVisible on its first call, so a hidden empty icon can be put
     * back.
     */
    private Drawable lastEmptyTopDrawable,lastErrorTopDrawable;
    /**
     * From the ktv_showIcon attribute, default true; false clears both top icons in initStyle.
     */
    private boolean isShowIcon = true;
    private Context mContext;

    public TextView getErrorTextView(){
        return mErrorTextView;
    }
    public TextView getSecondErrorTextView(){
        return mSecondErrorTextView;
    }
    /**
     * 设置空页面icon是否可见（错误页面图标只会恢复，不会隐藏）
     */
    public void setIconVisible(boolean visible){
        // The empty icon is captured once, on the first call; later calls reuse that drawable even
        // if setEmptyDrawable has changed it since, and if the icon was already cleared, for
        // example by ktv_showIcon false, the capture is null and showing restores nothing.
        if (mEmptyTextView != null){
            if (lastEmptyTopDrawable == null){
                lastEmptyTopDrawable = mEmptyTextView.getCompoundDrawables()[1];
            }
            if (visible){
                mEmptyTextView.setCompoundDrawablesWithIntrinsicBounds(null, lastEmptyTopDrawable, null, null);
            }else{
                mEmptyTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
        // The error icon is captured the same way but is only ever restored, never removed, so
        // passing false leaves it visible.
        if (mErrorTextView != null){
            if (lastErrorTopDrawable == null){
                lastErrorTopDrawable = mErrorTextView.getCompoundDrawables()[1];
            }
            if (visible){
                mErrorTextView.setCompoundDrawablesWithIntrinsicBounds(null, lastErrorTopDrawable, null, null);
            }
        }
    }

    public KtvEmptyView(Context context) {
        this(context,null);
    }

    public KtvEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * setupView must run first: initStyle writes to the text views it finds, and each of its steps
     * is skipped on a null view.
     */
    public KtvEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context);
        initStyle(context,attrs);
    }

    private void initStyle(Context context, AttributeSet attrs) {
        // Attributes are read into locals and the TypedArray is recycled before any view is
        // touched.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.ktv_EmptyViewLayout);
        isShowIcon = typedArray.getBoolean(R.styleable.ktv_EmptyViewLayout_ktv_showIcon,true);
        drawablePadding = typedArray.getDimension(R.styleable.ktv_EmptyViewLayout_ktv_drawablePadding,0);
        float textSize = typedArray.getDimension(R.styleable.ktv_EmptyViewLayout_ktv_textSize,0);
        float scaleMultiple = typedArray.getFloat(R.styleable.ktv_EmptyViewLayout_ktv_scaleMultiple,1f);
        boolean matchParentStyle = typedArray.getBoolean(R.styleable.ktv_EmptyViewLayout_ktv_matchParent, false);
        typedArray.recycle();
        // Icons shrink by dividing their intrinsic size by the factor, e.g. a 120x90 icon with
        // ktv_scaleMultiple 1.5 gets bounds 80x60; a factor of 1 or less leaves the layout's icons
        // alone.
        if (scaleMultiple > 1){
            //这里先获取，是因为改了大小后每次获取到的都是最新的改了大小的resource
            //会影响效果，所以分别进行获取
            Drawable emptyDrawable = getResources().getDrawable(R.drawable.empty_icon);
            Drawable errorDrawable = getResources().getDrawable(R.drawable.icon_network_error);
            int emptyWidth = (int) (emptyDrawable.getIntrinsicWidth()/scaleMultiple);
            int emptyHeight = (int) (emptyDrawable.getIntrinsicHeight()/scaleMultiple);
            int errorWidth = (int) (errorDrawable.getIntrinsicWidth()/scaleMultiple);
            int errorHeight = (int) (errorDrawable.getIntrinsicHeight()/scaleMultiple);
            emptyDrawable = emptyDrawable.mutate();
            emptyDrawable.setBounds(0,0,emptyWidth,emptyHeight);
            errorDrawable = errorDrawable.mutate();
            errorDrawable.setBounds(0,0,errorWidth,errorHeight);
            if (mEmptyTextView != null){
                // setCompoundDrawables keeps the bounds just set, whereas the WithIntrinsicBounds
                // variant would reset the icon to full size.
                mEmptyTextView.setCompoundDrawables(null, emptyDrawable, null, null);
            }
            if (mErrorTextView != null){
                mErrorTextView.setCompoundDrawables(null, errorDrawable, null, null);
            }
        }
        // Runs after the scaling step, so hiding wins over a scaled icon.
        if (!isShowIcon){
            //去掉图标
            if (mEmptyTextView != null){
                mEmptyTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            if (mErrorTextView != null){
                mErrorTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
        if (drawablePadding > 0){
            // As the padding is already positive, only values above Integer.MAX_VALUE stop here,
            // and the return leaves initStyle at once, so text size and match-parent style are not
            // applied either.
            if (drawablePadding>Integer.MAX_VALUE||drawablePadding<Integer.MIN_VALUE) return;
            int newDrawablePadding=(int)drawablePadding;
            if (mEmptyTextView != null){
                mEmptyTextView.setCompoundDrawablePadding(newDrawablePadding);
            }
            if (mErrorTextView != null){
                mErrorTextView.setCompoundDrawablePadding(newDrawablePadding);
            }
        }
        // The size is in pixels as returned by getDimension; 0 or unset keeps the layout's text
        // size.
        if (textSize > 0){
            if (mErrorTextView != null){
                mErrorTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
            }
            if (mEmptyTextView != null){
                mEmptyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
            }
        }
        // Applied last, so its fail and network messages replace the ones setupView loaded.
        if (matchParentStyle){
            setMatchParentStyle();
        }
    }

    public View getLoadingView() {
        return mLoadingView;
    }

    /**
     * Only swaps the reference; the given view is not added to this layout, and changeEmptyType
     * toggles it wherever it lives.
     */
    public void setLoadingView(ViewGroup loadingView) {
        mLoadingView = loadingView;
    }
    public void setLoadingViewRes(int loadingViewRes) {
        // The new view takes the old child's place and visibility in this layout, so later state
        // changes show and hide it. The cached loading text view and button still point into the
        // old view.
        mLoadingView = replaceChild(mLoadingView, mInflater.inflate(loadingViewRes, this, false));
    }

    /**
     * Puts newView at oldView's index with oldView's visibility, so panel order and the current
     * state survive; if oldView is not a child, indexOfChild gives -1 and addView appends newView
     * at the end.
     */
    private View replaceChild(View oldView, View newView) {
        int index = indexOfChild(oldView);
        newView.setVisibility(oldView.getVisibility());
        removeView(oldView);
        addView(newView, index);
        return newView;
    }


    public View getEmptyView() {
        return mEmptyView;
    }

    /**
     * Only swaps the reference, as in setLoadingView; mEmptyTextView and mEmptyButton still refer
     * to the inflated default panel.
     */
    public void setEmptyView(ViewGroup view) {
        mEmptyView = view;
    }
    /**
     * As in setLoadingViewRes, the new panel takes the old one's place, while mEmptyTextView and
     * mEmptyButton keep pointing into the removed panel.
     */
    public void setEmptyViewRes(int emptyViewRes) {
        mEmptyView = replaceChild(mEmptyView, mInflater.inflate(emptyViewRes, this, false));
    }

    public View getErrorView() {
        return mErrorView;
    }
    public int getEmptyType() {
        return mEmptyType;
    }

    /**
     * Null or empty messages are ignored, keeping the previous text; showErrorMessage assigns
     * without this check.
     */
    public void setErrorMessage(String message) {
        if(!TextUtils.isEmpty(message)) {
            mFailText = message;
        }
    }

    /**
     * All three overloads keep the current text on null or empty input; the Spanned and
     * CharSequence forms keep any styling spans.
     */
    public void setEmptyMessage(String message) {
        if(!TextUtils.isEmpty(message)) {
            mEmptyText = message;
        }
    }
    public void setEmptyMessage(Spanned spanned) {
        if(!TextUtils.isEmpty(spanned)) {
            mEmptyText = spanned;
        }
    }
    /** Styled text built as a CharSequence (the recorder module's music library). */
    public void setEmptyMessage(CharSequence text) {
        if(!TextUtils.isEmpty(text)) {
            mEmptyText = text;
        }
    }

    public TextView getEmptyMessageView() {
        return mEmptyTextView;
    }

    public void setLoadingMessage(String message) {
        if(!TextUtils.isEmpty(message)) {
            mLoadingText = message;
        }
    }

    /**
     * Ids of 0 or below are ignored; a missing resource is logged and the icon left as it was.
     */
    public void setEmptyDrawable(int resid) {
        if (mEmptyTextView != null && resid > 0) {
            try {
                mEmptyTextView
                        .setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(resid), null, null);
            } catch (Resources.NotFoundException e) {
                LogUtils.error(e);
            }
        }
    }


    /**
     * Same as setEmptyDrawable, except that a missing resource throws Resources.NotFoundException
     * to the caller.
     */
    public void setErrorDrawable(int resid) {
        if (mErrorTextView != null && resid > 0) {
            mErrorTextView.setCompoundDrawablesWithIntrinsicBounds(null,
                    mContext.getResources().getDrawable(resid), null, null);
        }
    }

    /**
     * Listeners attach to the panel current at call time; a later setLoadingViewRes or
     * setEmptyViewRes removes that panel together with its listener.
     */
    public void setLoadingViewListener(View.OnClickListener clickListener) {
        mLoadingView.setOnClickListener(clickListener);
    }

    public void setEmptyViewClickListener(View.OnClickListener clickListener) {
        mEmptyView.setOnClickListener(clickListener);
    }

    public void setErrorViewClickListener(View.OnClickListener clickListener) {
        mErrorView.setOnClickListener(clickListener);
    }

    /**
     * Each case sets this view and all three panels, so the result depends only on mEmptyType and
     * not on earlier calls; a code outside the handled ones changes nothing.
     */
    private void changeEmptyType() {
        switch (mEmptyType) {
            case TYPE_EMPTY:
                this.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.VISIBLE);
                mErrorView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);
                break;
            case TYPE_LOADING:
                this.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                break;
            case TYPE_SERVICE_STOP:
            case TYPE_NET_ERROR:
                this.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.GONE);
                break;
            // Only the plain error state hides the second error line; the other error states leave
            // it as callers set it through getSecondErrorTextView.
            case TYPE_ERROR:
                this.setVisibility(View.VISIBLE);
                mSecondErrorTextView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.GONE);
                break;
            case TYPE_HIDE:
                mEmptyView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);
                this.setVisibility(View.GONE);
                break;
        }
    }

    private void setupView(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // Inflates the panels straight into this layout, so the findViewById calls below find them
        // as children.
        mInflater.inflate(R.layout.ktv_empty_view_group, this);
        //空文案
        mEmptyText = mContext.getString(DEFAULT_EMPTY_STRING_ID);
        //通用错误
        mFailText = mContext.getString(DEFAULT_FAIL_STRING_ID);
        //网络错误
        mNetErrorText = mContext.getString(DEFAULT_NETERROR_STRING_ID);
        mServiceStopText = mContext.getString(DEFAULT_SERVICE_MAINTAIN_STRING_ID);
        mLoadingText = mContext.getString(DEFAULT_KTV_LOADING_TIPS_ID);
        // Each panel has its own message view under the same id, so those lookups are scoped to
        // the panel rather than to this layout.
        mEmptyView = findViewById(R.id.ktv_emptylayout_view_empty_wrap);
        mEmptyTextView =(TextView) mEmptyView.findViewById(R.id.ktv_textViewMessage);
        mEmptyButton = (RoundRectTextView)mEmptyView.findViewById(R.id.ktv_buttonEmpty);
        // Buttons start hidden; callers reach them through getEmptyButton and getErrorButton to
        // show them.
        mEmptyButton.setVisibility(View.GONE);
        mErrorView = findViewById(R.id.ktv_emptylayout_view_error_wrap);
        mErrorTextView = (TextView)mErrorView.findViewById(R.id.ktv_textViewMessage);
        mSecondErrorTextView = (TextView)mErrorView.findViewById(R.id.ktv_secondTextViewMessage);
        mErrorButton = (Button)mErrorView.findViewById(R.id.ktv_buttonError);
        mErrorButton.setVisibility(View.GONE);
        mLoadingView = findViewById(R.id.ktv_loading_view);
        mLoadingTextView = (XCommonLoadingLayout) mLoadingView.findViewById(R.id.ktv_textViewMessage);
        mLoadingButton = (Button)mLoadingView.findViewById(R.id.ktv_buttonLoading);
        mLoadingButton.setVisibility(View.GONE);
        // The same view as mLoadingTextView can't also be a KtvCommonLoadingView (the second cast
        // threw ClassCastException on every inflation); it is taken only when the layout gives one,
        // and its users check for null.
        View loadingText = mLoadingView.findViewById(R.id.ktv_textViewMessage);
        ktvCommonLoadingView = loadingText instanceof KtvCommonLoadingView ? (KtvCommonLoadingView) loadingText : null;
    }

    /**
     * Looks the loading message view up on each call and returns it only when it is a
     * CommonLoadingView; otherwise, or with no loading panel, it returns null.
     */
    @SuppressLint("WrongViewCast")
    public CommonLoadingView getCommonLoadingView() {
        if (mLoadingView != null) {
            if (mLoadingView.findViewById(R.id.ktv_textViewMessage) instanceof CommonLoadingView) {
                return (CommonLoadingView) mLoadingView.findViewById(R.id.ktv_textViewMessage);
            }
            return null;
        }
        return null;
    }

    public RoundRectTextView getEmptyButton() {
        return mEmptyButton;
    }

    public Button getErrorButton() {
        return mErrorButton;
    }

    @Override
    public void showEmpty() {
        mEmptyType = TYPE_EMPTY;
        changeEmptyType();
        // The text is set after the panel switch, from whatever mEmptyText holds at this moment.
        mEmptyTextView.setText(mEmptyText);
    }

    @Override
    public void prepare() {
        
    }
    @Override
    public void showLoading() {
        mEmptyType = TYPE_LOADING;
        changeEmptyType();
    }

    /**
     * Shared by showError(String), showFailure, showError2 and show; the message is read from
     * mFailText each time.
     */
    public void showError() {
        mEmptyType = TYPE_ERROR;
        changeEmptyType();
        mErrorTextView.setText(mFailText);
    }

    /**
     * An empty msg keeps the last failure text rather than clearing it.
     */
    @Override
    public void showError(String msg) {
        setErrorMessage(msg);
        showError();
    }

    /**
     * Uses the plain error state, so the second error line is hidden, and writes the service-stop
     * text into the same view as other errors.
     */
    public void showServiceStop() {
        mEmptyType = TYPE_ERROR;
        changeEmptyType();
        mErrorTextView.setText(mServiceStopText);
    }

    /**
     * Same path as showServiceStop, with the no-network text.
     */
    public void showNoNetwork() {
        mEmptyType = TYPE_ERROR;
        changeEmptyType();
        mErrorTextView.setText(mNetErrorText);
    }

    /**
     * 隐藏所有View，空白界面
     */
    public void hideAllView() {
        mEmptyType = TYPE_HIDE;
        changeEmptyType();
    }

    /**
     * Assumes all three message views exist, unlike the null-checked setters below.
     */
    public void setCustomTextColor(int color) {
        mLoadingTextView.setTextColor(color);
        mErrorTextView.setTextColor(color);
        mEmptyTextView.setTextColor(color);
    }
    /**
     * The check runs through View so the instanceof and cast apply whatever the declared type;
     * when the view is not a CommonLoadingView nothing changes.
     */
    public void setLoadingTimeSpec(int timeSpec){
        if (mLoadingTextView != null && (View) mLoadingTextView instanceof CommonLoadingView){
            ((CommonLoadingView) (View) mLoadingTextView).getLoadingPresenter().setTimeSpec(timeSpec);
        }
    }
    /**
     * The loading view's setTextSize is called with size alone; only the error and empty views
     * receive unit.
     */
    public void setCustomTextSize(int unit , int size) {
        mLoadingTextView.setTextSize(size);
        mErrorTextView.setTextSize(unit, size);
        mEmptyTextView.setTextSize(unit, size);
    }

    /**
     * 设置四周的padding
     */
    public void setWrapPadding(int padding){
        // Applies the same padding to all four sides of each panel that exists.
        if (mEmptyView != null){
            mEmptyView.setPadding(padding,padding,padding,padding);
        }
        if (mErrorView != null){
            mErrorView.setPadding(padding,padding,padding,padding);
        }
        if (mLoadingView != null){
            mLoadingView.setPadding(padding,padding,padding,padding);
        }
    }

    /**
     * 设置图标缩放比
     */
    public void setScaleMultiple(float scaleMultiple){
        // Unlike the ktv_scaleMultiple attribute, 1 is accepted here and resets both icons to
        // their resource's intrinsic size, replacing icons set through setEmptyDrawable or
        // setErrorDrawable; e.g. 2 turns a 120x90 icon into 60x45.
        if (scaleMultiple >= 1){
            //这里先获取，是因为改了大小后每次获取到的都是最新的改了大小的resource
            //会影响效果，所以分别进行获取
            Drawable emptyDrawable = getResources().getDrawable(R.drawable.empty_icon);
            Drawable errorDrawable = getResources().getDrawable(R.drawable.icon_network_error);
            int emptyWidth = (int) (emptyDrawable.getIntrinsicWidth()/scaleMultiple);
            int emptyHeight = (int) (emptyDrawable.getIntrinsicHeight()/scaleMultiple);
            int errorWidth = (int) (errorDrawable.getIntrinsicWidth()/scaleMultiple);
            int errorHeight = (int) (errorDrawable.getIntrinsicHeight()/scaleMultiple);
            emptyDrawable = emptyDrawable.mutate();
            emptyDrawable.setBounds(0,0,emptyWidth,emptyHeight);
            errorDrawable = errorDrawable.mutate();
            errorDrawable.setBounds(0,0,errorWidth,errorHeight);
            if (mEmptyTextView != null){
                mEmptyTextView.setCompoundDrawables(null, emptyDrawable, null, null);
            }
            if (mErrorTextView != null){
                mErrorTextView.setCompoundDrawables(null, errorDrawable, null, null);
            }
        }
    }

    /**
     * 设置图标与文字的间隔
     */
    public void setDrawablePadding(float drawablePadding){
        // Same rules as the ktv_drawablePadding attribute: 0 or less is ignored, and so is
        // anything above Integer.MAX_VALUE.
        if (drawablePadding > 0){
            if (drawablePadding>Integer.MAX_VALUE||drawablePadding<Integer.MIN_VALUE) return;
            int newDrawablePadding=(int)drawablePadding;
            if (mEmptyTextView != null){
                mEmptyTextView.setCompoundDrawablePadding(newDrawablePadding);
            }
            if (mErrorTextView != null){
                mErrorTextView.setCompoundDrawablePadding(newDrawablePadding);
            }
        }
    }

    /**
     * 获取空界面提示TextView控件,供定制样式需求
     */
    public TextView getEmptyTextView() {
        return mEmptyTextView;
    }

    /**
     * 设置空界面的标示DRAWLE显示状态控制
     */
    public void setEmptyViewDrawable(int left, int top, int right, int bottom){
        // The arguments are drawable resource ids, with 0 meaning no icon on that side.
        if(mEmptyTextView != null){
            mEmptyTextView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        }
    }

    /**
     * Has no effect unless the loading message view is a KtvCommonLoadingView.
     */
    public void setLoadingScaleMultiple(float loadingScaleMultiple) {
        if (ktvCommonLoadingView != null) {
            ktvCommonLoadingView.setLoadingScaleMultiple(loadingScaleMultiple);
        }
    }

    public void setLoadingTextColor(int loadingTextColor) {
        if (ktvCommonLoadingView != null) {
            ktvCommonLoadingView.setTextColor(loadingTextColor);
        }
    }

    /**
     * Delegates the lookup to PageIdHelper with this view.
     */
    public int getPageId() {
        return PageIdHelper.getPageId(this);
    }

    @Override
    public void showFailure() {
        showError();
    }

    /**
     * Sets the failure text without the empty check of setErrorMessage, so null or empty input is
     * shown as given.
     */
    @Override
    public void showErrorMessage(String message) {
        mFailText = message;
        showError();
    }

    /**
     * A resId of 0 or below keeps the current error icon; the message and icon are set before
     * showError switches the panel.
     */
    public void show(int resId, String message) {
        if (!TextUtils.isEmpty(message)) {
            mFailText = message;
        } else {
            // An empty message falls back to this fixed literal, not to the string resource set up in
            // setupView.
            mFailText = "加载失败，轻触屏幕重试";
        }

        if (resId > 0) {
            setErrorDrawable(resId);
        }
        showError();
    }

    @Override
    public void hide() {
        hideAllView();
    }

    @Override
    public void showLoading2() {
        showLoading();
    }

    @Override
    public void showError2() {
        showError();
    }

    /**
     * True while this view is attached to a window, as reported by ViewCompat.isAttachedToWindow.
     */
    public boolean isPageAvailable() {
        return ViewCompat.isAttachedToWindow(this);
    }

    /**
     * Swaps in tap-to-retry texts and stretches all three panels to fill this view; the layout
     * params are edited in place, so requestLayout is needed for the change to show, and the
     * panels must already have params, which holds once setupView has inflated them here.
     */
    public void setMatchParentStyle() {
        //加载失败文案
        mFailText = mContext.getString(R.string.ktv_load_fail_click_tips);
        //网络错误
        mNetErrorText = mContext.getString(R.string.ktv_no_network_click_tips);
        mLoadingText = mContext.getString(DEFAULT_KTV_LOADING_TIPS_ID);

        ViewGroup.LayoutParams lp = null;

        lp= mEmptyView.getLayoutParams();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.MATCH_PARENT;

        lp= mErrorView.getLayoutParams();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.MATCH_PARENT;

        lp= mLoadingView.getLayoutParams();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.MATCH_PARENT;
        requestLayout();
    }
}
