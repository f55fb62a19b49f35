/*
 * Carries withdrawal-setup state: flags for the password, phone and real-name checks, card and
 * bank details, payout method and whether a withdrawal may be applied for. It implements
 * Parcelable so it can be passed between Android components. writeToParcel and the Parcel
 * constructor must keep the same field order, and CREATOR is what the platform uses to rebuild
 * instances. Two helpers derive booleans: hasBindBank from the bank card fields and isAuthSuccess
 * from authStatus.
 */
package com.zaltatro.dto.sing.withdraw;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class SafeStepInfo implements Parcelable {
    private int status;//是否输入过提现密码 0:否，1：是
    /**
     * mobileStatus, alipayStatus and paySwitch are Strings, not ints. Tests on them must compare
     * string values such as "1", not numbers.
     */
    private String mobileStatus;//是否设置手机验证 0：未设置手机号，1：以设置手机号
    private int pwdStatus;//是否设置提现密码 0：否，1：是
    private int authStatus;//是否实名认证（判断此字段 是否为1，1代表认证成功，非1 代表认证不成功）
    private String cardId;//银行卡账号
    private String cardName;//银行名
    private String alipayStatus;//是否是支付宝 ，0是非支付宝，1是支付宝
    private String paySwitch;//打款方式 ，0为银行卡。1为支付宝
    private String bankIcon;//银行图标地址
    private String branchBankName;//银行卡开户行
    /**
     * hasBindBank reads this field and branchBankName, not cardId or cardName. A value in cardId
     * alone does not count as a bound bank.
     */
    private String bankCard;//银行卡账号
    private String bankName;//银行卡名
    private int applyStatus;//是否可以申请提现，0为不能申请，1为可以申请

    public String getBranchBankName() {
        return branchBankName;
    }

    public void setBranchBankName(String branchBankName) {
        this.branchBankName = branchBankName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMobileStatus() {
        return mobileStatus;
    }

    public void setMobileStatus(String mobileStatus) {
        this.mobileStatus = mobileStatus;
    }

    public int getPwdStatus() {
        return pwdStatus;
    }

    public void setPwdStatus(int pwdStatus) {
        this.pwdStatus = pwdStatus;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getAlipayStatus() {
        return alipayStatus;
    }

    public void setAlipayStatus(String alipayStatus) {
        this.alipayStatus = alipayStatus;
    }

    public String getPaySwitch() {
        return paySwitch;
    }

    public void setPaySwitch(String paySwitch) {
        this.paySwitch = paySwitch;
    }

    public String getBankIcon() {
        return bankIcon;
    }

    public void setBankIcon(String bankIcon) {
        this.bankIcon = bankIcon;
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    /**
     * True only when bankCard and branchBankName are both non-null and non-empty. For example, a
     * card number with a null branch returns false.
     */
    public boolean hasBindBank() {
        return !TextUtils.isEmpty(bankCard) && !TextUtils.isEmpty(branchBankName);
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }


    /**
     * The order here must match the Parcel constructor exactly. bankCard, bankName, bankIcon and
     * branchBankName are written in an order that differs from the field declarations, so change
     * both methods together when adding or reordering fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.mobileStatus);
        dest.writeInt(this.pwdStatus);
        dest.writeInt(this.authStatus);
        dest.writeString(this.cardId);
        dest.writeString(this.cardName);
        dest.writeString(this.alipayStatus);
        dest.writeString(this.paySwitch);
        dest.writeString(this.bankCard);
        dest.writeString(this.bankName);
        dest.writeString(this.bankIcon);
        dest.writeString(this.branchBankName);
        dest.writeInt(this.applyStatus);
    }

    /**
     * Leaves every int at 0 and every String null, so isAuthSuccess and hasBindBank both return
     * false.
     */
    public SafeStepInfo() {
    }

    /**
     * Reads values in the same order writeToParcel wrote them. Any mismatch would put every later
     * value into the wrong field.
     */
    protected SafeStepInfo(Parcel in) {
        this.status = in.readInt();
        this.mobileStatus = in.readString();
        this.pwdStatus = in.readInt();
        this.authStatus = in.readInt();
        this.cardId = in.readString();
        this.cardName = in.readString();
        this.alipayStatus = in.readString();
        this.paySwitch = in.readString();
        this.bankCard = in.readString();
        this.bankName = in.readString();
        this.bankIcon = in.readString();
        this.branchBankName = in.readString();
        this.applyStatus = in.readInt();
    }

    /**
     * Required by the Parcelable contract. The platform calls createFromParcel to rebuild an
     * instance and newArray to allocate typed arrays.
     */
    public static final Parcelable.Creator<SafeStepInfo> CREATOR = new Parcelable.Creator<SafeStepInfo>() {
        @Override
        public SafeStepInfo createFromParcel(Parcel source) {
            return new SafeStepInfo(source);
        }

        @Override
        public SafeStepInfo[] newArray(int size) {
            return new SafeStepInfo[size];
        }
    };

    /**
     * Only the exact value 1 counts as authenticated. A value of 0, 2 or anything else returns
     * false.
     */
    public boolean isAuthSuccess(){
        return authStatus == 1;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
