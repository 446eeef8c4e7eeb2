/*
 * Draws the detail screen of one checklist record and wires up deleting it. RecordPage loads the
 * record by id into RecordViewModel and hands a delete callback to RecordBody. RecordBody lists
 * the title and time, an optional remark, optional files and every numbered item with its pass
 * state. The list's scroll position drives NavBar: at the top it takes the page background and
 * hides the title, and once scrolled it switches to the surface colour and slides the title in.
 * Delete runs from the nav button through a confirm dialog to viewModel.commit and then back.
 */
package com.prileza.check.list.page.record

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideIn
import androidx.compose.animation.slideOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

import app.list.base.CommonConfirmDialogState
import app.list.base.FileImagePreviewer
import app.list.base.FilePreviewerState

import app.resources.Res
import app.resources.icCircleCircle
import app.resources.icCircleClose
import app.resources.icCircleRight
import app.util.formatDate
import com.prileza.check.list.page.history.sortedTime

import app.theme.Layout

import com.prileza.check.list.base.CommonConfirmDialog
import com.prileza.check.list.base.LocalPopupMapState
import com.prileza.check.list.base.NormalNav
import com.prileza.check.list.base.OnePixelLine

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import org.jetbrains.compose.resources.painterResource

import org.koin.compose.viewmodel.koinViewModel

/**
 * Shows a three-state result in a 32dp circle with a centred 20dp icon: true gets the primary
 * tint, false the error tint, and null a neutral circle faded to 60% alpha.
 */
@Composable
fun CheckBox(pass: Boolean?) {
    val iconColor = when (pass) {
        true -> MaterialTheme.colorScheme.primary
        false -> MaterialTheme.colorScheme.error
        else -> MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f)
    }
    val icon = when (pass) {
        true -> Res.drawable.icCircleRight
        false -> Res.drawable.icCircleClose
        else -> Res.drawable.icCircleCircle
    }
    Box(
        modifier = Modifier
            .size(32.dp)
            .clip(CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            modifier = Modifier.size(20.dp),
            painter = painterResource(icon),
            contentDescription = null,
            tint = iconColor,
        )
    }
}

/**
 * When useBackground is true the bar blends with the page and shows no title, because the list's
 * own head already shows it; when false it turns to the surface colour and shows the title.
 */
@Composable
fun NavBar(
    useBackground: Boolean,
    title: String,
    onDelete: () -> Unit,
    onBack: () -> Unit,
) {
    val backgroundColor = if (useBackground) {
        MaterialTheme.colorScheme.background
    } else {
        MaterialTheme.colorScheme.surface
    }
    // Animates the colour change so the bar fades between the two colours as the scroll crosses
    // the threshold.
    val finalColor by animateColorAsState(targetValue = backgroundColor)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(finalColor)
            .statusBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        NormalNav(
            center = {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(
                            start = Layout.padding.item, top = 0.dp, end = 0.dp, bottom = 0.dp
                        ),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // The offset is one full title height downward, so a title 24px tall enters
                    // from 24px below and leaves the same way while fading.
                    androidx.compose.animation.AnimatedVisibility(
                        visible = !useBackground,
                        enter = slideIn { IntOffset(0, it.height) } + fadeIn(),
                        exit = slideOut { IntOffset(0, it.height) } + fadeOut(),
                    ) {
                        Title(title)
                    }
                }
            },
            trailing = {
                DeleteButton("删除", onDelete)
            },
            onBack = onBack,
        )
        OnePixelLine()
    }
}

/**
 * The pill is clipped before the background so the red fill follows the circle shape. Clickable
 * comes before padding, so the padded area is tappable too.
 */
@Composable
fun DeleteButton(label: String, onDelete: () -> Unit) {
    Row(
        modifier = Modifier
            .clip(CircleShape)
            .background(MaterialTheme.colorScheme.error)
            .clickable { onDelete() }
            .padding(horizontal = 16.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            color = MaterialTheme.colorScheme.surface,
            fontSize = Layout.fontSize.medium,
        )
    }
}

/**
 * The view model comes from koinViewModel() with no key, so it is the same instance RecordPage
 * filled through deal(id).
 */
