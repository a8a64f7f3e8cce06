/*
 * Callback that hands the implementer the position of the clicked item.
 */
package com.dorrivik.fabuhui.listenter;

public interface OnItemPosClickListener {
    void onItemPosClickListener(int position);
}
