/*
 * Builds a share sheet for a detail image: a preview area on top and a scrollable row of share
 * targets plus a save action at the bottom. The nullable bitmap in `state` ties the parts
 * together. It is handed to `LoadShareImageCoroutine` when the sheet opens, and the preview shows
 * a spinner until the bitmap is non-null. Each share or save click launches two independent
 * coroutines on the caller's scope. One receives the bitmap state, and the other receives the
 * detail state and view model.
 */
package app.detail.share

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.unit.dp
import app.theme.Layout
import app.theme.ExtraStore
import app.theme.LocalAppState as LocalExtraStore
import com.prileza.check.list.page.detail.DetailViewModel
import app.list.base.CommonConfirmDialogState as ConfirmState
import app.list.base.PlatformFlags
import app.resources.Res
import app.resources.shareSaveDrawable as share_save
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The preview Box gets weight 1f, so it takes all the height left after the bottom bar has
 * measured itself.
 */
@Composable
fun DetailShareSheetContent(
    detailState: DetailImageDisplayState,
    imageShareState: DetailImageShareState,
    state: MutableState<ImageBitmap?>,
    scope: CoroutineScope,
    pendingConfirmState: ConfirmState,
    viewModel: DetailViewModel,
    extraStore: ExtraStore
) {
    Column(
        modifier = Modifier.Companion.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Companion.Start,
    ) {
        Box(
            modifier = Modifier.Companion
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.Companion.TopStart
        ) {
            // Keyed only on `imageShareState` and `detailState`, so a new block object is made
            // only when one of those changes. Passing a different `state` alone keeps the old
            // block.
            val messageState = remember(imageShareState, detailState) {
                LoadShareImageCoroutine(state, imageShareState, detailState)
            }
            // Only `imageType` is the effect key. The block runs on first composition and is
            // cancelled and relaunched when `imageType` changes. A new block from the remember
            // above is not started unless `imageType` changes too.
            LaunchedEffect(detailState.imageType, block = messageState)

            // Reading `state.value` here subscribes this composable to it, so a null-to-bitmap
            // write recomposes and swaps the spinner for the image.
            if (state.value == null) {
                CircularProgressIndicator(
                    modifier = Modifier.Companion.align(Alignment.Companion.Center)
                )
            } else {
                Column(modifier = Modifier.Companion
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Companion.CenterHorizontally) {
                    // `state.value` is a property read that cannot be smart-cast, so `let` binds
                    // one non-null snapshot for the Image.
                    state.value?.let { image ->
                        Spacer(modifier = Modifier.Companion.statusBarsPadding())
                        Spacer(Modifier.height(Layout.padding6.large))
                        Image(
                            bitmap = image,
                            contentDescription = null,
                            modifier = Modifier.Companion.fillMaxWidth(0.64f)
                        )
                        Spacer(Modifier.height(Layout.padding6.large))
                    }
                }
            }
        }
        // Only the top corners are rounded. The background is applied before the paddings, so its
        // colour also fills the area behind the navigation bar while the content stays above it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(
                    RoundedCornerShape(
                        topStart = Layout.radius.small,
                        topEnd = Layout.radius.small,
                        bottomStart = 0.dp,
                        bottomEnd = 0.dp
                    )
                )
                .background(MaterialTheme.colorScheme.background)
                .padding(start = 0.dp, top = Layout.padding6.extraSmall, end = 0.dp, bottom = 0.dp)
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Companion.CenterHorizontally
        ) {
            Text("分享至")
            Spacer(modifier = Modifier.height(Layout.padding6.extraSmall))
            Row(
                modifier = Modifier.Companion
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(Layout.padding6.medium),
                verticalAlignment = Alignment.Companion.Top
            ) {
                // This spacer and the one at the row's end, together with `spacedBy`, leave a
                // medium gap at both ends of the scrolled row.
                Spacer(Modifier.width(Layout.padding6.medium))
                // On Mac or Windows no share targets are listed, so the save item is the only
                // action.
                if (!PlatformFlags.isMacOrWindows()) {
                    ShareItem.getItems().forEach { shareItem ->
                        val tintColor = shareItem.color
                        val icon = shareItem.icon
                        val label = shareItem.label
                        // The remembered lambda keeps `onClick` stable across recompositions.
                        // `state` is not a key, so the lambda keeps the bitmap state it was first
                        // built with.
                        val action = remember(scope, extraStore, shareItem, detailState, viewModel) {
                            { launchShareTasks(scope, state, extraStore, shareItem, detailState, viewModel) }
                        }
                        imageShareSheetItem(
                            color = tintColor,
                            icon = icon,
                            label = label,
                            onClick = action
                        )
                    }
                }
                // The save action uses the store from `LocalAppState` (aliased here), not the
                // `extraStore` parameter given to the share items.
                val localExtraStore = LocalExtraStore.current
                val defaultTintColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f)
                val onSaveClick = remember(scope, localExtraStore, pendingConfirmState, detailState, viewModel) {
                    {
                        // `pendingConfirmState` goes to the storage permission coroutine, and the
                        // label "保存" goes to the text coroutine.
                        launchSaveTasks(
                            scope = scope,
                            extraStore = localExtraStore,
                            pendingConfirmState = pendingConfirmState,
                            imageBitmapState = state,
                            label = "保存",
                            detailState = detailState,
                            detailViewModel = viewModel
                        )
                    }
                }
                imageShareSheetItem(
                    color = defaultTintColor,
                    icon = Res.drawable.share_save,
                    label = "保存",
                    onClick = onSaveClick
                )
                Spacer(Modifier.width(Layout.padding6.medium))
            }
            Spacer(modifier = Modifier.height(Layout.padding6.extraSmall))
        }
    }
}

/**
 * Launches an image coroutine for the chosen target and a source coroutine for the same target.
 * Neither awaits the other, so they run concurrently and finish in no fixed order.
 */
private fun launchShareTasks(
    scope: CoroutineScope,
    imageBitmapState: MutableState<ImageBitmap?>,
    extraStore: ExtraStore,
    shareItem: ShareItem,
    detailState: DetailImageDisplayState,
    viewModel: DetailViewModel
) {
    scope.launch(
        block = ShareImageCoroutine(
            imageBitmapState = imageBitmapState,
            extraStore = extraStore,
            shareItem = shareItem
        )
    )
    scope.launch(
        block = ShareSourceCoroutine(
            shareItem = shareItem,
            detailState = detailState,
            detailViewModel = viewModel
        )
    )
}

/**
 * Launches the storage permission coroutine and the text coroutine side by side with no ordering
 * between them. The permission coroutine also receives the scope itself as `composeScope`.
 */
private fun launchSaveTasks(
    scope: CoroutineScope,
    extraStore: ExtraStore,
    pendingConfirmState: ConfirmState,
    imageBitmapState: MutableState<ImageBitmap?>,
    label: String,
    detailState: DetailImageDisplayState,
    detailViewModel: DetailViewModel
) {
    scope.launch(
        block = StoragePermissionCoroutine(
            extraStore = extraStore,
            composeScope = scope,
            pendingConfirmState = pendingConfirmState,
            imageBitmapState = imageBitmapState
        )
    )
    scope.launch(
        block = ShareTextCoroutine(
            label = label,
            detailState = detailState,
            detailViewModel = detailViewModel
        )
    )
}
