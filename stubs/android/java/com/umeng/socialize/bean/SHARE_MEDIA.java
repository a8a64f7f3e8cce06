/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, a share service not served by any
 * registry): the share platforms this app lists.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    QZONE,
    WEIXIN,
    WEIXIN_CIRCLE,
    TWITTER,
    FACEBOOK
}
