/*
 * Holds the fields of one funnel event, with fluent setters that return this so calls can be
 * chained. The id constructor derives exposed from the button id. The no-argument constructor
 * leaves every id at 0 and exposed false until they are set. buildHashValue is a standalone helper
 * for composing the hash string.
 */
package com.zaltatro.framework.statistics.kpi.entity;

import android.text.TextUtils;

import com.zaltatro.common.utils.LogUtils;

public class FunnelEntity{
    int sourceId;
    int buttonId;
    int pageId;
    String hash;
    String extContent;
    //是否是曝光数据
    boolean exposed;
    //订单号
    String orderNumber;
    //上一级来源
    String preSource;

    public FunnelEntity(){
    }

    public FunnelEntity(int sourceId,int pageId,String hash,int buttonId){
        this.exposed=false;
        this.sourceId=sourceId;
        this.pageId=pageId;
        this.hash=hash;
        this.buttonId=buttonId;
        // A button id of -1 means no button, so the event is an exposure; any other value,
        // including 0, makes it a click.
        if (buttonId!=-1){
            this.exposed=false;
        }else{
            this.exposed=true;//没有按钮id的都是曝光
        }
    }

    public int getSourceId(){
        return sourceId;
    }

    public FunnelEntity setSourceId(int sourceId){
        this.sourceId=sourceId;
        return this;
    }

    public int getButtonId(){
        return buttonId;
    }

    public FunnelEntity setButtonId(int buttonId){
        this.buttonId=buttonId;
        return this;
    }

    public int getPageId(){
        return pageId;
    }

    public FunnelEntity setPageId(int pageId){
        this.pageId=pageId;
        return this;
    }

    public String getExtContent(){
        return extContent;
    }

    public FunnelEntity setExtContent(String extContent){
        this. extContent=extContent;
        return this;
    }

    public String getHash(){
        return hash;
    }

    public FunnelEntity setHash(String hashValue){
        this.hash=hashValue;
        return this;
    }

    /**
     * 拼接hash值，两者都为空时返回空串
     */
    public static String buildHashValue(String firstValue,long secondValue){
        // Returns "" only when the text is null or empty and the number is 0; otherwise it joins
        // them with a comma, e.g. ("ab", 0) gives "ab,", (null, 5) gives ",5", ("ab", 5) gives
        // "ab,5".
        String hashValue= "";
        if (!TextUtils.isEmpty(firstValue) || secondValue!=0){
            // Null text becomes "" so that concat works when only the number is present.
            if (firstValue==null) {
                firstValue="";
            }
            String tempSecondValue="";
            if (secondValue!=0) {
                tempSecondValue=String.valueOf(secondValue);
            }
            hashValue=firstValue.concat(",").concat(tempSecondValue);
            if (LogUtils.isDebug) LogUtils.debug("xyz-log","setHashValue:"+ hashValue);
        }
        return hashValue;
    }

    public boolean isExposed(){
        return exposed;
    }

    /**
     * Not chained like the other setters, and it overrides whatever the constructor derived from
     * the button id.
     */
    public void setExposed(boolean exposed){
        this.exposed=exposed;
    }

    public FunnelEntity setPreSource(String preSource) {
        this.preSource = preSource;
        return this;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public FunnelEntity setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
        return this;
    }
}
