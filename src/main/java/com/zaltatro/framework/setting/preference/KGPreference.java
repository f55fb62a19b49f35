/*
 * Builds a settings-screen row that adds a sub-summary text, an optional icon beside the text and
 * a red-dot indicator to the standard Preference view. In onBindView the layout depends on the
 * preference key. Some keys hide the trailing widget frame and pin the sub-summary to the right
 * edge; the others keep the frame and set the sub-summary's right margin. Values given to
 * setSubSummary, showIcon and setRedPointVisible are kept in fields and applied when the view is
 * bound. Only showIcon forces a rebind.
 */
package com.zaltatro.framework.setting.preference;

import android.content.Context;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;

public class KGPreference extends Preference {
	private View rightRedPointIcon;
    /**
     * Null means no caller has set it, so binding leaves the inflated red-point view untouched;
     * the boxed Boolean gives that third state.
     */
    private Boolean redPointVisible;//红点是否显示，可由外部设置
	private Context mContext;

	/**
	 * An empty value makes the sub-summary transparent on bind; the setter does not rebind, so a
	 * new value shows on the next bind.
	 */
	private String mSubSummary = "";
	private boolean isIconShow = false;
	private int mIconId;

	public KGPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Both constructors install this widget layout, whose first child's background width is
		// measured in onBindView.
		setWidgetLayoutResource(R.layout.preference_widget_common);
	}

	public KGPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		setWidgetLayoutResource(R.layout.preference_widget_common);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		// Looked up again on every bind, and any stored visibility is reapplied to the freshly
		// bound view.
		rightRedPointIcon = view.findViewById(R.id.iv_red_point_icon_image_right);
		if (redPointVisible != null) {//有设置过这个参数
		    setRedPointVisible(redPointVisible);
        }
		if (getKey().equals(mContext.getResources().getString(com.zaltatro.common.R.string.st_check_update_key)) 
				|| getKey().equals(mContext.getResources().getString(com.zaltatro.common.R.string.st_give_kugou_good_comment_key))
                || getKey().equals(mContext.getResources().getString(com.zaltatro.common.R.string.st_clear_chat_record_key))){ // 设置中清除聊天记录和检查更新不需要右侧箭头
			// Measured before the frame is hidden; a third of this width is added to the right
			// margin. For example, a 30px background and a 16px margin dimension give a 26px right
			// margin.
			int minwidth = ((LinearLayout) view.findViewById(android.R.id.widget_frame)).getChildAt(0).getBackground().getIntrinsicWidth();
			view.findViewById(android.R.id.widget_frame).setVisibility(View.GONE);
			RelativeLayout.LayoutParams summarylp = (RelativeLayout.LayoutParams) view.findViewById(R.id.sub_summary).getLayoutParams();
			summarylp.setMargins(
					0,
					0,
					mContext.getResources().getDimensionPixelSize(
							com.zaltatro.common.R.dimen.preference_childitem_marginright)
							+ minwidth / 3, 0);
			summarylp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			view.findViewById(R.id.sub_summary).setLayoutParams(summarylp);
		} else {
			view.findViewById(android.R.id.widget_frame).setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams summarylp = 
					(RelativeLayout.LayoutParams) view.findViewById(R.id.sub_summary).getLayoutParams();
			if(getKey().equals(mContext.getResources().getString(com.zaltatro.common.R.string.st_clear_cache_file_key))
					|| getKey().equals(mContext.getResources().getString(com.zaltatro.common.R.string.st_auto_hello_kugou_key))
					|| getKey().equals(mContext.getResources().getString(com.zaltatro.common.R.string.st_parental_pattern_key))
					|| getKey().equals(mContext.getResources().getString(com.zaltatro.common.R.string.st_about_key))){
				summarylp.setMargins(0, 0, CommonUtils.dpToPx(view.getContext(), 10.0F), 0);
			}else{
				summarylp.setMargins(0, 0, 0, 0);
			}
			// Passing 0 removes the ALIGN_PARENT_RIGHT rule, in case these params still carry it
			// from an earlier bind.
			summarylp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			view.findViewById(R.id.sub_summary).setLayoutParams(summarylp);
		}

        TextView summaryText = (TextView) view.findViewById(android.R.id.summary);
          // Only this key keeps a visible summary; for every other key it is painted transparent,
          // so it keeps its space but shows nothing.
          if (getKey().equals("DOWNLOADED_FOLDER_V30")) {
              if (summaryText != null) {
                  summaryText.setTextColor(SkinManager2.getInstance().getColor((SkinColorType.SECONDARY_TEXT)));
              }
          } else {
              if (summaryText != null) {
                  summaryText.setTextColor(mContext.getResources().getColor(R.color.transparent));
              }
          }

		TextView subSummaryText = (TextView) view.findViewById(R.id.sub_summary);
		if (subSummaryText != null) {
			// Clears any red dot left from an earlier bind; the parental-pattern check below may
			// add it back.
			subSummaryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			if (!TextUtils.isEmpty(mSubSummary)) {
				subSummaryText.setText(mSubSummary);
				subSummaryText.setTextColor(SkinManager2.getInstance().getColor((SkinColorType.SECONDARY_TEXT)));
			} else {
				subSummaryText.setTextColor(mContext.getResources().getColor(R.color.transparent));
			}
		}
		
		if(getKey().equals(mContext.getResources().getString(com.zaltatro.common.R.string.st_parental_pattern_key)) ){
          
			boolean hasReaded = KtvPreferences.getBoolean("keyYoungRedPointHasShow",false);

			// The dot needs all three conditions: a non-zero config switch (0, the default, means
			// off), the stored flag still false, and young mode off.
			if (   MainConfigManager.getInstance().getInt(KtvConfigKeys.switchparamTeenagerModeShowRedpoint, 0) != 0
					&& !hasReaded  &&  !YoungModeManager.isYoungModeEnabled()){
				
				if (subSummaryText != null) {
					// 添加红点
					subSummaryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.zaltatro.common.R.drawable.kg_red_dot_icon, 0);
				}
			}
			}
		ImageView rightIcon = (ImageView)view.findViewById(R.id.next_to_text_icon);
		// Only showIcon sets isIconShow; nothing in this class clears it again.
		if ( isIconShow ) {
			rightIcon.setImageResource(mIconId);
			rightIcon.setVisibility(View.VISIBLE);
		}else{
			rightIcon.setVisibility(View.GONE);
		}
	}

	@Override
	public void notifyChanged() {
		super.notifyChanged();
	}

	public void showIcon(int iconId) {
		mIconId = iconId;
		isIconShow = true;
		// Asks the host list to rebind, so the icon appears at once instead of on the next scroll
		// or refresh.
		notifyChanged();
	}

	public void setSubSummary(String subSummary) {
		mSubSummary = subSummary;
	}
	
	public void setRedPointVisible(boolean visible){
	    redPointVisible = visible;
	    // Before the first bind the view is null, so only the field is stored and onBindView
	    // applies it later.
	    if(rightRedPointIcon!=null){
	        rightRedPointIcon.setVisibility(visible?View.VISIBLE:View.GONE);
	    }
	}
}
