/*
 * Builds a screen for publishing a relation topic with optional text of up to 100 characters, an
 * age range, a gender choice and at least one item picked in a flow layout, and sends it to the
 * server. RelationConfigCache decides whether the text and age sections are shown, and whether
 * text is required. The text is saved to KtvConfig.relationPublishDraft on every edit and restored
 * when the screen opens, so it survives leaving the screen. onViewCreated must run initViews
 * before initListeners, because the listeners use views that initViews looks up. A click on the
 * publish button is checked again, then submitted through AddTopicProtocol, and each result is
 * shown as a toast, an inline error or a dialog.
 */
package com.zaltatro.ktv.android.relation.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.dto.sing.relation.AddTopicResult;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.helper.RelationConfigCache;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.relation.AddTopicProtocol;
import com.zaltatro.ktv.android.relation.KtvDoubleSeekBar;
import com.zaltatro.ktv.android.relation.RelationRange;
import com.zaltatro.ktv.android.relation.filter.GenderSelector;
import com.zaltatro.ktv.android.relation.widget.KtvRelationFlowLayout;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.KtvStatistics;
import com.zaltatro.ktv.statistics.KtvClickUtil;
import com.zaltatro.common.datacollect.DataCollector;

import de.greenrobot.event.EventBus;

public class RelationPublishFragment extends KtvBaseTitleFragment implements View.OnClickListener {

