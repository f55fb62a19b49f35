/*
 * Shows the result of a coin exchange. The exchanged amount and the new balance come in through
 * the fragment arguments. A loading state stays up until a city opus list request finishes. Either
 * outcome of that request reveals the result content and fills both numbers, but only a non-null
 * success response hands its base info to the WithdrawPresenter created during view setup. Tearing
 * down the view posts a CbExchangeEvent on the default EventBus, and the complete button finishes
 * the page.
 */
package com.zaltatro.ktv.android.withdrawscash.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.dto.sing.withdraw.WithdrawCityOpusList;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.skinWidget.SkinCommonWidgetCornerButton;
import com.zaltatro.ktv.android.events.PartyService;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.withdraw.WithdrawCityOpusListProtocol;
import com.zaltatro.ktv.android.withdrawscash.delegate.WithdrawPresenter;

import de.greenrobot.event.EventBus;

/**兑换成功*/
public class ExchangeCBSuccessFragment extends KtvBaseTitleFragment implements View.OnClickListener {

    private KtvEmptyView emptyView;
    private View successContent;
    private TextView cbNumText, accountBalanceText;
    private SkinCommonWidgetCornerButton completeButton;

    /**
     * City sent with the opus list request. The "cityCode" argument overrides it, and this same
     * value is the fallback when that argument is absent.
     */
    private int cityCode = 110100;

    /**
     * Both amounts come only from the arguments and default to 0 when missing, so the page then
     * shows 0 rather than an empty field.
     */
    private long exchangeCbNum;
    private long cbAccountBalance;

    private WithdrawPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_withdraw_exchange_cb_success_layout,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments, the field initial values above are kept.
        if(getArguments() != null){
            exchangeCbNum = getArguments().getLong("exchangeCbNum",0);
            cbAccountBalance = getArguments().getLong("cbAccountBalance",0);
            cityCode = getArguments().getInt("cityCode",110100);
        }

        initViews(view);
        setListeners();
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();

        loadData(cityCode);
    }

    private void initViews(View view){
        initDelegates();
        getTitleBar().setTitle(CoinBeanResolver.replaceCoinName("兑换唱币"));
        getTitleBar().setBackButtonVisible(false);

        emptyView = view.findViewById(R.id.ktv_empty_view);
        successContent = view.findViewById(R.id.ktv_withdraw_exchange_success_content);
        cbNumText = view.findViewById(R.id.ktv_exchange_cb_num);
        accountBalanceText = view.findViewById(R.id.ktv_cb_account_balance);
        completeButton = view.findViewById(R.id.ktv_exchange_cb_complete_btn);
        TextView cbNumDescText = view.findViewById(R.id.ktv_exchange_cb_num_desc);
        cbNumDescText.setText(CoinBeanResolver.replaceCoinName(getResources().getString(R.string.ktv_exchange_cb_txt)));
        TextView accountBalanceDescText = view.findViewById(R.id.ktv_cb_account_balance_desc);
        accountBalanceDescText.setText(CoinBeanResolver.replaceCoinName(getResources().getString(R.string.ktv_cb_account_balance)));

        // This presenter is registered as a delegate. The success path of loadData later passes it
        // the response's base info.
        presenter = new WithdrawPresenter(this, view);
        addDelegate(presenter);

        // Starts in the loading state. The result content stays hidden until a loadData callback
        // reveals it.
        emptyView.showLoading();
        successContent.setVisibility(View.GONE);
    }

    private void showExchangeResult(){

        // Concatenating with "" turns the long into its decimal text, e.g. 500 becomes "500".
        cbNumText.setText(exchangeCbNum + "");
        accountBalanceText.setText(cbAccountBalance +"");
    }

    private void setListeners(){
        completeButton.setOnClickListener(this);
    }

    public void onCompleteClick(View view) {
        int id = view.getId();
        if(id == R.id.ktv_exchange_cb_complete_btn){
            finish();
        }
    }

    private void loadData(int cityCode){
        WithdrawCityOpusListProtocol opusListProtocol = new WithdrawCityOpusListProtocol(activity);
        opusListProtocol.requestWithdrawCityOpusList(GlobalUser.getPlayerId(),cityCode,
                new WithdrawCityOpusListProtocol.WithdrawCityOpusListCallback() {
            @Override
            public void onSuccess(WithdrawCityOpusList items) {
                // The result is revealed even when items is null, because the amounts come from
                // the arguments, not from this response.
                emptyView.hideAllView();
                successContent.setVisibility(View.VISIBLE);
                showExchangeResult();
                if(items == null){
                    return;
                }
                if(presenter != null){
                    presenter.setBaseInfo(items.getBaseInfo());
                }
            }

            @Override
            public void onFailure(int errorType, String msg, ProtocolError protocolError) {
                // A failed request still shows the exchange result, since the request only
                // supplies presenter data. No error state is shown to the user.
                emptyView.hideAllView();
                successContent.setVisibility(View.VISIBLE);
                showExchangeResult();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Posted before super.onDestroyView each time the view is destroyed, whether the user
        // tapped complete or left some other way.
        EventBus.getDefault().post(new PartyService.CbExchangeEvent());

        super.onDestroyView();
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Tracking failures are swallowed so they cannot stop the complete action.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        onCompleteClick(v);
    }
}
