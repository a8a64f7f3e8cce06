/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, a share service not served by any
 * registry): how ShareAction.open draws its share board (title, cancel button, item shape).
 */
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {

    public static final int BG_SHAPE_CIRCULAR = 1;

    private int menuItemBackgroundShape;
    private boolean cancelButtonVisible = true;
    private boolean titleVisible = true;
    private String titleText = "选择要分享到的平台";

    public void setMenuItemBackgroundShape(int shape) {
        menuItemBackgroundShape = shape;
    }

    public int getMenuItemBackgroundShape() {
        return menuItemBackgroundShape;
    }

    public void setCancelButtonVisibility(boolean visible) {
        cancelButtonVisible = visible;
    }

    public boolean isCancelButtonVisible() {
        return cancelButtonVisible;
    }

    public void setTitleVisibility(boolean visible) {
        titleVisible = visible;
    }

    public boolean isTitleVisible() {
        return titleVisible;
    }

    public void setTitleText(String text) {
        titleText = text;
    }

    public String getTitleText() {
        return titleText;
    }
}
