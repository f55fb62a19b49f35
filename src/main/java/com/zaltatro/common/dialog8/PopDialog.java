/*
 * Dialog with a title, a body area, a list of option rows and up to two buttons, looked up in its
 * layout during construction. Showing it first displays the base dialog, then recolours text and
 * dividers from the skin, and then records the show event. Clicks on either button or on any
 * option row go through one shared listener that runs the dismiss check, a protected hook for
 * subclasses and then the attached DialogClickListener. setButtonMode chooses which buttons are
 * visible, and setBodyView replaces the body view.
 */
package com.zaltatro.common.dialog8;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.utils.BitmapUtils;

/**
 * 中间弹出的对话框
 */
public class PopDialog extends BaseDialog {
    private static final int DEFAULT_THEME = R.style.PopDialogTheme;
    private static final int DEFAULT_LAYOUT = R.layout.douge_base_pop_dialog_layout;
    private static final int DEFAULT_OPTION_ROW = R.layout.dialog_option_row_pop;
    private LinearLayout mLlPopDialog;//添加的根布局
    private View verticalDivider;
    private View horizontalDivider;
    /**
     * When false, applySkin gives the positive button the skin's primary text colour.
     */
    private boolean positiveTextPrimary = true;

    public FrameLayout getBodyArea() {
        return mBodyArea;
    }

    public PopDialog(Context context) {
        super(context, DEFAULT_THEME);
        // These lookups need getLayout() to already hold the inflated layout when the super
        // constructor returns.
        mTitle = (TextView) getLayout().findViewById(R.id.title);
        mBodyArea = (FrameLayout) getLayout().findViewById(R.id.bodyArea);
        mOptionArea = (LinearLayout) getLayout().findViewById(R.id.optionArea);
        mButtonArea = (ViewGroup) getLayout().findViewById(R.id.buttonArea);
        mNegativeBtn = (Button) getLayout().findViewById(R.id.negativeBtn);
        // mClick is a field initializer, so it is already set here even though it is declared
        // below the constructor.
        mNegativeBtn.setOnClickListener(mClick);
        mPositiveBtn = (Button) getLayout().findViewById(R.id.positiveBtn);
        mPositiveBtn.setOnClickListener(mClick);
        // Buttons are drawn with fake bold text unless a subclass overrides isBoldButtons to
        // return false.
        if (isBoldButtons()) {
            mNegativeBtn.getPaint().setFakeBoldText(true);
            mPositiveBtn.getPaint().setFakeBoldText(true);
        }
        mLlPopDialog = (LinearLayout) getLayout().findViewById(R.id.ll_pop_dialog);
        verticalDivider = getLayout().findViewById(R.id.verticalDivider);
        horizontalDivider = getLayout().findViewById(R.id.horizontalDivider);
        // makeBodyView runs inside this constructor, before any subclass field initializers, so
        // overrides must not depend on subclass fields.
        setBodyView(makeBodyView());
    }

    protected boolean isBoldButtons() {
        return true;
    }

    @Override
    protected int onCreateLayout() {
        return DEFAULT_LAYOUT;
    }

