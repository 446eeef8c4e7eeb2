/*
 * Builds the bottom action sheets for the detail screen. shareActionSheet shows a header, then
 * (except on Mac or Windows) a scrolling row of quick share targets from ShareItem.items(), then a
 * scrolling row of fixed actions with a scroll bar bound to that row's scroll state. Every tile
 * only forwards to a caller callback. shareSheetItem and imageShareSheetItem are the two tile
 * styles. shareImageActionSheet shows a sheet driven by DetailImageDisplayState.visible and hosts
 * DetailShareSheetContent. On dismiss it calls state.hide() and then handleShareAction, which
 * calls the DetailViewModel method matching the current imageType.
 */
package app.detail.share

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.prileza.check.list.base.flatActionSheet
import com.prileza.check.list.base.OnePixelLine
import com.prileza.check.list.page.main.dynamicAppLabel
import app.list.base.CommonHorizontalScrollerBar
import com.prileza.check.list.page.detail.DetailViewModel
import app.list.base.CommonConfirmDialogState
import app.list.base.PlatformFlags
import androidx.compose.ui.graphics.ImageBitmap
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel
import app.resources.Res
import app.resources.icEditLink
import app.resources.icEditText
import app.resources.icEditDelete
import app.resources.icEditEdit
import app.resources.icEditQr
import app.resources.icHomeSetting
import app.resources.icEditImage
import app.theme.AppTheme
import app.theme.LocalAppState

/**
 * 分享/编辑操作弹窗；条件允许时先显示快捷分享目标列表。
 * */
