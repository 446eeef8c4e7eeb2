/*
 * Reads the note id and edit flag from the launching intent and hands them to NoteDetailPage;
 * tapping a tag starts NoteSearchActivity with that tag as its "tag" extra, and back finishes this
 * screen.
 */
package com.prileza.check.list.page.note

import android.content.Intent
import android.os.Bundle
import com.prileza.check.list.base.BaseActivity

/**
 * One note given by the string "id"; "edit" opens it in the editor.
 */
class NoteDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing "id" extra becomes the empty string rather than null, and a missing "edit"
        // extra means the note is not opened in the editor.
        val id = intent.getStringExtra("id") ?: ""
        val edit = intent.getBooleanExtra("edit", false)
        setBasicContent {
            NoteDetailPage(
                noteId = id,
                noteEdit = edit,
                onTag = { tag ->
                    val intent = Intent(this, NoteSearchActivity::class.java)
                    intent.putExtra("tag", tag)
                    startActivity(intent)
                },
                onBack = { finish() },
            )
        }
    }

}
