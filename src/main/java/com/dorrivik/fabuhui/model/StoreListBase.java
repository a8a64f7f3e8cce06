/*
 * Holds a page of stores: a result code and note, the page count, and for each store its id, logo,
 * name, address, score, popularity, distance and phone, all as text.
 */
package com.dorrivik.fabuhui.model;

import java.util.List;

/**
 * 商家列表（getStore）
 */
public class StoreListBase {
    private String result;//结果：0成功，1失败
    private String resultNote;//结果说明
    private int totalPage;//总页数
    private List<StoreList> storeList;//商家列表

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<StoreList> getStoreList() {
        return storeList;
    }

    /**
     * 一个商家
     */
    public static class StoreList {
        private String businessId;//商家id
        private String businessLogo;//商家logo
        private String businessName;//商家名称
        private String businessAddress;//商家地址
        /**
         * A numeric score kept as text. A rating display must parse it, for example with
         * Float.parseFloat("4.5"), and catch NumberFormatException for empty or bad values.
         */
        private String businessScore;//综合评分(数字)
        private String businessPopularity;//人气
        /**
         * The distance arrives with each store in the answer; nothing here computes it from a
         * location.
         */
        private String businessDistance;//距离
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

        public String getBusinessScore() {
            return businessScore;
        }

        public String getBusinessPopularity() {
            return businessPopularity;
        }

        public String getBusinessDistance() {
            return businessDistance;
        }

        public String getBusinessPhone() {
            return businessPhone;
        }
    }
}
