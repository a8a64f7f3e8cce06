package com.dorrivik.fabuhui.model;

import java.util.List;

/**
 * 我的收藏
 */
public class MyCollection {
    private List<StoreList> storeList;//收藏的商家
    private List<PublisherList> publisherList;//收藏的信息

    /**
     * 收藏的商家
     */
    public static class StoreList {
        private String businessId;//商家id
        private String businessLogo;//商家logo
        private String businessName;//商家名称
        private String businessAddress;//商家地址
        private float businessScore;//综合评分
        private String businessPopularity;//人气
        private String businessPhone;//商家电话

        public String getBusinessId() {
            return businessId;
        }

        public String getBusinessLogo() {
            return businessLogo;
        }

        public String getBusinessName() {
            return businessName;
        }

        public String getBusinessAddress() {
            return businessAddress;
        }

        public float getBusinessScore() {
            return businessScore;
        }

        public String getBusinessPopularity() {
            return businessPopularity;
        }

        public String getBusinessPhone() {
            return businessPhone;
        }
    }

    /**
     * 收藏的信息
     */
    public static class PublisherList {
        private String publisherId;//信息id
        private String publisherIcon;//发布者头像
        private String publisherName;//发布者名称
        private String publisherPhone;//信息手机号
        private String publisherTeyp;//发布类型
        private String isTop;//是否置顶(1=置顶)
        private String publisherContent;//信息内容
        private String publisherTime;//信息发布时间
        private String publisherAddress;//信息发布的地址
        private List<String> publisherPicture;//信息图片

        public String getPublisherId() {
            return publisherId;
        }

        public String getPublisherIcon() {
            return publisherIcon;
        }

        public String getPublisherName() {
            return publisherName;
        }

        public String getPublisherPhone() {
            return publisherPhone;
        }

        public String getPublisherTeyp() {
            return publisherTeyp;
        }

        public String getIsTop() {
            return isTop;
        }

        public String getPublisherContent() {
            return publisherContent;
        }

        public String getPublisherTime() {
            return publisherTime;
        }

        public String getPublisherAddress() {
            return publisherAddress;
        }

        public List<String> getPublisherPicture() {
            return publisherPicture;
        }
    }
}
