package com.prileza.check.list.page.main.task

import android.app.Application
import android.content.ComponentName
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import app.DatabaseTest
import app.alarm.FileRepo
import app.alarm.FolderRepository
import app.alarm.SettingsStore
import app.alarm.TaskRepo
import app.alarm.UserRepository
import app.check.FileDomain
import app.check.TaskUseCase
import com.prileza.check.list.domain.room.po.TaskEntity
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Shadows.shadowOf

class TaskBodyUiTest : DatabaseTest() {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val userRepo = UserRepository()
    private val settings = SettingsStore()
    private val useCase by lazy {
        TaskUseCase(TaskRepo(db), FolderRepository(db), userRepo, settings, FileDomain(userRepo, FileRepo(db), settings))
    }
    private val viewModel by lazy { TaskViewModel(useCase) }

    @After
    fun stop() {
        useCase.cancel()
        shadowOf(Looper.getMainLooper()).idle()
        stopKoin()
    }

    @Test
    fun taskCreatedIsListed() {
        runBlocking {
            viewModel.refresh()
            viewModel.createTask("Call mom", TaskEntity.Priority.NotEmergentNotImportant, null, false)
        }
        startKoin { modules(module { single { useCase }; single { viewModel } }) }

        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        ActivityScenario.launch(ComponentActivity::class.java).onActivity {
            it.setContent { TaskBody(onTaskFolder = {}) }
        }

        compose.onNodeWithText("Call mom").assertIsDisplayed()
    }
}
