/*
 * Shows a dialog with a title, a message, and cancel and confirm buttons. The constructor binds
 * the views from the layout returned by onCreateLayout and fills in the texts. Every button click
 * is first reported to DataCollector and then handed to handleClick, which calls the ClickListener
 * if one is set and otherwise just dismisses. The window is stretched to full width minus a
 * horizontal margin, and the background bitmap is cropped to fit and given rounded corners.
 */
package com.zaltatro.ktv.android.kroom.looplive.gift;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.BaseDialog;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.utils.BitmapUtils;

public class ConfirmDialog extends BaseDialog implements View.OnClickListener {
    public ConfirmDialog(Context context){
        // Both texts start empty, and callers can fill them later through setTitleText and
        // setMessageText.
        this(context, "", "");
    }

    public ConfirmDialog(Context context, String title, String contentText){
        super(context, R.style.PopDialogTheme);
        // initViews must run before the two setters below, because they dereference titleView and
        // messageView, which stay null until initViews assigns them.
        initViews();
        setTitleText(title);
        setMessageText(contentText);
    }
    @Override
    protected void configWindow(Context context) {
        // The base setup runs first, so the padding and size set below are the last values applied
        // to the window.
        super.configWindow(context);
        Window window = getWindow();
        int pad = context.getResources().getDimensionPixelSize(R.dimen.dialog8_margin_horizontal);
        // Padding the decor view on both sides together with MATCH_PARENT width leaves a gap of
        // the margin dimension between the dialog and each screen edge.
        window.getDecorView().setPadding(pad, 0, pad, 0);
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attrs);
    }

    @Override
    protected int onCreateLayout() {
        return R.layout.ktv_kroom_comon_text_dialog;
    }
    @Override
    protected Bitmap getBackgroundBitmap(Bitmap srcBmp, int rectX, int rectY, int rectWidth, int rectHeight) {
        // A missing or recycled source returns null. A region that runs past the right or bottom
        // edge falls back to the whole width or height: with a 1080-pixel-wide source, rectX 100
        // and rectWidth 1000 give 1100 > 1080, so the crop becomes x 0 and width 1080.
        if (srcBmp != null && !srcBmp.isRecycled()){
            if (rectX + rectWidth > srcBmp.getWidth()){
                rectX = 0;
                rectWidth = srcBmp.getWidth();
            }
            if (rectY + rectHeight > srcBmp.getHeight()){
                rectY = 0;
                rectHeight = srcBmp.getHeight();
            }
            Bitmap bitmap = Bitmap.createBitmap(srcBmp, rectX, rectY, rectWidth, rectHeight);
            Resources resources = mContext.getResources();
            return BitmapUtils.roundCorners(bitmap, resources.getDimension(R.dimen.dialog8_background_radius));
        }
        return null;
    }

    /**
     * When a listener is set it receives both button clicks instead of the dialog dismissing
     * itself, so closing the dialog becomes the listener's job.
     */
    public static interface ClickListener {
        public void onCancel(ConfirmDialog dialog);
        public void onConfirm(ConfirmDialog dialog);
    }

    public void handleClick(View v) {
        // Clicks on any view other than the two buttons are ignored.
        int id = v.getId();
        if (id == R.id.ktv_cancel) {
            if (listener != null){
                listener.onCancel(this);
            } else {
                dismiss();
            }
        } else if (id == R.id.ktv_confirm) {
            if (listener != null){
                listener.onConfirm(this);
            } else {
                dismiss();
            }
        }
    }

    @Override
    public void addOptionRow(OptionRow row) {

    }

    private LinearLayout contentView;
    private TextView titleView;
    private ImageView contentIcon;
    private TextView messageView;
    private LinearLayout normalButtonView;
    private Button cancelButton;
    private Button confirmButton;
    private ClickListener listener;

    public TextView getTitleView(){
        return titleView;
    }
    public TextView getMessageView(){ return messageView; }
    public void setTitleText(CharSequence text){
        titleView.setText(text);
    }
    public void setMessageText(CharSequence text){
        messageView.setText(text);
    }
    public void setButtonTexts(String cancel, String confirm){
        cancelButton.setText(cancel);
        confirmButton.setText(confirm);
    }
    /**
     * Passing null restores the default of dismissing on either button.
     */
    public void setListener(ClickListener listener){
        this.listener = listener;
    }

    private void initViews(){
        contentView =  (LinearLayout)findViewById(R.id.ktv_content_view);
        titleView = (TextView) findViewById(com.zaltatro.common.R.id.ktv_title);
        contentIcon = (ImageView)findViewById(R.id.ktv_content_icon);
        messageView = (TextView) findViewById(com.zaltatro.common.R.id.ktv_content);
        normalButtonView = (LinearLayout) findViewById(R.id.ktv_normal_button_view);
        cancelButton = (Button) findViewById(R.id.ktv_cancel);
        confirmButton = (Button) findViewById(R.id.ktv_confirm);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        try {
            // Tracking failures of any kind are swallowed so that handleClick still runs.
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable e) {
        }
        handleClick(view);
    }
}
