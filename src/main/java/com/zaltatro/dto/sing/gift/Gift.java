package com.zaltatro.dto.sing.gift;

public class Gift {
    private String img;
    private String name;
    private int price;
    private int id;
    private String comboId;
    private int type;
    private int isFree;
    private long senderId;
    private long receiverId;
    private int giftCount;
    private int bigGiftId;
    private String bigGiftMiddlePack;
    private String bigGiftHighPack;
    private int bigGiftVersion;
    private String hot;
    private String tagImg;
    private int couponNum;
    private int warehouseDuration;
    private int leftHours;

    public String getImg() {
        return img;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getComboId() {
        return comboId;
    }

    public int getType() {
        return type;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public long getSenderId() {
        return senderId;
    }

    public long getReceiverId() {
        return receiverId;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setComboId(String comboId) {
        this.comboId = comboId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public void setReceiverId(long receiverId) {
        this.receiverId = receiverId;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public int getBigGiftId() {
        return bigGiftId;
    }

    public String getBigGiftMiddlePack() {
        return bigGiftMiddlePack;
    }

    public String getBigGiftHighPack() {
        return bigGiftHighPack;
    }

    public int getBigGiftVersion() {
        return bigGiftVersion;
    }

    public String getHot() {
        return hot;
    }

    public String getTagImg() {
        return tagImg;
    }

    public int getCouponNum() {
        return couponNum;
    }

    public int getWarehouseDuration() {
        return warehouseDuration;
    }

    public int getLeftHours() {
        return leftHours;
    }

}
