/*
 * Declares the Koin dependency graph: one database instance, a set of repositories, stores and use
 * cases kept as singletons, and the screen view models. Each singleOf and viewModelOf entry builds
 * its class through a constructor reference, asking Koin for every constructor parameter by its
 * type. Because of that, every such parameter type must be declared here or in another loaded
 * module. Singletons are built lazily on first request and then shared, while view models are made
 * per owner. getModule hands this same module value to whatever starts Koin.
 */
package app.di

import app.database.DataBaseProvider
import app.alarm.AlarmRepo
import app.alarm.AppleReceiptRepo
import app.alarm.CheckRecordRepo
import app.alarm.CheckTempRepo
import app.alarm.ContentRepo
import app.alarm.FileRepo
import app.alarm.FocusRecordRepo
import app.alarm.FolderRepository
import app.alarm.NetworkMonitor
import app.alarm.NoteRepoImpl
import app.alarm.SettingsStore
import app.alarm.SimpleService
import app.alarm.TaskRepo
import app.alarm.UserRepository
import app.check.AlarmUseCase
import app.check.AnalyticsTracker
import app.check.CheckUseCase
import app.check.ExportUseCase
import app.check.FileDomain
import app.check.FileNameHolder
import app.check.FileUseCase
import app.check.FocusSummaryStore
import app.check.FocusUseCase
import app.check.NoteUseCase
import app.check.PlatformUseCase
import app.check.ProfileRepository
import app.check.SettingUseCase
import app.check.TaskUseCase
import app.check.UserUseCase
import com.prileza.check.list.domain.room.config.StartDataBase
import com.prileza.check.list.page.about.AboutViewModel
import com.prileza.check.list.page.account.AccountViewModel
import com.prileza.check.list.page.alarm.AlarmViewModel
import com.prileza.check.list.page.bind.BindViewModel
import com.prileza.check.list.page.create.CreateViewModel
import com.prileza.check.list.page.detail.DetailViewModel
import com.prileza.check.list.page.dev.DevViewModel
import com.prileza.check.list.page.email.EmailViewModel
import com.prileza.check.list.page.focus.FocusDetailViewModel
import com.prileza.check.list.page.focus.FocusHistoryViewModel
import com.prileza.check.list.page.focus.FocusSummaryViewModel
import com.prileza.check.list.page.folder.check.CheckFolderViewModel
import com.prileza.check.list.page.folder.note.NoteFolderViewModel
import com.prileza.check.list.page.folder.task.TaskFolderViewModel
import com.prileza.check.list.page.from.FromViewModel
import com.prileza.check.list.page.general.GeneralViewModel
import com.prileza.check.list.page.general.TabConfigViewModel
import com.prileza.check.list.page.general.color.ColorConfigViewModel
import com.prileza.check.list.page.history.HistoryViewModel
import com.prileza.check.list.page.login.LoginAuthViewModel
import com.prileza.check.list.page.login.LoginQrViewModel
import com.prileza.check.list.page.login.LoginViewModel
import com.prileza.check.list.page.main.MainViewModel
import com.prileza.check.list.page.main.check.CheckViewModel
import com.prileza.check.list.page.main.focus.FocusViewModel
import com.prileza.check.list.page.main.note.NoteViewModel
import com.prileza.check.list.page.main.task.TaskViewModel
import com.prileza.check.list.page.note.NoteDetailViewModel
import com.prileza.check.list.page.note.NoteSearchViewModel
import com.prileza.check.list.page.pass.PassViewModel
import com.prileza.check.list.page.record.RecordViewModel
import com.prileza.check.list.page.recycle.RecycleViewModel
import com.prileza.check.list.page.recycle.check.RecycleCheckViewModel
import com.prileza.check.list.page.recycle.focus.RecycleFocusViewModel
import com.prileza.check.list.page.recycle.note.RecycleNoteViewModel
import com.prileza.check.list.page.recycle.task.MelriMexViewModel
import com.prileza.check.list.page.resume.ResumeViewModel
import com.prileza.check.list.page.scan.ScanViewModel
import com.prileza.check.list.page.setting.SettingViewModel
import com.prileza.check.list.page.vip.VipViewModel
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

/**
 * The internal modifier hides this value outside its compilation module, so outside code reaches
 * it only through getModule, which returns this one object each time.
 */
