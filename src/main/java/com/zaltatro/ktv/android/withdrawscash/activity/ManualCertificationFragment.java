/*
 * Collects a real name, an ID number and three photos for manual certification, then submits them.
 * Name, number and token arrive in the arguments. Each add button records a slot in
 * currentPicIndex and opens a PhotoPickDialog. The captured or picked image returns through
 * onOtherResult, is decoded scaled and uploaded as JPEG bytes, and the returned URL is stored in
 * imagePaths at the slot chosen when the upload started. The text watcher and showPicture enable
 * the next button only when both text fields are filled and all three URLs exist. A successful
 * submit replaces this page with CertificationSubmittedFragment.
 */
package com.zaltatro.ktv.android.withdrawscash.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.BitmapUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.PhotoCropUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ImageViewCompat;
import com.zaltatro.common.widget.KGProgressDialog;
import com.zaltatro.ktv.android.common.activity.BaseSelectPicFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.PhotoPickDialog;
import com.zaltatro.ktv.android.common.helper.ImageUploader;
import com.zaltatro.ktv.android.kroom.support.PhotoPickerUtils;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.withdraw.SubmitCertificationProtocol;

import java.io.ByteArrayOutputStream;

public class ManualCertificationFragment extends BaseSelectPicFragment implements View.OnClickListener {

    private EditText realNameEdit, idNumberEdit;

    private ImageViewCompat realNameClear, idNumberClear;

    private View addButton1, addButton2, addButton3;
    private ImageView certifyAdd1, certifyAdd2, certifyAdd3;
    private ImageView certifyImg1, certifyImg2, certifyImg3;
    private ImageView idCardTemplate;

    private Button nextButton;

    private String token;
    /**
     * Stays null until the first successful upload, then holds three slots. A null or empty slot
     * means that photo is still missing, and isInputValid counts that as incomplete.
     */
    private String[] imagePaths;
    private String name, idNumber;

    private KGProgressDialog progressDialog;
    private PhotoPickDialog uploadDialog;

    /**
     * Set while an upload is in flight to block a second one. Both upload callbacks reset it.
     */
    private boolean uploading = false;

    /**
     * True when both text fields are non-empty. initData and the text watcher set it, and each
     * re-evaluation of the next button reads it.
     */
    private boolean inputFilled;
    /**
     * Photo slot 0 to 2 last chosen by an add button. -1 means none has been chosen, and
     * showPicture then skips placing the image.
     */
    private int currentPicIndex = -1;


    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String realName = realNameEdit.getText().toString();
            String idNumber = idNumberEdit.getText().toString();

            if(!TextUtils.isEmpty(realName)){
                realNameClear.setVisibility(View.VISIBLE);
            }else {
                realNameClear.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(idNumber)){
                idNumberClear.setVisibility(View.VISIBLE);
            }else {
                idNumberClear.setVisibility(View.GONE);
            }

            if(TextUtils.isEmpty(realName) || TextUtils.isEmpty(idNumber)){
                inputFilled = false;
            }else {
                inputFilled = true;
            }

