/*
 * Runs a filter bar whose three tabs, relation, gender and age, share one pop-up panel, and
 * publishes the chosen filter as an event. A tab click goes through onClick and handleClick to
 * toggleFilterTab, which restyles the tab arrows and calls setFilterType to show only that tab's
 * section. Edits made in the panel are held in the flow layout, the GenderSelector and
 * minAge/maxAge, and reset restores only the open section. Confirm hides the panel, copies the
 * gender and relation ids, rewrites the tab labels and sends a stat event in commitFilter, then
 * posts a RelationRecord on the default EventBus. setView has to run before the other methods,
 * since it finds every view they use.
 */
package com.zaltatro.ktv.android.relation.filter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.helper.RelationConfigCache;
import com.zaltatro.ktv.android.common.widget.skinWidget.SkinTextWithDrawable;
import com.zaltatro.ktv.android.relation.KtvDoubleSeekBar;
import com.zaltatro.ktv.android.relation.RelationRecord;
import com.zaltatro.ktv.android.relation.widget.KtvRelationFlowLayout;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

public class RelationFilterView extends KtvBaseDelegate implements OnClickListener {

    private View popLayout;

    /**
     * 当前筛选的类型，0为没有筛选，1为关系筛选,2为性别筛选,3为年龄筛选
     */
    private int currentFilter = 0;
    private View relationLayout;
    private View genderLayout;
    private View ageLayout;
    private SkinTextWithDrawable relationText;
    private SkinTextWithDrawable genderText;
    private SkinTextWithDrawable ageText;
    private View genderFilterLayout;
    private View ageFilterLayout;
    private TextView ageRangeView;
    private KtvDoubleSeekBar ageSeekBar;
    /**
     * activeColor marks the tab whose section is open, and inactiveColor marks the rest.
     */
    private int activeColor;
    private int inactiveColor;
    private View confirmView;
    private View resetView;
    /**
     * Both 0 means no age limit; otherwise they hold the seek bar range last passed to
     * setAgeRange.
     */
    private int minAge;
    private int maxAge;
    /**
     * Uses the same codes as GenderSelector: 0 female, 1 male, 2 no limit.
     */
    private int selectedGender = 2;
    private GenderSelector genderSelector;
    private KtvRelationFlowLayout relationFlowLayout;
    /**
     * Read from the flow layout only on confirm.
     */
    private String relationIds;
    private Context context;

    public RelationFilterView(KtvBaseFragment fragment) {
        super(fragment);
        context = fragment.getContext();
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        activeColor = context.getResources().getColor(com.zaltatro.common.R.color.skin_douge_red);
        inactiveColor = context.getResources().getColor(R.color.skin_secondary_text);
        popLayout = view.findViewById(R.id.ktv_relation_filter_pop_layout);
        genderFilterLayout = view.findViewById(R.id.ktv_filter_gender);
        ageFilterLayout = view.findViewById(R.id.ktv_filter_age);
        relationText = (SkinTextWithDrawable) view.findViewById(R.id.ktv_user_relation);// 关系筛选的按钮
        ageText = (SkinTextWithDrawable) view.findViewById(R.id.ktv_user_age);// 年龄筛选按钮
        genderText = (SkinTextWithDrawable) view.findViewById(R.id.ktv_user_gender);// 性别筛选的按钮
        relationLayout = view.findViewById(R.id.ktv_user_relation_layout);// 关系筛选的按钮
        ageLayout = view.findViewById(R.id.ktv_user_age_layout);// 年龄筛选按钮
        if (ageLayout != null)
            ageLayout.setVisibility(RelationConfigCache.isAgeEnabled() ? View.VISIBLE : View.GONE);
        genderLayout = view.findViewById(R.id.ktv_user_gender_layout);// 性别筛选的按钮
        ageSeekBar = (KtvDoubleSeekBar) view.findViewById(R.id.ktv_age_seekbar);
        relationFlowLayout = (KtvRelationFlowLayout) view.findViewById(R.id.ktv_filter_relation);
        ageRangeView = (TextView) view.findViewById(R.id.ktv_age_range_view);// 年龄筛选的label
        resetView = view.findViewById(R.id.ktv_reset_view);
        confirmView = view.findViewById(R.id.ktv_confirm_view);
        // 设置年龄的初始范围
        ageSeekBar.setMaxValue(80);
        ageSeekBar.setMinValue(5);
        ageSeekBar.setOnChanged(new KtvDoubleSeekBar.OnValueChangedListener() {
            @Override
            public void onValueChanged(int min, int max) {
                setAgeRange(min, max);
            }
        });
        // 三个view
        int width = (CommonUtils.getScreenWidth(context)) - CommonUtils.dpToPx(context, 146.0F);
        relationFlowLayout.populate(true, width / 3, CommonUtils.dpToPx(context, 11.0F));

        genderSelector = new GenderSelector(context, view);
        // Single select is on, so both genders can be chosen together, which GenderSelector
        // reports as 2.
        genderSelector.setSingleSelect(true);

        resetView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        relationLayout.setOnClickListener(this);
        ageLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        relationFlowLayout.setItemClickCallback(new KtvRelationFlowLayout.ItemClickCallback() {
            @Override
            public void onItemClick() {
            }
        });
        // Keeps selectedGender current while toggling; confirm reads it again from the selector,
        // which also picks up a reset that sent no callback.
        genderSelector.setOnGenderChangeListener(new GenderSelector.OnGenderChangeListener() {
            @Override
            public void onGenderChanged(int gender) {
                selectedGender = gender;
            }
        });
    }

