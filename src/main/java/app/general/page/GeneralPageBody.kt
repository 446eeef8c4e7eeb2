/*
 * Builds the general settings page from three setting rows: one for restoring data after editing,
 * one for showing completed check items, and one for choosing the check button position. Each row
 * reads a StoreState from GeneralViewModel. Writes never happen during composition. Clicks and
 * switch callbacks hand the new value to scope.launch, which calls update on that state.
 */
package app.general.page

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.prileza.check.list.base.CommonSwitch
import com.prileza.check.list.base.OnePixelLine
import com.prileza.check.list.page.general.GeneralViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import app.resources.Res
import app.resources.onLeftDrawable
import app.resources.onRightDrawable
import app.setting.SettingItemRow
import app.theme.Layout
import app.util.StoreState

/**
 * The scope passed in runs every state write started from this page, so it must still be active
 * when the user clicks.
 */
class GeneralPageBody(
    private val viewModel: GeneralViewModel,
    private val scope: CoroutineScope
) {

    @Composable
    fun renderPageBody() {
        // The whole StoreState goes to GeneralSwitchContent rather than its current value, unlike
        // the second row.
        val editBackRestore = viewModel.editBackRestore
        SettingItemRow(
            title = "编辑后恢复数据",
            trailing = {
                GeneralSwitchContent(
                    checkedState = editBackRestore,
                    viewModel = viewModel, scope = scope
                )
            },
            below = GeneralPageSingletons.lambda1
        )
        OnePixelLine()
        // The switch shows showCheckItem.current as read at composition, and the callback's it is
        // the value the user toggled to.
        val showCheckItem = viewModel.showCheckItem
        SettingItemRow(
            title = "显示已完成检查项",
            trailing = {
                CommonSwitch(
                    checked = showCheckItem.current
                ) {
                    DoneSwitchLambda.updateCheckedState(scope, viewModel, it)
                }
            },
            below = GeneralPageSingletons.lambda2
        )
        OnePixelLine()
        // A true value selects the left tile.
        val checkedState = viewModel.buttonAlignLeft
        SettingItemRow(
            title = "检查按钮位置",
            below = {
                Row(
                    modifier = Modifier.padding(top = Layout.padding.sectionGap),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    with(CheckButtonRow) {
                        // The two tiles get opposite checked flags, so exactly one is highlighted.
                        // For example, current = false gives the left tile false and the right
                        // tile true. Clicking a tile writes its own fixed value, so tapping the
                        // tile that is already selected writes the same value again.
                        AlightLeftImage(
                            checked = checkedState.current,
                            action = { CheckButtonRow.launchSetTrue(scope, checkedState) },
                            imageVector = Res.drawable.onLeftDrawable,
                        )
                        // Both tiles use weight(1f), so they split the width left after this gap
                        // equally.
                        Spacer(Modifier.width(Layout.padding.itemGap))
                        AlightLeftImage(
                            checked = !checkedState.current,
                            action = { CheckButtonRow.launchSetFalse(scope, checkedState) },
                            imageVector = Res.drawable.onRightDrawable,
                        )
                    }
                }
            }
        )
    }

    object DoneSwitchLambda {
        /**
         * The switch callback is not a coroutine, so the write is launched in scope and this
         * function returns before the update runs.
         */
        fun updateCheckedState(scope: CoroutineScope, viewModel: GeneralViewModel, it: Boolean) {
            scope.launch {
                viewModel.showCheckItem.update(it)
            }
        }
    }

    object CheckButtonRow {
        // Clickable image tile whose border is highlighted while checked
        @Composable
        fun RowScope.AlightLeftImage(
            checked: Boolean,
            action: () -> Unit,
            imageVector: DrawableResource,
        ) {
            // The same card shape is used for clip and border, so the border follows the rounded
            // corners. The border colour animates between primary and background as checked
            // changes, and clickable comes after clip, so the click area follows the clipped
            // shape.
            Image(
                painter = painterResource(imageVector),
                contentDescription = null,
                modifier = Modifier
                    .weight(1f)
                    .clip(Layout.roundShape.card)
                    .border(
                        1.2f.dp,
                        color = animateColorAsState(
                            if (checked) MaterialTheme.colorScheme.primary
                            else MaterialTheme.colorScheme.background
                        ).value,
                        shape = Layout.roundShape.card
                    )
                    .clickable(onClick = action)
            )
        }

        /**
         * Launching and not waiting means nothing here sees the result of update or any error it
         * raises.
         */
        fun launchSetTrue(scope: CoroutineScope, checkedState: StoreState<Boolean>) {
            scope.launch {
                checkedState.update(true)
            }
        }

        fun launchSetFalse(scope: CoroutineScope, checkedState: StoreState<Boolean>) {
            scope.launch {
                checkedState.update(false)
            }
        }
    }
}
