package com.zaltatro.common.useraccount.widget;

import android.content.Context;

import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.dialog8.PopDialog;
import com.zaltatro.common.useraccount.entity.AccountItem;

import java.util.ArrayList;

/**
 * 一个手机号下有多个帐号时，选择用哪个帐号登录：每个帐号一行，点一行即选中它，取消按钮放弃登录。
 */
public class AccountSelectDialog extends PopDialog {

    public interface AccountSelectListener {
        void onAccountSelected(AccountItem accountItem);

        void onCancel();
    }

    private final ArrayList<AccountItem> accounts;
    private final AccountSelectListener listener;

    /**
     * @param loginType 登录方式（4为短信验证码登录）
     * @param phone     这次登录的手机号
     * @param code      这次登录的验证码，选中帐号后由调用方用它继续登录
     */
    public AccountSelectDialog(Context context, ArrayList<AccountItem> accounts, AccountSelectListener listener,
                               int loginType, String phone, String code) {
        super(context);
        this.accounts = accounts;
        this.listener = listener;
        setTitle("手机号" + phone + "绑定了多个帐号，请选择");
        setButtonMode(0);
        for (AccountItem account : accounts) {
            addOptionRow(new OptionRow(account.getAccountId()));
        }
    }

    @Override
    protected void onOptionRowClick(OptionRow row) {
        if (listener != null) {
            listener.onAccountSelected(accounts.get(row.getPosition()));
        }
    }

    @Override
    protected void onNegativeBtnClick() {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
