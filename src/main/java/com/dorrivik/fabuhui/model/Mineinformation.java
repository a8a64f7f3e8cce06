/*
 * Describes the user's news list. Each entry has an id, title, source, read count and time, all
 * strings with getters only.
 */
package com.dorrivik.fabuhui.model;

import java.util.List;

/**
 * 我的资讯
 */
public class Mineinformation {
    private List<InformationList> informationList;//资讯列表

    /**
     * 一条资讯
     */
    public static class InformationList {
        private String informationID;//资讯id
        private String informationTitle;//标题
        private String informationSource;//来源
        /**
         * The read count is text, so sorting or adding needs parsing first; as strings, "1200"
         * sorts before "300".
         */
        private String informationReadNum;//阅读量
        private String informationTime;//时间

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
    }
}
