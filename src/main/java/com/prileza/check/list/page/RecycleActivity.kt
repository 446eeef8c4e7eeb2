/*
 * Hosts the recycle screen as Compose content and routes its taps: each detail callback starts a
 * detail activity with the tapped entity's id under the "id" extra, and back finishes this
 * activity.
 */
package com.prileza.check.list.page

import android.content.Intent
import android.os.Bundle

import com.prileza.check.list.base.BaseActivity
import com.prileza.check.list.domain.room.po.CheckEntity
import com.prileza.check.list.domain.room.po.FocusRecordEntity
import com.prileza.check.list.domain.room.po.NoteEntity
import com.prileza.check.list.page.focus.FocusDetailActivity
import com.prileza.check.list.page.note.NoteDetailActivity

import recycle.page.RecyclePage

class RecycleActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setComposeContent {
            // Check entries open ResumeActivity rather than a dedicated detail screen. None of the
            // detail launches calls finish, so going back from a detail screen returns to this
            // list; only onBack closes it.
            RecyclePage(
                onCheckDetail = { checkEntity: CheckEntity ->
                    val intent = Intent(this, ResumeActivity::class.java)
                    intent.putExtra("id", checkEntity.id)
                    startActivity(intent)
                },
                onNoteDetail = { noteEntity: NoteEntity ->
                    val intent = Intent(this, NoteDetailActivity::class.java)
                    intent.putExtra("id", noteEntity.id)
                    startActivity(intent)
                },
                onFocusRecordDetail = { focusRecordEntity: FocusRecordEntity ->
                    val intent = Intent(this, FocusDetailActivity::class.java)
                    intent.putExtra("id", focusRecordEntity.id)
                    startActivity(intent)
                },
                onBack = { finish() }
            )
        }
    }

}
