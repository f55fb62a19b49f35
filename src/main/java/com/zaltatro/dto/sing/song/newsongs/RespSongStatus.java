/*
 * Holds the status of a song request: status code and text, payment type and description,
 * evaluation and frequency flags, privilege data, hashes, a topic URL and a nested payment
 * parameter object. It is Parcelable. Its Parcel constructor and writeToParcel move all twenty
 * fields in one fixed order. Some getters transform the stored value rather than returning it as
 * is. getFeatureHash normalises its value, and the two String privilege fields are stored as text
 * but read back as int through StringUtils.parseInt. Parcelling always stores the raw fields, so
 * those transformations are applied again each time a getter is called after unparcelling.
 */
package com.zaltatro.dto.sing.song.newsongs;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.framework.common.entity.SingleSongBuyTranPram;

public class RespSongStatus implements Parcelable{

    private int status;
    private String statusDesc;
    private int payType; //支付类型 1:KB额度 2:酷币 0:已支付
    private String payDesc;  //完整的购买歌曲描述
    private int needEvaluate; //是否需要测评(测评标志 0:不需要测评 1:需要测评)
    private int	isFreq;   //频率限制
    /**
     * Kept as a String, with getComposePrivilege converting it on every call. It is separate from
     * the int field comOriginPrivilege, which has its own getter.
     */
    private String composePrivilege;  //演唱人准入特权的翻译
    /**
     * Kept as a String and converted by getAccOriginPrivilege. It is separate from the int field
     * accoOriginPrivilege.
     */
    private String accOriginPrivilege;//伴奏/原唱 准入特权的翻译
    private String composePriDesc;  //演唱人准入特权的说明
    private String accOriginPriDesc; //伴奏/原唱 准入特权的说明
    private int comOriginPrivilege; //演唱人准入特权
    private int accoOriginPrivilege;  //伴奏/原唱 准入特权
    private String featureHash;  //专版hash
    private int reportTypeValue; //评价分类ID
    private int memberPrivilege; //会员特权 0 无权限 1有权限
    private int unableNextStep;   //不可进行下一步
    private String composeHash;
    private String accOriginHash;

    private String topicUrl;//专题地址
    /**
     * 单曲KB支付需要的字段
     */
    private SingleSongBuyTranPram singleSongBuyTranPram;

