/*
 * Renders the last grid row, which holds a single reset button. The button sits between top
 * padding, bottom padding and the navigation-bar inset. A click launches a coroutine in the given
 * scope. That coroutine resets the theme colors for the current dark setting and then shows a
 * toast.
 */
package com.prileza.check.list.page.general.color

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.list.base.showToast
import app.theme.Layout
import com.prileza.check.list.page.detail.DetailResetButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Only needs the scope, the view model and the dark flag. The dark flag decides which color set
 * the reset applies to.
 */
class ResetColorItemContent(
    private val scope: CoroutineScope,
    private val viewModel: ColorConfigViewModel,
    private val dark: Boolean,
) {
    @Composable
    fun LazyGridItemScope.RenderResetItem() {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(Modifier.height(Layout.padding.top))
            // Keyed on all captured values, so the lambda never keeps an old dark, scope or
            // viewModel.
            val onClick: () -> Unit = remember(
                scope,
                viewModel,
                dark,
            ) {
                {
                    scope.launch {
                        // The toast follows in the same coroutine, so it only appears after this
                        // call returns and not if it throws.
                        viewModel.resetThemeColors(dark, null)
                        showToast("已恢复")
                    }
                }
            }

            DetailResetButton(
                text = "🔄 恢复默认",
                onClick = onClick,
            )
            Spacer(Modifier.height(Layout.padding.bottom))
            // Its height equals the navigation-bar inset, so the button is not hidden behind the
            // system bar.
            Spacer(Modifier.navigationBarsPadding())
        }
    }
}