internal val module: Module = module {
    // The database comes from DataBaseProvider instead of a constructor, so this lambda runs once,
    // on the first lookup of StartDataBase, and every later lookup gets that same object. The
    // binding is keyed on StartDataBase, not on whatever concrete type getDataBase returns.
    single<com.prileza.check.list.domain.room.config.StartDataBase> {
        DataBaseProvider.getDataBase()
    }
    // Declaration order inside this block does not set creation order. Koin resolves a
    // constructor's parameters only when the instance is first requested, so a class listed before
    // one of its dependencies still resolves. A parameter type with no definition fails only at
    // that first request, not when the module loads.
    singleOf(::NetworkMonitor)
    singleOf(::CheckTempRepo)
    singleOf(::CheckRecordRepo)
    singleOf(::ContentRepo)
    singleOf(::FolderRepository)
    singleOf(::TaskRepo)
    singleOf(::NoteRepoImpl)
    singleOf(::UserRepository)
    singleOf(::FocusRecordRepo)
    singleOf(::SettingsStore)
    singleOf(::SimpleService)
    singleOf(::AppleReceiptRepo)
    singleOf(::AlarmRepo)
    singleOf(::FileRepo)
    singleOf(::ProfileRepository)
    singleOf(::FileDomain)
    // Use cases are singletons too, so any state one of them holds is shared by every view model
    // that receives it.
    singleOf(::CheckUseCase)
    singleOf(::AnalyticsTracker)
    singleOf(::FileNameHolder)
    singleOf(::TaskUseCase)
    singleOf(::NoteUseCase)
    singleOf(::FocusUseCase)
    singleOf(::UserUseCase)

    singleOf(::AlarmUseCase)
    singleOf(::FileUseCase)
    singleOf(::ExportUseCase)
    singleOf(::SettingUseCase)
    singleOf(::PlatformUseCase)
    singleOf(::FocusSummaryStore)

    // viewModelOf gives each view model owner its own instance rather than one shared object. Each
    // instance's constructor parameters are resolved from the singletons above, so all screens
    // share those repositories and use cases.
    viewModelOf(::FocusViewModel)
    viewModelOf(::CheckViewModel)
    viewModelOf(::TaskViewModel)
    viewModelOf(::NoteViewModel)

    viewModelOf(::MainViewModel)
    viewModelOf(::SettingViewModel)
    viewModelOf(::DetailViewModel)
    viewModelOf(::CreateViewModel)
    viewModelOf(::CheckFolderViewModel)
    viewModelOf(::TaskFolderViewModel)
    viewModelOf(::NoteFolderViewModel)
    viewModelOf(::RecordViewModel)
    viewModelOf(::HistoryViewModel)
    viewModelOf(::LoginViewModel)
    viewModelOf(::LoginQrViewModel)
    viewModelOf(::LoginAuthViewModel)
    viewModelOf(::AccountViewModel)
    viewModelOf(::AlarmViewModel)
    viewModelOf(::GeneralViewModel)
    viewModelOf(::ScanViewModel)
    viewModelOf(::FromViewModel)
    viewModelOf(::VipViewModel)
    viewModelOf(::BindViewModel)
    viewModelOf(::PassViewModel)
    viewModelOf(::EmailViewModel)
    viewModelOf(::DevViewModel)
    viewModelOf(::AboutViewModel)

    // These are registered the same way as the entries above. A class listed twice would produce a
    // second definition of the same type, so each view model appears only once.
    viewModelOf(::RecycleCheckViewModel)
    viewModelOf(::MelriMexViewModel)
    viewModelOf(::RecycleFocusViewModel)
    viewModelOf(::RecycleNoteViewModel)
    viewModelOf(::ResumeViewModel)
    viewModelOf(::RecycleViewModel)
    viewModelOf(::FocusHistoryViewModel)
    viewModelOf(::FocusDetailViewModel)
    viewModelOf(::FocusSummaryViewModel)
    viewModelOf(::TabConfigViewModel)
    viewModelOf(::ColorConfigViewModel)
    viewModelOf(::NoteDetailViewModel)
    viewModelOf(::NoteSearchViewModel)
}

@JvmName("getPlatformModule")
fun getModule(): Module = module
