/*
 * Runs the screen where a user writes feedback, picks a feedback type, gives a contact and submits
 * them to the server. submitFeedback checks the inputs, shows the progress dialog and posts
 * message 5 to the static sWorkHandler. That handler builds the final text and calls
 * collectAndSubmit, which uploads logs through LogUploader and then sends a FeedbackRequest. The
 * request's callbacks post 1 or 2 to resultHandler, which dismisses the dialog and shows the
 * outcome. Message 6 can first upload unidentified recognition recordings through
 * RecordUploadTask. Those tasks share the static lists and sUploadedFpids under sUploadLock, and
 * the last one to register posts message 5.
 */
package com.zaltatro.android.app.userfeedback;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.android.app.userfeedback.history.FeedbackListFragment;
import com.zaltatro.android.app.userfeedback.history.dialog.FeedBackTypeDialog;
import com.zaltatro.android.app.userfeedback.request.FeedbackRequest;
import com.zaltatro.android.common.delegate.FragmentListDelegate;
import com.zaltatro.android.common.entity.RecognitionRecord;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.DialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.network.NetworkClient;
import com.zaltatro.common.network.handler.StreamResponseHandler;
import com.zaltatro.common.prefs.AppConfig;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.CrashLogUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.framework.database.RecognitionRecordDao;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;
import com.zaltatro.ktv.android.common.log.LogUploader;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The swipe-back gesture is turned off in onCreate, so the page closes through the title back
 * button, the back key, the discard dialog or a successful submit.
 */
public class KtvFeedBackFragment extends KGSwipeBackActivity {

    private EditText feedbackContent;
    private EditText contactInput;
    private RelativeLayout typeLayout;
    private ProgressDialog progressDialog;
    /**
     * Comes from the "isFromCrashReported" extra. When true it changes the content hint, prefixes
     * crash info to the submitted text and exits the application in onDestroy.
     */
    private boolean fromCrash = false;
    //反馈类型
    private int feedbackType = -1;
    /**
     * Passed to FeedbackLogCollector.submitFeedback after the server accepts the feedback.
     */
    private boolean sendRecording = true;
    private FeedBackTypeDialog typeDialog;
    /**
     * Read from the "identifyFaile" extra; in this class it is only logged.
     */
    private boolean identifyFailed = false;
    /**
     * Indexed by feedbackType, so valid types are 0 to 4; for example, type 3 shows "听歌识曲".
     */
    private String[] typeLabels = {"听歌问题", "看直播/MV问题", "K歌问题", "听歌识曲", "其他"};

    /**
     * Fixed pool of 5 threads created in onCreate; it runs one RecordUploadTask per collected
     * recording.
     */
    private ExecutorService uploadExecutor;

    public static boolean sRunning;

    /**
     * Message 1 means success: dismiss, toast and close the page. Message 2 means failure: dismiss
     * and toast, but the page stays open so the user can submit again.
     */
    private Handler resultHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    progressDialog.dismiss();
                    showToast(R.string.feedback_success);
                    finish();
                    break;
                case 2:
                    progressDialog.dismiss();
                    showToast(R.string.feedback_failure);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     *  正在持续上传的数量
     */
    private int pendingUploadCount;

    /**
     * Rebuilt in each onCreate with at most 5 records whose recognize state is 0. A record's
     * position here is the key its task uses in sUploadedFpids.
     */
    private static ArrayList<RecognitionRecord> sUnidentifiedRecordings;

    /**
     * Keyed by recording index. When its size reaches the size of sUnidentifiedRecordings, every
     * task has built its request.
     */
    private static SparseArray<String> sUploadedFpids;
    /**
     * Guards sUploadedFpids and the size check that decides which task posts message 5.
     */
    private static final Object sUploadLock = new Object();

    /**
     * Static and replaced in every onCreate; it runs on the looper from getWorkLooper and holds
     * the activity only weakly.
     */
    private static FragmentHandler sWorkHandler;

