/*
 * Renders one color swatch in a Compose list. ItemContent reads the checked state, builds three
 * gesture handlers and passes them with the theme color to ColorLazyItem. A click asks the view
 * model to select this color, a long click vibrates and then starts the shake animation in the
 * supplied scope, and a double click does nothing.
 */
package com.prileza.check.list.page.general.color

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.prileza.check.list.domain.room.po.ThemeColorModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.list.base.ShakeBoxState
import app.list.base.vibrator
import app.util.VibratorHelper

class ColorItemContent(
    private val isSelected: Boolean,
    private val isEditable: Boolean,
    private val checkedState: State<Boolean>,
    private val themeColor: ThemeColorModel,
    private val viewModel: ColorConfigViewModel,
    private val isDefaultTheme: Boolean,
    private val scope: CoroutineScope,
    private val job: ShakeBoxState,
) {

    @Composable
    fun ItemContent() {
        // Reading value during composition makes the item recompose whenever checkedState changes.
        val checked = checkedState.value

        // Keyed on these three values, so the remembered lambda is rebuilt only when one of them
        // changes and never captures a stale color id.
        val onItemContent: () -> Unit = remember(
            viewModel, isDefaultTheme, themeColor
        ) {
            {
                viewModel.selectThemeColor(isDefaultTheme, themeColor.id)
            }
        }

        val onRefresh: () -> Unit = remember(scope, job) {
            {
                VibratorHelper.vibrate(vibrator)
                scope.launch { ColorItemCollectJob(job) }
            }
        }

        val onReset: () -> Unit = remember {
            {}
        }

        ColorLazyItem(
            selected = isSelected,
            needVip = isEditable,
            isVip = checked,
            showVipMark = false,
            colorModel = themeColor,
            onClick = onItemContent,
            onLongClick = onRefresh,
            onDoubleClick = onReset,
        )
    }

}
