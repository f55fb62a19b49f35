/*
 * Lets the user pick a bank branch for the bank code and city code received as arguments. On first
 * start the branch list is loaded once through BankBranchProtocol. A successful load is kept in
 * branchList, fills BankBranchAdapter and shows the search box only when there are results. Each
 * edit of the search text filters branchList by address and highlights the match. Clearing the
 * text restores the full list. Tapping a branch posts a BranchSelectedEvent with its address and
 * closes the page. A title bar link opens a reusable tips dialog.
 */
package com.zaltatro.ktv.android.withdrawscash.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ListViewCompat;
import com.zaltatro.dto.sing.withdraw.BankBranch.BankBranchInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.dialog.BasePopDialog;
import com.zaltatro.ktv.android.common.widget.KtvClearEditText;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.EmptyLayout;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.withdraw.BankBranchProtocol;
import com.zaltatro.ktv.android.withdrawscash.event.BranchSelectedEvent;
import com.zaltatro.ktv.android.withdrawscash.list.BankBranchAdapter;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.common.util.SpannableBuilder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行支行列表
 */
@FragmentId(id = 427955944)
public class BankSelectBranchFragment extends KtvBaseTitleFragment {

    /**
     * 支行列表
     */
    private ListViewCompat branchListView;

    /**
     * Shows either the full branchList or the current filtered subset, and resolves taps by
     * position.
     */
    private BankBranchAdapter branchAdapter;

    /**
     * Switches the list between loading, error and empty views; the search watcher and the loader
     * both drive it.
     */
    private EmptyLayout emptyLayout;

    /**
     * 搜索框布局
     */
    private View searchLayout;

    /**
     * 搜索编辑框
     */
    private EditText searchEditText;

    /**
     * 城市编码
     */
    private String cityCode;

    /**
     * 银行编码
     */
    private String bankCode;

    /**
     * 支行列表
     */
    private List<BankBranchInfo> branchList;

    /**
     * 提示弹窗
     */
    private BasePopDialog tipsDialog;

