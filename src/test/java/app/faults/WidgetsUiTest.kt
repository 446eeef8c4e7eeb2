package app.faults

import android.app.Application
import android.appwidget.AppWidgetHostView
import android.widget.ListView
import android.app.Activity
import app.check.widget.CheckWidgetRepository
import app.check.TaskUseCase
import com.prileza.check.list.domain.room.po.TaskEntity
import org.robolectric.Robolectric
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.AdapterView
import android.widget.FrameLayout
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.ExperimentalGlanceApi
import androidx.glance.appwidget.AppWidgetId
import androidx.glance.appwidget.runComposition
import android.os.Bundle
import android.widget.RemoteViews
import kotlinx.coroutines.launch
import com.prileza.check.list.widget.check.CheckWidget
import com.prileza.check.list.widget.focus.FocusWidget
import com.prileza.check.list.widget.task.TaskWidget
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import org.junit.Assert.assertTrue
import androidx.test.core.app.ApplicationProvider
import app.check.CheckUseCase
import app.start.StartHost
import app.util.JsonConfig
import com.prileza.check.list.CheckApplication
import com.prileza.check.list.page.add.AddTaskActivity
import com.prileza.check.list.domain.room.po.SimpleCheckContent
import com.prileza.check.list.widget.check.CheckWidgetReceiver
import com.prileza.check.list.widget.focus.FocusWidgetReceiver
import com.prileza.check.list.widget.task.TaskWidgetReceiver
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Widgets placed on the home screen render: the check widget shows the list its settings page picks and checks a tapped item, the task widget the tasks of its folder and opens the add page, the focus widget its timer. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class WidgetsUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() = stopKoin()

    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val widgets get() = shadowOf(AppWidgetManager.getInstance(app))

    /** The texts of a view and its children, with the rows a list's adapter holds. */
    private fun View.texts(): List<String> = listOfNotNull((this as? TextView)?.text?.toString()) +
        ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).texts() } } ?: emptyList()) +
        ((this as? AdapterView<*>)?.adapter?.let { rows -> (0 until rows.count).flatMap { rows.getView(it, null, this).texts() } } ?: emptyList())

    /** A launcher places the widget: it binds an id to the provider and sends it the update broadcast. */
    private fun place(id: Int, receiver: Class<*>) {
        val provider = ComponentName(app, receiver)
        widgets.addBoundWidget(id, AppWidgetProviderInfo().apply { this.provider = provider })
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A view and those inside it, with the rows a list has laid out. */
    private fun View.all(): List<View> = listOf(this) +
        ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).all() } } ?: emptyList())

    /** What the widget shows once [shown] holds: its provider's composition, rendered frame by frame as the launcher's host applies it. */
    @OptIn(DelicateCoroutinesApi::class, ExperimentalGlanceApi::class)
    private fun widgetView(id: Int, widget: GlanceAppWidget, shown: (List<String>) -> Boolean): View {
        var latest: RemoteViews? = null
        val frames = GlobalScope.launch(Dispatchers.Default) {
            widget.runComposition(app, AppWidgetId(id), Bundle(), listOf(DpSize(250.dp, 250.dp)), null).collect { latest = it }
        }
        // A launcher applies the views inside its widget host; lists take their rows only there.
        val host = AppWidgetHostView(app)
        var view: View = FrameLayout(app)
        runCatching { compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); latest?.let { view = it.apply(app, host) }; shown(view.texts()) } }
        frames.cancel()
        host.addView(view)
        host.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY))
        host.layout(0, 0, 500, 500)
        return view
    }

    private fun widgetTexts(id: Int, widget: GlanceAppWidget, shown: (List<String>) -> Boolean) = widgetView(id, widget, shown).texts()

    @Test
    fun placedWidgetsRender() {
        val host = StartHost(compose)
        host.start(listOf("click=同意"))
        val koin = GlobalContext.get()
        runBlocking {
            koin.get<CheckUseCase>().createCheckList(null, "Trip", "", SimpleCheckContent::class.qualifiedName!!, JsonConfig.json.encodeToString(SimpleCheckContent(listOf("Passport", "Tickets"))))
        }
        place(1, CheckWidgetReceiver::class.java)
        host.start(listOf("screen=glance.CheckGlanceSettingActivity", "id=1")) {
            host.tap("选择检查单")
            host.tap("Trip")
        }
        val check = widgetView(1, CheckWidget()) { "Passport" in it }
        assertTrue(check.texts().toString(), listOf("📑 Trip", "Passport", "Tickets").all { it in check.texts() })
        // Tapping an item's check circle: the launcher sends the row's intent, which hands the tap to the widget's callback.
        val row = check.all().filterIsInstance<ListView>().single().getChildAt(0)
        row.all().first { it !== row && it.isClickable }.performClick()
        val tap = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(tap.component!!.className) as Class<Activity>, tap).create()
        compose.waitUntil(20_000) {
            shadowOf(Looper.getMainLooper()).idle()
            runBlocking { CheckWidgetRepository.getCheckData(1) }?.itemList?.first { it.content == "Passport" }?.checked?.value == true
        }
        runBlocking { koin.get<TaskUseCase>().apply { fetchTaskData(); createTask("Buy milk", TaskEntity.Priority.NotEmergentNotImportant, null, false, null) } }
        place(2, TaskWidgetReceiver::class.java)
        val folder = koin.get<TaskUseCase>().getTaskFolderModelsList().mapNotNull { it.folderEntity.title }.first { it.isNotBlank() }
        host.start(listOf("screen=glance.TaskGlanceSettingActivity", "id=2")) {
            host.tap("选择待办项文件夹")
            host.tap(folder)
        }
        val tasks = widgetView(2, TaskWidget()) { "Buy milk" in it }
        assertTrue(tasks.texts().toString(), "Buy milk" in tasks.texts())
        // Among the task widget's taps, its add opens AddTaskActivity.
        while (shadowOf(app).nextStartedActivity != null) Unit
        tasks.all().filter { it.isClickable }.forEach { it.performClick() }
        val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(started.toString(), AddTaskActivity::class.java.name in started)
        place(3, FocusWidgetReceiver::class.java)
        val focus = widgetTexts(3, FocusWidget()) { ":" in it }
        assertTrue(focus.toString(), ":" in focus)
    }
}
