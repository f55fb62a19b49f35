/*
 * Shows a leave-room confirmation with two button areas, one for the room owner and one for other
 * users, and forwards button taps to a RoomQuitListener. The constructor binds every view and
 * registers this dialog as their click listener. The caller then uses updateContent to pick the
 * button area and the title, and show to display the dialog and log it. Each click is logged first
 * and then handled.
 */
package com.zaltatro.ktv.android.kroom.view.dialog;

import android.content.Context;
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
import com.zaltatro.ktv.util.KtvLabelUtil;

public class RoomQuitDialog extends BaseDialog implements View.OnClickListener {

    public interface RoomQuitListener {
        void onExitRoom();
        void onShowRecommendation();
        void onCloseRoom();//关闭K歌房
    }

    private RoomQuitListener actionListener;

    private TextView messageView;

    private TextView titleView;

    private Button exitRoomButton;

    private Button showRecommendButton;

    private Button closeRoomButton;

    private ImageView closeButton;//关闭按钮

    private Button showRecommendButton2;

    private Button exitRoomButton2;

    private LinearLayout normalButtonView;

    private LinearLayout ownerButtonView;

    /**
     * bindViews runs right after the super constructor, so the layout from onCreateLayout must
     * already be in place there; otherwise findViewById returns null and setOnClickListener
     * throws.
     */
    public RoomQuitDialog(Context activity) {

        super(activity, R.style.PopDialogTheme);

        bindViews();
    }

    /**
     * Makes the window span the full screen width minus the dialog8 horizontal margin on each
     * side, while its height follows the content.
     */
    @Override
    protected void configWindow(Context context) {
        super.configWindow(context);
        Window window = getWindow();
        int paddingHorizontal = context.getResources().getDimensionPixelSize(R.dimen.dialog8_margin_horizontal);
        window.getDecorView().setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    public void addOptionRow(OptionRow row) {
        //不使用选项行
    }

    /**
     * Clamps the requested region to the bitmap: when it runs past an edge, the whole dimension is
     * used from 0. For example, a 1080-pixel-wide bitmap with x=100 and width=1000 gives 1100 >
     * 1080, so x becomes 0 and width becomes 1080. The crop is then rounded with the dialog8
     * radius.
     */
    @Override
    protected Bitmap getBackgroundBitmap(Bitmap bitmap, int x, int y, int width, int height) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        if (x + width > bitmap.getWidth()) {
            width = bitmap.getWidth();
            x = 0;
        }
        if (y + height > bitmap.getHeight()) {
            height = bitmap.getHeight();
            y = 0;
        }

        return BitmapUtils.roundCorners(Bitmap.createBitmap(bitmap, x, y, width, height),
                mContext.getResources().getDimension(R.dimen.dialog8_background_radius));
    }

    @Override
    public void onClick(View v) {
        // Tracking failures of any kind are swallowed, so handleClick still runs.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable th) {
        }
        handleClick(v);
    }

    /**
     * The plain and "_2" variants of the exit and recommendation buttons trigger the same
     * callbacks. Only the close icon dismisses the dialog; the listener callbacks leave it open,
     * so the listener must dismiss it if needed. A null listener turns those taps into no-ops.
     */
    public void handleClick(View v) {
        int id = v.getId();
        if (id == com.zaltatro.common.R.id.ktv_close) {
            dismiss();
        }
        else if(id == R.id.ktv_exit_room_btn || id == R.id.ktv_exit_room_btn_2) {
            if(actionListener != null){
                actionListener.onExitRoom();
            }
        } else if(id == R.id.ktv_show_recommendation_btn || id == R.id.ktv_show_recommendation_btn_2) {
            if(actionListener != null){
                actionListener.onShowRecommendation();
            }
        } else if(id == R.id.ktv_close_room_btn){
            if(actionListener != null){//关闭K歌房
                actionListener.onCloseRoom();
            }
        }
    }


    public void setActionListener(RoomQuitListener actionListener) {
        this.actionListener = actionListener;
    }

    private void bindViews() {
        closeButton = (ImageView) findViewById(com.zaltatro.common.R.id.ktv_close);
        messageView = (TextView) findViewById(com.zaltatro.common.R.id.ktv_message);
        titleView = (TextView) findViewById(com.zaltatro.common.R.id.ktv_title);
        normalButtonView = (LinearLayout) findViewById(R.id.ktv_normal_button_view);
        ownerButtonView = (LinearLayout) findViewById(R.id.ktv_owner_button_view);
        exitRoomButton = (Button) findViewById(R.id.ktv_exit_room_btn);
        closeRoomButton = (Button) findViewById(R.id.ktv_close_room_btn);//关闭K歌房
        showRecommendButton = (Button) findViewById(R.id.ktv_show_recommendation_btn);
        exitRoomButton2 = (Button) findViewById(R.id.ktv_exit_room_btn_2);
        showRecommendButton2 = (Button) findViewById(R.id.ktv_show_recommendation_btn_2);

        closeButton.setOnClickListener(this);
        exitRoomButton.setOnClickListener(this);
        exitRoomButton2.setOnClickListener(this);
        showRecommendButton.setOnClickListener(this);
        showRecommendButton2.setOnClickListener(this);
        closeRoomButton.setOnClickListener(this);
    }

    /**
     * 按是否房主切换按钮区域，并按是否在排麦设置标题
     */
    public void updateContent(boolean isOwner,boolean isSinging) {
        // Exactly one of the two button areas is visible after this call.
        if(isOwner){//房主
            ownerButtonView.setVisibility(View.VISIBLE);
            normalButtonView.setVisibility(View.GONE);
        } else {//非房主
            ownerButtonView.setVisibility(View.GONE);
            normalButtonView.setVisibility(View.VISIBLE);
        }

        if (isSinging){
            titleView.setText("当前正在排麦，且麦序已付费插播！");
        } else {
            titleView.setText("确定离开吗?");
        }

    }

    /**
     * Sets both recommendation buttons, but refreshAndShow overwrites the second one's text each
     * time the dialog is shown.
     */
    public void setRecommendText(String text) {
        showRecommendButton.setText(text);
        showRecommendButton2.setText(text);
    }

    /**
     * Calls super.show rather than show, which avoids recursing back into the overridden show
     * below. The label is applied after showing.
     */
    public void refreshAndShow() {
        super.show();
        if(showRecommendButton2 != null)
            showRecommendButton2.setText(KtvLabelUtil.getLookRoomTitle());
    }

    @Override
    protected int onCreateLayout() {
        return R.layout.ktv_kroom_dialog_room_quit;
    }

    @Override
    public void show() {
        // Every show goes through refreshAndShow; show-tracking failures are swallowed after the
        // dialog is already visible.
        refreshAndShow();
        try {
            DataCollector.getInstance().trackShow(this);
        } catch (Throwable th) {
        }
    }
}
