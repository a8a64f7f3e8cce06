/*
 * Describes the user's own posts as a list of flat records, made of strings plus a list of picture
 * strings. Every value is read through a getter, and none can be set from code here.
 */
package com.dorrivik.fabuhui.model;

import java.io.Serializable;
import java.util.List;

/**
 * 我的发布
 */
public class MinePublisher {
    private List<PublisherList> publisherList;//我的发布列表

    /**
     * 我发布的一条信息（修改时通过 Intent 传给发布页，所以要 Serializable）
     */
    public static class PublisherList implements Serializable {
        private String publisherId;//信息id
        private String publisherIcon;//发布者头像
        private String publisherName;//发布者名称
        private String publisherPhone;//信息手机号
        private String publisherTeyp;//发布类型
        /**
         * A text flag; "1".equals(isTop) is false for null or any other value.
         */
        private String isTop;//是否置顶(1=置顶)
        private String publisherContent;//信息内容
        private String publisherTime;//信息发布时间
        private String publisherAddress;//信息发布的地址
        private String publisherInfoUrl;//信息链接
        /**
         * Country, province and city are separate strings, so the caller must join them to build
         * an address line.
         */
        private String country;//国家
        private String province;//省份
        private String city;//城市
        /**
         * The pictures travel with the post when it is serialized, so the List instance itself
         * must be serializable, as ArrayList is.
         */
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

        public String getPublisherInfoUrl() {
            return publisherInfoUrl;
        }

        public String getCountry() {
            return country;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public List<String> getPublisherPicture() {
            return publisherPicture;
        }
    }
}
