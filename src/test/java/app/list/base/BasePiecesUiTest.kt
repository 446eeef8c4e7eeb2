package app.list.base

import app.start.clickablesOfWidth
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
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import app.alarm.CheckTempRepo
import coil3.ColorImage
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.annotation.DelicateCoilApi
import coil3.annotation.ExperimentalCoilApi
import coil3.decode.DecodeResult
import coil3.decode.Decoder
import coil3.fetch.SourceFetchResult
import coil3.request.Options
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
 * The shared pieces as the pages join them: the detail page's image row and previewer, the account
 * page's avatar previewer, and the selection bar of the alarm page and the recycle bin.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class BasePiecesUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() {
        stopKoin()
        SingletonImageLoader.reset()
    }

    private fun png(color: Int): ByteArray {
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
    }

    /**
     * Coil's loader reads the image files as the app's does and hands each on as a plain colour: a
     * native decode on the loader's thread aborts Robolectric's process at random.
     */
    @OptIn(ExperimentalCoilApi::class, DelicateCoilApi::class)
    private fun plainImages() {
        val decoder = object : Decoder.Factory {
            override fun create(result: SourceFetchResult, options: Options, imageLoader: ImageLoader) = object : Decoder {
                override suspend fun decode(): DecodeResult {
                    result.source.close()
                    return DecodeResult(ColorImage(0xFF3366CC.toInt(), 40, 30), isSampled = false)
                }
            }
        }
        val context = ApplicationProvider.getApplicationContext<Application>()
        SingletonImageLoader.setUnsafe(ImageLoader.Builder(context).components { add(decoder) }.build())
    }

    private fun ComposeTestRule.tap(node: SemanticsNode) {
        onNode(SemanticsMatcher("node ${node.id}") { it.id == node.id }).performSemanticsAction(SemanticsActions.OnClick)
        waitForIdle()
    }

    /** A checklist record with two images: both show in its image row, and the previewer pages from the first to the second. */
    @Test
    fun detailImagesOpenInThePreviewer() {
        plainImages()
        val koin = GlobalContext.get()
        val check = runBlocking {
            val check = koin.get<CheckUseCase>().createCheckList(
                null, "Pre-flight", "", SimpleCheckContent::class.qualifiedName!!,
                JsonConfig.json.encodeToString(SimpleCheckContent(listOf("Keys"))),
            )
            val files = koin.get<FileUseCase>()
            val ids = listOf(0xFFCC3333.toInt(), 0xFF3366CC.toInt()).mapIndexed { i, color -> files.addFile(check.id, "photo$i.png", png(color)).id }
            val temps = koin.get<CheckTempRepo>()
            temps.updateEntities(listOf(temps.getTempByCheckId(null, null, check.id).apply { this.files = JsonConfig.json.encodeToString(ids) }))
            check.id
        }
        StartHost(compose).start(listOf("screen=DetailActivity", "id=$check")) {
            // Answering an item brings up the record's bottom handle with its images.
            tap(clickablesOfWidth(32f).first())
            val cards = clickablesOfWidth(60f)
            org.junit.Assert.assertEquals(2, cards.size)
            tap(cards.first())
            onNodeWithText("1/2").assertExists()
            onRoot().performTouchInput { swipeLeft() }
            waitForIdle()
            onNodeWithText("2/2").assertExists()
        }
    }

    /** Tapping the account's avatar opens it in the previewer, with its change button. */
    @Test
    fun avatarOpensInThePreviewer() {
        plainImages()
        val koin = GlobalContext.get()
        val avatar = File(ApplicationProvider.getApplicationContext<Application>().cacheDir, "avatar.png").apply { writeBytes(png(0xFF33AA66.toInt())) }
        runBlocking {
            koin.get<UserUseCase>().saveUserInfo(AccountInfo(userId = "u1", nickName = "Ann", avatarUrl = avatar.path, logined = true))
            koin.get<UserUseCase>().accountInfo.value = AccountUiState(email = "ann@example.com")
        }
        val screen = StartHost(compose).start(listOf("screen=AccountActivity", "click=头像"))
        assertTrue(screen.texts.toString(), "更换头像" in screen.texts)
    }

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
            // The delete runs off the main thread: the rows go, and their fade-out ends, before the screenshot.
            waitUntil(10_000) { onAllNodesWithText("Old list", substring = true).fetchSemanticsNodes().isEmpty() }
            waitForIdle()
        }
        assertFalse(screen.texts.toString(), screen.texts.any { "Old list" in it || "Spare list" in it })
    }
}
