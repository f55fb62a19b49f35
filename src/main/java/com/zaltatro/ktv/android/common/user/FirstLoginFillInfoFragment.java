/*
 * First-login profile form that collects sex, birthday and location, enables the submit button
 * only when all three are set, and sends them with FirstLoginSubmitter. Clicks need a network
 * connection. Location and birthday open dialogs through FirstLoginDialogHelper, which is given
 * the work-thread handler, while a sex choice is posted to uiHandler. FillInfoHandler runs on the
 * main looper, writes each choice into mUserFirstInfo, updates the matching view and refreshes the
 * button. The back key is swallowed, so the page closes through finish after a successful submit
 * or after the third failed one.
 */
package com.zaltatro.ktv.android.common.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.kuqun.KuqunTextUtil;
import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.useraccount.login.FirstLoginSubmitter;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.KGProgressDialog;
import com.zaltatro.common.widget.zoomimage.SkinCommonWidgetCornerButton;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.stat.KtvStatistics;

import java.lang.ref.WeakReference;

@SuppressWarnings("deprecation")
public class FirstLoginFillInfoFragment extends KtvBaseTitleFragment implements View.OnClickListener{
    /** 性别按钮--男 **/
    private ImageView mIvSexMan;
    /** 性别按钮--女 **/
    private ImageView mIvSexWomen;

    private SkinCommonWidgetCornerButton mLoginBtn;
    private TextView mTvLocation;

    private TextView mTvBirthDay;

    /**
     * Main-thread handler that receives the choices (codes 1009 to 1011) and applies them to
     * mUserFirstInfo and the views.
     */
    public Handler uiHandler;
    /**
     * Bound to the lazily created work thread. submitUserInfo posts message 1007 to it, and the
     * dialog helper is given it.
     */
    private Handler mHandler;
    private FirstLoginDialogHelper mDialogHelper;
    /**
     * Sex -1, or an empty birthday or location, means that field is not chosen yet;
     * refreshSubmitState and submitUserInfo check the same three fields.
     */
    public UserFirstLoginInfo mUserFirstInfo ;
    private int SexSelected = -1;

    protected HandlerThread mHandlerThread;
    protected KGProgressDialog mProgressDialog;
    /**
     * Failed submits on this page; the third one closes it.
     */
    private int submitFailCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null parent, the layout root's own layout params are not applied.
        return inflater.inflate(R.layout.ktv_fill_information_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleDelegate();
        getTitleBar().setTitle("填写基本资料");
        getTitleBar().setRightMenuVisible(false);
        // Handlers and mUserFirstInfo must exist before bindViews. Its refreshSubmitState returns
        // early when mUserFirstInfo is null and would leave the button in its default state.
        initHandlers();
        bindViews(view);

        KtvStatistics.trackEvent(activity, "ktv_personaldata");
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
    }

    private void initHandlers() {
        uiHandler = new FillInfoHandler(Looper.getMainLooper(), this);
        // getWorkLooper starts the work thread on first use.
        mHandler = new FirstLoginMessageHandler(this.getWorkLooper(), this);
        mDialogHelper = new FirstLoginDialogHelper(this, mHandler);
        mUserFirstInfo = new UserFirstLoginInfo();
        // Marks sex as unchosen, which keeps the submit button disabled.
        mUserFirstInfo.setSex(-1);

    }
    private void bindViews(View view) {
        mIvSexMan = (ImageView) view.findViewById(R.id.ktv_fill_sex_man);
        mIvSexWomen = (ImageView) view.findViewById(R.id.ktv_fill_sex_women);
        mLoginBtn = (SkinCommonWidgetCornerButton) view.findViewById(R.id.ktv_enter_homepage_btn);
        mTvLocation = (TextView) view.findViewById(R.id.modify_user_tv_location);
        mTvBirthDay = (TextView) view.findViewById(R.id.modify_user_tv_birthday);

        view.findViewById(R.id.ktv_modify_user_tv_location_container).setOnClickListener(this);
        view.findViewById(R.id.ktv_modify_user_birthday_container).setOnClickListener(this);
        mIvSexMan.setOnClickListener(this);
        mIvSexWomen.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);

