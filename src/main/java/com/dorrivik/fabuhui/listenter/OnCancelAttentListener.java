/*
 * Callback that hands the implementer the int position of the item whose cancel was requested.
 */
package com.dorrivik.fabuhui.listenter;

public interface OnCancelAttentListener {
    void onCancel(int position);
}
