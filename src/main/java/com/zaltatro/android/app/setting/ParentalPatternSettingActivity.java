/*
 * Runs a screen where the user either sets a numeric password and a validity period to turn young
 * mode on, or types the password to turn it off. Each full entry picks its path from
 * UserEnvironment. When young mode is active and unexpired, submitPassword closes it, renewing
 * first with the stored password if one exists. Otherwise the first entry is held in firstPassword
 * and a matching second entry calls openYoungMode with selectedDays. Server calls go through
 * YoungModeApi as Rx streams behind a progress dialog. Most rejected or failed requests clear the
 * input after 300 ms on the shared handler. Success updates local state, posts an EventBus event,
 * sets result 10001 and finishes.
 */
package com.zaltatro.android.app.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.android.common.delegate.FragmentListDelegate;
import com.zaltatro.android.common.event.FinishEvent;
import com.zaltatro.common.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.youngmode.YoungModeApi;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringCipher;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.button.KGCommonButton;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;
import com.zaltatro.common.youngmode.EditYoungModeResponse;
import com.zaltatro.common.youngmode.GetYoungModeResponse;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The same id is passed to showProgressDialog in showProgress.
 */
@FragmentId(id = 104014442)
public class ParentalPatternSettingActivity extends KGSwipeBackActivity implements PasswordEditText.OnPasswordFullListener {

    /**
     * First password typed while setting; null or empty means the screen is still waiting for the
     * first entry. It is reset to "" when the confirmation does not match.
     */
    private String firstPassword;
    /**
     * Encrypted password typed to close, kept here across the renew request so closeYoungMode can
     * use it once the renew succeeds.
     */
    private String closePassword;

    /**
     * Set in onPasswordFull and read only by showProgress to choose the dialog text.
     */
    private boolean closing;
    private TextView tipText;
    private PasswordEditText passwordEdit;
    private TextView noticeText;
    private TextView notice2Text;
    private KGRecyclerView timeList;
    private TimeOptionAdapter timeAdapter;
    private RelativeLayout footerLayout;
    /**
     * Validity in days picked from the list; Integer.MAX_VALUE is the entry that shows the
     * no-expiry notice and red footer.
     */
    private int selectedDays;

    /**
     * SafeHandler on the main looper, used for every delayed input clear and keyboard request; its
     * queue is emptied in onDestroy.
     */
    Handler handler;
    private View appealView;
    private LinearLayout inputPwdLayout;
    private RelativeLayout selectTimeLayout;
    private KGCommonButton selectTimeFinishButton;

    /**
     * Filled in initViews with 30, 90, 180 and Integer.MAX_VALUE, in that order, as the adapter's
     * data.
     */
    private ArrayList<Integer> dayOptions;
    private String titleText;
    /**
     * Read from the "action_flag" extra, defaulting to 0, and used only to pick the value sent
     * with open/close tracking events.
     */
    private int actionFlag;

