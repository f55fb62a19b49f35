/*
 * Builds the in-room report form: a list of reasons, a free-text box that appears for the last
 * reason, a character counter and an optional picture from the gallery. onViewCreated first wires
 * the views, then reads the ReportInfo and fromType arguments and attaches the reason adapter.
 * Pressing submit runs a chain of checks, fills reportInfo with the chosen reason and text, and
 * hands it to submit, which uploads a picked picture first. submitReport then sends the report
 * through ReportRequest when fromType is 1 or KugouReportRequest when it is 2. The screen closes
 * right after handing the report off, so results arrive as toasts.
 */
package com.zaltatro.ktv.android.kroom.looplive.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.helper.ImageUploader;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.kroom.support.PhotoPickerUtils;
import com.zaltatro.ktv.android.kroom.looplive.adapter.ReportReasonAdapter;
import com.zaltatro.ktv.android.kroom.looplive.request.ReportRequest;
import com.zaltatro.ktv.android.kroom.looplive.entity.ReportInfo;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.kugou.KugouReportRequest;
import com.zaltatro.ktv.stat.UmsAgent;

import java.io.File;

/**
 * K房--房間内举报功能
 *
 */
@FragmentId(id = 752109075)
public class KRoomReportFragment extends KtvBaseTitleFragment implements View.OnClickListener {

    private ListView listView;
    private TextView chooseImageText;
    private TextView sizeText;

    private ReportReasonAdapter reasonAdapter;
    private EditText contentEdit;
    private RelativeLayout contentLayout;
    private RelativeLayout addImageLayout;
    private ImageView imageView;
    private Button submitButton;