    /**
     * Example: 5 and 80 show 不限 and store 0 and 0; 18 and 30 show 18-30 and store 18 and 30.
     */
    public void setAgeRange(int min, int max) {
        // 不限范围设为0
        if (min == 5 && max == 80) {
            ageRangeView.setText("不限");
            minAge = maxAge = 0;
        } else {
            ageRangeView.setText(min + "-" + max);
            minAge = min;
            maxAge = max;
        }

    }

    /**
     * Values other than 1 to 3 leave the section visibilities as they were, but the panel is still
     * shown.
     */
    public void setFilterType(int filterType) {
        currentFilter = filterType;
        if (currentFilter == 1) {
            relationFlowLayout.setVisibility(View.VISIBLE);
            genderFilterLayout.setVisibility(View.GONE);
            ageFilterLayout.setVisibility(View.GONE);
        } else if (currentFilter == 2) {
            relationFlowLayout.setVisibility(View.GONE);
            genderFilterLayout.setVisibility(View.VISIBLE);
            ageFilterLayout.setVisibility(View.GONE);
        } else if (currentFilter == 3) {
            relationFlowLayout.setVisibility(View.GONE);
            genderFilterLayout.setVisibility(View.GONE);
            ageFilterLayout.setVisibility(View.VISIBLE);
        }
        popLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reset acts only on the section that is open, so the other sections keep their unconfirmed
     * edits.
     */
    public void handleClick(View v) {
        int id = v.getId();
        if (id == R.id.ktv_reset_view) {
            if (currentFilter == 1) {// 恢复选中关系到默认状态
                relationFlowLayout.refreshSelection();
            } else if (currentFilter == 2) {// 恢复性别到默认状态
                genderSelector.reset();
            } else if (currentFilter == 3) {// 恢复年龄到默认状态
                // setAgeRange clears the label and the stored range first. The bar's bounds are
                // then restored and it is flagged as reset and redrawn so its thumbs move back;
                // toggleFilterTab clears that flag on the next tab click.
                setAgeRange(5, 80);
                ageSeekBar.setMaxValue(80);
                ageSeekBar.setMinValue(5);
                ageSeekBar.setReset(true);
                ageSeekBar.requestLayout();
                ageSeekBar.invalidate();

            }
        } else if (id == R.id.ktv_confirm_view) {
            popLayout.setVisibility(View.GONE);
            // Order matters: selectedGender and relationIds must be set before commitFilter and
            // the posted event read them.
            selectedGender = genderSelector.getGender();
            relationIds = relationFlowLayout.getFIdsForStr();
            commitFilter();
            EventBus.getDefault().post(new RelationRecord(minAge, maxAge, selectedGender, relationIds));
        } else if (id == R.id.ktv_user_relation_layout) {
            toggleFilterTab(relationText, 1);
        } else if (id == R.id.ktv_user_gender_layout) {
            toggleFilterTab(genderText, 2);
        } else if (id == R.id.ktv_user_age_layout) {
            toggleFilterTab(ageText, 3);
        }
    }

    /**
     * Builds two comma-joined strings for the stat event while rewriting each tab label, and a tab
     * falls back to its plain title when its filter is unset. Example: no relation, male, age
     * 18-30 gives ids ",2,3" and labels ",男生,18-30", and the tab texts become 关系, 男生 and 18-30.
     */
    private void commitFilter() {
        StringBuffer idsBuffer = new StringBuffer();
        StringBuffer labelBuffer = new StringBuffer();
        if (FormatUtil.isEmptyOrNull(relationFlowLayout.getFTypeStr())) {
            relationText.setText("关系");
        } else {
            idsBuffer.append("1");
            labelBuffer.append(relationFlowLayout.getFTypeStr());
            relationText.setText(relationFlowLayout.getFTypeStr());
        }
        if (selectedGender != 2) {
            idsBuffer.append(",");
            idsBuffer.append("2");
            labelBuffer.append(",");
            labelBuffer.append(selectedGender == 1 ? "男生" : "女生");
            genderText.setText(selectedGender == 1 ? "男生" : "女生");
        } else {
            genderText.setText("性别");
        }

        if (minAge == 0 && maxAge == 0) {
            ageText.setText("年龄");
        } else {
            idsBuffer.append(",");
            idsBuffer.append("3");
            labelBuffer.append(",");
            labelBuffer.append(minAge);
            labelBuffer.append("-");
            labelBuffer.append(maxAge);
            ageText.setText(minAge + "-" + maxAge);
        }
        // Only the open section's tab is dimmed back here, because the other two were already
        // dimmed when it opened.
        if (currentFilter == 1) {// 关系筛选
            resetArrows(relationText, null);
        } else if (currentFilter == 2) {// 性别筛选
            resetArrows(genderText, null);
        } else if (currentFilter == 3) {// 年龄筛选
            resetArrows(ageText, null);
        }
        UmsAgent.trackEventWithTwoParams(context, "ktv_singerpk_relation_center_filter_confirm_click",
                "1", idsBuffer.toString(), labelBuffer.toString());


    }

    /**
     * Clicking the tab that is already open closes the panel. Otherwise the other two tabs get the
     * inactive color and a down arrow, this tab gets the active color and an up arrow, and its
     * section is shown.
     */
    private void toggleFilterTab(SkinTextWithDrawable textViewWithIcon, int filterType) {
        ageSeekBar.setReset(false);
        if (filterType == currentFilter && popLayout.getVisibility() == View.VISIBLE) {
            hidePopup();
            return;
        }
        // 切换tab
        if (filterType == 1) {// 关系筛选
            resetArrows(genderText, ageText);
        } else if (filterType == 2) {// 性别筛选
            resetArrows(relationText, ageText);
        } else if (filterType == 3) {// 年龄筛选
            resetArrows(relationText, genderText);
        }
        textViewWithIcon.setTextColor(activeColor);
        textViewWithIcon.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ktv_relation_arrow_up, 0);

        setFilterType(filterType);

    }

    /**
     * Null arguments are skipped, so callers can dim either one tab or two.
     */
    public void resetArrows(SkinTextWithDrawable text1, SkinTextWithDrawable text2) {
        if (text1 != null) {
            text1.setTextColor(inactiveColor);
            text1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ktv_relation_arrow_down, 0);
        }
        if (text2 != null) {
            text2.setTextColor(inactiveColor);
            text2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ktv_relation_arrow_down, 0);
        }
    }


    /**
     * popLayout is null-checked, so this does nothing harmful before setView, when currentFilter
     * is still 0 and no tab is touched.
     */
    public void hidePopup() {
        if (popLayout != null) {
            popLayout.setVisibility(View.GONE);
        }
        if (currentFilter == 1) {//关系筛选
            resetArrows(relationText, null);
        } else if (currentFilter == 2) { //性别筛选
            resetArrows(genderText, null);
        } else if (currentFilter == 3) {//年龄筛选
            resetArrows(ageText, null);
        }
    }

    @Override
    public void onClick(View v) {
        // Click tracking is kept apart so any throwable it raises cannot stop handleClick.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable t) {
        }
        handleClick(v);
    }


}
