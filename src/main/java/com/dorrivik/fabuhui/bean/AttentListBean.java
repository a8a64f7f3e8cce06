/*
 * Read-only response model for one page of followed people; it has no setters, so its fields are
 * filled only by deserialization and read through the getters.
 */
package com.dorrivik.fabuhui.bean;

import java.util.List;

/**
 * 我的关注列表（getMyAttentionList）
 */
public class AttentListBean {
    /**
     * This is a String, so success is checked against "0", not the number 0.
     */
    private String result;//结果：0成功，1失败
    private String resultNote;//结果说明
    /**
     * Stays 0 if the response omits it, since an int cannot be null.
     */
    private int totalPage;//总页数
    /**
     * Stays null if the response omits it, so callers must handle a null list.
     */
    private List<AttentBean> attentionList;//关注的人

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<AttentBean> getAttentionList() {
        return attentionList;
    }

    /**
     * 关注的一个人
     */
    public static class AttentBean {
        private String personId;//被关注人的id
        private String nickName;//昵称
        private String userIcon;//头像

        public String getPersonId() {
            return personId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getUserIcon() {
            return userIcon;
        }
    }
}
