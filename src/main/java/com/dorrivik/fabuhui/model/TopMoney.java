/*
 * Models the answer to the pin-price request: a result code with its note, plus the pin options on
 * offer. Each option has an id, a price in yuan and a number of days. Every value is held as a
 * string and read through getters, and nothing here parses or checks them.
 */
package com.dorrivik.fabuhui.model;

import java.util.List;

/**
 * 置顶价格（getTopMoney）
 */
public class TopMoney {
    private String result;//结果：0成功，1失败
    private String resultNote;//结果说明
    private List<TopList> topList;//置顶选项

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public List<TopList> getTopList() {
        return topList;
    }

    /**
     * 一个置顶选项
     */
    public static class TopList {
        private String topID;//置顶选项id
        private String topMoney;//价格(元)
        private String topTime;//置顶天数

        public String getTopID() {
            return topID;
        }

        public String getTopMoney() {
            return topMoney;
        }

        public String getTopTime() {
            return topTime;
        }
    }
}
