/*
 * Shows a non-cancelable privacy notice built from a PrivacyInfo and records the user's choice in
 * PrivacyPrefs. onCreate fills in the title and the HTML agreement text, then picks a button
 * layout by the info's type: type 1 offers agree and disagree, and any other type shows only a
 * single acknowledge button. Agreeing stores the notice version, runs the callback and dismisses
 * the dialog, while disagreeing leaves it open and opens a web page. Statistics events fire only
 * when the info is not marked as read, and they reuse the text built in onCreate.
 */
package com.zaltatro.common.privacy;

import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.graymode.GrayModeDialog;
import com.zaltatro.common.dialog.priority.DialogPriority;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.framework.statistics.easytrace.TraceTasks;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;
import com.zaltatro.ktv.stat.UmsAgent;

@DialogPriority(priority = 102.0F)
public class PrivacyNoticeDialog extends GrayModeDialog implements View.OnClickListener {
  private Context context;

  private TextView titleView, contentView, disagreeView;

  private Button agreeButton;

  private Runnable onAgreeCallback;

  private PrivacyInfo privacyInfo;

  /**
   * Set in onCreate only for unread notices and stays empty otherwise; onClick sends it with each
   * trace event.
   */
  private String traceText="";

  private boolean showLinks;

  private boolean forceShow;

  public PrivacyNoticeDialog(Context context, PrivacyInfo privacyInfo,
      Runnable onAgreeCallback, boolean showLinks, boolean forceShow) {
    super(context, R.style.PopDialogTheme);
    this.privacyInfo = privacyInfo;
    this.onAgreeCallback = onAgreeCallback;
    // Neither the back key nor an outside tap can close the dialog, so it goes away only through
    // the agree button.
    setCanceledOnTouchOutside(false);
    setCancelable(false);
    this.showLinks = showLinks;
    this.forceShow = forceShow;
    this.context = context;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.privacy_notice_dialog_layout);

    titleView = (TextView) findViewById(R.id.privacy_notice_dialog_title);
    titleView.setText(privacyInfo.getTitle());

    contentView = (TextView) findViewById(R.id.privacy_notice_dialog_content);
    // The dialog's showLinks goes in as the third argument and forceShow as the fourth; see
    // PrivacyUtil.buildPrivacyText for what each one controls.
    contentView.setText(PrivacyUtil.buildPrivacyText(getContext(),
        privacyInfo.getAgreeText(), showLinks, forceShow));
    // LinkMovementMethod makes the spans clickable, and a highlight color of 0 removes the tint a
    // tapped link would otherwise get.
    contentView.setHighlightColor(0);
    contentView.setMovementMethod(LinkMovementMethod.getInstance());

    agreeButton = (Button) findViewById(R.id.privacy_notice_dialog_agree);
    agreeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
    agreeButton.setOnClickListener(this);

    disagreeView = (TextView) findViewById(R.id.privacy_notice_dialog_disagree);
    disagreeView.setOnClickListener(this);

    if (privacyInfo.getType() != 1) {
      agreeButton.setText("我知道了");
      disagreeView.setVisibility(View.GONE);
    } else {
      agreeButton.setText("同意");
      disagreeView.setText("不同意，进入基本功能模式");
      disagreeView.setVisibility(View.VISIBLE);
    }

    if(!privacyInfo.getRead()) {
      traceText = "隐私政策更新弹窗"
          + (privacyInfo.getType() != 1?"（我知道了样式）":"（同意样式）");
      TraceTasks.noticeShown.setSvar1(traceText);
      StatisticsReporter.report(TraceTasks.noticeShown);
    }
  }

  @Override
  public void onClick(View v) {
    //同意
    if (v.getId() == R.id.privacy_notice_dialog_agree) {
      if(!privacyInfo.getRead()) {
        if(privacyInfo.getType() == 1) {
          TraceTasks.agreeTypeOne.setSvar1(traceText);
          StatisticsReporter.report(TraceTasks.agreeTypeOne);
        }else if(privacyInfo.getType() == 2) {
          TraceTasks.agreeTypeTwo.setSvar1(traceText);
          StatisticsReporter.report(TraceTasks.agreeTypeTwo);
        }
      }

      // Agreeing clears the new-install flag, which also turns PMonitor's allow policy on, and
      // records this notice's version as shown.
      PrivacyPrefs.getInstance().setNewInstallAgreed(false);
      PrivacyPrefs.getInstance().saveShownVersion(privacyInfo.getVersion());
      PrivacyPrefs.getInstance().setPrevAgreed(true);

      if (onAgreeCallback != null)
        onAgreeCallback.run();
      dismiss();
    }
    //不同意
    else if (v.getId() == R.id.privacy_notice_dialog_disagree) {
      //ums
      UmsAgent.trackEventWithValue(KGCommonApplication.getContext(), "ktv_start_policy_click", "0");

      // Disagree does not dismiss, so the dialog stays up after the page opens. The new-install
      // flag is set only for notices marked read.
      PrivacyPrefs.getInstance().setPrevAgreed(false);
      if(!privacyInfo.getRead()) {
        TraceTasks.disagreeClick.setSvar1(traceText);
        StatisticsReporter.report(TraceTasks.disagreeClick);
      }
      if (privacyInfo.getRead()) {
        PrivacyPrefs.getInstance().setNewInstallAgreed(true);
      }
      ActivityJumper.openUrl("https://activity.example/app/v-1c4ea0a7/index.html?isHideTitleBar=1");
    }
  }
}
