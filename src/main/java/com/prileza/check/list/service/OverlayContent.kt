/*
 * Shows a floating menu over the screen and closes it after a choice. `OverlayContent` is built by
 * `OverlayHolder` and shares its `MutableState` objects, so writes to `visible` or `offsetX` made
 * elsewhere reach this composition. `Content()` reads the shared state to pick the side and the
 * alpha, then hands a drawable-to-action map to `OverlayMenuView`. Each action calls back into the
 * holder and then sets `visible` to false, which later hides the holder's background view.
 */
package com.prileza.check.list.service

import android.view.View
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import com.prileza.check.list.page.main.MainTabItem as CheckItem
import app.overlay.OverlayMenu as OverlayMenuView
import app.resources.Res
import app.resources.icHomeTabCheckSelected
import app.resources.icHomeTabClockSelected
import app.resources.icHomeTabNoteSelected
import app.resources.icHomeTabSetting
import app.resources.icHomeTabTodoSelected
import app.util.StoreState

/** Overlay Content */
class OverlayContent(
    private val density: Density,
    private val visible: MutableState<Boolean>,
    private val holder: OverlayHolder,
    private val isShowContent: MutableState<Boolean>,
    private val offsetX: MutableState<Int>,
    private val overlayAlpha: StoreState<Float>,
    private val scale: Float,
) {

    @Composable
    fun Content() {
        // Screen width is in dp; it is converted to pixels so it can be compared with `offsetX`.
        // For example, 400dp at density 2.5 gives 1000px.
        val screenWidth = LocalConfiguration.current.screenWidthDp.dp
        val screenWidthPx = with(density) { screenWidth.toPx() }
        // With a 1000px screen, an `offsetX` of 300 is below 500, so the menu opens on the left;
        // an `offsetX` of 500 or more opens it on the right.
        val isLeft = offsetX.value < screenWidthPx / 2

        // 延迟一点关闭Background
        LaunchedEffect(visible.value) {
            // The effect is keyed on `visible.value`, so each change cancels the pending wait and
            // starts a new 600 ms delay.
            delay(600)
            if (!visible.value) {
                // This relies on `holder.backgroundView` having been set before this composition
                // runs. Only the GONE state is set here.
                holder.backgroundView!!.visibility = View.GONE
            }
        }

        // `mapOf` keeps insertion order, so the menu receives the entries in the order written
        // here. A repeated drawable key would replace the earlier entry.
        val menuList = mapOf(
            Res.drawable.icHomeTabCheckSelected to { onCheckClicked(holder, visible) },
            Res.drawable.icHomeTabNoteSelected to { onNoteClicked(holder, visible) },
            Res.drawable.icHomeTabTodoSelected to { onTaskClicked(holder, visible) },
            Res.drawable.icHomeTabClockSelected to { onClockClicked(holder, visible) },
            Res.drawable.icHomeTabSetting to { onSettingClicked(holder, visible) },
        )

        // The state is read inside the `graphicsLayer` lambda, so an alpha change only updates the
        // layer and does not recompose the Box.
        Box(
            modifier = Modifier
                .graphicsLayer { applyAlpha(isShowContent, this) },
            contentAlignment = Alignment.TopStart,
        ) {
            // The menu reports open or close requests through `onAction`, which writes them back
            // into the shared `visible` state.
            OverlayMenuView(
                isOpen = visible.value,
                isLeft = isLeft,
                overlayAlpha = overlayAlpha.current,
                scale = scale,
                menuList = menuList,
                onAction = { updateVisible(visible, it) },
            )
        }
    }

    private companion object {

        /**
         * The holder callback runs first and the menu is closed afterwards, so the callback still
         * sees `visible` as true.
         */
        private fun onItemClicked(holder: OverlayHolder, visible: MutableState<Boolean>, item: CheckItem) {
            holder.onItem(item)
            visible.value = false
        }

        /**
         * This mirrors `onItemClicked`, but for the settings entry, which has no tab item.
         */
        private fun onSettingClicked(holder: OverlayHolder, visible: MutableState<Boolean>) {
            holder.onSetting()
            visible.value = false
        }

        /** on apply alpha */
        private fun applyAlpha(isShowContent: MutableState<Boolean>, scope: GraphicsLayerScope) {
            // 手动设置透明度
            scope.alpha = if (isShowContent.value) 1f else 0.01f
        }

        /** on update visible */
        private fun updateVisible(visible: MutableState<Boolean>, it: Boolean) {
            // Writing here also restarts the `LaunchedEffect` in `Content()`, which sets the
            // background timing.
            visible.value = it
        }

        /** menu on click callback */
        private fun onCheckClicked(holder: OverlayHolder, visible: MutableState<Boolean>) = onItemClicked(holder, visible, CheckItem.Check)

        /**
         * Each handler binds one tab item to its menu icon.
         */
        private fun onNoteClicked(holder: OverlayHolder, visible: MutableState<Boolean>) = onItemClicked(holder, visible, CheckItem.Note)

        private fun onTaskClicked(holder: OverlayHolder, visible: MutableState<Boolean>) = onItemClicked(holder, visible, CheckItem.Task)

        private fun onClockClicked(holder: OverlayHolder, visible: MutableState<Boolean>) = onItemClicked(holder, visible, CheckItem.Clock)

    }

}
