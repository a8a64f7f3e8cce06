/*
 * Holds the user's saved stores and saved posts. Saved posts reuse the post type of the home list
 * by subclassing it and add no fields.
 */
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
        /**
         * The score is a float here, while StoreListBase keeps its store score as text, so code
         * shared between the two needs a conversion.
         */
        private float businessScore;//综合评分
        private String businessPopularity;//人气
        /**
         * The phone number is text, so leading zeros and symbols survive.
         */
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
     * 收藏的信息：与首页列表的帖子同样的字段
     */
    public static class PublisherList extends MianReleaseBean.PublisherList {
    }
}
