/*
 * Holds the answer to the nearby-posts request: a result code and note, the page count and the
 * posts. Each post adds a distance string to the fields it inherits. No code here sets any field,
 * since every field has only a getter.
 */
package com.dorrivik.fabuhui.bean;

import com.dorrivik.fabuhui.model.MianReleaseBean;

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
     * 附近的一条信息：帖子的字段加上距离
     */
    public static class NearBean extends MianReleaseBean.PublisherList {
        private String distance;//距离

        public String getDistance() {
            return distance;
        }
    }
}
