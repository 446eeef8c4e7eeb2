/*
 * Shows the check-list folder screen. It resolves a CheckFolderViewModel from Koin, scoped to the
 * current ViewModelStoreOwner, and passes it with a fixed title and the back callback to the
 * shared FolderBody.
 */
@file:JvmName("CheckFolderPageKt")

package app.checkfolder

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.prileza.check.list.page.folder.check.CheckFolderViewModel
import folder.body.FolderBody
import org.koin.compose.viewmodel.koinViewModel

/**
 * 检查单文件夹页面
 *
 * @param onBack 返回回调
 */
@Composable
fun CheckFolderPage(onBack: () -> Unit) {
    // 获取当前的 ViewModelStoreOwner，用于获取 ViewModel
    val owner = LocalViewModelStoreOwner.current ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    // Scoping to the owner makes recompositions under the same owner get the same ViewModel
    // instance.
    val vm = koinViewModel<CheckFolderViewModel>(viewModelStoreOwner = owner)

    FolderBody(
        title = "检查单文件夹",
        viewModel = vm,
        onBack = onBack,
    )
}
