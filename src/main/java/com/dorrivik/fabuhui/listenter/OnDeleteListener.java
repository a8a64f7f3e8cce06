/*
 * Callback that hands the implementer the position of the item to delete.
 */
package com.dorrivik.fabuhui.listenter;

public interface OnDeleteListener {
    void onDelete(int position);
}
