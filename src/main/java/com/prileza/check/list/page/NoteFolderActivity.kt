package com.prileza.check.list.page

import android.os.Bundle
import com.prileza.check.list.base.BaseActivity
import com.prileza.check.list.page.folder.note.NoteFolderViewModel
import folder.body.FolderBody
import org.koin.compose.viewmodel.koinViewModel

/**
 * Note folders: the shared folder screen with the note folder view model. Its caller passes no
 * extras.
 */
class NoteFolderActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageContent {
            val viewModel = koinViewModel<NoteFolderViewModel>()
            FolderBody(title = "笔记文件夹", viewModel = viewModel, onBack = { finish() })
        }
    }
}
