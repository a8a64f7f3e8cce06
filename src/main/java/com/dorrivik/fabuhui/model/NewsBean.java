/*
 * Holds either a page of news or one news item: the result code and note, the page count and the
 * entries. The same entry type serves both the list and the detail view.
 */
package com.dorrivik.fabuhui.model;

import java.util.List;

/**
 * 资讯列表（getInformation），也是一条资讯（getInformationInfo）
 */
public class NewsBean {
    private String result;//结果：0成功，1失败
    private String resultNote;//结果说明
    /**
     * Compare the requested page with this number to learn whether more pages remain; page 3 of 3
     * is the last.
     */
    private int totalPage;//总页数
    private List<InformationList> informationList;//资讯列表

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<InformationList> getInformationList() {
        return informationList;
    }

    /**
     * 一条资讯
     */
    public static class InformationList {
        /**
         * These fields match those of Mineinformation.InformationList, but the two are separate
         * types and cannot stand in for each other.
         */
        private String informationID;//资讯id
        private String informationTitle;//标题
        private String informationSource;//来源
        private String informationReadNum;//阅读量
        private String informationTime;//时间
        private String informationContent;//正文(详情才有)

        public String getInformationID() {
            return informationID;
        }

        public String getInformationTitle() {
            return informationTitle;
        }

        public String getInformationSource() {
            return informationSource;
        }

        public String getInformationReadNum() {
            return informationReadNum;
        }

        public String getInformationTime() {
            return informationTime;
        }

        public String getInformationContent() {
            return informationContent;
        }
    }
}