@Composable
fun RecordBody(
    onDelete: () -> Unit,
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()

    val viewModel: RecordViewModel = koinViewModel()
    val jc = LocalPopupMapState.current

    // Both states are remembered so they survive recomposition. The same instances are captured by
    // the popup lambda and by the list, so requestResult and file taps drive dialogs drawn by the
    // shared host.
    val confirmState = remember { CommonConfirmDialogState() }
    val fileState = remember { FilePreviewerState() }
    // Popups of this page are drawn by the shared popup host
    jc.composables["record_body"] = {
        FileImagePreviewer(fileState)
        CommonConfirmDialog(commonConfirmDialogState = confirmState)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The record can be null until it loads; the nav title then falls back to an empty string
        // and the head item stays empty.
        val record = viewModel.recordState.value
        val infoScrollState = rememberLazyListState()
        // True only while the first item is visible and scrolled at most 20px. An offset of 15
        // keeps the bar plain, while 25, or any later first item, shows the title.
        val searchMode = infoScrollState.firstVisibleItemIndex == 0
                && infoScrollState.firstVisibleItemScrollOffset <= 20
        NavBar(
            useBackground = searchMode,
            title = record?.title ?: "",
            onDelete = {
                scope.launch {
                    // Suspends until the dialog is answered. onDelete runs only on a true result,
                    // so cancelling leaves the record untouched.
                    val result = confirmState.requestResult(
                        title = "删除确认",
                        message = "是否确认删除？",
                        confirmText = "删除",
                    )
                    if (result) {
                        onDelete()
                    }
                }
            },
            onBack = onBack,
        )
        // weight(1f) gives the list all the height left under the nav bar, with an extra 40dp of
        // bottom padding after the last row.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            state = infoScrollState,
            contentPadding = PaddingValues(
                Layout.padding.page, Layout.padding.page, Layout.padding.page, 40.dp
            )
        ) {
            item(key = "start") {
                record?.let {
                    Title(title = it.title)
                    /**
                     * A null sortedTime yields an empty subtitle rather than a missing line.
                     */
                    Subtitle(subtitle = it.sortedTime?.formatDate("yyyy-MM-dd HH:mm").orEmpty())
                }
            }

            // isNullOrEmpty on a null receiver is true, so this item is added only when record is
            // non-null with a non-empty remark. That is why record!! below cannot throw.
            if (!record?.contentRemark.isNullOrEmpty()) {
                item(key = "remarks") {
                    with(RecordRemarkItem(record!!)) { renderRemark() }
                }
            }

            val fileIds = viewModel.recordFileIds()
            // The files are skipped when there are none; a tap opens the previewer over them.
            if (fileIds.isNotEmpty()) {
                item(key = "files") {
                    with(RecordTagItem(fileIds, fileState)) { renderTags() }
                }
            }

            // One row per item, numbered from 1, with its result.
            val items = viewModel.recordItems()
            items.forEachIndexed { index, item ->
                item(key = "item$index") {
                    // Rows sit 1dp apart so the background shows as a divider. The first row
                    // rounds its top corners and the last its bottom ones, so a single item gets
                    // all four rounded.
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 1.dp),
                        color = MaterialTheme.colorScheme.surface,
                        shape = RoundedCornerShape(
                            topStart = if (index == 0) 4.dp else 0.dp,
                            topEnd = if (index == 0) 4.dp else 0.dp,
                            bottomStart = if (index == items.size - 1) 4.dp else 0.dp,
                            bottomEnd = if (index == items.size - 1) 4.dp else 0.dp,
                        ),
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = Layout.padding.item, vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start,
                        ) {
                            // Index 2 with content "Lights off" renders as "3、Lights off". The
                            // weight lets long text wrap while keeping the icon at the end.
                            Text(
                                text = "${index + 1}、${item.content}",
                                modifier = Modifier.weight(1f).padding(end = Layout.padding.item),
                                fontSize = Layout.fontSize.body,
                                fontWeight = FontWeight.W500
                            )
                            CheckBox(item.checked)
                        }
                    }
                }
            }

        }
    }
}

/**
 * DisposableEffect(Unit) runs once when the page enters composition, so a later change of id does
 * not reload. runBlocking makes deal(id) finish before the effect returns.
 */
@Composable
fun RecordPage(
    id: String,
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val viewModel: RecordViewModel = koinViewModel()
    DisposableEffect(Unit) {
        runBlocking {
            viewModel.deal(id)
        }
        onDispose {
        }
    }
    // The callback reaches here only after the user confirms. The page is left through the
    // callback given to commit, not by calling onBack directly.
    RecordBody(
        onDelete = {
            scope.launch {
                viewModel.commit(id) {
                    onBack()
                }
            }
        },
        onBack = onBack,
    )
}

/**
 * Null becomes an empty string. The same style is used for the list head and the nav bar title.
 */
@Composable
fun Title(title: String?) {
    Text(
        text = title ?: "",
        fontSize = Layout.fontSize.title,
        fontWeight = FontWeight.Bold,
    )
}

/**
 * Uses the same 60% faded onBackground colour as the neutral check icon, with spacing that
 * separates the time from the content below.
 */
@Composable
fun Subtitle(subtitle: String) {
    Text(
        text = subtitle,
        modifier = Modifier.padding(top = 4.dp, bottom = 12.dp),
        fontSize = Layout.fontSize.small,
        color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
    )
}
