/*
 * Builds three fixed Compose blocks for a membership screen: a short tip, a table comparing free
 * and subscriber limits, and an introduction paragraph. ComposableSingletons exposes each block as
 * a ready-made @Composable lambda that calls the matching object's Content(), so callers can pass
 * the blocks around as values. The table fills its cells from AppSettings.Normal and
 * AppSettings.Vip, so its numbers follow whatever limits those settings hold.
 */
package app.vip

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.alarm.AppSettings
import app.theme.Layout
import app.util.formatFileSize
import com.prileza.check.list.base.OnePixelLine

/**
 * Each lambda is created once, when the object is first used, and the same function value is then
 * shared by every caller.
 */
internal object ComposableSingletons {
    val vipTipText: @Composable () -> Unit = { VipTipText.Content() }

    val vipCompareTable: @Composable () -> Unit = { VipCompareTable.Content() }

    val vipIntroText: @Composable () -> Unit = { VipIntroText.Content() }
}

internal object VipTipText {
    @Composable
    fun Content() {
        Column(
            modifier = Modifier
                .padding(Layout.padding.all),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The tip is two lines joined with "\n", and lineHeight 30.sp sets the spacing between
            // them.
            Text(
                "🖖 您可以通过观看广告免费领取会员\n" + "‼️ 为了更好的使用体验，建议您直接购买会员～",
                fontSize = Layout.fontSize.normal,
                lineHeight = 30.sp
            )
        }
    }
}

internal object VipCompareTable {
    @Composable
    fun Content() {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // remember has no keys, so the rows are built once and kept across recompositions; a
            // later change to the AppSettings limits shows only after the table leaves and
            // reenters composition. Each inner list is [label, normal value, subscriber value],
            // and the first list is the header row.
            val lists = remember {
                val n = AppSettings.Normal
                val v = AppSettings.Vip
                listOf(
                    listOf("💾 容量", "🔰 普通用户", "👑 订阅会员"),
                    listOf("文件夹", "${n.typeLimit}个/类型", "${v.typeLimit}个/类型"),
                    listOf("检查单", "${n.folderLimit}个/文件夹", "${v.folderLimit}个/文件夹"),
                    listOf("检查历史记录", "${n.checkHistoryLimit}个", "${v.checkHistoryLimit}个"),
                    listOf("待办项", "${n.todoLimit}个/文件夹", "${v.todoLimit}个/文件夹"),
                    listOf("笔记", "${n.noteLimit}个/文件夹", "${v.noteLimit}个/文件夹"),
                    listOf("笔记字数", "${n.noteWordLimit}字/笔记", "${v.noteWordLimit}字/笔记"),
                    listOf("提醒", "${n.reminderLimit}个", "${v.reminderLimit}个"),
                    listOf("云存储空间", n.cloudStorageLimit.formatFileSize(), v.cloudStorageLimit.formatFileSize()),
                    listOf("原图上传", "❌", "✅"),
                    listOf("小组件", "${n.widgetLimit}个/类型", "无限制"),
                    listOf("多设备同步", "${n.deviceLimit}台", "${v.deviceLimit}台"),
                    listOf("自定义配色", "❌", "✅"),
                )
            }

            // Only row 0, the header, gets the tertiaryContainer background. The lambda is
            // @Composable because it reads MaterialTheme.
            val rowModifier: @Composable (Int) -> Modifier = { index ->
                if (index == 0) Modifier.background(MaterialTheme.colorScheme.tertiaryContainer)
                else Modifier
            }
            // It takes a RowScope because weight is only available inside a Row. Giving each of
            // the three cells weight(1F) splits the row into equal thirds.
            val itemModifier: @Composable (RowScope) -> Modifier = { rowScope ->
                with(rowScope) {
                    Modifier
                        .weight(1F)
                        .padding(vertical = Layout.padding.vertical)
                }
            }

            lists.forEachIndexed { index, list ->
                Row(
                    modifier = rowModifier(index),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // i is the column: 0 is the label, 1 is the normal value shown in onBackground
                    // at 60% alpha, and 2 is the subscriber value in primary. Bold applies to the
                    // whole header row and to the label column, so in row 3 "检查历史记录" is bold while
                    // its two counts are not.
                    list.forEachIndexed { i, item ->
                        Text(
                            item,
                            modifier = itemModifier(this),
                            color = when (i) {
                                1 -> MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f)
                                2 -> MaterialTheme.colorScheme.primary
                                else -> MaterialTheme.colorScheme.onBackground
                            },
                            fontSize = Layout.fontSize.small,
                            fontWeight = if (i == 0 || index == 0) FontWeight.Bold else FontWeight.Normal,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
                // Dividers go only between rows: the 13 rows get 12 OnePixelLine calls, with none
                // after the last row.
                if (index != lists.lastIndex) OnePixelLine()
            }
        }
    }
}

internal object VipIntroText {
    @Composable
    fun Content() {
        Column(
            modifier = Modifier
                .padding(Layout.padding.all),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // "\n\n" splits the text into four paragraphs, and lineHeight 26.sp spaces them a
            // little tighter than the tip's 30.sp.
            Text(
                "💪 小小检查单致力于做一款简单易用的检查单APP，始终坚持为用户提供简洁高效的体验，" +
                        "并且在不久的将来支持全平台使用。\n\n" +
                        "👀 一个APP能够长久健康地运营下去，需要一个稳定的发展模式，如果您有意支持我们，可以购买我们的会员服务，享受完整的功能～\n\n" +
                        "⛑️ 随着小小检查单业务的不断发展，我们将会适时调整会员定价和权益，并推出更多实用功能，敬请期待！\n\n" +
                        "💡 会员购买后不支持退款操作，请大家谨慎思考后再购买～",
                fontSize = Layout.fontSize.normal,
                lineHeight = 26.sp
            )
        }
    }
}
