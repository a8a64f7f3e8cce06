/*
 * A single mutable path string; callers tell the add cell apart by checking this value.
 */
package com.dorrivik.fabuhui.model;

/**
 * 发布页选中的一张图片（本地路径），空的代表“添加”格子
 */
public class ImageBean {
    private String image;//图片路径

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
