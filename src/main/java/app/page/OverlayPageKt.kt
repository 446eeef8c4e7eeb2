/*
 * Builds the overlay settings screen: a live preview of the overlay menu and ball, a heading, and
 * a settings card whose opacity slider writes the same alpha state the preview reads, so dragging
 * it restyles the preview at once. That state comes from a Koin-injected SettingUseCase. A confirm
 * dialog state is created here, registered in the popup map under "overlay_page", and handed to
 * the card items. The top bar is drawn over the scrolling content, and its measured height sizes a
 * spacer at the top of that content so nothing starts hidden beneath it.
 */
package app.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import app.alarm.ui.OverlaySettingCardItems
import app.check.SettingUseCase
import app.overlay.OverlayBall
import app.overlay.OverlayBoxSize
import app.overlay.OverlayMenu
import app.setting.SettingFloatCard
import app.setting.SettingItemRow
import app.theme.Layout
import app.resources.Res
import app.resources.icHomeTabCheckSelected
import app.resources.icHomeTabClockSelected
import app.resources.icHomeTabNoteSelected
import app.resources.icHomeTabSetting
import app.resources.icHomeTabTodoSelected
import com.prileza.check.list.base.LocalPopupMapState
import com.prileza.check.list.base.NormalNav
import com.prileza.check.list.base.OnePixelLine
import com.prileza.check.list.base.CommonConfirmDialog as commonConfirmDialogState
import org.koin.compose.koinInject
import app.list.base.CommonConfirmDialogState as ConfirmDialogState

@Composable
public fun OverlayPage(
    onBack: () -> Unit
) {
    val density = LocalDensity.current
    val settingUseCase: SettingUseCase = koinInject()
    val overlayAlphaState = settingUseCase.overlayAlphaState
    val popupMapState = LocalPopupMapState.current
    val confirmState = remember { ConfirmDialogState() }
    // This entry is assigned again on every recomposition under the same key, so it always wraps
    // the remembered confirmState.
    popupMapState.composables["overlay_page"] = {
        commonConfirmDialogState(confirmState)
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        // Height in pixels of the overlaid top bar; it is 0 until the first measurement, is
        // written by onSizeChanged on the last Column of this Box, and is converted to dp by the
        // spacer below.
        val topBarHeight = remember { mutableStateOf(0) }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = Layout.padding.normal)
                .verticalScroll(rememberScrollState())
        ) {
            // Leaves room for the top bar that is drawn over the content
            Spacer(modifier = Modifier.height(with(density) { topBarHeight.value.toDp() }))
            // Preview scale of 0.8, shared by menu and ball; nothing on this screen writes it.
            val overlayScale = remember { mutableStateOf(0.8f) }
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(
                    modifier = Modifier
                        .size(OverlayBoxSize)
                        .offset(x = 20.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // Every icon maps to an empty action, so choosing an entry in the preview runs
                    // nothing.
                    val menuItems = mapOf(
                        Res.drawable.icHomeTabCheckSelected to {},
                        Res.drawable.icHomeTabNoteSelected to {},
                        Res.drawable.icHomeTabTodoSelected to {},
                        Res.drawable.icHomeTabClockSelected to {},
                        Res.drawable.icHomeTabSetting to {},
                    )
                    // The preview starts expanded, and both menu and ball receive this flag and
                    // write it through their callbacks, so a toggle from either one updates the
                    // other.
                    val expanded = remember { mutableStateOf(true) }
                    OverlayMenu(
                        expanded.value,
                        false,
                        overlayAlphaState.current,
                        overlayScale.value,
                        menuItems,
                        { expanded.value = it },
                    )
                    // Placed after the menu so the Box draws the ball above it; the last callback
                    // ignores both of its arguments.
                    OverlayBall(
                        expanded.value,
                        overlayAlphaState.current,
                        overlayScale.value,
                        { expanded.value = it },
                        { _, _ -> },
                    )
                }
                Spacer(modifier = Modifier.height(Layout.padding.normal * 2.4f))
                Text(
                    text = "\u60ac\u6d6e\u7a97",
                    fontSize = Layout.fontSize.title,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(modifier = Modifier.height(Layout.padding.small))
                Text(
                    text = "\u652f\u6301\u5728\u5176\u4ed6\u5e94\u7528\u4e0a\u663e\u793a",
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.4f),
                    fontSize = Layout.fontSize.caption,
                )
                Spacer(modifier = Modifier.height(Layout.padding.extraSmall))
            }
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(Layout.padding.normal))
                SettingFloatCard {
                    OverlaySettingCardItems(confirmState)
                    OnePixelLine()
                    // A new OpacitySliderContent is built on each composition, which works because
                    // all of its value lives in the shared overlayAlphaState.
                    SettingItemRow(
                        title = "\u4e0d\u900f\u660e\u5ea6",
                        showArrow = false,
                        trailing = {
                            OpacitySliderContent(overlayAlphaState).renderSlider()
                        },
                    )
                }
                Spacer(modifier = Modifier.height(Layout.padding.normal))
                // Adds bottom space the height of the navigation bar inset, so the card can scroll
                // clear of it.
                Spacer(modifier = Modifier.navigationBarsPadding())
            }
        }
        // Declared last so it draws above the scrolling Column; its measured height includes the
        // status bar padding and feeds topBarHeight.
        Column(
            modifier = Modifier.onSizeChanged { topBarHeight.value = it.height }
        ) {
            Spacer(modifier = Modifier.statusBarsPadding())
            // The title is empty because the preview section supplies the screen heading.
            NormalNav(
                title = "",
                onBack = onBack,
            )
        }
    }
}
