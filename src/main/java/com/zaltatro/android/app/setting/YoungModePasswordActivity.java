/*
 * Shows a full-screen prompt while youth mode restricts use, either because the time limit has run
 * out (type 1) or because of night hours (type 2), and lifts the restriction when a valid password
 * is entered. launch starts the screen, onCreate writes the type into YoungModeManager's restrict
 * state, and onDestroy resets that state to 0, so launch skips a type whose prompt is already
 * open. The password is checked locally first. If no cloud password has been fetched yet and the
 * network is up, YoungModeApi fetches it, the result is saved and the entry is checked again. The
 * back key is swallowed.
 */
package com.zaltatro.android.app.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.AppInfoUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.widget.KGTransButton;
import com.zaltatro.common.widget.KGTransTextView;
import com.zaltatro.common.youngmode.GetYoungModeResponse;
import com.zaltatro.common.youngmode.YoungModeApi;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.common.youngmode.YoungModePasswordDialog;
import com.zaltatro.common.youngmode.YoungModePreferences;

import de.greenrobot.event.EventBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 青少年密码弹窗的提示语句
 */
public class YoungModePasswordActivity extends Activity {
    private ImageView dialogIcon;
    private TextView titleView;
    private TextView introView;
    private KGTransTextView finishBtn;
    private KGTransButton jumpButton;
    /**
     * Optional callback run after each successful unlock; it is package-visible and is
     * null-checked before every use.
     */
    YoungModePasswordDialog.Listener unlocker;
    PasswordEditText passwordEdit;
    InputMethodManager inputMethodManager;
    int modeType; // 1 为时长到期，2 为夜间
    private View appealView;
    /**
     * Holds the pending cloud check so that onDestroy can unsubscribe from it.
     */
    Subscription subscription;


    /**
     * Returns without starting anything while a YoungModePasswordDialog is showing, so this screen
     * is not opened over the dialog, or when the restrict state already equals type, which
     * onCreate sets for an open screen of that type.
     */
    public static void launch(Activity activity, int type) {
        if (YoungModePasswordDialog.isAnyShowing()) {
            return;
        }
        if (type == YoungModeManager.getRestrictState()) {
            return;
        }
        Intent intent = new Intent(activity, YoungModePasswordActivity.class);
        intent.putExtra("type", type);
        // NEW_TASK lets the start go through from the given activity whatever its task; CLEAR_TOP
        // together with SINGLE_TOP reuses an instance already on top instead of stacking another
        // one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.yong_mode_pwd_activity_layout);
        // A missing extra falls back to 1, the time-limit case.
        modeType = getIntent().getIntExtra("type", 1);
        initViews();
        // Set after the views are built; launch compares its type against this value, and
        // onDestroy sets it back to 0.
        YoungModeManager.setRestrictState(modeType);
    }