    @Override
    protected void configWindow(Context context) {
        super.configWindow(context);
        Window window = getWindow();
        // The dialog is as wide as the screen minus this margin on each side, with a height that
        // fits the content.
        int horizontalMargin = context.getResources().getDimensionPixelSize(R.dimen.dialog8_margin_horizontal);
        window.getDecorView().setPadding(horizontalMargin, 0, horizontalMargin, 0);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    @Override
    protected Bitmap getBackgroundBitmap(Bitmap original, int left, int top, int width, int height) {
        // The crop falls back to the full width or height from 0 when the requested area would
        // pass that edge; for example, left 300 plus width 800 on a 1000 px source becomes
        // 0..1000. The result gets rounded corners, and a null or recycled source gives null.
        if (original != null && !original.isRecycled()) {
            if (left + width > original.getWidth()) {
                width = original.getWidth();
                left = 0;
            }
            if (top + height > original.getHeight()) {
                height = original.getHeight();
                top = 0;
            }

            original = Bitmap.createBitmap(original, left, top, width, height);
            original = BitmapUtils.roundCorners(original, mContext.getResources().getDimension(R.dimen.dialog8_background_radius));
            return original;
        }
        return null;
    }


    /**
     * 显示对话框，并按皮肤设置文字和分割线颜色
     */
    public void applySkin() {
        // Uses the base show directly, because show in this class calls applySkin.
        super.show();
        if (!positiveTextPrimary) {
            mPositiveBtn.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT));
        }
        // This block runs after the one above, so when extraCategory is false the positive button
        // ends up with the headline colour.
        if (!extraCategory) {
            mTitle.setTextColor(getContext().getResources().getColor(R.color.skin_primary_text));
            mNegativeBtn.setTextColor(getContext().getResources().getColor(R.color.skin_primary_text));
            mPositiveBtn.setTextColor(getContext().getResources().getColor(R.color.skin_headline_text));
            verticalDivider.setBackgroundResource(R.color.skin_line);
            horizontalDivider.setBackgroundResource(R.color.skin_line);
        }
    }

    public void setmBodyAreaNoPadding(){
        mBodyArea.setPadding(0, 0, 0, 0);
    }

    public void setPopLayoutParams(ViewGroup.LayoutParams params) {
        mLlPopDialog.setLayoutParams(params);
    }

    public LinearLayout getPopLayout() {
        return mLlPopDialog;
    }

    @Override
    public void setTitle(CharSequence text) {
        mTitle.setText(text);
    }

    @Override
    public void setTitle(int resId) {
        mTitle.setText(resId);
    }

    /**
     * 标题是否可见
     *
     * @param visible visible为true时, mTitle可见
     */
    @Override
    public void setTitleVisible(boolean visible) {
        mTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTextSize(float textSize) {
        // Sizes are applied in dp units to the title and both buttons.
        super.setTextSize(textSize);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        mPositiveBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        mNegativeBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        mTitle.setAlpha(alpha);
        mNegativeBtn.setAlpha(alpha);
        mPositiveBtn.setAlpha(alpha);
    }

    public TextView getTitleView() {
        return mTitle;
    }

    public Button getPositiveButton() {
        return mPositiveBtn;
    }

    public Button getNegativeButton() {
        return mNegativeBtn;
    }

    public void setNegativeHint(CharSequence text) {
        mNegativeBtn.setText(text);
    }

    public void setNegativeHint(int resId) {
        mNegativeBtn.setText(getContext().getText(resId));
    }

    public void setPositiveHint(CharSequence text) {
        mPositiveBtn.setText(text);
    }

    public void setPositiveHint(int resId) {
        mPositiveBtn.setText(getContext().getText(resId));
    }

    /**
     * Content-view setters do nothing; content is added through setBodyView and addOptionRow.
     */
    @Override
    @Deprecated
    public void setContentView(View view) {

    }

    @Override
    @Deprecated
    public void setContentView(int layoutResId) {

    }

    @Override
    @Deprecated
    public void setContentView(View view, ViewGroup.LayoutParams params) {

    }

    public void setBodyView(View bodyView) {
        mBody = bodyView;
        // Any previous body is removed first; passing null leaves the body area empty.
        if (mBodyArea.getChildCount() > 0) {
            mBodyArea.removeAllViews();
        }
        if (mBody != null) {
            mBodyArea.addView(mBody);
        }
    }

    @Override
    @Deprecated
    public void addContentView(View view, ViewGroup.LayoutParams params) {

    }

    @Override
    public void addOptionRow(OptionRow row) {
        // Rows with no label are ignored.
        if (row == null || row.getLabel() == null){
            return ;
        }
        View layout = LayoutInflater.from(getContext()).inflate(DEFAULT_OPTION_ROW, null);
        TextView tv = (TextView) layout.findViewById(R.id.optionHint);
        tv.setText(row.getLabel());
        // The row's position is the number of rows already present, so rows are numbered from 0 in
        // adding order.
        row.setPosition(mOptionArea.getChildCount());
        layout.setTag(row);
        layout.setOnClickListener(mClick);
        // Colouring order: checked rows get the skin's primary colour, an explicit row colour then
        // overrides that, and bindOptionHint runs last so a subclass has the final say.
        if (row.isChecked()) {
            tv = (TextView) layout.findViewById(R.id.optionHint);
            tv.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT));
        }
        if(row.getTextColor() != Integer.MAX_VALUE){
            ((TextView) layout.findViewById(R.id.optionHint)).setTextColor(row.getTextColor());
        }
        bindOptionHint((TextView) layout.findViewById(R.id.optionHint), row);
        mOptionArea.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void show() {
        // Shows and skins the dialog, then records the show; a tracking failure is swallowed.
        applySkin();
        try {
            DataCollector.getInstance().trackShow(this);
        } catch (Throwable e) {
        }
    }

    /**
     * Empty hook called for each added row, after its text and colour are set and before it joins
     * the option area.
     */
    public void bindOptionHint(TextView tv, OptionRow row) {
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    public void setOnDialogClickListener(DialogClickListener listener) {
        // Replaces any earlier listener; with null, clicks run only the dismiss check and the
        // protected hooks.
        mDialogListener = listener;
    }

    public DialogClickListener getDialogListener() {
        return mDialogListener;
    }

    /**
     * 设置按钮模式，0表示只显示取消按钮，1表示只显示确定按钮，2表示显示确定和取消，3表示不显示按钮
     *
     * @param mode
     */
    public void setButtonMode(int mode) {
        // The dividers are looked up again rather than read from the fields. Unknown modes leave
        // every view unchanged, and only mode 3 touches the horizontal divider.
        View horizontalDivider = getLayout().findViewById(R.id.horizontalDivider);
        View verticalDivider = getLayout().findViewById(R.id.verticalDivider);
        switch (mode) {
            case 0:
                mButtonArea.setVisibility(View.VISIBLE);
                mNegativeBtn.setVisibility(View.VISIBLE);
                mPositiveBtn.setVisibility(View.GONE);
                verticalDivider.setVisibility(View.GONE);
                break;
            case 1:
                mButtonArea.setVisibility(View.VISIBLE);
                mNegativeBtn.setVisibility(View.GONE);
                mPositiveBtn.setVisibility(View.VISIBLE);
                verticalDivider.setVisibility(View.GONE);
                break;
            case 2:
                mButtonArea.setVisibility(View.VISIBLE);
                mNegativeBtn.setVisibility(View.VISIBLE);
                mPositiveBtn.setVisibility(View.VISIBLE);
                verticalDivider.setVisibility(View.GONE);
                break;
            case 3:
                horizontalDivider.setVisibility(View.GONE);
                mButtonArea.setVisibility(View.GONE);
                break;
        }
    }

    // Callback implements.
    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tracking errors are swallowed so the click is still handled.
            try {
                DataCollector.getInstance().trackClick(v);
            } catch (Throwable e) {
            }
            handleClick(v);
        }

        public void handleClick(View v) {
            // Listener presence is read before the dismiss check, and the listener is called after
            // the matching protected hook.
            final boolean listenerAttached = mDialogListener != null;
            checkAndDismissDialogIfNecessary();

            // Any view other than the two buttons is treated as an option row whose tag holds its
            // OptionRow, as set in addOptionRow.
            if (v == mNegativeBtn) {
                onNegativeBtnClick();
                if (listenerAttached) {
                    mDialogListener.onNegativeClick();
                }
            } else if (v == mPositiveBtn) {
                onPositiveBtnClick();
                if (listenerAttached) {
                    mDialogListener.onPositiveClick();
                }
            } else {
                OptionRow row = (OptionRow) v.getTag();
                onOptionRowClick(row);
                if (listenerAttached) {
                    mDialogListener.onOptionClick(row);
                }
            }
        }
    };

    /**
     * 负面按钮的回调
     */
    protected void onNegativeBtnClick() {
    }

    /**
     * 正面按钮的回调
     */
    protected void onPositiveBtnClick() {
    }

    /**
     * OptionRow的回调
     */
    protected void onOptionRowClick(OptionRow row) {
    }

    /**
     * 创建Dialog内部的主要内容
     */
    protected View makeBodyView() {
        // Returning null by default leaves the body area empty.
        return null;
    }

    private TextView mTitle;
    private FrameLayout mBodyArea;
    private LinearLayout mOptionArea;
    private ViewGroup mButtonArea;
    private Button mNegativeBtn;
    private Button mPositiveBtn;
    private View mBody;
    private DialogClickListener mDialogListener;
}
