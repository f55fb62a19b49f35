/*
 * Shows a feedback form about one song's accompaniment, with the song name, singer, screenshot
 * time, a screenshot preview, four rows of tappable reason chips and a free-text box. When the
 * view is created, the fragment reads these values from its arguments, builds the views and chips,
 * and wires the submit button and text box. It then starts uploading the screenshot, so the upload
 * can finish while the user fills in the form. Tapping submit gathers the selected chips into a
 * comma-separated code list, adds code 11 if text was typed, and sends everything through
 * AccFeedbackProtocol with the uploaded image URL. Submission is refused with a toast until the
 * upload has ended either way, and the submitting flag stops a second request while one is
 * running.
 */
package com.zaltatro.ktv.android.accompany;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.ktv.android.common.widget.skinWidget.SkinCommonWhiteText;
import com.zaltatro.common.utils.BitmapUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.StoragePathFile;
import com.zaltatro.common.utils.StateDrawableUtils;
import com.zaltatro.dto.sing.song.AccFeedbackInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.helper.ImageUploader;
import com.zaltatro.ktv.android.common.upload.image.ImageCompressUploader;
import com.zaltatro.ktv.android.kroom.view.flowlayout.FlowLayout;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.opus.AccFeedbackProtocol;
import com.zaltatro.ktv.android.record.activity.RecordFragment;
import com.zaltatro.ktv.analytics.AppStatHelper;