            // Both conditions are required, e.g. both fields filled but only two photos uploaded
            // leaves isValid false.
            boolean isValid = true;
            if(!isInputValid() || !inputFilled){
                isValid = false;
            }
            nextButton.setEnabled(isValid);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_manual_auth_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);

    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();

        // 隐藏软键盘
        CommonUtils.hideSoftInputFromActivity(activity);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable e) {
        }
        onButtonClick(view);
    }

    public void onButtonClick(View view) {
        int id = view.getId();
        // Each add button records its slot before opening the picker, so the image that comes back
        // later is assigned to that slot.
        if (id == R.id.ktv_certify_add_btn1) {
            currentPicIndex = 0;
            showPicPicker();
        } else if (id == R.id.ktv_certify_add_btn2) {
            currentPicIndex = 1;
            showPicPicker();
        } else if (id == R.id.ktv_certify_add_btn3) {
            currentPicIndex = 2;
            showPicPicker();
        } else if (id == R.id.ktv_certify_btn_next) {
            submit();
        } else if (id == R.id.ktv_real_name_input_clear) {
            // Setting empty text fires the text watcher, which hides this clear icon and disables
            // the next button.
            realNameEdit.setText("");
            realNameEdit.requestFocus();
        } else if (id == R.id.ktv_id_number_input_clear) {
            idNumberEdit.setText("");
            idNumberEdit.requestFocus();
        }

    }

    private void initViews(View view){

        // bindViews must run before initData, which writes into the edit texts. setListener runs
        // last, so the text set by initData does not pass through the watcher; initData sets
        // inputFilled itself instead.
        bindViews(view);

        initData();

        setListener();

    }

    private void bindViews(View view){
        initDelegates();
        getTitleBar().setTitle("上传证件");

        realNameEdit = view.findViewById(R.id.ktv_real_name_et);
        idNumberEdit = view.findViewById(R.id.ktv_id_number_et);

        realNameClear = view.findViewById(R.id.ktv_real_name_input_clear);
        idNumberClear = view.findViewById(R.id.ktv_id_number_input_clear);

        addButton1 = view.findViewById(R.id.ktv_certify_add_btn1);
        addButton2 = view.findViewById(R.id.ktv_certify_add_btn2);
        addButton3 = view.findViewById(R.id.ktv_certify_add_btn3);
        certifyAdd1 = view.findViewById(R.id.ktv_certify_add1);
        certifyAdd2 = view.findViewById(R.id.ktv_certify_add2);
        certifyAdd3 = view.findViewById(R.id.ktv_certify_add3);
        certifyImg1 = view.findViewById(R.id.ktv_certify_img1);
        certifyImg2 = view.findViewById(R.id.ktv_certify_img2);
        certifyImg3 = view.findViewById(R.id.ktv_certify_img3);
        idCardTemplate = view.findViewById(R.id.ktv_certify_id_card_template);

        nextButton = view.findViewById(R.id.ktv_certify_btn_next);
        // Starts disabled. Prefilled text alone never enables it, because no photo has been
        // uploaded yet.
        nextButton.setEnabled(false);
    }

    private void initData(){

        Bundle bundle = getArguments();
        // getArguments is dereferenced directly, so this fragment must be started with a bundle.
        // Missing keys fall back to empty strings.
        name = bundle.getString("name", "");
        idNumber = bundle.getString("id", "");
        token = bundle.getString("token", "");
        realNameEdit.setText(name);
        idNumberEdit.setText(idNumber);
        if(!TextUtils.isEmpty(idNumber) && !TextUtils.isEmpty(name)){
            inputFilled = true;
        }

        // 身份证模版图片
        RequestManager requestManager = Glide.with(activity);
        requestManager.load("http://images.example/v2/sing_img/20190125150417667258.png").into(idCardTemplate);

    }

    private void setListener(){
        realNameClear.setOnClickListener(this);
        idNumberClear.setOnClickListener(this);
        realNameEdit.addTextChangedListener(textWatcher);
        idNumberEdit.addTextChangedListener(textWatcher);
        realNameEdit.clearFocus();
        addButton1.setOnClickListener(this);
        addButton2.setOnClickListener(this);
        addButton3.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onScreenStateChanged(int viewId) {
        super.onScreenStateChanged(viewId);
        // A nonzero view id clears focus from the ID number field; 0 leaves focus as it is.
        if (viewId != 0 && idNumberEdit != null) {
            idNumberEdit.clearFocus();
        }
    }

    private void submit(){
        // isInputValid checks only the three photo URLs. The user id must also be positive, or the
        // method returns without any message.
        if(isInputValid()){
            if(GlobalUser.getUserId() <= 0){
                return;
            }
            // Both fields are reread here, so edits made after initData are what get sent.
            idNumber = idNumberEdit.getText().toString();
            name = realNameEdit.getText().toString();

            showProgress(true, "正在提交，请稍候");
            SubmitCertificationProtocol certificationProtocol = new SubmitCertificationProtocol(activity);
            certificationProtocol.submit(GlobalUser.getUserId(), name, idNumber, imagePaths,
                    new SubmitCertificationProtocol.SubmitCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            // isAlive guards the UI work when the response arrives after the
                            // fragment is gone. In that case the progress dialog is not dismissed
                            // here.
                            if(isAlive()){
                                dismissProgress();
                                goToSubmitted();
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String msg, ProtocolError protocolError) {
                            if(isAlive()){
                                dismissProgress();
                                // Codes 3200, 3201 and 3202 replace the server message with fixed
                                // texts. Other codes keep msg, and an empty msg falls back to a
                                // generic retry message.
                                if(errorCode == 3200){
                                    msg = "身份证号码错误";
                                }else if(errorCode == 3201){
                                    msg = "身份证名称错误";
                                }else if(errorCode == 3202){
                                    msg = "身份证已绑定";
                                }
                                if(TextUtils.isEmpty(msg)){
                                    msg = "提交失败，请稍后重试";
                                }
                                ToastUtils.show(activity, msg);
                            }

                        }
                    });

        }
    }

    private void goToSubmitted(){
        replaceFragment(CertificationSubmittedFragment.class, null);
    }

    private void showPicPicker() {
        // Both flags are set before every show. The dialog itself is created once and reused.
        setHandleInternally(false);
        setRawResult(true);
        if (uploadDialog == null) {
            uploadDialog = new PhotoPickDialog(this, "上传照片");
        }
        uploadDialog.show();
    }

    @Override
    protected void onOtherResult(int requestCode, int resultCode, Intent data) {
        // 当选择为拍摄照片
        if (requestCode == 12) {

            // The camera flag is cleared before decoding, so a later result will not pick up the
            // same photo. Both branches pass 2560 to decodeScaledFile.
            if (PhotoCropUtils.hasCameraPhoto && FileUtils.exists(PhotoCropUtils.directPath)) {
                PhotoCropUtils.hasCameraPhoto = false;
                uploadBitmap(BitmapUtils.decodeScaledFile(PhotoCropUtils.directPath, 2560));

            } else {// 防止异常情况，如果图片无获取到
                ToastUtils.show(
                        activity, "获取相片失败，请重试或从本地相册中选取上传");
            }
        } else if (requestCode == 11) {
            // 当选择为从相册选择照片时
            if (data != null) {
                // A null path from the intent gets the same message as a null intent.
                String fileName = PhotoPickerUtils.getPathFromIntent(activity, data);

                if (fileName == null) {
                    ToastUtils.show(
                            activity, "获取相片失败，请重试或重新拍照上传");
                    return;
                }

                uploadBitmap(BitmapUtils.decodeScaledFile(fileName, 2560));
            } else {
                ToastUtils.show(
                        activity, "获取相片失败，请重试或重新拍照上传");
            }
        }
    }

    private void showPicture(Bitmap bitmap) {
        // With no slot chosen (-1), no image is placed, but the button check below still runs.
        if (currentPicIndex > -1) {
            try {
                if (currentPicIndex == 0) {
                    certifyAdd1.setVisibility(View.GONE);
                    certifyImg1.setImageBitmap(bitmap);
                } else if (currentPicIndex == 1) {
                    certifyAdd2.setVisibility(View.GONE);
                    certifyImg2.setImageBitmap(bitmap);
                } else if (currentPicIndex == 2) {
                    certifyAdd3.setVisibility(View.GONE);
                    certifyImg3.setImageBitmap(bitmap);
                }
            }catch (OutOfMemoryError e){
                e.printStackTrace();
            }
        }
        if(imagePaths != null){
            boolean isValid = true;
            if(!isInputValid() || !inputFilled){
                isValid = false;
            }
            nextButton.setEnabled(isValid);
        }
    }

    private boolean isInputValid(){
        // Null means no upload has succeeded yet. A partly filled array fails on its first empty
        // slot, e.g. slots 0 and 2 set fails on slot 1.
        if(imagePaths == null){
            return false;
        }
        for(String path : imagePaths){
            if(TextUtils.isEmpty(path)){
                return false;
            }
        }
        return true;
    }

    private void uploadBitmap(Bitmap bitmap){
        if(bitmap == null){
            ToastUtils.show(activity, "上传相片失败，请重试或重新拍照上传吧");
            return;
        }
        // While uploading is true, a new bitmap is dropped without any message.
        if(!uploading){
            uploading = true;

            // Passing false means this dialog cannot be cancelled by touching outside it. The
            // submit dialog passes true.
            showProgress(false, "上传中，请稍候");
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 100 JPEG, and the whole image is buffered in memory before the upload.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] b = baos.toByteArray();
            // Captured now because the user may tap another add button before the callback, which
            // changes currentPicIndex.
            final int slot = currentPicIndex;
            new ImageUploader(activity, "sing_img").uploadBytes(b, new ImageUploader.UploadCallback() {
                @Override
                public void onSuccess(String s) {
                    uploading = false;
                    dismissProgress();
                    if(LogUtils.isDebug) {
                        LogUtils.debug("UploadFileProtocol fileUrl: " + s);
                    }
                    if (imagePaths == null) {
                        imagePaths = new String[3];
                    }
                    // The slot is the one chosen when the upload started.
                    imagePaths[slot] = s;
                    // showPicture reads currentPicIndex, so it is set to slot for this call and
                    // then restored to the user's latest choice.
                    int picked = currentPicIndex;
                    currentPicIndex = slot;
                    showPicture(bitmap);
                    currentPicIndex = picked;
                }

                @Override
                public void onError(String s, ProtocolError protocolError) {
                    Log.d(ManualCertificationFragment.class.getName(), "上传失败：" + s);
                    if (StringUtils.isEmpty(s)) {
                        s = "上传失败!";
                    }
                    ToastUtils.show(activity, s);
                    // Dismissal is skipped when the activity is null or finishing. uploading is
                    // reset in every case, so another upload can start.
                    if (activity != null && !activity.isFinishing()) {
                        dismissProgress();
                    }
                    uploading = false;

                }
            });
        }
    }

    public void showProgress(boolean cancelOnTouchOutside, String message) {
        // A single dialog is reused. Each call updates its cancel rule and text, and shows it only
        // if the fragment is alive and the dialog is not already showing.
        if(progressDialog == null){
            progressDialog = new KGProgressDialog(activity);
        }
        progressDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        progressDialog.setLoadingText(message);
        if(isAlive() && !progressDialog.isShowing()){
            progressDialog.show();
        }
    }

    public void dismissProgress() {
        // Errors from dismiss are logged instead of thrown.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }
}
