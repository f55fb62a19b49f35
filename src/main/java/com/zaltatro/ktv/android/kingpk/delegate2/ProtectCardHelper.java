/*
 * Runs the King PK card widgets in one of two layouts chosen by cardType. Type 1 wires a card area
 * and an invite-card label that open the protect card log page; type 2 wires a protect card row
 * with a checkbox. For type 2, loadProtectCardNum asks the server for the card log and shows the
 * row, checked and with the count, only when at least one card is reported, and
 * isProtectCardSelected then reports the choice. For type 1, refreshCardArea shows the area to
 * logged-in users and shows a tip popup unless PkConfigStore says it was already shown today; the
 * tip closes itself after three seconds. Pausing or destroying the delegate closes any tip still
 * open.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.dto.sing.kingpk.KingPkProtectCardLogList;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.ChatLayoutHelper;
import com.zaltatro.ktv.android.kingpk.activity.KingPkProtectCardLogFragment;
import com.zaltatro.ktv.android.kingpk.request.ProtectCardLogProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;

public class ProtectCardHelper extends KtvBaseDelegate implements View.OnClickListener {

    private TextView inviteFriendCardView;
    private View cardArea;
    private View protectCardView;
    private CheckBox protectCardCheckBox;
    private TextView protectCardNumView;
    private PopupWindow tipPopup;
    /**
     * 1 selects the card area layout and 2 the protect card row; any other value wires no views in
     * setView.
     */
    private int cardType;

    public void setProtectCardVisibility(int visibility) {
        if (protectCardView != null) {
            protectCardView.setVisibility(visibility);
        }
    }

    public ProtectCardHelper(KtvBaseFragment delegateFragment, int cardType) {
        super(delegateFragment);
        this.cardType = cardType;
    }

    /** 加载保卫卡数目 */
    public void loadProtectCardNum() {
        // Only the card count in the response is used; a failed request or a count of zero leaves
        // the row as it was.
        new ProtectCardLogProtocol(activity).requestProtectCardLogs(1, 0, 0,
                1, new ProtectCardLogProtocol.ProtectCardLogCallback() {

                    @Override
                    public void onSuccess(KingPkProtectCardLogList pagedList) {
                        if (pagedList != null && pagedList.getCardNum() > 0) {
                            if (protectCardView != null) {
                                protectCardView.setVisibility(View.VISIBLE);
                            }
                            if (protectCardCheckBox != null) {
                                protectCardCheckBox.setChecked(true);
                            }
                            if (protectCardNumView != null) {
                                protectCardNumView.setText(activity.getString(
                                        R.string.ktv_kingpk_protect_card_num_tips, pagedList
                                                .getCardNum()));
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String message, ProtocolError hError) {
                    }
                });
    }

    /**
     * Returns 1 only when the row is visible and its checkbox is checked, otherwise 0, so a hidden
     * row reports 0 even when its box is checked.
     */
    public int isProtectCardSelected() {
        if (protectCardView != null && protectCardView.getVisibility() == View.VISIBLE
                && protectCardCheckBox != null && protectCardCheckBox.isChecked()) {
            return 1;
        }
        return 0;
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        // 1: 邀请卡区域，2: 保卫卡选择
        if (cardType == 1) {
            cardArea = ViewUtils.findView(view, R.id.ktv_kingpk_card_area);
            if (cardArea != null) {
                inviteFriendCardView = (TextView) ViewUtils.findView(view, R.id.ktv_invite_friend_card);
            }
            if (cardArea != null) {
                cardArea.setOnClickListener(this);
            }
            if (inviteFriendCardView != null) {
                inviteFriendCardView.setOnClickListener(this);
            }
            // The card area stays hidden until refreshCardArea decides from the login state.
            hideCardArea();
        } else if (cardType == 2) {
            protectCardView = ViewUtils.findView(view, R.id.ktv_kingpk_protect_card);
            protectCardCheckBox = (CheckBox) ViewUtils.findView(view, R.id.ktv_cb_protectcard_select);
            protectCardNumView = (TextView) ViewUtils.findView(view, R.id.ktv_kingpk_protectcard_num);
            protectCardView.setOnClickListener(this);
        }

    }

    public void hideProtectCard() {
        if (protectCardView != null) {
            protectCardView.setVisibility(View.GONE);
        }
    }

    public void refreshCardArea() {
        if (!GlobalUser.isLoggedIn()) {
            hideCardArea();
        } else if (cardArea != null) {
            cardArea.setVisibility(View.VISIBLE);
        }
        // The tip check runs whatever the login state, because the delayed task checks login
        // itself.
        if (cardType == 1 && !PkConfigStore.getInstance().isProtectCardPopupShownToday()) {
            postDelayed2(new Runnable() {
                @Override
                public void run() {
                    // Each condition is checked again after the one-second delay, because by then
                    // the delegate may be paused or ended, the user logged out, or the tip already
                    // shown.
                    if (alive && !paused && GlobalUser.isLoggedIn()
                            && !PkConfigStore.getInstance().isProtectCardPopupShownToday() &&
                            inviteFriendCardView != null) {
                        // The flag is set before the popup is shown, so any other pending task
                        // that runs later sees it and skips.
                        PkConfigStore.getInstance().markProtectCardPopupShown();
                        tipPopup = ChatLayoutHelper.showTipsPopup(activity, inviteFriendCardView,
                                activity.getString(R.string.ktv_kingpk_protect_card_popup_window_tips),
                                R.layout.ktv_kingpk_card_popup_tips_tips,
                                0, Color.parseColor("#B3000000"),
                                0, false, -CommonUtils.dpToPx(activity, 60.0F));
                        // The popup closes on its own three seconds after it appears.
                        scheduleTipDismiss();
                    }
                }
            }, 1000L);
        }
    }

    private void scheduleTipDismiss() {
        postDelayed2(new Runnable() {
            @Override
            public void run() {
                dismissTip();
            }
        }, 3000L);
    }

    private void dismissTip() {
        // Does nothing when no tip was shown or it is already closed, so the timer, onPause and
        // onDestroy2 can all call it.
        if (tipPopup != null && tipPopup.isShowing()) {
            tipPopup.dismiss();
        }
    }

    private void hideCardArea() {
        if (cardArea != null) {
            cardArea.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEnd() {
        super.onEnd();
        hideCardArea();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    public void onCardClick(View view) {
        switch (view.getId()) {
            case R.id.ktv_kingpk_protect_card:
                // A tap anywhere on the row flips the checkbox; nothing happens if the checkbox
                // was not found.
                if (protectCardCheckBox == null) {
                    return;
                }
                else if (protectCardCheckBox.isChecked()) {
                    protectCardCheckBox.setChecked(false);
                }
                else {
                    protectCardCheckBox.setChecked(true);
                }
                break;
            case R.id.ktv_kingpk_card_area:
            // The card area and the invite label both open the protect card log page with no
            // arguments.
            case R.id.ktv_invite_friend_card:
                FragmentLauncher.startFragment(KingPkProtectCardLogFragment.class, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissTip();
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        dismissTip();
    }

    @Override
    protected boolean isAutoRegisterEventBus() {
        return false;
    }

    @Override
    public void onClick(View view) {
        try {
            // Any error in click tracking is swallowed, so the click still reaches onCardClick.
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable e) {
        }
        onCardClick(view);
    }
}
