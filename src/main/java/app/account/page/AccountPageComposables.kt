/*
 * Holds a composable lambda that delegates loading-placeholder drawing to LoadingContent, passing
 * its visibility scope.
 */
package app.account.page

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

object AccountPageComposables {

    val loadingIndicatorContent: @Composable AnimatedVisibilityScope.() -> Unit =  ct@{
        LoadingContent.renderLoadingContent(this)
    }

}