    public RespSongStatus() {
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getPayDesc() {
        return payDesc;
    }

    public void setPayDesc(String payDesc) {
        this.payDesc = payDesc;
    }

    public int getNeedEvaluate() {
        return needEvaluate;
    }

    public void setNeedEvaluate(int needEvaluate) {
        this.needEvaluate = needEvaluate;
    }

    public int getIsFreq() {
        return isFreq;
    }

    public void setIsFreq(int isFreq) {
        this.isFreq = isFreq;
    }

    public String getFeatureHash() {
        // Treats null and "0" alike and returns "" for both. Any other value, such as "ab", is
        // returned unchanged. The field itself keeps the raw value.
        return featureHash != null && !"0".equals(featureHash) ? featureHash : "";
    }

    public void setFeatureHash(String featureHash) {
        this.featureHash = featureHash;
    }


    public int getComposePrivilege() {
        // The setter takes a String while this getter returns int. The conversion is done by
        // StringUtils.parseInt with 1 as its second argument, each time the getter is called.
        return StringUtils.parseInt(composePrivilege, 1);
    }

    public void setComposePrivilege(String composePrivilege) {
        this.composePrivilege = composePrivilege;
    }

    public int getAccOriginPrivilege() {
        // Converted the same way as getComposePrivilege, from the String set by
        // setAccOriginPrivilege, with 1 as the second argument.
        return StringUtils.parseInt(accOriginPrivilege, 1);
    }

    public void setAccOriginPrivilege(String accOriginPrivilege) {
        this.accOriginPrivilege = accOriginPrivilege;
    }

    public String getComposePriDesc() {
        return composePriDesc;
    }

    public void setComposePriDesc(String composePriDesc) {
        this.composePriDesc = composePriDesc;
    }

    public String getAccOriginPriDesc() {
        return accOriginPriDesc;
    }

    public void setAccOriginPriDesc(String accOriginPriDesc) {
        this.accOriginPriDesc = accOriginPriDesc;
    }

    public int getComOriginPrivilege() {
        return comOriginPrivilege;
    }

    public void setComOriginPrivilege(int comOriginPrivilege) {
        this.comOriginPrivilege = comOriginPrivilege;
    }

    public int getAccoOriginPrivilege() {
        return accoOriginPrivilege;
    }

    public void setAccoOriginPrivilege(int accoOriginPrivilege) {
        this.accoOriginPrivilege = accoOriginPrivilege;
    }

    public int getReportTypeValue() {
        return reportTypeValue;
    }

    public void setReportTypeValue(int reportTypeValue) {
        this.reportTypeValue = reportTypeValue;
    }

    public int getMemberPrivilege() {
        return memberPrivilege;
    }

    public void setMemberPrivilege(int memberPrivilege) {
        this.memberPrivilege = memberPrivilege;
    }

    public int getUnableNextStep() {
        return unableNextStep;
    }

    public void setUnableNextStep(int unableNextStep) {
        this.unableNextStep = unableNextStep;
    }

    public String getComposeHash() {
        return composeHash;
    }

    public void setComposeHash(String composeHash) {
        this.composeHash = composeHash;
    }

    public String getAccOriginHash() {
        return accOriginHash;
    }

    public void setAccOriginHash(String accOriginHash) {
        this.accOriginHash = accOriginHash;
    }

    public String getTopicUrl() {
        return topicUrl;
    }

    public void setTopicUrl(String topicUrl) {
        this.topicUrl = topicUrl;
    }

    public SingleSongBuyTranPram getSingleSongBuyTranPram() {
        return singleSongBuyTranPram;
    }

    public void setSingleSongBuyTranPram(SingleSongBuyTranPram singleSongBuyTranPram) {
        this.singleSongBuyTranPram = singleSongBuyTranPram;
    }

    /**
     * 0 means the parcelled contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the nineteen int and String fields and then the nested object, in exactly the order
     * writeToParcel writes them. A field added to one method must be added at the same position in
     * the other.
     */
    protected RespSongStatus(Parcel in) {
        status = in.readInt();
        statusDesc = in.readString();
        payType = in.readInt();
        payDesc = in.readString();
        needEvaluate = in.readInt();
        isFreq = in.readInt();
        composePrivilege = in.readString();
        accOriginPrivilege = in.readString();
        composePriDesc = in.readString();
        accOriginPriDesc = in.readString();
        comOriginPrivilege = in.readInt();
        accoOriginPrivilege = in.readInt();
        // Restores the raw featureHash, so a stored "0" survives the round trip and getFeatureHash
        // still reports it as "".
        featureHash = in.readString();
        reportTypeValue = in.readInt();
        memberPrivilege = in.readInt();
        unableNextStep = in.readInt();
        composeHash = in.readString();
        accOriginHash = in.readString();
        topicUrl = in.readString();
        // Read last to match the final writeParcelable. The nested object is created using the
        // class loader of RespSongStatus.
        singleSongBuyTranPram=in.readParcelable(RespSongStatus.class.getClassLoader());
    }

    /**
     * Android uses this to rebuild instances. createFromParcel delegates to the protected
     * constructor, and newArray returns null-filled slots.
     */
    public static final Creator<RespSongStatus> CREATOR = new Creator<RespSongStatus>() {
        @Override
        public RespSongStatus createFromParcel(Parcel in) {
            return new RespSongStatus(in);
        }

        @Override
        public RespSongStatus[] newArray(int size) {
            return new RespSongStatus[size];
        }
    };


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(statusDesc);
        dest.writeInt(payType);
        dest.writeString(payDesc);
        dest.writeInt(needEvaluate);
        dest.writeInt(isFreq);
        // Writes the raw privilege strings, not the parsed ints, so the Parcel constructor reads
        // them back with readString.
        dest.writeString(composePrivilege);
        dest.writeString(accOriginPrivilege);
        dest.writeString(composePriDesc);
        dest.writeString(accOriginPriDesc);
        dest.writeInt(comOriginPrivilege);
        dest.writeInt(accoOriginPrivilege);
        // Writes the field itself rather than getFeatureHash(), so null and "0" are kept as
        // distinct values in the parcel.
        dest.writeString(featureHash);
        dest.writeInt(reportTypeValue);
        dest.writeInt(memberPrivilege);
        dest.writeInt(unableNextStep);
        dest.writeString(composeHash);
        dest.writeString(accOriginHash);
        dest.writeString(topicUrl);
        // Written last so that the constructor can read it last. A null value round-trips as null.
        dest.writeParcelable(singleSongBuyTranPram,flags);
    }
}
