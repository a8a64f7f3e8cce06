/*
 * Holds a page of comments from the server: a result code and note, the page count and the
 * comments. Each comment carries its author, time, text, score and nested replies.
 */
package com.dorrivik.fabuhui.model;

import java.io.Serializable;
import java.util.List;

/**
 * 帖子的评论（commentContent）
 */
public class CommentBean {
    /**
     * Stored as a String, so the success check is a text comparison with "0".
     */
    private String result;//结果：0成功，1失败
    private String resultNote;//结果说明
    private int totalPage;//总页数
    private List<CommentList> commentList;//评论列表

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<CommentList> getCommentList() {
        return commentList;
    }

    /**
     * 一条评论（通过 Intent 传给回复页，所以要 Serializable）
     */
    public static class CommentList implements Serializable {
        private String cmtRecordId;//评论记录id
        private String commentName;//评论人名称
        private String commentIcon;//评论人头像
        private String commentTime;//评论时间
        private String commentContent;//评论内容
        /**
         * The score is text, so any numeric use must parse it and handle values that fail to
         * parse.
         */
        private String commentScore;//评分
        /**
         * Replies are nested inside each comment, so serializing a comment also serializes its
         * replies, and ReplyList must therefore stay Serializable.
         */
        private List<ReplyList> replyList;//回复

        public String getCmtRecordId() {
            return cmtRecordId;
        }

        public String getCommentName() {
            return commentName;
        }

        public String getCommentIcon() {
            return commentIcon;
        }

        public String getCommentTime() {
            return commentTime;
        }

        public String getCommentContent() {
            return commentContent;
        }

        public String getCommentScore() {
            return commentScore;
        }

        public List<ReplyList> getReplyList() {
            return replyList;
        }
    }

    /**
     * 评论下的一条回复
     */
    public static class ReplyList implements Serializable {
        private String commentName;//回复人名称
        private String commentContent;//回复内容
        /**
         * Together with commentName this gives both people in a reply; nothing links a reply to
         * its comment except its place in replyList.
         */
        private String atName;//被回复人名称

        public String getCommentName() {
            return commentName;
        }

        public String getCommentContent() {
            return commentContent;
        }

        public String getAtName() {
            return atName;
        }
    }
}
