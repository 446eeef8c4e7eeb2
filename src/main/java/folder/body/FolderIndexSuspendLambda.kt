/*
 * Suspending callable that asks the view model to delete the folder at its fixed index.
 */
package folder.body

class FolderIndexSuspendLambda(
    private val viewModel: IFolderViewModel,
    private val index: Int
) {

    suspend operator fun invoke() {
        viewModel.deleteFolder(index)
    }
}
