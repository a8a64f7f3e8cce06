/*
 * Response model for one page of comments involving the user. Each entry carries the commenter,
 * the text, the commented post's content and a level that gives the direction. Fields have no
 * setters and are filled by deserialization.
 */
package com.dorrivik.fabuhui.bean;

import java.util.List;

/**
 * 我的评论列表（getMyCmtList），也是回复评论（cmtReply）的结果
 */
public class CommentListBean {
    private String result;//结果：0成功，1失败
    private String resultNote;//结果说明
    /**
     * Stays 0 when absent, because an int field cannot be null.
     */
    private int totalPage;//总页数
    /**
     * Null when the response has no list, so check it before iterating.
     */
    private List<MyCommentBean> infoList;//评论列表

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<MyCommentBean> getInfoList() {
        return infoList;
    }

    /**
     * 一条评论
     */
    public static class MyCommentBean {
        private String nickName;//昵称
        private String userIcon;//头像
        private String commentContent;//评论内容
        private String commentTime;//评论时间
        private String infoContent;//被评论的信息内容
        /**
         * Compare as text with "1"; any other value, null included, counts as a reply by me.
         */
        private String commentLevel;//1=回复我，其他=我回复

        public String getNickName() {
            return nickName;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public String getCommentContent() {
            return commentContent;
        }

        public String getCommentTime() {
            return commentTime;
        }

        public String getInfoContent() {
            return infoContent;
        }

        public String getCommentLevel() {
            return commentLevel;
        }
    }
}
