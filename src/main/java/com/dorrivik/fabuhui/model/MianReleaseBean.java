/*
 * Holds one page of a listing response: a result status and note, a total page count, the name and
 * icon of one person, and a list of PublisherList entries, each describing a single posted item.
 * The fields have plain getters and setters with no checks or copying, so whatever a setter
 * receives is exactly what the matching getter returns. The nested PublisherList keeps all of its
 * values as strings, counts and coordinates included.
 */
package com.dorrivik.fabuhui.model;

import java.util.List;

public class MianReleaseBean {
    private String peopleName;

    public String getPeopleName() {
        return peopleName;
    }

    public void setPeopleName(String peopleName) {
        this.peopleName = peopleName;
    }

    public String getPeopleIcon() {
        return peopleIcon;
    }

    public void setPeopleIcon(String peopleIcon) {
        this.peopleIcon = peopleIcon;
    }

    /**
     * Declared below its accessors; Java lets members appear in any order, so the getter and
     * setter above still refer to this field.
     */
    private String peopleIcon;
    private String result;
    private String resultNote;
    /**
     * Primitive int, so it reads 0 when never set, which cannot be told apart from a real count of
     * zero.
     */
    private int totalPage;
    /**
     * Null until setPublisherList is called; the getter hands back this same list object, so
     * changes a caller makes to it are seen through the bean.
     */
    private List<PublisherList> publisherList;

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

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<PublisherList> getPublisherList() {
        return publisherList;
    }

    public void setPublisherList(List<PublisherList> publisherList) {
        this.publisherList = publisherList;
    }

    /**
     * One posted item, static nested, so it can be created without a MianReleaseBean instance. Its
     * counts and coordinates are text, so any arithmetic on them needs a parse first.
     */
    public static class PublisherList{
        private  String publisherId;//信息id
        private  String publisherIcon;//发布者头像
        private  String publisherName;//发布者名称
        private  String publisherPhone;//信息手机号
        private  String publisherTeyp;//发布类型
        private  String isTop;//是否存在置顶()
        private  String publisherContent;//信息内容
        private  String publisherTime;//信息发布时间
        private  String publisherAddress;//信息发布的地址
        private  String totalBrowsing;//浏览量
        private  String totalZan;//点赞量
        /**
         * Null until set; the getter returns this list itself rather than a copy.
         */
        private List<String> publisherPicture;//信息图片
        private String publisherInfoUrl;
        /**
         * Kept as text, unlike the Double coordinates of ReleaseInfo, so nothing here checks that
         * a value is numeric.
         */
        private String publisherLat;//纬度
        private String publisherLng;//经度
        private String personId;
        public String getPublisherLng() {
            return publisherLng;
        }

        public void setPublisherLng(String publisherLng) {
            this.publisherLng = publisherLng;
        }

        public String getPublisherLat() {
            return publisherLat;
        }

        public void setPublisherLat(String publisherLat) {
            this.publisherLat = publisherLat;
        }

        public String getPublisherInfoUrl() {
            return publisherInfoUrl;
        }

        public void setPublisherInfoUrl(String publisherInfoUrl) {
            this.publisherInfoUrl = publisherInfoUrl;
        }

        public String getPublisherId() {
            return publisherId;
        }

        public void setPublisherId(String publisherId) {
            this.publisherId = publisherId;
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

        public String getPublisherPhone() {
            return publisherPhone;
        }

        public void setPublisherPhone(String publisherPhone) {
            this.publisherPhone = publisherPhone;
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

        public String getPublisherContent() {
            return publisherContent;
        }

        public void setPublisherContent(String publisherContent) {
            this.publisherContent = publisherContent;
        }

        public String getPublisherTime() {
            return publisherTime;
        }

        public void setPublisherTime(String publisherTime) {
            this.publisherTime = publisherTime;
        }

        public String getPublisherAddress() {
            return publisherAddress;
        }

        public void setPublisherAddress(String publisherAddress) {
            this.publisherAddress = publisherAddress;
        }

        public String getTotalBrowsing() {
            return totalBrowsing;
        }

        public void setTotalBrowsing(String totalBrowsing) {
            this.totalBrowsing = totalBrowsing;
        }

        public String getTotalZan() {
            return totalZan;
        }

        public void setTotalZan(String totalZan) {
            this.totalZan = totalZan;
        }

        public List<String> getPublisherPicture() {
            return publisherPicture;
        }

        /**
         * Stores the given reference as is; passing null clears the pictures.
         */
        public void setPublisherPicture(List<String> publisherPicture) {
            this.publisherPicture = publisherPicture;
        }
    }
}
