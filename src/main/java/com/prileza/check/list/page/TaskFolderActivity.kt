package com.prileza.check.list.page

import android.os.Bundle
import com.prileza.check.list.base.BaseActivity
import folder.task.page.TaskFolderPage

/**
 * Hosts the task folder page; its callers pass no extras. Back closes the activity.
 */
class TaskFolderActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageContent {
            TaskFolderPage(onBack = { finish() })
        }
    }
}