    /**
     * Position of the last reason in the adapter; choosing it shows the text box and makes the
     * typed text the report content.
     */
    private int otherIndex;
    private ReportInfo reportInfo;
    /**
     * 1 by default; getPosition7() is true for 1 and getArguments2() for 2, and together they
     * choose the tracking and the request used.
     */
    private int fromType = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ktv_kroom_report_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initViews must run first, since the argument step uses listView and submitButton, which
        // it looks up.
        initViews(view);
        isSpecialFragment();
    }

    private void initViews(View v) {
        initDelegates();
        getTitleBar().onResume();
        getTitleBar().hideMultiActionButton();
        getTitleBar().setTitle("举报");

        v.findViewById(R.id.ktv_kroom_report_ok).setOnClickListener(this);
        listView = (ListView) v.findViewById(R.id.ktv_kroom_list);
        contentEdit = (EditText) v.findViewById(R.id.ktv_kroom_report_content);
        addImageLayout = (RelativeLayout) v.findViewById(R.id.ktv_kroom_report_add_img_rl);
        imageView = (ImageView) v.findViewById(R.id.ktv_kroom_report_img);
        chooseImageText = (TextView) v.findViewById(R.id.ktv_kroom_report_choose_pic_tv);
        sizeText = (TextView) v.findViewById(R.id.ktv_kroom_report_content_size);
        contentLayout = (RelativeLayout) v.findViewById(R.id.ktv_kroom_report_content_rl);
        submitButton = (Button) v.findViewById(R.id.ktv_kroom_report_ok);

        this.addImageLayout.setOnClickListener(this);
        // The counter is redrawn from the whole field length on every change.
        this.contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = contentEdit.getText().length();
                updateCount(length);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Shows 0/100 before anything is typed.
        updateCount(0);
    }

    /**
     * True when fromType is 2, which selects KugouReportRequest in submitReport.
     */
    private boolean getArguments2() {
        return fromType == 2;
    }

    /**
     * True when fromType is 1, the default; enables event tracking and selects ReportRequest.
     */
    private boolean getPosition7() {
        return fromType == 1;
    }

    /**
     * Builds the counter text with only the number colored: 12 becomes "12/100" with "12" in the
     * main color; the "/100" part is fixed text.
     */
    private void updateCount(int count) {
        String countText = count + "";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString colored = new SpannableString(countText);
        colored.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ktv_record_new_main_color)), 0, countText
                .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(colored);
        spannableStringBuilder.append("/100");
        this.sizeText.setText(spannableStringBuilder);
    }


    private void isSpecialFragment() {
        Bundle bundle = getArguments();
        reportInfo = bundle.getParcelable("report_info");
        // fromType stays 1 unless the arguments carry that key.
        if (bundle.containsKey("fromType")) {
            fromType = bundle.getInt("fromType", 1);
        }

        reasonAdapter = new ReportReasonAdapter(getActivity());
        // With six reasons, for example, otherIndex is 5.
        otherIndex = reasonAdapter.getCount() - 1;
        listView.setAdapter(reasonAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void selectReason(AdapterView<?> parent, View view,
                                     int position, long id) {
                // Picking any reason enables submit; the text box shows only for the last reason
                // and is hidden again when another is picked.
                reasonAdapter.setSelectedIndex(position);
                submitButton.setEnabled(true);
                reasonAdapter.notifyDataSetChanged();

                if (position == otherIndex) {
                    contentLayout.setVisibility(View.VISIBLE);
                } else {
                    contentLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onItemClick(AdapterView parent, View itemView, int position, long id) {
                try {
                    // Tracking failures are caught so they never stop the selection from being
                    // handled.
                    com.zaltatro.common.datacollect.DataCollector.getInstance().trackItemClick(parent, itemView, position, id);
                } catch (Throwable e) {
                }
                selectReason(parent, itemView, position, id);
            }
        });
    }


    @Override
    public void onClick(View view) {
        try {
            com.zaltatro.common.datacollect.DataCollector.getInstance().trackClick(view);
        } catch (Throwable e) {
        }
        handleClick(view);
    }

    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.ktv_kroom_report_ok:
                // Only fromType 1 records the click event.
                if (getPosition7())
                    UmsAgent.trackEvent(KGCommonApplication.getContext(), "ktv_kroom_report_click");

                // Checks run in order: connectivity, online mode, a selected reason, typed text
                // for the last reason, then a reporter with user_id above 0; the first failing
                // check shows a toast and leaves the form open.
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    ToastUtils.show(getActivity(), R.string.no_network);
                    return;
                }
                if (!EnvManager.isOnline()) {
                    DeviceUtils.showOfflineTip(getActivity());
                    return;
                }
                int reasonIndex = reasonAdapter.getSelectedIndex();
                if (reasonIndex < 0) {
                    ToastUtils.show(getActivity(), "请选择类型");
                    return;
                }
                if (reasonIndex == otherIndex && TextUtils.isEmpty(contentEdit.getText())) {
                    ToastUtils.show(getActivity(), "请输入举报描述");
                    return;
                }

                if (reportInfo == null || reportInfo.user_id <= 0) {
                    ToastUtils.show(getActivity(), "游客需登录后才能举报");
                    return;
                }

                if (reportInfo != null) {
                    // The reason's position becomes report_content_type; content is the typed text
                    // for the last reason and the item's text for the others.
                    reportInfo.report_content_type = reasonIndex;
                    String content = "";
                    if (reasonIndex == otherIndex) {
                        content = contentEdit.getText().toString();
                    } else {
                        content = reasonAdapter.getItem(reasonIndex).toString();
                    }
                    reportInfo.report_content = content;
                    submit(reportInfo);
                }
                // The screen closes as soon as the report is handed off; upload and request
                // results are shown later by toasts built from getActivity().
                finish();

                break;
            case R.id.ktv_kroom_report_add_img_rl:
                if (getPosition7())
                    UmsAgent.trackEvent(KGCommonApplication
                            .getContext(), "ktv_kroom_report_add_image_click");

                // Request code 1 is the one matched in onActivityResult.
                PhotoPickerUtils.openGallery(this, 1);
                break;
        }
    }

    private void uploadImageThenReport(final ReportInfo reportInfo) {
        ImageUploader imageUploader = new ImageUploader(getActivity(),
                "sing_album");
        // At this point report_imgUrl holds the local path picked in the gallery.
        imageUploader.uploadFile(reportInfo.report_imgUrl, new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess(String imgPath) {
                // On success a new ReportInfo is filled from the original's fields, with
                // report_imgUrl replaced by the URL built from the uploaded path, and that copy is
                // sent.
                ReportInfo reportInfo0 = new ReportInfo();
                reportInfo0.report_imgUrl = ImageUrlUtils.getImageUrl(imgPath);
                reportInfo0.be_reported_id = reportInfo.be_reported_id;
                reportInfo0.report_content = reportInfo.report_content;
                reportInfo0.report_type = reportInfo.report_type;
                reportInfo0.report_content_type = reportInfo.report_content_type;
                reportInfo0.room_id = reportInfo.room_id;
                reportInfo0.user_id = reportInfo.user_id;
                submitReport(reportInfo0);
            }

            @Override
            public void onError(String s, ProtocolError cloudError) {
                // A failed upload ends the flow with a toast, and no report is sent.
                ToastUtils.show(getActivity(), "上传图片失败");
            }
        });
    }

    private void submitReport(ReportInfo reportInfo) {
        if (getPosition7()) {
            ReportRequest request = new ReportRequest(activity);
            // The reported id is parsed as an int, falling back to 0 when it is not a number.
            request.submitReport("ccktv-android", reportInfo.room_id,
                    reportInfo.user_id, reportInfo.report_type, StringUtils.parseInt(
                            reportInfo.be_reported_id, 0),
                    reportInfo.report_content, reportInfo.report_imgUrl,
                    reportInfo.report_audioUrl, reportInfo.reportMessage,
                    new ReportRequest.ReportCallback() {

                        @Override
                        public void onSuccess(Boolean rlt) {
                            if (getPosition7())
                                UmsAgent.trackEvent(KGCommonApplication
                                        .getContext(), "ktv_kroom_report_submit_click");

                            ToastUtils.show(getActivity(), "举报成功");
                        }

                        @Override
                        public void onFailure(int code, String msg, ProtocolError error) {
                            ToastUtils.show(getActivity(), "举报失败:" + msg);

                        }
                    });
        } else if (getArguments2()) {
            // The reason position is sent plus one: position 0 goes out as 1, position 3 as 4.
            int reporttypeNew = reportInfo.report_content_type + 1;
            KugouReportRequest request = new KugouReportRequest(activity);
            request.report(reportInfo.user_id,
                    reportInfo.be_reported_id,
                    1,
                    reporttypeNew, reportInfo.report_content,
                    reportInfo.report_imgUrl, "", new KugouReportRequest.Callback() {
                        @Override
                        public void onSuccess(Object rlt) {
                            ToastUtils.show(getActivity(), "举报成功");
                        }

                        @Override
                        public void onFail(int code, String msg, ProtocolError error) {
                            ToastUtils.show(getActivity(), msg);
                        }
                    });
        }
    }

    /**
     * 经过上传图片、提交举报两个步骤
     */
    private void submit(ReportInfo reportInfo) {
        if (reportInfo == null) {
            return;
        }

        // Without a picked picture the report is sent at once; otherwise the upload runs first and
        // sending happens in its success callback.
        if (TextUtils.isEmpty(reportInfo.report_imgUrl)) {
            submitReport(reportInfo);
        } else {
            uploadImageThenReport(reportInfo);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful result for request code 1, the code used when opening the
        // gallery.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // 获取图片路径
            String imgPath = PhotoPickerUtils.getPathFromIntent(activity, data);

            if (imgPath != null) {
                File temp = new File(imgPath);
                KGPermission.getFileUri(getActivity(), temp);

                // The picked file is decoded at full size for the preview.
                Bitmap bm = BitmapFactory.decodeFile(imgPath);
                imageView.setImageBitmap(bm);
                //添加图片后不需要提示其他内容
                reportInfo.report_imgUrl = imgPath;
                chooseImageText.setVisibility(View.GONE);
            }
        }
    }

}
