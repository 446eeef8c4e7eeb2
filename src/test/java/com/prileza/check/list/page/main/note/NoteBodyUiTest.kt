package com.prileza.check.list.page.main.note

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.test.core.app.ApplicationProvider
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.DatabaseTest
import app.alarm.FileRepo
import app.alarm.FolderRepository
import app.alarm.NoteRepoImpl
import app.alarm.SettingsStore
import app.alarm.UserRepository
import app.check.FileDomain
import app.check.NoteUseCase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runners.model.Statement
import org.robolectric.Shadows.shadowOf
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.context.unloadKoinModules
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

class NoteBodyUiTest : DatabaseTest() {

    private val compose = createComposeRule()

    /** The test activity is in no manifest here, so it is made known before the rule starts it. */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule { base, _ ->
        object : Statement() {
            override fun evaluate() {
                val context = ApplicationProvider.getApplicationContext<Application>()
                shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
                base.evaluate()
            }
        }
    }.around(compose)

    private val koinModule = module { }

    @After
    fun unloadModule() {
        unloadKoinModules(koinModule)
    }

    @Test
    fun noteTabListsAStoredNoteAndOpensIt() {
        val userRepo = UserRepository()
        val settings = SettingsStore()
        val noteUseCase = NoteUseCase(NoteRepoImpl(db), FolderRepository(db), userRepo, settings, FileDomain(userRepo, FileRepo(db), settings))
        val note = runBlocking { noteUseCase.createNote("Call the plumber", folderId = null) }
        val viewModel = NoteViewModel(NoteRepoImpl(db), userRepo, noteUseCase)
        runBlocking { viewModel.loadNotes() }
        koinModule.viewModel { viewModel }
        if (GlobalContext.getOrNull() == null) startKoin { modules(koinModule) } else loadKoinModules(koinModule)

        val opened = mutableListOf<String>()
        compose.setContent { NoteBody(onNoteClick = { id, _ -> opened += id }, onNoteSearch = {}) }

        compose.onNodeWithText("Call the plumber").performClick()
        assertEquals(listOf(note.id), opened)
    }
}