@Composable
fun shareActionSheet(
    show: Boolean,
    onDelete: () -> Unit,
    onSetting: () -> Unit,
    onEdit: () -> Unit,
    onShare: (item: ShareItem) -> Unit,
    onText: () -> Unit,
    onLink: () -> Unit,
    onQR: () -> Unit,
    onShareImage: () -> Unit,
    onDismissRequest: () -> Unit,
) {
    // Visibility comes only from show. No tile changes it, so the sheet closes only when the
    // caller updates show or handles onDismissRequest. In the column below, clip comes before
    // background, so the fill keeps the rounded top corners. The padding modifiers come after
    // background, so the fill also spans the top gap and the navigation bar inset while the
    // content sits above them.
    flatActionSheet(
        visible = show,
        onDismissRequest = onDismissRequest,
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(
                        RoundedCornerShape(
                            topStart = AppTheme.roundShape.corner,
                            topEnd = AppTheme.roundShape.corner,
                            bottomEnd = 0.dp,
                            bottomStart = 0.dp,
                        )
                    )
                    .background(MaterialTheme.colorScheme.background)
                    .padding(top = AppTheme.padding.large)
                    .navigationBarsPadding(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The header is a centred row: the app label at 24dp, a medium gap, then the
                // prompt text.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    dynamicAppLabel(24.dp)
                    Spacer(modifier = Modifier.width(AppTheme.padding.medium))
                    Text(text = "分享还是编辑？")
                }
                Spacer(modifier = Modifier.height(AppTheme.padding.large))
                // On Mac or Windows this whole block is skipped: the quick-target row, its spacer
                // and the divider. The sheet then goes from the header straight to the action row.
                if (!PlatformFlags.isMacOrWindows()) {
                    // 快捷分享目标列表
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .horizontalScroll(rememberScrollState()),
                    ) {
                        // This leading spacer sits inside the scrolling row, so the first tile
                        // starts at the large inset but scrolls away with the content.
                        Spacer(modifier = Modifier.width(AppTheme.padding.large))
                        // Each ShareItem supplies its own circle colour, icon and label. The whole
                        // item is passed back through onShare so the caller knows which target was
                        // picked. A small spacer follows every item, including the last, so this
                        // row ends with a small gap, not the large one used in the action row.
                        ShareItem
                            .items()
                            .forEach {
                                imageShareSheetItem(
                                    color = it.color,
                                    icon = it.icon,
                                    label = it.label,
                                    onClick = {
                                        // 点击选项，回调
                                        onShare(it)
                                    },
                                )
                                Spacer(modifier = Modifier.width(AppTheme.padding.small))
                            }
                    }
                    Spacer(modifier = Modifier.height(AppTheme.padding.medium))
                    // The divider is drawn at 20% alpha of onBackground to separate the quick
                    // targets from the action row.
                    OnePixelLine(
                        color =
                        MaterialTheme.colorScheme.onBackground.copy(0.2f),
                    )
                }
                Spacer(modifier = Modifier.height(AppTheme.padding.medium))

                // The scroll state is hoisted out of the Row so that the Row's horizontalScroll
                // and CommonHorizontalScrollerBar below read the same offset. The bar therefore
                // tracks this row only, not the quick-target row.
                val lazyListState = rememberScrollState()
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .horizontalScroll(lazyListState),
                ) {
                    Spacer(modifier = Modifier.width(AppTheme.padding.large))

                    // The tiles appear left to right as edit, share image, copy text, copy link,
                    // QR code, settings, delete. Each passes its callback unchanged, so reordering
                    // them here changes only the layout.
                    shareSheetItem(
                        icon = Res.drawable.icEditEdit,
                        label = "编辑",
                        onClick = onEdit,
                    )

                    Spacer(modifier = Modifier.width(AppTheme.padding.small))

                    // 导出图片、文本、链接、二维码的按钮
                    shareSheetItem(
                        icon = Res.drawable.icEditImage,
                        label = "分享图",
                        onClick = onShareImage,
                    )
                    Spacer(modifier = Modifier.width(AppTheme.padding.small))
                    shareSheetItem(
                        icon = Res.drawable.icEditText,
                        label = "复制文字",
                        onClick = onText,
                    )

                    Spacer(modifier = Modifier.width(AppTheme.padding.small))
                    shareSheetItem(
                        icon = Res.drawable.icEditLink,
                        label = "复制链接",
                        onClick = onLink,
                    )

                    Spacer(modifier = Modifier.width(AppTheme.padding.small))
                    shareSheetItem(
                        icon = Res.drawable.icEditQr,
                        label = "二维码",
                        onClick = onQR,
                    )
                    Spacer(modifier = Modifier.width(AppTheme.padding.small))
                    shareSheetItem(
                        icon = Res.drawable.icHomeSetting,
                        label = "设置",
                        onClick = onSetting,
                    )
                    // 删除按钮
                    Spacer(modifier = Modifier.width(AppTheme.padding.small))
                    // Delete overrides the default tint with the error colour at 80% alpha. Both
                    // its icon and its label take that colour, because shareSheetItem uses one
                    // colour for both.
                    shareSheetItem(
                        color = MaterialTheme.colorScheme.error.copy(0.8f),
                        icon = Res.drawable.icEditDelete,
                        label = "删除",
                        onClick = onDelete,
                    )
                    // The trailing large spacer mirrors the leading one, so when scrolled fully to
                    // the end the last tile keeps the same inset as the first tile has at the
                    // start.
                    Spacer(modifier = Modifier.width(AppTheme.padding.large))
                }
                // The bar sits under the action row. Its start and end padding match the row's
                // large insets, and a small top gap separates it from the tiles.
                CommonHorizontalScrollerBar(
                    lazyListState,
                    PaddingValues(
                        start = AppTheme.padding.large,
                        top = AppTheme.padding.small,
                        end = AppTheme.padding.large,
                    ),
                )
                Spacer(modifier = Modifier.height(AppTheme.padding.large))
            }
        }
    )
}

/**
 * Draws a tile with a 30dp icon centred in a 50dp surface-coloured circle, with the label below.
 * The colour, by default onBackground at 60% alpha, tints both the icon and the label. clip comes
 * before clickable, so the ripple stays inside the rounded shape. padding comes after clickable,
 * so the padded area is part of the touch target. The icon has a null contentDescription, so the
 * label is the tile's only text.
 */
@Composable
fun shareSheetItem(
    color: Color = MaterialTheme.colorScheme.onBackground.copy(0.6f),
    icon: DrawableResource,
    label: String,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .clip(
                AppTheme.roundShape.shape
            )
            .clickable {
                onClick()
            }
            .padding(
                horizontal = AppTheme.padding.medium,
                vertical = AppTheme.padding.small,
            ),
        horizontalAlignment = Alignment.CenterHorizontally,

        ) {
        // The Box's TopStart alignment has no visible effect here, because the Icon's own
        // align(Alignment.Center) places it in the middle of the circle.
        Box(
            modifier = Modifier
                .size(50.dp)
                .clip(CircleShape)
                .background(MaterialTheme.colorScheme.surface),
            contentAlignment = Alignment.TopStart,
        ) {
            Icon(
                painter = painterResource(icon),
                contentDescription = null,
                tint = color,
                modifier = Modifier
                    .size(30.dp)
                    .align(Alignment.Center),
            )
        }
        Spacer(modifier = Modifier.height(AppTheme.padding.tiny))
        Text(
            text = label,
            color = color,
            fontSize = AppTheme.fontSize.caption,
        )
    }
}

