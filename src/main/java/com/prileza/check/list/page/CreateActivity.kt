package com.prileza.check.list.page

import android.os.Bundle
import com.prileza.check.list.base.BaseActivity
import com.prileza.check.list.page.create.CreatePage

/**
 * Creates a check list, or edits the one given by "id". A new list is put in the folder given by
 * "parentId" when there is one.
 */
class CreateActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val id = intent.getStringExtra("id")
        val parentId = intent.getStringExtra("parentId")
        setPageContent {
            CreatePage(
                id = id,
                parentId = parentId,
                onBack = { finish() },
            )
        }
    }
}
