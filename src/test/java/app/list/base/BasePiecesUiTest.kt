package app.list.base

import android.graphics.Bitmap
import android.app.Application
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.test.core.app.ApplicationProvider
import app.api.AccountInfo
import app.api.AccountUiState
import app.check.AlarmUseCase
import app.check.UserUseCase
import app.util.nowMillis
import com.prileza.check.list.domain.room.po.AlarmEntity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import java.io.File
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import app.alarm.CheckTempRepo
import app.alarm.NetworkMonitor
import app.check.CheckUseCase
import app.check.FileUseCase
import app.start.StartHost
import app.util.JsonConfig
import com.prileza.check.list.CheckApplication
import com.prileza.check.list.domain.room.po.SimpleCheckContent
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream

/**
 * The shared pieces as the pages join them: the selection bar of the alarm page and the recycle bin.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class BasePiecesUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() = stopKoin()

    @Test
    fun alarmSelectionDeletesBoth() {
        runBlocking {
            GlobalContext.get().get<AlarmUseCase>().replaceAlarms(listOf(8, 9).map { hour ->
                AlarmEntity(targetId = "c$hour", targetType = "Check", notifyTime = nowMillis() + hour * 3_600_000L, contentType = "Check", contentJson = "{}")
            })
        }
        // Each alarm row ticks every 10 seconds for good, so the clock moves only as the test says.
        compose.mainClock.autoAdvance = false
        val screen = StartHost(compose).start(listOf("screen=alarm.AlarmActivity")) {
            mainClock.advanceTimeBy(1_000)
            val rows = onAllNodesWithText(" | ", substring = true)
            rows[0].performSemanticsAction(SemanticsActions.OnLongClick)
            mainClock.advanceTimeBy(1_000)
            rows[1].performSemanticsAction(SemanticsActions.OnClick)
            mainClock.advanceTimeBy(1_000)
            onNodeWithText("已选择2项").assertExists()
            onNodeWithText("删除").performClick()
            mainClock.advanceTimeBy(1_000)
        }
        assertTrue(screen.texts.toString(), "暂无提醒" in screen.texts)
    }

    /** Long-pressing two lists in the recycle bin shows "2" in the selection bar, and deleting for good removes both. */
    @Test
    fun recycleSelectionDeletesBoth() {
        runBlocking {
            val checks = GlobalContext.get().get<CheckUseCase>()
            val trashed = listOf("Old list", "Spare list").map { checks.createCheckList(null, it, "", "SimpleCheckContent", "{}").apply { isTrashed = 1 } }
            GlobalContext.get().get<NetworkMonitor>().updateAll(trashed)
        }
        val screen = StartHost(compose).start(listOf("screen=RecycleActivity")) {
            onNodeWithText("Old list", substring = true).performTouchInput { longClick() }
            onNodeWithText("Spare list", substring = true).performClick()
            onNodeWithText("已选择2项").assertExists()
            onNodeWithText("永久删除").performClick()
            onAllNodesWithText("删除").onLast().performClick()
            waitForIdle()
        }
        assertFalse(screen.texts.toString(), screen.texts.any { "Old list" in it || "Spare list" in it })
    }
}
