/*
 * Shows a modal notice asking the user to accept a set of agreements before continuing. The notice
 * type chosen at construction picks which agreement links appear in the text, and the text is
 * rendered as tappable links. Tapping agree runs the supplied callback and then dismisses. Tapping
 * disagree only dismisses.
 */
package com.zaltatro.common.privacy;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.ui.base.BaseActivity2;

public class DougeLoginPrivacyNoticeDialog extends BaseActivity2 implements View.OnClickListener {

    private TextView contentText;
    private Button agreeButton;
    private TextView disagreeText;

    private int noticeType;
    private Runnable agreeAction;

    /**
     * Uses type 0, which falls through to the text with just the two general agreements.
     */
    public DougeLoginPrivacyNoticeDialog(Context context, Runnable agreeAction) {
        this(context, 0, agreeAction);
    }

    public DougeLoginPrivacyNoticeDialog(Context context, int type, Runnable agreeAction) {
        super(context, R.style.PopDialogTheme);
        this.noticeType = type;
        this.agreeAction = agreeAction;
        // Both cancel paths are turned off, so only the two buttons can close the notice.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.douge_login_privacy_notice_dialog_layout);
        // The views are looked up after setContentView, and they must exist in that layout or the
        // listener calls below fail.
        contentText = findViewById(R.id.privacy_notice_dialog_content);
        agreeButton = findViewById(R.id.privacy_notice_dialog_agree);
        disagreeText = findViewById(R.id.privacy_notice_dialog_disagree);

        // 1: China Mobile, 2: China Unicom, 3: China Telecom, otherwise no carrier agreement
        String clauseText;
        // Each branch builds anchor markup. Any type other than 1, 2 or 3 lands in the final
        // branch without a carrier agreement.
        if(noticeType == 1) {
            clauseText = "需同意<a href=\"https://wap.cmpassport.com/resources/html/contract.html\">《中国移动认证服务协议》</a> " +
                    "<a href=\"https://terms.example/views/service.html\">《用户协议》</a>" +
                    "和<a href=\"https://terms.example/views/privacy.html\">《隐私政策》</a> 才能继续操作";
        }else if(noticeType == 2) {
            clauseText = "需同意<a href=\"https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true\">《中国联通认证服务协议》</a> " +
                    "<a href=\"https://terms.example/views/service.html\">《用户协议》</a>" +
                    "和<a href=\"https://terms.example/views/privacy.html\">《隐私政策》</a> 才能继续操作";
        }else if(noticeType == 3) {
            clauseText = "需同意<a href=\"https://e.189.cn/sdk/agreement/detail.do\">《中国电信天翼账号服务条款》</a> " +
                    "<a href=\"https://terms.example/views/service.html\">《用户协议》</a>" +
                    "和<a href=\"https://terms.example/views/privacy.html\">《隐私政策》</a> 才能继续操作";
        }else {
            clauseText = "需同意<a href=\"https://terms.example/views/service.html\">《用户协议》</a>" +
                    "和<a href=\"https://terms.example/views/privacy.html\">《隐私政策》</a> 才能继续操作";
        }

        // The clause text is wrapped in a PrivacyInfo, and only its getAgreeText result is
        // rendered below.
        PrivacyInfo privacyInfo = new PrivacyInfo(10000L, "", 1, clauseText, "", true);
        contentText.setText(PrivacyUtil.buildPrivacyText(getContext(), privacyInfo.getAgreeText(), true, false));
        // A transparent highlight stops a tapped link from showing a colored selection box.
        contentText.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod the links in the text would be shown but would not respond to
        // taps.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());

        agreeButton.setOnClickListener(this);
        disagreeText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.privacy_notice_dialog_agree) {
            if(agreeAction != null) {
                // The callback runs before dismiss, so it executes while the notice is still
                // showing. A null callback makes agree behave like disagree.
                agreeAction.run();
            }
            dismiss();
        }else if(view.getId() == R.id.privacy_notice_dialog_disagree) {
            dismiss();
        }
    }

}