    /**
     * Kept in a field so both button callbacks can dismiss it and clear the reference.
     */
    private com.zaltatro.android.app.userfeedback.history.widget.FeedbackConfirmDialog discardDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSwipeBackLayout.setEnableGesture(false);
        setContentView(R.layout.ktv_feedback_activity);
        this.enableTitleDelegate();
        this.initDelegates();

        getTitleDelegate().setTitle(R.string.pop_menu_feedback);
        getTitleDelegate().setMenuVisible(false);
        getTitleDelegate().setRightTextEnabled(true);

        initTitleBar();
        fromCrash = this.getIntent().getBooleanExtra("isFromCrashReported", false);

        // Defaults to 0. Only 1 to 4 are accepted, so 0 or an out-of-range value leaves
        // feedbackType at -1; for example, type 4 labels the row "其他".
        int type = this.getIntent().getIntExtra("type", 0);
        identifyFailed = this.getIntent().getBooleanExtra(
                "identifyFaile", false);
        LogUtils.error("jdoe_fb", "fromIdentifyFaile: " + identifyFailed);

        if (type > 0 && type < typeLabels.length) {
            feedbackType = type;
            TextView unknownTV = (TextView) this.findViewById(R.id.feedback_type_unknown);
            unknownTV.setText(typeLabels[feedbackType]);
        }
        typeLayout = (RelativeLayout) findViewById(R.id.feedback_type_layout);
        // Opens the type dialog with the current feedbackType, which is -1 if nothing has been
        // chosen yet.
        typeLayout.setOnClickListener(new View.OnClickListener() {
            public void handleClick(View v) {
                showTypeDialog(feedbackType);
            }

            @Override
            public void onClick(View v) {
                // Any Throwable from click tracking is swallowed so that handleClick still runs.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                handleClick(v);
            }
        });

        feedbackContent = (EditText) findViewById(R.id.feed_content);

        // The beta hint is set after this one, so on a beta build it replaces the crash hint.
        if (fromCrash)
            feedbackContent.setHint("抱歉，出现兼容问题，请填写详细信息以便我们联系你解决问题。");
        if (com.zaltatro.common.utils.DeviceUtils.isBetaVersion()) {
            final String iv_content = getString(R.string.feedback_beta_title, com.zaltatro.common.utils.DeviceUtils.getVersionName(this));
            feedbackContent.setHint(iv_content);
        }

