/*
 * Renders an account-page section with a top divider and one full-width button on a surface
 * background. Pressing the button opens an image picker. The picker callback takes the first
 * chosen image and hands it to launchAvatarUpload, which starts a coroutine on the constructor's
 * scope that calls updateAvatar. The scope, pager state, cropper and view model are held only to
 * be passed through to that call, so the class keeps no state of its own.
 */
package app.account.page

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.crop.ImageCropper
import app.pager.PagerScrollState
import app.theme.Layout
import app.util.UriReader
import app.util.rememberMultiImagePicker
import com.prileza.check.list.base.MainConfirmButton
import com.prileza.check.list.base.OnePixelLine
import com.prileza.check.list.page.account.AccountViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AvatarSectionContent(
    private val scope: CoroutineScope,
    private val pagerState: PagerScrollState,
    private val uploader: ImageCropper,
    private val model: AccountViewModel,
) {

    @Composable
    fun renderAvatarSection(
        visibilityScope: AnimatedVisibilityScope,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            OnePixelLine()
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(Layout.padding.normal)
            ) {
                // Only the first picked image is used, so picking several images uploads just one;
                // an empty selection returns from the callback with no upload.
                val pickerLauncher = rememberMultiImagePicker cmp@{ uris -> val uri = uris.firstOrNull()
                    if (uri == null) return@cmp
                    launchAvatarUpload(
                        scope = scope,
                        pagerState = pagerState,
                        uploader = uploader,
                        model = model,
                        uri = uri,
                    )
                }
                MainConfirmButton(
                    text = "更换头像",
                ) {
                    // The picker reports its result asynchronously through the callback above, not
                    // as a return value here.
                    pickerLauncher.launchImagePicker()
                }
            }
            // Pads by the navigation bar height so the section ends above the system navigation
            // bar.
            Spacer(modifier = Modifier.navigationBarsPadding())
        }
    }

    companion object {

        private fun launchAvatarUpload(
            scope: CoroutineScope,
            pagerState: PagerScrollState,
            uploader: ImageCropper,
            model: AccountViewModel,
            uri: UriReader?,
        ) {
            if (uri == null) return
            // Launching on the given scope lets the picker callback return at once; the update
            // then runs with that scope's lifetime and is cancelled along with it.
            scope.launch {
                updateAvatar(
                    pagerState = pagerState,
                    uri = uri,
                    uploader = uploader,
                    model = model,
                )
            }
        }

    }

}
