/*
 * Assembles an ExportUseCase from twelve dependencies, each looked up in the Koin scope before the
 * constructor runs. Its result is returned as Any. BindViewModelFactory,
 * CheckFolderViewModelFactory and DevViewModelFactory each resolve an ExportUseCase from the
 * scope.
 */
package app.di

import app.alarm.AlarmRepo
import app.alarm.CheckRecordRepo
import app.alarm.CheckTempRepo
import app.alarm.FileRepo
import app.alarm.FocusRecordRepo
import app.alarm.FolderRepository
import app.alarm.NetworkMonitor
import app.alarm.NoteRepoImpl
import app.alarm.SimpleService
import app.alarm.TaskRepo
import app.alarm.UserRepository
import app.check.ExportUseCase
import app.check.FileDomain
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CheckServiceFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        // Every lookup runs before construction, so if any of the twelve types has no definition,
        // Koin's get throws and nothing is built.
        val userRepository = scope.get<UserRepository>()
        val networkMonitor = scope.get<NetworkMonitor>()
        val checkTempRepo = scope.get<CheckTempRepo>()
        val checkRecordRepo = scope.get<CheckRecordRepo>()
        val folderRepository = scope.get<FolderRepository>()
        val taskRepo = scope.get<TaskRepo>()
        // This lookup asks for the concrete NoteRepoImpl rather than an abstraction, so the
        // definition must be resolvable under that class.
        val noteRepo = scope.get<NoteRepoImpl>()
        val alarmRepo = scope.get<AlarmRepo>()
        val fileRepo = scope.get<FileRepo>()
        val focusRecordRepo = scope.get<FocusRecordRepo>()
        val simpleService = scope.get<SimpleService>()
        val fileDomain = scope.get<FileDomain>()
        // Named arguments keep this call independent of the constructor's parameter order. The
        // CheckTempRepo and CheckRecordRepo come from the Room-backed factories in this package.
        return ExportUseCase(
            userRepository = userRepository,
            networkMonitor = networkMonitor,
            checkTempRepo = checkTempRepo,
            checkRecordRepo = checkRecordRepo,
            folderRepository = folderRepository,
            taskRepo = taskRepo,
            noteRepo = noteRepo,
            alarmRepo = alarmRepo,
            fileRepo = fileRepo,
            focusRecordRepo = focusRecordRepo,
            simpleService = simpleService,
            fileDomain = fileDomain,
        )
    }
}