    public ParentalPatternSettingActivity() {
        dayOptions = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parental_pattern_setting);
        // titleText must be read before initTitleBar, which sets it as the title, and it also
        // prefixes the "closed" toast.
        titleText = getResources().getString(R.string.kg_common_yound_mode_content);
        // Registered here so onEventMainThread receives FinishEvent; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // The handler must exist before refreshTipState, because updateNotice posts the keyboard
        // request to it.
        handler = new SafeHandler(getMainLooper());
        actionFlag = getIntent().getIntExtra("action_flag", 0);
        //初始化标题栏
        initTitleBar();
        // Views are looked up here and must be bound before refreshTipState reads tipText,
        // appealView, noticeText and selectedDays.
        initViews();
        refreshTipState();
        bindListeners();
    }

    private void bindListeners() {
        passwordEdit.setPasswordFullListener(this);
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtils.debug("PwdInputLog", "before text changed :" + s.length());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.debug("PwdInputLog", "onTextChanged :" + s.length());
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtils.debug("PwdInputLog", "afterTextChanged :" + s.length());
                // Each change hands the complete current text to PasswordEditText for its length
                // check.
                passwordEdit.checkPasswordLength(s.toString());
            }
        });

        selectTimeFinishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking runs inside a catch-all so an analytics failure cannot stop the click
                // from being handled.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                // updateNotice shows the password layout, hides the time-selection layout and
                // refocuses the input, so this button returns the user to password entry.
                updateNotice();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending delayed runnables so input clears and keyboard requests do not run after
        // the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Active, unexpired young mode means the screen is in close mode: the appeal entry may show
     * and the tip asks for the password. Any other state is open mode.
     */
    private void refreshTipState() {
        updateNotice();
        if (UserEnvironment.isYoungMode() && !UserEnvironment.isYoungModeExpired()) {
            setupAppealView();
            tipText.setText("输入密码关闭");
        } else {
            appealView.setVisibility(View.GONE);
            tipText.setText("设置密码开启");
        }
    }

    /**
     * Picks the notice text and color from the mode and selectedDays. Example: open mode with 90
     * days gives the "valid for 90 days" text in grey and shows notice2Text. With
     * Integer.MAX_VALUE the storage reminder is shown in red and notice2Text is hidden.
     */
    private void updateNotice() {
        String s;
        // 0 selects grey and 1 selects red for noticeText below.
        int color = 0;
        inputPwdLayout.setVisibility(View.VISIBLE);
        selectTimeLayout.setVisibility(View.GONE);
        if (UserEnvironment.isYoungMode() && !UserEnvironment.isYoungModeExpired()) {
            notice2Text.setVisibility(View.GONE);
            s = "再次开启需要重设密码";
            color = 0;
        } else {
            if (selectedDays == Integer.MAX_VALUE) {
                notice2Text.setVisibility(View.GONE);
                s = "请保管好密码，以便用于验证和关闭";
                color = 1;
            } else {
                s = "密码" + selectedDays + "天内有效，过期需更换密码重启";
                notice2Text.setVisibility(View.VISIBLE);
                color = 0;
            }
        }
        noticeText.setVisibility(View.VISIBLE);
        noticeText.setText(s);
        // notice2Text is always red; only its visibility changes with the chosen branch.
        notice2Text.setTextColor(Color.parseColor("#f34444"));
        noticeText.setTextColor(Color.parseColor(color == 0 ? "#888888" : "#f34444"));
        // Focus and the soft keyboard are requested 200 ms later on the handler; if the activity
        // is destroyed first, onDestroy removes this runnable.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) passwordEdit.getContext().getSystemService(INPUT_METHOD_SERVICE);
                passwordEdit.requestFocus();
                inputMethodManager.showSoftInput(passwordEdit, 0);
            }
        }, 200);
    }

    private void initTitleBar() {
        // The title delegate must be enabled before getTitleDelegate and initDelegates are used.
        enableTitleDelegate();
        getTitleDelegate().setDefaultStyle(false);
        initDelegates();
        getTitleDelegate().setTitle((CharSequence) titleText);
        getTitleDelegate().setOnBackClickListener(new FragmentListDelegate.BackClickListener() {
            @Override
            public void onBackClick(View paramView) {
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                hideSoftInput();
                finish();
            }
        });

        // The back icon's color filter is cleared here and again in onSkinAllChanged, since a skin
        // update may tint it.
        getTitleDelegate().getBackIcon().setColorFilter(null);
    }

    private void initViews() {
        tipText = (TextView) findViewById(R.id.parental_pattern_setting_tip);
        passwordEdit = (PasswordEditText) findViewById(R.id.parental_pattern_setting_pwd_view);
        noticeText = (TextView) findViewById(R.id.parental_pattern_setting_notice);
        notice2Text = (TextView) findViewById(R.id.parental_pattern_setting_notice2);
        appealView = findViewById(R.id.young_mode_appeal);

        inputPwdLayout = (LinearLayout) findViewById(R.id.parental_pattern_input_pwd_layout);
        selectTimeLayout = (RelativeLayout) findViewById(R.id.parental_pattern_select_time_layout);
        selectTimeFinishButton = (KGCommonButton) findViewById(R.id.parental_pattern_select_time_finish_btn);
        timeList = (KGRecyclerView) findViewById(R.id.parental_pattern_time_layout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        timeList.setLayoutManager(layoutManager);
        timeAdapter = new TimeOptionAdapter(this);
        timeList.setAdapter(timeAdapter);
        // Starts on the Integer.MAX_VALUE option, so the footer below is visible at first and
        // updateNotice shows the red reminder.
        selectedDays = Integer.MAX_VALUE;
        dayOptions.add(30);
        dayOptions.add(90);
        dayOptions.add(180);
        dayOptions.add(Integer.MAX_VALUE);

        // The selected day is given to the adapter before its data, so the first bind already
        // highlights the right row.
        timeAdapter.setSelectedDay(selectedDays);
        timeAdapter.setData(dayOptions);

        // Footer row holding a red 12dp reminder, added under the list and shown only while the
        // Integer.MAX_VALUE option is selected.
        footerLayout = new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        footerLayout.setLayoutParams(lp);
        TextView textView = new TextView(getActivity());
        textView.setText("请保管好密码，以便用于验证和关闭青少年模式");
        // Size is converted from dip to pixels and applied with COMPLEX_UNIT_PX, so it scales with
        // screen density.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dip2px(12.0f));
        textView.setTextColor(Color.parseColor("#f34444"));
        textView.setPadding(DeviceUtils.dip2px(18.0f), DeviceUtils.dip2px(9.0f), 0, 0);
        footerLayout.addView(textView);
        timeList.addFooterView(footerLayout);

        footerLayout.setVisibility(selectedDays == Integer.MAX_VALUE ? View.VISIBLE : View.GONE);

        timeList.setOnItemClickListener(new KGRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(KGRecyclerView parent, View view, int position, long id) {
                try {
                    DataCollector.getInstance().trackClick(view, position);
                } catch (Throwable e) {
                }
                // The adapter item is cast to Integer, matching the dayOptions list passed to
                // setData.
                selectedDays = (Integer) timeAdapter.getItem(position);
                timeAdapter.setSelectedDay(selectedDays);
                footerLayout.setVisibility(selectedDays == Integer.MAX_VALUE ? View.VISIBLE : View.GONE);
                // A full refresh redraws every row, so the old highlight is cleared and the new
                // one shown.
                timeAdapter.notifyDataSetChanged();
            }
        });

        timeAdapter.notifyDataSetChanged();
    }

    private void setupAppealView() {
        // The config value defaults to 1, so the appeal entry is shown unless the config holds a
        // different number.
        int showAppeal = MainConfigManager.getInstance().getInt(AppConfigKey.YOUNG_MODE_APPEAL, 1);
        if (showAppeal == 1) {
            appealView.setVisibility(View.VISIBLE);
            appealView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable e) {
                    }
                    // Opens the appeal page used to reset a forgotten password.
                    YoungModeManager.openAppealPage(ParentalPatternSettingActivity.this, "重置密码", false);
                }
            });
        } else {
            appealView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSkinAllChanged() {
        super.onSkinAllChanged();
        // After a skin change the title bar is restyled and the back icon filter cleared again, as
        // in initTitleBar.
        getTitleDelegate().updateSkin();
        getTitleDelegate().getBackIcon().setColorFilter(null);
    }

    @Override
    public void onPasswordFull(final String password) {
        // Empty input is ignored. The mode is rechecked on every entry rather than cached.
        if (!TextUtils.isEmpty(password)) {
            if (UserEnvironment.isYoungMode() && !UserEnvironment.isYoungModeExpired()) {
                closing = true;
                submitPassword(password);
            } else {
                closing = false;
                // Example: typing 1234 first stores it after 300 ms, clears the input and asks for
                // confirmation. Typing 1234 again opens young mode; typing 1235 instead resets
                // firstPassword and asks for a new password.
                if (TextUtils.isEmpty(firstPassword)) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // firstPassword is assigned inside the delayed runnable, so a second
                            // full entry within those 300 ms still sees it empty.
                            firstPassword = password;
                            passwordEdit.setText("");
                            tipText.setText("请再次确认密码");
                        }
                    }, 300);
                } else {
                    if (firstPassword.equals(password)) {
                        // Both entries matched, so young mode is opened with the currently
                        // selected day count.
                        openYoungMode(password, selectedDays);
                    } else {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                firstPassword = "";
                                ToastUtils.show(getActivity(), "两次密码输入不一致");
                                tipText.setText("请重新设置密码");
                                passwordEdit.setText("");
                            }
                        }, 300);
                    }
                }
            }
        }
    }

    /**
     * Needs a network connection, then encrypts the typed password. The user id stays 0 when
     * nobody is logged in. Without a stored password the close request is sent at once. Otherwise
     * the stored password is first re-sent with the remaining validity, and the close runs from
     * that request's success callback.
     */
    private void submitPassword(String password) {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show(getActivity(), "根据政策要求，青少年开关信息需要同步到云端，请联网后重试");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    passwordEdit.setText("");
                }
            }, 300);
            return;
        }
        StringCipher stringCipher = new StringCipher();
        String pwd = stringCipher.encrypt(password);
        long userId = 0;
        if (UserEnvironment.isLogin()) {
            userId = UserEnvironment.getUserId();
        }
        // no stored password to renew: close directly
        if (TextUtils.isEmpty(AppPreferences.getInstance().getYoungModePassword())) {
            closeYoungMode(userId, pwd);
        } else {// renew with the stored password, then close
            closePassword = pwd;
            int expireDays = AppPreferences.getInstance().getYoungModeValidDays();
            // Remaining validity in seconds: start time in ms divided by 1000, plus days times
            // 86400, minus now. Example: start 1,000,000,000 ms is 1,000,000 s; 30 days adds
            // 2,592,000; now 2,000,000 leaves 1,592,000 s.
            int expireTime = (int) (AppPreferences.getInstance().getYoungModeStartTime() / 1000L + expireDays * 24 * 3600 - DeviceUtils.currentTimeSeconds());
            // The renew sends the stored password, while the newly typed encrypted one waits in
            // closePassword for the close step.
            renewYoungMode(AppPreferences.getInstance().getYoungModePassword(), expireTime);
        }
    }

    /**
     * Sends a "delete" request with duration 0. On status 1, local young-mode settings and login
     * info are cleared, the close event is tracked ("2" when actionFlag is 1, otherwise "1"), the
     * settings event is posted and the activity finishes. Error 31732 shows a wrong-password
     * toast; other errors show the server data. Every rejection clears the input after 300 ms.
     */
    private void closeYoungMode(long userId, final String pwd) {
        // Offline mode blocks the request; the dialog is shown and the input cleared after 300 ms.
        if (!UserEnvironment.isOnlineMode()) {
            DeviceUtils.showOfflineModeDialog(getActivity());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (passwordEdit != null) {
                        passwordEdit.setText("");
                    }
                }
            }, 300);
            return;
        }
        showProgress();
        YoungModeApi api = new YoungModeApi();
        api.editYoungModeStatus(userId, pwd, "delete", 0).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Action1<EditYoungModeResponse>() {
            @Override
            public void call(EditYoungModeResponse response) {
                dismissProgressDialog();
                if (LogUtils.isDebug()) {
                    LogUtils.debug("YoungModeLog", "young mode throw exception:" + response.toString());
                }
                if (response.getStatus() == 1) {
                    YoungModeManager.clearUserSettings();
                    YoungModeManager.clearLoginInfo();
                    ToastUtils.show(getActivity(), titleText + "已关闭");
                    UmsAgent.trackEventWithValue(getActivity(), "ktv_adolescentmode_close", actionFlag == 1 ? "2" : "1");
                    EventBus.getDefault().post(new KugouSettingEvent());
                    // The isFinishing check keeps setResult and finish from running on an activity
                    // that is already closing.
                    if (!isFinishing()) {
                        setResultOk();
                        finish();
                    }
                } else if (response.getError_code() == 31732) {//云端告诉setting：密码错误
                    ToastUtils.show(getActivity(), "密码错误");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            passwordEdit.setText("");
                        }
                    }, 300);
                } else {
                    ToastUtils.show(getActivity(), "关闭失败:" + response.getData());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            passwordEdit.setText("");
                        }
                    }, 300);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                dismissProgressDialog();
                ToastUtils.show(getActivity(), "关闭失败");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        passwordEdit.setText("");
                    }
                }, 300);
                if (LogUtils.isDebug()) {
                    LogUtils.debug("YoungModeLog", "young mode throw exception:" + e.toString());
                }
            }
        });
    }

    /**
     * Checks network availability, then online mode, before encrypting the password and sending an
     * "add" request. The duration is days times 86400 seconds, so 30 days sends 2,592,000.
     */
    private void openYoungMode(final String password, final int days) {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show(getActivity(), "根据政策要求，青少年开关信息需要同步到云端，请联网后重试");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    passwordEdit.setText("");
                }
            }, 300);
            return;
        }
        if (!UserEnvironment.isOnlineMode()) {
            DeviceUtils.showOfflineModeDialog(getActivity());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (passwordEdit != null) {
                        passwordEdit.setText("");
                    }
                }
            }, 300);
            return;
        }
        StringCipher stringCipher = new StringCipher();
        final String pwd = stringCipher.encrypt(password);
        long userId = 0;
        if (UserEnvironment.isLogin()) {
            userId = UserEnvironment.getUserId();
        }
        showProgress();
        YoungModeApi api = new YoungModeApi();
        // A final copy of the user id so the 31733 branch in the callback can query status for the
        // same user.
        final long savedUserId = userId;
        // Unlike the other requests here, results are observed on the Android main thread.
        api.editYoungModeStatus(userId, pwd, "add", days * 24 * 3600).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<EditYoungModeResponse>() {

            @Override
            public void call(EditYoungModeResponse response) {
                dismissProgressDialog();

                if (LogUtils.isDebug()) {
                    LogUtils.debug("YoungModeLog", "updateCloudYoungMode success:" + response.toString());
                }
                if (response.getStatus() == 1) {
                    // Stores the encrypted password and day count locally; any negative day count
                    // is saved as -1.
                    YoungModeManager.saveUserToken(pwd, days < 0 ? -1 : days);
                    EventBus.getDefault().post(new KugouSettingEvent());
                    UmsAgent.trackEventWithValue(getActivity(), "ktv_adolescentmode_open", actionFlag == 2 ? "2" : "1");
                    if (!isFinishing()) {
                        setResultOk();
                        finish();
                    }
                } else if (response.getError_code() == 31733) {
                    ToastUtils.show(ParentalPatternSettingActivity.this, "您已经是青少年模式了");
                    queryYoungModeInfo(savedUserId);
                } else {
                    ToastUtils.show(getActivity(), "开启失败:" + response.getData());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            passwordEdit.setText("");
                        }
                    }, 300);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                dismissProgressDialog();
                ToastUtils.show(getActivity(), "开启失败");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        passwordEdit.setText("");
                    }
                }, 300);
                if (LogUtils.isDebug()) {
                    LogUtils.debug("YoungModeLog", "updateCloudYoungMode exception:" + e.toString());
                }
            }
        });
    }

    /**
     * Despite its name, days carries seconds from submitPassword. Success here is judged by error
     * code 0, not by status as in the other calls, and leads straight into closeYoungMode with
     * closePassword and the same user id.
     */
    private void renewYoungMode(final String password, int days) {
        if (!UserEnvironment.isOnlineMode()) {
            DeviceUtils.showOfflineModeDialog(getActivity());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (passwordEdit != null) {
                        passwordEdit.setText("");
                    }
                }
            }, 300);
            return;
        }
        long userId = 0;
        if (UserEnvironment.isLogin()) {
            userId = UserEnvironment.getUserId();
        }
        showProgress();
        YoungModeApi api = new YoungModeApi();
        final long savedUserId = userId;
        // The caller already passes the remaining validity in seconds.
        api.editYoungModeStatus(userId, password, "add", days).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Action1<EditYoungModeResponse>() {

            @Override
            public void call(EditYoungModeResponse response) {
                dismissProgressDialog();
                if (LogUtils.isDebug()) {
                    LogUtils.debug("YoungModeLog", "updateCloudYoungMode success:" + response.toString());
                }
                if (response.getError_code() == 0) {
                    //续扣成功，则关闭
                    closeYoungMode(savedUserId, closePassword);
                } else {
                    // A failed renew stops the flow, so closeYoungMode is never called and the
                    // input is cleared.
                    ToastUtils.show(getActivity(), "关闭失败:" + response.getData());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            passwordEdit.setText("");
                        }
                    }, 300);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                dismissProgressDialog();
                ToastUtils.show(getActivity(), "关闭失败");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        passwordEdit.setText("");
                    }
                }, 300);
                if (LogUtils.isDebug()) {
                    LogUtils.debug("YoungModeLog", "updateCloudYoungMode exception:" + e.toString());
                }
            }
        });
    }

    /**
     * Only the dialog text depends on closing; the id and other arguments are the same in both
     * branches.
     */
    private void showProgress() {
        if (closing) {
            showProgressDialog(104014442, 41, false, "关闭中，请稍候");
        } else {
            showProgressDialog(104014442, 41, false, "开启中，请稍候");
        }
    }

    /**
     * Saves the server state only when the response and its data both have status 1 and the
     * password is non-empty. An expiry of -1 or less is stored as -1; otherwise the remaining days
     * go in as a fraction. Example: expiring 43,200 s from now stores 0.5. In every other case the
     * dialog is dismissed and nothing else changes, the input included.
     */
    private void queryYoungModeInfo(long userId) {
        showProgress();
        YoungModeApi api = new YoungModeApi();
        api.getYoungModeStatus(userId).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Action1<GetYoungModeResponse>() {
            @Override
            public void call(GetYoungModeResponse response) {
                dismissProgressDialog();
                if (LogUtils.isDebug()) {
                    LogUtils.debug("YoungModeLog", "getYoungModeInfo success:" + response.toString());
                }
                if (response.getStatus() == 1) {
                    if (response.getData().getStatus() == 1 && !TextUtils.isEmpty(response.getData().getPwd())) {//已开通
                        if (response.getData().getExpired_at() <= -1) {//永久开通
                            YoungModeManager.saveUserToken(response.getData().getPwd(), -1);
                        } else {
                            YoungModeManager.saveUserToken(response.getData().getPwd(), (response.getData().getExpired_at() - DeviceUtils.currentTimeSeconds()) / (float) 86400);
                        }
                        EventBus.getDefault().post(new KugouSettingEvent());
                        if (!isFinishing()) {
                            setResultOk();
                            finish();
                        }
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                dismissProgressDialog();
                if (LogUtils.isDebug()) {
                    LogUtils.debug("YoungModeLog", "getYoungModeInfo throw exception:" + e.toString());
                }
            }
        });
    }

    private void setResultOk() {
        // Result code 10001 is set before every successful finish in this class.
        setResult(10001);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(FinishEvent event) {
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the decrement in onStop, so the count changes by one for each visible span
        // of this screen.
        YoungModeManager.changeActiveCount(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        YoungModeManager.changeActiveCount(false);
    }
}
