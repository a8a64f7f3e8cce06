/*
 * Stand-in for the Banner library 1.4 (com.youth.banner, not served by any registry): the
 * indicator style constant this app passes to Banner.setBannerStyle.
 */
package com.youth.banner;

public class BannerConfig {
    /** A row of circle dots under the pages, one per image. */
    public static final int CIRCLE_INDICATOR = 1;
}
