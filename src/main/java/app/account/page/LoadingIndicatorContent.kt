/*
 * Shows an empty-list placeholder in a column filling the full width and 60% of the available
 * height, but only while no account state has loaded. Once state exists, it renders nothing.
 * Because it is an extension on AnimatedVisibilityScope, it can only be called inside an animated
 * visibility block.
 */
package app.account.page

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.api.AccountUiState
import app.theme.Layout
import com.prileza.check.list.base.ListEmptyView

class LoadingIndicatorContent(private val accountInfo: State<AccountUiState?>) {
    @Composable
    fun AnimatedVisibilityScope.renderContent() {
        if (accountInfo.value == null) {
            Column(
                Modifier.fillMaxWidth().fillMaxHeight(0.6f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Adding the theme spacing above the placeholder shifts it slightly below the
                // column's center.
                Spacer(Modifier.height(Layout.dimens.spacing))
                ListEmptyView()
            }
        }
    }
}
