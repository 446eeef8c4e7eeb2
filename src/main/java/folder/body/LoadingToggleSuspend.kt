/*
 * Sets the loading flag around the view model's folder reload and clears it afterward.
 */
package folder.body

import androidx.compose.runtime.MutableState

suspend fun LoadingToggleSuspend(
    loading: MutableState<Boolean>,
    folderViewModel: IFolderViewModel
) {
    loading.value = true
    folderViewModel.loadFolders()
    loading.value = false
}
