/*
 * Presents a user's judging result: votes cast, votes won, the hit rate and any medal earned, with
 * buttons to keep judging, share, read the rules or close. Callers fill the views with
 * initJudgeSelectResult before show. The same result object is kept so that clicks can pass it to
 * the share screen, and all clicks are ignored while it is null. Static helpers keep the latest
 * result as Gson JSON in JudgeDataStore under the current user's id, and show removes that stored
 * copy each time the dialog opens. Date helpers format day labels and work out which day's result
 * applies.
 */
package com.zaltatro.ktv.android.match.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.widget.SkinBasicTransText;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.dto.sing.match.JudgeSelectResult;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.match.activity.JudgeShareFragment;
import com.zaltatro.ktv.android.match.activity.JudgesMainFragment;
import com.zaltatro.ktv.android.match.helper.JudgeDataStore;
import com.zaltatro.ktv.android.match.helper.JudgeMedalHelper;
import com.zaltatro.ktv.android.match.helper.MatchConfig;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;
import com.zaltatro.ktv.stat.KtvStatistics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class JudgeResultDialog extends BaseKtvDialog implements View.OnClickListener {

	private static final String TAG = "JudgeResultDialog";
	/**
	 * Month-day pattern with Chinese suffixes, used for the dialog's date label and by getDay.
	 */
	private static final String DATE_FORMAT = "MM月dd日";

	private View iconShowParent;
	private ImageView imgIconShow;
	private TextView showDayTips;

	private TextView resultDate;
	private TextView resultRule;
	private TextView resultTitle;
	private TextView continueDoJudge;
	private TextView shareShowOff;
	private ImageView closeDialog;

	private TextView ktv_medal_hit_rate;
	private TextView ktv_medal_hit_rate_per;
	private TextView ktv_medal_hit_rate_text;
	private TextView ktv_judge_result_voted_num;
	private TextView ktv_judge_result_voted_num_group;
	private TextView ktv_judge_result_voted_num_text;
	private TextView ktv_judge_result_win_num;

	private View ktv_medal_hit_rate_parent;
	private TextView ktv_judge_result_win_num_group;
	private TextView ktv_judge_result_win_num_text;

	private View ktv_judge_result_no_show_icon_bg;
	private View ktv_divider_1;
	private View ktv_divider_2;

	private SkinBasicTransText mConfirmTv;

	/**
	 * Result bound by initJudgeSelectResult. It is assigned even when that call then returns null,
	 * and while it is null every button click is ignored.
	 */
	private JudgeSelectResult mJudgeSelectResult;

	public JudgeResultDialog(Context context) {
		super(context);
		initView();
		addListener();
		setCanceledOnTouchOutside(false);

	}

	/**
	 * Sets day-of-month to the current day plus interval and relies on the default lenient
	 * Calendar to roll across month ends, e.g. 1 March with interval -1 formats as 02月28日 (02月29日
	 * in a leap year). It uses the default time zone and locale.
	 */
	public static String getDay(long today, int interval) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(today));
		cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH)
				+ interval);
		return new SimpleDateFormat(DATE_FORMAT).format(cal.getTime());
	}
	
	/**
	 * Adds a fixed 30 minutes; the argument is not modified, because the result comes from a
	 * separate Calendar.
	 */
	public static Date addMinutes(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.MINUTE, 30);
		return cal.getTime();
	}

	/**
	 * Returns true unconditionally.
	 */
	public static boolean isNeedShowDialog() {
	    
	    return true;
	}
	

	/**
	 * Returns null without touching any view if the dialog is already showing or the result is
	 * null. Otherwise it fills the views and returns this for chaining.
	 */
	public Dialog initJudgeSelectResult(JudgeSelectResult judgeSelectResult) {
		this.mJudgeSelectResult = judgeSelectResult;
		if (isShowing()) {
			return null;
		}
		if(judgeSelectResult == null){
			return null;
		}
		
		int judgeMedal = judgeSelectResult.getJudgeMedal();
		String getCurrentSetResultTime = DateUtils2.format(new Date(judgeSelectResult.getCreateTime()), DATE_FORMAT);
		resultDate.setText(getCurrentSetResultTime);

		// The medal-day count is substituted into a formatted string resource.
		showDayTips.setText(mContext.getResources().getString(R.string.ktv_judge_medal_day_tips, judgeSelectResult.getJudgeMedalDay()));
		ktv_judge_result_win_num.setText(String.valueOf(judgeSelectResult.getWinNum()));
		ktv_judge_result_voted_num.setText(String.valueOf(judgeSelectResult.getVoteNum()));
		ktv_medal_hit_rate.setText(String.valueOf(judgeSelectResult.getWinRate()));
		
		// Medal 0 means none earned: the share button and icon are hidden, the plain result title
		// and rule are used, and two stat areas get a 19.5 dp top margin.
		if(judgeMedal == 0){ //隐藏图标
			
			shareShowOff.setVisibility(View.GONE);
			iconShowParent.setVisibility(View.GONE);
			resultTitle.setText(R.string.ktv_judge_result);
			resultRule.setText(R.string.ktv_judge_result_rule_none);
			
			int topMargin = DeviceUtils.dip2px(mContext, 19.5f);

			if(ktv_medal_hit_rate_parent.getLayoutParams() instanceof RelativeLayout.LayoutParams){
				RelativeLayout.LayoutParams layoutParams  = (RelativeLayout.LayoutParams) ktv_medal_hit_rate_parent.getLayoutParams();
				layoutParams.topMargin = topMargin; 
			}
			
			if(ktv_judge_result_no_show_icon_bg.getLayoutParams() instanceof RelativeLayout.LayoutParams){
				RelativeLayout.LayoutParams layoutParams  = (RelativeLayout.LayoutParams) ktv_judge_result_no_show_icon_bg.getLayoutParams();
				layoutParams.topMargin = topMargin; 
			}
			
		}else{
			
			iconShowParent.setVisibility(View.VISIBLE);
			// A positive id means a medal icon is available. Any other value hides the icon and
			// share button, but still uses the title and rule text for an earned medal, set below.
			final int iconResourceId = JudgeMedalHelper.getMedalIconRes(judgeMedal);
			if(iconResourceId > 0){
				imgIconShow.setImageResource(iconResourceId);
				ktv_judge_result_no_show_icon_bg.setVisibility(View.GONE);
				ktv_divider_1.setVisibility(View.VISIBLE);
				ktv_divider_2.setVisibility(View.VISIBLE);
				// With an icon, the stats switch to larger text sizes and a 10 dp top margin on
				// the win and vote groups.
				ktv_medal_hit_rate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 33);
				ktv_medal_hit_rate_per.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				ktv_medal_hit_rate_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				ktv_judge_result_win_num.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
				ktv_judge_result_voted_num.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
				final int topMargin = DeviceUtils.dip2px(mContext, 10f);
				if(ktv_judge_result_win_num_group.getLayoutParams() instanceof RelativeLayout.LayoutParams){
					((RelativeLayout.LayoutParams)ktv_judge_result_win_num_group.getLayoutParams()).topMargin = topMargin;
				}
				if(ktv_judge_result_voted_num_group.getLayoutParams() instanceof RelativeLayout.LayoutParams){
					((RelativeLayout.LayoutParams)ktv_judge_result_voted_num_group.getLayoutParams()).topMargin = topMargin;
				}
			}else{
				
				shareShowOff.setVisibility(View.GONE);
				iconShowParent.setVisibility(View.GONE);
			}
			
			resultTitle.setText(R.string.ktv_judge_result_get);
			resultRule.setText(R.string.ktv_judge_result_rule);
			
		}
		
		// Tints each non-null compound drawable of the rule text with a fixed blue; SRC_ATOP keeps
		// each drawable's shape and replaces its colour.
		Drawable[] draws = resultRule.getCompoundDrawables();
		for(Drawable drawable:draws){
			if(drawable != null){
				drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#4477AC"), PorterDuff.Mode.SRC_ATOP));
			}
		}
		
		resultRule.setVisibility(View.VISIBLE);
		
		return this;
	}
	

	/**
	 * Looks up the stored result date for the current user id.
	 */
	static String getJudgeResultDate(){
		return JudgeDataStore.getInstance().getJudgeResultDate(GlobalUser.getUserId());
	}
	
	public void showImplOnJudgeResultDialog() {
	    // Removes the current user's persisted result before showing; the in-memory result used by
	    // the click handler is left untouched.
	    setJudgeSelectResult(null);
		super.show();
	}

	/**
	 * Runs from the constructor, so every later method relies on these fields already being bound
	 * to the inflated layout.
	 */
	private void initView() {

		resultTitle  =  (TextView) findViewById(R.id.ktv_judge_result);
		iconShowParent = findViewById(R.id.ktv_judge_result_show_icon_parent);
				
		imgIconShow 	     = (ImageView) findViewById(R.id.ktv_judge_result_show_icon);
		showDayTips          = (TextView)findViewById(R.id.ktv_medal_show_day);
			
		resultDate      = (TextView) findViewById(R.id.ktv_judge_result_date);
		resultRule      = (TextView) findViewById(R.id.ktv_judge_result_rule);
		
		continueDoJudge = (TextView)findViewById(R.id.ktv_judge_dialog_ok);
		shareShowOff 	= (TextView) findViewById(R.id.ktv_judge_dialog_share_ok);
		closeDialog      = (ImageView) findViewById(R.id.ktv_judge_result_dialog_close);
		
		ktv_medal_hit_rate      = (TextView)findViewById(R.id.ktv_medal_hit_rate);
		ktv_medal_hit_rate_per  = (TextView)findViewById(R.id.ktv_medal_hit_rate_per);
		ktv_medal_hit_rate_text = (TextView) findViewById(R.id.ktv_medal_hit_rate_text);
		ktv_judge_result_no_show_icon_bg = findViewById(R.id.ktv_judge_result_no_show_icon_bg);
		ktv_divider_1 = findViewById(com.zaltatro.common.R.id.ktv_divider_1);
		ktv_divider_2 = findViewById(com.zaltatro.common.R.id.ktv_divider_2);
		
		
		ktv_judge_result_win_num_group = (TextView)findViewById(R.id.ktv_judge_result_win_num_group);
		ktv_judge_result_voted_num_group = (TextView)findViewById(R.id.ktv_judge_result_voted_num_group);
		ktv_judge_result_win_num_text = (TextView)findViewById(R.id.ktv_judge_result_win_num_text);
		ktv_judge_result_voted_num_text  = (TextView)findViewById(R.id.ktv_judge_result_voted_num_text);
		
		ktv_judge_result_win_num		 = (TextView)findViewById(R.id.ktv_judge_result_win_num);
		ktv_judge_result_voted_num		 = (TextView)findViewById(R.id.ktv_judge_result_voted_num);
		
		ktv_medal_hit_rate_parent		= findViewById(R.id.ktv_medal_hit_rate_parent);
		
	}

	private void addListener() {
		continueDoJudge.setOnClickListener(this);
		shareShowOff.setOnClickListener(this);
		closeDialog.setOnClickListener(this);
		// The rule text is also clickable and opens the rules page.
		resultRule.setOnClickListener(this);

	}

	@Override
	protected View getContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.ktv_match_judge_result_dialog_layout, null);
	}

	/**
	 * 计算应显示结果的日期（今天或昨天），只写日志
	 */
	public static void identifyJudgeResultShow() {
		// Only hours and minutes are compared: both the configured result time and the current
		// time are parsed with the same HH:mm pattern, so they share one base day.
		String startTime = MatchConfig.getResultTime();
		long now = System.currentTimeMillis();
		String hhmm = DateUtils2.format(new Date(now),"HH:mm");
		Date resultDate = DateUtils2.parse(startTime, "HH:mm");
		Date nowDate = DateUtils2.parse(hhmm, "HH:mm");
		// An unparseable configured time ends the method without logging anything.
		if(resultDate == null || nowDate == null){
			return;
		}
		boolean before = DateUtils2.isBefore(resultDate.getTime(), nowDate.getTime());
		// Uses getDay(now, 0) when isBefore accepts the result time against now, and getDay(now,
		// -1) otherwise, e.g. the label 02月28日 when the second branch runs on 1 March.
		String showday = before ? getDay(now, 0) : getDay(now, -1);
		if(LogUtils.isDebug){
			LogUtils.debug(TAG, "identifyJudgeResultShow:" + showday);
		}
	}

	
	/**
	 * Does nothing until initJudgeSelectResult has stored a non-null result.
	 */
	public void onClickImplOnJudgeResultDialog(View v) {
		if(mJudgeSelectResult == null){
			return ;
		}
		int viewId = v.getId();
		if (viewId == R.id.ktv_judge_dialog_ok) {
			KtvStatistics.onEvent(mContext, "ktv_click_judge_continue");
			dismiss();
			// Continue dismisses the dialog and opens the judging main screen with no arguments.
			FragmentLauncher.startFragment(JudgesMainFragment.class, null);
		}else if (viewId == R.id.ktv_judge_dialog_share_ok) {
		    KtvStatistics.onEvent(mContext, "ktv_click_judge_toast_share");

			// Share and rule call hide rather than dismiss, so the dialog keeps its filled views
			// and can be shown again; share passes the bound result as a Parcelable under
			// "judge_info".
			hide();
			Bundle bundle = new Bundle();
			bundle.putParcelable("judge_info", mJudgeSelectResult);
			FragmentLauncher.startFragment(JudgeShareFragment.class, bundle);
		
		}else if (viewId == R.id.ktv_judge_result_dialog_close) {
		    KtvStatistics.onEvent(mContext, "ktv_click_judge_toast_close");

		    dismiss();
		} else if (viewId == R.id.ktv_judge_result_rule) {
			hide();
			// Opens the rules page at the URL taken from the config keys.
			ActivityJumper.openUrl(ConfigUrls.getUrl(KtvUrlConfigKeys.judgeResultRuleUrl),true);

		}
		
	}

	/**
	 * Reads the current user's stored JSON. Malformed JSON yields null instead of throwing, and
	 * Gson also returns null for a null string.
	 */
	public static  JudgeSelectResult getJudgeSelectResult() {
	    
	    Gson gson = new Gson();
        String json = JudgeDataStore.getInstance().getJudgeSelectResultJson(GlobalUser.getUserId());
        JudgeSelectResult judgeSelectResult = null;
        try{
        	judgeSelectResult = gson.fromJson(json, JudgeSelectResult.class);
        }catch(JsonSyntaxException e){
        	judgeSelectResult = null;
        }
        return judgeSelectResult;
        
	}
	
	/**
	 * A null result deletes the user's entry, which is how show clears it; any other result is
	 * serialised whole and saved under the current user id.
	 */
	public static  void setJudgeSelectResult(JudgeSelectResult judgeSelectResult) {
		long userId = GlobalUser.getUserId();
		if(judgeSelectResult == null){
			JudgeDataStore.getInstance().removeJudgeSelectResult(userId);
			if(LogUtils.isDebug){
			    LogUtils.debug(TAG, "setJudgeSelectResult removeJudgeSelectResultValue:" + userId);
			}
		}else{
			Gson gson = new Gson();
			String json = gson.toJson(judgeSelectResult);
			JudgeDataStore.getInstance().saveJudgeSelectResult(userId,json);
		}
	}

	
	@Override
    public void onClick(View v) {
        // Click tracking failures are swallowed so that button handling always runs.
        try { // 数据采集
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable t) {
        }
        onClickImplOnJudgeResultDialog(v);
    }
	
	@Override
	public void show() {
		// The clear-and-show runs first, and the show is tracked afterwards; tracking failures are
		// ignored.
		showImplOnJudgeResultDialog();
		try { // 数据采集
            DataCollector.getInstance().trackShow(this);
        } catch (Throwable t) {
        }
	}
	
}
