/*
 * Shows a screen where the user types a new password twice, with a show/hide toggle on the first
 * field, and then either submits it or skips. Confirm, or the keyboard action on the second field,
 * runs the inherited validity check and then the inherited set-password request. When the base
 * class reports success through onCheckSuccess, the token is posted as a SetPasswordEvent on the
 * default EventBus and the fragment closes. Skip posts the same event with a null token, so
 * subscribers tell the two outcomes apart by the token alone.
 */
package com.zaltatro.common.userinfo.msglogin;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.base.KGInputEditText;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.useraccount.widget.CheckPasswordImageView;

import de.greenrobot.event.EventBus;

public class MsgLoginSetPassWordFragment extends com.zaltatro.common.userinfo.msglogin.BaseCheckPassWordFragment {
    /**
     * Both buttons stay null until initViews assigns them, so bindListeners, which calls methods
     * on them, has to run after initViews.
     */
    Button confirmButton;
    Button skipButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain every id looked up in initViews; a missing id leaves a null that
        // fails at the first call made on it.
        return inflater.inflate(R.layout.kg_userinfo_msg_login_set_password_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initFragment();
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        // Hides the keyboard for the first password field as soon as the view exists, so the
        // screen opens without the keyboard raised for that field.
        hideSoftInput(getPasswordInput().getEditText());
    }

    @Override
    protected void onInitData() {
        super.onInitData();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        setTitleText("设置密码");
    }

    @Override
    protected void initViews() {
        super.initViews();
        passwordEditText = (KGInputEditText) findViewById(R.id.kg_set_password);
        verifyPasswordEditText = (KGInputEditText) findViewById(R.id.kg_verify_password);
        confirmButton = (Button) findViewById(R.id.kg_set_password_confirm);
        skipButton = (Button) findViewById(R.id.kg_set_password_skip);
        passwordToggle = (CheckPasswordImageView) findViewById(R.id.kg_pwd_show);
        // The toggle is bound to the first field only; the verify field gets no toggle here.
        passwordToggle.setInputEditText(passwordEditText);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onConfirmClick(View view) {
                MsgLoginSetPassWordFragment.this.submitPassword();
            }

            @Override
            public void onClick(View view) {
                // Analytics errors of any kind are swallowed so that the click still reaches the
                // submit path.
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {
                }
                onConfirmClick(view);
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                // Skipping never checks or reads either field.
                onSkip();
            }
        });
        getPasswordInput().getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Next or Done on the first field only moves focus to the verify field. Returning
                // true consumes the action, so the keyboard does not apply its own default
                // handling to it.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_NEXT:
                    case EditorInfo.IME_ACTION_DONE:
                        verifyPasswordEditText.getEditText().requestFocus();
                        return true;
                }
                return false;
            }
        });
        getVerifyPasswordInput().getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_NEXT:
                    case EditorInfo.IME_ACTION_DONE:
                        // Next or Done on the verify field submits. False is returned in every
                        // case, so the keyboard's default handling for the action still runs after
                        // the submit.
                        submitPassword();
                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected void onCheckSuccess(String token) {
        // Runs after a successful set-password request; the token is handed on through the event
        // and the screen then closes.
        super.onCheckSuccess(token);
        postPasswordEvent(token);
        finish();
    }

    /**
     * Posts a null token, which is how listeners of SetPasswordEvent learn that no password was
     * set.
     */
    final void onSkip() {
        postPasswordEvent(null);
        finish();
    }

    private void submitPassword() {
        // Invalid input sends nothing. When the check passes, only the first field's text is sent.
        if (isPasswordValid()) {
            requestSetPassword(getPasswordInput().getText(), true);
        }
    }

    private void postPasswordEvent(String token) {
        // Uses the process-wide default bus, so any subscriber registered there receives either
        // the token or the null from a skip.
        EventBus.getDefault().post(new com.zaltatro.common.userinfo.msglogin.SetPasswordEvent(token));
    }
}
