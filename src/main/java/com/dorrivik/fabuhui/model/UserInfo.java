/*
 * Carries the user record that the info and login requests return, and also the delete answer. It
 * holds a result code and note, an unread-message flag, the user id and the user name, all as
 * strings.
 */
package com.dorrivik.fabuhui.model;

/**
 * 用户信息（getMineInfo、userLogin），也是删除（mineNeedDelete）的结果
 */
public class UserInfo {
    private String result;//结果：0成功，1失败
    private String resultNote;//结果说明
    private String isNewMsg;//1=有未读消息
    private String uid;//用户id
    private String userName;//用户名

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public String getIsNewMsg() {
        return isNewMsg;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }
}
