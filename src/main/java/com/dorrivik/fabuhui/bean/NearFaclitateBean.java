/*
 * Response model for one page of nearby convenience services, each with icon, name, address,
 * coordinates and phone. Fields are read-only and filled by deserialization.
 */
package com.dorrivik.fabuhui.bean;

import java.util.List;

/**
 * 附近的便民服务（getNearConvList）
 */
public class NearFaclitateBean {
    private String result;//结果：0成功，1失败
    private String resultNote;//结果说明
    /**
     * Stays 0 when absent, since an int field cannot be null.
     */
    private int totalPage;//总页数
    private List<NearInfoBean> infoList;//服务列表

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<NearInfoBean> getInfoList() {
        return infoList;
    }

    /**
     * 一个便民服务
     */
    public static class NearInfoBean {
        private String convIcon;//图标
        private String convName;//名称
        private String convAddress;//地址
        /**
         * Coordinates are strings here; parse them before any numeric use such as computing a
         * distance.
         */
        private String lat;//纬度
        private String lng;//经度
        /**
         * Kept as text, which preserves leading zeros and signs such as + that a number type would
         * lose.
         */
        private String telNum;//电话

        public String getConvIcon() {
            return convIcon;
        }

        public String getConvName() {
            return convName;
        }

        public String getConvAddress() {
            return convAddress;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getTelNum() {
            return telNum;
        }
    }
}
