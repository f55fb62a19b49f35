/*
 * Drop-down menu for acting on one user in a room ranking, with two ChatRoomOperateButton controls
 * and an optional report entry. The constructor inflates and wires the content. Callers set the
 * list position, then call show or showWithReport, which copy user, room and status into both
 * buttons, size them and place the popup under the anchor. Either button closes the popup through
 * clickCallback. The report entry goes through ReportClickListener, which reads userId, roomId and
 * context from this object.
 */
package com.zaltatro.ktv.android.kroom.view.popup;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.ktv.android.common.widget.ChatRoomOperateButton;

public class RankMorePopup extends PopupWindow {
    /**
     * context, userId and roomId are package-private because ReportClickListener and
     * ReportEventRunnable read them.
     */
    Context context;
    private ChatRoomOperateButton banButton;
    private ChatRoomOperateButton micButton;
    private TextView reportView;
    long userId;
    private View moreView;
    long roomId;
    private int position;
    private View contentView;

    public RankMorePopup(Context context) {
        super(context);
        this.context = context;
        this.contentView = LayoutInflater.from(this.context).inflate(R.layout.douge_chat_rank_more_popup_layout, null);
        initViews();
    }

    /**
     * Copied into both buttons only inside showWithReport, so it must be set before showing to
     * take effect.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    private void initViews() {
        this.moreView = contentView.findViewById(R.id.douge_star_chat_more_popup_view);
        ColorDrawable divider = new ColorDrawable(SkinManager2.getInstance().getColor(SkinColorType.LINE)) {

            @Override
            public int getIntrinsicHeight() {
                return CommonUtils.dpToPx(context, 0.5F);
            }

            @Override
            public int getIntrinsicWidth() {
                return -1;
            }
        };
        ((LinearLayout) this.moreView).setDividerDrawable(divider);
        this.micButton = contentView.findViewById(R.id.douge_star_chat_mic_view);
        this.banButton = contentView.findViewById(R.id.douge_star_chat_ban_view);
        this.reportView = ((TextView) contentView.findViewById(R.id.douge_star_report_view));
        this.reportView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        this.micButton.setFromType(1);
        this.banButton.setFromType(1);

        // clickCallback is a field initializer, which runs before the constructor body, so it is
        // already non-null when initViews passes it here.
        this.micButton.setClickListenerCallBack(this.clickCallback);
        this.banButton.setClickListenerCallBack(this.clickCallback);

        this.reportView.setOnClickListener(new ReportClickListener(this));
        setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.ktv_popupwindow_shadow_bg));
        setContentView(this.contentView);

        setHeight(-2);
        setWidth(-2);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        setInputMethodMode(1);
    }

    /**
     * Shared by both buttons: any click either button reports dismisses the popup.
     */
    private ChatRoomOperateButton.OnClickListenerCallBack clickCallback = new ChatRoomOperateButton.OnClickListenerCallBack() {
        @Override
        public void onClickBtn() {
            RankMorePopup.this.dismiss();
        }
    };

    public void show(View at, long userId, String nickName, long roomId, int micBtnStatus, int banBtnStatus) {
        // Same as showWithReport with the report entry hidden.
        showWithReport(at, userId, nickName, roomId, micBtnStatus, banBtnStatus, false);
    }

    public void showWithReport(View at, long userId, String nickName, long roomId, int micBtnStatus, int banBtnStatus, boolean showReport) {
        // Both buttons are found in the constructor, so this only returns if the layout lacks
        // either id.
        if ((this.micButton == null) || (this.banButton == null)) {
            return;
        }

        if (showReport) {
            this.reportView.setVisibility(View.VISIBLE);
        } else {
            this.reportView.setVisibility(View.GONE);
        }

        this.roomId = roomId;
        this.userId = userId;

        // Both buttons share one width: 83dp, or 111dp when either status is 1.
        int buttonWidth = DeviceUtils.dip2px(this.context, 83.0F);
        if ((micBtnStatus == 1) || (banBtnStatus == 1)) {
            buttonWidth = DeviceUtils.dip2px(this.context, 111.0F);
        }

        // Layout params are edited in place before the popup is shown, so the next layout pass
        // uses the new width.
        this.micButton.getLayoutParams().width = buttonWidth;
        this.banButton.getLayoutParams().width = buttonWidth;

        this.micButton.setBtnType(0);
        this.micButton.setUserId(userId);
        this.micButton.setUserName(nickName);
        this.micButton.setRoomId(roomId);
        this.micButton.setBtnStatus(micBtnStatus);
        this.micButton.setPosition(this.position);

        this.banButton.setPosition(this.position);

        this.banButton.setBtnType(1);
        this.banButton.setUserId(userId);
        this.banButton.setUserName(nickName);
        this.banButton.setBtnStatus(banBtnStatus);
        this.banButton.setRoomId(roomId);

        int[] rawLocation = new int[2];
        at.getLocationOnScreen(rawLocation);
        // With the report entry, the popup's left edge sits one button width left of the anchor's
        // centre. Without it, a button-wide block is centred under the anchor. For a 60px anchor
        // and a 249px button that is -249 + 30 = -219, versus (60 - 249) / 2 = -94, with integer
        // division truncating toward zero.
        if (showReport) {
            showAsDropDown(at, -buttonWidth + at.getWidth() / 2, 0);
        } else {
            showAsDropDown(at, (at.getWidth() - buttonWidth) / 2, 0);
        }
    }
}
