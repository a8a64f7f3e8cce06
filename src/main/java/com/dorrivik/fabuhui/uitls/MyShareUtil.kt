/*
 * Builds a web-link share for the Umeng share board and opens it over the given Activity. share
 * reads the stored area, city and province for the list-page links and picks the link by flag. It
 * falls back to a built-in title, description and launcher-icon thumbnail when those arguments are
 * empty, and reports the outcome with a toast. Nothing is kept between calls, since each call
 * creates its own board config and ShareAction.
 */
package com.dorrivik.fabuhui.uitls

import android.app.Activity
import android.text.TextUtils

import com.dorrivik.fabuhui.R
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.shareboard.ShareBoardConfig

object MyShareUtil {

    /**
     * @param flag  0 主页   1 好店推荐  2 附近信息  3 商家详情
     */
    fun share(
        context: Activity,
        flag: Int,
        id: String,
        title: String,
        content: String,
        iconImage: String,
        url: String
    ) {
        val config = ShareBoardConfig()
        val mShareAction = ShareAction(context)

        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR)
        config.setCancelButtonVisibility(false)
        config.setTitleVisibility(true)
        config.setTitleText("— 分享到 —")

        // These are read through SPUtil on every call and only end up in the link for flags 0, 1
        // and 2.
        val area = SPUtil.getString(context, "area")
        val city = SPUtil.getString(context, "city")
        val province = SPUtil.getString(context, "province")

        //缩略图
        var image = UMImage(context, R.mipmap.ic_launcher)

        // An empty or null iconImage keeps the launcher icon as the thumbnail; otherwise the
        // string itself is handed to UMImage as the image source.
        if (!TextUtils.isEmpty(iconImage)) {
            image = UMImage(context, iconImage)
        }
        // Flags 3 and 4 put id into the link, flags 0 to 2 use the stored region instead, and flag
        // 5 shares the url argument unchanged, the only place url is read. flag must be 0 to 5:
        // any other value leaves web null, and the first !! below throws a NullPointerException.
        var web: UMWeb? = null
        if (flag == 0) {
            web =
                UMWeb("http://share-site.example/?share_area=$area&share_city=$city&share_province=$province")

        } else if (flag == 1) {
            web =
                UMWeb("http://share-site.example/index/goodshop?share_area=$area&share_city=$city&share_province=$province")

        } else if (flag == 2) {
            web =
                UMWeb("http://share-site.example/index/information?share_area=$area&share_city=$city&share_province=$province")

        } else if (flag == 3) {
            web =
                UMWeb("http://share-site.example/index/goodshop/detail?id=$id")

        } else if (flag == 4) {
            web =
                UMWeb("http://share-site.example/index/information/detail?id=$id")

        } else if (flag == 5) {
            web =
                UMWeb(url)

        }

        // Example: content "" gives the built-in description, while content "abc" is used as is;
        // title follows the same rule below.
        if (TextUtils.isEmpty(content)) {
            web!!.description =
                "发布汇，一款非常接地气的本地同城分类信息发布平台，实时了解当下生活动态！链接三四线小城市与大城市的信息纽带！让您与家乡的距离，只差一个APP "
        } else {
            web!!.description = content
        }
        web!!.setThumb(image)
        if (TextUtils.isEmpty(title)) {
            web!!.title = "发布汇-身边的信息发布平台"
        } else {
            web!!.title = title
        }




        // The board lists these six platforms in this order. The result, cancel and error
        // callbacks each show a toast on context, and onStart does nothing.
        mShareAction.setDisplayList(
            SHARE_MEDIA.QQ,
            SHARE_MEDIA.QZONE,
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.TWITTER,
            SHARE_MEDIA.FACEBOOK
        )
            .withMedia(web)
            .setCallback(object : UMShareListener {
                override fun onStart(platform: SHARE_MEDIA?) {

                }

                override fun onResult(platform: SHARE_MEDIA?) {
                    ToastUtils.makeText(context, "分享成功啦")
                }

                override fun onCancel(platform: SHARE_MEDIA?) {
                    ToastUtils.makeText(context, "分享取消了")
                }

                override fun onError(platform: SHARE_MEDIA?, throwable: Throwable?) {
                    ToastUtils.makeText(context, "分享失败啦")
                }

            })
            .open(config)
    }


}
