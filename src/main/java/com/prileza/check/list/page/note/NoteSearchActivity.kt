/*
 * Starts the search page with the optional "tag" extra passed through as is. When a result is
 * opened, it starts NoteDetailActivity, sending the note id as "id" and the page's edit choice as
 * "edit", the two extras that activity reads.
 */
package com.prileza.check.list.page.note

import android.content.Intent
import android.os.Bundle
import app.note.search.NoteSearchPage
import com.prileza.check.list.base.BaseActivity

/**
 * Note search; an optional "tag" starts it as a hashtag search.
 */
class NoteSearchActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when the extra is absent, which starts a plain search.
        val tag = intent.getStringExtra("tag")
        setBasicContent {
            NoteSearchPage(
                tag = tag,
                onDetail = { id, edit ->
                    val intent = Intent(this, NoteDetailActivity::class.java)
                    intent.putExtra("id", id)
                    intent.putExtra("edit", edit)
                    startActivity(intent)
                },
                onBack = { finish() },
            )
        }
    }

}
