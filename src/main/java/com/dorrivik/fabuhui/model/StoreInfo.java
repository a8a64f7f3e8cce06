/*
 * Holds the details of one business as read-only values: result status and note, identity, banner
 * and detail images, logo, score, view count, address and coordinates, phone, opening and closing
 * times, several amenity fields, an introduction and a collection flag. The class has getters
 * only, and none of its methods assign a field, so each getter returns null unless the field is
 * written from outside these methods.
 */
package com.dorrivik.fabuhui.model;

import java.util.List;

public class StoreInfo {
    private String result;
    private String resultNote;
    private String businessId;//商家ID
    private List<String> businessBanner;//商家滚动图
    private List<String> businessDatile;//商家的详情图片
    private String businessLogo;//商家logo
    private String businessName;//商家名称
    private String businessScore;//商家综合评分

    private String totalBrowsing;//浏览量
    private String businessAddress;//商家所在地址
    /**
     * Boxed Double, so it may be null, yet getBusinesslongitude unboxes it to a primitive double.
     */
    private Double businesslongitude;//商家所在经度
    private Double businesslatitude;//商家所在纬度

    private String businessPhone;
    private String openDoorTime;
    private String closeDoorTime;

    /**
     * The amenity values from here through sofaLeisure are plain strings; no allowed values are
     * checked here.
     */
    private String cardPayment;//是否刷卡
    private String freeWIFI;
    private String freeParking;//是否免费停车
    private String noSmoking;
    private String provideRooms;
    private String sofaLeisure;

    private String businessIntroduce;
    private String isCollection;//是否收藏

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public String getBusinessId() {
        return businessId;
    }

    public List<String> getBusinessBanner() {
        return businessBanner;
    }

    public String getBusinessLogo() {
        return businessLogo;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getBusinessScore() {
        return businessScore;
    }

    public String getTotalBrowsing() {
        return totalBrowsing;
    }

    public String getBusinessAddress() {
        return businessAddress;
    }

    /**
     * Returns a primitive double by unboxing the Double field, so calling this while the field is
     * null throws NullPointerException; the latitude getter behaves the same way.
     */
    public double getBusinesslongitude() {
        return businesslongitude;
    }

    public double getBusinesslatitude() {
        return businesslatitude;
    }

    public String getBusinessPhone() {
        return businessPhone;
    }

    public String getOpenDoorTime() {
        return openDoorTime;
    }

    public String getCloseDoorTime() {
        return closeDoorTime;
    }

    public String getCardPayment() {
        return cardPayment;
    }

    public String getFreeWIFI() {
        return freeWIFI;
    }

    public String getFreeParking() {
        return freeParking;
    }

    public String getNoSmoking() {
        return noSmoking;
    }

    public String getProvideRooms() {
        return provideRooms;
    }

    public String getSofaLeisure() {
        return sofaLeisure;
    }

    public String getBusinessIntroduce() {
        return businessIntroduce;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public List<String> getBusinessDatile() {
        return businessDatile;
    }
}
