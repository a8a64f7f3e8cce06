/*
 * Stand-in for the Banner library 1.4 (com.youth.banner, not served by any registry): the page
 * tap listener. The position is 1-based: the first page reports 1.
 */
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
