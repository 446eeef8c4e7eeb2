/*
 * Stores one check record through the CheckRecordRepo held by Koin, then calls StartHost.start
 * three times, each naming the screen to open. The first run uses the history list's long-press
 * menu, the second taps the record and checks which activity was started, and the third opens
 * RecordActivity directly with the record's id. All three read the same record written before the
 * first run.
 */
package com.prileza.check.list.page.record

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performTouchInput
import app.alarm.CheckRecordRepo
import app.start.StartHost
import app.util.JsonConfig
import com.prileza.check.list.CheckApplication
import com.prileza.check.list.domain.room.po.CheckRecordEntity
import com.prileza.check.list.domain.room.po.SimpleCommitItemStoreClass
import com.prileza.check.list.domain.room.po.SimpleCommitItemStoreWrap
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The history page lists a saved record: its menu selects it, and a tap opens the record page,
 * which shows the record's items with their results and its remark.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class RecordPageUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() = stopKoin()

    @Test
    fun historyMenuSelectsAndTapOpensTheRecordPage() {
        // contentJson is a SimpleCommitItemStoreWrap encoded with the app's JsonConfig, and
        // contentType holds that class's simple name.
        val record = CheckRecordEntity(
            title = "Trip",
            contentType = SimpleCommitItemStoreWrap::class.simpleName,
            contentJson = JsonConfig.json.encodeToString(
                SimpleCommitItemStoreWrap(
                    "all packed", null,
                    listOf(SimpleCommitItemStoreClass("passport", true, 0L), SimpleCommitItemStoreClass("charger", false, 0L)),
                )
            ),
            contentRemark = "all packed",
        )
        // The history page is expected to list the record after this update, so update must write
        // the new row.
        runBlocking { GlobalContext.get().get<CheckRecordRepo>().update(record) }
        val host = StartHost(compose)
        host.start(listOf("screen=HistoryActivity")) {
            // A long press on the first Trip node opens its menu; settle lets the menu show before
            // 多选 is tapped.
            compose.onAllNodesWithText("Trip").onFirst().performTouchInput { longClick() }
            host.settle()
            host.tap("多选")
            // The on-screen texts are the failure message, so a failure shows what was drawn; 全选
            // shows multi-select mode is on.
            assertTrue(host.texts().toString(), "全选" in host.texts())
        }
        host.start(listOf("screen=HistoryActivity")) {
            host.tap("Trip")
            // startedActivity returns the class name of the activity the tap launched.
            assertEquals("com.prileza.check.list.page.RecordActivity", host.startedActivity())
        }
        // Passes the stored record's id so RecordActivity shows this record.
        host.start(listOf("screen=RecordActivity", "id=${record.id}")) {
            val texts = host.texts()
            // Items are numbered from 1 in list order, and the remark is shown after its 备注：
            // label.
            assertTrue(texts.toString(), texts.containsAll(listOf("Trip", "1、passport", "2、charger", "备注：", "all packed")))
        }
    }
}
