package com.dorrivik.fabuhui.bean;

import java.util.List;

/**
 * 附近的信息（getNearInfoList）
 */
public class NearListBean {
    private String result;//结果：0成功，1失败
    private String resultNote;//结果说明
    private int totalPage;//总页数
    private List<NearBean> infoList;//信息列表

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<NearBean> getInfoList() {
        return infoList;
    }

    /**
     * 附近的一条信息
     */
    public static class NearBean {
        private String publisherId;//信息id
        private String publisherIcon;//发布者头像
        private String publisherName;//发布者名称
        private String publisherPhone;//信息手机号
        private String publisherTeyp;//发布类型
        private String isTop;//是否置顶(1=置顶)
        private String publisherContent;//信息内容
        private String publisherTime;//信息发布时间
        private String distance;//距离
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

        public String getDistance() {
            return distance;
        }

        public List<String> getPublisherPicture() {
            return publisherPicture;
        }
    }
}