/**
 * Uses the same layout and touch handling as shareSheetItem, but the colour fills the circle and
 * the icon is always white. The label ignores the colour and always uses onBackground at 60%
 * alpha, so quick targets differ only by their circle fill.
 */
@Composable
fun imageShareSheetItem(
    color: Color,
    icon: DrawableResource,
    label: String,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .clip(
                AppTheme.roundShape.shape
            )
            .clickable {
                onClick()
            }
            .padding(
                horizontal = AppTheme.padding.medium,
                vertical = AppTheme.padding.small,
            ),
        horizontalAlignment = Alignment.CenterHorizontally,

        ) {
        Box(
            modifier = Modifier
                .size(50.dp)
                .clip(CircleShape)
                .background(color),
            contentAlignment = Alignment.TopStart,
        ) {
            Icon(
                painter = painterResource(icon),
                contentDescription = null,
                tint = Color.White,
                modifier = Modifier
                    .size(30.dp)
                    .align(Alignment.Center),
            )
        }
        Spacer(modifier = Modifier.height(AppTheme.padding.tiny))
        Text(
            text = label,
            color = MaterialTheme.colorScheme.onBackground.copy(0.6f),
            fontSize = AppTheme.fontSize.caption,
        )
    }
}

/**
 * 在图片模式下，出现导出图片和二维码的按钮
 * */
@Composable
fun shareImageActionSheet(
    state: DetailImageDisplayState,
    confirmState: CommonConfirmDialogState,
    imageShareState: DetailImageShareState,
) {
    // The app state read from LocalAppState is passed unchanged to DetailShareSheetContent as
    // extraStore.
    val environment = LocalAppState.current
    val showImageSheet = state.visible
    // This scope is bound to the sheet's composition, so coroutines that DetailShareSheetContent
    // starts with it are cancelled when this composable leaves composition.
    val scope = rememberCoroutineScope()
    // Koin resolves the ViewModel from the current ViewModel owner rather than creating one per
    // recomposition. Dismiss handling and the sheet content therefore talk to the same instance.
    val detailViewModel = koinViewModel<DetailViewModel>()
    // This nullable bitmap starts as null and is kept across recompositions by remember. It is
    // handed to DetailShareSheetContent as its state.
    val settingsState = remember { mutableStateOf<ImageBitmap?>(null) }
    // visible reads showImageSheet.value during composition, so changing the display state's
    // visible value shows or hides the sheet. On dismiss, hide() runs first, then the ViewModel is
    // notified with the "退出" action string.
    flatActionSheet(
        visible = showImageSheet.value,
        onDismissRequest = {
            state.hide()
            // 关闭弹窗后按当前类型通知 ViewModel
            handleShareAction(
                state,
                detailViewModel,
                "退出",
            )
        }
    ) {
        DetailShareSheetContent(
            detailState = state,
            imageShareState = imageShareState,
            state = settingsState,
            scope = scope,
            pendingConfirmState = confirmState,
            viewModel = detailViewModel,
            extraStore = environment,
        )
    }
}

/**
 * Routes a share action string to the ViewModel by the current imageType: Image goes to
 * onImageShareAction, QrCode goes to onQrCodeShareAction, and any other value makes no call. For
 * example, with imageType QrCode and shareType "退出", only onQrCodeShareAction("退出") runs.
 */
internal fun handleShareAction(
    displayState: DetailImageDisplayState,
    detailViewModel: DetailViewModel,
    shareType: String,
) {
    // imageType.value is read once, when this function is called, so the branch follows the type
    // at the time of the call.
    when (displayState.imageType.value) {
        ExportOptions.Image -> {
            detailViewModel.onImageShareAction(shareType)
        }

        ExportOptions.QrCode -> {
            detailViewModel.onQrCodeShareAction(shareType)
        }

        else -> {

        }
    }
}
