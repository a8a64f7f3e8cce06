/*
 * Callback that hands the implementer the position of the item whose comment action was triggered.
 */
package com.dorrivik.fabuhui.listenter;

public interface OnCommentListener {
    void onCommentListener(int position);
}
