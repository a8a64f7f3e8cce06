/*
 * Holds one page of system messages from a list response. The outer bean carries the result code,
 * its note, the total page count and the message list. Each inner MessageBean holds one message's
 * id, title, time and content, all as strings. Every value is a plain field read and written
 * through its accessors, with no checks or conversion.
 */
package com.dorrivik.fabuhui.bean;

import java.util.List;

/**
 * 消息列表
 */
public class MessageListBean {

    private String result;// :"1",
    private String resultNote;// :"参注注",
    /**
     * A primitive int, so it reads 0 until setTotalPage runs.
     */
    private int totalPage;// :"总页数",
    /**
     * Null until setSysmsgList runs. The getter returns the stored list itself, so edits through
     * it change this bean.
     */
    private List<MessageBean> sysmsgList;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public void setResultNote(String resultNote) {
        this.resultNote = resultNote;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<MessageBean> getSysmsgList() {
        return sysmsgList;
    }

    public void setSysmsgList(List<MessageBean> sysmsgList) {
        this.sysmsgList = sysmsgList;
    }

    /**
     * Not static, so code that builds one by hand needs an enclosing instance, as in outer.new
     * MessageBean().
     */
    public class MessageBean {
        private String sysmsgId;// :"123"消息ID
        private String sysmsgTitle;// :"消息标题"
        private String sysmsgTime;// :"消息时间"
        private String sysmsgContent;// :"消息内容"

        public String getSysmsgId() {
            return sysmsgId;
        }

        public void setSysmsgId(String sysmsgId) {
            this.sysmsgId = sysmsgId;
        }

        public String getSysmsgTitle() {
            return sysmsgTitle;
        }

        public void setSysmsgTitle(String sysmsgTitle) {
            this.sysmsgTitle = sysmsgTitle;
        }

        public String getSysmsgTime() {
            return sysmsgTime;
        }

        public void setSysmsgTime(String sysmsgTime) {
            this.sysmsgTime = sysmsgTime;
        }

        public String getSysmsgContent() {
            return sysmsgContent;
        }

        public void setSysmsgContent(String sysmsgContent) {
            this.sysmsgContent = sysmsgContent;
        }
    }
}
