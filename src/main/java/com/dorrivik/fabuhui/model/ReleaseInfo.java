/*
 * Carries the details of one posted item together with a result status and note: publisher
 * identity and contact, content, time, address, pictures, view count, the icons of those who liked
 * it, several fields named with an is prefix, coordinates and link fields. Values are stored as
 * given, with no validation or copying. Most values are strings, while longitude and latitude are
 * Double objects that have getters but no setters in this class.
 */
package com.dorrivik.fabuhui.model;

import java.util.List;

public class ReleaseInfo {
    private  String publisherId;//信息id
    private  String publisherIcon;//发布者头像
    private  String publisherName;//发布者名称
    private  String publisherPhone;
    private  String publisherTeyp;//发布类型
    private  String isTop;//是否存在置顶()
    private  String publisherContent;//信息内容
    private  String publisherTime;//信息发布时间
    private  String publisherAddress;//信息发布的地址
    /**
     * A string, so numeric comparison or incrementing needs parsing first.
     */
    private  String totalBrowsing;//浏览量
    /**
     * Separate from isDianZan below; the two are set and read independently and nothing here keeps
     * them in step.
     */
    private  String isZan;//是否点赞
    private  String isCollection;//是否收藏
    private List<String> publisherPicture;//信息图片
    private String result;
    private String resultNote;
    /**
     * Null until setZanIcon is called; the getter returns the same list object.
     */
    private List<String> zanIcon;//点赞的头像
    /**
     * Boxed Double that stays null until assigned; being private with no setter, nothing in this
     * class writes it, so a caller must allow for null.
     */
    private Double longitude;//经度
    private Double latitude;//纬度
    /**
     * publisherInfoUrl and shareUrl are separate fields; nothing here derives one from the other.
     */
    private String publisherInfoUrl;
    private String isGuanZhu;
    private String isDianZan;
    private String personId; //发布人的id


    /**
     * Returns null until setShareUrl is called; the field it reads is declared after this pair of
     * methods.
     */
    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    private String shareUrl;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getIsDianZan() {
        return isDianZan;
    }

    public void setIsDianZan(String isDianZan) {
        this.isDianZan = isDianZan;
    }

    public String getIsGuanZhu() {
        return isGuanZhu;
    }

    public void setIsGuanZhu(String isGuanZhu) {
        this.isGuanZhu = isGuanZhu;
    }

    public String getPublisherInfoUrl() {
        return publisherInfoUrl;
    }

    public void setPublisherInfoUrl(String publisherInfoUrl) {
        this.publisherInfoUrl = publisherInfoUrl;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public void setResultNote(String resultNote) {
        this.resultNote = resultNote;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    public String getIsZan() {
        return isZan;
    }

    public void setIsZan(String isZan) {
        this.isZan = isZan;
    }

    public String getPublisherIcon() {
        return publisherIcon;
    }

    public void setPublisherIcon(String publisherIcon) {
        this.publisherIcon = publisherIcon;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    public String getPublisherTeyp() {
        return publisherTeyp;
    }

    public void setPublisherTeyp(String publisherTeyp) {
        this.publisherTeyp = publisherTeyp;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public String getPublisherAddress() {
        return publisherAddress;
    }

    public void setPublisherAddress(String publisherAddress) {
        this.publisherAddress = publisherAddress;
    }

    /**
     * May return null, since the field is a Double with no writer in this class; unboxing the
     * result to a double would then throw NullPointerException.
     */
    public Double getLongitude() {
        return longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public String getPublisherContent() {
        return publisherContent;
    }

    public void setPublisherContent(String publisherContent) {
        this.publisherContent = publisherContent;
    }

    public List<String> getPublisherPicture() {
        return publisherPicture;
    }

    public void setPublisherPicture(List<String> publisherPicture) {
        this.publisherPicture = publisherPicture;
    }

    public String getTotalBrowsing() {
        return totalBrowsing;
    }

    public void setTotalBrowsing(String totalBrowsing) {
        this.totalBrowsing = totalBrowsing;
    }

    public List<String> getZanIcon() {
        return zanIcon;
    }

    /**
     * Stores the caller's list reference as is, so later edits to that list show up through
     * getZanIcon.
     */
    public void setZanIcon(List<String> zanIcon) {
        this.zanIcon = zanIcon;
    }


    public String getPublisherPhone() {
        return publisherPhone;
    }

    public void setPublisherPhone(String publisherPhone) {
        this.publisherPhone = publisherPhone;
    }

    public String getPublisherTime() {
        return publisherTime;
    }

    public void setPublisherTime(String publisherTime) {
        this.publisherTime = publisherTime;
    }
}
