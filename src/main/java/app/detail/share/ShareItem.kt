/*
 * Lists the share targets in a fixed order, each with a label, a brand colour and a drawable that
 * fit the label, tint and icon parameters of ShareActionItem.
 */
package app.detail.share

import androidx.compose.ui.graphics.Color
import app.resources.Res
import app.resources.shareQqDrawable
import app.resources.shareTimelineDrawable
import app.resources.shareWechatDrawable
import app.resources.shareWeiboDrawable
import app.resources.shareZoomDrawable
import org.jetbrains.compose.resources.DrawableResource

/** An app a check list's image or link is shared to, with its colour, icon and label. */
enum class ShareItem(val label: String, val color: Color, val icon: DrawableResource) {
    /**
     * The leading FF of each colour is a fully opaque alpha; both WeChat targets share the same
     * green.
     */
    WeChat("微信", Color(0xFF07C160), Res.drawable.shareWechatDrawable),
    WeChatTimeLine("朋友圈", Color(0xFF07C160), Res.drawable.shareTimelineDrawable),
    QQ("QQ", Color(0xFF12B7F5), Res.drawable.shareQqDrawable),
    QZoom("QQ空间", Color(0xFFFECE00), Res.drawable.shareZoomDrawable),
    WeiBo("微博", Color(0xFFE6162D), Res.drawable.shareWeiboDrawable),
    ;

    companion object {
        /**
         * Both functions return entries, so the order of the constants above is the order each
         * returns.
         */
        fun items(): List<ShareItem> = entries

        fun getItems(): List<ShareItem> = entries
    }
}