        mLoginBtn.setCornerRadius(CommonUtils.dpToPx(activity, 20.0F));
        refreshSubmitState();
    }

    private void refreshSubmitState() {
        if (mUserFirstInfo == null) {
            return;
        }

        // All three fields are needed; if any one is missing, the button is dimmed and disabled.
        if (mUserFirstInfo.getSex() == -1 || TextUtils.isEmpty(mUserFirstInfo.getBirthday()) || TextUtils.isEmpty(mUserFirstInfo.getLocation())) {
            mLoginBtn.setAlphaButtonState(false);
            mLoginBtn.setEnabled(false);
        } else {
            mLoginBtn.setAlphaButtonState(true);
            mLoginBtn.setEnabled(true);
        }
    }

    // sex: 0 女，1 男
    protected void updateSexIcons(int sex) {
        // Any value other than 0 or 1 shows both icons unselected.
        switch (sex) {
            case 0:
                mIvSexMan.setImageDrawable(activity.getResources().getDrawable(R.drawable.ktv_first_login_man_unselected));
                mIvSexWomen.setImageDrawable(activity.getResources().getDrawable(R.drawable.ktv_first_login_woman_selected));
                break;
            case 1:
                mIvSexMan.setImageDrawable(activity.getResources().getDrawable(R.drawable.ktv_first_login_man_selected));
                mIvSexWomen.setImageDrawable(activity.getResources().getDrawable(R.drawable.ktv_first_login_woman_unselected));
                break;
            default:
                mIvSexMan.setImageDrawable(activity.getResources().getDrawable(R.drawable.ktv_first_login_man_unselected));
                mIvSexWomen.setImageDrawable(activity.getResources().getDrawable(R.drawable.ktv_first_login_woman_unselected));
                break;
        }
    }

    private void submitUserInfo() {
        if (mUserFirstInfo == null) {
            return;
        }
        // These checks repeat refreshSubmitState's conditions with a toast, for a click that
        // reaches here while a field is still missing.
        if (mUserFirstInfo.getSex() == -1){
            ToastUtils.show(activity, "请选择性别");
            return;
        }

        if (TextUtils.isEmpty(mUserFirstInfo.getBirthday())){
            ToastUtils.show(activity, "生日不能为空");
            return;
        }

        if (TextUtils.isEmpty(mUserFirstInfo.getLocation())){
            ToastUtils.show(activity, "地区不能为空");
            return;
        }

        Message msg = Message.obtain();
        msg.what = 1007;
        // Same [nickname, location] layout as the ACTION_NICK_CITY_CALLBACK payload.
        // removeMessages keeps at most one 1007 message queued.
        final String[] nickOrDescri = new String[]{mUserFirstInfo.getNickname(),mUserFirstInfo.getLocation()};
        msg.obj = nickOrDescri;
        mHandler.removeMessages(1007);
        mHandler.sendMessage(msg);

        // Not cancelable by touching outside, and the button is disabled while the request runs.
        showProgressDialog(false);
        mLoginBtn.setEnabled(false);
        FirstLoginSubmitter submitter = new FirstLoginSubmitter(activity);
        submitter.submit(mUserFirstInfo, new FirstLoginSubmitter.SubmitCallback() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                dismissProgressDialog();
                mLoginBtn.setEnabled(true);
                // The outcome is tracked as "1#" plus the user id on success and "2#" plus the
                // user id on failure.
                KtvStatistics.trackEventWithValue(activity, "ktv_personaldata_done", new StringBuffer("1#").append(
                        GlobalUser.getUserId()).toString());
                finish();
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError errorInfo) {
                dismissProgressDialog();
                mLoginBtn.setEnabled(true);
                ToastUtils.show(activity, "提交失败，请重试");
                submitFailCount++;
                // After 3 failures the page closes without the profile having been submitted.
                if (submitFailCount >= 3){
                    finish();
                }

                KtvStatistics.trackEventWithValue(activity, "ktv_personaldata_done", new StringBuffer("2#").append(
                        GlobalUser.getUserId()).toString());
            }
        });
    }

    private void sendSexMessage(int sex) {
        Message msg = Message.obtain();
        msg.what = ACTION_SEX_CALLBACK;
        msg.obj = sex;
        // Only the latest unhandled sex choice is kept.
        uiHandler.removeMessages(ACTION_SEX_CALLBACK);
        uiHandler.sendMessage(msg);
    }

    public void handleClick(View v) {
        // Without a network, no click is handled, including a sex choice or submit.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            KuqunTextUtil.showToast(R.string.kg_no_network);
            return;
        }

        int viewId = v.getId();
        if (viewId == R.id.ktv_modify_user_tv_location_container) {
            mDialogHelper.showCityDialog(mUserFirstInfo);

        } else if (viewId == R.id.ktv_modify_user_birthday_container) {
            mDialogHelper.showAgeDialog(mUserFirstInfo);

        } else if (viewId == R.id.ktv_fill_sex_man) {
            // 1 is male and 0 is female, matching updateSexIcons.
            sendSexMessage(1);

        } else if (viewId == R.id.ktv_fill_sex_women) {
            sendSexMessage(0);

        } else if (viewId == R.id.ktv_enter_homepage_btn) {
            submitUserInfo();
        }

        // Runs before the queued choice is handled, so FillInfoHandler refreshes again after
        // applying it.
        refreshSubmitState();
    }

    /**
     * Public codes handled by FillInfoHandler; this fragment does not send them itself. The
     * birthday code carries a String, and the city code carries a String[] of nickname and
     * location.
     */
    public static final int ACTION_NICK_CITY_CALLBACK = 1009;
    public static final int ACTION_BIRTHDAY_CALLBACK = 1010;
    // 性别选择回调
    private static final int ACTION_SEX_CALLBACK = 1011;

    class FillInfoHandler extends Handler {
        /**
         * handleMessage returns early once the referenced fragment is gone.
         */
        WeakReference<FirstLoginFillInfoFragment> fragmentRef;

        public FillInfoHandler(Looper acquireLooper, FirstLoginFillInfoFragment fragment) {
            super(acquireLooper);
            fragmentRef = new WeakReference<FirstLoginFillInfoFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final FirstLoginFillInfoFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
            case ACTION_BIRTHDAY_CALLBACK:
                String birthday = (String) msg.obj;
                if (fragment.mUserFirstInfo != null) {
                    fragment.mUserFirstInfo.setBirthday(birthday);
                }
                fragment.mTvBirthDay.setText(birthday);
                break;
            case ACTION_NICK_CITY_CALLBACK:
                String[] nickAndCity = (String[]) msg.obj;
                if (fragment.mUserFirstInfo != null) {
                    // Index 1 is the location and index 0 is the nickname.
                    fragment.mUserFirstInfo.setLocation(nickAndCity[1]);
                    fragment.mUserFirstInfo.setNickname(nickAndCity[0]);
                }
                fragment.mTvLocation.setText(nickAndCity[1]);
                break;
            case ACTION_SEX_CALLBACK:
                if (fragment.mUserFirstInfo != null) {
                    // msg.obj is the boxed Integer set by sendSexMessage.
                    fragment.mUserFirstInfo.setSex((int) msg.obj);
                }
                // updateSexIcons and the refreshSubmitState below act on the enclosing instance,
                // not on the referenced one.
                updateSexIcons((int) msg.obj);
                break;
            default:
                break;
            }
            // Runs for every message, so the button reflects each applied choice.
            refreshSubmitState();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDialogHelper != null) {
            mDialogHelper.dismissDialogs();
        }
        if (mHandlerThread != null) {
            // Nulling the field lets getWorkLooper create a fresh thread if it is called again.
            mHandlerThread.quit();
            mHandlerThread = null;
        }
    }

    @Override
    public Looper getWorkLooper() {
        if (mHandlerThread == null) {
            // Priority 10 equals Process.THREAD_PRIORITY_BACKGROUND.
            mHandlerThread = new HandlerThread(AbsFrameworkActivity.class.getName(), getWorkThreadPriority());
            mHandlerThread.start();
        }
        return mHandlerThread.getLooper();
    }

    protected int getWorkThreadPriority() {
        return 10;
    }

    public void showProgressDialog(boolean cancelable) {
        if (mProgressDialog == null) {
            mProgressDialog = new KGProgressDialog(activity);
            // The cancelable flag only takes effect on the first call, when the dialog is created.
            mProgressDialog.setCanceledOnTouchOutside(cancelable);
            mProgressDialog.setLoadingText("提交中，请稍候");
        }
        // Shown only while the fragment is alive and the dialog is not already showing.
        if (this.isAlive() && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            // Any exception from dismiss is logged and ignored.
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
                LogUtils.debug(FirstLoginFillInfoFragment.class.getName(), "fillInfo dismissProgressDialog exception");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key press, so the back key does not leave this page.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean canSlide() {
        return false;
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        }
        catch (Throwable throwable) {
            // 统计失败不影响点击处理
        }
        handleClick(v);
    }
}
