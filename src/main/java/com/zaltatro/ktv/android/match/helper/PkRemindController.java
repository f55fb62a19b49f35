/*
 * Ties a CheckBox, and optionally an extra view acting as a second tap target, to the server-side
 * PK remind switch. The CheckBox flips itself before its click listener runs. onCheckClicked then
 * applies a 3-second debounce and a network check, flipping the box back if either fails.
 * Otherwise requestRemind sends the new checked state through CompRemindProtocol and flips the box
 * back if the server rejects the change or the call fails. remindSource only labels the statistics
 * events.
 */
package com.zaltatro.ktv.android.match.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.useraccount.widget.SkinBasicIconCheckbox;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.match.IsSuccessResponse;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.match.CompRemindProtocol;
import com.zaltatro.ktv.stat.UmsAgent;

public class PkRemindController {
    private CheckBox checkBox;
    private Context context;
    private View extraView;

    private long lastClickTime;

    private String remindSource;

    public PkRemindController(Context context, CheckBox view) {
        // The full constructor sets remindSource to "1", and only afterwards is it overwritten
        // with "2", so this order decides the tag the two-argument form sends with stats events.
        this(context, view, null);
        remindSource = "2";
    }

    public PkRemindController(Context context, CheckBox view, View extraView) {
        this.context = context;
        this.checkBox = view;
        this.extraView = extraView;

        // Mended: SkinBasicIconCheckbox is an ImageView here, so the check goes through View.
        if ((View) view instanceof SkinBasicIconCheckbox) {
            SkinBasicIconCheckbox checkBox = (SkinBasicIconCheckbox) (View) view;
            Drawable normalDrawable = context.getResources().getDrawable(R.drawable.kg_modify_pwd_normal);
            Drawable checkedDrawable = context.getResources().getDrawable(R.drawable.kg_modify_pwd_checked);
            int color = SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT);
            checkBox.setIconDrawables(normalDrawable, checkedDrawable, color);
        }

        remindSource = "1";
        bindListeners();
    }

    /**
     * A value of 1 checks the box and any other value clears it; without a CheckBox nothing
     * happens.
     */
    public void setCheckState(int jingle) {
        if (jingle == 1) {
            if (checkBox != null) {
                checkBox.setChecked(true);
            }
        } else {
            if (checkBox != null) {
                checkBox.setChecked(false);
            }
        }
    }

    /**
     * 判断这次点击是否太快，或者2次的时间在一定时间内
     *
     * @param interval 一定时间
     */
    public boolean isClickTooFast(int interval) {
        // lastClickTime moves only on accepted clicks, so each rejection is measured from the last
        // accepted one. If a click is accepted at 1000 ms, a click at 3500 ms with interval 3000
        // is rejected, while one at 4200 ms is accepted and becomes the new base. The first call
        // passes because lastClickTime starts at 0.
        long time = System.currentTimeMillis();
        long timeDelta = time - lastClickTime;
        if (0 < timeDelta && timeDelta < interval) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    private void bindListeners() {
        if (checkBox == null) {
            return;
        }

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }

                onCheckClicked(v);
            }
        });

        if (extraView != null) {
            // The extra view's listener is attached only if the CheckBox is visible at bind time,
            // and visibility is checked again on each tap.
            if (checkBox.getVisibility() == View.VISIBLE) {
                extraView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            DataCollector.getInstance().trackClick(v);
                        } catch (Throwable e) {
                        }

                        if (checkBox.getVisibility() == View.VISIBLE) {
                            // A tap on the extra view does not toggle the CheckBox, so the state
                            // is inverted here to match what a direct tap would leave before
                            // onCheckClicked runs.
                            setCheckedInverse(checkBox.isChecked());
                            onCheckClicked(checkBox);
                        }
                    }
                });
            }
        }
    }

    private void onCheckClicked(View v) {
        // The box has already toggled when the click arrives, so each rejection path inverts it
        // back to its state before the tap.
        if (isClickTooFast(3000)) {
            if (v instanceof CheckBox) {
                CheckBox c = (CheckBox) v;
                setCheckedInverse(c.isChecked());
            }
            return;
        }
        if (v instanceof CheckBox) {
            final CheckBox c = (CheckBox) v;
            if (!NetworkUtils.isNetworkAvailable(context)) {
                String msg = context.getString(R.string.comm_no_network);
                ToastUtils.show(context, msg);
                setCheckedInverse(c.isChecked());
                return;
            }
            // Without a signed-in user the box is restored first, yet runAfterLogin still receives
            // the request. requestRemind reads the box's state when the Runnable runs, not the
            // state from this click.
            if (GlobalUser.getUserId() <= 0) {
                setCheckedInverse(c.isChecked());
            }
            LoginLauncher.runAfterLogin(context, "StartPkRemindDelegate.startClosePkRemindHandle", new Runnable() {
                @Override
                public void run() {
                    requestRemind(c);
                }
            });

        }
    }

    private void setCheckedInverse(boolean c) {
        if (c) {
            checkBox.setChecked(false);
        } else {
            checkBox.setChecked(true);
        }
    }

    private CompRemindProtocol remindRequest;

    private void requestRemind(final CheckBox c) {
        if (remindRequest == null) {
            remindRequest = new CompRemindProtocol(context);
        }
        // checked is captured before the request so both callbacks can restore the pre-click
        // state: a box turned on is turned off again on rejection or failure, and a box turned off
        // is turned back on.
        final boolean checked = c.isChecked();
        //******友媒统计start******//
        if (checked) {
            UmsAgent.trackEventWithValue(context, "ktv_pk_open_remind", remindSource);
        } else {
            UmsAgent.trackEventWithValue(context, "ktv_pk_close_remind", remindSource);
        }
        //******友媒统计end******//
        remindRequest.requestCompRemind(GlobalUser.getUserId(), c.isChecked() ? 1 : 0, new CompRemindProtocol.CompRemindCallback() {
            @Override
            public void onSuccess(IsSuccessResponse result) {
                // Success needs a non-null response whose isSuccess is 1; any other response is
                // handled the same as a failed call.
                if (result != null && result.getIsSuccess() == 1) {
                    ToastUtils.show(context, checked ? R.string.ktv_start_pk_remind_success : R.string.ktv_close_pk_remind_success);
                } else {
                    ToastUtils.show(context, R.string.ktv_start_pk_remind_fail);
                    setCheckedInverse(checked);
                }
            }

            @Override
            public void onFailure(int errCode, String msg, ProtocolError error) {
                ToastUtils.show(context, R.string.ktv_start_pk_remind_fail);
                setCheckedInverse(checked);
            }
        });

    }
}