        contactInput = (EditText) findViewById(R.id.feed_contact);
        // Any editor action on the contact field submits directly. This skips the offline-mode
        // check and does not save the contact.
        contactInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView paramAnonymousTextView, int paramAnonymousInt,
                                          KeyEvent paramAnonymousKeyEvent) {
                KtvFeedBackFragment.this.submitFeedback();
                return true;
            }
        });

        findViewById(R.id.feed_submit).setOnClickListener(new View.OnClickListener() {
            public void handleClick(View v) {
                // The offline-mode dialog appears only when a network is available and offline
                // mode is on. Otherwise the contact is saved after submitFeedback even when
                // validation rejects the submit.
                if (com.zaltatro.common.utils.NetworkUtils.isNetworkAvailable(KtvFeedBackFragment.this)
                        && com.zaltatro.common.utils.NetworkUtils.isOfflineMode(KtvFeedBackFragment.this)) {
                        DeviceUtils.showOfflineModeDialog(getActivity());
                } else {
                    submitFeedback();
                    AppConfig.getInstance().setFeedbackContact(contactInput.getText().toString());
                }
            }

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                handleClick(v);
            }
        });

        findViewById(R.id.fee_back_rule).setOnClickListener(new View.OnClickListener() {
            public void handleClick(View v) {
                openFeedbackRule();
            }

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                handleClick(v);
            }
        });

        // Created once and reused for every submit; cancelling it sets cancelled (see below).
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.waiting));

        sWorkHandler = new FragmentHandler(getWorkLooper(), this);
        // Prefills the contact with the saved value first, and falls back to the device default
        // only when no value is saved.
        if (!TextUtils.isEmpty(AppConfig.getInstance().getFeedbackContact())) {
            contactInput.setText(AppConfig.getInstance().getFeedbackContact());
        } else if (!TextUtils.isEmpty(DeviceUtils.getDefaultContact(this)))
            contactInput.setText(DeviceUtils.getDefaultContact(this));

        // The "feed_back_default_content" extra prefills the content field.
        if (getIntent() != null && getIntent().getExtras() != null
                && getIntent().getExtras().containsKey("feed_back_default_content")) {
            String content = getIntent().getExtras().getString("feed_back_default_content");
            feedbackContent.setText(content);
        }

        uploadExecutor = Executors.newFixedThreadPool(5);

        //最多收集5条未识别的录音
        sUnidentifiedRecordings = new ArrayList<>();
        sUploadedFpids = new SparseArray<>(5);
        // Records are taken in the order the DAO returns them, and the check runs after each add.
        // If the first ten records all have state 0, the loop adds five and breaks at i = 4, when
        // the size becomes 5.
        ArrayList<RecognitionRecord> recordings = RecognitionRecordDao.getAllRecords();
        for (int i = 0; i < recordings.size(); i++) {
            RecognitionRecord recording = recordings.get(i);
            if (recording.getRecognizeState() == 0) {
                sUnidentifiedRecordings.add(recording);
            }
            if (sUnidentifiedRecordings.size() > 4) {
                break;
            }
        }

        // Only stops a queued message 5 before it reads the text. A request that has already
        // started still finishes and posts its result.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelled = true;
            }
        });
    }

    /**
     * Does nothing when the configured rule URL is empty.
     */
    private void openFeedbackRule() {
        String rule_url = MainConfigManager.getInstance().getString(AppConfigKey.FEEDBACK_RULE_URL);
        if (!TextUtils.isEmpty(rule_url)) {
            ActivityJumper.startWebActivity(getActivity(), "", rule_url);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on resume so the red dot follows replies that were read in the history page.
        refreshMyFeedbackEntry();
    }

    /**
     * Builds a new dialog on each click; cancelling it dismisses it and clears typeDialog.
     */
    private void showTypeDialog(int feedbackType) {
        typeDialog = new FeedBackTypeDialog(mContext, feedbackType);
        typeDialog.setNegativeHint("取消");
        typeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (typeDialog != null) {
                    typeDialog.dismiss();
                    typeDialog = null;
                }
            }
        });
        typeDialog.setOnTypeSelectedListener(new FeedBackTypeDialog.OnTypeSelectedListener() {

            @Override
            public void onTypeSelected(int feedbackType) {
                // The type is stored before the range check; only the label update is skipped for
                // values outside 0 to 4.
                KtvFeedBackFragment.this.setFeedbackType(feedbackType);
                if (feedbackType >= 0 && feedbackType < 5) {
                    TextView unknownTV = (TextView) KtvFeedBackFragment.this.findViewById(R.id.feedback_type_unknown);
                    unknownTV.setText(typeLabels[feedbackType]);
                }
            }
        });
        typeDialog.show();

    }

    private void setFeedbackType(int feedbackType) {
        this.feedbackType = feedbackType;
    }


    private void initTitleBar() {

        // The right title text doubles as the "my feedback" entry, and a tap opens the feedback
        // history.
        refreshMyFeedbackEntry();

        // 跳转用户反馈历史
        FragmentListDelegate.RightClickListener tmpListener = createHistoryClickListener();
        getTitleDelegate().setOnRightClickListener(tmpListener);
    }

    @Override
    protected void initBackBtn() {
        // Tints the close icon with the skin's primary text colour.
        Drawable close = getResources().getDrawable(R.drawable.comm_titlebar_close_selector);
        close.setColorFilter(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT), PorterDuff.Mode.SRC_ATOP);
        getTitleDelegate().setBackDrawable(close);
        getTitleDelegate().setOnBackClickListener(backClickListener);
    }

    /**
     * 显示我的反馈入口
     */
    public void refreshMyFeedbackEntry() {
        // 判断是否显示入口
        Boolean result = Boolean.valueOf(com.zaltatro.android.app.userfeedback.history.helper.FeedbackReplyHelper.getInstance(getActivity()).hasNewReply());
        // 设置入口
        applyMyFeedbackVisibility(result);
    }

    private FragmentListDelegate.BackClickListener backClickListener =
            new FragmentListDelegate.BackClickListener() {
        @Override
        public void onBackClick(View v) {
            LogUtils.debug("jdoe_fb", "feedback content:" + feedbackContent.getText().toString());
            handleBackClick();
        }
    };

    /**
     * Only exactly empty text closes at once; whitespace counts as content and brings up the
     * discard confirmation.
     */
    protected void handleBackClick() {
        Editable content = feedbackContent.getText();
        if ("".equals(content.toString())) {
            KtvFeedBackFragment.this.finish();
            com.zaltatro.common.utils.DeviceUtils.hideSoftInput(this);
        } else {
            showDiscardDialog();
        }
    }

    /**
     * The positive button keeps the user editing. The negative button hides the keyboard and
     * closes the page without submitting.
     */
    private void showDiscardDialog() {
        //弹出放弃编辑框
        discardDialog = new com.zaltatro.android.app.userfeedback.history.widget.FeedbackConfirmDialog(this);
        discardDialog.setTitleVisible(false);
        discardDialog.setContentText("放弃本次意见反馈？");
        discardDialog.setButtonMode(2);
        discardDialog.setPositiveHint("继续编写");
        discardDialog.setNegativeHint("放弃");
        discardDialog.setOnDialogClickListener(new DialogClickListener() {

            @Override
            public void onPositiveClick() {
                // 继续编辑
                if (discardDialog != null) {
                    discardDialog.dismiss();
                    discardDialog = null;
                }
            }

            @Override
            public void onNegativeClick() {
                // 关闭编辑弹出框
                if (discardDialog != null) {
                    discardDialog.dismiss();
                    discardDialog = null;
                }
                hideSoftInput();
                finish();
            }

            @Override
            public void onOptionClick(OptionRow optionRow) {
            }
        });
        discardDialog.show();
    }

    private void applyMyFeedbackVisibility(Boolean result) {
        TextView my_feedback_tv = getTitleDelegate().getRightTextView();
        // Returns early when the title bar has no right text view.
        if (my_feedback_tv == null) {
            return;
        }
        // The view is set to GONE before either branch. A non-null result shows it and refreshes
        // the text, the colour and the red dot, and the red dot follows the value of result.
        my_feedback_tv.setVisibility(View.GONE);
        if (result == null) {
            my_feedback_tv.setVisibility(View.GONE);
        } else {
            my_feedback_tv.setVisibility(View.VISIBLE);
            my_feedback_tv.setText(R.string.my_feedback);
            my_feedback_tv.setTextColor(getResources().getColor(R.color.skin_primary_text));
            if (result) {
                getTitleDelegate().setRedDotVisible(true);
            } else {
                getTitleDelegate().setRedDotVisible(false);
            }
        }
    }

    /**
     * Opens FeedbackListFragment as a new activity; this page stays underneath.
     */
    private FragmentListDelegate.RightClickListener createHistoryClickListener() {
        return new FragmentListDelegate.RightClickListener() {
            @Override
            public void onRightClick(View view) {
                LogUtils.debug("asmith_trace", "点击用户反馈历史");

                Intent intent = new Intent(KtvFeedBackFragment.this, FeedbackListFragment.class);
                startActivity(intent);
            }
        };
    }

    /**
     * Content is trimmed before the check, so whitespace-only text is rejected. An empty contact
     * moves focus to that field and opens the keyboard.
     */
    private void submitFeedback() {
        if (TextUtils.isEmpty(feedbackContent.getText().toString().trim())) {
            showToast(R.string.feedback_empty);
            return;
        }
        if (TextUtils.isEmpty(contactInput.getText().toString().trim())) {
            contactInput.requestFocus();
            DeviceUtils.showSoftInput(mContext, contactInput);
            showToast(R.string.feedback_contact_empty);
            return;
        }
        hideSoftInput();
        // Reset before the dialog shows, so an earlier cancel does not block this submit.
        cancelled = false;
        progressDialog.show();

        // Clearing pending 5s first means repeated taps leave only one submit queued.
        sWorkHandler.removeMessages(5);
        sWorkHandler.sendEmptyMessage(5);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops queued results and queued submits so neither runs after the page is gone.
        resultHandler.removeCallbacksAndMessages(null);
        sWorkHandler.removeCallbacksAndMessages(null);
        if (fromCrash)
            KGCommonApplication.exit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed. The back key goes through the same empty-content check as the
        // title back button.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * What a feedback carries about this install, as JSON (the feedback web page reads it): user,
     * app version, device model, system version and network.
     */
    public static String getFeedbackParams() {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            // Uses the application context, so this static method works without an activity.
            android.content.Context context = com.zaltatro.common.app.KGCommonApplication.getContext();
            json.put("userid", com.zaltatro.common.environment.UserEnvironment.getUserId());
            json.put("version", DeviceUtils.getVersionCode(context));
            json.put("versionName", DeviceUtils.getVersionName(context));
            json.put("model", DeviceUtils.getDeviceModel());
            json.put("os", android.os.Build.VERSION.RELEASE);
            json.put("network", NetworkUtils.getNetworkType(context));
        } catch (org.json.JSONException ignored) {
            // fixed keys, cannot fail
        }
        return json.toString();
    }

    /**
     * LogUploader fills zipPaths with the log archives, and its callback then sends the feedback
     * with those paths attached.
     */
    private void collectAndSubmit(final String content, final String contact) {
        final List<String> zipPaths = new ArrayList<>();
        LogUploader.uploadLogs(zipPaths, () -> submitToServer(content, contact, zipPaths));
    }

    private void submitToServer(String content, String contact, List<String> zipPaths) {
        new FeedbackRequest(this).sendFeedback(com.zaltatro.common.environment.UserEnvironment.getUserId(), content, contact, zipPaths, new FeedbackRequest.FeedbackCallback() {
            @Override
            public void onSuccess(Void result) {
                // The attachments are zipped and uploaded synchronously, so they go on a worker
                // thread; the answer comes on the main thread, where network calls are not allowed.
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        FeedbackLogCollector.submitFeedback("0", sendRecording, 6);
                    }
                });
                // Removing before sending leaves at most one result message pending.
                resultHandler.removeMessages(1);
                resultHandler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, ProtocolError error) {
                resultHandler.removeMessages(2);
                resultHandler.sendEmptyMessage(2);
            }
        });
    }


    /**
     * Registers its recording's fpid and, if it is the last to register, posts message 5. It then
     * uploads the recording outside the lock.
     */
    private static class RecordUploadTask implements Runnable {
        RecognitionRecord recording;
        int index;

        public RecordUploadTask(RecognitionRecord recording, int index) {
            this.recording = recording;
            this.index = index;
        }

        @Override
        public void run() {
            com.zaltatro.android.app.userfeedback.RecordUploadRequest request;
            // The 100 ms sleep happens while holding the lock, so tasks build their requests one
            // at a time. Uploads run after the lock is released and can overlap.
            synchronized (sUploadLock) {
                try {
                    Thread.sleep(100);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                request = new com.zaltatro.android.app.userfeedback.RecordUploadRequest(recording);
                sUploadedFpids.put(index, request.getFpid());

                // With 3 recordings, the task that stores the third fpid sees 3 == 3 and posts 5.
                // The feedback submit can therefore start before the recording uploads finish.
                if (sUploadedFpids.size() == sUnidentifiedRecordings.size()) {
                    sWorkHandler.sendEmptyMessage(5);
                }
            }

            try {
                // No response handler is passed; a failed upload is only logged and does not stop
                // the feedback submit.
                NetworkClient.getInstance().execute(request, (StreamResponseHandler) null);
            } catch (Exception e) {
                LogUtils.error("FeedBackFragment", "用户上传录音失败，失败原因：" + e.getMessage());
            }

            LogUtils.info("FeedBackFragment 上传未记录歌曲 fpid:" + request.getFpid());
        }
    }

    /**
     * Set by cancelling the progress dialog, reset by submitFeedback and read by message 5 on the
     * work looper.
     */
    private boolean cancelled = false;


    // 5：提交反馈；6：按开关先上传未识别录音，再提交反馈
    private static class FragmentHandler extends Handler {
        /**
         * Weak so queued messages do not keep a closed page alive; a cleared reference drops the
         * message.
         */
        private final WeakReference<KtvFeedBackFragment> fragmentRef;

        public FragmentHandler(Looper looper, KtvFeedBackFragment fragment) {
            super(looper);
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            KtvFeedBackFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            super.handleMessage(msg);

            switch (msg.what) {
                case 5:

                    // A cancelled progress dialog makes this submit stop here without sending
                    // anything.
                    if (fragment.cancelled) {
                        return;
                    }

                    // The text is read when the message is handled, not when submit was tapped. A
                    // crash report adds the prefix and the crash info after it.
                    String content = fragment.feedbackContent.getText().toString();
                    if (fragment.fromCrash) {
                        content = "So crash : " + content + "\n" + CrashLogUtils.getCrashInfo();
                    }
                    LogUtils.info("FeedBackFragment " + content);
                    fragment.collectAndSubmit(content, fragment.contactInput.getText().toString());
                    break;
                case 6:

                    // Only type 3 can upload recordings, and only when the config switch is on and
                    // the network type is "wifi". For example, type 3 with 2 recordings on wifi
                    // starts 2 tasks, while on a mobile network it submits directly.
                    if (fragment.feedbackType == 3) {
                        LogUtils.info("FeedBackFragment 当前开关:" + MainConfigManager.getInstance().getString(AppConfigKey.UPLOAD_UNIDENTIFIED_RECORDING));

                        if (MainConfigManager.getInstance().getBoolean(AppConfigKey.UPLOAD_UNIDENTIFIED_RECORDING)
                                && "wifi".equals(NetworkUtils.getNetworkType(fragment))) {
                            LogUtils.info("FeedBackFragment 上传未识别录音");
                            // Each recording gets one task; its list index becomes its key in
                            // sUploadedFpids.
                            fragment.pendingUploadCount = sUnidentifiedRecordings.size();
                            if (fragment.pendingUploadCount > 0) {
                                for (int i = 0; i < sUnidentifiedRecordings.size(); i++) {
                                    fragment.uploadExecutor.execute(new RecordUploadTask(sUnidentifiedRecordings.get(i), i));
                                }
                            } else {
                                LogUtils.info("FeedBackFragment 没有未识别录音");
                                // No recordings to upload, so message 5 is posted here instead of
                                // by a task.
                                sWorkHandler.sendEmptyMessage(5);
                            }
                        } else {
                            LogUtils.info("FeedBackFragment 不上传传未识别录音");
                            sWorkHandler.sendEmptyMessage(5);
                        }

                    } else {
                        sWorkHandler.sendEmptyMessage(5);
                    }


                    break;
            }
        }
    }
}
