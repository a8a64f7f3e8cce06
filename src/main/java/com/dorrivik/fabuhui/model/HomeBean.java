/*
 * Holds the home answer and also serves as a generic result holder. Besides the result code and
 * note, it carries an order id, fee and description texts, rotating ads, first-level categories
 * with nested second-level types, new stores, notices and news menus. Every field has only a
 * getter. All nested types are Serializable, so their entries can be passed between screens.
 */
package com.dorrivik.fabuhui.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页数据（getMianInfo），也是只有 result/resultNote 的通用结果
 */
public class HomeBean {
    /**
     * A text code; a check written as "0".equals(result) also handles a null value without
     * throwing.
     */
    private String result;//结果：0成功，1失败
    private String resultNote;//结果说明
    private String orderId;//订单号(置顶付费)
    private String annualFee;//城市合伙人年费
    private String describe;//城市合伙人说明
    /**
     * Fee values are strings, so any arithmetic or comparison needs parsing first.
     */
    private String applFee;//申请费
    private List<RotateAdvertisement> rotateAdvertisement;//轮播广告
    /**
     * The release grid shows Constant.mClassifyList, a list of these entries, in the order it
     * holds them.
     */
    private List<ClassifyList> classifyList;//一级分类
    private List<StoreList> storeList;//新上商家
    private List<MessageList> messageList;//公告
    private List<InformationMenu> informationMenu;//资讯菜单

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getAnnualFee() {
        return annualFee;
    }

    public String getDescribe() {
        return describe;
    }

    public String getApplFee() {
        return applFee;
    }

    public List<RotateAdvertisement> getRotateAdvertisement() {
        return rotateAdvertisement;
    }

    public List<ClassifyList> getClassifyList() {
        return classifyList;
    }

    public List<StoreList> getStoreList() {
        return storeList;
    }

    public List<MessageList> getMessageList() {
        return messageList;
    }

    public List<InformationMenu> getInformationMenu() {
        return informationMenu;
    }

    /**
     * 一条轮播广告（通过 Bundle 传给广告详情，所以要 Serializable）
     */
    public static class RotateAdvertisement implements Serializable {
        private String publisherInfoUrl;//广告链接
        private String promulgator;//发布人
        private String publisherContent;//广告内容
        private String promulgatorAddress;//地址
        private String promulgatorPhone;//电话
        private String publisherIcon;//头像
        private String publisherTime;//发布时间
        /**
         * The initializer supplies an empty list, so a picture reader needs no null check as long
         * as the object is built through its constructor.
         */
        private List<String> publisherPicture = new ArrayList<>();//广告图片(不为null)
        /**
         * Longitude and latitude are strings, so map or distance code must parse them and handle
         * empty or malformed text.
         */
        private String longitude;//经度
        private String latitude;//纬度

        public String getPublisherInfoUrl() {
            return publisherInfoUrl;
        }

        public String getPromulgator() {
            return promulgator;
        }

        public String getPublisherContent() {
            return publisherContent;
        }

        public String getPromulgatorAddress() {
            return promulgatorAddress;
        }

        public String getPromulgatorPhone() {
            return promulgatorPhone;
        }

        public String getPublisherIcon() {
            return publisherIcon;
        }

        public String getPublisherTime() {
            return publisherTime;
        }

        public List<String> getPublisherPicture() {
            return publisherPicture;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getLatitude() {
            return latitude;
        }
    }

    /**
     * 一级分类
     */
    public static class ClassifyList implements Serializable {
        /**
         * This id is sent to the release page together with the chosen second-level id, so both
         * ids must come from the same category.
         */
        private String firstClassifyId;//一级分类id
        private String firstClassifyTitle;//一级分类名称
        private String firstClassifyIcon;//一级分类图标
        /**
         * Each element holds a second-level id and title. ReleaseFragment lists them in the type
         * dialog and forwards the chosen one's id and title along with this category's id.
         */
        private List<FirstClassifyList> firstClassifyList;//二级分类

        public String getFirstClassifyId() {
            return firstClassifyId;
        }

        public String getFirstClassifyTitle() {
            return firstClassifyTitle;
        }

        public String getFirstClassifyIcon() {
            return firstClassifyIcon;
        }

        public List<FirstClassifyList> getFirstClassifyList() {
            return firstClassifyList;
        }

        /**
         * 二级分类
         */
        public static class FirstClassifyList implements Serializable {
            private String secondClassifyId;//二级分类id
            private String secondClassifyTitle;//二级分类名称

            public String getSecondClassifyId() {
                return secondClassifyId;
            }

            public String getSecondClassifyTitle() {
                return secondClassifyTitle;
            }
        }
    }

    /**
     * 新上商家
     */
    public static class StoreList implements Serializable {
        /**
         * Constant.mStoreList holds entries of this type.
         */
        private String storeId;//商家id
        private String storeTitle;//商家名称
        private String storeIcon;//商家图标

        public String getStoreId() {
            return storeId;
        }

        public String getStoreTitle() {
            return storeTitle;
        }

        public String getStoreIcon() {
            return storeIcon;
        }
    }

    /**
     * 公告
     */
    public static class MessageList implements Serializable {
        private String messageTitle;//公告标题
        private String messageLink;//公告链接

        public String getMessageTitle() {
            return messageTitle;
        }

        public String getMessageLink() {
            return messageLink;
        }
    }

    /**
     * 资讯菜单
     */
    public static class InformationMenu implements Serializable {
        private String informationMenuid;//菜单id
        private String informationMenuName;//菜单名称

        public String getInformationMenuid() {
            return informationMenuid;
        }

        public String getInformationMenuName() {
            return informationMenuName;
        }
    }
}