    private void initViews() {
        dialogIcon = findViewById(R.id.dialog_icon);
        titleView = findViewById(R.id.dialog_title);
        introView = findViewById(R.id.dialog_intro);
        finishBtn = findViewById(R.id.dialog_finish_btn);
        jumpButton = findViewById(R.id.jump_to_young_mode_btn);
        passwordEdit = findViewById(R.id.parental_pattern_setting_pwd_view);
        appealView = findViewById(R.id.young_mode_appeal);

        // The manager is kept so that onDestroy can hide the keyboard.
        inputMethodManager = (InputMethodManager) passwordEdit.getContext().getSystemService("input_method");
        // Each compound drawable is mutated before tinting so the filter does not reach other
        // users of the same shared drawable state.
        for (Drawable drawable : jumpButton.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.mutate().setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.skin_common_widget), PorterDuff.Mode.SRC_IN));
            }
        }
        jumpButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 点击埋点
                try {
                    // Any Throwable from tracking is swallowed so the click is still handled.
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {
                }
                handleClick(view);
            }

            public void handleClick(View view) {
                // An empty entry is rejected before any check or network call.
                if (TextUtils.isEmpty(getPassword())) {
                    ToastUtils.showIconToast(YoungModePasswordActivity.this, -1, "请输入密码", 0);
                    return;
                }
                //判断是否输对了密码
                if (YoungModeManager.isWhitelisted(getPassword())) {
                    //解锁
                    if (modeType == 2) {
                        // Mode 2 calls lockUntilSixAm; mode 1 calls lockUntilMidnight and
                        // resetTotalTime. Any other value skips both but still clears the field
                        // and finishes.
                        YoungModeManager.lockUntilSixAm();
                    } else if (modeType == 1) {
                        YoungModeManager.lockUntilMidnight();
                        YoungModeManager.resetTotalTime();
                    }
                    if (unlocker != null) {
                        unlocker.unlock();
                    }
                    // The field is cleared and the keyboard hidden before the screen finishes.
                    passwordEdit.setText("");
                    CommonUtils.hideSoftInput(YoungModePasswordActivity.this, passwordEdit);
                    finish();
                } else {
                    //展示密码错误
                    if (YoungModePreferences.getInstance().isCloudPasswordGot()) {
                        // Once the cloud password has been fetched, a wrong entry is final and no
                        // request is made.
                        ToastUtils.showIconToast(YoungModePasswordActivity.this, -1, "密码错误", 0);
                        passwordEdit.setText("");
                    } else {//如果是网络环境，则向云端拿密码
                        // With no fetched cloud password and no network, the entry cannot be
                        // verified, so the user is asked to connect and retry.
                        if (!NetworkUtils.isNetworkAvailable()) {//网络不正常
                            ToastUtils.showIconToast(YoungModePasswordActivity.this, -1, "根据政策要求，青少年开关信息需要同步到云端，请联网后重试", 0);
                            passwordEdit.setText("");

                        } else {
                            // The status is fetched on the io scheduler and handled on the main
                            // thread, because the handlers update views and finish the activity.
                            ToastUtils.showIconToast(YoungModePasswordActivity.this, -1, "密码校验中", 0);
                            //准备去云端拿密码
                            subscription = new YoungModeApi().getYoungModeStatus(0L)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1() {
                                              @Override
                                              public void call(Object o) {
                                                  handleResponse((GetYoungModeResponse) o);
                                              }

                                              public void handleResponse(GetYoungModeResponse response) {
                                                  if (LogUtils.isDebug()) {
                                                      LogUtils.info("YoungModePasswordActivity", "getYoungModeInfo success:" + response.toString());
                                                  }
                                                  //去云端拿密码成功
                                                  if (response.getStatus() == 1) {
                                                      // An outer status of 1 means the fetch succeeded;
                                                      // local user settings are cleared before the
                                                      // server's data is applied.
                                                      YoungModeManager.clearUserSettings();
                                                      // Inner status 1 means youth mode is on at the
                                                      // server; inner status 0, below, means it is off.
                                                      if (response.getData().getStatus() == 1) {
                                                          if (!TextUtils.isEmpty(response.getData().getPwd())) {
                                                              // An expiry of -1 is stored as -1. Any other expiry,
                                                              // in seconds, becomes the days remaining from now,
                                                              // and the float cast keeps fractions. Example: an
                                                              // expiry 172800 seconds after now gives 172800 /
                                                              // 86400 = 2.0; one 43200 seconds after now gives
                                                              // 0.5.
                                                              if (response.getData().getExpired_at() == -1) {
                                                                  YoungModeManager.saveUserToken(response.getData().getPwd(), -1);
                                                              } else {
                                                                  YoungModeManager.saveUserToken(response.getData().getPwd(), (float) (response.getData().getExpired_at() - DeviceUtils.currentTimeSeconds()) / (24 * 60 * 60));
                                                              }
                                                          }
                                                          // The entry is checked again against the password
                                                          // just saved, with the same mode-based unlock calls
                                                          // as the local path.
                                                          if (YoungModeManager.isWhitelisted(getPassword())) { // 密码正确应该自动解锁
                                                              //解锁
                                                              if (modeType == 2) {
                                                                  YoungModeManager.lockUntilSixAm();
                                                              } else if (modeType == 1) {
                                                                  YoungModeManager.lockUntilMidnight();
                                                              }

                                                              if (unlocker != null) {
                                                                  unlocker.unlock();
                                                              }

                                                              if (passwordEdit != null) {
                                                                  passwordEdit.setText("");
                                                                  CommonUtils.hideSoftInput(YoungModePasswordActivity.this, passwordEdit);
                                                              }
                                                              finish();
                                                          } else {
                                                              ToastUtils.showIconToast(YoungModePasswordActivity.this, -1, "密码错误", 0);
                                                              if (passwordEdit != null) {
                                                                  passwordEdit.setText("");
                                                              }
                                                          }
                                                      } else if (response.getData().getStatus() == 0) {
                                                          ToastUtils.showIconToast(YoungModePasswordActivity.this, -1, "青少年模式已关闭", 0);
                                                          // With youth mode off at the server, login info is
                                                          // cleared and the screen closes without the entry
                                                          // being checked.
                                                          YoungModeManager.clearLoginInfo();
                                                          if (passwordEdit != null) {
                                                              passwordEdit.setText("");
                                                          }

                                                          if (unlocker != null) {
                                                              unlocker.unlock();
                                                          }

                                                          if (passwordEdit != null) {
                                                              passwordEdit.setText("");
                                                              CommonUtils.hideSoftInput(YoungModePasswordActivity.this, passwordEdit);
                                                          }
                                                          finish();
                                                      }
                                                      // Reached for every inner status, even after
                                                      // finish(): a settings event is posted and the cloud
                                                      // password is marked fetched, so later wrong entries
                                                      // fail locally without a request.
                                                      EventBus.getDefault().post(new KugouSettingEvent());
                                                      YoungModePreferences.getInstance().setCloudPasswordGot(true);
                                                  } else {
                                                      // Any outer status other than 1 leaves the fetched
                                                      // flag unset, so the next attempt asks the server
                                                      // again.
                                                      ToastUtils.showIconToast(YoungModePasswordActivity.this, -1, "密码校验失败", 0);
                                                      if (passwordEdit != null) {
                                                          passwordEdit.setText("");
                                                      }
                                                  }
                                              }
                                          }, new Action1() {
                                              @Override
                                              public void call(Object o) {
                                                  handleError((Throwable) o);
                                              }

                                              public void handleError(Throwable e) {
                                                  // A request error is handled like a failed status:
                                                  // the field is cleared and the flag stays unset, so
                                                  // a retry fetches again.
                                                  ToastUtils.showIconToast(YoungModePasswordActivity.this, -1, "密码校验失败", 0);
                                                  if (passwordEdit != null) {
                                                      passwordEdit.setText("");
                                                  }
                                                  if (LogUtils.isDebug())
                                                      LogUtils.error("YoungModePasswordActivity", "getYoungModeInfo throw exception:" + e.toString());
                                              }
                                          }
                                    );
                        }
                    }
                }
            }
        });

        finishBtn.setVisibility(View.GONE);
        // The appeal link shows when the config value is 1, which is also the default when the key
        // is absent.
        if (MainConfigManager.getInstance().getInt(AppConfigKey.YOUNG_MODE_APPEAL, 1) == 1) {
            appealView.setVisibility(View.VISIBLE);
            appealView.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  // 点击埋点
                                                  try {
                                                      DataCollector.getInstance().trackClick(v);
                                                  } catch (Throwable e) {
                                                  }
                                                  handleClick(v);
                                              }

                                              public void handleClick(View v) {
                                                  // Opening the appeal page also finishes this screen,
                                                  // so onDestroy resets the restrict state.
                                                  YoungModeManager.openAppealPage(YoungModePasswordActivity.this, "重置密码", true);
                                                  finish();
                                              }
                                          }
            );
        } else {
            appealView.setVisibility(View.GONE);
        }
        dialogIcon.setImageDrawable(getResources().getDrawable(R.drawable.young_mode_open_state));
        updateTipText();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YoungModeManager.setRestrictState(0);
        // The keyboard is hidden only when a focused view with a window token exists.
        if (inputMethodManager.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
        }
        // Unsubscribing drops a pending cloud check so its handlers do not run on the destroyed
        // screen.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    private void updateTipText() {
        // Mode 2 sets only the intro text; any other value also sets the title and puts the
        // configured limit into the intro.
        if (modeType == 2) {
            introView.setText(getString(R.string.ktv_yong_mode_tip_dialog_content_isnight2, AppInfoUtils.getAppName(introView.getContext())));
        } else {
            titleView.setText(getString(R.string.ktv_yong_mode_tip_dialog_content_title2));
            introView.setText(getString(R.string.ktv_yong_mode_tip_dialog_content_isdue2, AppInfoUtils.getAppName(introView.getContext()), YoungModeManager.readLimitFromConfig()));
        }
    }

    public String getPassword() {
        // The field is read on each call, so the cloud handler checks whatever the field holds
        // when the response arrives.
        return passwordEdit.getText().toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the prompt cannot be dismissed with back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
