/*
 * Reloads the folder list through the view model without any loading flag.
 */
package folder.body

suspend fun RefreshSuspend(
    folderViewModel: IFolderViewModel
) {
    folderViewModel.loadFolders()
}