    /**
     * Wrapper around searchEditText that owns the clear icon and reports clearing.
     */
    private KtvClearEditText clearEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_bank_branch_list_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        setupListeners();
    }

    private void initViews(View view) {
        //设置标题
        initDelegates();
        // The codes fall back to "0" when missing from the bundle, but without any bundle they
        // stay null and are sent to the request as null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            getTitleBar().setTitle(bundle.getString(KtvIntent.bankName, "选择支行"));
            bankCode = bundle.getString(KtvIntent.bankCode, "0");
            cityCode = bundle.getString(KtvIntent.bankCityCode, "0");
        }

        // The right title text opens the tips dialog rather than a menu.
        getTitleBar().setRightText(getString(R.string.ktv_check_bank_branch_tips));
        getTitleBar().getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                showTipsDialog();
            }
        });

        getTitleBar().setBackButtonVisible(true);

        //搜索框
        searchLayout = view.findViewById(R.id.ktv_search_layout);
        // Replaces the layout background with the rounded, skin-coloured shape built below.
        searchLayout.setBackgroundDrawable(createSearchBackground());
        clearEditText = (KtvClearEditText) view.findViewById(R.id.ktv_search_song_edit_text);
        searchEditText = clearEditText.getEditText();
        searchEditText.setHintTextColor(Color.parseColor("#FF888888"));
        searchEditText.setHint("请输入支行名称");
        // Starts with focus in the search field.
        searchEditText.requestFocus();

        //支行列表
        branchListView = (ListViewCompat) view.findViewById(R.id.ktv_bank_list);
        branchAdapter = new BankBranchAdapter(activity);
        branchListView.setAdapter(branchAdapter);

        emptyLayout = new EmptyLayout(activity, branchListView);
        emptyLayout.showLoading();
        emptyLayout.setEmptyMessage(getString(R.string.ktv_select_bank_tips));
        // The empty state shows its message only; its button is hidden.
        emptyLayout.getEmptyButton().setVisibility(View.GONE);
    }

    /**
     * Fill colour comes from the current skin's BOLD_LINE colour; the 27 dp corner radius is
     * converted to pixels for the device density, so the box keeps the same rounded shape on every
     * screen.
     */
    private Drawable createSearchBackground() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(SkinManager2.getInstance().getColor(SkinColorType.BOLD_LINE));
        gradientDrawable.setCornerRadius(CommonUtils.dpToPx(activity, 27.0f));
        return gradientDrawable;
    }

    private void setupListeners() {
        branchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    DataCollector.getInstance().trackItemClick(parent, view, position, id);
                } catch (Throwable e) {
                }
                // Rows with no branch info ignore the tap.
                BankBranchInfo branchInfo = branchAdapter.getItemT(position);
                if (branchInfo == null) {
                    return;
                }
                // Only the branch address is sent back, then the page closes.
                EventBus.getDefault().post(new BranchSelectedEvent(branchInfo.getAddress()));
                finish();
            }
        });
        emptyLayout.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                // When offline, only a toast is shown and the error view stays.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.show(activity, R.string.ktv_no_network);
                    return;
                }
                emptyLayout.showLoading();
                loadBranches();
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears any empty or error view left by the previous keystroke; a filter that
                // matches nothing shows the empty view again below.
                emptyLayout.hideAllView();
                if (TextUtils.isEmpty(s)) {
                    // Empty text turns highlighting off and restores the full list.
                    branchAdapter.setSpannyEnabled(false);
                    branchAdapter.setList(branchList);
                } else {
                    branchAdapter.setSpannyEnabled(true);
                    String keyword = s.toString();
                    List<BankBranchInfo> list = new ArrayList<BankBranchInfo>();
                    // Matching is a case-sensitive substring test on the address: for "Road",
                    // "North Road Branch" is kept and "north road branch" is dropped. The
                    // highlighted text is written onto the same BankBranchInfo objects held in
                    // branchList, and each new keyword overwrites it.
                    for (BankBranchInfo info : branchList) {
                        if (info.getAddress() != null && info.getAddress().contains(keyword)) {
                            SpannableBuilder spannyAddress = new SpannableBuilder(info.getAddress());
                            info.setBankNameSpanny(FormatUtil.highlightKeyword(spannyAddress, keyword));
                            list.add(info);
                        }
                    }
                    branchAdapter.setList(list);
                    if (CollectionUtils.isEmpty(list)) {
                        emptyLayout.showEmpty();
                    }
                }
            }
        });
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The clear icon shows only while the field has focus and holds text.
                    clearEditText.setClearIconVisible(searchEditText.getText().length() > 0);
                } else {
                    clearEditText.setClearIconVisible(false);
                }
            }
        });
        clearEditText.setOnTextCleanListener(new KtvClearEditText.OnTextCleanListener() {
            @Override
            public void onTextClean() {
                // Focus returns to the field after clearing, so typing can continue.
                searchEditText.requestFocus();
            }
        });
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        // The only automatic load; later loads come from the error view's retry.
        loadBranches();
    }

    private void loadBranches() {
        new BankBranchProtocol(activity).requestBankBranches(cityCode, bankCode, new BankBranchProtocol.BankBranchCallback() {
            @Override
            public void onSuccess(List<BankBranchInfo> list) {
                // Stored even when the list is empty or null, so later filtering always works on
                // the latest response.
                branchList = list;
                if (CollectionUtils.isNotEmpty(list)) {
                    branchAdapter.setList(list);
                    emptyLayout.hideAllView();
                    searchLayout.setVisibility(View.VISIBLE);
                } else {
                    // With no branches there is nothing to search, so the search box is hidden
                    // along with the list.
                    searchLayout.setVisibility(View.GONE);
                    emptyLayout.showEmpty();
                }
            }

            @Override
            public void onFailure(String msg, ProtocolError pe) {
                // Search is hidden on failure; with a non-empty message the error view shows it
                // instead of its default text.
                searchLayout.setVisibility(View.GONE);
                emptyLayout.showError();
                if (!TextUtils.isEmpty(msg)) {
                    emptyLayout.setErrorMessage(msg);
                }
            }
        });
    }

    @Override
    public AbsListView getListView() {
        return branchListView;
    }

    private void showTipsDialog() {
        // Built once on first use and reused on later taps.
        if (tipsDialog == null) {
            tipsDialog = new BasePopDialog(getActivity()) {
                @Override
                protected View createBody(LayoutInflater inflater) {
                    LinearLayout customerServiceLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.ktv_select_bank_branch_tips_dialog, null);
                    TextView textView = (TextView) customerServiceLayout.findViewById(R.id.ktv_recharge_record_customer_text);
                    textView.setText(getString(R.string.ktv_withdraw_contact_tip2));
                    return customerServiceLayout;
                }
            };
            tipsDialog.setCanceledOnTouchOutside(true);
            tipsDialog.setCancelable(true);
            tipsDialog.setPositiveHint("我知道了");
            tipsDialog.setButtonMode(1);
            tipsDialog.setTitle(getString(R.string.ktv_check_bank_branch_tips));
            tipsDialog.setTitleVisible(true);
        }
        // Skips show() while the dialog is already open, for example on a repeated tap.
        if (!tipsDialog.isShowing()) {
            tipsDialog.show();
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Hides the soft keyboard that the focused search field may have raised, so it does not
        // stay up after the page pauses.
        DeviceUtils.hideSoftInput(activity);
    }

    @Override
    public boolean hasMenu() {
        return false;
    }
}