@com.zaltatro.common.base.annotation.FragmentId(id = 462886462)
public class AccFeedBackFragment extends KtvBaseTitleFragment{
    private int songId;
    private String songName;
    private String singerName;
    private String screenShotTime;
    private String savePath;
    /**
     * Set only when the screenshot upload succeeds. It stays empty when there was no path or the
     * upload failed, and is then sent empty.
     */
    private String uploadedUrl="";
    private EditText contentInput;
    private Button submitButton;
    /**
     * uploadDone gates submission and becomes true once the upload ends either way, or at once
     * when there is no screenshot. submitting is true from sending a request until one of its
     * callbacks runs.
     */
    private boolean uploadDone=false,submitting=false;
    /**
     * Comma-separated reason codes, rebuilt from the selected chips on every submit click, for
     * example "1,9,4,11".
     */
    private StringBuffer reasons;
    private TextView songNameView,singerNameView,screenShotTimeView;
    private ImageView screenShotView;
    /**
     * One row per reason group; each chip in a row carries its numeric reason code as its view
     * tag.
     */
    private FlowLayout accRows,scoreRows,originRows,lyricRows;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_acc_feedback_layout, root,false);
    }
    
    @Override
    public void onViewCreated(View view,Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        // Without a bundle, songId stays 0 and the strings stay null; the "" defaults only apply
        // when a bundle is present.
        Bundle arguments=getArguments();
        if(arguments!=null){
            songId=arguments.getInt("songId",0);
            songName=arguments.getString("songName","");
            singerName=arguments.getString("singerName","");
            screenShotTime=arguments.getString("screenShotTime","");
            savePath=arguments.getString("savePath","");
        }
        // initViews must run first, because getPosition7 attaches listeners to submitButton and
        // contentInput, which are only looked up there.
        initViews(view);
        getPosition7();
        // Starting the upload here lets it run while the user picks reasons; submitFeedback will
        // not send until it ends.
        uploadScreenshot(savePath);
    }

    private void initViews(View view) {
        initDelegates();
        getTitleBar().setTitle("伴奏反馈");
        getTitleBar().setBackButtonVisible(true);
        ((ImageView)getTitleBar().getBackButton()).setImageResource(R.drawable.comm_titlebar_close_selector);
        contentInput = (EditText) view.findViewById(R.id.ktv_accompany_feedback_content);
        songNameView = (TextView) view.findViewById(R.id.ktv_acc_songname);
        singerNameView = (TextView) view.findViewById(R.id.ktv_acc_singername);
        screenShotTimeView = (TextView) view.findViewById(R.id.ktv_acc_screenshot_time);
        submitButton = (Button) view.findViewById(R.id.ktv_accompany_feedback_submit);
        accRows = (FlowLayout)view.findViewById(R.id.ktv_feedback_acc_flow_layout);
        scoreRows = (FlowLayout)view.findViewById(R.id.ktv_feedback_score_flow_layout);
        originRows = (FlowLayout)view.findViewById(R.id.ktv_feedback_origin_flow_layout);
        lyricRows = (FlowLayout)view.findViewById(R.id.ktv_feedback_lyric_flow_layout);
        screenShotView = (ImageView) view.findViewById(R.id.ktv_screen_shot);
        songNameView.setText("歌曲名："+songName);
        singerNameView.setText("歌手名："+singerName);
        screenShotTimeView.setText("截图时间点："+screenShotTime);
        // The preview is decoded only when a screenshot path was passed; if decoding returns null,
        // a placeholder image is shown instead.
        if(!StringUtils.isEmpty(savePath)){
            Bitmap bitmapOfImg = BitmapUtils.decodeFile(new StoragePathFile(savePath), CommonUtils.dpToPx(activity, 0), CommonUtils.dpToPx(activity, 0));
            if(bitmapOfImg!=null){
                screenShotView.setImageBitmap(bitmapOfImg);
            }else{
                screenShotView.setImageResource(R.drawable.ktvcom_no_video_url_image);
            }
        }
        // Codes 1 to 10 are sent as chosen, while 11 is kept for free text and added in the submit
        // handler. The chips go into four rows: accompaniment, lyrics, original vocal and scoring
        // line.
        addReasonView(accRows, "伴奏错误", 1);
        addReasonView(accRows, "伴奏有杂音，浑浊", 2);
        addReasonView(accRows, "伴奏人声大", 3);
        addReasonView(lyricRows, "无歌词", 4);
        addReasonView(lyricRows, "歌词对不准，不同步", 5);
        addReasonView(lyricRows, "歌词错误", 6);
        addReasonView(originRows, "原唱和伴奏不是同一首歌或版本", 7);
        addReasonView(originRows, "原唱和伴奏对不齐", 8);
        addReasonView(scoreRows, "打分线偏快，偏慢，不准确", 9);
        addReasonView(scoreRows, "打分线错误，缺失", 10);
        
        
    }
    
    
    
    /**
     * Inflates one chip, styles it as a pill and stores its code as the view tag for
     * appendSelectedReasons to read back. With pad at 12dp, left and right padding is 12dp and top
     * and bottom padding is 6dp, and each side gets a 5dp margin.
     */
    private void addReasonView(final FlowLayout layout,String reason,int code){
        // The root of the inflated layout must be a SkinCommonWhiteText, or this cast throws.
        SkinCommonWhiteText tv=(SkinCommonWhiteText) LayoutInflater.from(activity).inflate(R.layout.ktv_accompany_feedback_reason, null);
        tv.setText(reason);
        tv.setNormalColor(SkinColorType.BASIC_WIDGET);
        int pad=CommonUtils.dpToPx(activity, 12);
        // Each chip gets its own drawable from isSpecialFragment, so each chip tracks its own
        // pressed state.
        tv.setBackgroundDrawable(isSpecialFragment());
        tv.setPadding(pad, pad/2, pad, pad/2);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = CommonUtils.dpToPx(activity, 5);
        params.setMargins(margin, margin, margin, margin);
        tv.setOnClickListener(new View.OnClickListener(){
            
            @Override
            public void onClick(View v) {
                // Errors from click tracking are swallowed, so a failure there never stops the
                // chip from toggling.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable t) {
                }
                toggleReason(layout,v);
            }
        });
        tv.setTag(code);
        layout.addView(tv, params);
    }
    
    /**
     * Builds the chip background. The normal state is a transparent fill with a 1px outline in the
     * BASIC_WIDGET skin color, and the pressed state stacks a COMMON_WIDGET fill over that
     * outline. A 90px corner radius rounds the chip ends.
     */
    private Drawable isSpecialFragment() {
        int normalColor = SkinManager2.getInstance().getColor(SkinColorType.BASIC_WIDGET);
        int pressColor = SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET);
        GradientDrawable nor = new GradientDrawable();
        int radius = 90;
        nor.setCornerRadius(radius);
        int strokeWidth = 1;
        nor.setColor(Color.TRANSPARENT);
        nor.setStroke(strokeWidth, normalColor);
        GradientDrawable pre = new GradientDrawable();
        pre.setCornerRadius(radius);
        pre.setColor(pressColor);
        Drawable pressDrawable = new LayerDrawable(new Drawable[] { nor, pre });
        return StateDrawableUtils.createPressedDrawable(nor, pressDrawable);
    }
    
    @Override
    public void onInitSoftInputMode() {
        // Keeps the keyboard hidden when the page opens, and pans the window rather than resizing
        // it when the keyboard does appear.
        getActivity().getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Wires the submit button, shows or hides the keyboard as the text box gains or loses focus,
     * and caps the feedback text at 30 characters.
     */
    private void getPosition7() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable t) {
                }
                DeviceUtils.hideSoftInput(activity);
                // Called on every click, so reasons always reflects the current chip selection and
                // a retried submit does not pile up extra 11 codes.
                findApmDelegate();
                // Submission needs at least one selected chip or some typed text; with neither,
                // the user gets a prompt and nothing is sent.
                if(TextUtils.isEmpty(reasons)&&TextUtils.isEmpty(contentInput.getText())){
                    ToastUtils.show(activity, "请选择反馈原因或填写其他信息");
                    return;
                }
                String songName = songNameView.getText().toString().trim();
                String content="";
                // Example: chips 1 and 4 selected with text typed gives "1,4,11", and text alone
                // gives "11". The check uses the untrimmed text, so input of only spaces still
                // adds 11 while content is sent as an empty string.
                if(!TextUtils.isEmpty(contentInput.getText())){
                    content = contentInput.getText().toString().trim();//用户输入的反馈内容
                    //若内容不为空，追加reason id 11
                    if(TextUtils.isEmpty(reasons)){
                        reasons = new StringBuffer("11");
                    }else{
                        reasons.append(",").append("11");
                    }
                    
                }
                submitFeedback(1, uploadedUrl, content);//提交反馈(status状态,截图地址,反馈内容)
            }
        });
        View.OnFocusChangeListener listener = new View.OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    DeviceUtils.hideSoftInput(activity, v);
                } else {
                    DeviceUtils.showSoftInput(activity, v);
                }
            }
        };
        
        contentInput.setOnFocusChangeListener(listener);
        // Caps the text at 30 characters. When an edit makes it longer, the text from one
        // character before the cursor through the end of the selection is removed and the text is
        // set again. Example: typing a 31st character at the end leaves the cursor at 31, so index
        // 30 is deleted, 30 characters remain, and the cursor is clamped to the new length.
        contentInput.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;
            private CharSequence previewText;
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previewText =s;//改变之前的值
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = contentInput.getSelectionStart();
                selectionEnd = contentInput.getSelectionEnd();
                if (previewText.length() > 30||s.length()>30) {
                    ToastUtils.makeText(getActivity(), "最多只能输入30个字符", 0).show();
                    s.delete(selectionStart - 1, selectionEnd);
                    contentInput.setText(s);
                    contentInput.setSelection(Math.min(selectionStart, contentInput.getText().length()));
                }
            }
        });
    }
    
    /**
     * Sends the feedback only when no request is in flight, AppStatHelper does not report a rapid
     * repeat, and the screenshot upload has ended. The one caller passes status 1.
     */
    private void submitFeedback(int status,String url,String content){
        if(submitting||AppStatHelper.isRapidRepeat()){
            return;
        }
        if(!uploadDone){
            ToastUtils.show(activity, "正在上传截图，请稍后提交...");
            return;
        }
        // Set before the request, so further taps return early until a callback clears it.
        submitting=true;
        showCancelableProgressDialog("请稍候...");
        // reasons is non-null here because the submit handler rebuilds it just before calling this
        // method.
        new AccFeedbackProtocol(activity).submitAccFeedback(songId, status, url, screenShotTime, reasons.toString(), content, new AccFeedbackProtocol.AccFeedbackCallback() {
            
            @Override
            public void onSuccess(AccFeedbackInfo info) {
                // A null info still counts as success: no toast is shown, but the page closes.
                if(info!=null){
                    if(info.getStatus()==1){
                        ToastUtils.show(activity, "提交成功");
                    }else{
                        ToastUtils.show(activity,info.getMsg());
                    }
                }
                // On success RecordFragment.isVisible is set true and this page finishes.
                RecordFragment.isVisible=true;
                dismissProgressDialog();
                submitting=false;
                finish(true);
            }
            
            @Override
            public void onFailure(int code, String reason, ProtocolError e) {
                // On failure the page stays open, submitting is cleared so the user can retry, and
                // RecordFragment.isVisible is set false.
                dismissProgressDialog();
                submitting=false;
                ToastUtils.show(activity, "提交失败，请重试");
                RecordFragment.isVisible=false;
            }
        });
    }
    
    /**
     * Keeps at most one chip selected per row. Tapping a selected chip clears it, and tapping
     * another clears the row's current choice first, while chips in different rows stay
     * independent.
     */
    private void toggleReason(FlowLayout layout,View v){
        View reasonTv=v;
        if(reasonTv.isSelected()){
            reasonTv.setSelected(false);
        }else{
            for(int i=0;i<layout.getChildCount();i++){
                if(layout.getChildAt(i).isSelected()){
                    layout.getChildAt(i).setSelected(false);
                }
            }
            reasonTv.setSelected(true);
        }
    }
    
    //获得用户选择的条目
    private void findApmDelegate() {
        // Starts from an empty buffer and appends rows in the order accompaniment, original vocal,
        // scoring, lyrics, so chips 1, 9 and 4 come out as "1,9,4".
        reasons = new StringBuffer("");
        appendSelectedReasons(accRows);
        appendSelectedReasons(originRows);
        appendSelectedReasons(scoreRows);
        appendSelectedReasons(lyricRows);
    }

    private void appendSelectedReasons(FlowLayout layout) {
        for(int i=0;i<layout.getChildCount();i++){
            if(layout.getChildAt(i).isSelected()){
                int resonId = StringUtils.parseInt(""+layout.getChildAt(i).getTag(), 1);
                // A comma goes before every code except the first one in the buffer.
                if(reasons.toString().equals("")){
                    reasons.append(resonId);
                }else{
                    reasons.append(",").append(resonId);
                }
            }
        }
    }
    
    /**
     * Compresses the screenshot and uploads it, and the upload callbacks set uploadedUrl and
     * uploadDone. An empty path marks the upload done at once, so the form can be sent without a
     * screenshot.
     */
    private void uploadScreenshot(String path){
        if(TextUtils.isEmpty(path)){
            uploadDone=true;
            return;
        }
        uploadDone=false;
        ImageCompressUploader uploader=new ImageCompressUploader(activity);
        int [] size=new int[2];
        //准备上传的图片，size 记录宽和高
        uploader.compress(BitmapUtils.decodeFile(path,true),size);
        uploader.upload(new ImageUploader.UploadCallback() {

            @Override
            public void onSuccess(String url) {
                // Appends the compressed width and height as a query; for example, a returned url
                // ending in a.jpg with size {720, 1280} becomes a.jpg?720x1280.
                StringBuilder sb=new StringBuilder();
                sb.append(url);
                sb.append("?");
                sb.append(size[0]);
                sb.append("x");
                sb.append(size[1]);
                String narrowUrl=sb.toString();
                uploadedUrl=narrowUrl;
                uploadDone=true;
            }

            @Override
            public void onError(String url, ProtocolError error) {
                // A failed upload still sets uploadDone, so the feedback can be sent, just with an
                // empty image URL.
                uploadDone=true;
            }
        });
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
    public void onDestroyView() {
    	super.onDestroyView();
    	// Hides the keyboard in case the text box still had it open when the view goes away.
    	DeviceUtils.hideSoftInput(activity);
    }
}