    private EditText contentEdit;
    private TextView leftNumView;
    private KtvDoubleSeekBar ageSeekBar;
    private TextView ageRangeView;
    private KtvRelationFlowLayout flowLayout;
    private GenderSelector inputHelper;
    /**
     * Both stay 0 until the seek bar reports a narrower range than 5 to 80; submitTopic adds an
     * age part to the statistics text only when maxAge is not 0.
     */
    private int minAge, maxAge;//设置年龄0为不限 所以要用0做逻辑判断
    private TextView errorTips;
    private String content;
    /**
     * Set while a request is in flight so repeated taps on publish send one request; both protocol
     * callbacks clear it.
     */
    private boolean submitting;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.douge_relation_publish_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        KtvStatistics.onEvent(activity, "ktv_singerpk_relation_publish_view");
        initViews(view);
        initListeners();
    }

    private void initViews(View view) {
        // The title, content and age sections are looked up with null checks, so a layout without
        // them still opens.
        initDelegates();
        getTitleBar().setTitle("发布广播");
        View broadTitle = ViewUtils.findView(view,R.id.ktv_relation_broad_content_title_container);
        View broadBody = ViewUtils.findView(view,R.id.signature_edit_container);
        if(broadTitle != null){
            broadTitle.setVisibility(RelationConfigCache.isContentEnabled() ? View.VISIBLE : View.GONE);
        }
        if(broadBody != null){
            broadBody.setVisibility(RelationConfigCache.isContentEnabled() ? View.VISIBLE : View.GONE);
        }
        View ageTitle = ViewUtils.findView(view,R.id.ktv_relation_age_title);
        View ageBody = ViewUtils.findView(view,R.id.ktv_relation_age_body);
        if(ageTitle != null){
            ageTitle.setVisibility(RelationConfigCache.isAgeEnabled() ? View.VISIBLE : View.GONE);
        }
        if(ageBody != null){
            ageBody.setVisibility(RelationConfigCache.isAgeEnabled() ? View.VISIBLE:View.GONE);
        }
        contentEdit = view.findViewById(R.id.ktv_content_edit);
        leftNumView = view.findViewById(R.id.ktv_left_num_view);
        errorTips = view.findViewById(R.id.ktv_content_error_tips);
        ageSeekBar = view.findViewById(R.id.ktv_age_seekbar);
        flowLayout = view.findViewById(R.id.ktv_relation_flow_layout);
        ageRangeView = view.findViewById(R.id.ktv_age_range_view);
        publishButton = view.findViewById(R.id.ktv_publish_btn);
        // Starts disabled; updateButtonState enables it once the flow layout and text watcher
        // report a valid state.
        publishButton.setEnabled(false);
        ageSeekBar.setMaxValue(80);
        ageSeekBar.setMinValue(5);
        // The listener only updates the label and the two fields; the values are read when the
        // topic is submitted.
        ageSeekBar.setOnChanged(new KtvDoubleSeekBar.OnValueChangedListener() {
            @Override
            public void onValueChanged(int min, int max) {
                // the full range means no age limit
                if(min == 5 && max == 80){
                    ageRangeView.setText("不限");
                    maxAge = 0;
                    minAge = 0;
                } else {
                    ageRangeView.setText(min + "-" + max);
                    minAge = min;
                    maxAge = max;
                }
            }
        });
        // The screen width minus 58dp is split by three and passed with a 9dp value to the flow
        // layout; for example, a 1080px screen at 3x density gives (1080 - 174) / 3 = 302px.
        int width = CommonUtils.getScreenWidth(getContext()) -
                CommonUtils.dpToPx(getContext(),58.0F);
        flowLayout.populate(false,width / 3,CommonUtils.dpToPx(getContext(),9.0F));
        flowLayout.setItemClickCallback(new KtvRelationFlowLayout.ItemClickCallback() {
            @Override
            public void onItemClick() {
                DeviceUtils.hideSoftInput(activity);
                // Picking or clearing an item can change whether any ids are selected, which the
                // publish button depends on.
                updateButtonState();
            }
        });
        inputHelper = new GenderSelector(activity,view);
        inputHelper.setSingleSelect(false);
        inputHelper.setOnGenderChangeListener(new GenderSelector.OnGenderChangeListener() {
            @Override
            public void onGenderChanged(int sex) {
                DeviceUtils.hideSoftInput(activity);
            }
        });

        // The text watcher is attached later in initListeners, so restoring the draft here also
        // updates the counter.
        if(!FormatUtil.isEmptyOrNull(KtvConfig.relationPublishDraft)){
            contentEdit.setText(KtvConfig.relationPublishDraft);
            leftNumView.setText(contentEdit.getText().length() + "/100");
        }

        // Tapping this area only hides the keyboard; the tracking call is wrapped so a failure
        // there cannot stop that.
        View midView = findViewById(R.id.ktv_user_info_layout_mid);
        midView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable throwable) { }
                DeviceUtils.hideSoftInput(activity);
            }
        });
    }

    /**
     * Assigned in initViews and used by initListeners and updateButtonState.
     */
    private View publishButton;
    private void initListeners() {
        publishButton.setOnClickListener(this);
        View.OnFocusChangeListener listener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(!hasFocus){
                    DeviceUtils.hideSoftInput(activity,view);
                } else{
                    DeviceUtils.showSoftInput(activity,view);
                }
            }
        };
        contentEdit.setOnFocusChangeListener(listener);
        contentEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // Keeps the text as it was before the edit, so a paste that overflows the limit
                // can still be detected after it lands.
                temp = charSequence;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable editable) {
                selectionStart = contentEdit.getSelectionStart();
                selectionEnd = contentEdit.getSelectionEnd();
                // limit the content to 100 characters
                if (temp.length() > 100 || editable.length() > 100) {
                    // Removes the excess just before the cursor so the newest typed or pasted text
                    // is the part cut; for example, 105 characters with the cursor at 60 gives
                    // start 55 and deletes characters 55 to 60.
                    int start = Math.max(0, selectionStart - (editable.length() - 100));
                    editable.delete(start, start + editable.length() - 100);
                    // setText calls this watcher again; that inner pass sees 100 characters and
                    // hides the tip, then this outer pass goes on and shows it, so the tip stays
                    // visible.
                    contentEdit.setText(editable);
                    contentEdit.setSelection(editable.length());
                    errorTips.setText("最多输入100字");
                    errorTips.setVisibility(View.VISIBLE);
                } else{
                    errorTips.setVisibility(View.GONE);
                }
                leftNumView.setText(editable.length() + "/100");
                if(contentEdit.getText() != null){
                    // Saving here, on every edit, is what makes the draft restore in initViews
                    // work the next time the screen opens.
                    KtvConfig.relationPublishDraft = contentEdit.getText().toString();
                }
                updateButtonState();
            }
        });
    }

    private void updateButtonState() {
        // The grouped expression reduces to: text is enabled and empty, or no flow layout ids are
        // selected; either one keeps the button disabled.
        boolean dis = (RelationConfigCache.isContentEnabled()
                && (!RelationConfigCache.isContentEnabled() ||
                TextUtils.isEmpty(contentEdit.getText())))
                || CollectionUtils.isEmpty(flowLayout.getFIds());
        if(dis){
            publishButton.setEnabled(false);
        } else{
            publishButton.setEnabled(true);
        }
    }

    public void handleClick(View v) {
        int id = v.getId();
        if (id == R.id.ktv_publish_btn) {
            DeviceUtils.hideSoftInput(activity);
            // The fast-click check comes after the keyboard is hidden, so even a tap that is
            // ignored still closes the keyboard.
            if (KtvClickUtil.ClickFilter.isFastClick()) {
                return;
            }
            KtvStatistics.onEvent(activity, "ktv_singerpk_relation_publish_click");
            // The same checks as updateButtonState are repeated here, so a click that gets through
            // while the state is stale still sends nothing.
            boolean dis = (RelationConfigCache.isContentEnabled()
                    && (!RelationConfigCache.isContentEnabled() ||
                    TextUtils.isEmpty(contentEdit.getText())));
            if(dis){
                return;
            }
            if(CollectionUtils.isEmpty(flowLayout.getFIds())){
                return;
            }
            // Text is trimmed before sending; an empty field becomes an empty string rather than
            // null, which is valid when the text section is off.
            if (!TextUtils.isEmpty(contentEdit.getText())) {
                content = contentEdit.getText().toString().trim();
            }else{
                content = "";
            }
            submitTopic();
        }
    }

    private void submitTopic() {
        if(submitting){
            return;
        }
        submitting = true;
        showCancelableProgressDialog(activity.getResources().getString(R.string.loading_tips_primary));
        // Only the first selected id is sent and used for statistics, even when several items are
        // picked.
        final String categoryName = RelationConfigCache.getFirstName(flowLayout.getFIds().get(0));
        // Built once for the statistics calls in both callbacks; for example, gender g with ages
        // 18 to 30 gives "g,18-30", and gender g with no age limit gives just "g".
        final StringBuffer ageAndGender = new StringBuffer();
        ageAndGender.append(inputHelper.getGender());
        if(maxAge != 0){
            ageAndGender.append(",");
            ageAndGender.append(minAge);
            ageAndGender.append("-");
            ageAndGender.append(maxAge);
        }
        AddTopicProtocol protocol = new AddTopicProtocol(activity);
        // maxAge and minAge go out as 0 when no age limit was chosen.
        protocol.addTopic(content, inputHelper.getGender(), flowLayout.getFIds().get(0), maxAge, minAge, new AddTopicProtocol.AddTopicCallback() {
                    @Override
                    public void onSuccess(AddTopicResult addTopicResult) {
                        submitting = false;
                        dismissProgressDialog();
                        errorTips.setVisibility(View.GONE);
                        // A result whose error text is not empty is a rejection; it is shown
                        // inline, and the draft and screen stay so the user can edit and try
                        // again.
                        if (addTopicResult != null) {
                            if (!FormatUtil.isEmptyOrNull(addTopicResult.getErrorMsgs())) {
                                errorTips.setText(addTopicResult.getErrorMsgs());
                                errorTips.setVisibility(View.VISIBLE);
                            } else {
                                // The draft is cleared only on a real success, so the next publish
                                // screen opens empty.
                                KtvConfig.relationPublishDraft = "";
                                KtvStatistics.onEventWithArgs(activity, "ktv_singerpk_relation_publish_success",
                                        "1",categoryName,ageAndGender.toString());
                                errorTips.setVisibility(View.GONE);
                                ToastUtils.show(activity, "发布成功");
                                if (inputHelper != null && flowLayout != null) {
                                    // Other screens listening on EventBus receive the published
                                    // criteria and text before this screen closes.
                                    EventBus.getDefault().post(new RelationRange(minAge, maxAge, inputHelper.getGender(),
                                            flowLayout.getFIds().get(0), content));
                                    finish();
                                } else {
                                    finish();
                                }
                            }
                        } else {
                            KtvStatistics.onEventWithArgs(activity, "ktv_singerpk_relation_publish_success",
                                    "3",categoryName,ageAndGender.toString());
                            ToastUtils.show(activity, "发布失败");
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg, ProtocolError protocolError) {
                        submitting = false;
                        dismissProgressDialog();
                        errorTips.setVisibility(View.GONE);
                        String failTip = "发布失败";
                        // Code 4025 is logged as outcome "2" in its own branch below, so it is
                        // skipped here to avoid logging it twice.
                        if(code != 4025) {
                            KtvStatistics.onEventWithArgs(activity, "ktv_singerpk_relation_publish_success",
                                    "3", categoryName, ageAndGender.toString());
                        }
                        // These two codes get a dialog only when the server sent a message;
                        // without one they fall through to the default toast.
                        if ((code == 4026 || code == 4032) && !FormatUtil.isEmptyOrNull(msg)) {
                            DialogHelper.showSingleButtonDialog(activity, msg, "好的", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dismissProgressDialog();
                                }
                            }, true);
                        } else if (code == 4025 && !FormatUtil.isEmptyOrNull(msg)) {
                            errorTips.setText(msg);
                            errorTips.setVisibility(View.VISIBLE);
                            KtvStatistics.onEventWithArgs(activity, "ktv_singerpk_relation_publish_success",
                                    "2", categoryName, ageAndGender.toString());
                        } else {
                            // The server message replaces the default failure text when it is not
                            // empty.
                            if (!FormatUtil.isEmptyOrNull(msg)) {
                                failTip = msg;
                            }
                            ToastUtils.show(activity, failTip);
                        }
                    }
                }
        );
    }

    @Override
    public void onClick(View view) {
        // A tracking error is swallowed so it cannot stop the click from reaching handleClick.
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable throwable) { }
        handleClick(view);
    }
}
