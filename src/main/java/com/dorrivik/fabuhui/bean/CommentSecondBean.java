/*
 * Response model for one page of replies under a comment. Each SecondList holds the replier's
 * name, id and icon, the optional name of the person replied to, and the text. All fields are
 * read-only after deserialization.
 */
package com.dorrivik.fabuhui.bean;

import java.util.List;

/**
 * 评论的回复列表（getCmtReplyList）
 */
public class CommentSecondBean {
    private String result;//结果：0成功，1失败
    private String resultNote;//结果说明
    /**
     * Stays 0 when absent, as an int cannot be null.
     */
    private int totalPage;//总页数
    /**
     * Null when the response omits the list, so check it before use.
     */
    private List<SecondList> commentList;//回复列表

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<SecondList> getCommentList() {
        return commentList;
    }

    /**
     * 一条回复
     */
    public static class SecondList {
        private String commentName;//回复人名称
        private String personId;//回复人的id
        private String commentIcon;//回复人头像
        private String atName;//被回复人名称，没有就是回复评论本身
        private String commentContent;//回复内容

        public String getCommentName() {
            return commentName;
        }

        public String getPersonId() {
            return personId;
        }

        public String getCommentIcon() {
            return commentIcon;
        }

        public String getAtName() {
            return atName;
        }

        public String getCommentContent() {
            return commentContent;
        }
    }
}
