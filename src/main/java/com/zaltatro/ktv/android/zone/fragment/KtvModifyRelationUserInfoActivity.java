/*
 * Screen for completing a user's gender and birthday. It reads starting values from intent extras
 * and checks that a gender is chosen and that the birthday gives an age from 5 to 80 against the
 * server date. Gender icons, the birthday row and the save button all route through onClick, and
 * the birthday is picked in an age dialog. Saving sends the update on an RxJava io thread. Back on
 * the main thread it shows a toast, stores the values in AppPreferences on success, finishes, and
 * posts a Size2 event with the result code.
 */
package com.zaltatro.ktv.android.zone.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.dialog8.OnOptionClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.useraccount.AgeCalculator;
import com.zaltatro.ktv.android.zone.helper.ZodiacUtils;
import com.zaltatro.common.useraccount.login.UserInfoApi;
import com.zaltatro.common.useraccount.entity.UpdateUserInfo;
import com.zaltatro.common.useraccount.utils.RxUtils;
import com.zaltatro.common.useraccount.widget.KtvUserAgeEditDialog;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.ktv.android.events.Size2;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleActivity;
import com.zaltatro.ktv.android.common.device.GlobalUser;

import de.greenrobot.event.EventBus;

import java.util.Date;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class KtvModifyRelationUserInfoActivity extends KtvBaseTitleActivity implements View.OnClickListener
{
 /**
  * -1 means no gender is chosen; the male icon sets 1 and the female icon sets 0, and only these
  * two values pass validation.
  */
 private int gender = -1;
 private String birthday = "";

 private TextView birthdayText;
 /**
  * originalBirthday and originalGender keep the intent values so that save can skip the request
  * when nothing changed.
  */
 private String originalBirthday;

 private ImageView maleIcon;
 private ImageView femaleIcon;

 private TextView errorText;
 private TextView saveButton;

 /**
  * Reference time for age checks; onCreate replaces it with the device clock when the extra is
  * missing or not positive.
  */
 private long serverTime = 0L;
 private int fromType = 0;
 private int originalGender = -1;
 private Subscription subscription;
 /**
  * Set once a date is picked in the dialog; after that refreshViews shows the birthday even when
  * its age is out of range.
  */
 private boolean birthdayChanged = false;

 private KtvUserAgeEditDialog ageDialog;

 protected void onCreate(Bundle savedInstanceState)
 {
   super.onCreate(savedInstanceState);
   setContentView(com.zaltatro.android.R.layout.ktv_modify_relation_user_info_activity);
   initTitleBar();
   getTitleBar().setTitle("补全信息");
   View view = findViewById(com.zaltatro.android.R.id.ktv_common_title_bar);
   if (view != null)
     DeviceUtils.adjustTitleBar(view, this.activityContext);

   this.gender = getIntent().getIntExtra("KEY_GENDER", -1);
   // getStringExtra returns null when the key is absent, which the null check in refreshViews and
   // the TextUtils calls tolerate.
   this.birthday = getIntent().getStringExtra("KEY_BIRTHDAY");
   this.serverTime = getIntent().getLongExtra("KEY_SERVER_TIME", 0L);
   this.fromType = getIntent().getIntExtra("KEY_FROM_TYPE", 0);

   if (this.serverTime <= 0L) {
     this.serverTime = new Date().getTime();
   }

   if (LogUtils.isDebug()) {
     LogUtils.debug("dev from:" + this.fromType);
   }
   this.originalBirthday = this.birthday;
   this.originalGender = this.gender;
   this.birthdayText = ((TextView)findViewById(com.zaltatro.android.R.id.ktv_txt_birthday));
   this.maleIcon = ((ImageView)findViewById(com.zaltatro.android.R.id.ktv_relation_img_male));
   this.femaleIcon = ((ImageView)findViewById(com.zaltatro.android.R.id.ktv_relation_img_female));
   this.errorText = ((TextView)findViewById(com.zaltatro.android.R.id.ktv_text_error));
   findViewById(com.zaltatro.android.R.id.ktv_layout_birthday).setOnClickListener(this);
   this.saveButton = ((TextView)findViewById(com.zaltatro.android.R.id.ktv_btn_save));
   this.saveButton.setOnClickListener(this);
   this.maleIcon.setOnClickListener(this);
   this.femaleIcon.setOnClickListener(this);

   refreshViews();
   // Called without error text, so the first pass only sets the save button background.
   validateInput(false, false);
 }

 protected void onStart()
 {
   super.onStart();
   if (this.fromType > 0)
   {
     com.zaltatro.ktv.stat.UmsAgent.onEvent(this, "ktv_singerpk_relation_modify_userinfo", this.fromType +"");
   }
 }

 private void refreshViews()
 {
   if (this.birthday != null) {
     if (!this.birthdayChanged) {
       // The age string is parsed with 0 as the fallback, so an unparseable result counts as age 0
       // and blanks the field.
       int age = StringUtils.parseInt(ZodiacUtils.getAge(DateUtils2.format(new Date(this.serverTime), "yyyy-MM-dd"), this.birthday), 0);

       // An intent birthday outside 5..80, e.g. age 3, is shown blank, and validateInput then
       // treats it as no birthday.
       if ((age >= 5) && (age <= 80))
         this.birthdayText.setText(this.birthday);
       else
         this.birthdayText.setText("");
     }
     else {
       this.birthdayText.setText(this.birthday);
     }
   }

   if (this.gender == 1) {
     this.maleIcon.setImageResource(com.zaltatro.common.R.drawable.ktv_icon_relation_male_sel);
     this.femaleIcon.setImageResource(com.zaltatro.common.R.drawable.ktv_icon_relation_female_unsel);
   } else if (this.gender == 0) {
     this.maleIcon.setImageResource(com.zaltatro.common.R.drawable.ktv_icon_relation_male_unsel);
     this.femaleIcon.setImageResource(com.zaltatro.common.R.drawable.ktv_icon_relation_female_sel);
   } else {
     this.maleIcon.setImageResource(com.zaltatro.common.R.drawable.ktv_icon_relation_male_unsel);
     this.femaleIcon.setImageResource(com.zaltatro.common.R.drawable.ktv_icon_relation_female_unsel);
   }
 }

 public void onClickImplOnKtvModifyRelationUserInfoActivity(View v) {
   if (v.getId() == com.zaltatro.android.R.id.ktv_layout_birthday) {
     showAgeDialog();
   } else if (v.getId() == com.zaltatro.android.R.id.ktv_relation_img_male) {
     this.gender = 1;
     refreshViews();
     validateInput(true, false);
   } else if (v.getId() == com.zaltatro.android.R.id.ktv_relation_img_female) {
     this.gender = 0;
     refreshViews();
     validateInput(true, false);
   } else if (v.getId() == com.zaltatro.android.R.id.ktv_btn_save) {
     if (!validateInput(true, true)) {
       return;
     }
     // Network is checked only after validation, so an invalid form shows its error even when
     // offline.
     if (!NetworkUtils.isNetworkAvailable(KGCommonApplication.getContext())) {
       ToastUtils.show(KGCommonApplication.getContext(), com.zaltatro.android.R.string.ktv_no_network);
       return;
     }

     // When neither value differs from the intent values, nothing is sent and the screen stays
     // open.
     if ((!TextUtils.equals(this.originalBirthday, this.birthday)) || (this.gender != this.originalGender))
       saveUserInfo(this.birthday, this.gender + "");
   }
 }

 /**
  * Returns false when gender is unset or the birthday text is empty. For an age below 5 or above
  * 80 it returns noDel, so a save click (noDel true) proceeds after showing the warning, while
  * other callers get false; e.g. age 85 on save shows the over-80 text and returns true.
  * notifyError decides whether the message appears, and every path refreshes the save button
  * background.
  */
 private boolean validateInput(boolean notifyError, boolean noDel) {
   String error = "";

   if ((this.gender != 1) && (this.gender != 0)) {
     error = "请选择性别";
     this.errorText.setText(notifyError ? error : "");
     updateSaveButtonState();
     return false;
   }

   // Checks the displayed text, not the birthday field, so a birthday blanked by refreshViews
   // counts as missing; this case shows no message.
   if (TextUtils.isEmpty(this.birthdayText.getText())) {
     this.errorText.setText("");
     updateSaveButtonState();
     return false;
   }

   int age = StringUtils.parseInt(ZodiacUtils.getAge(DateUtils2.format(new Date(this.serverTime), "yyyy-MM-dd"), this.birthdayText.getText().toString()), 0);
   if (age < 5) {
     error = "*年龄小于5，再次确认下哦";
     this.errorText.setText(notifyError ? error : "");
     updateSaveButtonState();
     return noDel;
   }

   if (age > 80) {
     error = "*年龄大于80，再次确认下哦";
     this.errorText.setText(notifyError ? error : "");
     updateSaveButtonState();
     return noDel;
   }

   this.errorText.setText("");
   updateSaveButtonState();
   return true;
 }

 /**
  * The active background needs only a chosen gender and non-empty birthday text; the age range
  * does not affect it.
  */
 private void updateSaveButtonState() {
   if (((this.gender == 1) || (this.gender == 0)) && (!TextUtils.isEmpty(this.birthdayText.getText())))
     this.saveButton.setBackgroundResource(com.zaltatro.android.R.drawable.douge_common_btn_bg_selector);
   else
     this.saveButton.setBackgroundResource(com.zaltatro.android.R.drawable.douge_common_btn_disable_bg);
 }

 private void showAgeDialog()
 {
   // A new dialog is built only when none is showing, so repeated taps do not stack dialogs.
   if ((this.ageDialog == null) || (!this.ageDialog.isShowing())) {
     String birth = this.birthday;

     // With no birthday, the picker starts on today's date.
     if (TextUtils.isEmpty(this.birthday)) {
       birth = DateUtils2.getToday();
     }
     String timeStr = this.serverTime <= 0L ? DateUtils2.getToday() : DateUtils2.format(new Date(this.serverTime), "yyyy-MM-dd");

     this.ageDialog = new KtvUserAgeEditDialog(this.activityContext);
     this.ageDialog.addOptionRow("确定");

     this.ageDialog.setCurrentDate(timeStr);
     this.ageDialog.setSelectedDate(birth);
     this.ageDialog.setSelectedDate(birth);
     this.ageDialog.setOnDialogClickListener(new OnOptionClickListener() {
       public void onOptionClick(OptionRow option) {
         // Setting the flag first makes refreshViews show the picked date unfiltered, and
         // validateInput then displays any age warning.
         KtvModifyRelationUserInfoActivity.this.birthdayChanged = true;

         KtvModifyRelationUserInfoActivity.this.birthday = KtvModifyRelationUserInfoActivity.this.ageDialog.getSelectedDate();
         KtvModifyRelationUserInfoActivity.this.refreshViews();
         KtvModifyRelationUserInfoActivity.this.validateInput(true, false);
         KtvModifyRelationUserInfoActivity.this.ageDialog.dismiss();
       }

       public void onNegativeClick()
       {
       }
     });
     this.ageDialog.show();
   }
 }

 /**
  * Only one submission stays subscribed: any earlier subscription is unsubscribed before the new
  * one starts.
  */
 public void saveUserInfo(final String birthday, final String gender) {
   showProgressDialog(true, false, "正在提交中", null, null);
   RxUtils.unsubscribe(new Subscription[] { this.subscription });
   // subscribeOn moves the map, including the update call, onto the io scheduler; observeOn brings
   // the result back to the main thread.
   this.subscription = Observable.just(birthday).subscribeOn(Schedulers.io()).map(new Func1<String, UserInfoApi.UpdateResult>() {
     public UserInfoApi.UpdateResult call(String birthday) {
       UserInfoApi api = new UserInfoApi();
       UpdateUserInfo updateUserInfo = new UpdateUserInfo();
       // An empty birthday is left out of the update, while gender is always sent and full update
       // is turned off.
       if (!TextUtils.isEmpty(birthday)) {
         updateUserInfo.setBirthday(birthday);
       }
       updateUserInfo.setGender(gender);
       updateUserInfo.setFullUpdate(false);
       updateUserInfo.setAge(String.valueOf(AgeCalculator.calculate(birthday)));
       return api.updateUserInfo(String.valueOf(GlobalUser.getUserId()), updateUserInfo);
     }
   }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UserInfoApi.UpdateResult>() {
     public void call(UserInfoApi.UpdateResult result) {
       KtvModifyRelationUserInfoActivity.this.dismissProgressDialog2();
       // Code 1 is treated as success; any other code shows the failure toast.
       if (result.code == 1) {
         ToastUtils.show(KGCommonApplication.getContext(), "修改成功");

         if (KtvModifyRelationUserInfoActivity.this.fromType > 0) {
           com.zaltatro.ktv.stat.UmsAgent.onEvent(KtvModifyRelationUserInfoActivity.this, "ktv_singerpk_relation_modify_userinfo_save", KtvModifyRelationUserInfoActivity.this.fromType +"");
         }
         // Preference writes are wrapped so that any exception is logged and does not stop finish
         // and the event below.
         try
         {
           if (!TextUtils.isEmpty(birthday)) {
             AppPreferences.getInstance().setBirthday(birthday);
           }

           AppPreferences.getInstance().setUserGender(Integer.parseInt(gender));
           // Per-user flag keyed by the user id followed by a fixed suffix.
           AppPreferences.getInstance().putInt(GlobalUser.getUserId() + "ktv_modify_user", 1);
         }
         catch (Exception e) {
           LogUtils.error(e);
         }
       } else {
         ToastUtils.show(KGCommonApplication.getContext(), "修改失败");
       }

       if ((KtvModifyRelationUserInfoActivity.this.subscription != null) && (!KtvModifyRelationUserInfoActivity.this.subscription.isUnsubscribed())) {
         KtvModifyRelationUserInfoActivity.this.subscription.unsubscribe();
       }
       // The screen finishes and the event is posted on both success and failure, carrying the
       // result code and fromType.
       KtvModifyRelationUserInfoActivity.this.finish();
       EventBus.getDefault().post(new Size2(result.code, KtvModifyRelationUserInfoActivity.this.fromType));
     }
   });
 }

 public void onClick(View view)
 {
   // Tracking failures are swallowed so they never block the real click handling.
   try {
     DataCollector.getInstance().trackClick(view);
   }
   catch (Throwable th)
   {
   }

   onClickImplOnKtvModifyRelationUserInfoActivity(view);
 }
}
